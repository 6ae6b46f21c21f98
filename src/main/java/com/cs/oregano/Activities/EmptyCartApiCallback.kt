/*
 * Handles the reply to the cart-emptying request sent by CartActivity.EmptyCartApi. A true status
 * resets the locally stored cart count, price and store details unless frequency_bool is set. It
 * then updates remove_reward, reloads the cart through LoadCartApi and shows the server message.
 * HTTP 403 marks the empty-cart request in the activity's flags and starts RefreshTokenApi, 401
 * starts a logout and other codes show a server error. Every path of onResponse and onFailure ends
 * by dismissing the task's progress dialog.
 */
package com.cs.oregano.Activities

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmptyCartApiCallback(private val cartActivity: CartActivity, private val api: CartActivity.EmptyCartApi):
    Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful){
            val loginList = response.body()!!
            if (loginList.status!!){
                // When frequency_bool is true the stored cart totals are left untouched and
                // remove_reward ends up false. frequency_bool is cleared afterwards in both cases,
                // so it affects only one emptying.
                if (!cartActivity.frequency_bool){
                    try {
                        // Each cart entry is cast to LoadCartList.ItemsEntity to read its fields.
                        // A failed cast or null is caught by the empty catch and does not stop the
                        // reset that follows.
                        for (i in 0 until cartActivity.item_list.size){
                            val bundle = Bundle()
                            bundle.putString("item_id",(cartActivity.item_list[i] as LoadCartList.ItemsEntity).itemId.toString())
                            bundle.putString("item_name",(cartActivity.item_list[i] as LoadCartList.ItemsEntity).itemNameEn)
                            bundle.putString("price",(cartActivity.item_list[i] as LoadCartList.ItemsEntity).price.toString())
                            bundle.putString("item_category",(cartActivity.item_list[i] as LoadCartList.ItemsEntity).categoryId.toString())
                            bundle.putString("quantity",(cartActivity.item_list[i] as LoadCartList.ItemsEntity).quantity.toString())
                        }
                    }catch (e: java.lang.Exception){

                    }
                    // IsSubscribe() chooses which pair of stored totals is zeroed, the
                    // subscription pair or the non-subscription pair. The general count, price and
                    // store details are zeroed either way. Example: a subscribed user with 3 items
                    // worth 45.5 ends with SubCart count 0 and price 0.0, while the NonSubCart
                    // values keep what they held.
                    if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).IsSubscribe()!!){
                        com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).SubCartCountDetailsData(0)
                        com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).SubCartPriceDetailsData(0.0f)
                    } else {
                        com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).NonSubCartCountDetailsData(0)
                        com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).NonSubCartPriceDetailsData(0.0f)
                    }
                    com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).CartCountDetailsData(0)
                    com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).CartPriceDetailsData(0.0f)
                    com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).StoreDetailsData(0, "", "")
                }
                // remove_reward becomes the inverse of frequency_bool as it stood on entry, read
                // before the next line clears it.
                if (cartActivity.frequency_bool){
                    cartActivity.remove_reward = false
                } else {
                    cartActivity.remove_reward = true
                }
                cartActivity.frequency_bool = false
                // The cart is reloaded only when NetworkUtil reports a connection. Offline, a
                // connection error toast is shown instead and LoadCartApi does not run.
                if (!NetworkUtil.getConnectivityStatusString(cartActivity).equals("Not connected to Internet",ignoreCase = true)) {
                    cartActivity.LoadCartApi().execute()
                } else {
                    if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(cartActivity.applicationContext,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(cartActivity.applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                }
                // Unlike the other language checks, this one is case-sensitive, so only exactly
                // "En" shows messageEn; any other spelling shows messageAr.
                if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = false))
                    Toast.makeText(cartActivity, loginList.messageEn, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(cartActivity, loginList.messageAr, Toast.LENGTH_SHORT).show()
            } else {
                // A false status is shown in a one-button alert titled with the app name, using
                // the English or Arabic message and resources by language.
                val statusMessage = loginList.messageEn
                if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(statusMessage, cartActivity.resources.getString(R.string.app_name), cartActivity.resources.getString(R.string.ok), cartActivity)
                } else {
                    val statusMessage_ar = loginList.messageAr
                    Constants.showOneButtonAlertDialog(statusMessage_ar, cartActivity.resources.getString(R.string.app_name_ar), cartActivity.resources.getString(R.string.ok_ar), cartActivity)
                }
            }
        }  else {
            // On 403, empty_cart_bool is the only flag left true before a token refresh starts.
            // CartRefreshTokenApiCallback then stores the new tokens and calls
            // cartActivity.serviceCall().
            if (response.code() == 403){
                cartActivity.carts_bool = false
                cartActivity.add_to_cart_bool = false
                cartActivity.empty_cart_bool = true
                cartActivity.load_cart_bool = false
                cartActivity.address_list_bool = false
                cartActivity.address_id_bool = false
                cartActivity.reward_points_bool = false
                cartActivity.app_version_bool = false
                cartActivity.wishlist_service_bool = false
                cartActivity.remove_wishlist_item_bool = false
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
                // 401 hands off to LogoutAsyncTask and shows no toast.
                LogoutAsyncTask(cartActivity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(cartActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The dialog belongs to the EmptyCartApi task and is dismissed after every response
        // branch, including 403, even while a token refresh may still be running.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Transport failures only show a toast and make no retry: no connectivity gives the connection
     * error, anything else gives the server-unreachable message.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        if (NetworkUtil.getConnectivityStatusString(cartActivity).equals("Not connected to Internet", ignoreCase = true)) {
            if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) Toast.makeText(cartActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show() else Toast.makeText(cartActivity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        } else {
            if (com.cs.oregano.Utils.LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(cartActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show() else Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
