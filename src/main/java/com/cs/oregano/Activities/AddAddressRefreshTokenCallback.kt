/*
 * Handles the reply to a token-refresh request made for AddAddressActivity. A successful reply
 * whose status is true stores the new refresh and auth tokens in UserPreferences and then calls
 * activity.serviceCall(). An HTTP 401 starts LogoutAsyncTask. Other error codes and transport
 * failures show a toast in English when the saved language equals "En", ignoring case, and in
 * Arabic otherwise. Both callbacks end by dismissing the progress dialog held by the
 * RefreshTokenApi passed in.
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

class AddAddressRefreshTokenCallback(private val activity: AddAddressActivity, private val api: AddAddressActivity.RefreshTokenApi) :
    Callback<RefreshTokenList> {

    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val refreshTokenList = response.body()

            // A successful reply with status false stores nothing and calls nothing; only the
            // dialog is dismissed below.
            if (refreshTokenList!!.status) {
                try {
                    val userPrefs = UserPreferences(activity)

                    // Both tokens must be present; if either is null the exception is caught by
                    // the empty catch, so neither token is stored and serviceCall is skipped.
                    userPrefs.TokenData(
                            refreshTokenList.data?.refreshToken!!,
                            refreshTokenList.data?.authToken!!)

                    activity!!.serviceCall()
                } catch (e: Exception) {

                }
            }
        }else{

            Log.i("TAG", "onrespon: ")
            try {
                // A 401 is treated as an ended session, so the user is logged out instead of being
                // shown a server error.
                if (response.code() == 401){
                    LogoutAsyncTask(activity).execute()
                }else{
                    if (LanguagePreferences(activity).Language().equals("En", true)){
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

                    }
                }
            }catch (e: Exception) {

            }
        }
        // Runs after both the success and the error branch, so the progress dialog is closed
        // whatever the status code was.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            // Compares NetworkUtil's status text to choose between a no-connection message and a
            // server-unreachable message.
            if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", true)) {
                if (LanguagePreferences(activity).Language().equals("En", true)){
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()

                }
            }else{
                if (LanguagePreferences(activity).Language().equals("En", true)){
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()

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
