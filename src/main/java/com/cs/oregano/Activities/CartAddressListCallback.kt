/*
 * Handles the reply to loading the user's saved addresses for a CartActivity. A true status stores
 * the list on the activity; for the first address marked default, it records that address's id and
 * runs AddressidApi. A false status shows the server message in a dialog. HTTP 403 marks
 * address_list_bool and runs RefreshTokenApi, and 401 runs LogoutAsyncTask. After any response and
 * on failure, the progress dialog of the AddressListApi that made the call is dismissed, and a
 * non-empty address adapter is told to redraw.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.AddressList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * addressListApi is kept only for its customDialog, which this callback closes when the request
 * ends.
 */
class CartAddressListCallback(private val cartActivity: CartActivity, private val addressListApi: CartActivity.AddressListApi) : Callback<AddressList> {
    override fun onResponse(call: Call<AddressList>, response: Response<AddressList>) {
        if (response.isSuccessful) {
            val addressList: AddressList = response.body()!!
            if (addressList.status) {
                try {
                    // data is asserted non-null. A null list throws, which the catch below logs,
                    // leaving addressLists as it was and no default chosen.
                    cartActivity.addressLists = addressList.data!!

                    // Scans in order and takes the first entry whose default is 1; e.g. defaults
                    // [0, 1, 1] select index 1. If no entry is marked default, addressid and
                    // changeAddress keep their earlier values.
                    for (i in cartActivity.addressLists!!.indices) {
                        if (cartActivity.addressLists!![i].`default` == 1) {
                            cartActivity.addressid = cartActivity.addressLists!![i].id
                            cartActivity.changeAddress = false
                            if (!NetworkUtil.getConnectivityStatusString(cartActivity)
                                    .equals("Not connected to Internet", ignoreCase = true)
                            ) {
                                // addressid is assigned above before AddressidApi starts. When
                                // offline, the request is skipped and a connection-error toast is
                                // shown instead.
                                cartActivity.AddressidApi().execute()
                            } else {
                                if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                        cartActivity.applicationContext,
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        cartActivity.applicationContext,
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            // break stops later default entries from overriding the first one or
                            // starting a second AddressidApi.
                            break
                        }
                    }
                } catch (e: java.lang.Exception) {
                    Log.e("TAG", "onResponse: address list could not be applied", e)
                }
                // Logged whether or not applying the list threw.
                Log.i("TAG", "onResponse: " + addressList.messageEn)
            } else {
                // A false status shows the server message in a dialog titled with the app name, in
                // English or Arabic by the saved language.
                val message_en = addressList.messageEn
                if (LanguagePreferences(cartActivity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(
                        message_en, cartActivity.context!!.resources.getString(R.string.app_name),
                        cartActivity.context!!.resources.getString(R.string.ok), cartActivity
                    )
                } else {
                    val message_ar = addressList.messageAr
                    Constants.showOneButtonAlertDialog(
                        message_ar, cartActivity.context!!.resources.getString(R.string.app_name_ar),
                        cartActivity.context!!.resources.getString(R.string.ok_ar), cartActivity
                    )
                }
            }
        } else if (response.code() == 403) {
            // On a 403 only address_list_bool is left true among the request flags. It is set
            // before RefreshTokenApi starts, so the activity state names this request during the
            // refresh.
            cartActivity.carts_bool = false
            cartActivity.add_to_cart_bool = false
            cartActivity.empty_cart_bool = false
            cartActivity.load_cart_bool = false
            cartActivity.address_list_bool = true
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
            // A 401 starts LogoutAsyncTask. Other failing codes show no message in this method.
            val logoutAsyncTask = LogoutAsyncTask(cartActivity)
            logoutAsyncTask.execute()
        }
        // Runs after every response branch. The dialog is dismissed only if one was created, and
        // an adapter with zero items is not notified.
        if (addressListApi.customDialog != null) {
            addressListApi.customDialog!!.dismiss()
            if (cartActivity.madapter != null && cartActivity.madapter!!.itemCount != 0) {
                cartActivity.madapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reached when no HTTP response arrived. The connectivity text picks between the
     * connection-error and cannot-reach-server toasts.
     */
    override fun onFailure(call: Call<AddressList>, t: Throwable) {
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
        Log.i("TAG", "onFailure: $t")
        // Repeats the cleanup from the end of onResponse, so the progress dialog closes whether
        // the call succeeds or fails.
        if (addressListApi.customDialog != null) {
            addressListApi.customDialog!!.dismiss()
            if (cartActivity.madapter != null && cartActivity.madapter!!.itemCount != 0) {
                cartActivity.madapter!!.notifyDataSetChanged()
            }
        }
    }
}
