/*
 * Handles the reply to the order-history token refresh. A successful status stores the returned
 * refresh and auth tokens through UserPreferences and then calls adapter.serviceCall() again. A
 * 401 logs the user out, and other HTTP errors or transport failures show a localized toast. Each
 * path ends by dismissing the RefreshTokenApi's progress dialog.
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

class OrderHistoryRefreshTokenCallback(
    private val adapter: OrderHistoryListAdapter,
    private val api: OrderHistoryListAdapter.RefreshTokenApi
) : Callback<RefreshTokenList> {

    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val model = response.body()!!
            // A false status gets no message; only the dialog dismissal below runs.
            if (model.status) {
                // Tokens are saved before serviceCall runs, and any exception here, including a
                // null data, refreshToken or authToken, is caught and dropped.
                try {
                    val userPreferences = UserPreferences(adapter.activity)
                    userPreferences.TokenData(model.data!!.refreshToken!!, model.data!!.authToken!!)
                    adapter.serviceCall()
                } catch (e: java.lang.Exception) {}
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // Errors while showing the toast are swallowed, so the dismissal below is still
            // reached.
            try {
                if (response.code() == 401) {
                    LogoutAsyncTask(adapter.activity).execute()
                } else {
                    if (LanguagePreferences(adapter.context).Language().equals("En", ignoreCase = true))
                        Toast.makeText(adapter.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            } catch (e: java.lang.Exception) {}
        }
        api.customDialog?.dismiss()
    }

    /**
     * Picks the toast by connectivity status and language and swallows any exception, then logs
     * the throwable and closes the dialog.
     */
    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            if (NetworkUtil.getConnectivityStatusString(adapter.activity).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(adapter.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(adapter.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(adapter.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(adapter.context).Language().equals("En", ignoreCase = true))
                    Toast.makeText(adapter.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {}
        Log.i("TAG", "onFailure: $t")
        api.customDialog?.dismiss()
    }

}
