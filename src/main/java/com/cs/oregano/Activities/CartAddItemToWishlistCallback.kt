/*
 * Handles the server's reply to adding a cart item to the wishlist, on behalf of the CartActivity
 * passed in. A successful reply with a true status shows the message as a toast, may reload the
 * wishlist, sets remove_reward and then reloads the cart through LoadCartApi. A false status shows
 * the server message in a one-button dialog instead. A 403 marks this request in the activity's
 * shared request flags and runs RefreshTokenApi, a 401 starts LogoutAsyncTask, and other codes or
 * transport failures only show a toast. Every message is picked in English or Arabic from
 * LanguagePreferences.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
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

/**
 * Reads and writes CartActivity fields directly, so it has to be built with the live activity
 * whose state the reply should update.
 */
class CartAddItemToWishlistCallback(private val cartActivity: CartActivity) : Callback<LogoutList> {
    /**
     * Branches first on HTTP success, then on the body's status flag; isSuccessful is true only
     * for 2xx codes, so 401 and 403 land in the else branch further down.
     */
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful) {
            val logoutList: LogoutList = response.body()!!
            val status = logoutList.status
            try {
                // A false status means the server refused the request; its message goes into a
                // dialog titled with the app name, in English when the saved language equals "En"
                // ignoring case and in Arabic otherwise.
                if (!status) {
                    val message_en = logoutList.messageEn
                    if (LanguagePreferences(cartActivity).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Constants.showOneButtonAlertDialog(
                            message_en, cartActivity.getResources().getString(R.string.app_name),
                            cartActivity.getResources().getString(R.string.ok), cartActivity
                        )
                    } else {
                        val message_ar = logoutList.messageAr
                        Constants.showOneButtonAlertDialog(
                            message_ar, cartActivity.getResources().getString(R.string.app_name_ar),
                            cartActivity.getResources().getString(R.string.ok_ar), cartActivity
                        )
                    }
                } else {
                    // On success the server's own message is shown as a short toast in the chosen
                    // language.
                    if (LanguagePreferences(cartActivity).Language().equals("En")) {
                        Toast.makeText(cartActivity, logoutList.messageEn, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(cartActivity, logoutList.messageAr, Toast.LENGTH_SHORT)
                            .show()
                    }
                    try {
                        // addItemToWishlist_bool decides where the item details come from: the
                        // wishlist list at addItemToWishlist_pos, or the menu-item fields kept on
                        // the activity.
                        if (cartActivity.addItemToWishlist_bool) {
                            // The wishlist reload is started before the item lookup, so it still
                            // runs if that lookup throws.
                            cartActivity.WishlistApi().execute()
                            val bundle = Bundle()
                            // Both the list and the element are asserted non-null, and the index
                            // must lie inside the list. A null or an out-of-range position (e.g.
                            // position 3 in a 3-item list) throws here, and the empty catch below
                            // swallows it so flow continues at remove_reward.
                            val wishlistItem = cartActivity.wishlistItem_list!![cartActivity.addItemToWishlist_pos]
                            bundle.putString("item_id", wishlistItem!!.itemId.toString())
                            bundle.putString("item_name", wishlistItem.itemNameEn)
                            bundle.putString("price", wishlistItem.price.toString())
                            bundle.putString("item_category", wishlistItem.categoryId.toString())
                            // The quantity is fixed at 1 on this path, while the menu-item path
                            // takes the activity's qty.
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
                    // Set on every successful add, whether or not the bundle step threw, and
                    // always before the cart reload starts.
                    cartActivity.remove_reward = true
                    // Connectivity is judged by comparing NetworkUtil's status text to the offline
                    // text, ignoring case. Only when they differ does LoadCartApi run; otherwise a
                    // connection-error toast appears and the cart is not reloaded.
                    if (!NetworkUtil.getConnectivityStatusString(cartActivity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        cartActivity.LoadCartApi().execute()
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
                }
            } catch (e: java.lang.Exception) {
            }
        } else {
            // On a 403 every request flag is cleared except addToWishlist_service_bool. This
            // happens before RefreshTokenApi starts, so the activity state already marks this
            // request while the refresh runs.
            if (response.code() == 403) {
                cartActivity.carts_bool = false
                cartActivity.add_to_cart_bool = false
                cartActivity.empty_cart_bool = false
                cartActivity.load_cart_bool = false
                cartActivity.address_list_bool = false
                cartActivity.address_id_bool = false
                cartActivity.reward_points_bool = false
                cartActivity.app_version_bool = false
                cartActivity.wishlist_service_bool = false
                cartActivity.remove_wishlist_item_bool = false
                cartActivity.addToWishlist_service_bool = true
                if (!NetworkUtil.getConnectivityStatusString(cartActivity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    // The token refresh needs the network, so when offline it is skipped and only
                    // the connection-error toast is shown.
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
                // A 401 hands control to LogoutAsyncTask, and no message is shown here.
                val logoutAsyncTask = LogoutAsyncTask(cartActivity)
                logoutAsyncTask.execute()
            } else {
                // Any other failing code, e.g. 500, only shows a cannot-reach-server toast.
                Log.i("TAG", "onrespon: ")
                try {
                    if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(
                            cartActivity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            cartActivity,
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Called when no HTTP response arrived. The same connectivity text check tells an offline
     * device apart from an unreachable server.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        try {
            if (NetworkUtil.getConnectivityStatusString(cartActivity)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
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
            } else {
                if (LanguagePreferences(cartActivity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        cartActivity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(cartActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } catch (e: Exception) {
        }
        // Sits outside the try, so the throwable is logged even if showing the toast throws.
        Log.i("TAG", "onFailure: $t")
    }
}
