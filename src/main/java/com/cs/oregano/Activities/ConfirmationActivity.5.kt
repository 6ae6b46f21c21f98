package com.cs.oregano.Activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cs.oregano.Adapters.ConfirmPaymentMethodAdapter
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Constants.Companion.convertToArabic
import com.cs.oregano.Constants.Companion.decimalFormat
import com.cs.oregano.Constants.Companion.showOneButtonAlertDialog
import com.cs.oregano.Dialogs.EstimatedDateTimeDialog
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Order confirmation screen: shows totals, wallet, promotion, shipping, estimated time and payment
 * choice, then places the order. It implements the listed callback interfaces, so dialogs and
 * adapters call back into it.
 */
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener, PaymentStatusRequestListener, AddToCartPos, EstimateDateTimeSlot, InsertCarDetailsListener {
    lateinit var txt_address: TextView
    lateinit var txt_date_time: TextView
    lateinit var txt_order_type: TextView
    lateinit var txt_est_time: TextView
    lateinit var txt_select_delivery: TextView
    var cart_pos = 0
    lateinit var listener: AddToCartPos
    private var paymentSortedMethods = ArrayList<LoadCartList.PayementSortedMethods>()
    /**
     * When true, the confirm button opens address selection instead of placing an order.
     */
    var address_btn_boolean = false
    /**
     * Empty means no promotion is applied; promo taps then open PromotionActivity instead of
     * removing one.
     */
    private var promo_code = ""
    val STATE_RESOURCE_PATH: String
    /**
     * Server time parsed as "yyyy-MM-dd'T'HH:mm:ss.SSS". It stays empty until fetched, and the
     * clock runnable does nothing while it is empty.
     */
    var current_date_time = ""
    var paymentMethod_list = ArrayList<LoadCartList.PaymentEntity>()
    lateinit var add_menu: TextView
    lateinit var shipping_img_layout: LinearLayout
    lateinit var layout_shipping_method: LinearLayout
    lateinit var subscription_frequency_layout: LinearLayout
    lateinit var layout_frequency: LinearLayout
    lateinit var promo_layout: RelativeLayout
    lateinit var back_btn: ImageView
    /**
     * Null unless promo_boolean was set when the screen was created.
     */
    var promotionList: ArrayList<PromotionList.DataEntity>? = ArrayList()
    var Str_tableNo = ""

    private lateinit var dialog1: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context: Context = this

        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_confirmation1)
        } else {
            setContentView(R.layout.activity_confirmation_ar1)
        }

        // Falls back to position 0 when the extra is absent.
        try {
            cart_pos = intent.getIntExtra("cart_pos", 0)
        } catch (e: Exception) {
            cart_pos = 0
        }
        Log.d("TAG", "Str_tableNo: " + Str_tableNo)
        // TableNumber is reset on every creation, before the grid below picks its column count.
        TableNumber = 0

        // Restores the payment resource path after the activity is recreated, so
        // requestPaymentStatus further down can still run. The !! throws if the bundle has no
        // value under STATE_RESOURCE_PATH.
        if (savedInstanceState != null) {
            val resPath = savedInstanceState.getString(STATE_RESOURCE_PATH)!!
            Log.i("TAG", "onCreate: " + resPath)
            Constants.resourcePath = savedInstanceState.getString(STATE_RESOURCE_PATH)!!
        }
        // promo_boolean is a one-shot flag. The shared promotion list is taken once and the flag
        // is cleared, so any later creation starts with a null list.
        if (promo_boolean) {
            promo_boolean = false
            promotionList = Constants.promotionList
        } else {
            promotionList = null
        }
        this.context = context

        // Every creation starts with no sub order type and an empty confirm list.
        sub_ordertypebool = false
        gps = GPSTracker(context)
        confirmItemList.clear()
        order_type_to = findViewById(R.id.txt_order_type_to)
        txt_address = findViewById(R.id.txt_address)
        txt_order_type = findViewById(R.id.txt_order_type)
        txt_est_time = findViewById(R.id.txt_est_time)
        txt_est_time_slot = findViewById(R.id.txt_est_time_slot)
        wallet_amt_txt = findViewById(R.id.wallet_amt_txt)
        confirm_btn1 = findViewById(R.id.confirm_order_btn)
        select_address_btn = findViewById(R.id.select_address_btn)
        txt_date_time = findViewById(R.id.txt_date_time)
        total_price = findViewById(R.id.total_price2)
        txt_select_delivery = findViewById(R.id.txt_select_delivery)
        txt_net_total = findViewById(R.id.txt_net_total)
        txt_sar = findViewById(R.id.txt_sar)
        car_no = findViewById(R.id.car_no)
        car_color = findViewById(R.id.car_color)
        car_brand = findViewById(R.id.car_brand)
        wallet_amount_check = findViewById(R.id.wallet_amt_check)
        txt_total_amount = findViewById(R.id.txt_total_amounts)
        txt_delivery_chargers = findViewById(R.id.txt_delivery_change)
        delivery_chargers = findViewById(R.id.delivery_changes)
        txt_vat_per = findViewById(R.id.txt_vat_pers)
        txt_vat_changers = findViewById(R.id.txt_vat)
        txt_net_amount = findViewById(R.id.txt_net_amounts)
        txt_dc_wallet = findViewById(R.id.txt_dr_cafe_pay)
        subscribe_frequency = findViewById(R.id.subscribe_frequency)
        txt_net_amount1 = findViewById(R.id.txt_net_amount1)
        flat_dic = findViewById(R.id.falt_dic)
        no_record_found_layout = findViewById(R.id.no_record_found_layout)
        txt_no_record_found = findViewById(R.id.txt_no_record_found)
        add_menu = findViewById(R.id.add_menu)

        txt_promo_code = findViewById(R.id.txt_promo_code)
        applycouponview = findViewById(R.id.applycouponview)
        txt_apply_coupon = findViewById(R.id.txt_apply_coupon)
        txt_coupon_discount = findViewById(R.id.txt_coupon_disc)
        coupon_discount = findViewById(R.id.coupon_discount)
        edit_address = findViewById(R.id.change_address)
        img_bill_arrow = findViewById(R.id.img_bill_arrow)
        promo_arrow = findViewById(R.id.promo_arrow)
        back_btn = findViewById(R.id.back_btn)
        img_payment_arrow = findViewById(R.id.img_payment_arrow)
        delivery_layout = findViewById(R.id.delivery_layout)
        promo_edit_layout = findViewById(R.id.promo_edit_layout)
        confirm_address_layout = findViewById(R.id.confirm_address_layout)
        select_address_layout = findViewById(R.id.select_address_layout)
        online_pay_layout = findViewById(R.id.online_payment_layout)
        apply_pay_layout = findViewById(R.id.apply_pay_layout)
        stc_pay_layout = findViewById(R.id.stc_pay_layout)
        cash_on_pickup_layout = findViewById(R.id.cash_on_pickup_layout)
        layout_bill_header = findViewById(R.id.layout_bill_header)
        layout_payment_header = findViewById(R.id.layout_payment_header)
        dc_wallet_layout = findViewById(R.id.dc_wallet_layout)
        layout_exp_time = findViewById(R.id.layout_exp_time)
        layout_price_details = findViewById(R.id.layout_price_details)
        layout_payment_method = findViewById(R.id.layout_payment_method)
        layout_bottom_bar = findViewById(R.id.bottom_bar)
        wallet_layout = findViewById(R.id.dr_cafe_layout)
        shipping_method_message = findViewById(R.id.txt_shipping_method)
        shipping_img_layout = findViewById(R.id.shipping_img_layout)
        shipping_method_layout = findViewById(R.id.shipping_method_layouts)
        layout_shipping_method = findViewById(R.id.layout_shipping_method)
        subscription_frequency_layout = findViewById(R.id.subscription_frequency_layout)
        layout_frequency = findViewById(R.id.layout_frequency)
        promo_layout = findViewById(R.id.promo_layout)
        // Both fields bind the same view id.
        confirm_layout1 = findViewById(R.id.confirm)
        confirm = findViewById(R.id.confirm)
        edit_layout = findViewById(R.id.edit_layout)
        online_pay_checkbox = findViewById(R.id.online_pay_checkbox)
        apply_pay_checkbox = findViewById(R.id.apply_pay_checkbox)
        stc_pay_checkbox = findViewById(R.id.stc_pay_checkbox)
        cash_on_pickup_checkbox = findViewById(R.id.cash_on_pickup_checkbox)
        online_pay_view = findViewById(R.id.online_payment_view)
        apply_pay_view = findViewById(R.id.apply_pay_view)
        stc_pay_view = findViewById(R.id.stc_pay_view)
        bottom_view = findViewById(R.id.bottom_view)
        payment_list = findViewById(R.id.payment_list)
        shipping_list = findViewById(R.id.shipping_lists)
        sub_order_type = findViewById(R.id.sub_order_type)
        mtxt_free_delivery = findViewById(R.id.txt_free_delivery)
        confirm_layout = findViewById(R.id.confirm_layout)
        nested_scroll_view = findViewById(R.id.nested_scroll_view)
        net_amount_view = findViewById(R.id.net_amount_view)
        net_amount_layout = findViewById(R.id.net_amount_layout)
        car_details = findViewById(R.id.car_details)
        comment_chars = findViewById(R.id.comment_chars)
        car_change_layout = findViewById(R.id.car_change_layout)



        ed_command = findViewById(R.id.ed_command)
        // setRawInputType sets the text class without changing the view's line settings, so the
        // Done action is kept while the field can still wrap.
        ed_command.setImeOptions(EditorInfo.IME_ACTION_DONE)
        ed_command.setRawInputType(InputType.TYPE_CLASS_TEXT)
        coupon_discount_layout = findViewById(R.id.coupon_discount_layout)
        dc_wallet_layout = findViewById(R.id.dc_wallet_layout)

        // Shows how many of the 250 comment characters are left
        ed_command.addTextChangedListener(object : TextWatcher {
            // The remaining count starts from 250, so 40 typed characters show "210". Text longer
            // than 250 shows a negative number.
            override fun afterTextChanged(s: Editable) {
                val inputStr = s.toString()
                comment_chars.text = (250 - inputStr.length).toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        Log.i("TAG", "wallet_amount_check: " + wallet_amount_check.isChecked)
        // Shared order state is reset only when no payment resource path is pending. When one is
        // pending, the stored shipping, slot, wallet and totals must survive for the payment
        // status request further down.
        if (Constants.resourcePath == null || Constants.resourcePath.equals("")) {
            shiftBusinessDate = ""
            vat_chargers = 0.0
            off_day = ""
            shipping_name = ""
            shipping_cost = 0.0
            shipping_time = ""
            shipping_max_delivery_hours = 0
            shipping_max_driver_mins = 0
            shipping_time_slot_minutes = 0
            shipping_cost_id = 0
            shipping_id = 0
            net_total_amount = 0.0
            tax = 0.0
            futureDay = 0
            isSubscription = false
            timeSlot = ""
            timeSlot_id = 0
            estimateDate = ""
            str_est_datetime = ""
            str_datetime = ""
            str_slot.clear()
            timeslot.clear()
            payment_est = ""
            Log.i("TAG", "payment_est1: " + payment_est)
            IncludeWallet = 0
            // -1 marks that no frequency, sub order type or car has been chosen.
            frequencyid = -1
            payment_status_orderid = 0
            // The preferred day defaults to "any".
            preferredDay = "any"
            sub_order_type_id = -1

            carId = -1
            carJson = ""
            isRemoveWallet = true
        }

        // Two columns when a table number is set, three otherwise.
        if (TableNumber != 0) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            sub_order_type.layoutManager = gridLayoutManager
        } else {
            val gridLayoutManager = GridLayoutManager(context, 3)
            sub_order_type.layoutManager = gridLayoutManager
        }
        getLocality()
        // The shared listener references point at this instance, so callbacks from elsewhere reach
        // this screen.
        listener_insertCarDetails = this
        listener = this
        listener_estTime = this
        val isSubscribed = LanguagePreferences(context).IsSubscribe()
        // The !! throws if the preference holds no value. Subscription orders hide the promo and
        // wallet rows and show the frequency row.
        if (isSubscribed!!) {

            promo_layout.visibility = View.GONE
            dc_wallet_layout.visibility = View.GONE

            subscription_frequency_layout.visibility = View.VISIBLE
        } else {
            subscription_frequency_layout.visibility = View.GONE
        }

        // Tapping the frequency row closes this screen and returns to the previous one.
        layout_frequency.setOnClickListener {
            finish()
        }
        // Two paths share this click. With a promo code already applied, it builds the estimate
        // and calls promoRemove(). Without one, it opens PromotionActivity with that estimate. The
        // estimate depends on MenuSectionType: 2 uses the shipping method's time, 1 uses the start
        // of a "<start> to <end>" label, and anything else uses the displayed estimate.
        promo_layout.setOnClickListener {
            if (promo_code != "") {

                // All patterns use Locale.US, so parsing and formatting do not depend on the
                // device locale.
                val inputPattern = "dd-MM-yyyy hh:mm a"
                val inputPattern2 = "yyyy-MM-dd HH:mm:ss.SSS"
                val inputPattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                val inputPattern3 = "yyyy-MM-dd'T'HH:mm:ss"
                val outputPattern2 = "dd-MM-yyyy"
                val outputPattern1 = "hh:mm a"

                val Int = LanguagePreferences(context).MenuSectionType()

                var date: Date? = null
                val inputFormat = SimpleDateFormat(inputPattern, Locale.US)
                val inputFormat3 = SimpleDateFormat(inputPattern3, Locale.US)
                val outputFormat = SimpleDateFormat(inputPattern2, Locale.US)
                val todaysdf = SimpleDateFormat(outputPattern2, Locale.US)
                val time = SimpleDateFormat(outputPattern1, Locale.US)
                val inputFormat2 = SimpleDateFormat(inputPattern1, Locale.US)
                // The estimate label may span two lines; joining them with a space yields one
                // "dd-MM-yyyy hh:mm a" string.
                var str = txt_est_time.text.toString().replace("\n", " ")
                val str1: String
                // Section type 2 cannot build an estimate until a shipping method is picked.
                if (Int != null && Int == 2) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        // Combine the selected date with the shipping method's time of day
                        var date1: Date? = null
                        // shipping_time is tried with milliseconds first, then without. Its clock
                        // time is appended to the label's date, so a shipping time at 09:30 turns
                        // "<date>" into "<date> 09:30 AM".
                        try {
                            date1 = inputFormat2.parse(shipping_time)
                            str = str + " " + time.format(date1)
                            date = inputFormat.parse(str)
                        } catch (e: Exception) {
                            try {
                                date1 = inputFormat3.parse(shipping_time)
                                str = str + " " + time.format(date1)
                                date = inputFormat.parse(str)
                            } catch (e: Exception) {

                            }
                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date1
                        val calendar1 = Calendar.getInstance()
                        calendar1.time = date
                        // Equal instants mean the combined value is the shipping time itself, so
                        // the shipping time is parsed again; otherwise the combined date and time
                        // is used.
                        if (calendar.time == calendar1.time) {
                            try {
                                date1 = inputFormat2.parse(shipping_time)
                            } catch (e: Exception) {
                                try {
                                    date1 = inputFormat3.parse(shipping_time)
                                } catch (e: Exception) {

                                }
                            }
                        } else {
                            try {
                                date1 = inputFormat.parse(str)
                            } catch (e: Exception) {

                            }
                        }
                        val calendar2 = Calendar.getInstance()
                        calendar2.time = date1
                        // The result is formatted as "yyyy-MM-dd HH:mm:ss.SSS"; a 2:30 PM choice
                        // ends in "14:30:00.000".
                        str1 = outputFormat.format(calendar2.time)


                        promo_est = str1
                        promoRemove()

                    }
                } else if (Int != null && Int == 1) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        // For section type 1 the label holds "<start> to <end>", and only the
                        // start is parsed.
                        val md = str.split(" to ")
                        try {
                            date = inputFormat.parse(md[0])
                        } catch (e: Exception) {

                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        str1 = outputFormat.format(calendar.time)

                        promo_est = str1
                        promoRemove()

                    }
                } else {
                    // Any other section type needs an estimated time to be picked first.
                    if (txt_est_time.text.toString().length == 0) {
                        if (LanguagePreferences(this).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                    } else {
                        try {
                            date = inputFormat.parse(str)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        str1 = outputFormat.format(calendar.time)


                        promo_est = str1
                        promoRemove()

                    }
                }

            } else {

                val inputPattern = "dd-MM-yyyy hh:mm a"
                val inputPattern2 = "yyyy-MM-dd HH:mm:ss.SSS"
                val inputPattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                val inputPattern3 = "yyyy-MM-dd'T'HH:mm:ss"
                val outputPattern2 = "dd-MM-yyyy"
                val outputPattern1 = "hh:mm a"

                val Int = LanguagePreferences(context).MenuSectionType()

                var date: Date? = null
                val inputFormat = SimpleDateFormat(inputPattern, Locale.US)
                val inputFormat3 = SimpleDateFormat(inputPattern3, Locale.US)
                val outputFormat = SimpleDateFormat(inputPattern2, Locale.US)
                val todaysdf = SimpleDateFormat(outputPattern2, Locale.US)
                val time = SimpleDateFormat(outputPattern1, Locale.US)
                val inputFormat2 = SimpleDateFormat(inputPattern1, Locale.US)
                var str = txt_est_time.text.toString().replace("\n", " ")
                val str1: String
                if (Int != null && Int == 2) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        // Combine the selected date with the shipping method's time of day
                        var date1: Date? = null
                        try {
                            date1 = inputFormat2.parse(shipping_time)
                            str = str + " " + time.format(date1)
                            date = inputFormat.parse(str)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            try {
                                date1 = inputFormat3.parse(shipping_time)
                                str = str + " " + time.format(date1)
                                date = inputFormat.parse(str)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                date = null
                            }
                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date1
                        val calendar1 = Calendar.getInstance()
                        calendar1.time = date
                        if (calendar.time == calendar1.time) {
                            try {
                                date1 = inputFormat2.parse(shipping_time)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                try {
                                    date1 = inputFormat3.parse(shipping_time)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            try {
                                date1 = inputFormat.parse(str)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val calendar2 = Calendar.getInstance()
                        calendar2.time = date1
                        str1 = outputFormat.format(calendar2.time)
                        // The promotion list goes through Constants before PromotionActivity
                        // starts; the estimate, slot and shipping method travel as extras.
                        Constants.promotionList = promotionList

                        val intent = Intent(this@ConfirmationActivity, PromotionActivity::class.java)
                        intent.putExtra("orderId", orderid)
                        intent.putExtra("promo_code", promo_code)
                        intent.putExtra("estimate", str1)
                        intent.putExtra("slotid", timeSlot_id)
                        intent.putExtra("shippingmethodid", shipping_id)
                        startActivity(intent)
                    }
                } else if (Int != null && Int == 1) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        val md = str.split(" to ")
                        try {
                            date = inputFormat.parse(md[0])
                        } catch (e: Exception) {

                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        str1 = outputFormat.format(calendar.time)
                        Constants.promotionList = promotionList

                        val intent = Intent(this@ConfirmationActivity, PromotionActivity::class.java)
                        intent.putExtra("orderId", orderid)
                        intent.putExtra("promo_code", promo_code)
                        intent.putExtra("estimate", str1)
                        intent.putExtra("slotid", timeSlot_id)
                        intent.putExtra("shippingmethodid", shipping_id)
                        startActivity(intent)
                    }
                } else {
                    if (txt_est_time.text.toString().length == 0) {
                        if (LanguagePreferences(this).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                    } else {
                        try {
                            date = inputFormat.parse(str)
                        } catch (e: Exception) {

                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        str1 = outputFormat.format(calendar.time)
                        Constants.promotionList = promotionList

                        val intent = Intent(this@ConfirmationActivity, PromotionActivity::class.java)
                        intent.putExtra("orderId", orderid)
                        intent.putExtra("promo_code", promo_code)
                        intent.putExtra("estimate", str1)
                        // With no shipping method or slot, these extras are empty strings rather
                        // than Ints. A reader using getIntExtra gets its default value for them.
                        intent.putExtra("slotid", "")
                        intent.putExtra("shippingmethodid", "")
                        startActivity(intent)
                    }
                }
            }
        }

        // Mirrors promo_layout's handler; both must change together when the estimate rules
        // change.
        promo_arrow.setOnClickListener {
            if (promo_code != "") {

                val inputPattern = "dd-MM-yyyy hh:mm a"
                val inputPattern2 = "yyyy-MM-dd HH:mm:ss.SSS"
                val inputPattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                val inputPattern3 = "yyyy-MM-dd'T'HH:mm:ss"
                val outputPattern2 = "dd-MM-yyyy"
                val outputPattern1 = "hh:mm a"

                val Int = LanguagePreferences(context).MenuSectionType()

                var date: Date? = null
                val inputFormat = SimpleDateFormat(inputPattern, Locale.US)
                val inputFormat3 = SimpleDateFormat(inputPattern3, Locale.US)
                val outputFormat = SimpleDateFormat(inputPattern2, Locale.US)
                val todaysdf = SimpleDateFormat(outputPattern2, Locale.US)
                val time = SimpleDateFormat(outputPattern1, Locale.US)
                val inputFormat2 = SimpleDateFormat(inputPattern1, Locale.US)
                var str = txt_est_time.text.toString().replace("\n", " ")
                val str1: String
                if (Int != null && Int == 2) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        // Combine the selected date with the shipping method's time of day
                        var date1: Date? = null
                        try {
                            date1 = inputFormat2.parse(shipping_time)
                            str = str + " " + time.format(date1)
                            date = inputFormat.parse(str)
                        } catch (e: Exception) {
                            try {
                                date1 = inputFormat3.parse(shipping_time)
                                str = str + " " + time.format(date1)
                                date = inputFormat.parse(str)
                            } catch (e: Exception) {

                            }
                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date1
                        val calendar1 = Calendar.getInstance()
                        calendar1.time = date
                        if (calendar.time == calendar1.time) {
                            try {
                                date1 = inputFormat2.parse(shipping_time)
                            } catch (e: Exception) {
                                try {
                                    date1 = inputFormat3.parse(shipping_time)
                                } catch (e: Exception) {

                                }
                            }
                        } else {
                            try {
                                date1 = inputFormat.parse(str)
                            } catch (e: Exception) {

                            }
                        }
                        val calendar2 = Calendar.getInstance()
                        calendar2.time = date1
                        str1 = outputFormat.format(calendar2.time)


                        promo_est = str1
                        promoRemove()

                    }
                } else if (Int != null && Int == 1) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        val md = str.split(" to ")
                        try {
                            date = inputFormat.parse(md[0])
                        } catch (e: Exception) {

                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        str1 = outputFormat.format(calendar.time)

                        promo_est = str1
                        promoRemove()

                    }
                } else {
                    try {
                        date = inputFormat.parse(str)
                    } catch (e: Exception) {

                    }
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    str1 = outputFormat.format(calendar.time)


                    promo_est = str1
                    promoRemove()
                }

            } else {
                val inputPattern = "dd-MM-yyyy hh:mm a"
                val inputPattern2 = "yyyy-MM-dd HH:mm:ss.SSS"
                val inputPattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                val inputPattern3 = "yyyy-MM-dd'T'HH:mm:ss"
                val outputPattern2 = "dd-MM-yyyy"
                val outputPattern1 = "hh:mm a"

                val Int = LanguagePreferences(context).MenuSectionType()

                var date: Date? = null
                val inputFormat = SimpleDateFormat(inputPattern, Locale.US)
                val inputFormat3 = SimpleDateFormat(inputPattern3, Locale.US)
                val outputFormat = SimpleDateFormat(inputPattern2, Locale.US)
                val todaysdf = SimpleDateFormat(outputPattern2, Locale.US)
                val time = SimpleDateFormat(outputPattern1, Locale.US)
                val inputFormat2 = SimpleDateFormat(inputPattern1, Locale.US)
                var str = txt_est_time.text.toString().replace("\n", " ")
                val str1: String
                if (Int != null && Int == 2) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        // Combine the selected date with the shipping method's time of day
                        var date1: Date? = null
                        try {
                            date1 = inputFormat2.parse(shipping_time)
                            str = str + " " + time.format(date1)
                            date = inputFormat.parse(str)
                        } catch (e: Exception) {
                            try {
                                date1 = inputFormat3.parse(shipping_time)
                                str = str + " " + time.format(date1)
                                date = inputFormat.parse(str)
                            } catch (e: Exception) {
                                date = null
                            }
                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date1
                        val calendar1 = Calendar.getInstance()
                        calendar1.time = date
                        if (calendar.time == calendar1.time) {
                            try {
                                date1 = inputFormat2.parse(shipping_time)
                            } catch (e: Exception) {
                                try {
                                    date1 = inputFormat3.parse(shipping_time)
                                } catch (e: Exception) {

                                }
                            }
                        } else {
                            try {
                                date1 = inputFormat.parse(str)
                            } catch (e: Exception) {

                            }
                        }
                        val calendar2 = Calendar.getInstance()
                        calendar2.time = date1
                        str1 = outputFormat.format(calendar2.time)
                        Constants.promotionList = promotionList

                        val intent = Intent(this@ConfirmationActivity, PromotionActivity::class.java)
                        intent.putExtra("orderId", orderid)
                        intent.putExtra("promo_code", promo_code)
                        intent.putExtra("estimate", str1)
                        intent.putExtra("slotid", timeSlot_id)
                        intent.putExtra("shippingmethodid", shipping_id)
                        startActivity(intent)
                    }
                } else if (Int != null && Int == 1) {
                    if (shipping_id == 0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_shipping_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                        return@setOnClickListener
                    } else {
                        val md = str.split(" to ")
                        try {
                            date = inputFormat.parse(md[0])
                        } catch (e: Exception) {

                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        str1 = outputFormat.format(calendar.time)
                        Constants.promotionList = promotionList

                        val intent = Intent(this@ConfirmationActivity, PromotionActivity::class.java)
                        intent.putExtra("orderId", orderid)
                        intent.putExtra("promo_code", promo_code)
                        intent.putExtra("estimate", str1)
                        intent.putExtra("slotid", timeSlot_id)
                        intent.putExtra("shippingmethodid", shipping_id)
                        startActivity(intent)
                    }
                } else {
                    if (txt_est_time.text.toString().length == 0) {
                        if (LanguagePreferences(this).Language().equals("En")) {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated),
                                context.resources.getString(R.string.app_name),
                                context.resources.getString(R.string.ok),
                                this
                            )
                        } else {
                            showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_estimated_ar),
                                context.resources.getString(R.string.app_name_ar),
                                context.resources.getString(R.string.ok_ar),
                                this
                            )
                        }
                    } else {
                        try {
                            date = inputFormat.parse(str)
                        } catch (e: Exception) {

                        }
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        str1 = outputFormat.format(calendar.time)
                        Constants.promotionList = promotionList

                        val intent = Intent(this@ConfirmationActivity, PromotionActivity::class.java)
                        intent.putExtra("orderId", orderid)
                        intent.putExtra("promo_code", promo_code)
                        intent.putExtra("estimate", str1)
                        intent.putExtra("slotid", "")
                        intent.putExtra("shippingmethodid", "")
                        startActivity(intent)
                    }
                }
            }
        }
        // The arrow points down when the details are collapsed and right when they are expanded.
        layout_bill_header.setOnClickListener {
            if (layout_price_details.visibility == View.VISIBLE) {
                img_bill_arrow.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                layout_price_details.visibility = View.GONE
            } else {
                img_bill_arrow.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                layout_price_details.visibility = View.VISIBLE
            }

        }
        // With server payment methods the list is toggled; with none, the fixed payment layout is
        // toggled instead.
        layout_payment_header.setOnClickListener {
            if (paymentMethod_list.size != 0) {
                if (payment_list.visibility == View.VISIBLE) {
                    img_payment_arrow.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                    payment_list.visibility = View.GONE
                } else {
                    img_payment_arrow.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                    payment_list.visibility = View.VISIBLE
                }
            } else {
                if (layout_payment_method.visibility == View.VISIBLE) {
                    img_payment_arrow.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                    layout_payment_method.visibility = View.GONE
                } else {
                    img_payment_arrow.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                    layout_payment_method.visibility = View.VISIBLE
                }
            }

        }
        layout_exp_time.setOnClickListener {
            // Disabled for one second so a double tap cannot open two pickers.
            layout_exp_time.isEnabled = false
            Handler().postDelayed({
                layout_exp_time.isEnabled = true
            }, 1000)


            var start_date_time: Date? = null
            var end_date_time: Date? = null
            val shippingTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val showformat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
            val Int = LanguagePreferences(context).MenuSectionType()
            val weekFormat: SimpleDateFormat
            weekFormat = SimpleDateFormat("EEEE", Locale.US)
            val inputPattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS"
            val inputFormat2 = SimpleDateFormat(inputPattern1, Locale.US)
            // Every section type except 2 picks a time within store hours using a date-time
            // picker; type 2 uses the slot dialog further down.
            if (Int == null || Int != 2) {
                var current_time: Date? = null
                var store_start_time: Date? = null
                var store_end_time: Date? = null
                try {
                    current_time = inputFormat2.parse(current_date_time)
                    store_start_time = shippingTimeFormat.parse(Constants.store_start_date_time)
                    store_end_time = shippingTimeFormat.parse(Constants.store_end_date_time)
                } catch (e: Exception) {
                    // The current time may come without milliseconds
                    try {
                        current_time = shippingTimeFormat.parse(current_date_time)
                    } catch (e: Exception) {

                    }
                }

                try {
                    Log.i("TAG", "onCreate: " + showformat.format(store_start_time))
                    Log.i("TAG", "end: " + showformat.format(store_end_time))
                    Log.i("TAG", "current_time: " + showformat.format(current_time))
                    Log.i("TAG", "onCreate1: " + store_start_time)
                    Log.i("TAG", "end1: " + store_end_time)
                    Log.i("TAG", "current_time1: " + current_time)
                    // Within store hours the earliest choice is now plus preparation. Before
                    // opening it is the opening time plus preparation.
                    if (current_time!!.after(store_start_time) && current_time.before(store_end_time)) {
                        Log.i("TAG", "onCreate: " + showformat.format(current_time))

                        val calendar11: Calendar = Calendar.getInstance()
                        calendar11.setTime(current_time)

                        // The preparation time is capped at cut_off_preperation_time, and order
                        // type 4 adds trafficMins on top. Minutes become seconds and are rounded,
                        // so fractional minutes are kept: preparation 12.5 with cut-off 20 and
                        // 7.25 traffic minutes on order type 4 gives (12.5 + 7.25) × 60 = 1185
                        // seconds, 19 min 45 s.
                        if (preperation_time > cut_off_preperation_time) {
                            if (order_type == 4) {
                                calendar11.add(Calendar.SECOND, ((cut_off_preperation_time + trafficMins) * 60).roundToInt())

                            } else {
                                calendar11.add(Calendar.SECOND, (cut_off_preperation_time * 60).roundToInt())

                            }
                        } else {
                            if (order_type == 4) {
                                calendar11.add(Calendar.SECOND, ((preperation_time + trafficMins) * 60).roundToInt())

                            } else {
                                calendar11.add(Calendar.SECOND, (preperation_time * 60).roundToInt())

                            }
                        }
                        // Formatting without milliseconds and parsing back truncates the start to
                        // whole seconds before it becomes the picker's minimum and default date.
                        var current = shippingTimeFormat.format(calendar11.getTime())
                        Log.i("TAG", "onCreate: " + Constants.store_end_date_time)
                        try {
                            start_date_time = shippingTimeFormat.parse(current)
                            // The picker's upper bound is the store's end time.
                            end_date_time = shippingTimeFormat.parse(Constants.store_end_date_time)
                        } catch (e: Exception) {

                        }

                        Log.i("TAG", "start_date_time: " + start_date_time)
                        Log.i("TAG", "end_date_time: " + end_date_time)
                    } else if (current_time.before(store_start_time)) {

                        val calendar11: Calendar = Calendar.getInstance()
                        calendar11.setTime(store_start_time)

                        // Same capping and traffic rule as above, counted from the store's opening
                        // time because the store has not opened yet.
                        if (preperation_time > cut_off_preperation_time) {
                            if (order_type == 4) {
                                calendar11.add(Calendar.SECOND, ((cut_off_preperation_time + trafficMins) * 60).roundToInt())

                            } else {
                                calendar11.add(Calendar.SECOND, (cut_off_preperation_time * 60).roundToInt())

                            }
                        } else {
                            if (order_type == 4) {
                                calendar11.add(Calendar.SECOND, ((preperation_time + trafficMins) * 60).roundToInt())

                            } else {
                                calendar11.add(Calendar.SECOND, (preperation_time * 60).roundToInt())

                            }
                        }

                        var current = shippingTimeFormat.format(calendar11.getTime())
                        Log.i("TAG", "current: " + current)
                        try {
                            start_date_time = shippingTimeFormat.parse(current)
                            end_date_time = shippingTimeFormat.parse(Constants.store_end_date_time)
                        } catch (e: Exception) {

                        }


                    } else if (store_end_time!!.after(current_time)) {

                        Log.i("TAG", "end_date_time: " + showformat.format(store_end_time))

                        // Look for the next open shift within the coming week
                        var calendar1: Calendar = Calendar.getInstance()
                        calendar1.setTime(current_time)


                        for (i in 0..6) {
                            calendar1.add(Calendar.DATE, 1)
                            val dayName = weekFormat.format(calendar1.getTime());
                            if (dayName.equals(
                                    Constants.shift_time!![i]!!.wkday,
                                    true
                                ) && !Constants.shift_time!![i]!!.isClose) {
                                var shift_start_time: Date? = null
                                try {
                                    shift_start_time = shippingTimeFormat.parse(
                                        Constants.shift_time!![i]!!.startDateTime
                                    )
                                } catch (e: Exception) {

                                }
                                val calendar11: Calendar = Calendar.getInstance()
                                calendar11.setTime(shift_start_time)

                                if (preperation_time > cut_off_preperation_time) {
                                    if (order_type == 4) {
                                        calendar11.add(Calendar.SECOND, ((cut_off_preperation_time + trafficMins) * 60).roundToInt())

                                    } else {
                                        calendar11.add(Calendar.SECOND, (cut_off_preperation_time * 60).roundToInt())

                                    }
                                } else {
                                    if (order_type == 4) {
                                        calendar11.add(Calendar.SECOND, ((preperation_time + trafficMins) * 60).roundToInt())

                                    } else {
                                        calendar11.add(Calendar.SECOND, (preperation_time * 60).roundToInt())

                                    }
                                }
                                var current = shippingTimeFormat.format(calendar11.getTime())
                                Log.i("TAG", "onCreate: " + Constants.store_end_date_time)
                                try {
                                    start_date_time = shippingTimeFormat.parse(current)
                                    end_date_time = shippingTimeFormat.parse(Constants.store_end_date_time)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                break
                            }
                        }
                    }


                    // Local title text. It shadows the shared str_datetime, which this handler
                    // leaves unchanged.
                    var str_datetime = ""
                    str_datetime = if (LanguagePreferences(this).Language().equals("En")) {
                        this.resources.getString(R.string.estimate_date_time)
                    } else {
                        this.resources.getString(R.string.estimate_date_time_ar)
                    }

                    // Any exception in this block ends silently with no picker shown.
                    // DatePickerListener receives the same bounds as the picker.
                    SingleDateAndTimePickerDialog.Builder(context).bottomSheet()
                        .curved()
                        .minDateRange(start_date_time)
                        .maxDateRange(end_date_time)
                        .defaultDate(start_date_time)
                        .displayListener(DatePickerDisplayListener())
                        .title(str_datetime)
                        .listener(DatePickerListener(Ref.ObjectRef<Date>().apply { element = start_date_time },
                            Ref.ObjectRef<Date>().apply { element = end_date_time }, this))

                        .display()
                } catch (e: Exception) {

                }
            } else {

                // Type 2 needs a shipping method before slots can be offered. The dialog gets the
                // current estimate, the slots, the future-day count and the selected slot.
                if (shipping_id != 0) {
                    val args = Bundle()
                    args.putSerializable("estimated_time", str_est_datetime)
                    args.putSerializable("ShippingSlot", shippingSlot)
                    args.putSerializable("futuredays", futureDay)
                    args.putSerializable("timeSlot", timeSlot)
                    args.putSerializable("timeSlot_id", timeSlot_id)
                    val dialogFragment = EstimatedDateTimeDialog.newInstance()!!
                    dialogFragment.isCancelable = true
                    dialogFragment.arguments = args

                    dialogFragment.show(supportFragmentManager, "Estimated")
                    // Runs the show transaction now so dialogFragment.dialog already exists.
                    // Without it the dialog would still be null here, the safe call below would
                    // skip the dismiss listener, and the estimate labels would never update.
                    supportFragmentManager.executePendingTransactions()
                    val dialog = dialogFragment.dialog
                    dialog?.setOnDismissListener {
                        // An empty estimateDate leaves the label untouched; an empty timeSlot
                        // hides the slot line.
                        if (!estimateDate.equals("")) {
                            txt_est_time.text = "${estimateDate}"
                        }
                        if (!timeSlot.equals("")) {
                            // timeSlot is expected as "<from>to<to>". Splitting on "to" keeps the
                            // surrounding spaces, so "09:00 to 11:00" gives "09:00 " and " 11:00",
                            // and R.string.to is put back between them. A value without "to" has
                            // no slot[1] and throws here.
                            val slot = timeSlot.split("to")
                            val from = slot[0]
                            val to = slot[1]
                            txt_est_time_slot.visibility = View.VISIBLE
                            if (LanguagePreferences(this).Language().equals("En")) {
                                txt_est_time_slot.text = from + resources.getString(R.string.to) + to
                            } else {
                                txt_est_time_slot.text = from + resources.getString(R.string.to) + to
                            }
                        } else {
                            txt_est_time_slot.visibility = View.GONE
                        }
                        dialogFragment.dismiss()
                    }
                } else {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_shipping),
                            context.resources.getString(R.string.app_name),
                            context.resources.getString(R.string.ok),
                            this
                        )
                    } else {
                        showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_shipping_ar),
                            context.resources.getString(R.string.app_name_ar),
                            context.resources.getString(R.string.ok_ar),
                            this
                        )
                    }
                }


            }
        }

        back_btn.setOnClickListener {
            finish()
        }

        // Toggling through setChecked fires the checkbox listener, so tapping the row acts like
        // tapping the box.
        dc_wallet_layout.setOnClickListener {
            if (wallet_amount_check.isChecked) {
                wallet_amount_check.setChecked(false)
            } else {
                wallet_amount_check.setChecked(true)
            }
        }

        // For section types other than 1 and 2 the wallet applies without a shipping method. For
        // types 1 and 2, a missing shipping method unchecks the box and shows a message; type 1
        // shows the server's shipping_message when it is non-empty.
        wallet_amount_check.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.i("TAG", "wallet_amount_check: ")
            val Int = LanguagePreferences(context).MenuSectionType()
            // True for null and for every section type other than 1 and 2.
            if ((Int == null || Int != 2) && (Int == null || Int != 1)) {
                if (isChecked) {
                    net_amount_view.visibility = View.VISIBLE
                    net_amount_layout.visibility = View.VISIBLE
                    wallet_layout.visibility = View.VISIBLE
                    IncludeWallet = 1;
                    Constants.payment_type = 1
                    var net_amount = 0.0;
                    if (LanguagePreferences(context).Language().equals("En")) {
                        net_amount = convertToArabic(
                            txt_net_amount.text.toString().replace("SAR ", "")
                        )!!.toDouble();
                    } else {
                        net_amount = convertToArabic(
                            txt_net_amount.text.toString()
                                .replace(this.resources.getString(R.string.sar_ar) + " ", "")
                        )!!.toDouble();
                    }
                    // The wallet deduction is capped at the net amount: wallet 80 against net 50
                    // records wallet_amt1 = 50 and shows "SAR - 50.00". A zero deduction is shown
                    // without the minus sign.
                    if (wallet_amt > net_amount) {
                        wallet_amt1 = net_amount;
                        if (convertToArabic(decimalFormat.format(wallet_amt1)).equals(
                                "0.00"
                            )
                        ) {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR " + convertToArabic(decimalFormat.format(wallet_amt1))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                        decimalFormat.format(wallet_amt1)
                                    )
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR - " + convertToArabic(decimalFormat.format(wallet_amt1))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " - " + convertToArabic(
                                        decimalFormat.format(wallet_amt1)
                                    )
                            }
                        }
                    } else {
                        wallet_amt1 = wallet_amt.toDouble();
                        if (convertToArabic(decimalFormat.format(wallet_amt)).equals("0.00")) {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR " + convertToArabic(decimalFormat.format(wallet_amt))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                        decimalFormat.format(wallet_amt)
                                    )
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR - " + convertToArabic(decimalFormat.format(wallet_amt))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " - " + convertToArabic(
                                        decimalFormat.format(wallet_amt)
                                    )
                            }
                        }

                    }
                    // The subtraction uses the full wallet_amt, not the capped wallet_amt1, so the
                    // result can go below zero; negatives are shown as 0.00 below. Net 120 with
                    // wallet 80 gives 40.00; net 50 with wallet 80 gives -30 and shows 0.00.
                    var net_amount1 = 0.0;
                    net_amount1 =
                        net_amount - convertToArabic(wallet_amt.toString())!!.toDouble()
                    if (net_amount1 >= 0.0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_net_amount1.text =
                                "SAR " + convertToArabic(decimalFormat.format(net_amount1))
                            Log.i("TAG", "net_amount3: " + net_amount1)
                            txt_net_amount.text =
                                "SAR " + convertToArabic(decimalFormat.format(net_amount1))
                        } else {
                            txt_net_amount1.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                    decimalFormat.format(net_amount1)
                                )
                            txt_net_amount.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                    decimalFormat.format(net_amount1)
                                )
                        }
                        // Stored from the formatted string so the shared net amount equals the
                        // figure on screen, not the unrounded difference.
                        Companion.net_amount = convertToArabic(
                            decimalFormat.format(net_amount1)
                        )!!.toDouble()
                        total_price.setText("" + convertToArabic(decimalFormat.format(net_amount1)))
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) {

                            Log.i("TAG", "net_amount4: " + "0.00")
                            txt_net_amount1.text = "SAR 0.00"
                            txt_net_amount.text = "SAR 0.00"
                        } else {
                            txt_net_amount1.text =
                                context.resources.getString(R.string.sar_ar) + " " + "0.00"
                            txt_net_amount.text =
                                context.resources.getString(R.string.sar_ar) + " " + "0.00"
                        }
                        Companion.net_amount = 0.00
                        total_price.setText("" + "0.00")
                    }

                    // The payment adapter is rebuilt after the totals change, and only when server
                    // payment methods exist.
                    if (paymentSortedMethods.size != 0) {
                        madapter_payment = ConfirmPaymentMethodAdapter(
                            context,
                            paymentSortedMethods,
                            order_type_Id,
                            this
                        )
                        payment_list.adapter = madapter_payment
                    }


                } else {

                    // Unchecking does not add the wallet amount back locally. The totals come back
                    // by reloading the cart from the server; with no connection only a toast
                    // appears and the shown totals keep the deduction.
                    net_amount_view.visibility = View.VISIBLE
                    net_amount_layout.visibility = View.VISIBLE
                    wallet_layout.visibility = View.GONE
                    IncludeWallet = 0;
                    if (LanguagePreferences(context).Language().equals("En")) {
                        txt_dc_wallet.text = "SAR - 0.00"
                    } else {
                        txt_dc_wallet.text =
                            context.resources.getString(R.string.sar_ar) + " - " + "0.00"
                    }
                    // Connectivity is judged by comparing NetworkUtil's status text, ignoring
                    // case.
                    if (!NetworkUtil.getConnectivityStatusString(context)
                            .equals(
                                "Not connected to Internet",
                                ignoreCase = true
                            )
                    ) {
                        Log.d("TAG", "  LoadCartApi().execute()1: ")
                        LoadCartApi().execute()
                    } else {
                        if (LanguagePreferences(this).Language().equals("En", true)) {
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

                    }

                }
            } else if (shipping_id == 0) {
                // setChecked(false) fires this listener again with isChecked false. The state does
                // not change after that, so the listener does not loop.
                wallet_amount_check.setChecked(false)
                if (Int == null || Int != 1) {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_shipping),
                            context.resources.getString(R.string.app_name),
                            context.resources.getString(R.string.ok),
                            this
                        )
                    } else {
                        showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_shipping_ar),
                            context.resources.getString(R.string.app_name_ar),
                            context.resources.getString(R.string.ok_ar),
                            this
                        )
                    }
                } else if (shipping_message.length != 0) {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        showOneButtonAlertDialog(
                            shipping_message,
                            context.resources.getString(R.string.app_name),
                            context.resources.getString(R.string.ok),
                            this
                        )
                    } else {
                        showOneButtonAlertDialog(
                            shipping_message,
                            context.resources.getString(R.string.app_name_ar),
                            context.resources.getString(R.string.ok_ar),
                            this
                        )
                    }
                } else {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_shipping),
                            context.resources.getString(R.string.app_name),
                            context.resources.getString(R.string.ok),
                            this
                        )
                    } else {
                        showOneButtonAlertDialog(
                            resources.getString(R.string.please_select_shipping_ar),
                            context.resources.getString(R.string.app_name_ar),
                            context.resources.getString(R.string.ok_ar),
                            this
                        )
                    }
                }
            } else if (isChecked) {
                net_amount_view.visibility = View.VISIBLE
                net_amount_layout.visibility = View.VISIBLE
                wallet_layout.visibility = View.VISIBLE
                IncludeWallet = 1;
                Constants.payment_type = 1
                var net_amount = 0.0;
                if (LanguagePreferences(context).Language().equals("En")) {
                    net_amount = convertToArabic(
                        txt_net_amount.text.toString().replace("SAR ", "")
                    )!!.toDouble();
                } else {
                    net_amount = convertToArabic(
                        txt_net_amount.text.toString()
                            .replace(this.resources.getString(R.string.sar_ar) + " ", "")
                    )!!.toDouble();
                }
                if (wallet_amt > net_amount) {
                    wallet_amt1 = net_amount;
                    if (convertToArabic(decimalFormat.format(wallet_amt1)).equals(
                            "0.00"
                        )
                    ) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR " + convertToArabic(decimalFormat.format(wallet_amt1))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                    decimalFormat.format(wallet_amt1)
                                )
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR - " + convertToArabic(decimalFormat.format(wallet_amt1))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " - " + convertToArabic(
                                    decimalFormat.format(wallet_amt1)
                                )
                        }

                    }
                } else {
                    wallet_amt1 = wallet_amt.toDouble();
                    if (convertToArabic(decimalFormat.format(wallet_amt)).equals("0.00")) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR " + convertToArabic(decimalFormat.format(wallet_amt))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                    decimalFormat.format(wallet_amt)
                                )
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR - " + convertToArabic(decimalFormat.format(wallet_amt))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " - " + convertToArabic(
                                    decimalFormat.format(wallet_amt)
                                )
                        }

                    }

                }
                var net_amount1 = 0.0;
                net_amount1 =
                    net_amount - convertToArabic(wallet_amt.toString())!!.toDouble()
                if (net_amount1 >= 0.0) {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        txt_net_amount1.text =
                            "SAR " + convertToArabic(decimalFormat.format(net_amount1))
                        Log.i("TAG", "net_amount1: " + net_amount1)

                        txt_net_amount.text =
                            "SAR " + convertToArabic(decimalFormat.format(net_amount1))
                    } else {
                        txt_net_amount1.text =
                            context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                decimalFormat.format(net_amount1)
                            )
                        txt_net_amount.text =
                            context.resources.getString(R.string.sar_ar) + " " + convertToArabic(
                                decimalFormat.format(net_amount1)
                            )
                    }
                    Companion.net_amount = convertToArabic(
                        decimalFormat.format(net_amount1)
                    )!!.toDouble()
                    total_price.setText("" + convertToArabic(decimalFormat.format(net_amount1)))
                } else {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        txt_net_amount1.text = "SAR 0.00"

                        Log.i("TAG", "net_amount2: " + "0.00")
                        txt_net_amount.text = "SAR 0.00"
                    } else {
                        txt_net_amount1.text =
                            context.resources.getString(R.string.sar_ar) + " " + "0.00"
                        txt_net_amount.text =
                            context.resources.getString(R.string.sar_ar) + " " + "0.00"
                    }
                    Companion.net_amount = 0.00
                    total_price.setText("" + "0.00")
                }

                if (paymentSortedMethods.size != 0) {
                    madapter_payment = ConfirmPaymentMethodAdapter(
                        context,
                        paymentSortedMethods,
                        order_type_Id,
                        this
                    )
                    payment_list.adapter = madapter_payment
                }


            } else {

                net_amount_view.visibility = View.VISIBLE
                net_amount_layout.visibility = View.VISIBLE
                wallet_layout.visibility = View.GONE
                IncludeWallet = 0;
                if (LanguagePreferences(context).Language().equals("En")) {
                    txt_dc_wallet.text = "SAR - 0.00"
                } else {
                    txt_dc_wallet.text =
                        context.resources.getString(R.string.sar_ar) + " - " + "0.00"
                }
                if (!NetworkUtil.getConnectivityStatusString(context)
                        .equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                ) {
                    Log.d("TAG", "  LoadCartApi().execute(): ")
                    LoadCartApi().execute()
                } else {
                    if (LanguagePreferences(this).Language().equals("En", true)) {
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

                }

            }

        }

        val llm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        shipping_list.layoutManager = llm
        val llm1 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        payment_list.layoutManager = llm1
        val data = java.util.ArrayList<Int>()
        for (i in 0..4) {
            data.add(1)
        }

        // Each row writes its code to Constants.payment_type and checks only its own box, so one
        // box stays checked. The codes are 3, 5, 6 and 2 here; checking the wallet sets 1.
        online_pay_layout.setOnClickListener {
            Constants.payment_type = 3
            online_pay_checkbox.isChecked = true
            apply_pay_checkbox.isChecked = false
            stc_pay_checkbox.isChecked = false
            cash_on_pickup_checkbox.isChecked = false
        }
        apply_pay_layout.setOnClickListener {
            Constants.payment_type = 5
            online_pay_checkbox.isChecked = false
            apply_pay_checkbox.isChecked = true
            stc_pay_checkbox.isChecked = false
            cash_on_pickup_checkbox.isChecked = false
        }
        stc_pay_layout.setOnClickListener {
            Constants.payment_type = 6
            online_pay_checkbox.isChecked = false
            apply_pay_checkbox.isChecked = false
            stc_pay_checkbox.isChecked = true
            cash_on_pickup_checkbox.isChecked = false
        }
        cash_on_pickup_layout.setOnClickListener {
            Constants.payment_type = 2
            online_pay_checkbox.isChecked = false
            apply_pay_checkbox.isChecked = false
            stc_pay_checkbox.isChecked = false
            cash_on_pickup_checkbox.isChecked = true
        }

        // The boxes get the same handlers as their rows because a checkbox consumes its own
        // clicks.
        online_pay_checkbox.setOnClickListener {
            Constants.payment_type = 3
            online_pay_checkbox.isChecked = true
            apply_pay_checkbox.isChecked = false
            stc_pay_checkbox.isChecked = false
            cash_on_pickup_checkbox.isChecked = false
        }
        apply_pay_checkbox.setOnClickListener {
            Constants.payment_type = 5
            online_pay_checkbox.isChecked = false
            apply_pay_checkbox.isChecked = true
            stc_pay_checkbox.isChecked = false
            cash_on_pickup_checkbox.isChecked = false
        }
        stc_pay_checkbox.setOnClickListener {
            Constants.payment_type = 6
            online_pay_checkbox.isChecked = false
            apply_pay_checkbox.isChecked = false
            stc_pay_checkbox.isChecked = true
            cash_on_pickup_checkbox.isChecked = false
        }
        cash_on_pickup_checkbox.setOnClickListener {
            Constants.payment_type = 2
            online_pay_checkbox.isChecked = false
            apply_pay_checkbox.isChecked = false
            stc_pay_checkbox.isChecked = false
            cash_on_pickup_checkbox.isChecked = true
        }

        // Clearing the task starts MainActivity fresh with nothing left behind it.
        add_menu.setOnClickListener {
            val intent = Intent(this@ConfirmationActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
        edit_layout.setOnClickListener {
            val intent = Intent(context, MenuActivity::class.java)
            if (LanguagePreferences(context).Language().equals("En")) {
                intent.putExtra(
                    "store_name",
                    LanguagePreferences(context).MenuStorenameEn()
                )
            } else {
                intent.putExtra(
                    "store_name",
                    LanguagePreferences(context).MenuStorenameAr()
                )
            }
            intent.putExtra("address", LanguagePreferences(context).MenuAddress())
            intent.putExtra("store_id", LanguagePreferences(context).MenuStoreId())
            intent.putExtra("SectionType", LanguagePreferences(context).MenuSectionType())
            intent.putExtra("lat", LanguagePreferences(context).MenuLat())
            intent.putExtra("long", LanguagePreferences(context).MenuLong())
            startActivity(intent)
        }

        // Resumes a pending payment status check once all views are bound and all listeners are
        // set.
        if (Constants.resourcePath != null && !Constants.resourcePath.equals("")) {
            requestPaymentStatus(Constants.resourcePath)
        }
        // This screen finishes when the address screen opens, so coming back creates it again.
        edit_address.setOnClickListener {
            val intent = Intent(this@ConfirmationActivity, AddressActivity::class.java)
            intent.putExtra("confirm1", true)
            intent.putExtra("orderid", orderid)
            startActivity(intent)
            finish()
        }
        select_address_btn.setOnClickListener {
            val intent = Intent(this@ConfirmationActivity, AddressActivity::class.java)
            intent.putExtra("confirm1", true)
            intent.putExtra("orderid", orderid)
            startActivity(intent)
            finish()
        }
        // While address_btn_boolean is set, the button leads to address selection instead of
        // ordering. Otherwise, after validation(), a missing store list loads the cart first. With
        // a store list, an order is sent only when the first store is open, either 24x7 or in an
        // open shift, and not busy.
        confirm_btn1.setOnClickListener {
            if (address_btn_boolean) {
                val intent = Intent(this@ConfirmationActivity, AddressActivity::class.java)
                intent.putExtra("confirm1", true)
                intent.putExtra("orderid", orderid)
                startActivity(intent)
                finish()
            } else {
                if (validation()) {
                    if (store_list == null) {
                        if (!NetworkUtil.getConnectivityStatusString(this)
                                .equals(
                                    "Not connected to Internet",
                                    ignoreCase = true
                                )
                        ) {
                            Log.d("TAG", "  LoadCartApi().execute()2: ")
                            LoadCartApi().execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", true)) {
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
                        }
                    } else {
                        if (store_list!![0].storeStatus) {
                            if (store_list!![0].is24x7) {
                                if (!store_list!![0].orderTypeBusy) {
                                    if (!NetworkUtil.getConnectivityStatusString(this)
                                            .equals(
                                                "Not connected to Internet",
                                                ignoreCase = true
                                            )
                                    ) {
                                        InsertOrderApi().execute()
                                    } else {
                                        if (LanguagePreferences(context).Language()
                                                .equals("En", true)
                                        ) {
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
                                    }

                                } else {
                                    if (LanguagePreferences(this@ConfirmationActivity).Language()
                                            .equals("En")
                                    ) {
                                        // A busy store's opensInMinutes is placed between the
                                        // message and the minutes unit.
                                        showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list!![0].opensInMinutes + " " + context.resources.getString(R.string.caps_mins),
                                            BasicApplication.context!!.resources.getString(R.string.app_name),
                                            BasicApplication.context!!.resources.getString(R.string.ok),
                                            this@ConfirmationActivity
                                        )
                                    } else {
                                        showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list!![0].opensInMinutes + " " + context.resources.getString(
                                                R.string.caps_mins_ar
                                            ),
                                            BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.context!!.resources.getString(R.string.ok_ar),
                                            this@ConfirmationActivity
                                        )
                                    }
                                }
                            } else {
                                if (store_list!![0].isShiftOpen) {
                                    if (!store_list!![0].orderTypeBusy) {
                                        if (!NetworkUtil.getConnectivityStatusString(this)
                                                .equals(
                                                    "Not connected to Internet",
                                                    ignoreCase = true
                                                )
                                        ) {
                                            InsertOrderApi().execute()
                                        } else {
                                            if (LanguagePreferences(context).Language()
                                                    .equals("En", true)
                                            ) {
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
                                        }
                                    } else {
                                        if (LanguagePreferences(this@ConfirmationActivity).Language()
                                                .equals("En")
                                        ) {
                                            showOneButtonAlertDialog(
                                                BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list!![0].opensInMinutes + " " + context.resources.getString(R.string.caps_mins),
                                                BasicApplication.context!!.resources.getString(R.string.app_name),
                                                BasicApplication.context!!.resources.getString(R.string.ok),
                                                this@ConfirmationActivity
                                            )
                                        } else {
                                            showOneButtonAlertDialog(
                                                BasicApplication.context!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list!![0].opensInMinutes + " " + context.resources.getString(
                                                    R.string.caps_mins_ar
                                                ),
                                                BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                                BasicApplication.context!!.resources.getString(R.string.ok_ar),
                                                this@ConfirmationActivity
                                            )
                                        }
                                    }
                                } else {
                                    if (LanguagePreferences(this@ConfirmationActivity).Language()
                                            .equals("En")
                                    ) {
                                        showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_close),
                                            BasicApplication.context!!.resources.getString(R.string.app_name),
                                            BasicApplication.context!!.resources.getString(R.string.ok),
                                            this@ConfirmationActivity
                                        )
                                    } else {
                                        showOneButtonAlertDialog(
                                            BasicApplication.context!!.resources.getString(R.string.store_is_close_ar),
                                            BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.context!!.resources.getString(R.string.ok_ar),
                                            this@ConfirmationActivity
                                        )
                                    }
                                }
                            }
                        } else {
                            if (LanguagePreferences(this@ConfirmationActivity).Language()
                                    .equals("En")
                            ) {
                                showOneButtonAlertDialog(
                                    BasicApplication.context!!.resources.getString(R.string.store_is_close),
                                    BasicApplication.context!!.resources.getString(R.string.app_name),
                                    BasicApplication.context!!.resources.getString(R.string.ok),
                                    this@ConfirmationActivity
                                )
                            } else {
                                showOneButtonAlertDialog(
                                    BasicApplication.context!!.resources.getString(R.string.store_is_close_ar),
                                    BasicApplication.context!!.resources.getString(R.string.app_name_ar),
                                    BasicApplication.context!!.resources.getString(R.string.ok_ar),
                                    this@ConfirmationActivity
                                )
                            }
                        }
                    }
                }
            }

        }
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app reach
        // these receivers.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            Empty_cart,
            IntentFilter("Empty_cart")
        )
        LocalBroadcastManager.getInstance(context).registerReceiver(
            PreperationTime,
            IntentFilter("PreperationTime")
        )

        // The one-minute clock runs for every section type except 2.
        val dineIn = LanguagePreferences(context).MenuSectionType()
        if (dineIn == null || dineIn != 2) {
            currentHandler = Handler(Looper.getMainLooper())
            // Advances the local clock every minute and refreshes it from the server every fifth run
            currentrunnable = object : Runnable {
                override fun run() {
                    Log.i("TAG", "run: " + currentTimeMin)
                    // Nothing advances until a server time is known, but the runnable still
                    // reschedules itself.
                    if (!current_date_time.equals("")) {

                        currentTimeMin = currentTimeMin + 1

                        if (currentTimeMin >= 5) {
                            getCurrentTimeapi().execute()
                        } else {
                            val shippingTimeFormat =
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                            val dateTimeFormat3 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)


                            var start_date_time: Date? = null
                            try {
                                start_date_time = shippingTimeFormat.parse(
                                    current_date_time
                                )
                            } catch (e: Exception) {
                            }
                            val calendar11: Calendar = Calendar.getInstance()
                            calendar11.setTime(start_date_time)

                            // Adds one minute and writes the value back with milliseconds:
                            // "…T10:59:30.000" becomes "…T11:00:30.000", which keeps the format
                            // the next parse expects.
                            calendar11.add(Calendar.MINUTE, (1))

                            var current = ""
                            current = shippingTimeFormat.format(calendar11.getTime())


                            current_date_time = current

                            val Int = LanguagePreferences(context).MenuSectionType()
                            // Section type 1 uses generateFnBEstimatedTime() and the others
                            // generateEstimatedTime(), so the estimate follows the clock.
                            if (Int != null && Int == 1) {
                                generateFnBEstimatedTime()

                            } else {
                                generateEstimatedTime()

                            }
                        }
                    }
                    // Rescheduling happens on every run, once per 60000 ms.
                    currentHandler.postDelayed(this, (1000 * 60).toLong())

                }
            }

            // The first run is posted immediately rather than after a minute.
            currentHandler.post(currentrunnable)
        }


    }

}
