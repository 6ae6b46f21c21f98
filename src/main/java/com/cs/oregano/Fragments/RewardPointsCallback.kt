/*
 * Handles the reply to the reward-points request started by CartFragment.RewardPointsApi and turns
 * each HTTP outcome into fragment state, a toast, an alert or a follow-up task. A successful body
 * with a true status clears remove_reward and, when online, reloads the cart through LoadCartApi.
 * A false status shows the server message in an alert. A 403 leaves reward_points_bool as the only
 * pending flag and runs RefreshTokenApi, a 401 starts LogoutAsyncTask, and any other code shows a
 * server-error toast. Both callbacks end by dismissing the api's customDialog and refreshing the
 * fragment's adapter.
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
 * Keeps the fragment whose fields and nested tasks it drives, and the api whose customDialog it
 * closes when the call ends.
 */
class RewardPointsCallback(
    private val fragment: CartFragment,
    private val api: CartFragment.RewardPointsApi
) : Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {

        if (response.isSuccessful) {
            // A successful response must carry a body; a null body throws here, before any branch
            // or dialog dismissal runs.
            val logoutList = response.body()!!

            if (logoutList.status) {

                try {
                    // This is cleared before the connectivity check, so it stays false even when
                    // the reload is skipped offline.
                    fragment.remove_reward = false

                    // Only the phrase "Not connected to Internet", compared ignoring case, counts
                    // as offline; any other status text starts the reload.
                    val status = NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
                    if (status.equals("Not connected to Internet", true)) {
                        // A stored language of "En", in any case, picks the English resource; any
                        // other value picks the _ar variant.
                        if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                            Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(
                                fragment.requireActivity(),
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                    } else
                        fragment.LoadCartApi().execute()

                } catch (e: Exception) {
                }

                Log.i("TAG", "onResponse: " + logoutList.messageEn)
            } else {

                try {
                    // Only the English text is held in message; the other branch passes messageAr
                    // directly, with the _ar title and button.
                    val message = logoutList.messageEn

                    if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                        Constants.showOneButtonAlertDialog(
                            message,
                            fragment.requireContext().resources.getString(R.string.app_name),
                            fragment.requireContext().resources.getString(R.string.ok),
                            fragment.requireActivity()
                        )
                    else
                        Constants.showOneButtonAlertDialog(
                            logoutList.messageAr,
                            fragment.requireContext().resources.getString(R.string.app_name_ar),
                            fragment.requireContext().resources.getString(R.string.ok_ar),
                            fragment.requireActivity()
                        )
                } catch (e: Exception) {
                }
            }
        } else if (response.code() == 403) {
            // These fragment flags are also written by the wishlist callback; a 403 here sets
            // reward_points_bool alone to true before RefreshTokenApi runs.
            fragment.carts_bool = false
            fragment.add_to_cart_bool = false
            fragment.empty_cart_bool = false
            fragment.load_cart_bool = false
            fragment.address_list_bool = false
            fragment.address_id_bool = false
            fragment.reward_points_bool = true
            fragment.app_version_bool = false
            fragment.wishlist_service_bool = false
            fragment.remove_wishlist_item_bool = false
            fragment.addToWishlist_service_bool = false
            try {
            // When offline, no refresh starts; for example, a 403 while disconnected changes the
            // flags above but only shows the connection toast.
            val status = NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
            if (status.equals("Not connected to Internet", true)) {
                if(LanguagePreferences(fragment.requireActivity()).Language().equals("En", ignoreCase = true))
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else
                fragment.RefreshTokenApi().execute()
            } catch (e: Exception) {
            }
        } else if (response.code() == 401) {
            LogoutAsyncTask(fragment.requireActivity()).execute()
        } else {
            // Any other code, such as 500, ends here and shows the cannot_reach_server toast.
            Log.i("TAG", "onrespon: ")
            try {
                if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }
        }

        if (api.customDialog != null) {
            api.customDialog!!.dismiss()

            // The adapter is notified only when it exists and holds at least one item; this runs
            // after every branch above.
            if (fragment.madapter != null && fragment.madapter!!.itemCount != 0)
                fragment.madapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Runs when no HTTP response arrived; the same connectivity test chooses between the
     * connection toast and the server toast.
     */
    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        try {
            if (NetworkUtil.getConnectivityStatusString(fragment.requireContext())
                    .equals("Not connected to Internet", true)
            ) {
                if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            } else {
                if(LanguagePreferences(fragment.requireContext()).Language().equals("En", ignoreCase = true))
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(fragment.requireContext(), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
        }

        Log.i("TAG", "onFailure: $t")
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()

            if (fragment.madapter != null && fragment.madapter!!.itemCount != 0)
                fragment.madapter!!.notifyDataSetChanged()
        }
    }
}
