/*
 * Receives the shipping-method reply for the confirmation screen. When the server reports success,
 * it hides the shipping message layout and stores the methods on the activity. When the server
 * reports failure, it fills in a localized message, shows the message layout, and hides the
 * shipping list and image. A 403 leaves shipping_method_bool as the only request flag set and,
 * when online, starts a token refresh, while a 401 starts a logout. After each reply or failure it
 * closes the request's progress dialog and, if online, starts the cart load, so the cart follows
 * the shipping methods.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.view.View
import android.widget.Toast

import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the screen it changes and the request object that owns the progress dialog.
 */
class ShippingMethodCallback (private val activity: ConfirmationActivity, private val methodapi: ConfirmationActivity.getShippingMethodapi) :
    Callback<ShippingMethodList> {
    override fun onResponse(
        call: Call<ShippingMethodList>,
        response: Response<ShippingMethodList>
    ) {
        if (response.isSuccessful) {
            // The body and its status are forced non-null here, outside the try blocks, so a
            // missing body or status throws instead of being caught.
            if (response!!.body()!!.status!!) {
                // An exception while storing the list, for example from a null body, is only
                // printed; by then the message layout may already be hidden and the previous
                // methods stay in place.
                try {
                    val shippingMethodList: ShippingMethodList? = response.body()
                    activity.shipping_method_layout.visibility = View.GONE
                    activity.shippingMethods=shippingMethodList!!.data
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            } else {
                try {
                // A null message in the chosen language throws inside the try, so the layout
                // changes below are skipped and only the stack trace is printed.
                if (LanguagePreferences(activity.context).Language().equals(
                        "En",
                        ignoreCase = true
                    )
                ) {
                    activity.shipping_message = response.body()!!.messageEn!!
                } else {
                    activity.shipping_message = response.body()!!.messageAr!!
                }
                activity.shipping_method_layout.visibility = View.VISIBLE
                // shipping_list is reached through the class rather than the instance, so it is
                // shared by all instances of the screen.
                ConfirmationActivity.shipping_list.visibility = View.GONE
                activity.shipping_method_message.visibility = View.VISIBLE
                activity.shipping_method_message.text = "" + activity.shipping_message
                activity.shipping_img_layout.visibility = View.GONE
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }
        } else if (response.code() == 403) {
            // On 403 all request flags are cleared except shipping_method_bool before the refresh
            // starts.
            activity.add_to_cart_bool = false
            activity.insert_order_bool = false
            activity.shipping_method_bool = true
            activity.load_cart_bool = false
            activity.apply_promo_bool = false
            activity.sub_order_type_bool=false
            activity.track_order_bool=false
            if (!NetworkUtil.getConnectivityStatusString(activity)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                activity.RefreshTokenApi().execute()
            } else {
                if (LanguagePreferences(
                        activity
                    ).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } else if (response.code() == 401) {
            // A 401 starts the logout task rather than a refresh.
            LogoutAsyncTask(activity).execute()
        } else {
            // Other HTTP codes only show the localized cannot-reach-server toast.
            Log.i("TAG", "onrespon: ")
            if (LanguagePreferences(activity.context).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(
                    activity,
                    R.string.cannot_reach_server,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                Toast.makeText(
                    activity.context,
                    R.string.cannot_reach_server_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // This runs after every branch above; the dialog is left alone if the activity is already
        // finishing.
        if (!activity.isFinishing && methodapi.customDialog != null) {
            methodapi.customDialog!!.dismiss()
        }
        // The cart load starts next whatever the reply was, even after a 403 or 401 has started
        // another task. When offline, only a connection toast is shown.
        if (!NetworkUtil.getConnectivityStatusString(activity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            Log.d("TAG", "  LoadCartApi().execute()6: ")
            activity.LoadCartApi().execute()
        } else {
            if (LanguagePreferences(activity.context).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(
                    activity.getApplicationContext(),
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity.getApplicationContext(),
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Failure toasts tell offline apart from unreachable, and the status, read once, also drives
     * the chaining check below so both decisions agree.
     */
    override fun onFailure(call: Call<ShippingMethodList>, t: Throwable) {
        val status = NetworkUtil.getConnectivityStatusString(activity)
        if (status.equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity.context).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        Log.i("TAG", "onFailure: $t")
        if (!activity.isFinishing && methodapi.customDialog != null) {
            methodapi.customDialog!!.dismiss()
        }
        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
            Log.d("TAG", "  LoadCartApi().execute()7: ")
            activity.LoadCartApi().execute()
        } else {
            if (LanguagePreferences(activity.context).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(
                    activity.getApplicationContext(),
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity.getApplicationContext(),
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
