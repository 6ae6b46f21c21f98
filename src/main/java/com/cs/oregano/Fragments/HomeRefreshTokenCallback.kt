/*
 * Handles the reply to a HomeFragment refresh-token request. A successful response with a true
 * status stores the new refresh and auth tokens through UserPreferences, then calls the fragment's
 * RefreshserviceCall. A 401 response starts a LogoutAsyncTask. Other error responses, and
 * transport failures, show a toast in English or Arabic depending on the stored language. Both
 * callbacks end by dismissing the api's customDialog when one is set, so it closes whatever the
 * outcome.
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

class HomeRefreshTokenCallback(private val fragment: HomeFragment, private val api: HomeFragment.RefreshTokenApi) : Callback<RefreshTokenList> {

    override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
        if (response.isSuccessful) {
            val formdata = response.body()

            // A null body makes formdata!! throw here, outside the try below. A false status does
            // nothing more than fall through to dismissing the dialog.
            if (formdata!!.status) {

                try {
                    val userPreferences = UserPreferences(fragment.requireActivity())
                    // Both tokens are saved before RefreshserviceCall runs. Any exception in these
                    // steps, including a null data or token hitting !!, is swallowed, and the
                    // retry is then skipped.
                    userPreferences.TokenData(formdata.data!!.refreshToken!!, formdata.data!!.authToken!!)
                    fragment.RefreshserviceCall()
                } catch (e: Exception) {
                }
            }
        } else {
            Log.i("TAG", "onrespon2: " + response)
            try {
                // Only a 401 leads to logout; every other failed status code gets the
                // server-unreachable toast.
                if (response.code() == 401) {
                    LogoutAsyncTask(fragment.requireActivity()).execute()
                } else {
                    // The comparison ignores case, so "en" also counts as English; any other value
                    // gets the Arabic string.
                    if (LanguagePreferences(fragment.context).Language().equals("En", true)) {
                        Toast.makeText(fragment.requireActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(fragment.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
            }

        }
        // This sits after both branches, so the dialog is dismissed for every response, successful
        // or not.
        if ( api.customDialog != null)
            api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {

        try {
            // The message is picked by comparing the connectivity text, ignoring case. An offline
            // device gets the connection-error string; otherwise the failure is shown as the
            // server being unreachable.
            if (NetworkUtil.getConnectivityStatusString(fragment.requireActivity()).equals("Not connected to Internet", true)) {
                if (LanguagePreferences(fragment.context).Language().equals("En", true)) {
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(fragment.context).Language().equals("En", true)) {
                    Toast.makeText(fragment.requireActivity(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
        }

        Log.i("TAG", "onFailure: " + t)
        // The dialog is dismissed even when the toast step threw and was swallowed above.
        if ( api.customDialog != null)
            api.customDialog!!.dismiss()
    }
}
