/*
 * Handles the Retrofit reply to the promo request started by ConfirmationActivity.ApplyPromoApi.
 * On a true status it may clear the wallet option, reloads the cart through LoadCartApi when the
 * device is not reported offline, and toasts the server message in English or Arabic. A false
 * status opens a one-button alert. HTTP 403 marks the promo flag and runs RefreshTokenApi, 401
 * logs out, and other codes or failures toast an error. Both callbacks end by dismissing the
 * ApplyPromoApi's customDialog unless the activity is finishing.
 */
package com.cs.oregano.Activities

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
 * api is held only so its customDialog can be dismissed once a response or failure has been
 * handled.
 */
class ApplyPromoCallback(private val activity: ConfirmationActivity, private val api: ConfirmationActivity.ApplyPromoApi) : Callback<LogoutList> {
    override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
        if (response.isSuccessful) {
            val applyPromoModel: LogoutList = response.body()!!

            if (applyPromoModel.status == true) {

                if (applyPromoModel.status == true) {
                    // When the companion flag includeWallet is 1, applying a promo sets
                    // includeWalletBool and unchecks the shared wallet_amount_check box before the
                    // cart is reloaded.
                    if (ConfirmationActivity.includeWallet == 1) {
                        activity.includeWalletBool = true
                        ConfirmationActivity.wallet_amount_check.isChecked = false
                    }

                    // The connectivity string gates the reload: "Not connected to Internet" in any
                    // case gives a localized connection-error toast instead of running
                    // LoadCartApi.
                    if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(activity.applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity.applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Log.d("TAG", "  LoadCartApi().execute()10: ")
                        activity.LoadCartApi().execute()
                    }
                }

                // The server message is toasted after the reload is started, whether or not the
                // reload ran; here the language must equal "En" exactly for messageEn to be
                // chosen.
                if (LanguagePreferences(activity).Language().equals("En")) {
                    Toast.makeText(activity, applyPromoModel.messageEn, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, applyPromoModel.messageAr, Toast.LENGTH_SHORT).show()
                }

            } else {
                // A false status shows the server message in a one-button dialog, taking the title
                // and button text from the activity's own resources in the selected language.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {

                    Constants.showOneButtonAlertDialog(applyPromoModel.messageEn, this.activity.resources.getString(R.string.app_name),
                            this.activity.resources.getString(R.string.ok), this.activity)
                } else {
                    Constants.showOneButtonAlertDialog(applyPromoModel.messageAr, this.activity.resources.getString(R.string.app_name_ar),
                            this.activity.resources.getString(R.string.ok_ar), this.activity)
                }
            }

        } else {
            // For 403, apply_promo_bool is the only one of the seven request flags set to true;
            // RefreshTokenApi then runs unless the device is reported offline.
            if (response.code() == 403) {
                activity.add_to_cart_bool = false
                activity.insert_order_bool = false
                activity.shipping_method_bool = false
                activity.load_cart_bool = false
                activity.apply_promo_bool = true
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
                // A 401 goes straight to LogoutAsyncTask without trying a refresh.
                LogoutAsyncTask(activity).execute()
            } else {
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs after every response branch, including 403 and 401; the dialog is left alone when
        // the activity is finishing or no dialog was created.
        if (!activity.isFinishing()) if (api.customDialog != null) api.customDialog!!.dismiss()
    }

    override fun onFailure(call: Call<LogoutList>, t: Throwable) {
        // Transport failure: an offline connectivity string gives the connection-error toast, and
        // anything else gives cannot-reach-server.
        if (NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }

        Log.i("TAG", "onFailure: $t")
        // The same guarded dismissal as in onResponse, so the dialog closes whichever of the two
        // callbacks Retrofit calls.
        if (!activity.isFinishing()) if (api.customDialog != null) api.customDialog!!.dismiss()
    }
}
