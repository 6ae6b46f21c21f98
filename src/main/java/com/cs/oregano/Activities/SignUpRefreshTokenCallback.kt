/*
 * Handles the reply to a token refresh started from the sign-up screen. A successful reply with a
 * true status stores the new refresh and auth tokens and then calls activity.serviceCall(). A 401
 * logs the user out, while other failing codes and network failures show a toast in the user's
 * language. Both callbacks end by dismissing the api's progress dialog.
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

class SignUpRefreshTokenCallback(private val activity: SignUpActivity, private val api: SignUpActivity.RefreshTokenApi) : Callback<RefreshTokenList> {
    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val rescode = response.body()
            if (rescode!!.status) {
                try {
                    // Both tokens must be non-null. A missing one throws before TokenData runs,
                    // the exception is swallowed, and serviceCall is skipped. A false status
                    // stores nothing and shows no message.
                    UserPreferences(activity).TokenData(rescode.data!!.refreshToken!!, rescode.data!!.authToken!!)
                    activity.serviceCall()
                } catch (e: Exception) {
                }

            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // Exceptions from the logout task or the toast are swallowed, so the dialog
                // dismissal below still runs.
                if (response.code() == 401) {
                    //Logout the User

                    LogoutAsyncTask(activity).execute()

                } else {

                    if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

                }
            } catch (e: Exception) {

            }

        }

        // This is reached on every path of onResponse, so the progress dialog always closes.
        if (api.customDialog != null)
            api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            // The toast text depends on the connectivity string checked now, not on the throwable:
            // no Internet gives the connection-error text, and anything else gives the
            // server-unreachable text.
            if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {

                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

            } else {

                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

            }
        } catch (e: Exception) {
        }

        Log.i("TAG", "onFailure: $t")

        if (api.customDialog != null)
            api.customDialog!!.dismiss()
    }
}
