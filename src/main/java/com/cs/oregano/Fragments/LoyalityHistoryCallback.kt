/*
 * Handles the reply to one page of the loyalty history request made through
 * SmileLoyalityFragment.LoyalityHistoryApi, writing results straight into the fragment's fields.
 * Rows of a successful page become LoyalityHistorySearchList items appended to
 * fragment.loyality_history_list, which keeps growing across pages, and the RecyclerView then gets
 * a fresh adapter over the whole list. Unless an exception interrupts it, each outcome shows the
 * list layout when that list has rows and the localized empty message otherwise. A 403 reply
 * starts a token refresh, a 401 reply starts logout, and both callbacks end by dismissing the
 * progress dialog.
 */
package com.cs.oregano.Fragments

import android.util.Log
import android.view.View
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoyalityHistoryList
import com.cs.oregano.Models.LoyalityHistorySearchList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.rac.Adapters.LoyalityHistoryAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the fragment whose views and lists it updates and the LoyalityHistoryApi whose
 * customDialog it closes; it keeps no state of its own.
 */
class LoyalityHistoryCallback(private val fragment: SmileLoyalityFragment,
                              private val loyalityHistoryApi: SmileLoyalityFragment.LoyalityHistoryApi) : Callback<LoyalityHistoryList> {
    override fun onResponse(call: Call<LoyalityHistoryList>, response: Response<LoyalityHistoryList>) {
        if (response.isSuccessful) {
            val loyality_history: LoyalityHistoryList = response.body()!!
            // Any exception in this block, such as a null field hit by !!, is caught and ignored:
            // rows added before it stay in the list, the UI updates after it are skipped, and the
            // dialog is still dismissed below.
            try {
                if (loyality_history.status) {
                    // Copies rows in server order; expiryDate, createdOn and operation must be
                    // non-null, while invoiceNo, points and havingPoint are copied as given.
                    for (i in 0 until loyality_history.data!!.size) {
                        val history = LoyalityHistorySearchList()
                        history.invoice_no = (loyality_history.data!![i]!!.invoiceNo)
                        history.expiry_date = (loyality_history.data!![i]!!.expiryDate!!)
                        history.created_on = (loyality_history.data!![i]!!.createdOn!!)
                        history.loyality_points = (loyality_history.data!![i]!!.points)
                        history.having_points = (loyality_history.data!![i]!!.havingPoint)
                        history.operation = (loyality_history.data!![i]!!.operation!!)
                        fragment.loyality_history_list.add(history)
                    }
                    // Targets the position ten rows before the end of the accumulated list, so
                    // with 25 rows loaded it scrolls to position 15.
                    fragment.history_list.layoutManager!!.scrollToPosition(fragment.loyality_history_list.size - 10)
                    // The total row count is read from the first row of this page. An empty data
                    // list keeps the previous count.
                    fragment.no_of_rows = loyality_history.data!!.getOrNull(0)?.totalRows ?: fragment.no_of_rows
                    // A new adapter over the whole accumulated list is built for every page, so
                    // fragment.mhistoryadapter always refers to the adapter currently attached.
                    fragment.mhistoryadapter = LoyalityHistoryAdapter(fragment.requireActivity(), fragment.loyality_history_list)
                    fragment.history_list.adapter = fragment.mhistoryadapter

                    // Tests the accumulated list, not this page, so if earlier pages loaded rows,
                    // an empty page still leaves the list visible.
                    if (fragment.loyality_history_list.size != 0) {
                        fragment.history_list_layout.visibility = View.VISIBLE
                        fragment.txt_deals.visibility = View.GONE
                    } else {
                        fragment.history_list_layout.visibility = View.GONE
                        fragment.txt_deals.visibility = View.VISIBLE
                        // Only the exact string "En" selects English here; any other value,
                        // including a different letter case, shows the Arabic string.
                        if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                            fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found)
                        } else {
                            fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found_ar)
                        }
                    }
                } else {
                    // Status false uses the same visibility rule, so rows that are already loaded
                    // stay on screen.
                    if (fragment.loyality_history_list.size != 0) {
                        fragment.history_list_layout.visibility = View.VISIBLE
                        fragment.txt_deals.visibility = View.GONE
                    } else {
                        fragment.history_list_layout.visibility = View.GONE
                        fragment.txt_deals.visibility = View.VISIBLE
                        if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                            fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found)
                        } else {
                            fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found_ar)
                        }
                    }
                    // The server's message appears in a one-button dialog only when no rows have
                    // been loaded; otherwise a false status changes nothing visible.
                    if (fragment.loyality_history_list.size == 0) {
                        if (LanguagePreferences(fragment.activity).Language().equals("En", true))
                            Constants.showOneButtonAlertDialog(loyality_history.messageEn,
                                    fragment.resources.getString(R.string.app_name),
                                    fragment.resources.getString(R.string.ok), fragment.requireActivity())
                        else {
                            Constants.showOneButtonAlertDialog(loyality_history.messageAr,
                                    fragment.resources.getString(R.string.app_name_ar),
                                    fragment.resources.getString(R.string.ok_ar), fragment.requireActivity())
                        }
                    }

                }
            } catch (e: Exception) {

            }
        } else {
            // Non-2xx reply: the list or the empty message is set first, then the status code
            // picks the follow-up.
            try {
                if (fragment.loyality_history_list.size != 0) {
                    fragment.history_list_layout.visibility = View.VISIBLE
                    fragment.txt_deals.visibility = View.GONE
                } else {
                    fragment.history_list_layout.visibility = View.GONE
                    fragment.txt_deals.visibility = View.VISIBLE
                    if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                        fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found)
                    } else {
                        fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found_ar)
                    }
                }
                // On 403, the token is refreshed. SmileLoyalityRefreshTokenCallback calls
                // fragment.serviceCall() after saving the new tokens, so these flags are set
                // first.
                if (response.code() == 403) {
                    // Of the four flags, only loyality_history_bool is set true.
                    fragment.convert_points_bool = false
                    fragment.deals_bool = false
                    fragment.loyality_history_bool = true
                    fragment.smile_loyality_bool = false
                    // The refresh runs unless NetworkUtil reports the "Not connected to Internet"
                    // text (case ignored); with no connection only a toast is shown and nothing is
                    // retried.
                    if (!NetworkUtil.getConnectivityStatusString(fragment.requireActivity()).equals("Not connected to Internet", true)) {
                        fragment.RefreshTokenApi().execute()
                    } else {
                        if (LanguagePreferences(fragment.requireActivity()).Language().equals("En", true))
                            Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        else {
                            Toast.makeText(fragment.requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (response.code() == 401) {
                    // 401 starts LogoutAsyncTask with no refresh or retry.
                    LogoutAsyncTask(fragment.requireActivity()).execute()
                } else {
                    // Any other code shows a cannot-reach-server toast and nothing is retried.
                    Log.i("TAG", "onrespon: ")
                    if (LanguagePreferences(fragment.activity).Language().equals("En", true))
                        Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    else {
                        Toast.makeText(fragment.activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {

            }
        }
        // Runs after either branch, even when an exception was caught, and does nothing if
        // customDialog is null.
        loyalityHistoryApi.customDialog?.dismiss()

    }

    /**
     * Called by Retrofit when the call fails without a usable response; it sets the same
     * list-or-empty-message state and explains the failure with a toast.
     */
    override fun onFailure(call: Call<LoyalityHistoryList>, t: Throwable) {
        try {
            if (fragment.loyality_history_list.size != 0) {
                fragment.history_list_layout.visibility = View.VISIBLE
                fragment.txt_deals.visibility = View.GONE
            } else {
                fragment.history_list_layout.visibility = View.GONE
                fragment.txt_deals.visibility = View.VISIBLE
                if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                    fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found)
                } else {
                    fragment.txt_deals.text = ""+fragment.resources.getString(R.string.no_record_found_ar)
                }
            }
            // The connectivity text picks the toast: no connection gives the connection-error
            // message, and anything else gives the cannot-reach-server message.
            if (NetworkUtil.getConnectivityStatusString(fragment.activity).equals("Not connected to Internet", true)) {
                if (LanguagePreferences(fragment.activity).Language().equals("En", true))
                    Toast.makeText(fragment.activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else {
                if (LanguagePreferences(fragment.activity).Language().equals("En", true))
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {

        }
        Log.i("TAG", "onFailure: $t")
        // Dismissal comes after the try, so it also happens when the UI updates throw.
        loyalityHistoryApi.customDialog?.dismiss()
    }
}
