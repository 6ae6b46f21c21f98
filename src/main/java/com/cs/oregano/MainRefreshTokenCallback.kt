/*
 * Finishes a token refresh for MainActivity. Retrofit calls one of onResponse or onFailure for
 * each request. A 2xx reply with status true saves both tokens through UserPreferences and reruns
 * activity.serviceCall(). A 401 starts LogoutAsyncTask, and other HTTP errors and transport
 * failures show a toast whose language follows LanguagePreferences. Both callbacks end by
 * dismissing api.customDialog when it is set.
 */
package com.cs.oregano

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the refresh started on a 403. It stores the new tokens and then calls
 * activity.serviceCall().
 */
class MainRefreshTokenCallback(private val activity: MainActivity,val api: MainActivity.RefreshTokenApi) : Callback<RefreshTokenList> {

    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {

        // isSuccessful covers HTTP codes 200 to 299, so a 401 or 403 from the refresh endpoint
        // itself takes the else branch.
        if (response.isSuccessful) {

            // A body with status false leaves the stored tokens and user data as they are, unlike
            // PlainRefreshTokenCallback.
            if (response.body()!!.status) {
                try {
                    // The tokens are stored before serviceCall(). If either token is null,
                    // serviceCall() is skipped.
                    UserPreferences(activity).TokenData(response.body()!!.data!!.refreshToken!!, response.body()!!.data!!.authToken!!)

                    activity.serviceCall()

                } catch (e : Exception){
                    // serviceCall() runs inside this try, so an exception thrown from it also
                    // lands here. It is logged and shows the server toast instead of being
                    // swallowed.
                    Log.e("TAG", "refresh: ", e)
                    // Only a stored language equal to "En", ignoring case, gets the English
                    // string. "ar" or any other value gets the Arabic one.
                    if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        } else {
            Log.i("TAG", "onrespon: ")
            // Anything thrown in this branch is dropped without a log, unlike the catch on the
            // success path.
            try {
                // A 401 during refresh logs the user out. Other codes only show a toast.
                if (response.code() == 401) {
                    LogoutAsyncTask(activity).execute()
                } else {

                    if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                        Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (e : Exception){

            }

        }

        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }

    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {

        try {
            // The status text must equal "Not connected to Internet" apart from case. Every other
            // status, a connected one included, leads to the cannot-reach-server toast.
            if (NetworkUtil.getConnectivityStatusString(activity).equals(
                    "Not connected to Internet",
                    true
                )
            ) {
                if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }

            } else {
                if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }

            }
        } catch (e : Exception){

        }
        // This is logged after the toast block, so the throwable is recorded even when that block
        // threw.
        Log.i("TAG", "onFailure: $t")

        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
