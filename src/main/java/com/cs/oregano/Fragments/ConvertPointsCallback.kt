/*
 * Handles the Retrofit reply to a points-conversion request from SmileLoyalityFragment, picking
 * English or Arabic text from the saved language each time. When the call succeeds with a true
 * status, it shows the server message. If the device is online, it then reloads the loyalty
 * summary and history through the fragment's SmileLoyalityApi and LoyalityHistoryApi tasks. A 403
 * marks conversion as the request to repeat and starts RefreshTokenApi, while a 401 starts
 * LogoutAsyncTask. Both callbacks finish by dismissing the calling task's customDialog.
 */
package com.cs.oregano.Fragments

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
 * The fragment supplies the dialogs, retry flags and follow-up tasks, and api is used only to
 * close its customDialog at the end.
 */
class ConvertPointsCallback(private val fragment: SmileLoyalityFragment, private val api: SmileLoyalityFragment.ConvertPointsApi) : Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful) {
            // A successful response is taken to always carry a body.
            val mLogoutList = response.body()!!

            // status is the server's own verdict on the conversion, separate from the HTTP result
            // checked above.
            if (mLogoutList.status) {
                if (fragment.customDialog1 != null) {
                    fragment.customDialog1!!.dismiss()
                }

                try {
                    // This check is case-sensitive, so a stored "en" selects the Arabic message
                    // here, while the other checks treat it as English.
                    if (LanguagePreferences(fragment.context).Language().equals("En", ignoreCase = false)) {
                        Toast.makeText(fragment.activity, mLogoutList.messageEn, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(fragment.activity, mLogoutList.messageAr, Toast.LENGTH_SHORT).show()
                    }

                    // Connectivity is judged by comparing NetworkUtil's string with a fixed text,
                    // so any other wording counts as online.
                    val Cd = NetworkUtil.getConnectivityStatusString(fragment.activity)
                    if (!Cd.equals("Not connected to Internet", ignoreCase = true)) {
                        // Both reloads start back to back so the shown points balance and history
                        // reflect the conversion.
                        fragment.SmileLoyalityApi().execute()
                        fragment.LoyalityHistoryApi().execute()
                    } else {
                        if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(fragment.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(fragment.activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                }
            } else {
                // With a false status the server's refusal message appears in a one-button alert,
                // with a title and button label in the same language.
                try {
                    if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                        Constants.showOneButtonAlertDialog(mLogoutList.messageEn, fragment.activity!!.resources.getString(R.string.app_name),
                                fragment.activity!!.resources.getString(R.string.ok), fragment.activity!!)
                    } else {
                        Constants.showOneButtonAlertDialog(mLogoutList.messageAr, fragment.activity!!.resources.getString(R.string.app_name_ar),
                                fragment.activity!!.resources.getString(R.string.ok_ar), fragment.activity!!)
                    }
                } catch (e: Exception) {
                }
            }

        } else if (response.code() == 403) {
            // Mark which request to retry once the token has been refreshed
            fragment.convert_points_bool = true
            // The other three flags are cleared so that, of the four, only the conversion flag is
            // set.
            fragment.deals_bool = false
            fragment.loyality_history_bool = false
            fragment.smile_loyality_bool = false
            try {
            // requireActivity throws IllegalStateException once the fragment is detached, and the
            // catch below absorbs it so execution still reaches the dialog dismissal.
            val Cd = NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
            if (!Cd.equals("Not connected to Internet", ignoreCase = true)) {
                fragment.RefreshTokenApi().execute()
            } else {
                if (LanguagePreferences(fragment.requireActivity()).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
            } catch (e: Exception) {
            }
        } else if (response.code() == 401) {

            try {
                // A 401 ends the session through LogoutAsyncTask rather than retrying.
                LogoutAsyncTask(fragment.requireActivity()).execute()
            } catch (e: Exception) {
            }

        } else {
            // Any other HTTP error, such as 500, gets the generic cannot-reach-server toast.
            Log.i("TAG", "onrespon: ")
            try {
                if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
            }
        }

        // This runs after every HTTP branch. customDialog1 belongs to the fragment and is closed
        // only on a true status.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Retrofit calls this when no HTTP response arrived. The message depends on whether the device
     * currently reports a connection.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        try {
            val Cd = NetworkUtil.getConnectivityStatusString(fragment.activity)
            if (Cd.equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (ex: Exception) {
        }

        // The throwable is logged for diagnosis after the user-facing toast.
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
