/*
 * Handles the result of the cart screen's token refresh request. On success it stores the new
 * refresh and auth tokens and calls cartActivity.serviceCall() so the screen can carry on. On
 * failure it either starts a logout (HTTP 401) or shows a toast in the user's language. The
 * progress dialog held by the RefreshTokenApi task is dismissed at the end of both onResponse and
 * onFailure, whatever the outcome.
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

class CartRefreshTokenApiCallback(private val cartActivity: CartActivity, private val api: CartActivity.RefreshTokenApi):
    Callback<RefreshTokenList> {

    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful){
            val tokenData = response.body()!!
            // Body and status are assumed non-null; a false status stores nothing and skips
            // serviceCall(), so only the dialog is closed.
            if (tokenData.status!!){
                try {
                    // Both tokens are read before TokenData runs, so a null token throws into the
                    // empty catch before anything is stored, and serviceCall() is skipped.
                    UserPreferences(cartActivity).TokenData(tokenData.data!!.refreshToken!!, tokenData.data!!.authToken!!)
                    cartActivity.serviceCall()
                } catch (e: Exception){

                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                if (response.code() == 401){
                    LogoutAsyncTask(cartActivity).execute()
                } else {
                    // Language() matched to "En" ignoring case picks the English string; any other
                    // value picks the Arabic resource.
                    if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(cartActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(cartActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception){

            }
        }
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            // NetworkUtil's status string separates having no connection (connection error toast)
            // from any other transport failure (server unreachable toast).
            if (NetworkUtil.getConnectivityStatusString(cartActivity).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true))
                    Toast.makeText(cartActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(cartActivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else {
                if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true))
                    Toast.makeText(cartActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(cartActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }catch (e: Exception){

        }

        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
