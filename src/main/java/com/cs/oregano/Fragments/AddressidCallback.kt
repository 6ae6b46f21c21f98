/*
 * Handles the reply to the cart screen's address-id request, which follows the address-list step.
 * A successful reply with a true status sets the fragment's remove_reward flag and, when the
 * device is online, starts LoadCartApi to reload the cart. A false status shows the server's
 * message in a one-button dialog, in English or Arabic. A 403 marks this request for retry and
 * starts RefreshTokenApi, a 401 starts a logout, and other codes show a toast. Each path ends by
 * dismissing the calling task's customDialog.
 */
package com.cs.oregano.Fragments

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
 * Mirrors the address-list callback but expects a LogoutList reply, of which only status and the
 * two messages are read.
 */
class AddressidCallback internal constructor(private val fragment: CartFragment,private val api: CartFragment.AddressidApi) :
    Callback<LogoutList> {

    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful) {
            val logoutList: LogoutList = response.body()!!

            if (logoutList.status) {
                try {

                    // The flag is set before the connectivity check, so it stays true even when
                    // the cart reload is skipped because the device is offline.
                    fragment.remove_reward = true

                    if (!NetworkUtil.getConnectivityStatusString(fragment.requireContext())
                            .equals("Not connected to Internet", ignoreCase = true)){
                        // The cart reload is the next step in the chain; when offline, nothing
                        // retries it, and only the toast below is shown.
                        fragment.LoadCartApi().execute()
                    }
                    else {
                        if (LanguagePreferences(fragment.requireContext()).Language().equals("En",ignoreCase = true)) {
                            Toast.makeText(fragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(fragment.requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }


                }catch (e:Exception){

                }
                // Only the English message is logged, whatever the selected language.
                Log.i("TAG","onResponse: "+ logoutList.messageEn)
            } else {
                try {

                    if (LanguagePreferences(fragment.requireContext()).Language().equals("En",ignoreCase = true)) {
                        // The title and button text come from app resources, while the body is the
                        // server's message for the selected language.
                        Constants.showOneButtonAlertDialog(
                            logoutList.messageEn,
                            fragment.requireContext().resources.getString(R.string.app_name),
                            fragment.requireContext().resources.getString(R.string.ok),
                            fragment.requireActivity()
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            logoutList.messageAr,
                            fragment.requireContext().resources.getString(R.string.app_name_ar),
                            fragment.requireContext().resources.getString(R.string.ok_ar),
                            fragment.requireActivity()
                        )
                    }
                }catch (_:Exception){

                }
            }
        } else if (response.code() == 403) {
            // Flag the address id call as the pending request before the token refresh
            fragment.carts_bool = false
            fragment.add_to_cart_bool = false
            fragment.empty_cart_bool = false
            fragment.load_cart_bool = false
            fragment.address_list_bool = false
            // This request's flag is raised and all others are cleared, so RefreshTokenApi sees
            // exactly one pending request.
            fragment.address_id_bool = true
            fragment.reward_points_bool = false
            fragment.app_version_bool = false
            fragment.wishlist_service_bool = false
            fragment.remove_wishlist_item_bool = false
            fragment.addToWishlist_service_bool = false
            if (!NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
                    .equals("Not connected to Internet", ignoreCase = true)) {

                // The refresh is started only when online; otherwise the request is dropped after
                // the toast, with the flag still set.
                fragment.RefreshTokenApi().execute()

            } else {
                if (LanguagePreferences(fragment.requireActivity()).Language().equals("En",ignoreCase = true)) {
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if (response.code() == 401) {

            // A 401 skips the token refresh and ends the session directly.
            LogoutAsyncTask(fragment.requireActivity()).execute()
        }else {
            // Any code other than a success, 403 or 401, such as 500, ends here and shows only a
            // generic toast.
            Log.i("TAG","onrespon: ")
            try {

                if (LanguagePreferences(fragment.requireContext()).Language().equals("En",ignoreCase = true)) {
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }catch (_:Exception){

            }
        }
        // Dismissal runs after every branch, so the dialog closes even when a follow-up request
        // has just been started.
        try {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        }catch (_:Exception){

        }
    }

    /**
     * Reached when no HTTP reply arrived; the toast wording depends on whether the device reports
     * itself offline.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        try {

            if (NetworkUtil.getConnectivityStatusString(fragment.requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
                if (LanguagePreferences(fragment.requireContext()).Language().equals("En",ignoreCase = true)) {
                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                if (LanguagePreferences(fragment.requireContext()).Language().equals("En",ignoreCase = true)) {
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }catch (_:Exception){

        }
        Log.i("TAG","onFailure: "+ t)
        // Dismissal comes after the toast, so the dialog closes whichever message was shown.
        try {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        }catch (_:Exception){

        }

    }
}
