/*
 * Handles the Retrofit reply to a dashboard request whose only success effect is storing cart
 * totals. When the body's status is true and cartDetails is present, it writes the non-sub, sub
 * and combined quantities and prices to LanguagePreferences and leaves the navigation menu
 * unchanged. Rejections, 403, 401 and failures are handled as on the main dashboard callback. The
 * difference is that a 403 sets dashboardUpdateCount_bool true instead of dashboard_bool before
 * starting RefreshTokenApi.
 */
package com.cs.oregano

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The body type is nullable, but onResponse still forces it with !!, so an empty body throws
 * outside the try block.
 */
internal class DashboardUpdateCountCallback : Callback<DashboardList?>{

    private var mainActivity: MainActivity? = null

    constructor(mainActivity: MainActivity?) {
        this.mainActivity = mainActivity
    }

    /**
     * The toast depends on NetworkUtil's connectivity string: a connection error when offline,
     * cannot reach server otherwise. The throwable is only logged.
     */
    override fun onFailure(call: Call<DashboardList?>, t: Throwable) {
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
        Log.i("TAG", "onFailure: $t")
    }

    @SuppressLint("ResourceType")
    override fun onResponse(call: Call<DashboardList?>, response: Response<DashboardList?>?) {
        if (response!!.isSuccessful) {
            if (response.body()!!.status) {
                try {
                    if(response.body()!!.data!!.cartDetails != null) {
                        // Both quantities are forced with !!, and both sums are computed before
                        // any store. So a null cartItemsQuantity or subItemQty throws before a
                        // count is written. Example: cartItemsQuantity 3 and subItemQty 2 store 2
                        // as sub, 3 as non-sub and 5 as the combined count.
                        var itemCartQty = response.body()!!.data!!.cartDetails!!.cartItemsQuantity!!
                        var itemCartQtyTotal = itemCartQty+response.body()!!.data!!.cartDetails!!.subItemQty!!
                        LanguagePreferences(mainActivity!!.context).SubCartCountDetailsData(response.body()!!.data!!.cartDetails!!.subItemQty!!)
                        LanguagePreferences(mainActivity!!.context).NonSubCartCountDetailsData(response.body()!!.data!!.cartDetails!!.cartItemsQuantity!!)
                        LanguagePreferences(mainActivity!!.context).CartCountDetailsData(itemCartQtyTotal)


                        // The combined price is the non-sub total plus the sub total; totalPrice
                        // 10.5 and subTotalPrice 4 store 14.5 as the combined price.
                        var itemCartPrice = response.body()!!.data!!.cartDetails!!.totalPrice
                        var itemCartPriceTotal = itemCartPrice+response.body()!!.data!!.cartDetails!!.subTotalPrice
                        LanguagePreferences(mainActivity!!.context).SubCartPriceDetailsData(response.body()!!.data!!.cartDetails!!.subTotalPrice.toFloat())
                        LanguagePreferences(mainActivity!!.context).NonSubCartPriceDetailsData(response.body()!!.data!!.cartDetails!!.totalPrice.toFloat())
                        LanguagePreferences(mainActivity!!.context).CartPriceDetailsData(itemCartPriceTotal.toFloat())


                        var menu = MainActivity.navigation!!.menu
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // On a false status, the server message is shown in a one-button dialog with a
                // title and OK text in the chosen language.
                if (LanguagePreferences(mainActivity!!.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(response.body()!!.messageEn, mainActivity!!.context!!.resources.getString(R.string.app_name), mainActivity!!.context!!.resources!!.getString(R.string.ok), mainActivity!!)
                } else {
                    Constants.showOneButtonAlertDialog(response.body()!!.messageAr, mainActivity!!.context!!.resources.getString(R.string.app_name_ar), mainActivity!!.context!!.resources!!.getString(R.string.ok_ar), mainActivity!!)
                }
            }
        }else if (response!!.code() == 403) {

            // These flags mark the count update as the call that got the 403. They are set before
            // the token refresh is started.
            mainActivity!!.dashboard_bool = false
            mainActivity!!.dashboardUpdateCount_bool = true
            mainActivity!!.profile_bool = false
            // The refresh runs only when NetworkUtil does not report "Not connected to Internet";
            // otherwise a connection-error toast is shown.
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
            // A 401 starts a logout with no retry.
            LogoutAsyncTask(mainActivity!!).execute()
        }

        else {
            Log.i("TAG", "onrespon: ")
            // Any other HTTP code shows only a cannot-reach-server toast, and only while an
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
