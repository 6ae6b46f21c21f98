/*
 * Receives the promotion-list reply for the confirmation screen and stores the list on the
 * activity when the server reports success. Otherwise it shows a localized alert or toast, chosen
 * by the saved language. A 403 clears the activity's request flags except the promotion one and,
 * when online, starts a token refresh; a 401 starts a logout. After a handled reply or a network
 * failure, it closes the request's progress dialog and, if the device is online, starts the
 * shipping-method request, so promotions and shipping methods load in sequence.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the screen it updates and the request object whose progress dialog it closes when the call
 * ends.
 */
class PromotionCallback (private val activity: ConfirmationActivity, private val promotionapi: ConfirmationActivity.getPromotionapi) :
    Callback<PromotionList> {
    override fun onResponse(
        call: Call<PromotionList>,
        response: Response<PromotionList>
    ) {
        Log.d("TAG", "promotionLists: $response" )
        if (response.isSuccessful) {
            // A successful HTTP reply can still carry status false; the body and its status are
            // forced non-null here, so a missing body throws before any branch runs.
            if (response!!.body()!!.status!!) {
                val promotionLists: PromotionList? = response.body()
                if (promotionLists != null) {
                    // Only a non-null body replaces the activity's promotion list; on a false
                    // status the list keeps its previous value.
                    activity.promotionList = promotionLists.data
                }
            } else {
                val promotionLists: PromotionList = response!!.body()!!
                // The saved language decides between the English and Arabic message, title and
                // button text; any value other than En, in any letter case, picks Arabic.
                if (LanguagePreferences(activity).Language().equals(
                        "En", ignoreCase = true
                    )
                ) {
                    Constants.showOneButtonAlertDialog(
                        promotionLists.messageEn,activity.resources.getString(R.string.app_name),
                        activity.resources.getString(R.string.ok),activity)
                } else {
                    Constants.showOneButtonAlertDialog(
                        promotionLists.messageAr,activity.resources.getString(R.string.app_name_ar),
                        activity.resources.getString(R.string.ok_ar),activity)
                }
            }
        } else {
            Log.i("TAG", "onrespon: ")
            // On 403 every request flag is cleared except apply_promo_bool, which is left as the
            // only flag set before the token refresh starts; the shipping callback does the same
            // with its own flag.
            if (response.code() == 403) {
                activity.add_to_cart_bool = false
                activity.insert_order_bool = false
                activity.shipping_method_bool = false
                activity.load_cart_bool = false
                activity.apply_promo_bool = true
                activity.sub_order_type_bool=false
                activity.track_order_bool = false
                // Connectivity is judged by comparing NetworkUtil's status text with the offline
                // wording; any other text counts as online.
                if (!NetworkUtil.getConnectivityStatusString(activity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    activity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(activity).Language().equals(
                            "En",
                            ignoreCase = true
                        )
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
                // A 401 starts the logout task instead of a refresh.
                LogoutAsyncTask(activity).execute()
            } else {
                // Any other HTTP error only shows the cannot-reach-server toast in the saved
                // language.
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
        }
        // The dialog is dismissed only while the activity is not finishing, after every handled
        // reply whatever its branch.
        if (!activity.isFinishing && promotionapi.customDialog != null) {
            promotionapi.customDialog!!.dismiss()
        }
        // The shipping-method request starts after the promotion reply in every branch, including
        // the 403 path where a token refresh may also have started. When offline, a connection
        // toast is shown instead and the chain stops here.
        if (!NetworkUtil.getConnectivityStatusString(activity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            activity.getShippingMethodapi().execute()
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
     * A transport failure gets a toast that tells offline apart from an unreachable server, then
     * the same dismiss-and-continue steps as a reply.
     */
    override fun onFailure(call: Call<PromotionList>, t: Throwable) {
        // The status is read once and reused for the later chaining check, so both decisions agree
        // even if connectivity changes in between.
        val status = NetworkUtil.getConnectivityStatusString(activity)
        if (status.equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            if (LanguagePreferences(activity).Language().equals(
                    "En",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        Log.i("TAG", "onFailure: $t")
        if (!activity.isFinishing && promotionapi.customDialog != null) {
            promotionapi.customDialog!!.dismiss()
        }
        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
            activity.getShippingMethodapi().execute()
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
