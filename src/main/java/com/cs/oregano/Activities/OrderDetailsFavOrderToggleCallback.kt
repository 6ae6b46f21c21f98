/*
 * Handles the server's answer when the order shown in OrderDetailsActivity is toggled as a
 * favourite, reading and writing that activity's fields directly. A true status reloads the order
 * and toasts the server's message, while a false one shows that message in an alert. A 403 marks
 * the toggle as the pending request and starts RefreshTokenApi, whose callback stores new tokens
 * and calls serviceCall on the activity. A 401 hands over to LogoutAsyncTask. Other codes and
 * failed calls show a toast. Each handled response or failure ends by closing the task's progress
 * dialog.
 */
package com.cs.oregano.Activities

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

/**
 * The task that sent the request is kept only so that its customDialog can be closed once the
 * answer arrives.
 */
class OrderDetailsFavOrderToggleCallback(
    private val activity: OrderDetailsActivity,
    private val api: OrderDetailsActivity.FavOrderToggleApi
) : Callback<FavOrderToggleList> {

    override fun onResponse(call: Call<FavOrderToggleList>, response: Response<FavOrderToggleList>) {
        if (response.isSuccessful) {
            // A successful response must carry a body, because a null body makes !! throw and ends
            // onResponse before the progress dialog below is closed.
            val fav_order_toggle_list = response.body()!!
            if (fav_order_toggle_list.status) {
                // On success, the order is reloaded from the endpoint isarchive selects, so the
                // screen shows the new favourite state.
                if (activity.isarchive) {
                    activity.OrderdetailsarchiveApi().execute()
                } else {
                    activity.OrderdetailsApi().execute()
                }
                try {
                    // The favourite-name dialog exists only when adding, so it is closed only
                    // while favourite is still false. Any exception from dismiss (including a
                    // dialog never built) is swallowed, so the toast still shows.
                    if (!activity.favourite) {
                        activity.favcustomDialog.dismiss()
                    }
                } catch (e: Exception) {
                }
                if (LanguagePreferences(activity.context).Language().equals("En")) {
                    Toast.makeText(activity.context, fav_order_toggle_list.messageEn, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, fav_order_toggle_list.messageAr, Toast.LENGTH_SHORT).show()
                }
                Log.i("TAG", "onResponse: " + fav_order_toggle_list.messageEn)
            } else {
                // A false status means the server refused the toggle. Its message is shown in a
                // one-button alert, titled with the app name in the chosen language.
                val messageEn = fav_order_toggle_list.messageEn
                val messageAr = fav_order_toggle_list.messageAr
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(messageEn, activity.context!!.resources.getString(R.string.app_name), activity.context!!.resources.getString(R.string.ok), activity)
                } else {
                    Constants.showOneButtonAlertDialog(messageAr, activity.context!!.resources.getString(R.string.app_name_ar), activity.context!!.resources.getString(R.string.ok_ar), activity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // On 403, only fav_order_bool is left set, so the serviceCall made after a successful
            // token refresh sends the toggle again rather than any other request.
            if (response.code() == 403) {
                activity.retry_bool = false
                activity.order_details_bool = false
                activity.order_details_archive_bool = false
                activity.re_order_bool = false
                activity.fav_order_bool = true
                // The refresh starts only when NetworkUtil reports a connection. Offline, the
                // flags stay as just set and only a connection toast appears.
                if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    activity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (response.code() == 401) {
                // A 401 goes straight to LogoutAsyncTask, with no refresh attempt.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                // Any other unsuccessful code changes no flag and only reports that the server
                // could not be reached.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs after whichever branch above completed. The null check covers a task whose dialog
        // was never assigned.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * No response arrived at all. The toast blames the connection when NetworkUtil reports none
     * and the server otherwise. No flag changes and nothing is retried.
     */
    override fun onFailure(call: Call<FavOrderToggleList>, t: Throwable) {
        if (NetworkUtil.getConnectivityStatusString(activity.context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
