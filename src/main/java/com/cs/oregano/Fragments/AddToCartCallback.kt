/*
 * Handles the reply to a request started from CartFragment whose result is an AddToCartList, with
 * the same structure as the LogoutList callback beside it. A false status shows the server's
 * message in a one-button dialog. A true status shows a toast, logs an "add_to_Cart" analytics
 * event built from either the wishLists entry or the menu fields, and reloads the cart when the
 * device is online. Error codes route to a token refresh (403), a logout (401) or an error toast.
 * All state lives in the fragment's public fields, which this class reads and sets.
 */
package com.cs.oregano.Fragments

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.firebase.analytics.FirebaseAnalytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the fragment reference. It differs from AddItemToWishlistCallback in reading
 * wishLists and wishlist_pos, and in setting add_to_cart_bool on a 403.
 */
class AddToCartCallback(private val fragment: CartFragment) : Callback<AddToCartList> {

    override fun onResponse(call: Call<AddToCartList>, response: Response<AddToCartList>) {
        if(response.isSuccessful){
            // The !! throws on an empty successful body. Because this line is before the outer
            // try, that exception leaves onResponse.
            val `object` = response.body()!!
            val status = `object`.status
            // This outer try covers the whole success path, so an exception anywhere inside
            // silently ends handling of the reply.
            try {

                if (!status) {

                    val message_en = `object`.messageEn
                    val message_ar = `object`.messageAr

                    // The dialog has its own try, so a failure here is swallowed without reaching
                    // the outer catch.
                    try {
                        if (LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true)) {
                            Constants.showOneButtonAlertDialog(message_en, fragment.requireContext().resources.getString(R.string.app_name), fragment.requireContext().resources.getString(R.string.ok), fragment.requireActivity())
                        } else {
                            Constants.showOneButtonAlertDialog(message_ar, fragment.requireContext().resources.getString(R.string.app_name_ar), fragment.requireContext().resources.getString(R.string.ok_ar), fragment.requireActivity())
                        }

                    }catch (e:Exception){}


                } else {

                    // This toast has no try of its own, and its language match is case-sensitive.
                    // If the fragment is detached, requireContext throws here and the outer catch
                    // skips both the analytics event and the cart reload.
                    if (LanguagePreferences(fragment.requireContext()).Language().equals("En")) {
                        Toast.makeText(fragment.requireContext(), `object`.messageEn, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(fragment.requireContext(), `object`.messageAr, Toast.LENGTH_SHORT).show()
                    }

                    try {
                        // wishlist_bool chooses the event source. When it is set, the event uses
                        // wishLists at wishlist_pos, with nameEn, sizePrice and a quantity of "1".
                        // Otherwise it uses the menu_* fields, categoryid and qty.
                        if (fragment.wishlist_bool) {

                            // WishlistApi starts before the list lookup. With wishlist_pos 2 in a
                            // two-item list, the next line throws IndexOutOfBounds after the
                            // request has started, and only the analytics event is lost.
                            fragment.WishlistApi().execute()
                            val bundle = Bundle()
                            val wishLists = fragment.wishLists!![fragment.wishlist_pos]
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, wishLists.itemId.toString())
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, wishLists.nameEn)
                            bundle.putString(FirebaseAnalytics.Param.PRICE, wishLists.sizePrice.toString())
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
                        // remove_reward becomes true even if the device turns out to be offline
                        // and LoadCartApi never runs.
                        fragment.remove_reward = true
                        val status1 = NetworkUtil.getConnectivityStatusString(fragment.requireContext())
                        // Only a status equal to the no-Internet phrase, ignoring case, blocks the
                        // reload. Every other string starts LoadCartApi.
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


            }catch (e:Exception){}


        }else{
            // Of the eleven flags assigned here, only add_to_cart_bool is true. This is where the
            // branch differs from AddItemToWishlistCallback, which sets addToWishlist_service_bool
            // instead.
            if (response.code() == 403) {
                fragment.carts_bool = false
                fragment.add_to_cart_bool = true
                fragment.empty_cart_bool = false
                fragment.load_cart_bool = false
                fragment.address_list_bool = false
                fragment.address_id_bool = false
                fragment.reward_points_bool = false
                fragment.app_version_bool = false
                fragment.wishlist_service_bool = false
                fragment.remove_wishlist_item_bool = false
                fragment.addToWishlist_service_bool = false

                // A detached fragment makes requireActivity throw here, and the catch below drops the refresh.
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
                }catch (e:Exception){}

            } else if (response.code() == 401) {
                try {
                    // A 401 starts LogoutAsyncTask on the hosting activity. A detached fragment
                    // makes requireActivity throw, and no logout starts.
                    LogoutAsyncTask(fragment.requireActivity()).execute()
                }catch (e:Exception){}
            } else {
                // Codes other than 401 and 403, for example 500, log a fixed message and show the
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
     * Runs when the call produced no HTTP reply. The connectivity phrase selects the
     * connection-error toast, and any other status selects cannot-reach-server.
     */
    override fun onFailure(call: Call<AddToCartList>, t: Throwable) {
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
        // This line is outside the try, so the failure is logged even when the toast could not be
        // shown.
        Log.i("TAG", "onFailure: $t")
    }
}
