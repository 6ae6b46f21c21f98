/*
 * Handles the reply to the cart screen's address-list request and, when it can, goes on to the
 * next request. A successful reply with a true status replaces the fragment's address list. The
 * first entry whose default is 1 supplies the fragment's addressid, and AddressidApi is started
 * only when the device is online. A false status shows the server's message in a one-button
 * dialog. A 403 marks this request and starts RefreshTokenApi, a 401 starts a logout, and any
 * other code shows a toast. Every reply and failure ends by dismissing the calling task's
 * customDialog.
 */
package com.cs.oregano.Fragments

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
 * The fragment is read and written directly; api is used only for its customDialog, which is
 * dismissed once handling ends.
 */
class AddressListCallback internal constructor(private val fragment: CartFragment,private val api: CartFragment.AddressListApi) :
    Callback<AddressList> {

    override fun onResponse(call: Call<AddressList>, response: Response<AddressList>) {
        if (response.isSuccessful) {
            val addressList: AddressList = response.body()!!

            if (addressList.status) {
                try {
                    // The server's data replaces the fragment's previous list wholesale, before
                    // any default address is searched for.
                    fragment.addressLists = addressList.data!!
                    // The loop scans in list order, so for default values [0, 1, 1] the id at
                    // index 1 is chosen; if no entry has default 1, addressid keeps its old value
                    // and no follow-up request starts.
                    for (i in 0 until fragment.addressLists!!.size){
                        if(fragment.addressLists!![i].default == 1){
                            fragment.addressid = fragment.addressLists!![i].id
                            // Only the exact text "Not connected to Internet", ignoring case,
                            // counts as offline; any other status string from NetworkUtil lets the
                            // request go ahead.
                            if (!NetworkUtil.getConnectivityStatusString(fragment.requireContext())
                                    .equals("Not connected to Internet", ignoreCase = true)){

                                fragment.AddressidApi().execute()
                            }
                            else {
                                // Only a stored language of "En" selects the English strings; any
                                // other value, not just Arabic, selects the _ar resources.
                                if (LanguagePreferences(fragment.requireContext()).Language().equals("En",ignoreCase = true)) {
                                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                            // Stopping here means at most one AddressidApi request starts per
                            // reply, even if several entries are marked default.
                            break
                        }
                    }

                }catch (e:Exception){

                }
                Log.i("TAG","onResponse: "+ addressList.messageEn)
            } else {
                try {

                    if (LanguagePreferences(fragment.requireContext()).Language().equals("En",ignoreCase = true)) {
                        // A false status with a successful HTTP code is treated as a business
                        // error, and its text comes from the server rather than from resources.
                        Constants.showOneButtonAlertDialog(
                            addressList.messageEn,
                            fragment.requireContext().resources.getString(R.string.app_name),
                            fragment.requireContext().resources.getString(R.string.ok),
                            fragment.requireActivity()
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            addressList.messageAr,
                            fragment.requireContext().resources.getString(R.string.app_name_ar),
                            fragment.requireContext().resources.getString(R.string.ok_ar),
                            fragment.requireActivity()
                        )
                    }
                }catch (_:Exception){

                }
            }
        } else if (response.code() == 403) {
            // Flag the address list call as the pending request before the token refresh
            fragment.carts_bool = false
            fragment.add_to_cart_bool = false
            fragment.empty_cart_bool = false
            fragment.load_cart_bool = false
            // This is the only flag set true here; every other request flag is cleared so that
            // exactly one request is marked.
            fragment.address_list_bool = true
            fragment.address_id_bool = false
            fragment.reward_points_bool = false
            fragment.app_version_bool = false
            fragment.wishlist_service_bool = false
            fragment.remove_wishlist_item_bool = false
            fragment.addToWishlist_service_bool = false
            if (!NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
                    .equals("Not connected to Internet", ignoreCase = true)) {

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

            // A 401 gets no retry, unlike the 403 branch; the session is ended instead.
            LogoutAsyncTask(fragment.requireActivity()).execute()
        }else {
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
        // This runs after every branch above, including 401 and 403, so the dialog closes even
        // when a refresh or logout has just begun.
        try {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        }catch (_:Exception){

        }
    }

    /**
     * This is reached when no HTTP reply arrived; the connectivity check only chooses between the
     * offline toast and the cannot-reach-server toast.
     */
    override fun onFailure(call: Call<AddressList>, t: Throwable) {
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
        try {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        }catch (_:Exception){

        }

    }
}
