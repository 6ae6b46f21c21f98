/*
 * Handles the Retrofit reply to a make-as-favourite request sent through
 * StoreDetailsActivity.MakeAsFavApi. A successful response with a true status runs the activity's
 * StoreDetailsApi and shows the server message as a toast. A false status shows that message in a
 * one-button alert instead. HTTP errors split three ways: 403 triggers a token refresh when
 * online, 401 starts a logout, and any other code shows a server-unreachable toast. Both callbacks
 * finish by dismissing the api's customDialog when one is set.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.MakeAsFavList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MakeAsFavCallback(val activity: StoreDetailsActivity, val api: StoreDetailsActivity.MakeAsFavApi): Callback<MakeAsFavList> {
    override fun onResponse(call: Call<MakeAsFavList>, response: Response<MakeAsFavList>) {
        if (response.isSuccessful) {
            val responseData = response.body()
            // The body's status flag, not the HTTP code, chooses between the toast and the alert.
            // messageEn or messageAr is picked by the stored language preference.
            if (responseData!!.status) {

                // Runs StoreDetailsApi again once the change is accepted, before the confirmation
                // toast is shown.
                activity.StoreDetailsApi().execute()

                if (LanguagePreferences(activity.context).Language().equals("En")) {
                    Toast.makeText(activity, responseData.messageEn, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, responseData.messageAr, Toast.LENGTH_SHORT).show()
                }

            } else {
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(responseData.messageEn, activity.context!!.resources.getString(R.string.app_name), activity.context!!.resources.getString(R.string.ok), activity)
                } else {
                    Constants.showOneButtonAlertDialog(responseData.messageAr, activity.context!!.resources.getString(R.string.app_name_ar), activity.context!!.resources.getString(R.string.ok_ar), activity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // A 403 is handled as an expired token unless the device is offline. When connectivity
            // is reported as "Not connected to Internet", only the connection toast shows;
            // otherwise RefreshTokenApi runs.
            if (response.code() == 403) {
                if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                } else activity.RefreshTokenApi().execute()
            } else if (response.code() == 401) {
                // A 401 goes straight to LogoutAsyncTask with no retry.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Every branch above reaches this point, so the dialog closes whether the result became a
        // toast, an alert or another task.
        if (api.customDialog!=null)
            api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<MakeAsFavList>, t: Throwable) {
        // A transport failure shows a connection error when offline and an unreachable-server
        // toast otherwise. Nothing is retried.
        if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        Log.i("TAG", "onFailure: $t")

        if (api.customDialog!=null)
            api.customDialog!!.dismiss()
    }
}
