/*
 * Retrofit callback for the carts-info request that decides how CartFragment shows the returned
 * carts. With more than one cart it saves the first cart's menu details in LanguagePreferences and
 * lists all carts through CartsInfoAdapter. With exactly one cart it does the same only when the
 * fragment's empty_cart flag is set; otherwise it records that cart's order id and loads it
 * through LoadCartApi. With zero carts, or a false status, it restarts MainActivity with a "cart"
 * extra. HTTP 403 resets the fragment's flags and runs RefreshTokenApi, while 401 runs
 * LogoutAsyncTask; both callbacks end by dismissing the loading dialog.
 */
package com.cs.oregano.Fragments

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.cs.oregano.Adapters.CartsInfoAdapter
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask

import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the carts info response for [CartFragment] and dismisses the loading dialog of [api].
 */
class CartsInfoCallback(
    private val fragment: CartFragment,
    private val api: CartFragment.CartsInfoApi
) : Callback<CartsInfoList> {

    /**
     * Branches three ways: first on HTTP success, then on the body's status flag, then on how many
     * carts the body holds. All results are written straight into the fragment's views and fields.
     */
    override fun onResponse(call: Call<CartsInfoList>, response: Response<CartsInfoList>) {
        if (response.isSuccessful) {
            val resp = response.body()!!
            if (resp.status) {
                try {
                    // addAll appends to the fragment's existing list and does not clear it first,
                    // so earlier entries stay in place.
                    fragment.getCartInfolist().addAll(resp.data!!)
                    Log.i("TAG", "empty_cart: "+fragment.empty_cart)
                    // Runs for two or more carts, e.g. size 3. Only the first cart (index 0) feeds
                    // the stored menu details, but the adapter receives every cart.
                    if (resp.data!!.size>1){
                        var address = ""
                        var lat = ""
                        var lng = ""
                        // Address, latitude and longitude stay empty strings when the first cart
                        // has no saved address, so MenuDetailsData always gets non-null text.
                        if (resp.data!![0]!!.userAddressDetails!!.size!=0){
                             address = resp.data!![0]!!.userAddressDetails!![0]!!.address!!
                             lat = resp.data!![0]!!.userAddressDetails!![0]!!.latitude!!
                             lng = resp.data!![0]!!.userAddressDetails!![0]!!.longitude!!
                        }
                        // When sectionType is 2, the stored menu title comes from string resources
                        // chosen by isSubscription instead of the store's own English and Arabic
                        // names. Any other sectionType uses storeNameEn and storeNameAr.
                        if (resp.data!![0]!!.sectionType==2){
                            if (resp.data!![0]!!.isSubscription){
                                LanguagePreferences(fragment.requireActivity()).MenuDetailsData(address,resp.data!![0]!!.storeId,fragment.resources
                                    .getString(R.string.make_a_new_subscription),fragment.resources
                                    .getString(R.string.make_a_new_subscription_ar),resp.data!![0]!!.sectionType,lat,lng)
                            }
                            else{
                                LanguagePreferences(fragment.requireContext()).MenuDetailsData(address,resp.data!![0]!!.storeId,fragment.resources
                                    .getString(R.string.beans_merchandise),fragment.resources
                                    .getString(R.string.beans_merchandise_ar),resp.data!![0]!!.sectionType,lat,lng)
                            }
                        }
                        else{
                            LanguagePreferences(fragment.requireContext()).MenuDetailsData(address,resp.data!![0]!!.storeId,resp.data!![0]!!.storeNameEn,resp.data!![0]!!.storeNameAr,resp.data!![0]!!.sectionType,lat,lng)
                        }
                        // Shows the carts list together with the empty-cart layout, and hides the
                        // scroll view, bottom bar and no-record layout.
                        fragment.empty_cart_layout.visibility = View.VISIBLE
                        fragment.nested_scroll_view.visibility = View.GONE
                        fragment.layout_bottom_bar.visibility = View.GONE
                        fragment.carts_info_layout.visibility = View.VISIBLE
                        fragment.no_record_found_layout.visibility = View.GONE
                        // A fresh layout manager and adapter are built on each response. The
                        // adapter is given resp.data directly, not the fragment's accumulated
                        // list.
                        val mLayoutManager = LinearLayoutManager(fragment.requireActivity())
                        fragment.cart_info_list.layoutManager = mLayoutManager
                        val shopItemListAdapter =
                            CartsInfoAdapter(fragment.requireActivity(), resp.data, fragment.requireActivity(),true)
                        fragment.cart_info_list.adapter = shopItemListAdapter
                    }
                    else if (resp.data!!.size==1){
                        // The empty_cart flag is consumed here: the first single-cart response
                        // after it was set shows the list and clears it. The next single-cart
                        // response then takes the direct-load path below.
                        if (fragment.empty_cart){
                            fragment.empty_cart = false
                            var address = ""
                            var lat = ""
                            var lng = ""
                            if (resp.data!![0]!!.userAddressDetails!!.size!=0){
                                address = resp.data!![0]!!.userAddressDetails!![0]!!.address!!
                                lat = resp.data!![0]!!.userAddressDetails!![0]!!.latitude!!
                                lng = resp.data!![0]!!.userAddressDetails!![0]!!.longitude!!
                            }
                            if (resp.data!![0]!!.sectionType==2){
                                if (resp.data!![0]!!.isSubscription){
                                    LanguagePreferences(fragment.requireActivity()).MenuDetailsData(address,resp.data!![0]!!.storeId,fragment.resources
                                        .getString(R.string.make_a_new_subscription),fragment.resources
                                        .getString(R.string.make_a_new_subscription_ar),resp.data!![0]!!.sectionType,lat,lng)
                                }
                                else{
                                    LanguagePreferences(fragment.requireContext()).MenuDetailsData(address,resp.data!![0]!!.storeId,fragment.resources
                                        .getString(R.string.beans_merchandise),fragment.resources
                                        .getString(R.string.beans_merchandise_ar),resp.data!![0]!!.sectionType,lat,lng)
                                }
                            }
                            else{
                                LanguagePreferences(fragment.requireContext()).MenuDetailsData(address,resp.data!![0]!!.storeId,resp.data!![0]!!.storeNameEn,resp.data!![0]!!.storeNameAr,resp.data!![0]!!.sectionType,lat,lng)
                            }
                            // Uses the same view visibility as the multi-cart branch, so one cart
                            // is shown as a one-row list.
                            fragment.empty_cart_layout.visibility = View.VISIBLE
                            fragment.nested_scroll_view.visibility = View.GONE
                            fragment.layout_bottom_bar.visibility = View.GONE
                            fragment.carts_info_layout.visibility = View.VISIBLE
                            fragment.no_record_found_layout.visibility = View.GONE
                            val mLayoutManager = LinearLayoutManager(fragment.requireActivity())
                            fragment.cart_info_list.layoutManager = mLayoutManager
                            val shopItemListAdapter =
                                CartsInfoAdapter(fragment.requireActivity(), resp.data, fragment.requireActivity(),true)
                            fragment.cart_info_list.adapter = shopItemListAdapter
                        }else{
                            // Direct-load path: carts_info_layout is hidden, unlike the list
                            // branches, because the single cart is loaded instead of listed.
                            fragment.empty_cart_layout.visibility = View.VISIBLE
                            fragment.nested_scroll_view.visibility = View.GONE
                            fragment.layout_bottom_bar.visibility = View.GONE
                            fragment.carts_info_layout.visibility = View.GONE
                            fragment.no_record_found_layout.visibility = View.GONE
                            // The subscription flag and order id go to preferences and
                            // fragment.orderid before LoadCartApi runs.
                            LanguagePreferences(fragment.requireActivity()).SubscribeData(resp.data!![0]!!.isSubscription)
                            LanguagePreferences(fragment.requireActivity()).OrderID(resp.data!![0]!!.id)
                            fragment.orderid = resp.data!![0]!!.id
                            // remove_reward is always the inverse of the shared
                            // CartFragment.changeAddress flag.
                            if (CartFragment.changeAddress) {
                                fragment.remove_reward = false
                            } else {
                                fragment.remove_reward = true
                            }
                            // The connectivity status is compared case-insensitively with a fixed
                            // text. When offline only a toast is shown and the cart is not loaded.
                            if (NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
                                    .equals("Not connected to Internet", true)
                            ) {
                                // Any language value other than "En" (case-insensitive) selects
                                // the Arabic message.
                                if (LanguagePreferences(fragment.requireActivity()).Language()
                                        .equals("En", true)
                                ) {
                                    Toast.makeText(
                                        fragment.requireActivity(),
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        fragment.requireActivity(),
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                fragment.LoadCartApi().execute()
                            }
                        }
                    }else{
                        // Zero carts: MainActivity is restarted with cart=true, and the clear-task
                        // and new-task flags drop the current task. The fragment's views are still
                        // updated after finish() is requested.
                        val in_spalshscreen = Intent(fragment.requireActivity(), MainActivity::class.java)
                        in_spalshscreen.putExtra("cart", true)
                        in_spalshscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(in_spalshscreen)
                        fragment.requireActivity().finish()
                        fragment.empty_cart_layout.visibility = View.VISIBLE
                        fragment.nested_scroll_view.visibility = View.GONE
                        fragment.layout_bottom_bar.visibility = View.GONE
                        fragment.carts_info_layout.visibility = View.GONE
                        fragment.no_record_found_layout.visibility = View.VISIBLE
                    }
                    // Any exception in the branches above, such as a failed !! on missing data, is
                    // caught and printed here. View changes made before the failure stay applied.
                    Log.i("TAG", "onResponse: "+resp.messageEn)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else {
                // A false status restarts MainActivity the same way as zero carts, then shows the
                // server's message in a one-button dialog on the finishing activity. Exceptions
                // are silently ignored.
                try {
                    val in_spalshscreen = Intent(fragment.requireContext(), MainActivity::class.java)
                    in_spalshscreen.putExtra("cart", true)
                    in_spalshscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragment.startActivity(in_spalshscreen)
                    fragment.requireActivity().finish()
                    // The English message and title are chosen only when the stored language
                    // equals "En" ignoring case; otherwise the Arabic texts are used.
                    if (LanguagePreferences(fragment.requireActivity()).Language().equals("En", true)) {
                        Constants.showOneButtonAlertDialog(
                            resp.messageEn,
                            fragment.requireContext().resources.getString(R.string.app_name),
                            fragment.requireContext().resources.getString(R.string.ok),
                            fragment.requireActivity()
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            resp.messageAr,
                            fragment.requireContext().resources.getString(R.string.app_name_ar),
                            fragment.requireContext().resources.getString(R.string.ok_ar),
                            fragment.requireActivity()
                        )
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }
        } else {
            // On 403, carts_bool is set true and every other listed request flag is set false
            // before the token refresh. Only carts_bool is left marked.
            if (response.code() == 403) {
                fragment.carts_bool = true
                fragment.add_to_cart_bool = false
                fragment.empty_cart_bool = false
                fragment.load_cart_bool = false
                fragment.address_list_bool = false
                fragment.address_id_bool = false
                fragment.reward_points_bool = false
                fragment.app_version_bool = false
                fragment.wishlist_service_bool = false
                fragment.remove_wishlist_item_bool = false
                fragment.addToWishlist_service_bool = false
                // While offline no refresh is attempted, so the flags stay set as above until a
                // later call changes them.
                if (NetworkUtil.getConnectivityStatusString(fragment.requireActivity()).equals(
                        "Not connected to Internet", true
                    )
                ) {
                    if (LanguagePreferences(fragment.requireActivity()).Language().equals("En", true)) {
                        Toast.makeText(
                            fragment.requireActivity(),
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            fragment.requireActivity(),
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Token refresh request is started only when a connection is reported.
                    fragment.RefreshTokenApi().execute()
                }
            } else if (response.code() == 401) {
                // 401 skips the refresh and starts the logout task instead.
                LogoutAsyncTask(fragment.requireActivity()).execute()
            } else {
                // Every other unsuccessful HTTP code gets the same localized cannot-reach-server
                // toast.
                Log.i("TAG", "onrespon: ")
                try {
                    if (LanguagePreferences(fragment.requireContext()).Language().equals("En", true)) {
                        Toast.makeText(
                            fragment.requireActivity(),
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            fragment.requireActivity(),
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }
        }

        // Runs after every branch, including the activity restart. The ?. skips the call when no
        // dialog exists, and a failing dismiss is ignored.
        try {
            api.customDialog?.dismiss()
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Retrofit calls this when no HTTP response could be used, such as on a network error. The
     * toast depends on whether the device reports a connection at all.
     */
    override fun onFailure(call: Call<CartsInfoList>, t: Throwable) {
        try {
            // Offline gets the connection-error toast; online gets the cannot-reach-server toast.
            // Both use the same language check as onResponse.
            if (NetworkUtil.getConnectivityStatusString(fragment.requireContext())
                    .equals("Not connected to Internet", true)
            ) {
                if (LanguagePreferences(fragment.requireContext()).Language().equals("En", true)) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                if (LanguagePreferences(fragment.requireContext()).Language().equals("En", true)) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        R.string.cannot_reach_server_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
        // The throwable is logged whether or not a toast could be shown, since toast errors are
        // swallowed above.
        Log.i("TAG", "onFailure: $t")
        try {
            // Dismisses the loading dialog the same way as onResponse, so it closes on both
            // success and failure.
            api.customDialog?.dismiss()
        } catch (ignored: java.lang.Exception) {
        }
    }
}
