/*
 * Handles the answer to the payment retry for the order on OrderDetailsActivity. A true status
 * clears the retry flag, reloads the order and toasts the server's message, while a false status
 * shows that message in an alert. A 403 makes the retry the only pending request and starts
 * RefreshTokenApi, whose callback stores new tokens and calls serviceCall. A 401 goes to
 * LogoutAsyncTask, and other codes and failed calls show toasts. The task's progress dialog is
 * closed at the end of each handler.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for retrying the recurring payment of the order on screen. The response uses
 * the LogoutList model, and only its status and messages are read.
 */
class OrderDetailsRetryPaymentCallback(
    private val activity: OrderDetailsActivity,
    private val api: OrderDetailsActivity.RetryApi
) : Callback<LogoutList> {

    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful) {
            // The body is required here, because a null one makes !! throw before the progress
            // dialog is closed.
            val retry_list = response.body()!!
            if (retry_list.status) {
                // Clearing the flag stops serviceCall from sending the payment again later.
                activity.retry_bool = false
                // On success, the order is reloaded from the endpoint isarchive selects, so the
                // screen shows the new payment state.
                if (activity.isarchive) {
                    activity.OrderdetailsarchiveApi().execute()
                } else {
                    activity.OrderdetailsApi().execute()
                }
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity.context, retry_list.messageEn, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, retry_list.messageAr, Toast.LENGTH_SHORT).show()
                }
            } else {
                // A false status means the server refused the retry. Its message is shown in a
                // one-button alert, and retry_bool keeps whatever value it had.
                val messageEn = retry_list.messageEn
                val messageAr = retry_list.messageAr
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(messageEn, activity.context.resources.getString(R.string.app_name), activity.context.resources.getString(R.string.ok), activity)
                } else {
                    Constants.showOneButtonAlertDialog(messageAr, activity.context.resources.getString(R.string.app_name_ar), activity.context.resources.getString(R.string.ok_ar), activity)
                }
            }
        } else {
            // A 403 marks the payment retry as the pending request, with the other flags cleared,
            // before the token refresh is attempted.
            if (response.code() == 403) {
                activity.retry_bool = true
                activity.order_details_bool = false
                activity.order_details_archive_bool = false
                activity.re_order_bool = false
                activity.fav_order_bool = false
                // The refresh starts only when NetworkUtil reports a connection. Offline,
                // retry_bool stays true and just a connection toast appears.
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
                // A 401 goes to LogoutAsyncTask without trying a refresh.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                // Any other unsuccessful code leaves the flags unchanged and only reports that the
                // server could not be reached.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs after whichever branch handled the response. The null check covers a task with no
        // dialog.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * No response arrived. The toast names a missing connection if NetworkUtil reports none, and
     * an unreachable server otherwise. retry_bool is left untouched and no new attempt starts.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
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
