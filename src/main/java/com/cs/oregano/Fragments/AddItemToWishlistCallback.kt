/*
 * Handles the server's reply to a request started from CartFragment whose result is a LogoutList,
 * and keeps no state of its own: it reads and writes the fragment's public fields directly. A
 * successful reply with a false status only shows the server's message in a one-button dialog. A
 * true status shows the message as a toast, logs an "add_to_Cart" analytics event and then reloads
 * the cart. A 403 sets the fragment's service flags and requests a token refresh, a 401 starts a
 * logout, and any other code or a transport failure shows a localized error toast. Each UI step
 * sits in a try whose catch ignores the exception.
 */
package com.cs.oregano.Fragments

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.firebase.analytics.FirebaseAnalytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each callback reads the fragment's language, list, position and flag fields when the reply
 * arrives, not when the request was sent, so those fields must still describe this request at that
 * moment.
 */
class AddItemToWishlistCallback(private val fragment: CartFragment) : Callback<LogoutList> {


    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful){
            // The !! throws if a successful reply has no body, and this line is outside every try,
            // so that exception leaves onResponse.
            val `object` = response.body()!!
            val status = `object`.status
            // A false status ends handling once the message is shown: no analytics event is logged
            // and no cart reload starts.
            if (!status) {
                val message_en = `object`.messageEn
                val message_ar = `object`.messageAr

                try {
                    // The language is matched ignoring case, so "en" or "EN" selects the English
                    // message, title and button, and any other value selects the Arabic ones.
                    if (LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true)) {
                        Constants.showOneButtonAlertDialog(message_en, fragment.requireContext().resources.getString(R.string.app_name), fragment.requireContext().resources.getString(R.string.ok), fragment.requireActivity())
                    } else {
                        Constants.showOneButtonAlertDialog(message_ar, fragment.requireContext().resources.getString(R.string.app_name_ar), fragment.requireContext().resources.getString(R.string.ok_ar), fragment.requireActivity())
                    }
                } catch (e: Exception) {
                }

            } else {
                // A failure while showing the message skips the follow-up requests
                try {
                    // This match is case-sensitive, so "en" selects the Arabic toast here, while
                    // the dialog branch above would treat it as English.
                    if (LanguagePreferences(fragment.requireContext()).Language().equals("En")) {
                        Toast.makeText(fragment.requireContext(), `object`.messageEn, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(fragment.requireContext(), `object`.messageAr, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    return
                }
                try {
                    // addItemToWishlist_bool chooses where the event data comes from. When it is
                    // set, the item is wishlistItem_list at addItemToWishlist_pos and the quantity
                    // is fixed at "1". Otherwise the menu_* fields, categoryid and qty supply the
                    // data.
                    if (fragment.addItemToWishlist_bool) {

                        // WishlistApi starts before the list is read. With addItemToWishlist_pos 3
                        // in a three-item list, the next line throws IndexOutOfBounds after the
                        // request has already started, and the catch drops only the analytics
                        // event.
                        fragment.WishlistApi().execute()
                        val bundle = Bundle()
                        val wishLists = fragment.wishlistItem_list!![fragment.addItemToWishlist_pos]
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, wishLists.itemId.toString())
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, wishLists.itemNameEn)
                        bundle.putString(FirebaseAnalytics.Param.PRICE, wishLists.price.toString())
                        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, wishLists.categoryId.toString())
                        bundle.putString(FirebaseAnalytics.Param.QUANTITY, "1")
                        fragment.firebaseAnalytics.logEvent("add_to_Cart", bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, fragment.menu_itemid.toString())
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, fragment.menu_item_name)
                        bundle.putString(FirebaseAnalytics.Param.PRICE, fragment.menu_item_price)
                        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, fragment.categoryid.toString())
                        bundle.putString(FirebaseAnalytics.Param.QUANTITY, fragment.qty.toString())
                        fragment.firebaseAnalytics.logEvent("add_to_Cart", bundle)
                    }
                } catch (e: Exception) {
                }


                try {
                    // remove_reward is set before the connectivity check, so it stays true even
                    // when the device is offline and no reload starts.
                    fragment.remove_reward = true
                    val status1 = NetworkUtil.getConnectivityStatusString(fragment.requireContext())
                    // The status string is compared with one exact phrase, ignoring case. Any
                    // other text counts as connected and starts LoadCartApi.
                    if (!status1.equals("Not connected to Internet", ignoreCase = true)) {
                        fragment.LoadCartApi().execute()
                    } else {
                        if (LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(fragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(fragment.requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                }

            }


        }else{
            // Of the eleven flags assigned here, only addToWishlist_service_bool ends up true.
            // AddToCartCallback's 403 branch sets add_to_cart_bool instead, so the fragment's
            // fields show which callback saw the 403 before RefreshTokenApi runs.
            if (response.code() == 403) {
                fragment.carts_bool = false
                fragment.add_to_cart_bool = false
                fragment.empty_cart_bool = false
                fragment.load_cart_bool = false
                fragment.address_list_bool = false
                fragment.address_id_bool = false
                fragment.reward_points_bool = false
                fragment.app_version_bool = false
                fragment.wishlist_service_bool = false
                fragment.remove_wishlist_item_bool = false
                fragment.addToWishlist_service_bool = true

                // Like the other branches, this block is in a try. A detached fragment makes
                // requireActivity throw here, and the catch skips the block.
                try {
                    val status = NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
                    if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                        fragment.RefreshTokenApi().execute()
                    } else {
                        if (LanguagePreferences(fragment.requireActivity()).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(fragment.requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                }

            } else if (response.code() == 401) {
                try {
                    // A 401 starts LogoutAsyncTask on the hosting activity. If the fragment is
                    // detached, requireActivity throws and no logout starts.
                    LogoutAsyncTask(fragment.requireActivity()).execute()
                } catch (e: Exception) {
                }
            } else {
                // Any other unsuccessful code, for example 500, logs a fixed message and shows the
                // cannot-reach-server toast in the chosen language.
                Log.i("TAG", "onrespon: ")
                try {
                    if (LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }
                }catch (e:Exception){}
            }

        }
    }

    /**
     * Runs when no HTTP reply arrived. The connectivity string picks the text: the no-Internet
     * phrase gives the connection-error toast, and anything else gives cannot-reach-server.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        try {
            val networkStatus = NetworkUtil.getConnectivityStatusString(fragment.requireContext())
            if (networkStatus.equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }

        }catch (e:Exception){}
        // This line is outside the try, so the throwable is logged even when the fragment is
        // detached and no toast appears.
        Log.i("TAG", "onFailure: $t")

    }
}
