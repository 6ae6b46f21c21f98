/*
 * Turns the result of the plain token-refresh request into a preference change, a follow-up
 * request or a localized toast. A body with status true stores both tokens and, when online,
 * starts ProfileApi. A body with status false wipes the stored user and token data, and HTTP 401
 * starts LogoutAsyncTask. Both callbacks end by dismissing the progress dialog held by the api
 * object.
 */
package com.cs.oregano

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Models.PlainRefreshTokenList
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the plain refresh-token response. On success it stores the new tokens and then loads the
 * profile. It does not go on to serviceCall() the way MainRefreshTokenCallback does.
 */
class PlainRefreshTokenCallback(private val activity: MainActivity, val api: MainActivity.PlainRefreshTokenApi) :
    Callback<PlainRefreshTokenList> {

    override fun onResponse(call: Call<PlainRefreshTokenList>, response: Response<PlainRefreshTokenList>) {

        if (response.isSuccessful) {

            if (response.body()!!.status) {
                try {

                    // Argument order is refresh token first, then auth token. A null data,
                    // refreshToken or authToken throws here, the catch below logs it, and no
                    // profile load starts.
                    UserPreferences(activity).TokenData(response.body()!!.data!!.refreshToken!!, response.body()!!.data!!.authToken!!)

                    // The auth token is read back from preferences rather than from the response,
                    // so the profile load starts only once a non-empty token is stored. An empty
                    // stored token ends the branch with no message.
                    if (!UserPreferences(activity).authToken()!!.equals("")) {

                        // Connectivity is judged by comparing NetworkUtil's status text, ignoring
                        // case. Any other text counts as online.
                        if (!NetworkUtil.getConnectivityStatusString(activity).equals(
                                "Not connected to Internet",
                                true
                            )
                        ) {

                            activity.ProfileApi().execute()

                        } else {
                            // Any language value other than En, in any letter case, selects the
                            // Arabic string.
                            if (LanguagePreferences(activity).Language().equals("En",true)) {
                                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                    }

                } catch (ex: Exception) {
                    Log.e("TAG", "onResponse: could not store tokens or load profile", ex)
                }
            } else {
                // A status false body clears both the user data and the token data, and shows no
                // toast and starts no logout task.
                UserPreferences(activity).clearData()
                UserPreferences(activity).clearTokenData()
            }

        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // Only 401 leads to logout. Every other error code gets the server-unreachable
                // toast.
                if (response.code() == 401) {
                    LogoutAsyncTask(activity).execute()
                } else {

                    if (LanguagePreferences(activity).Language().equals("En",true)) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (ex: Exception) {

            }

        }
        // Reached after each branch above that completes, so the dialog closes whether the tokens
        // were stored, cleared or rejected.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }

    }

    /**
     * Called when no HTTP reply arrived. The toast tells a device with no connection apart from a
     * server that could not be reached, using the same status-text test as onResponse.
     */
    override fun onFailure(call: Call<PlainRefreshTokenList>, t: Throwable) {

       try {
           if (NetworkUtil.getConnectivityStatusString(activity).equals(
                   "Not connected to Internet",
                   true
               )
           ) {
               if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                   Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
               } else {
                   Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
               }

           } else {
               if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                   Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
               } else {
                   Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
               }

           }
       } catch (e : Exception){}

        Log.i("TAG", "onFailure: $t")

        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }

    }
}
