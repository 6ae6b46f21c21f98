/*
 * Handles the reply to the token refresh started from SmileLoyalityFragment.RefreshTokenApi. A
 * successful reply with a true status stores the new refresh and auth tokens through
 * UserPreferences, then calls fragment.serviceCall(). Error codes and transport failures do not
 * retry; they end in logout on 401 or a localized toast, while a false status only closes the
 * dialog. Both callbacks close the refresh dialog last.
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

class SmileLoyalityRefreshTokenCallback(private val fragment: SmileLoyalityFragment,
                           private val refreshTokenApi: SmileLoyalityFragment.RefreshTokenApi) : Callback<RefreshTokenList> {
    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val refresh_token: RefreshTokenList = response.body()!!
            if (refresh_token.status) {
                try {
                    // Tokens are saved before serviceCall() runs, refresh token first and auth
                    // token second; a null token throws, is caught, and serviceCall() is skipped.
                    UserPreferences(fragment.requireActivity()).TokenData(refresh_token.data!!.refreshToken!!, refresh_token.data!!.authToken!!)
                    fragment.serviceCall()
                } catch (e: Exception) {

                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            try {
                // 401 logs the user out; any other error code shows a cannot-reach-server toast.
                if (response.code() == 401)
                    LogoutAsyncTask(fragment.requireActivity()).execute()
                else {
                    if (LanguagePreferences(fragment.context).Language().equals("En", true))
                        Toast.makeText(fragment.requireActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    else {
                        Toast.makeText(fragment.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {

            }
        }
        refreshTokenApi.customDialog?.dismiss()

    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
        try {
            // Chooses the toast from the connectivity text, as LoyalityHistoryCallback.onFailure
            // does.
            if (NetworkUtil.getConnectivityStatusString(fragment.requireActivity()).equals("Not connected to Internet", true)) {
                if (LanguagePreferences(fragment.context).Language().equals("En", true))
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else {
                    Toast.makeText(fragment.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(fragment.context).Language().equals("En", true))
                    Toast.makeText(fragment.requireActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else {
                    Toast.makeText(fragment.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
        }
        Log.i("TAG", "onFailure: $t")
        // Reached on every failure, even when showing the toast throws.
        refreshTokenApi.customDialog?.dismiss()
    }
}
