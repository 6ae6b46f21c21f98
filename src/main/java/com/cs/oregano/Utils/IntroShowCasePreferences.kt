/*
 * Keeps two boolean flags, the showcase status and the refresh-service flag, in the private
 * preferences file SHOWCASE_PREFS. Each update method writes one flag with apply(), each getter
 * reads it back as false until it is written, and clearData removes both.
 */
package com.cs.oregano.Utils

import android.content.Context
import android.content.SharedPreferences

class IntroShowCasePreferences(context: Context?) {

    private val appContext: Context? = context?.applicationContext

    /** update showcase status */
    fun updateShowCase(isShowCaseAvailable : Boolean){
        preference.edit()
            .putBoolean(KEY_SHOWCASE_AVAILABLE,isShowCaseAvailable)
            .apply()
    }

    /** refresh token service call */
    fun updateRefreshServiceCall(isRefreshCall : Boolean){
        preference.edit()
            .putBoolean(KEY_REFRESH_SERVICE,isRefreshCall)
            .apply()
    }

    fun clearData() {
        preference.edit()
            .clear()
            .apply()
    }

    /**
     * Opened once at construction from appContext, which is declared above it, so a null context
     * throws here rather than on first use.
     */
    val preference: SharedPreferences = appContext!!.getSharedPreferences(
            "SHOWCASE_PREFS", 0)

    fun getShowCaseStatus() : Boolean{
        return preference.getBoolean(KEY_SHOWCASE_AVAILABLE,false)
    }

    fun getRefreshTokenService() : Boolean{
        return preference.getBoolean(KEY_REFRESH_SERVICE,false)
    }

}

private const val KEY_SHOWCASE_AVAILABLE = "key_is_showcase_available"
private const val KEY_REFRESH_SERVICE = "key_refresh_service"
