/*
 * Saves and reads the signed-in user's details, profile, theme colours, store view values and auth
 * tokens as key/value pairs on the device. Everything except the tokens goes to the app's default
 * SharedPreferences, while both tokens live in a separate "Tokens" file. That split means
 * clearData wipes the user data but leaves the tokens, which stay until clearTokenData runs. Each
 * save method writes all its keys through one editor with apply, so the values are visible in
 * memory at once and written to disk in the background.
 */
package com.cs.oregano.Utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

private const val KEY_IS_USER_LOGIN = "key_is_user_login"

private const val KEY_USER_ID = "key_user_id"

private const val KEY_NAME = "key_name"

private const val KEY_NICk_NAME = "key_nick_name"

private const val KEY_MOBILE = "key_mobile"

private const val KEY_COUNTRY_CODE = "key_country_code"

private const val KEY_EMAIL = "key_email"

private const val KEY_PROFILE = "key_profile"

private const val KEY_IS_THEME_COLOR = "key_is_theme_color"

private const val KEY_FOREGROUND_COLOR = "key_foreground_color_code"

private const val KEY_BACKGROUND_COLOR = "key_background_color_code"

private const val KEY_THEME_NAME = "key_theme_name"

private const val KEY_STORE_VIEW = "key_store_view"

private const val KEY_STORE_VIEW_ar = "key_store_view_ar"

private const val KEY_REFRESHTOKEN = "key_refresh_token"

private const val KEY_AUTHTOKEN = "key_auth_token"

class UserPreferences(context: Context?) {

    /**
     * Keeps only the application context, so holding this object does not keep an Activity alive;
     * it is null when the constructor gets null.
     */
    private val appContext = context?.applicationContext

    /**
     * Looked up again on every access, not cached; the !! throws NullPointerException if the
     * constructor was given a null context.
     */
    private val tokens_preference: SharedPreferences
        get() = appContext!!.getSharedPreferences("Tokens", Context.MODE_PRIVATE)

    private val preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    //store user login data
    fun saveUserData(
        isUserLogin: Boolean,
        userId : Int,
        name : String,
        nickname: String,
        email: String,
        mobile : String,
        countrycode: String
    ) {
        // All seven keys go through one editor, so a reader never sees some of them updated and
        // others not.
        preference.edit()
            .putBoolean(KEY_IS_USER_LOGIN, isUserLogin)
            .putInt(KEY_USER_ID,userId)
            .putString(KEY_NAME,name)
            .putString(KEY_NICk_NAME,nickname)
            .putString(KEY_EMAIL,email)
            .putString(KEY_MOBILE,mobile)
            .putString(KEY_COUNTRY_CODE,countrycode)
            .apply()
    }

    //store Profile Data
    fun saveProfileData(
        profile: String
    ){
        preference.edit()
            .putString(KEY_PROFILE,profile)
            .apply()
    }

    //store Theme Color data
    fun themeColorData(
        isThemeColor : Boolean,
        foregroundColor: String,
        backgroundColor: String,
        theme_name: String
    ){
        preference.edit()
            .putBoolean(KEY_IS_THEME_COLOR,isThemeColor)
            .putString(KEY_FOREGROUND_COLOR,foregroundColor)
            .putString(KEY_BACKGROUND_COLOR,backgroundColor)
            .putString(KEY_THEME_NAME,theme_name)
            .apply()
    }

    //store store View Date
    fun storeViewDate(
        storeView : String,
        storeView_ar: String
    ){
        preference.edit()
            .putString(KEY_STORE_VIEW,storeView)
            .putString(KEY_STORE_VIEW_ar,storeView_ar)
            .apply()
    }

    //Store Token data
    fun TokenData(
        refreshToken: String,
        authToken:String
    ){
        tokens_preference.edit()
            .putString(KEY_REFRESHTOKEN,refreshToken)
            .putString(KEY_AUTHTOKEN,authToken)
            .apply()
    }

    //Clear all data from Shared Preferences
    fun clearData(){
        // Only the default file is cleared; the refresh and auth tokens in "Tokens" survive, so
        // call clearTokenData as well for a full sign-out.
        preference.edit().clear().apply()
    }

    fun authToken(): String? {
        // Returns "" when no token has been saved yet, so callers cannot rely on a null check to
        // detect a missing token.
        return tokens_preference.getString(KEY_AUTHTOKEN,"")
    }

    fun refreshToken(): String? {
        return tokens_preference.getString(KEY_REFRESHTOKEN,"")
    }

    //Clear all token data
    fun clearTokenData(){
        tokens_preference.edit().clear().apply()
    }

    fun storeView(): String? {
        return preference.getString(KEY_STORE_VIEW,"")
    }

    fun storeViewAr(): String? {
        return preference.getString(KEY_STORE_VIEW_ar,"")
    }

    //check login
    fun checkLoginStatus(): Boolean {
        // Defaults to false, so a fresh install or a cleared store reads as logged out.
        return preference.getBoolean(KEY_IS_USER_LOGIN, false)
    }

    //fetch data from shared preference
    fun userId(): Int? {
        // Returns 0 when no id has been stored, never null, despite the nullable return type.
        return preference.getInt(KEY_USER_ID,0)
    }

    fun Name(): String? {
        return preference.getString(KEY_NAME,"")
    }

    /**
     * As with the other string getters, a key that was never written reads as "".
     */
    fun NickName(): String? = preference.getString(KEY_NICk_NAME,"")

    fun MobileNo(): String? = preference.getString(KEY_MOBILE,"")

    fun CountryCode(): String? = preference.getString(KEY_COUNTRY_CODE,"")

    fun Email(): String? = preference.getString(KEY_EMAIL,"")

    fun Profile(): String? = preference.getString(KEY_PROFILE,"")

}
