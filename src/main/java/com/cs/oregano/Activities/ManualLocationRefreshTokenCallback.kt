/*
 * Handles the reply to a token-refresh request made from ManualLocationActivity. A successful
 * reply with a true status flag passes the new refresh and auth tokens to UserPreferences, then
 * calls the activity's serviceCall(). A 401 reply starts LogoutAsyncTask. Other failed replies and
 * transport failures show a toast in English or Arabic. Both callbacks end by dismissing the api's
 * customDialog when it is set, so the progress dialog closes on every path.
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

class ManualLocationRefreshTokenCallback internal constructor(private val activity: ManualLocationActivity, private val api: ManualLocationActivity.RefreshTokenApi) :
    Callback<RefreshTokenList> {
    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val refreshTokenMainModel = response.body()
            // A successful reply whose status is false gets no toast and no call; only the dialog
            // below is dismissed.
            if (refreshTokenMainModel!!.status) {
                try {
                    val preferences = UserPreferences(activity)
                    // The tokens are stored before serviceCall() runs. An exception from reading
                    // the token fields or from serviceCall itself goes to the catch, which shows
                    // the "cannot reach server" toast instead.
                    preferences.TokenData(
                        refreshTokenMainModel.data!!.refreshToken!!,
                        refreshTokenMainModel.data!!.authToken!!
                    )
                    activity.serviceCall()
                } catch (e: Exception) {
                    Log.e("TAG", "onResponse: ", e)
                    // The language check ignores case, so "en" or "EN" gets the English string.
                    // Any other value, including an unrecognised one, gets the Arabic string.
                    if (LanguagePreferences(activity.applicationContext).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.applicationContext, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // A 401 ends the session through LogoutAsyncTask and shows no toast. Every other
                // non-success code, for example 500, shows the server error toast.
                if (response.code() == 401) {
                    val asyncTask = LogoutAsyncTask(activity)
                    asyncTask.execute()
                } else {
                    if (LanguagePreferences(activity.applicationContext).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.applicationContext, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } catch (e: Exception) {
            }
        }
        // This runs after both the success branch and the error branch.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            // The connectivity string decides the message. A case-insensitive match on "Not
            // connected to Internet" shows the connection error; any other status shows the server
            // error.
            if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(activity.applicationContext).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                if (LanguagePreferences(activity.applicationContext).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.applicationContext, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                        .show()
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
