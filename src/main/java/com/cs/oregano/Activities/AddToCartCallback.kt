/*
 * Handles the Retrofit reply to an add-to-cart request made from ConfirmationActivity, reporting
 * every outcome with English or Arabic text picked from LanguagePreferences. If the body's status
 * is true, it toasts the server message and then reloads the cart through the activity's
 * LoadCartApi, unless the connectivity check reports no connection. A false status opens a
 * one-button alert instead. HTTP 403 resets the activity's request flags and runs RefreshTokenApi,
 * 401 starts LogoutAsyncTask, and other codes or transport failures show a cannot-reach-server or
 * connection-error toast.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the ConfirmationActivity that issued the request; every branch reads its context, language
 * preference, flags or inner API tasks, so all results act on that one screen.
 */
class AddToCartCallback(private val activity: ConfirmationActivity) : Callback<AddToCartList> {
    override fun onResponse(call: Call<AddToCartList>, response: Response<AddToCartList>) {
        if (response.isSuccessful) {
            val addToCartModel: AddToCartList = response.body()!!
            if (addToCartModel.status == true) {
                // Any exception raised while showing the toast or starting the cart reload is
                // caught and dropped, leaving the screen as it was.
                try {
                    if (LanguagePreferences(activity).Language().equals("En")) {
                        Toast.makeText(activity.context, addToCartModel.messageEn, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.context, addToCartModel.messageAr, Toast.LENGTH_SHORT).show()
                    }

                    // The cart is reloaded only when the connectivity string is not "Not connected
                    // to Internet" (compared ignoring case); otherwise a localized
                    // connection-error toast is shown in place of the reload.
                    if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(activity.applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Log.d("TAG", "  LoadCartApi().execute()3: ")
                        activity.LoadCartApi().execute()
                    }
                } catch (ignored: Exception) {
                }
            } else {
                // A false status is shown as a one-button dialog rather than a toast, with the
                // title and button text taken from the resources of the selected language.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(addToCartModel.messageEn, activity.context!!.resources.getString(R.string.app_name),
                            activity.context!!.resources.getString(R.string.ok), activity)
                } else {
                    Constants.showOneButtonAlertDialog(addToCartModel.messageAr, activity.context!!.resources.getString(R.string.app_name_ar),
                            activity.context!!.resources.getString(R.string.ok_ar), activity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // For 403, add_to_cart_bool becomes true and the six other request flags false before
            // RefreshTokenApi runs; so after a 403 here, apply_promo_bool reads false even if an
            // earlier promo 403 had set it.
            if (response.code() == 403) {
                activity.add_to_cart_bool = true
                activity.insert_order_bool = false
                activity.shipping_method_bool = false
                activity.load_cart_bool = false
                activity.apply_promo_bool = false
                activity.sub_order_type_bool = false
                activity.track_order_bool = false
                if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    activity.RefreshTokenApi().execute()
                }
            } else if (response.code() == 401) {
                // A 401 skips the token refresh and starts LogoutAsyncTask on this activity.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onFailure(call: Call<AddToCartList>, t: Throwable) {
        // Called when no HTTP response arrived; the connectivity string decides between the
        // connection-error and cannot-reach-server messages, and the throwable is only logged.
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
        Log.i("TAG", "onFailure: $t")
    }
}
