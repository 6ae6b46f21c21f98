/*
 * Handles the reply to a favourite-toggle request for one order-history row, reading the context,
 * activity, selected position and entered name from OrderHistoryListAdapter. An accepted toggle
 * closes the favourite dialog, shows the localized message and flips the row's flag. A refused
 * toggle shows a one-button alert. HTTP errors refresh the token, log out or report the server as
 * unreachable. Both callbacks end by dismissing the progress dialog of the FavOrderToggleApi that
 * made the call.
 */
package com.cs.oregano.Adapters

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.FavOrderToggleList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavOrderToggleCallback(
    private val adapter: OrderHistoryListAdapter,
    private val api: OrderHistoryListAdapter.FavOrderToggleApi
) : Callback<FavOrderToggleList> {

    override fun onResponse(call: Call<FavOrderToggleList>, response: Response<FavOrderToggleList>) {
        if (response.isSuccessful) {
            // A 2xx response must carry a body for the !! to pass; model.status then separates
            // accepted toggles from ones the server refused with a message.
            val model = response.body()!!
            if (model.status) {
                try {
                    // Any error from dismissing is swallowed, so the toast and the row update
                    // below still run.
                    adapter.favcustomDialog?.dismiss()
                } catch (e: Exception) {}
                if (LanguagePreferences(adapter.context).Language().equals("En"))
                    Toast.makeText(adapter.context, model.messageEn, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(adapter.context, model.messageAr, Toast.LENGTH_SHORT).show()
                // The row at adapter.pos is inverted: favourite true becomes false with an empty
                // favouriteName, and false becomes true with str_fav_name, the text the name
                // listeners copy from the dialog field.
                val isFav = adapter.orderhistoryList!![adapter.pos]!!.favourite!!
                if (isFav) {
                    adapter.orderhistoryList!![adapter.pos]!!.favourite = false
                    adapter.orderhistoryList!![adapter.pos]!!.favouriteName = ""
                } else {
                    adapter.orderhistoryList!![adapter.pos]!!.favourite = true
                    adapter.orderhistoryList!![adapter.pos]!!.favouriteName = adapter.str_fav_name
                }
                adapter.notifyDataSetChanged()
            } else {
                val alertMsg = model.messageEn
                if (LanguagePreferences(adapter.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(alertMsg, adapter.context!!.resources.getString(R.string.app_name),adapter.context!!.resources.getString(R.string.ok), adapter.activity)
                } else {
                    val alertMsgAr = model.messageAr
                    Constants.showOneButtonAlertDialog(alertMsgAr, adapter.context!!.resources.getString(R.string.app_name_ar),adapter.context!!.resources.getString(R.string.ok_ar), adapter.activity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // A 403 while offline only shows the connection toast, and a 403 while online starts
            // the adapter's RefreshTokenApi task. A 401 runs LogoutAsyncTask, and any other code
            // shows the cannot-reach-server toast.
            if (response.code() == 403) {
                if (NetworkUtil.getConnectivityStatusString(adapter.activity).equals("Not connected to Internet", ignoreCase = true)) {
                    if (LanguagePreferences(adapter.activity).Language().equals("En", ignoreCase = true))
                        Toast.makeText(adapter.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(adapter.activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                } else {
                    adapter.RefreshTokenApi().execute()
                }
            } else if (response.code() == 401) {
                LogoutAsyncTask(adapter.activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(adapter.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(adapter.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Reached after every branch above that completes normally, so the progress dialog closes
        // whether or not the toggle succeeded.
        api.customDialog?.dismiss()
    }

    override fun onFailure(call: Call<FavOrderToggleList>, t: Throwable) {
        // A transport failure is reported by connectivity: the connection-error toast when the
        // status string says not connected, otherwise cannot-reach-server, each in English or
        // Arabic.
        if (NetworkUtil.getConnectivityStatusString(adapter.context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(adapter.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(adapter.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(adapter.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(adapter.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(adapter.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(adapter.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        Log.i("TAG", "onFailure: $t")
        api.customDialog?.dismiss()
    }

}
