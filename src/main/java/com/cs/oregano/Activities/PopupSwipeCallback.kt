/*
 * Handles the Retrofit reply for the PopupSwipe task passed in, which DashboardDetailsCallback
 * starts after opening a matched banner. A successful reply with status true has no effect here
 * beyond closing the dialog. Status false shows the server's message in an alert. Error codes and
 * failures are handled the same way as in the dashboard callback, and each completed path ends by
 * dismissing the PopupSwipe task's customDialog.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.PopupSwipeList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PopupSwipeCallback : Callback<PopupSwipeList> {
    private var activity:ManualLocationActivity
    private var swipe:ManualLocationActivity.PopupSwipe
    constructor(activity: ManualLocationActivity,swipe: ManualLocationActivity.PopupSwipe){
        this.activity=activity;
        this.swipe=swipe;
    }
    override fun onResponse(call: Call<PopupSwipeList>, response: Response<PopupSwipeList>) {
        if (response.isSuccessful) {
            val responseModel = response.body()
            // A missing body makes !! throw NullPointerException. Nothing here catches it, so the
            // dismiss at the end is skipped in that case.
            if (!responseModel!!.status) {
                val error_msg_en = responseModel.messageEn
                if (LanguagePreferences((activity)).Language().equals("En", ignoreCase = true)) {
                    //show error msg in alert dialog
                    Constants.showOneButtonAlertDialog(error_msg_en,
                        activity.resources.getString(R.string.app_name),
                        activity.resources.getString(R.string.ok), activity
                    )
                } else {
                    //show arabic msg in alert dialog
                    Constants.showOneButtonAlertDialog(
                        responseModel.messageAr,
                        activity.resources.getString(R.string.app_name_ar),
                        activity.resources.getString(R.string.ok_ar),
                        activity
                    )
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            if (response.code() == 403) {
                // Sets dashboard_bool to false before any refresh. DashboardDetailsCallback sets
                // it to true on its own 403.
                activity.dashboard_bool = false
                if (!NetworkUtil.getConnectivityStatusString(activity!!).equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    // call refresh token api
                    activity.RefreshTokenApi().execute()
                } else {
                    // With no connection, the refresh is skipped and only a toast is shown, but
                    // the flag above has already been changed.
                    if (LanguagePreferences((activity)).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else if (response.code() == 401) {
                // A 401 starts LogoutAsyncTask and shows nothing here.
                val asyncTask = LogoutAsyncTask(activity!!)
                asyncTask.execute()
            } else {
                // Every other non-2xx status shows the cannot-reach-server toast.
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences((activity)).Language().equals("En", ignoreCase = true)) {
                    if (activity != null) Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.cannot_reach_server),
                        Toast.LENGTH_SHORT
                    ).show()
                } else  //show arabic msg in toast
                    Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                        .show()
            }
        }
        // Reached after every branch of a handled response. This dismiss has no try around it.
        if (swipe.customDialog != null) (swipe.customDialog!!.dismiss())
    }

    override fun onFailure(call: Call<PopupSwipeList>, t: Throwable) {
        // The same connectivity test as in the dashboard callback decides between the connection
        // error and cannot-reach-server toasts.
        if (NetworkUtil.getConnectivityStatusString(activity!!).equals(
                "Not connected to Internet",
                ignoreCase = true
            )
        ) {
            if (LanguagePreferences(activity).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) Toast.makeText(
                activity,
                activity.resources.getString(R.string.str_connection_error),
                Toast.LENGTH_SHORT
            ).show() else Toast.makeText(
                activity,
                R.string.str_connection_error_ar,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            if (LanguagePreferences(activity).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) Toast.makeText(
                activity,
                activity.resources.getString(R.string.cannot_reach_server),
                Toast.LENGTH_SHORT
            ).show() else  //show arabic msg in toast
                Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        Log.i("TAG", "onFailure: $t")

        // Closes the progress dialog after the toast and the log, so it disappears on failure too.
        if (swipe.customDialog!=null)
            swipe.customDialog!!.dismiss()

    }
}
