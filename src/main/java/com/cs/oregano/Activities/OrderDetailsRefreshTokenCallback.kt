/*
 * Handles the answer to the token refresh that OrderDetailsActivity starts after one of its
 * requests gets a 403. A true status saves the new refresh and auth tokens through
 * UserPreferences.TokenData, then calls serviceCall on the activity. A false status shows nothing
 * and only closes the progress dialog. A 401 on the refresh goes to LogoutAsyncTask, while other
 * codes and failed calls show a toast. The pending-request flags set by the other OrderDetails
 * callbacks are read, not changed, on this path.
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
 * The refresh task is kept only so that its progress dialog can be closed.
 */
class OrderDetailsRefreshTokenCallback(private val activity: OrderDetailsActivity, private val api: OrderDetailsActivity.RefreshTokenApi) :
    Callback<RefreshTokenList> {

    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val verify_otp_list = response.body()!!
            // A false status shows no message: control falls straight through to the dialog
            // dismissal at the end.
            if (verify_otp_list.status) {
                try {
                    // Both tokens must be non-null. A missing one throws, the exception is
                    // swallowed, and neither the save nor serviceCall happens. serviceCall runs
                    // only after the tokens are stored, and reruns the request whose flag is set.
                    UserPreferences(activity).TokenData(verify_otp_list.data!!.refreshToken!!, verify_otp_list.data!!.authToken!!)
                    activity.serviceCall()
                } catch (ignored: Exception) {
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // A 401 on the refresh request itself hands over to LogoutAsyncTask, and any other
                // code gets a toast. Exceptions from either are swallowed, so the dialog below
                // still closes.
                if (response.code() == 401) {
                    LogoutAsyncTask(activity).execute()
                } else {
                    if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (ignored: Exception) {
            }

        }
        // The task's dialog is closed after every branch above, when one was assigned.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * No response arrived. The toast says the device is offline when NetworkUtil reports no
     * connection and that the server is unreachable otherwise. The whole choice sits in a try, so
     * the dialog still closes.
     */
    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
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
        } catch (ignored: Exception) {

        }

        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
