/*
 * Fills the edit-profile screen from the profile response. When the response is successful and its
 * status is true, the profession and interest lists and the user record are stored on the
 * activity, the picture is loaded with Glide and its name is saved through UserPreferences. Each
 * user field is then written to its text field, with gender, date of birth, profession id and
 * interests turned into display text in the stored language. A false status shows the server
 * message in a one-button alert. On HTTP 403 activity.profile_bool is set and, when online,
 * activity.RefreshTokenApi is started; 401 starts LogoutAsyncTask, and any other code or a
 * transport failure shows a toast. Every path ends by dismissing profileApi.customDialog when it
 * is set.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cs.oregano.Constants
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Writes straight into the activity's public fields and views; profileApi is read only for its
 * customDialog.
 */
class ProfileApiCallback(
    private val activity: EditProfileActivity,
    private val profileApi: EditProfileActivity.ProfileApi
) : Callback<EditProfileList> {

    override fun onResponse(call: Call<EditProfileList>, response: Response<EditProfileList>) {
        if (response.isSuccessful) {
            val jsonObject = response.body()
            if (jsonObject!!.status) {
                try {
                    // These three assignments run first, so they stay on the activity even if a
                    // later step in this try block throws.
                    activity.profession_list = jsonObject.data!!.standardProfessions!!
                    activity.interests_list = jsonObject.data!!.standardInterests!!
                    activity.user_Details_list = jsonObject.data!!.user!!

                    // An empty picture name skips both file_name and the Glide load, leaving the
                    // current image. Otherwise the URL is Constants.PROFILE_IMAGE_URL followed by
                    // the name, with menu_setting as the placeholder.
                    if (jsonObject.data!!.user!!.profilePic != "") {
                        activity.file_name = jsonObject.data!!.user!!.profilePic
                        val options = RequestOptions()
                        options.placeholder(R.drawable.menu_setting)
                        Glide.with(activity.context)
                            .load(Constants.PROFILE_IMAGE_URL + jsonObject.data!!.user!!.profilePic)
                            .apply(options).into(activity.profile_img)
                    }
                    val userPreferences = UserPreferences(activity)
                    // The name is saved even when it is empty; a null name throws here and leaves
                    // every field below unfilled.
                    val profilePic = jsonObject.data!!.user!!.profilePic!!
                    userPreferences.saveProfileData(profilePic)
                    activity.ed_txt_name.setText("" + jsonObject.data!!.user!!.fullName)
                    activity.ed_txt_nick_name.setText("" + jsonObject.data!!.user!!.nickName)
                    activity.ed_txt_email.setText("" + jsonObject.data!!.user!!.email)
                    // Shown as plus sign, country code, space, then number: countryCode 966 and
                    // mobile 500000000 give "+966 500000000".
                    activity.ed_txt_mobile.setText("+" + jsonObject.data!!.user!!.countryCode + " " + jsonObject.data!!.user!!.mobile)
                    // The stored gender may be in either language; show it in the current one
                    if (jsonObject.data!!.user!!.gender != "") {
                        // Both the English and the Arabic male strings count as male, and any
                        // other non-empty value shows female. For example, with "En" stored and
                        // the Arabic male string saved, the English male text is shown.
                        if (LanguagePreferences(activity).Language() == "En") {
                            if (jsonObject.data!!.user!!.gender!! == activity.resources.getString(R.string.male)) {
                                activity.ed_txt_gender.setText("" + activity.resources.getString(R.string.male))
                            } else if (jsonObject.data!!.user!!.gender!! == activity.resources.getString(R.string.male_ar)) {
                                activity.ed_txt_gender.setText("" + activity.resources.getString(R.string.male))
                            } else {
                                activity.ed_txt_gender.setText("" + activity.resources.getString(R.string.female))
                            }
                        } else {
                            if (jsonObject.data!!.user!!.gender!! == activity.resources.getString(R.string.male)) {
                                activity.ed_txt_gender.setText("" + activity.resources.getString(R.string.male_ar))
                            } else if (jsonObject.data!!.user!!.gender!! == activity.resources.getString(R.string.male_ar)) {
                                activity.ed_txt_gender.setText("" + activity.resources.getString(R.string.male_ar))
                            } else {
                                activity.ed_txt_gender.setText("" + activity.resources.getString(R.string.female_ar))
                            }
                        }
                    }

                    // "0-01-01T00:00:00" stands for an unset date of birth
                    if (jsonObject.data!!.user!!.dateOfBirth != "") {
                        if (jsonObject.data!!.user!!.dateOfBirth != "0-01-01T00:00:00") {
                            // Only the date part is kept: "1990-05-21T00:00:00" is parsed and
                            // shown as "21-05-1990".
                            val sdf = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US)
                            val sdf1 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                            var date: Date? = null
                            try {
                                date = sdf.parse(jsonObject.data!!.user!!.dateOfBirth)
                            } catch (e: Exception) {
                            }
                            activity.ed_txt_dob.setText("" + sdf1.format(date))
                        }
                    }
                    // An empty profession list skips the lookup. When the list is not empty, the
                    // name comes from nameEn or nameAr according to the stored language.
                    if (jsonObject.data!!.standardProfessions!!.size > 0) {
                        // The user's profession is looked up in the whole list. If none matches,
                        // the profession field is left unchanged.
                        val profession = jsonObject.data!!.standardProfessions!!.firstOrNull { it.id == jsonObject.data!!.user!!.profession }
                        if (profession != null) {
                            // This check compares with "En" exactly, while the error branches
                            // below ignore case.
                            if (LanguagePreferences(activity).Language() == "En") {
                                activity.ed_txt_profession.setText("" + profession.nameEn)
                            } else {
                                activity.ed_txt_profession.setText("" + profession.nameAr)
                            }
                        }
                    }
                    var name = ""
                    // Interest names are joined with ", " in list order, so ["Music", "Travel"]
                    // gives "Music, Travel". An empty list leaves the field empty, and a null list
                    // or name throws.
                    for (i in jsonObject.data!!.user!!.interests!!.indices) {
                        if (LanguagePreferences(activity).Language() == "En") {
                            name = if (name.isEmpty()) {
                                name + jsonObject.data!!.user!!.interests!![i].nameEn!!
                            } else {
                                name + ", " + jsonObject.data!!.user!!.interests!![i].nameEn!!
                            }
                        } else {
                            name = if (name.isEmpty()) {
                                name + jsonObject.data!!.user!!.interests!![i].nameAr!!
                            } else {
                                name + ", " + jsonObject.data!!.user!!.interests!![i].nameAr!!
                            }
                        }
                    }
                    activity.ed_txt_interests.setText("" + name)
                } catch (e: Exception) {
                    // Any exception stops the remaining fields from being filled; those already
                    // set keep their values.
                    Log.e("TAG", "onResponse: ", e)
                }
            } else {
                // With a false status, the server message, the app name title and the OK button
                // all come in the language picked here.
                if (LanguagePreferences(activity.context).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Constants.showOneButtonAlertDialog(
                        jsonObject.messageEn,
                        activity.context!!.resources.getString(R.string.app_name),
                        activity.context!!.resources.getString(R.string.ok),
                        activity
                    )
                } else {
                    Constants.showOneButtonAlertDialog(
                        jsonObject.messageAr,
                        activity.context!!.resources.getString(R.string.app_name_ar),
                        activity.context!!.resources.getString(R.string.ok_ar),
                        activity
                    )
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // 403: the auth token has expired, refresh it when online
            if (response.code() == 403) {
                // The flag is set on every 403, whether or not the refresh can start.
                activity.profile_bool = true
                if (!NetworkUtil.getConnectivityStatusString(activity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    // RefreshTokenApi is an inner class of the activity, so a new instance is
                    // built on this activity each time.
                    activity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(activity).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                // 401 ends the session; any other failing code only shows a toast.
                if (response.code() == 401) {
                    LogoutAsyncTask(activity).execute()
                } else {
                    Log.i("TAG", "onrespon: ")
                    if (LanguagePreferences(activity.context).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(
                            activity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity.context,
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        // Runs after every branch, including a 403 that has just started the refresh.
        if (profileApi.customDialog != null)
            profileApi.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<EditProfileList>, t: Throwable) {
        // A transport failure counts as offline only when NetworkUtil reports "Not connected to
        // Internet"; otherwise the server error toast is shown.
        if (NetworkUtil.getConnectivityStatusString(activity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)
            ) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    activity.context,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    activity.context,
                    R.string.cannot_reach_server_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // The throwable is logged only after the toast, and the dialog is dismissed whatever was
        // shown.
        Log.i("TAG", "onFailure: $t")
        if (profileApi.customDialog != null)
            profileApi.customDialog!!.dismiss()
    }
}
