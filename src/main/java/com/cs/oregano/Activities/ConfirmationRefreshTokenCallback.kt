/*
 * Handles the reply to the token-refresh request made from ConfirmationActivity. When the reply
 * succeeds and its status is true, it stores the new refresh and auth tokens through
 * UserPreferences and then calls activity.serviceCall(). A 401 starts a LogoutAsyncTask. Any other
 * HTTP error, or a transport failure, shows a toast whose text depends on the stored language.
 * Both callbacks end by dismissing api.customDialog when it is set, so the dialog closes whatever
 * the outcome.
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
 * Keeps the activity for preferences, toasts and the follow-up call, and the api only for its
 * customDialog.
 */
class ConfirmationRefreshTokenCallback(private val activity: ConfirmationActivity, private val api: ConfirmationActivity.RefreshTokenApi) : Callback<RefreshTokenList> {


    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val refreshvalue = response.body()
            // A false status stores nothing and calls nothing; execution falls through to the
            // dialog dismissal.
            if (refreshvalue!!.status) {
                try {
                    val userPreferences = UserPreferences(activity)
                    // The refresh token is written before the auth token is read, and both are
                    // written before serviceCall() runs, so the resumed work starts with the new
                    // pair already in preferences. A null data field or token throws inside the
                    // try and skips serviceCall().
                    userPreferences.TokenData(refreshvalue.data!!.refreshToken!!, refreshvalue.data!!.authToken!!)
                    activity!!.serviceCall()
                } catch (e: Exception) {
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // Only 401 logs the user out. Every other non-success code, such as 500 or 404,
                // shows the cannot-reach-server toast.
                if (response.code() == 401) {
                    val logout = LogoutAsyncTask(activity)
                    logout.execute()
                } else {
                    // The language check ignores case, so "en" and "EN" both pick the English
                    // string, and any other value picks the _ar variant.
                    if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {

            }
        }
        // This runs after both the success branch and the error branch, so the dialog is closed
        // even when the status is false.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            // Comparing the connectivity description tells "device offline" apart from "server
            // unreachable", and each case gets its own message.
            if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context,  R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity,  R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }


}
