package com.cs.oregano.Activities

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.ConfirmPaymentMethodAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Checkout screen. It listens for date and time picks, payment checkout and status callbacks,
 * add-to-cart position, estimated time slot and car detail events. Order rules are checked in
 * validation() before anything is placed.
 */
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener,
    PaymentStatusRequestListener, AddToCartPos, EstimateDateTimeSlot,
    InsertCarDetailsListener {
    lateinit var context: Context

    lateinit var payment_list: RecyclerView

    lateinit var txt_dc_wallet: TextView
    lateinit var txt_net_amount1: TextView

    /**
     * Members here are shared by every instance and outlive the activity, so a value set on one
     * visit stays until something resets it.
     */
    companion object{
        lateinit var txt_net_amount: TextView
        lateinit var total_price: TextView

        /**
         * Set to 1 in walletamountCal() when the wallet checkbox is ticked.
         */
        var IncludeWallet = 0
        var timeSlot = ""

        /**
         * 0 means no shipping option is chosen. validation() blocks section types 1 and 2 on it.
         */
        var shipping_id = 0


        /**
         * -1 means no sub order type is chosen. carId uses -1 and TableNumber uses 0 for "not
         * given" in the same way.
         */
        var sub_order_type_id = -1

        var carId = -1

        private var net_amount = 0.0

        var TableNumber = 0
    }

    private var store_id = 0
    private var wallet_amt = 0.0

    private var main_categoryid = 0
    private var categoryid = 0
    private var sub_categoryid = 0
    private var menu_itemid = 0
    private var size_id = 0
    private var Qty = 0
    private var order_type: Int = 0
    private var order_type_Id: Int = 0
    private var sub_ordertypebool: Boolean = false

    /**
     * Starts as an empty list and the reference is a val, so the null checks below never fail.
     * Only the size check matters.
     */
    val paymentSortedMethods: ArrayList<LoadCartList.PayementSortedMethods>? = ArrayList()

    private var format : String? = null

    private var str_ed_note = ""

    private var shipping_message = ""

    /**
     * Resets Constants.payment_type to 0 before rebinding, so validation() asks for a fresh
     * payment choice. An empty list leaves the current adapter in place.
     */
    fun paymentMethodAdapter() {
        if (paymentSortedMethods != null) {
            if (paymentSortedMethods.size!=0) {
                Constants.payment_type = 0
                madapter_payment =
                    ConfirmPaymentMethodAdapter(this, paymentSortedMethods, order_type_Id, this)
                payment_list.adapter = madapter_payment
            }
        }
    }

    /**
     * Drops pending posts of currentrunnable so it does not run while the screen is in the
     * background.
     */
    override fun onPause() {
        if (currentHandler != null) {
            currentHandler.removeCallbacks(currentrunnable)
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (currentHandler != null) {
            currentHandler.removeCallbacks(currentrunnable)
        }
        super.onDestroy()
    }


    /**
     * Connectivity is detected by matching the exact text NetworkUtil returns. The toast is
     * English only when the stored language is "En" (any case). Every other value shows the Arabic
     * message.
     */
    fun promoRemove() {
        if ((NetworkUtil.getConnectivityStatusString(this))
                .equals(("Not connected to Internet"), ignoreCase = true)
        ) {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            ApplyPromoApi().execute()
        }
    }


    /**
     * Acts only while the wallet checkbox is ticked. An unticked box leaves labels and
     * payment_type as they are.
     */
    fun walletamountCal() {


        if (wallet_amount_check.isChecked) {
            net_amount_view.visibility = View.VISIBLE
            net_amount_layout.visibility = View.VISIBLE
            wallet_layout.visibility = View.VISIBLE
            IncludeWallet = 1
            Constants.payment_type = 1

            // A balance that formats to "0.00" is shown without the minus sign. Any other balance
            // is shown as a deduction, e.g. "SAR - 20.00".
            if (Constants.convertToArabic(Constants.decimalFormat.format(wallet_amt)).equals("0.00")) {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    txt_dc_wallet.text = "SAR " + Constants.convertToArabic(Constants.decimalFormat.format(wallet_amt))
                } else {
                    txt_dc_wallet.text = resources.getString(R.string.sar_ar) + " " + Constants.convertToArabic(Constants.decimalFormat.format(wallet_amt))
                }
            } else {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    txt_dc_wallet.text = "SAR - " + Constants.convertToArabic(Constants.decimalFormat.format(wallet_amt))
                } else {
                    txt_dc_wallet.text = resources.getString(R.string.sar_ar) + " - " + Constants.convertToArabic(Constants.decimalFormat.format(wallet_amt))
                }
            }

            // The net amount is read back from the label by stripping the currency prefix, e.g.
            // "SAR 50.00" becomes "50.00". The label must keep the form prefix + space + number,
            // or the parse below fails.
            val netamt = if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                (txt_net_amount.text.toString()).replace(("SAR "), "")
            } else {
                (txt_net_amount.text.toString()).replace(("${resources.getString(R.string.sar_ar)} "), "")
            }

            val str_net_amount = Constants.convertToArabic(netamt)!!


            // The wallet is subtracted only when it does not exceed the net amount. For example,
            // 50.00 - 20.00 gives 30.00, and a 50.00 wallet on 50.00 gives 0.00. A larger wallet
            // falls to the branch that shows 0.00.
            if ((str_net_amount.toDouble() - Constants.convertToArabic(wallet_amt.toString())!!
                    .toDouble()) >= 0
            ) {
                val net_amount5 = str_net_amount.toDouble() - Constants.convertToArabic(wallet_amt.toString())!!
                    .toDouble()

                if (LanguagePreferences(this).Language()
                        .equals("En", ignoreCase = false)
                ) {
                    Log.i("TAG", "net_amount5: $net_amount5")
                    txt_net_amount1.text =
                        "SAR " + Constants.convertToArabic(Constants.decimalFormat.format(net_amount5))

                    txt_net_amount.text =
                        "SAR " + Constants.convertToArabic(Constants.decimalFormat.format(net_amount5))
                } else {

                    txt_net_amount1.text =
                        "${resources.getString(R.string.sar_ar)} ${Constants.convertToArabic(
                            Constants.decimalFormat.format(net_amount5))}"

                    txt_net_amount.text =
                        "${resources.getString(R.string.sar_ar)} ${Constants.convertToArabic(
                            Constants.decimalFormat.format(net_amount5))}"
                }

                // Stored from the formatted string, so net_amount carries decimalFormat's rounding
                // rather than the raw difference.
                net_amount =   Constants.convertToArabic(Constants.decimalFormat.format(net_amount5))!!.toDouble()

                // total_price holds only the number, with no currency prefix.
                total_price.text =
                    "${Constants.convertToArabic(Constants.decimalFormat.format(net_amount5))}"

            } else {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase=false)) {
                    Log.i("TAG", "net_amount6: 0.00")

                    txt_net_amount1.text =
                        "SAR 0.00"

                    txt_net_amount.text =
                        "SAR 0.00"
                } else {

                    txt_net_amount1.text =
                        "${resources.getString(R.string.sar_ar)} 0.00"

                    txt_net_amount.text =
                        "${resources.getString(R.string.sar_ar)} 0.00"
                }


                // The wallet exceeds the net amount, so the amount due is clamped to zero rather
                // than shown negative.
                net_amount = 0.00

                total_price.text =
                    "0.00"
            }
            // Rebuilt so the payment rows reflect the wallet choice. Unlike
            // paymentMethodAdapter(), this path keeps payment_type at 1.
            if (paymentSortedMethods != null) {
                if (paymentSortedMethods.size!=0) {
                    madapter_payment =
                        ConfirmPaymentMethodAdapter(this, paymentSortedMethods, order_type_Id, this)
                    payment_list.adapter = madapter_payment
                }
            }
        }
    }

    /**
     * Returns false after showing one dialog for the first failed rule, in this order. The rules
     * are payment type, then the section-specific checks, then full wallet coverage, then sub
     * order type, car and table number.
     */
    fun validation(): Boolean {

        val start_time: String
        val end_time: String

        val str_et_time = txt_est_time.text.toString()

        // A non-empty timeSlot must contain "to", or str[1] throws IndexOutOfBoundsException. The
        // split parts keep their surrounding spaces and are only logged.
        if (!timeSlot.equals("")) {
            val str = timeSlot.split(("to"))
            start_time = str[0]
            end_time = str[1]

            Log.i("TAG", "start_time: $start_time")
            Log.i("TAG", "end_time: $end_time")
        }


        // 0 means no payment method has been picked.
        if (Constants.payment_type == 0) {

            if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.please_select_payment_type),
                    context.resources.getString(R.string.app_name),
                    context.resources.getString(R.string.ok),
                    this)
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.please_select_payment_type_ar),
                    context.resources.getString(R.string.app_name_ar),
                    context.resources.getString(R.string.ok_ar),
                    this)
            }
            return false;
        } else {
            // Section type 2 needs a shipping choice and a time slot. Type 1 needs an empty
            // shipping_message and a shipping choice. Any other type needs the estimated time text
            // to be filled.
            when (LanguagePreferences(context).MenuSectionType()) {
                2 ->
                {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this)
                        } else {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this)
                        }
                        return false;
                    } else if (shipping_id != 0 && timeSlot.equals("")) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_timeslot),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this)
                        } else {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_timeslot_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this)
                        }
                        return false;
                    }
                }
                1 ->
                {
                    // A non-empty shipping_message is shown verbatim and blocks checkout whatever
                    // shipping_id holds.
                    if (shipping_message.length != 0) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            Constants.showOneButtonAlertDialog(shipping_message,
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this)
                        } else {
                            Constants.showOneButtonAlertDialog(shipping_message,
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this)
                        }
                        return false;
                    } else if (shipping_id == 0) {

                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this)
                        } else {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this)
                        }
                        return false;
                    }
                }

                else -> {

                    if (str_et_time.isEmpty()) {
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this)
                        } else {
                            Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this)
                        }
                        return false;
                    }

                }
            }

        }

        // Wallet-only payment (type 1) passes only when the wallet brings the net amount to zero.
        // "SAR 12.00" is rejected and "SAR 0.00" passes.
        if(Constants.payment_type==1) {
            val netamt = if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                (txt_net_amount.text.toString()).replace(("SAR "), "")
            } else {
                (txt_net_amount.text.toString()).replace(("${resources.getString(R.string.sar_ar)} "), "")
            }
            val finalNetamt = Constants.convertToArabic(netamt)
            if (finalNetamt!!.toDouble() != 0.00) {

                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_payment_type),
                        context.resources.getString(R.string.app_name),
                        context.resources.getString(R.string.ok),
                        this)
                } else {
                    Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_payment_type_ar),
                        context.resources.getString(R.string.app_name_ar),
                        context.resources.getString(R.string.ok_ar),
                        this)
                }
                return false;
            }
        }


        // With no sub order type chosen, only order types 3 and 1 are stopped. Other order types
        // fall through to the car and table checks.
        if (sub_ordertypebool) {
            if (sub_order_type_id == -1) {

                if (order_type==3) {//Pickup
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        Constants.showOneButtonAlertDialog(
                            context.resources.getString(R.string.please_select_pickup_type),
                            context.resources.getString(R.string.app_name),
                            context.resources.getString(R.string.ok),
                            this)
                    } else {
                        Constants.showOneButtonAlertDialog(
                            context.resources.getString(R.string.please_select_pickup_type_ar),
                            context.resources.getString(R.string.app_name_ar),
                            context.resources.getString(R.string.ok_ar),
                            this)
                    }
                    return false;

                }
                else if (order_type==1) {//DineIn
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        Constants.showOneButtonAlertDialog(
                            context.resources.getString(R.string.please_select_dine_in_type),
                            context.resources.getString(R.string.app_name),
                            context.resources.getString(R.string.ok),
                            this)
                    } else {
                        Constants.showOneButtonAlertDialog(
                            context.resources.getString(R.string.please_select_dine_in_type_ar),
                            context.resources.getString(R.string.app_name_ar),
                            context.resources.getString(R.string.ok_ar),
                            this)
                    }
                    return false;
                }

            }
            // Sub order type 15 needs a car chosen, and 17 needs a table number other than 0.
            if (sub_order_type_id == 15 && carId == -1){
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    Constants.showOneButtonAlertDialog(
                        context.resources.getString(R.string.please_select_car_details),
                        context.resources.getString(R.string.app_name),
                        context.resources.getString(R.string.ok),
                        this)
                } else {
                    Constants.showOneButtonAlertDialog(
                        context.resources.getString(R.string.please_select_car_details_ar),
                        context.resources.getString(R.string.app_name_ar),
                        context.resources.getString(R.string.ok_ar),
                        this)
                }
                return false;
            }
            if (sub_order_type_id == 17 && TableNumber == 0){//Table No
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    Constants.showOneButtonAlertDialog(
                        context.resources.getString(R.string.please_enter_table_no),
                        context.resources.getString(R.string.app_name),
                        context.resources.getString(R.string.ok),
                        this)
                } else {
                    Constants.showOneButtonAlertDialog(
                        context.resources.getString(R.string.please_enter_table_no_ar),
                        context.resources.getString(R.string.app_name_ar),
                        context.resources.getString(R.string.ok_ar),
                        this)
                }
                return false;
            }

        }

        return true
    }

    /**
     * Builds the add-to-cart request body. GrinderItemId and OrderStatusId are fixed, and
     * Additionals is always an empty array. A JSONException is only logged, so whatever keys were
     * added before it are still returned.
     */
    private fun prepareAddToCartJson(): String {
        val jsonObject = JSONObject()
        try {

            val jsonArray = JSONArray()
            jsonObject.put("RequestBy", 2)
            jsonObject.put("StoreId", store_id)

            jsonObject.put("OrderType", LanguagePreferences(this).OrderType())

            jsonObject.put("MainCategoryId", main_categoryid)
            jsonObject.put("CategoryId", categoryid)
            jsonObject.put("SubCategoryId", sub_categoryid)
            jsonObject.put("MenuItemId", menu_itemid)
            jsonObject.put("GrinderItemId", 0)
            jsonObject.put("OrderStatusId", 1)
            jsonObject.put("SectionType", LanguagePreferences(context).MenuSectionType())

            jsonObject.put("SizeId", size_id)
            jsonObject.put("Quantity", Qty)
            jsonObject.put("Comment", str_ed_note)

            // Only OrderType 4 sends the stored AddressId. Every other order type sends 0.
            when (LanguagePreferences(this).OrderType()) {
                4 -> {
                    jsonObject.put("AddressId",LanguagePreferences(this).AddressId())
                }
                else -> {
                    jsonObject.put("AddressId",0)
                }
            }
            jsonObject.put("Additionals", jsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddToCartJson: " + jsonObject)
        return jsonObject.toString()
    }

}
