/*
 * Handles the server's reply to an add-to-cart request for a CartActivity. On a true status it
 * toasts the server message and may reload the wishlist when the item came from it. It then sets
 * remove_reward and reloads the cart through LoadCartApi if online, while a false status shows the
 * message in a one-button dialog. HTTP 403 leaves add_to_cart_bool as the only raised request flag
 * and runs RefreshTokenApi, 401 runs LogoutAsyncTask, and any other code or a transport failure
 * shows a toast. Every message is chosen from LanguagePreferences: English for "En", Arabic
 * otherwise.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the activity; every result is either written back into its fields or shown through
 * its context.
 */
class CartAddToCartCallback(private val cartActivity: CartActivity) : Callback<AddToCartList> {
    override fun onResponse(call: Call<AddToCartList>, response: Response<AddToCartList>) {
        if (response.isSuccessful) {
            val addToCartList: AddToCartList = response.body()!!
            // A true status is the success path, and its messages are toasts, whereas refusals
            // below use a dialog.
            if (addToCartList.status) {
                try {
                    if (LanguagePreferences(cartActivity. context).Language().equals("En")
                    ) {
                        Toast.makeText(cartActivity.context, addToCartList.messageEn, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(cartActivity.context, addToCartList.messageAr, Toast.LENGTH_SHORT).show()
                    }
                    try {
                        // wishlist_bool tells whether the item was added from the wishlist. If so,
                        // the wishlist is reloaded and details come from wishLists at
                        // wishlist_pos; otherwise they come from the menu-item fields and qty.
                        if (cartActivity.wishlist_bool) {
                            cartActivity.WishlistApi().execute()
                            val bundle = Bundle()
                            // A null list or element, or a wishlist_pos outside wishLists (e.g. 5
                            // in a 5-item list), throws here. The empty catch below absorbs it,
                            // and WishlistApi has already been started by then.
                            val wishList: WishList.DataEntity = cartActivity.wishLists!![cartActivity.wishlist_pos]!!
                            bundle.putString("item_id", wishList.itemId.toString())
                            bundle.putString("item_name", wishList.nameEn)
                            // The price here is taken from sizePrice, whereas the menu-item path
                            // uses menu_item_price as it stands.
                            bundle.putString("price", wishList.sizePrice.toString())
                            bundle.putString("item_category", wishList.categoryId.toString())
                            bundle.putString("quantity", "1")
                        } else {
                            val bundle = Bundle()
                            bundle.putString("item_id", cartActivity.menu_itemid.toString())
                            bundle.putString("item_name", cartActivity.menu_item_name)
                            bundle.putString("price", cartActivity.menu_item_price)
                            bundle.putString("item_category", cartActivity.categoryid.toString())
                            bundle.putString("quantity", cartActivity.qty.toString())
                        }
                    } catch (e: java.lang.Exception) {
                    }
                    // Runs after the inner try in both cases, so a failed bundle step never stops
                    // the cart reload.
                    cartActivity.remove_reward = true
                    // Offline is detected by matching NetworkUtil's status text, ignoring case.
                    // Then LoadCartApi is not run and only a connection-error toast appears.
                    if (!NetworkUtil.getConnectivityStatusString(cartActivity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        cartActivity.LoadCartApi()!!.execute()
                    } else {
                        if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(
                                cartActivity.applicationContext,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                cartActivity,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            } else {
                // A false status shows the server's refusal in a dialog titled with the app name.
                // The activity context is asserted non-null for each resource lookup.
                val message_en = addToCartList.messageEn
                if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(
                        message_en, cartActivity.context!!.resources.getString(R.string.app_name),
                        cartActivity.context!!.resources.getString(R.string.ok), cartActivity
                    )
                } else {
                    val message_ar = addToCartList.messageAr
                    Constants.showOneButtonAlertDialog(
                        message_ar, cartActivity.context!!.resources.getString(R.string.app_name_ar),
                        cartActivity.context!!.resources.getString(R.string.ok_ar), cartActivity
                    )
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // On a 403 all request flags are cleared except add_to_cart_bool. They are set before
            // RefreshTokenApi starts, so the activity state names this request during the refresh.
            if (response.code() == 403) {
                cartActivity.carts_bool = false
                cartActivity.add_to_cart_bool = true
                cartActivity.empty_cart_bool = false
                cartActivity.load_cart_bool = false
                cartActivity.address_list_bool = false
                cartActivity.address_id_bool = false
                cartActivity.reward_points_bool = false
                cartActivity.app_version_bool = false
                cartActivity.wishlist_service_bool = false
                cartActivity.remove_wishlist_item_bool = false
                cartActivity.addToWishlist_service_bool = false
                if (!NetworkUtil.getConnectivityStatusString(cartActivity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    cartActivity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(
                            cartActivity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            cartActivity,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else if (response.code() == 401) {
                // A 401 starts LogoutAsyncTask with no message shown here.
                val logoutAsyncTask = LogoutAsyncTask(cartActivity)
                logoutAsyncTask.execute()
            } else {
                // Any other failing code, e.g. 500, only produces a cannot-reach-server toast.
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        cartActivity.context,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Reached when the call produced no HTTP response, e.g. a timeout. The connectivity text then
     * decides between the connection-error and cannot-reach-server messages.
     */
    override fun onFailure(call: Call<AddToCartList>, t: Throwable) {
        if (NetworkUtil.getConnectivityStatusString(cartActivity.context)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(cartActivity.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(cartActivity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(cartActivity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(cartActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Logged after the toast in either branch.
        Log.i("TAG", "onFailure: $t")
    }
}
