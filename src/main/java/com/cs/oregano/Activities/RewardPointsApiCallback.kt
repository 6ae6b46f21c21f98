/*
 * Handles the reply to the reward points request made by CartActivity.RewardPointsApi. A true
 * status clears remove_reward and, when online, reloads the cart through LoadCartApi; a false
 * status shows the server message in a one-button alert. HTTP 403 sets reward_points_bool true and
 * the other ten request flags false before starting RefreshTokenApi. HTTP 401 starts a logout, and
 * other codes show a server error. Both onResponse and onFailure close the task's progress dialog
 * and, when the adapter holds items, notify it so the cart list redraws.
 */
package com.cs.oregano.Activities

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

class RewardPointsApiCallback(private val cartActivity: CartActivity, private  val api: CartActivity.RewardPointsApi):
    Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful){
            val loginList = response.body()!!
            if (loginList.status!!){
                // remove_reward is cleared before LoadCartApi starts. It is cleared even when the
                // device is offline and no reload follows.
                cartActivity.remove_reward = false
                if(!NetworkUtil.getConnectivityStatusString(cartActivity).equals("Not connected to Internet",ignoreCase = true)) {
                    cartActivity.LoadCartApi().execute()
                } else {
                    if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(cartActivity.applicationContext,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(cartActivity.applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                }
                // On success the English server message is only logged, not shown.
                Log.i("TAG", "onResponse: " + (loginList.messageEn))
            } else {
                val statusMessage = loginList.messageEn
                if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    // context is force-unwrapped to load the alert title (app_name) and button
                    // (ok), or their _ar variants for Arabic.
                    Constants.showOneButtonAlertDialog(statusMessage, cartActivity.context!!.resources.getString(R.string.app_name), cartActivity.context!!.resources.getString(R.string.ok), cartActivity)
                } else {
                    val statusMessage_ar = loginList.messageAr
                    Constants.showOneButtonAlertDialog(statusMessage_ar, cartActivity.context!!.resources.getString(R.string.app_name_ar), cartActivity.context!!.resources.getString(R.string.ok_ar), cartActivity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // After the flags are set, the token refresh starts when online, and its callback
            // stores the tokens and calls serviceCall(). Offline, only a connection error toast is
            // shown.
            if (response.code() == 403){
                cartActivity.carts_bool = false
                cartActivity.add_to_cart_bool = false
                cartActivity.empty_cart_bool = false
                cartActivity.load_cart_bool = false
                cartActivity.address_list_bool = false
                cartActivity.address_id_bool = false
                cartActivity.reward_points_bool = true
                cartActivity.app_version_bool = false
                cartActivity.wishlist_service_bool = false
                cartActivity.remove_wishlist_item_bool = false
                cartActivity.addToWishlist_service_bool = false
                if(!NetworkUtil.getConnectivityStatusString(cartActivity).equals("Not connected to Internet",ignoreCase = true)) {
                    cartActivity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(cartActivity,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(cartActivity,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (response.code() == 401){
                // 401 goes straight to LogoutAsyncTask without a toast.
                LogoutAsyncTask(cartActivity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(cartActivity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The adapter refresh sits inside this block, so when customDialog is null the list is not
        // notified either. notifyDataSetChanged is skipped for a null adapter or one with zero
        // items: for example, 4 items get a full rebind and 0 items get none.
        if (api.customDialog != null)  {
            api.customDialog!!.dismiss()
            if (cartActivity.madapter != null) {
                if (cartActivity.madapter != null && cartActivity.madapter!!.itemCount != 0) {
                    cartActivity.madapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Transport failures show the offline or server-unreachable toast, chosen by connectivity,
     * then log the throwable and make no retry.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        if (NetworkUtil.getConnectivityStatusString(cartActivity.context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(cartActivity.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(cartActivity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        } else {
            if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(cartActivity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        Log.i("TAG", "onFailure: $t")
        // This dismissal and adapter refresh match onResponse, so the list redraws after a failed
        // call too, provided the dialog exists.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
            if (cartActivity.madapter != null) {
                if (cartActivity.madapter != null && cartActivity.madapter!!.itemCount != 0) {
                    cartActivity.madapter!!.notifyDataSetChanged()
                }
            }
        }
    }
}
