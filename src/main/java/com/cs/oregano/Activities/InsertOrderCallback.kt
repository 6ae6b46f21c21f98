/*
 * Handles the reply to the insert-order request. A successful body with a true status records the
 * order id and invoice number in ConfirmationActivity's companion fields and in Constants, sets
 * paymentMode and a numeric total read from the net-amount text, and then branches on
 * Constants.payment_type. For any payment type other than 3, 4 or 6, it clears the stored cart and
 * payment preferences and opens TrackOrderActivity. For types 3, 4 and 6, it persists the payment
 * details and calls generateMerchantId(). A 403 marks the insert-order request as pending and
 * refreshes the token, and a 401 logs out. Other failures show localized toasts, and the progress
 * dialog is dismissed last unless the activity is finishing.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.cs.oregano.Activities.ConfirmationActivity.Companion.frequencyid
import com.cs.oregano.Activities.ConfirmationActivity.Companion.item_list
import com.cs.oregano.Activities.ConfirmationActivity.Companion.paymentMode
import com.cs.oregano.Activities.ConfirmationActivity.Companion.payment_est
import com.cs.oregano.Activities.ConfirmationActivity.Companion.payment_status_orderid
import com.cs.oregano.Activities.ConfirmationActivity.Companion.preferredDay
import com.cs.oregano.Activities.ConfirmationActivity.Companion.shipping_cost
import com.cs.oregano.Activities.ConfirmationActivity.Companion.shipping_id
import com.cs.oregano.Activities.ConfirmationActivity.Companion.shipping_max_delivery_hours
import com.cs.oregano.Activities.ConfirmationActivity.Companion.shipping_name
import com.cs.oregano.Activities.ConfirmationActivity.Companion.shipping_time
import com.cs.oregano.Activities.ConfirmationActivity.Companion.subscription_frequency
import com.cs.oregano.Activities.ConfirmationActivity.Companion.total_amount_value
import com.cs.oregano.Activities.ConfirmationActivity.Companion.transactionId
import com.cs.oregano.Activities.ConfirmationActivity.Companion.txt_net_amount
import com.cs.oregano.Constants
import com.cs.oregano.Models.InsertOrderList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads and writes order state on the activity and uses api only for its customDialog.
 */
class InsertOrderCallback(private val activity: ConfirmationActivity, private val api: ConfirmationActivity.InsertOrderApi) : Callback<InsertOrderList> {

