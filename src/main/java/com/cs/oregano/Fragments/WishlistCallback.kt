/*
 * Handles the reply to the wishlist request started by CartFragment.WishlistApi. A true status
 * stores the returned data on the fragment and builds a WishItemsListAdapter for
 * CartFragment.wish_list; a false status toasts the server message. The error codes follow the
 * reward-points callback: a 403 marks wishlist_service_bool and runs RefreshTokenApi when online,
 * a 401 starts LogoutAsyncTask, and other codes show a server-error toast. Every path ends by
 * dismissing the api's customDialog.
 */
package com.cs.oregano.Fragments

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Adapters.WishItemsListAdapter
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WishlistCallback(
    private val fragment: CartFragment,
    private val api: CartFragment.WishlistApi
) : Callback<WishList> {
    override fun onResponse(call: Call<WishList>, response: Response<WishList>) {
        Log.d("TAG", "getwishlist: $response")

        if (response.isSuccessful) {
            // A null body on a successful response throws here, so the dialog below is not
            // dismissed.
            val wishList = response.body()!!

            if (wishList.status) {

                try {
                    // The same list goes to the fragment field and to the new adapter.
                    // wishListAdapter and wish_list are reached through the CartFragment type, not
                    // this instance.
                    fragment.wishLists = wishList.data
                    CartFragment.wishListAdapter = WishItemsListAdapter(
                        fragment.requireActivity(),
                        wishList.data,
                        fragment.requireActivity()
                    )
                    CartFragment.wish_list.adapter = CartFragment.wishListAdapter

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A language of "En", in any case, toasts messageEn; any other value toasts
                // messageAr.
                val message = wishList.messageEn
                if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.requireContext(), wishList.messageAr, Toast.LENGTH_SHORT).show()
            }
        } else if (response.code() == 403) {
            // This sets the same flag group as the reward-points callback, but only
            // wishlist_service_bool is true. No try block wraps this branch, so an exception from
            // requireActivity leaves onResponse before the dismissal.
            fragment.carts_bool = false
            fragment.add_to_cart_bool = false
            fragment.empty_cart_bool = false
            fragment.load_cart_bool = false
            fragment.address_list_bool = false
            fragment.address_id_bool = false
            fragment.reward_points_bool = false
            fragment.app_version_bool = false
            fragment.wishlist_service_bool = true
            fragment.remove_wishlist_item_bool = false
            fragment.addToWishlist_service_bool = false
            val status = NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
            if (status.equals("Not connected to Internet", true)) {
                if(LanguagePreferences(fragment.requireActivity()).Language().equals("En", ignoreCase = true))
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else
                fragment.RefreshTokenApi().execute()
        } else if (response.code() == 401) {
            LogoutAsyncTask(fragment.requireActivity()).execute()
        } else {
            // Any other code, for example 500, shows cannot_reach_server in the chosen language.
            Log.i("TAG", "onrespon: ")
            try {
                if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }
        }

        // Only the dialog is dismissed. Success already replaced the adapter, so nothing is
        // notified here.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * With no response, the connectivity status chooses the toast. This path has no try block
     * around the context lookups.
     */
    override fun onFailure(call: Call<WishList>, t: Throwable) {
        if (NetworkUtil.getConnectivityStatusString(fragment.requireContext()).equals("Not connected to Internet", true)) {
            if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                Toast.makeText(fragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(fragment.requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        } else {
            if(LanguagePreferences(fragment.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }

        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
