/*
 * Handles the answer to a re-order from OrderDetailsActivity and leads the user to the cart. A
 * true status counts one more cart entry, then opens CartActivity, or SignInActivity for a guest.
 * A false status shows the server's message in an alert. A 403 marks the re-order as pending and
 * starts RefreshTokenApi, and a 401 goes to LogoutAsyncTask. A call that fails without a response
 * gets an alert with a try-again button rather than a toast, and the alert's wording depends on
 * the exception type.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.cs.oregano.Constants
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Retrofit callback for re-ordering from the order details screen. The response uses the
 * LogoutList model, and only its status and messages are read.
 */
class OrderDetailsReOrderCallback(
    private val activity: OrderDetailsActivity,
    private val api: OrderDetailsActivity.Re_OrderApi
) : Callback<LogoutList> {

    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful) {
            val change_Password_list = response.body()!!
            if (change_Password_list.status) {
                // Both the payment-retry and re-order flags are cleared, so a later serviceCall
                // sends neither of them again.
                activity.retry_bool = false
                activity.re_order_bool = false
                // The stored cart count goes up by one: a Totalcount of 2 is saved back as 3.
                // Totalcount must not return null here, or !! throws before the cart opens.
                val countCard = LanguagePreferences(activity).Totalcount()!!
                LanguagePreferences(activity).CartCountDetailsData(countCard + 1)
                if (UserPreferences(activity.context).checkLoginStatus()) {
                    // Before the cart opens, the order type is set to 0 and 0, and the stored menu
                    // details are reset to empty strings and zeros.
                    LanguagePreferences(activity.context).OrderTypeData(0, 0)
                    LanguagePreferences(activity.context).MenuDetailsData("", 0, "",
                        "", 0, "", "")
                    val i = Intent(activity.context, CartActivity::class.java)
                    // The order details screen is not finished, so it stays beneath the cart.
                    activity.context!!.startActivity(i)
                } else {
                    // For a guest, view_cart is set before sign-in starts, so onResume opens the
                    // cart once the user has signed in.
                    activity.view_cart = true
                    val i = Intent(activity.context, SignInActivity::class.java)
                    activity.startActivity(i)
                }
            } else {
                // A false status means the server refused the re-order, and its message is shown
                // in a one-button alert in the chosen language.
                val messageEn = change_Password_list.messageEn
                val messageAr = change_Password_list.messageAr
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(messageEn, activity.context!!.resources.getString(R.string.app_name), activity.context!!.resources.getString(R.string.ok), activity)
                } else {
                    Constants.showOneButtonAlertDialog(messageAr, activity.context!!.resources.getString(R.string.app_name_ar), activity.context!!.resources.getString(R.string.ok_ar), activity)
                }
            }
        } else {
            if (response.code() == 403) {
                activity.retry_bool = false
                activity.order_details_bool = false
                activity.order_details_archive_bool = false
                // On 403, re_order_bool alone stays set, so the serviceCall that follows a
                // successful token refresh repeats the re-order.
                activity.re_order_bool = true
                activity.fav_order_bool = false
                // Offline, no refresh starts and the flags stay as just set, with only a
                // connection toast.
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
                // A 401 goes to LogoutAsyncTask without trying a refresh.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                // Any other code only reports that the server could not be reached.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The progress dialog closes after whichever branch ran, as long as the task assigned one.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        // The call is cancelled first. The dialog is then closed inside a try, so a failing
        // dismiss cannot stop the alert below.
        call.cancel()

        try {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }

        // The title and button text depend only on the language. The message starts as the generic
        // server error and may be replaced below.
        val title: String
        var message: String
        val button: String
        if (LanguagePreferences(activity.context).Language().equals("En", true)) {
            title = activity.context.resources.getString(R.string.app_name)
            message = activity.context.resources.getString(R.string.server_error)
            button = activity.context.resources.getString(R.string.try_again)
        } else {
            title = activity.context.resources.getString(R.string.app_name_ar)
            message = activity.context.resources.getString(R.string.server_error_ar)
            button = activity.context.resources.getString(R.string.try_again_ar)
        }

        // The timeout check must come first, because SocketTimeoutException is itself an
        // IOException and would otherwise get the connection message. Any throwable that is not an
        // IOException keeps server_error.
        if (t is SocketTimeoutException) {
            if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                message = activity.context.resources.getString(R.string.str_request_again_error)
            } else {
                message = activity.context.resources.getString(R.string.str_request_again_error_ar)
            }
        } else if (t is IOException) {
            if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                message = activity.context.resources.getString(R.string.str_connection_error)
            } else {
                message = activity.context.resources.getString(R.string.str_connection_error_ar)
            }
        }

        try {
            // Skips the alert while the activity is finishing. The cast or dialog can throw,
            // and those exceptions are swallowed. The button reruns serviceCall().
            if (!(activity.context as Activity).isFinishing) {
                Constants.showTwoButtonAlertDialog(message, title, "", button, "serviceCall()", activity.context, false)
            }
        } catch (e: Exception) {
        }
    }
}
