/*
 * Processes the dashboard response for HomeFragment. On success with a true status, it may show a
 * non-cancellable update prompt, caches the dashboard data and the first result's banner lists in
 * Constants and on the fragment, advances fragment.action, and then calls fragment.ServiceCall. A
 * false status shows a one-button alert. HTTP 403 sets dash_details_bool and starts a token
 * refresh when online, 401 starts a logout task, and other codes show a toast. Each outcome ends
 * by dismissing the DashboardDetails customDialog if it is present.
 */
package com.cs.oregano.Fragments

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The details object is used only for its customDialog; all UI state is read from and written to
 * the fragment.
 */
class DashboardDetailsCallback(private val fragment: HomeFragment, private val details: HomeFragment.DashboardDetails) : Callback<DashboardList?> {
    override fun onResponse(call: Call<DashboardList?>, response: Response<DashboardList?>) {
        Log.i("TAG", "ondashResponse: " + response.body())
        if (response.isSuccessful) {
            val `object` = response.body()
            if (`object`!!.status) {
                try {
                    // A null data or updateInfo throws here, and the outer catch then skips all
                    // caching, the action update and ServiceCall for this response.
                    if (`object`.data!!.updateInfo!!.size != 0) {
                        // Only the first updateInfo entry is checked, and only severity 1 shows
                        // the prompt; other values fall through to caching.
                        if (`object`.data!!.updateInfo!![0].severity == 1) {
                            if (fragment.activity != null) {
                                fragment.app_version_layout.visibility = View.VISIBLE
                                val myDialog = AlertDialog.Builder(fragment.activity)
                                val inflater = fragment.layoutInflater
                                val layout: Int
                                layout = if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                                    R.layout.app_version_popup
                                } else {
                                    R.layout.app_version_popup_arabic
                                }
                                val dialogView = inflater.inflate(layout, null)
                                myDialog.setView(dialogView)
                                // Because the prompt cannot be cancelled, it closes only through
                                // the update_now click.
                                myDialog.setCancelable(false)
                                val update_now_tv = dialogView.findViewById<TextView>(R.id.update_now)
                                val dialog = myDialog.create()
                                dialog.show()
                                update_now_tv.setOnClickListener { v: View? ->
                                    dialog.dismiss()
                                    // Opens the store listing for this package through the market
                                    // URI scheme after the dialog has been dismissed.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cs.oregano"))
                                    fragment.startActivity(intent)
                                }
                                val lp = WindowManager.LayoutParams()
                                val window = dialog.window
                                // A transparent window background lets the inflated popup layout
                                // draw its own shape.
                                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                lp.copyFrom(window.attributes)
                                val display = fragment.activity!!.windowManager.defaultDisplay
                                val size = Point()
                                display.getSize(size)
                                val width = size.x
                                // The dialog is sized to 85% of the display width, so a 1080 px
                                // wide screen gives 918 px, with height wrapping the content.
                                lp.width = (width * 0.85).toInt()
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                                window.attributes = lp
                            }
                        }
                    }
                    // The dashboard data is cached only while action is 0, and this check happens
                    // before action is advanced below.
                    if (fragment.action == 0) {
                        Constants.setDashboardList(`object`.data)
                    }
                    // Each banner list is read inside its own try, so a missing list leaves that
                    // fragment field unchanged without stopping the others.
                    try {
                        if (`object`.data!!.result!!.size != 0) {
                            if (`object`.data!!.result != null) {
                                // Only the first result entry's lists are used, both here and for
                                // the secondary and stories banners.
                                Constants.setBannerList(`object`.data!!.result!![0].banners!!)
                                fragment.bannerlist = `object`.data!!.result!![0].banners!!
                            }
                        }
                    } catch (ignored: Exception) {
                    }

                    try {
                        if (`object`.data!!.result!![0].secondryBanners!!.size != 0) {
                            Constants.setSecondarybannerList((`object`.data!!.result!![0].secondryBanners)!!)
                            fragment.secondarybannerlist = `object`.data!!.result!![0].secondryBanners!!
                        }
                    } catch (ignored: Exception) {
                    }

                    try {
                        if (`object`.data!!.result!![0].storiesBanners!!.size != 0) {
                            Constants.setStoriesbannerList((`object`.data!!.result!![0].storiesBanners)!!)
                            fragment.StoriesBannersList = `object`.data!!.result!![0].storiesBanners!!
                        }
                    } catch (ignored: Exception) {
                    }

                    try {
                        // These log lines are for diagnostics only; a null list throws, and the
                        // exception is swallowed.
                        Log.d("TAG", "bannerlistsize: " + fragment.bannerlist!!.size)
                        Log.d("TAG", "secondarybannerlistsize: " + fragment.secondarybannerlist!!.size)
                        Log.d("TAG", "StoriesBannersListsize: " + fragment.StoriesBannersList!!.size)
                        Log.d("TAG", "PopUpBannersListsize: " + `object`.data!!.result!![0].popups!!.size)
                    } catch (ignored: Exception) {
                    }

                    // Action 3 becomes 0 and 0 becomes -1, while any other value is left
                    // unchanged. For example, a response at action 0 caches the data and sets -1,
                    // so later responses skip the caching step.
                    if (fragment.action == 3) {
                        fragment.action = 0
                    } else if (fragment.action == 0) {
                        fragment.action = -1
                    }
                    // This call is reached only if nothing above threw outside the inner try
                    // blocks.
                    fragment.ServiceCall(fragment.activity!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    if (LanguagePreferences(fragment.context).Language().equals("En", ignoreCase = true)) Constants.showOneButtonAlertDialog(`object`.messageEn, fragment.requireContext().resources.getString(R.string.app_name), fragment.requireContext().resources.getString(R.string.ok), fragment.activity!!)
                    else Constants.showOneButtonAlertDialog(`object`.messageAr, fragment.requireContext().resources.getString(R.string.app_name_ar), fragment.requireContext().resources.getString(R.string.ok_ar), fragment.activity!!)
                } catch (ignored: Exception) {
                }
            }
        } else {
            Log.i("TAG", "onrespon: " + response.body())
            try {
                // On 403, dash_details_bool is set first and RefreshTokenApi runs when online;
                // when offline, only a connection-error toast appears.
                if (response.code() == 403) {
                    fragment.dash_details_bool = true
                    if (!NetworkUtil.getConnectivityStatusString(fragment.requireActivity()).equals("Not connected to Internet", ignoreCase = true)) {
                        fragment.RefreshTokenApi().execute()
                    } else {
                        if (LanguagePreferences(fragment.requireActivity()).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(fragment.requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (response.code() == 401) {
                    // On 401, LogoutAsyncTask takes over and no toast is shown.
                    LogoutAsyncTask(fragment.requireActivity()).execute()
                } else {
                    Log.i("TAG", "onrespon1: $response")
                    // Other error codes show a toast only while the fragment is still attached to
                    // an activity.
                    if (fragment.activity != null) {
                        if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(fragment.activity, BasicApplication.context!!.resources.getString(R.string.cannot_reach_server), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(fragment.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // This runs after every onResponse branch, and any exception raised while dismissing is
        // swallowed.
        try {
            if (details.customDialog != null) details.customDialog!!.dismiss()
        } catch (ignored: Exception) {
        }
    }

    override fun onFailure(call: Call<DashboardList?>, t: Throwable) {
        try {
            // When the fragment has no activity, nothing is shown and the method only logs and
            // dismisses the dialog.
            if (fragment.activity != null) {
                // Uses the same exact offline-text comparison as the 403 branch to choose between
                // the connection-error and server-unreachable messages.
                if (NetworkUtil.getConnectivityStatusString(fragment.activity).equals("Not connected to Internet", ignoreCase = true)) {
                    if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) Toast.makeText(fragment.activity, fragment.requireContext().resources.getString(R.string.str_connection_error), Toast.LENGTH_SHORT).show()
                    else Toast.makeText(fragment.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                } else {
                    if (LanguagePreferences(fragment.activity).Language().equals("En", ignoreCase = true)) Toast.makeText(fragment.activity, fragment.requireContext().resources.getString(R.string.cannot_reach_server), Toast.LENGTH_SHORT).show()
                    else Toast.makeText(fragment.activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (ignored: Exception) {
        }
        Log.i("TAG", "onFailuredashboard: $t")
        if (details.customDialog != null) details.customDialog!!.dismiss()
    }
}
