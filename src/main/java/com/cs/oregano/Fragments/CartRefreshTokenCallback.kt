/*
 * Handles the reply to the token refresh started from CartFragment's RefreshTokenApi. When the
 * reply succeeds with a true status, the new refresh and auth tokens are saved and
 * cartFragment.serviceCall() is called. The 403 handlers in the other callbacks set one request
 * flag on the fragment before they start this refresh. A 401 runs LogoutAsyncTask, and other HTTP
 * errors or transport failures show a toast in English or Arabic, chosen from LanguagePreferences.
 * Both methods end by dismissing the api object's progress dialog.
 */
package com.cs.oregano.Fragments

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

internal class CartRefreshTokenCallback(
    private val cartFragment: CartFragment,
    private val api: CartFragment.RefreshTokenApi
) : Callback<RefreshTokenList> {
    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful){
            val list: RefreshTokenList = response.body()!!
            // A false status shows no message here; the dialog is dismissed and nothing else
            // happens.
            if (list.status){
                try {
                    // The refresh token is passed first and the auth token second. A missing data
                    // field or token throws on !!, and the catch swallows it, so serviceCall() is
                    // then skipped.
                    UserPreferences(cartFragment.requireActivity()).TokenData(list.data!!.refreshToken!!,list.data!!.authToken!!)
                    cartFragment.serviceCall()
                }catch (ignored: Exception){}
            }
        }else{
            Log.i("TAG", "onrespon: ")
            try{
                if (response.code() == 401){
                    LogoutAsyncTask(cartFragment.requireActivity()).execute()
                }else{
                    if (LanguagePreferences(cartFragment.context).Language().equals("En", ignoreCase = true)) Toast.makeText(cartFragment.requireActivity(),R.string.cannot_reach_server, Toast.LENGTH_SHORT).show() else Toast.makeText(
                        cartFragment.context,R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }catch (ignored: Exception){}
        }
        // The success and error branches catch their own exceptions from saving tokens and from
        // the toasts, so the flow reaches this dismiss after either one.
        if (api.customDialog!=null)
            api.customDialog?.dismiss()
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try{
            // NetworkUtil's status string is compared with a fixed phrase to tell a device with no
            // connection apart from a server that cannot be reached.
            if (NetworkUtil.getConnectivityStatusString(cartFragment.requireActivity()).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(cartFragment.context).Language().equals("En", ignoreCase = true)) Toast.makeText(cartFragment.requireActivity(),R.string.str_connection_error, Toast.LENGTH_SHORT).show() else Toast.makeText(
                    cartFragment.context,R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else {
                if (LanguagePreferences(cartFragment.context).Language().equals("En", ignoreCase = true)) Toast.makeText(cartFragment.requireActivity(),R.string.cannot_reach_server, Toast.LENGTH_SHORT).show() else Toast.makeText(
                    cartFragment.context,R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }catch (ignored: Exception){}

        Log.i("TAG", "onFailure: $t")

        if (api.customDialog!=null)
            api.customDialog?.dismiss()
    }
}
