/*
 * Receives the deals-list reply for SmileLoyalityFragment and, on a true status, fills the
 * fragment's deal_list with a DealsRewardAdapter. Every other outcome first shows txt_deals with a
 * localized no-deals message. That covers a false status, any HTTP error and a transport failure.
 * The outcome then adds its own handling: an alert with the server message, a token refresh
 * flagged by deals_bool on 403, logout on 401, or a connection or server toast. Both callbacks end
 * by dismissing the calling task's customDialog.
 */
package com.cs.oregano.Fragments

import android.util.Log
import android.view.View
import android.widget.Toast
import com.cs.oregano.Adapter.DealsRewardAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.DealList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment supplies the list, placeholder text and retry flags, and api is used only to close
 * its customDialog.
 */
class DealsCallback(private val fragment: SmileLoyalityFragment, private val api: SmileLoyalityFragment.DealsApi) : Callback<DealList> {
    override fun onResponse(call: Call<DealList>, response: Response<DealList>) {
        if (response.isSuccessful) {
            // A successful response is taken to always carry a body.
            val mDealList = response.body()!!
            if (mDealList.status) {
                // Assigning a new adapter replaces any earlier one, so a reload shows only the
                // latest data list.
                val mAdpater = DealsRewardAdapter(fragment.activity!!, mDealList.data, fragment.activity!!)
                fragment.deal_list.adapter = mAdpater
                // The fragment's customDialog1 is closed only when deals load successfully.
                if (fragment.customDialog1 != null) {
                    fragment.customDialog1!!.dismiss()
                }
            } else {

                // With a false status, the placeholder becomes visible while deal_list keeps
                // whatever adapter it already had.
                fragment.txt_deals.visibility = View.VISIBLE
                // This check is case-sensitive, unlike the ignoreCase = true checks that follow,
                // so "en" gets the Arabic placeholder.
                if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = false)) {
                    fragment.txt_deals.text = "" + fragment.resources.getString(R.string.no_deals_available_for_now)
                } else {
                    fragment.txt_deals.text = "" + fragment.resources.getString(R.string.no_deals_available_for_now_ar)
                }

                // The server's message is also shown in a one-button alert, with a title and
                // button label in the matching language.
                if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(mDealList.messageEn, fragment.activity!!.resources.getString(R.string.app_name),
                            fragment.activity!!.resources.getString(R.string.ok), fragment.activity!!)
                } else {
                    Constants.showOneButtonAlertDialog(mDealList.messageAr, fragment.activity!!.resources.getString(R.string.app_name_ar),
                            fragment.activity!!.resources.getString(R.string.ok_ar), fragment.activity!!)
                }
            }
        } else {

            // The placeholder is set before the status code is examined, so even a 403 that will
            // be retried shows the no-deals text meanwhile.
            fragment.txt_deals.visibility = View.VISIBLE
            if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = false)) {
                fragment.txt_deals.text = "" + fragment.resources.getString(R.string.no_deals_available_for_now)
            } else {
                fragment.txt_deals.text = "" + fragment.resources.getString(R.string.no_deals_available_for_now_ar)
            }
            if (response.code() == 403) {
                // Mark which request to retry once the token has been refreshed
                fragment.convert_points_bool = false
                // Only the deals flag is set, which marks this request as the one to repeat after
                // RefreshTokenApi.
                fragment.deals_bool = true
                fragment.loyality_history_bool = false
                fragment.smile_loyality_bool = false
                // A fixed-string comparison decides connectivity, and any other wording is treated
                // as online.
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
            } else if (response.code() == 401) {

                // A 401 logs the user out instead of retrying.
                LogoutAsyncTask(fragment.requireActivity()).execute()

            } else {
                // Other HTTP errors, such as 500, fall through to the generic cannot-reach-server
                // toast.
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }

        }

        // This runs after every branch of the response handling, closing the progress dialog owned
        // by the calling task.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Retrofit calls this when no HTTP response arrived, and the placeholder is shown in that case
     * as well.
     */
    override fun onFailure(call: Call<DealList>, t: Throwable) {

        fragment.txt_deals.visibility = View.VISIBLE
        if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = false)) {
            fragment.txt_deals.text = "" + fragment.resources.getString(R.string.no_deals_available_for_now)
        } else {
            fragment.txt_deals.text = "" + fragment.resources.getString(R.string.no_deals_available_for_now_ar)
        }

        // The toast distinguishes a device reported offline from a server that could not be
        // reached.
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

        // The throwable is logged after the user-facing message.
        Log.i("TAG", "onFailure: $t")

        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
