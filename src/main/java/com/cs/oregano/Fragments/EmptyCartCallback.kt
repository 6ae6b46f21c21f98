/*
 * Handles the reply to CartFragment's EmptyCartApi request. For a true status,
 * cartFragment.frequency_bool picks one of two paths. When the flag is false, each cart item is
 * reported to Firebase Analytics as removed, the stored cart counts, prices and store details are
 * zeroed, and CartsInfoApi runs. When it is true, the flag and remove_reward are cleared and
 * LoadCartApi reloads the cart. A 403 marks empty_cart_bool and starts RefreshTokenApi, whose
 * callback calls serviceCall(), and a 401 logs the user out. Both methods finish by dismissing the
 * api object's progress dialog inside a try.
 */
package com.cs.oregano.Fragments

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
import com.google.firebase.analytics.FirebaseAnalytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class EmptyCartCallback(
    private val cartFragment: CartFragment,
    private val api: CartFragment.EmptyCartApi
) : Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        // The whole success branch sits in one try. A null body, a null IsSubscribe() or a
        // detached fragment therefore stops processing quietly at that step, and later steps such
        // as the toast are skipped.
        if (response.isSuccessful){
            try{
                val list: LogoutList = response.body()!!
                if (list.status){

                    // false leads to analytics, the local reset and CartsInfoApi, while true only
                    // clears two flags and reloads the cart with LoadCartApi.
                    if (!cartFragment.frequency_bool){
                        try {
                            // One REMOVE_FROM_CART event is logged for each entry still held in
                            // item_list. For example, three items give three events, each carrying
                            // id, English name, price, category and quantity as strings. The loop
                            // runs before the stored values are zeroed, and an entry that is not
                            // an ItemsEntity ends it through the caught cast exception, without
                            // stopping the reset below.
                            var i = 0
                            while (i < cartFragment.item_list.size) {
                                val bundle = Bundle()
                                bundle.putString(
                                    "item_id",
                                    (cartFragment.item_list[i] as LoadCartList.ItemsEntity).itemId.toString()
                                )
                                bundle.putString(
                                    "item_name",
                                    (cartFragment.item_list[i] as LoadCartList.ItemsEntity).itemNameEn
                                )
                                bundle.putString(
                                    "price",
                                    (cartFragment.item_list[i] as LoadCartList.ItemsEntity).price.toString()
                                )
                                bundle.putString(
                                    "item_category",
                                    (cartFragment.item_list[i] as LoadCartList.ItemsEntity).categoryId.toString()
                                )
                                bundle.putString(
                                    "quantity",
                                    (cartFragment.item_list[i] as LoadCartList.ItemsEntity).quantity.toString()
                                )
                                cartFragment.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle)
                                i++
                            }
                        } catch (ignored: Exception) {
                        }

                        // Zeroes the stored total count and price. The subscription-specific pair
                        // below is chosen by IsSubscribe().
                        LanguagePreferences(cartFragment.requireContext()).CartCountDetailsData(0)
                        LanguagePreferences(cartFragment.requireContext()).CartPriceDetailsData(0f)
                        // IsSubscribe()!! throws when the value is null, and the outer try
                        // swallows it. The store reset, the empty_cart flag, the follow-up request
                        // and the toast below are then all skipped.
                        if (LanguagePreferences(cartFragment.requireContext()).IsSubscribe()!!) {
                            // subscribed user
                            LanguagePreferences(cartFragment.requireContext()).SubCartCountDetailsData(0)
                            LanguagePreferences(cartFragment.requireContext()).SubCartPriceDetailsData(0f)
                        } else {
                            // non subscribed user
                            LanguagePreferences(cartFragment.requireContext()).NonSubCartCountDetailsData(0)
                            LanguagePreferences(cartFragment.requireContext()).NonSubCartPriceDetailsData(0f)
                        }
                        // The store details are reset to id 0 with two empty strings, together
                        // with the counts.
                        LanguagePreferences(cartFragment.requireContext()).StoreDetailsData(0, "", "")

                        // Set before CartsInfoApi is started, so that request runs with the flag
                        // already true.
                        cartFragment.empty_cart = true
                        // When the device is offline the cart is already cleared in preferences,
                        // but no refresh runs, and the user only sees the connection toast.
                        if (!NetworkUtil.getConnectivityStatusString(cartFragment.requireContext())
                                .equals(
                                    "Not connected to Internet",
                                    ignoreCase = true
                                )
                        ) {
                            cartFragment.CartsInfoApi().execute()
                        } else {
                            if (LanguagePreferences(cartFragment.requireContext())
                                    .Language().equals("En", ignoreCase = true)
                            ) Toast.makeText(
                                cartFragment.requireContext(),
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show() else Toast.makeText(
                                cartFragment.requireContext(),
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {

                        // Both flags are cleared before LoadCartApi starts. The next successful
                        // reply therefore takes the full-reset branch unless frequency_bool is set
                        // again.
                        cartFragment.frequency_bool = false
                        cartFragment.remove_reward = false
                        if (!NetworkUtil.getConnectivityStatusString(cartFragment.requireContext())
                                .equals(
                                    "Not connected to Internet",
                                    ignoreCase = true
                                )
                        ) {
                            cartFragment.LoadCartApi().execute()
                        } else {
                            if (LanguagePreferences(cartFragment.requireContext())
                                    .Language().equals("En", ignoreCase = true)
                            ) Toast.makeText(
                                cartFragment.requireContext(),
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show() else Toast.makeText(
                                cartFragment.requireContext(),
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Unlike the other language checks in this class, this comparison is
                    // case-sensitive. Only the exact value "En" shows messageEn, and any other
                    // spelling shows messageAr.
                    if (LanguagePreferences(cartFragment.requireContext()).Language().equals("En", ignoreCase = false)){
                        Toast.makeText(cartFragment.requireContext(), list.messageEn, Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(cartFragment.requireContext(), list.messageAr, Toast.LENGTH_SHORT).show()
                    }
                }else{
                    // A false status shows the server's text in a one-button dialog. messageEn is
                    // read first but used only in the English branch.
                    val message = list.messageEn
                    if (LanguagePreferences(cartFragment.requireContext()).Language().equals("En", ignoreCase = true)){
                        val title = cartFragment.resources.getString(R.string.app_name)
                        val ok = cartFragment.resources.getString(R.string.ok)
                        Constants.showOneButtonAlertDialog(message,title,ok, cartFragment.requireActivity())
                    }else{
                        val messagear = list.messageAr
                        val title = cartFragment.resources.getString(R.string.app_name_ar)
                        val ok = cartFragment.resources.getString(R.string.ok_ar)
                        Constants.showOneButtonAlertDialog(messagear,title,ok, cartFragment.requireActivity())
                    }
                }

            }catch (ignored: Exception){}
        }
        else{
            // For error codes, 401 ends the session, 403 flags this request and starts a token
            // refresh, and any other code shows a cannot-reach-server toast.
            if (response.code() == 401) {
               // unauthorized user
                LogoutAsyncTask(cartFragment.requireActivity()).execute()
            }else if (response.code() == 403) {
                //refresh token
                cartFragment.carts_bool = false
                // Every other request flag is set false here, including any that an earlier 403
                // may have left true.
                cartFragment.add_to_cart_bool = false
                // empty_cart_bool is left as the only true flag before RefreshTokenApi runs.
                // CartRefreshTokenCallback then calls cartFragment.serviceCall() after storing the new
                // tokens.
                cartFragment.empty_cart_bool = true
                cartFragment.load_cart_bool = false
                cartFragment.address_list_bool = false
                cartFragment.address_id_bool = false
                cartFragment.reward_points_bool = false
                cartFragment.app_version_bool = false
                cartFragment.wishlist_service_bool = false
                cartFragment.remove_wishlist_item_bool = false
                cartFragment.addToWishlist_service_bool = false
                // When offline, no refresh starts and only a connection toast is shown; the flags
                // above keep the values just set.
                if (!NetworkUtil.getConnectivityStatusString(cartFragment.requireActivity())
                        .equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                ) {
                    cartFragment.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(cartFragment.requireActivity()).Language()
                            .equals("En", ignoreCase = true)
                    ) Toast.makeText(
                        cartFragment.requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show() else Toast.makeText(
                        cartFragment.requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Log.i("TAG", "onrespon: ")
                try {
                        // Codes other than 401 and 403, such as 500, land here with a generic
                        // message instead of the server's text.
                        if (LanguagePreferences(cartFragment.requireContext())
                                .Language().equals(
                                    "En",
                                    ignoreCase = true
                                )
                        ) Toast.makeText(
                            cartFragment.requireContext(),
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            cartFragment.requireContext(),
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()

                } catch (ignored: Exception) {
                }
            }
        }

        // The dismiss has its own try, so an exception from it does not escape the callback.
        try {
            if (api.customDialog != null)
                api.customDialog!!.dismiss()
        }catch (ignored: Exception){}
    }

    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        try{
            // No connection is told apart from other failures, such as a timeout, by asking
            // NetworkUtil for the current status; the Throwable itself is only logged.
            if (NetworkUtil.getConnectivityStatusString(cartFragment.requireContext())
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                if (LanguagePreferences(cartFragment.requireContext())
                        .Language().equals("En", ignoreCase = true)
                ) Toast.makeText(
                    cartFragment.requireContext(),
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show() else Toast.makeText(
                    cartFragment.requireContext(),
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (LanguagePreferences(cartFragment.requireContext())
                        .Language().equals("En", ignoreCase = true)
                ) Toast.makeText(
                    cartFragment.requireContext(),
                    R.string.cannot_reach_server,
                    Toast.LENGTH_SHORT
                ).show() else Toast.makeText(
                    cartFragment.requireContext(),
                    R.string.cannot_reach_server_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }

        }catch (ignored: Exception){}

        Log.i("TAG", "onFailure: $t")
        // The same guarded dismiss as in onResponse, reached whether or not the toast step threw.
        try {
            if (api.customDialog != null)
                api.customDialog!!.dismiss()
        }catch (ignored: Exception){}
    }
}
