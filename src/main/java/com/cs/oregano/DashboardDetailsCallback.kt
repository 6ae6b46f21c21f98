/*
 * Handles the Retrofit reply to the dashboard request for MainActivity, working only through the
 * activity instance it is given and that activity's static state. When the HTTP call succeeds and
 * the body's status is true, it may pass the first result's popups to the activity and show or
 * hide the swipe layout; this happens only while the static MainActivity.popupcall flag is set. It
 * then updates the cart entry of the static bottom navigation from the count stored in
 * LanguagePreferences. A false status shows the server message in a one-button dialog. A 403 sets
 * three activity flags and starts a token refresh when the device is online, a 401 starts a
 * logout, and any other code or a transport failure shows an English or Arabic toast.
 */
package com.cs.oregano

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Most paths reach the activity with !!, so a null activity throws there; only onFailure and the
 * generic error branch check for null first.
 */
internal class DashboardDetailsCallback : Callback<DashboardList>{

    private var mainActivity: MainActivity? = null

    constructor(mainActivity: MainActivity?) {
        this.mainActivity = mainActivity
    }


    @SuppressLint("ResourceType")
    override fun onResponse(call: Call<DashboardList>, response: Response<DashboardList>?) {
        Log.i("TAG", "MainActivityDashboardDetailsonResponse: $response")
        // A null response throws here. isSuccessful covers HTTP 2xx, and the body's own status
        // flag then separates a usable payload from a server-side rejection.
        if (response!!.isSuccessful) {
            if (response.body()!!.status ==  true) {
                // This log forces data and result with !!, so a body without them throws before
                // the try block and is not caught by it.
                Log.d("TAG", "MainActivityStatus: "+response.body()!!.data!!.result!!.size)
                try
                {
                    // popupcall is a one-shot static flag. It is cleared before the popups are
                    // handled, so later dashboard replies skip this block until something sets it
                    // true again.
                    if (MainActivity.popupcall) {

                        Log.d("TAG", "popupcal: "+MainActivity.popupcall)


                        MainActivity.popupcall = false

                        Log.d("TAG", "popupcal: "+MainActivity.popupcall)

                        // Only the first result entry's popups are used. An empty result list
                        // or missing popups hides the layout.
                        if(response.body()!!.data!!.result!!.getOrNull(0)?.popups.isNullOrEmpty())
                        {
                            mainActivity!!.swipe_layout.visibility = View.GONE
                        }
                        else
                        {
                            // popUps is assigned before setdata() is called, and the layout is
                            // made visible at the same time.
                            mainActivity!!.popUps = response.body()!!.data!!.result!![0].popups!!

                            Log.d("TAG", "popupcallListSize: ${response.body()!!.data!!.result!![0].popups!!.size}")


                            mainActivity!!.swipe_layout.visibility = View.VISIBLE
                            mainActivity!!.setdata()



                        }

                    }


                    // The badge is updated only when cartDetails is present. Its number comes from
                    // LanguagePreferences.Totalcount(), not from this reply, so it shows whatever
                    // was last stored there.
                    if(response.body()!!.data!!.cartDetails != null)
                    {
                        Log.i("TAG", "bottomcartcount: "+ LanguagePreferences(mainActivity!!.context).Totalcount())


                        val menu = MainActivity.navigation!!.getMenu()
                        // The cart entry is at menu index 2 when the language is exactly "Ar" and
                        // at index 1 otherwise. This comparison is case-sensitive, unlike the "En"
                        // checks in the error branches, so a stored "ar" takes the index 1 branch.
                        if (LanguagePreferences(mainActivity!!.context).Language().equals("Ar")) {
                            // A non-zero count shows a red badge with that number and the cart
                            // title; a zero count removes the badge and uses the order title. For
                            // example, a count of 3 gives a badge reading 3, and a count of 0
                            // gives no badge.
                            if (LanguagePreferences(mainActivity!!.context).Totalcount() != 0) {
                                    val itemCart = menu!!.getItem(2)
                                    itemCart.setIcon(R.drawable.b_order)
                                    if (LanguagePreferences(mainActivity!!.context).Language().equals("En")) {
                                        itemCart.title = mainActivity!!.resources.getString(R.string.cart)
                                    } else {
                                        itemCart.title = mainActivity!!.resources.getString(R.string.cart_ar)
                                    }
                                // getOrCreateBadge returns the existing badge for the item id, so
                                // repeated replies update one badge instead of adding new ones.
                                val badge = MainActivity.navigation!!.getOrCreateBadge(itemCart.itemId)
                                badge.setVisible(true)
                                badge.number = LanguagePreferences(mainActivity!!.context).Totalcount()!!
                                badge.backgroundColor = mainActivity!!.resources.getColor(R.color.red)
                            } else {
                                val itemCart = menu!!.getItem(2)
                                MainActivity.navigation!!.removeBadge(itemCart.itemId)
                                itemCart.setIcon(R.drawable.b_order)
                                if (LanguagePreferences(mainActivity!!.context).Language().equals("En")) {
                                    itemCart.title = mainActivity!!.resources.getString(R.string.order)
                                } else {
                                    itemCart.title = mainActivity!!.resources.getString(R.string.order_ar)
                                }
                            }
                        } else {
                            // Same cart and order handling as above, but on menu index 1.
                            if (LanguagePreferences(mainActivity!!.context).Totalcount() != 0) {
                                val itemCart = menu!!.getItem(1)
                                itemCart.setIcon(R.drawable.b_order)
                                if (LanguagePreferences(mainActivity!!.context).Language().equals("En")) {
                                    itemCart.title = mainActivity!!.resources.getString(R.string.cart)
                                } else {
                                    itemCart.title = mainActivity!!.resources.getString(R.string.cart_ar)
                                }
                                val badge = MainActivity.navigation!!.getOrCreateBadge(itemCart.itemId)
                                badge.setVisible(true)
                                badge.number = LanguagePreferences(mainActivity!!.context).Totalcount()!!
                                badge.backgroundColor = mainActivity!!.resources.getColor(R.color.red)
                            } else {
                                val itemCart = menu!!.getItem(1)
                                MainActivity.navigation!!.removeBadge(itemCart.itemId)
                                itemCart.setIcon(R.drawable.b_order)
                                if (LanguagePreferences(mainActivity!!.context).Language().equals("En")) {
                                    itemCart.title = mainActivity!!.resources.getString(R.string.order)
                                } else {
                                    itemCart.title = mainActivity!!.resources.getString(R.string.order_ar)
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // This rejection path is outside the try block, so a null body or null activity
                // here throws. The message, title and OK text all follow the chosen language.
                if (LanguagePreferences(mainActivity!!.context).Language().equals("En", ignoreCase = true)) {

                    Constants.showOneButtonAlertDialog(response.body()!!.messageEn, mainActivity!!.context!!.resources.getString(R.string.app_name), mainActivity!!.context!!.resources!!.getString(R.string.ok), mainActivity!!)
                } else {

                    Constants.showOneButtonAlertDialog(response.body()!!.messageAr, mainActivity!!.context!!.resources.getString(R.string.app_name_ar), mainActivity!!.context!!.resources!!.getString(R.string.ok_ar), mainActivity!!)
                }
            }
        }else {
            Log.i("TAG", "onrespon: ")

            if (response!!.code() == 403) {

                // These flags mark the dashboard call as the one that got the 403. They are set
                // before RefreshTokenApi is started.
                mainActivity!!.dashboard_bool = true
                mainActivity!!.dashboardUpdateCount_bool = false
                mainActivity!!.profile_bool = false
                // The refresh starts only when NetworkUtil does not report "Not connected to
                // Internet"; otherwise a connection-error toast is shown instead.
                if(!NetworkUtil.getConnectivityStatusString(mainActivity!!).equals("Not connected to Internet", ignoreCase = true))
                {
                    mainActivity!!.RefreshTokenApi().execute()


                }
                else
                {
                    if (LanguagePreferences(mainActivity!!).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(mainActivity!!, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(mainActivity!!, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }

                }


            }else if(response!!.code() == 401)
            {
                // A 401 starts a logout with no retry and no toast.
                LogoutAsyncTask(mainActivity!!).execute()
            }

            else {
                Log.i("TAG", "onrespon: ")
                // Any other HTTP code only shows a cannot-reach-server toast, and only while an
                // activity is held.
                if (mainActivity != null) {
                    if (LanguagePreferences(mainActivity!!.context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(mainActivity!!, mainActivity!!.context!!.resources.getString(R.string.cannot_reach_server), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(mainActivity!!.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }
    }

    /**
     * A transport failure picks the connection-error toast when NetworkUtil reports no connection,
     * and the cannot-reach-server toast otherwise.
     */
    override fun onFailure(call: Call<DashboardList>, t: Throwable) {
        if (mainActivity != null) {
            if (NetworkUtil.getConnectivityStatusString(mainActivity!!).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(mainActivity!!.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(mainActivity!!, mainActivity!!.context!!.resources.getString(R.string.str_connection_error), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(mainActivity!!.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(mainActivity!!.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(mainActivity!!, mainActivity!!.context!!.resources.getString(R.string.cannot_reach_server), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(mainActivity!!.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The throwable is logged even when no activity is held.
        Log.i("TAG", "onFailure: $t")
    }
}
