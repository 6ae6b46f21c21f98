/*
 * Handles the reply to removing a wishlist item from the cart screen. A true status reloads the
 * wishlist through WishlistApi, and a false status toasts the server message in the user's
 * language. HTTP 403 sets the activity's request flags and starts RefreshTokenApi, 401 starts a
 * logout and other codes toast a server error. The RemoveWishlistItemApi progress dialog is closed
 * after every outcome.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RemoveWishlistItemApiCallback(private val cartActivity: CartActivity, private val api: CartActivity.RemoveWishlistItemApi):
    Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful){
            val loginList = response.body()!!
            // Body and status are assumed non-null. On success the wishlist is fetched again from
            // the server rather than edited locally.
            if (loginList.status!!){
                cartActivity.WishlistApi().execute()
            } else {
                // messageEn is read up front, but messageAr is read only in the Arabic branch.
                // This language test ignores case.
                val statusMessage = loginList.messageEn
                if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(cartActivity.context, statusMessage, Toast.LENGTH_SHORT).show()
                } else {
                    val statusMessage_ar = loginList.messageAr
                    Toast.makeText(cartActivity.context, statusMessage_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }  else {
            // For 403, remove_wishlist_item_bool and reward_points_bool are set true and the other
            // nine flags false, then the token refresh runs; its callback stores the tokens and
            // calls cartActivity.serviceCall(). Offline, only a connection error toast is shown
            // and no refresh starts.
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
                cartActivity.remove_wishlist_item_bool = true
                cartActivity.addToWishlist_service_bool = false
                if (!NetworkUtil.getConnectivityStatusString(cartActivity).equals("Not connected to Internet",ignoreCase = true)) {
                    cartActivity.RefreshTokenApi().execute()
                } else {
                    if (com.cs.oregano.Utils.LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(cartActivity,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(cartActivity,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (response.code() == 401){
                // A 401 starts LogoutAsyncTask without a toast.
                LogoutAsyncTask(cartActivity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(cartActivity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        // Here the connectivity check is given cartActivity.context. No connection gives the
        // connection error toast; any other failure gives the server-unreachable one.
        if (NetworkUtil.getConnectivityStatusString(cartActivity.context).equals("Not connected to Internet", ignoreCase = true)) {
            if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(cartActivity.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(cartActivity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        } else {
            if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(cartActivity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
