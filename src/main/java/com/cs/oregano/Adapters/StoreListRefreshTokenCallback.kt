/*
 * Handles the reply to the token refresh that MakeAsFavCallback starts on a 403. A true status
 * saves the new refresh and auth tokens and reruns the adapter's service call. A 401 logs the user
 * out, and other error codes or transport failures show a localized toast. Each path ends by
 * dismissing the refresh api's progress dialog if it was set.
 */
package com.cs.oregano.Adapters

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

class StoreListRefreshTokenCallback(private val adapter : StoreListAdapter, private val api :StoreListAdapter.RefreshTokenApi) : Callback<RefreshTokenList> {
    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {

        if (response.isSuccessful) {
            val refreshTokenList = response.body()

            // A false status does nothing except the dialog dismissal at the end.
            if (refreshTokenList!!.status) {
                // If data or either token is null, the !! throws, and the catch skips both the
                // storing and the rerun with no message.
                try {

                    UserPreferences(adapter.activity).TokenData(
                        refreshTokenList.data!!.refreshToken!!,
                        refreshTokenList.data!!.authToken!!
                    )
                    // Tokens are stored first, and only then is the original request rerun through
                    // serviceCall.
                    adapter.serviceCall()
                } catch (e: Exception) {

                }

            }

        } else {
            Log.i("TAG", "onrespon: ")

            // This catch, like the one in onFailure, also swallows exceptions from the toasts or
            // the logout task, so the dialog dismissal after it still runs.
            try {

                if (response.code() == 401) {

                    LogoutAsyncTask(adapter.activity).execute()
                } else {

                    if (LanguagePreferences(adapter.context).Language().equals("En", true)) {
                        Toast.makeText(adapter.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {

            }


        }

        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {

            // The same connectivity split as in MakeAsFavCallback.onFailure, here reading the
            // status from adapter.activity.
            if (NetworkUtil.getConnectivityStatusString(adapter.activity).equals("Not connected to Internet", true)) {
                if (LanguagePreferences(adapter.context).Language().equals("En", true)) {
                    Toast.makeText(adapter.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(adapter.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(adapter.context).Language().equals("En", true)) {
                    Toast.makeText(adapter.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }catch (e:Exception)
        {

        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

}
