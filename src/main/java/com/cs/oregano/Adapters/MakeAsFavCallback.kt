/*
 * Handles the result of the request that marks a store as favourite, sent from
 * StoreListAdapter.MakeAsFavApi. A successful call with a true status notifies either a fragment,
 * through a local broadcast, or the adapter's listener, and then shows the server message in the
 * chosen language. A false status shows that message in a one-button dialog instead. HTTP 403, 401
 * and other error codes lead to a token refresh, a logout or an error toast. Every path ends by
 * dismissing the api's progress dialog if it was set.
 */
package com.cs.oregano.Adapters

import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.oregano.Constants
import com.cs.oregano.Models.MakeAsFavList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MakeAsFavCallback(private val adapter : StoreListAdapter, private val api :StoreListAdapter.MakeAsFavApi) : Callback<MakeAsFavList> {
    override fun onResponse(call: Call<MakeAsFavList>, response: Response<MakeAsFavList>) {
        if (response.isSuccessful) {

            // On a 2xx reply the body is read with !!, so a null body throws at the status check.
            val makeAsFavList = response.body()

            if (makeAsFavList!!.status) {

                // fragment_boolean picks who is told. True sends the "MakeAsFav" local broadcast
                // to any receiver registered for that action in this process. False calls the
                // adapter's makeAsFavListener directly.
                if(adapter.fragment_boolean) {
                    val intent = Intent("MakeAsFav")
                    LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent)
                }else{
                    adapter.makeAsFavListener.makeasfav()
                }

                // This check is case-sensitive, unlike the other language checks here. Only
                // exactly "En" shows messageEn, and any other value, such as "en", shows
                // messageAr.
                if (LanguagePreferences(adapter.context).Language().equals("En")) {
                    Toast.makeText(
                        adapter.context,
                        makeAsFavList.messageEn,
                        Toast.LENGTH_SHORT
                    ).show()

                } else {
                    Toast.makeText(
                        adapter.context,
                        makeAsFavList.messageAr,
                        Toast.LENGTH_SHORT
                    ).show()

                }

            } else {

                // A false status is shown as a dialog rather than a toast. The English branch uses
                // app_name and ok, and the Arabic one uses app_name_ar and ok_ar.
                val messageEn = makeAsFavList.messageEn

                if (LanguagePreferences(adapter.context).Language().equals("En", true)) {
                    Constants.showOneButtonAlertDialog(
                        messageEn,
                        adapter.context!!.resources.getString(R.string.app_name),
                        adapter.context!!.resources.getString(R.string.ok),
                        adapter.activity!!
                    )
                } else {
                    Constants.showOneButtonAlertDialog(
                        makeAsFavList.messageAr,
                        adapter.context!!.resources.getString(R.string.app_name_ar),
                        adapter.context!!.resources.getString(R.string.ok_ar),
                        adapter.activity
                    )

                }
            }

        } else {
            Log.i("TAG", "onrespon: ")
            when {
                // A 403 triggers a token refresh only while connected, and StoreListRefreshTokenCallback
                // reruns adapter.serviceCall if the refresh succeeds. Offline, only a connection
                // error is shown.
                response.code() == 403 -> if (!NetworkUtil.getConnectivityStatusString(adapter.activity).equals(
                        "Not connected to Internet",
                        true
                    )
                ) {
                    adapter.RefreshTokenApi().execute()

                } else {
                    if (LanguagePreferences(adapter.activity).Language().equals("En", true)) {
                        Toast.makeText(adapter.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(adapter.activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
                // A 401 starts LogoutAsyncTask at once, with no refresh attempt.
                response.code() == 401 -> LogoutAsyncTask(adapter.activity).execute()
                else -> {
                    // Any other error code, such as 500, shows the cannot-reach-server toast.
                    Log.i("TAG", "onrespon: ")
                    if (LanguagePreferences(adapter.context).Language().equals("En", true)) {
                        Toast.makeText(adapter.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }

        // Runs after every onResponse branch, including a 403 that starts a refresh. The dialog
        // belongs to the MakeAsFavApi that sent the call.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<MakeAsFavList>, t: Throwable) {

        // A transport failure is split by connectivity. The status string "Not connected to
        // Internet", compared ignoring case, gives the connection-error toast; any other status
        // gives the cannot-reach-server toast.
        if (NetworkUtil.getConnectivityStatusString(adapter.context).equals("Not connected to Internet", true)) {
            if (LanguagePreferences(adapter.context).Language().equals("En", true)) {
                Toast.makeText(adapter.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(adapter.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(adapter.context).Language().equals("En", true)) {
                Toast.makeText(adapter.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

}