    override fun onResponse(call: Call<InsertOrderList>, response: Response<InsertOrderList>) {
        if (response.isSuccessful) {
            Log.d("TAG", "InsertOrder: $response")
            // The body is asserted non-null, so a successful reply with an empty body throws here.
            val InsertorderListModel = response.body()!!
            if (InsertorderListModel.status) {
                // The order id is kept in two places. The payment branch passes
                // payment_status_orderid to PaymentData and copies activity.orderid into
                // Constants.orderId, while the tracking branch sends activity.orderid as an extra.
                payment_status_orderid = InsertorderListModel.data!!.orderId
                activity.orderid = InsertorderListModel.data!!.orderId
                Constants.invoice_no = InsertorderListModel.data!!.invoiceNo!!
                // The invoice number also serves as the transaction id.
                transactionId = InsertorderListModel.data!!.invoiceNo!!

                // Type 3 maps to "Visa/Master" and 4 to "Mada". Every other value, including 6,
                // maps to "Cash".
                paymentMode = if (Constants.payment_type == 3) {
                    "Visa/Master"
                } else if (Constants.payment_type == 4) {
                    "Mada"
                } else {
                    "Cash"
                }

                val total = if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                    txt_net_amount!!.text.toString().replace("SAR ", "").toDouble()
                } else {
                    // The localized currency label from sar_ar, followed by one space, is stripped
                    // before parsing.
                    txt_net_amount!!.text.toString().replace(activity.resources.getString(R.string.sar_ar) + " ", "").toDouble()
                }
                total_amount_value = total.toString()
                // Types 3, 4 and 6 skip this block and go to the payment branch. All other types
                // complete the order here.
                if (Constants.payment_type != 3 && Constants.payment_type != 4 && Constants.payment_type != 6) {
                    if (shipping_id != 0) {
                        try {
                            val params = Bundle()
                            params.putString("shipping_name", shipping_name.toString())
                            params.putString("shipping_cost", shipping_cost.toString())
                        } catch (ex: Exception) {

                        }
                    }

                    try {
                        val params = Bundle()
                        params.putString("payment_type", paymentMode.toString())
                    } catch (ex: Exception) {

                    }
                    try {
                        Log.d("TAG", "onResponse: item_list.size: "+item_list.size)
                        if (LanguagePreferences(activity).IsSubscribe()!!) {
                            val params = Bundle()
                            params.putString("Transaction_id", transactionId.toString())
                            params.putString("Subscription_frequency", subscription_frequency.toString())
                        } else {
                            val params = Bundle()
                            params.putString("Transaction_id", transactionId.toString())
                            params.putString("Value", total_amount_value.toString())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The store details, subscription flag, stored order id and payment
                    // preferences are reset before leaving, so the next order starts from cleared
                    // values.
                    LanguagePreferences(activity).StoreDetailsData(0, "", "")
                    LanguagePreferences(activity).SubscribeData(false)
                    LanguagePreferences(activity).OrderID(0)
                    LanguagePreferences(activity).clearPaymentPrefData()
                    val i2 = Intent(activity, TrackOrderActivity::class.java)
                    Log.d("TAG", "onPaymentStatusTrackOrderActivity2: ")
                    // TrackOrderActivity receives the id under the "Orderid" key.
                    i2.putExtra("Orderid", activity!!.orderid)
                    activity!!.startActivity(i2)
                } else {
                    // Type 3 sets only isvisa and type 4 sets only ismada. For type 6, both flags
                    // keep their previous values.
                    if (Constants.payment_type == 3){
                        Constants.isvisa = true
                        Constants.ismada = false
                    }else if (Constants.payment_type == 4){
                        Constants.isvisa = false
                        Constants.ismada = true
                    }
                    // When the section type is 2, the delivery window is
                    // shipping_max_delivery_hours. Otherwise it is the smaller of preperation_time
                    // and cut_off_preperation_time; for example, 40 and 30 give 30.
                    val SectionType = LanguagePreferences(activity).MenuSectionType()
                    val order_type = if (SectionType != null && SectionType == 2) {
                        shipping_max_delivery_hours
                    } else {
                        if (activity!!.preperation_time > activity!!.cut_off_preperation_time) {
                            activity!!.cut_off_preperation_time
                        } else {
                            activity!!.preperation_time
                        }
                    }
                    // The estimate, shipping, timing, invoice, card flags, frequency, order id and
                    // preferred day are persisted together, with order_type converted to Float.
                    LanguagePreferences(activity).PaymentData(payment_est, shipping_time!!, activity!!.order_type,order_type.toFloat(),activity!!.trafficMins, Constants.invoice_no, activity!!.current_date_time, Constants.expectedtime, Constants.isvisa, Constants.ismada,frequencyid,payment_status_orderid,preferredDay)
                    // Constants.orderId is set before generateMerchantId() runs.
                    Constants.orderId = activity!!.orderid.toString()
                    activity!!.generateMerchantId()
                }
            } else {
                // A false status reloads the cart when the device is online, or shows a connection
                // toast when it is offline. In both cases the server's message dialog is shown
                // afterwards.
                if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    Log.d("TAG", "  LoadCartApi().execute()5: ")
                    activity!!.LoadCartApi().execute()
                } else {
                    if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity.applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity.applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
                val messageEn = InsertorderListModel.messageEn
                // The message, dialog title and button text are all taken from the same language
                // choice.
                if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                    Constants.showOneButtonAlertDialog(messageEn, activity.context!!.resources.getString(R.string.app_name), activity.context!!.resources.getString(R.string.ok), activity)
                } else {
                    val messageAr = InsertorderListModel.messageAr
                    Constants.showOneButtonAlertDialog(messageAr, activity.context!!.resources.getString(R.string.app_name_ar), activity.context!!.resources.getString(R.string.ok_ar), activity)
                }
            }
        } else if (response.code() == 403) {
            // Among these flags only insert_order_bool is set true, recording which request was
            // interrupted before the token refresh is requested.
            activity.add_to_cart_bool = false
            activity.insert_order_bool = true
            activity.shipping_method_bool = false
            activity.load_cart_bool = false
            activity.apply_promo_bool = false
            activity.sub_order_type_bool = false
            activity.track_order_bool = false
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                // When the device is offline, no refresh starts and only a toast is shown.
                activity.RefreshTokenApi().execute()
            } else {
                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (response.code() == 401) {
            // A 401 logs the user out instead of attempting a refresh.
            val logout = LogoutAsyncTask(activity)
            logout.execute()
        } else {
            Log.i("TAG", "onrespon: ")
            if (LanguagePreferences(activity.context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        // The dismissal is skipped when the activity is finishing.
        if (!activity.isFinishing) {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        }
    }

    override fun onFailure(call: Call<InsertOrderList>, t: Throwable) {
        // The failure is classified the same way as in the refresh callback: offline gives the
        // connection-error text, and anything else gives the cannot-reach-server text.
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
        if (!activity.isFinishing) {
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()
            }
        }
    }
}
