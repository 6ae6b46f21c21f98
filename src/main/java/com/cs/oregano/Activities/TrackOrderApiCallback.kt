/*
 * Handles the track-order response for ConfirmationActivity. On a successful body whose status is
 * true, it resolves an order id and clears the stored store details, subscription flag, order id
 * and payment preferences. It then opens TrackOrderActivity with that id. A 403 clears the other
 * request flags, sets track_order_bool and starts RefreshTokenApi when connected; a 401 runs
 * LogoutAsyncTask; other HTTP errors show a localized toast.
 */
package com.cs.oregano.Activities

import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrackOrderApiCallback(private val activity: ConfirmationActivity) : Callback<TrackOrderList> {

    override fun onResponse(call: Call<TrackOrderList>, response: Response<TrackOrderList>) {

        if (response.isSuccessful) {
            val track_order_model: TrackOrderList = response.body()!!
            if (track_order_model.status) {
                // A non-empty Constants.orderId takes precedence and must be an integer string,
                // since toInt throws otherwise. For example, "57" gives 57 whatever the response
                // holds. An empty value falls back to the first returned order's id.
                val order_id = if (Constants.orderId != "") Constants.orderId.toInt() else track_order_model.data!![0]!!.orderId
                // Preferences are reset before TrackOrderActivity starts, so stored store details,
                // subscription flag, order id and payment data are already cleared when it opens.
                LanguagePreferences(activity).StoreDetailsData(0, "", "")
                LanguagePreferences(activity).SubscribeData(false)
                LanguagePreferences(activity).OrderID(0)
                LanguagePreferences(activity).clearPaymentPrefData()
                val intent = Intent(activity, TrackOrderActivity::class.java)
                intent.putExtra("Orderid", order_id)
                activity.startActivity(intent)
            }
        } else if (response.code() == 403) {
            activity.add_to_cart_bool = false
            activity.insert_order_bool = false
            activity. shipping_method_bool = false
            activity.load_cart_bool = false
            activity.apply_promo_bool = false
            // Unlike the sub-order-type callback, sub_order_type_bool is cleared here and
            // track_order_bool is the only flag set before the refresh.
            activity.sub_order_type_bool = false
            activity.track_order_bool = true
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                activity.RefreshTokenApi().execute()
            } else {
                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true))
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else if (response.code() == 401) {

            LogoutAsyncTask(activity).execute()
        } else {

            Log.i("TAG", "onrespon: ")
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<TrackOrderList>, t: Throwable) {
        // Transport failures are only logged; no toast is shown and no flags change.
        Log.i("TAG", "onFailure: $t")
    }
}
