/*
 * Handles the reply to CartActivity's wishlist request and fills the wish_list RecyclerView held
 * statically on CartActivity. A true status stores the items on the activity and attaches a fresh
 * WishItemsListAdapter, while a false status shows the server message. HTTP 403 sets the
 * activity's request flags and starts RefreshTokenApi, 401 runs LogoutAsyncTask, and other codes
 * or failures show a toast. Every path ends by dismissing the progress dialog held by the
 * WishlistApi task.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.cs.oregano.Adapters.WishItemsListAdapter
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * activity supplies the context, request flags and token refresh; api is used only to reach its
 * customDialog.
 */
class WishlistCallback(internal var activity: CartActivity, internal var api: CartActivity.WishlistApi) :
    Callback<WishList> {
    override fun onResponse(call: Call<WishList>, response: Response<WishList>) {
        if (response.isSuccessful) {
            Log.d("TAG", "onResponse: $response")
            val wishList = response.body()

            // A successful response is expected to carry a body, and data is expected to be
            // non-null whenever status is true.
            if (wishList!!.status) {
                activity.wishLists = wishList!!.data!!
                // A new layout manager and adapter are set on each successful response, replacing
                // any list shown before.
                val layoutManager = LinearLayoutManager(activity)
                CartActivity.wish_list.layoutManager = layoutManager
                CartActivity.wishListAdapter = WishItemsListAdapter(activity, wishList.data, activity)
                CartActivity.wish_list.adapter = CartActivity.wishListAdapter
            } else {
                val messageEn = wishList.messageEn
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity.context, messageEn, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, wishList.messageAr, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (response.code() == 403) {
            // Of these request flags only wishlist_service_bool is set true before the token
            // refresh starts; all the others are cleared.
            activity.carts_bool = false
            activity.add_to_cart_bool = false
            activity.empty_cart_bool = false
            activity.load_cart_bool = false
            activity.address_list_bool = false
            activity.address_id_bool = false
            activity.reward_points_bool = false
            activity.app_version_bool = false
            activity.wishlist_service_bool = true
            activity.remove_wishlist_item_bool = false
            activity.addToWishlist_service_bool = false

            // The refresh runs only when online; offline, a toast is shown in the stored language
            // and the wishlist stays as it was.
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                activity.RefreshTokenApi().execute()
            } else {
                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (response.code() == 401) {
            // A 401 goes straight to LogoutAsyncTask with no refresh attempt.
            LogoutAsyncTask(activity).execute()
        } else {
            Log.i("TAG", "onrespon: ")
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        // Runs after every branch, so the dialog closes whatever the status code.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<WishList>, t: Throwable) {
        // The offline check only picks which toast to show; the wishlist and the flags are left
        // untouched.
        if (NetworkUtil.getConnectivityStatusString(activity.context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity.context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        Log.i("TAG", "onFailure: " + t)
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }
}
