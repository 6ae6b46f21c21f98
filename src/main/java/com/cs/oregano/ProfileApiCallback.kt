/*
 * Handles the reply to the profile request. A body with status true is copied field by field into
 * UserPreferences, tagged onto Crashlytics and followed by activity.pnTypeSetData(). A body with
 * status false shows the server's message in a one-button dialog in English or Arabic. HTTP 403
 * sets MainActivity's three flags and starts a token refresh when online, and 401 starts
 * LogoutAsyncTask. Other codes and onFailure show connection or server toasts, and the paths end
 * by dismissing the api object's progress dialog.
 */
package com.cs.oregano

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Models.EditProfileList
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileApiCallback(private val activity: MainActivity,val api: MainActivity.ProfileApi) : Callback<EditProfileList> {

    override fun onResponse(call: Call<EditProfileList>, response: Response<EditProfileList>) {

        if (response.isSuccessful) {

            if (response.body()!!.status) {
                try {
                    // The leading true is passed alongside id, full name, nickname, email, mobile
                    // and country code. Every field except id is force-unwrapped, so one null
                    // field throws. That skips the remaining saves, the Crashlytics keys and
                    // pnTypeSetData, and the catch only logs it.
                    UserPreferences(activity).saveUserData(
                        true, response.body()!!.data!!.user!!.id,response.body()!!.data!!.user!!.fullName!!,
                        response.body()!!.data!!.user!!.nickName!!, response.body()!!.data!!.user!!.email!!,
                        response.body()!!.data!!.user!!.mobile!!, response.body()!!.data!!.user!!.countryCode!!
                    )

                    UserPreferences(activity).saveProfileData(
                        response.body()!!.data!!.user!!.profilePic!!
                    )
                    // UserId is read back from preferences after saveUserData, so this line has to
                    // stay after the save to tag the stored id.
                    FirebaseCrashlytics.getInstance().setCustomKey("UserId", UserPreferences(activity).userId()!!.toString())
                    // DeviceToken comes from the static regId on SplashScreenActivity, not from
                    // this response.
                    FirebaseCrashlytics.getInstance().setCustomKey("DeviceToken", SplashScreenActivity.regId)
                    // Runs only after every save and tag above has succeeded.
                    activity.pnTypeSetData()

                } catch (e: Exception) {
                    Log.e("TAG", "onResponse: profile data not saved", e)
                }


            } else {

                val messageEn = response.body()!!.messageEn
                if (LanguagePreferences(activity.context).Language().equals("En",true)) {

                    Constants.showOneButtonAlertDialog(
                        messageEn,
                        activity.context!!.resources.getString(R.string.app_name),
                        activity.context!!.resources.getString(R.string.ok),
                        activity
                    )

                } else {
                    val messageAr = response.body()!!.messageAr

                    Constants.showOneButtonAlertDialog(
                        messageAr,
                        activity.context!!.resources.getString(R.string.app_name_ar),
                        activity.context!!.resources.getString(R.string.ok_ar),
                        activity
                    )

                }

            }

        } else {
            Log.i("TAG", "onrespon: ")
            // Unlike PopupSwipeCallback, this 403 path sets profile_bool true. The flags are
            // written before RefreshTokenApi starts, so they are already in place when the refresh
            // completes.
            if (response.code() == 403) {

                activity.dashboard_bool = false
                activity.dashboardUpdateCount_bool = false
                activity.profile_bool = true


                // When offline, the flags stay changed but no refresh starts, and only the
                // connection toast is shown.
                if (!NetworkUtil.getConnectivityStatusString(activity).equals(
                        "Not connected to Internet",
                        true
                    )
                ) {
                    activity.RefreshTokenApi().execute()

                } else {
                    if (LanguagePreferences(activity).Language().equals("En",true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            } else if (response.code() == 401) {
                // A 401 logs the user out rather than trying a refresh.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }

        }

        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }

    }

    /**
     * Retrofit calls this instead of onResponse when no HTTP reply arrived, so the progress dialog
     * is closed here as well.
     */
    override fun onFailure(call: Call<EditProfileList>, t: Throwable) {
        // The connectivity status text, compared ignoring case, decides between the no-connection
        // toast and the server-unreachable toast.
        if (NetworkUtil.getConnectivityStatusString(activity).equals(
                "Not connected to Internet",
                true
            )
        ) {

            if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }

        } else {
            if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }

        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }

    }
}
