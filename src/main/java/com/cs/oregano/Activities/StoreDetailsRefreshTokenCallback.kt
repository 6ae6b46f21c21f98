/*
 * Handles the Retrofit reply to a token refresh started by StoreDetailsActivity.RefreshTokenApi.
 * On a true status it saves the returned refresh and auth tokens through UserPreferences, then
 * calls the activity's serviceCall. This order means the new tokens are stored before that call
 * runs. A 401 logs the user out, while other HTTP errors and transport failures show a localized
 * toast. Both callbacks end by dismissing the api's customDialog.
 */
package com.cs.oregano.Activities

import android.app.Activity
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

class StoreDetailsRefreshTokenCallback(val activity: StoreDetailsActivity, val api: StoreDetailsActivity.RefreshTokenApi): Callback<RefreshTokenList> {
    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val responseData = response.body()
            // When status is false nothing is shown; only the dialog is dismissed below.
            if (responseData!!.status) {
                try {
                    // The refresh token is passed first, then the auth token. If either is null,
                    // `!!` throws and the catch below absorbs it, so serviceCall is skipped.
                    UserPreferences(activity).TokenData(responseData.data!!.refreshToken!!, responseData.data!!.authToken!!)

                    activity.serviceCall()
                }catch (e:Exception){

                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // A 401 on the refresh itself ends the session through LogoutAsyncTask.
                if (response.code() == 401) {
                    LogoutAsyncTask(activity).execute()
                } else {
                    if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }catch (e:Exception){

            }
        }

        if (api.customDialog!=null)
            api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        // Exceptions are caught here so the log line and the dialog dismissal below still run.
        try {
            if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }catch (e:Exception){

        }
        Log.i("TAG", "onFailure: $t")

        if (api.customDialog!=null)
            api.customDialog!!.dismiss()
    }
}
