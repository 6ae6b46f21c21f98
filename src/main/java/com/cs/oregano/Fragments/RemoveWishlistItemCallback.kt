/*
 * Handles the reply to removing an item from the wishlist on the cart screen. A successful reply
 * with a true status starts WishlistApi, and a false status shows the server's message in the
 * user's language. A 403 marks remove_wishlist_item_bool and starts RefreshTokenApi, whose
 * CartRefreshTokenCallback calls serviceCall() after saving new tokens. A 401 runs
 * LogoutAsyncTask, while other HTTP errors and transport failures show generic toasts. Both
 * methods end by dismissing the api object's progress dialog.
 */
package com.cs.oregano.Fragments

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

internal class RemoveWishlistItemCallback(
    private val cartFragment: CartFragment,
    private val api: CartFragment.RemoveWishlistItemApi
) : Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful){
            val list: LogoutList = response.body()!!
            // A true status changes no local state here; the screen changes only through the
            // WishlistApi call that follows.
            if (list.status) {
                cartFragment.WishlistApi().execute()
            }else{
                val messageEn = list.messageEn
                // The language check ignores case, so "en" and "EN" also get messageEn, and any
                // other value gets messageAr.
                if (LanguagePreferences(cartFragment.requireContext()).Language().equals(
                        "En",
                        ignoreCase = true
                    )
                )
                    Toast.makeText(cartFragment.requireContext(), messageEn, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(
                        cartFragment.requireContext(),
                        list.messageAr,
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }else if (response.code() == 403){

            //refresh token

            cartFragment.carts_bool = false
            // Every other request flag is set false, including any that an earlier 403 may have
            // left true.
            cartFragment.add_to_cart_bool = false
            cartFragment.empty_cart_bool = false
            cartFragment.load_cart_bool = false
            cartFragment.address_list_bool = false
            cartFragment.address_id_bool = false
            cartFragment.reward_points_bool = false
            cartFragment.app_version_bool = false
            cartFragment.wishlist_service_bool = false
            // remove_wishlist_item_bool is left as the only true flag before RefreshTokenApi runs.
            // CartRefreshTokenCallback then calls cartFragment.serviceCall().
            cartFragment.remove_wishlist_item_bool = true
            cartFragment.addToWishlist_service_bool = false
            // When offline, no refresh is attempted; only the connection toast is shown, and the
            // flags keep the values just set.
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
        } else if (response.code() == 401){
            // unauthorized user
            LogoutAsyncTask(cartFragment.requireActivity()).execute()
        }else{
            // Any other unsuccessful code shows a generic toast, and the server's message is not
            // read.
            Log.i("TAG", "onrespon: ")
            try{
                if (LanguagePreferences(cartFragment.requireContext()).Language().equals("En", ignoreCase = true)) Toast.makeText(cartFragment.requireContext(),R.string.cannot_reach_server, Toast.LENGTH_SHORT).show() else Toast.makeText(
                    cartFragment.requireContext(),R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }catch (ignored: Exception){}
        }
        // Reached after whichever branch above ran without throwing, so the dialog held by the api
        // object is closed after any server reply.
        if (api.customDialog != null)
            api.customDialog!!.dismiss()
    }

    /**
     * The toasts are wrapped in try, as requireContext() throws if the fragment is no longer
     * attached when this runs.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        try{
        // Offline is told apart from other failures by NetworkUtil's status string rather than by
        // the Throwable, which is only logged below.
        if (NetworkUtil.getConnectivityStatusString(cartFragment.requireContext())
                .equals(
                    "Not connected to Internet",
                    ignoreCase = true
                )
        ) {
            if (LanguagePreferences(cartFragment.requireContext()).Language()
                    .equals("En", ignoreCase = true)
            ) Toast.makeText(cartFragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show() else Toast.makeText(
                cartFragment.requireContext(),
                R.string.str_connection_error_ar,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            if (LanguagePreferences(cartFragment.requireContext()).Language()
                    .equals("En", ignoreCase = true)
            ) Toast.makeText(cartFragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show() else Toast.makeText(
                cartFragment.requireContext(),
                R.string.cannot_reach_server_ar,
                Toast.LENGTH_SHORT
            ).show()
        }
        }catch (ignored: Exception){}

        Log.i("TAG", "onFailure: $t")

        // The dismiss sits after the try, so it still runs when the toast step throws.
        if (api.customDialog != null)
            api.customDialog!!.dismiss()
    }
}
