/*
 * Handles the reply to the PopupSwipe request. A successful reply with status true needs no
 * action, and only a status false reply shows the server's message in a one-button dialog. Failed
 * HTTP replies are split by code: 403 resets three MainActivity flags and starts RefreshTokenApi
 * when online, 401 starts LogoutAsyncTask, and any other code shows a server-unreachable toast.
 * onFailure covers requests that got no reply, and both callbacks end by dismissing the api
 * object's progress dialog.
 */
package com.cs.oregano

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Models.PopupSwipeList
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the activity for context, language lookups and follow-up calls. The PopupSwipe instance is
 * used here only to reach its customDialog.
 */
class PopupSwipeCallback(private val activity: MainActivity,val api: MainActivity.PopupSwipe) : Callback<PopupSwipeList> {

    override fun onResponse(call: Call<PopupSwipeList>, response: Response<PopupSwipeList>) {

        if (response.isSuccessful) {
            // Nothing is shown for status true. The body's message fields are read only when the
            // server flags a failure.
            if (!response.body()!!.status) {
                val messageEn = response.body()!!.messageEn
                // The language choice picks the message text and also the dialog's title and
                // button strings. An Arabic user therefore sees messageAr together with the Arabic
                // app name and OK label.
                if (LanguagePreferences(activity.context).Language().equals("En",true)) {


                    Constants.showOneButtonAlertDialog(
                        messageEn,
                        activity.context!!.resources.getString(R.string.app_name),
                        activity.context!!.resources.getString(R.string.ok),
                        activity
                    )

                } else {
                    val messageAr = response.body()!!.messageAr

                    Constants.showOneButtonAlertDialog(
                        messageAr,
                        activity.context!!.resources.getString(R.string.app_name_ar),
                        activity.context!!.resources.getString(R.string.ok_ar),
                        activity
                    )

                }

            }
        } else {
            try {
                Log.i("TAG", "onrespon: ")
                // A 403 is answered with a token refresh, not a logout. All three flags are
                // cleared first, because MainRefreshTokenCallback calls activity.serviceCall() after
                // storing the new tokens. ProfileApiCallback instead sets profile_bool true.
                if (response.code() == 403) {

                    activity.dashboard_bool = false
                    activity.dashboardUpdateCount_bool = false
                    activity.profile_bool = false


                    // The flags are reset even when the device is offline. In that case no refresh
                    // starts and only the connection toast appears.
                    if (!NetworkUtil.getConnectivityStatusString(activity).equals(
                            "Not connected to Internet",
                            true
                        )
                    ) {
                        activity.RefreshTokenApi().execute()

                    } else {
                        if (LanguagePreferences(activity).Language().equals("En",true)) {
                            Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                } else if (response.code() == 401) {
                    // A 401 ends the session through LogoutAsyncTask instead of trying a refresh.
                    LogoutAsyncTask(activity).execute()
                } else {
                    Log.i("TAG", "onrespon: ")
                    if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                        Toast.makeText(
                            activity,
                            activity.context!!.resources.getString(R.string.cannot_reach_server),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }

            } catch (ex: Exception) {

            }

        }
        // The dismiss has its own try, so an exception while closing the dialog does not propagate
        // out of onResponse.
        try {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        } catch (ex: Exception) {

        }

    }

    override fun onFailure(call: Call<PopupSwipeList>, t: Throwable) {

        if (activity != null) {

            // Offline and server-unreachable cases get different toasts. The Throwable t is used
            // only in the log line below and is never shown to the user.
            if (NetworkUtil.getConnectivityStatusString(activity).equals(
                    "Not connected to Internet",
                    true
                )
            ) {

                if (LanguagePreferences(activity.context).Language().equals("En",true)) {
                    Toast.makeText(activity, activity.context!!.resources.getString(R.string.str_connection_error), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }

            } else {
                if (LanguagePreferences(activity.context).Language().equals("En",true)) {

                    Toast.makeText(activity, activity.context!!.resources.getString(R.string.cannot_reach_server), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }

            }
        }

        Log.i("TAG", "onFailure: $t")

        // The dialog is dismissed here as well, because Retrofit calls onFailure instead of
        // onResponse when the request fails.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }

    }
}
