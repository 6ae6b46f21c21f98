/*
 * Handles the reply to the token refresh request made from the edit-profile screen. When the
 * response is successful and its status flag is true, the new refresh and auth tokens are saved
 * through UserPreferences and activity.serviceCall() is run again; a false status leads only to
 * the dialog being dismissed. An unsuccessful HTTP response starts LogoutAsyncTask on 401 and
 * otherwise shows a server error toast. A transport failure shows a connection or server toast
 * depending on what NetworkUtil reports. Both callbacks end by dismissing
 * refreshTokenApi.customDialog when it is set.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * refreshTokenApi is read only for its customDialog, which both callbacks dismiss; all screen work
 * goes through activity.
 */
class EditProfileRefreshTokenApiCallback(
    private val activity: EditProfileActivity,
    private val refreshTokenApi: EditProfileActivity.RefreshTokenApi
) : Callback<RefreshTokenList> {

    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val jsonObject = response.body()
            if (jsonObject!!.status) {
                // Store the new tokens and repeat the profile request
                try {
                    val userPreferences = UserPreferences(activity)
                    // TokenData takes the refresh token first and the auth token second. A null
                    // data, refreshToken or authToken throws here, so serviceCall() is skipped and
                    // the exception ends in the empty catch.
                    userPreferences.TokenData(jsonObject.data!!.refreshToken!!, jsonObject.data!!.authToken!!)
                    activity.serviceCall()
                } catch (e: Exception) {
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // Only 401 ends the session through LogoutAsyncTask; every other error code falls
                // through to the toast.
                if (response.code() == 401) {
                    LogoutAsyncTask(activity).execute()
                } else {
                    // The language is matched against "En" ignoring case; any other stored value
                    // gets the Arabic string.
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
            } catch (e: Exception) {
            }
        }
        if (refreshTokenApi.customDialog != null)
            refreshTokenApi.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            // Being offline is told apart from a server problem only by comparing NetworkUtil's
            // status string with "Not connected to Internet", ignoring case.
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
        } catch (e: Exception) {
        }
        Log.i("TAG", "onFailure: $t")
        if (refreshTokenApi.customDialog != null)
            refreshTokenApi.customDialog!!.dismiss()
    }
}
