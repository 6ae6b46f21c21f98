package com.cs.oregano.Activities

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ConfirmPaymentMethodAdapter
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

// View references and state flags of the order confirmation screen.
class ConfirmationActivity : AppCompatActivity() ,  DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener,
    CheckoutIdRequestListener,
    PaymentStatusRequestListener,
    AddToCartPos,
    EstimateDateTimeSlot,
    InsertCarDetailsListener {

    /**
     * Every lateinit property here throws UninitializedPropertyAccessException if read before it
     * is assigned, so views must be bound before any use.
     */
    lateinit var context: Context
    lateinit var promo_layout: RelativeLayout
    lateinit var txt_apply_coupon: TextView
    lateinit var txt_promo_code: TextView
    lateinit var wallet_layout: RelativeLayout
    lateinit var payment_list: RecyclerView
    lateinit var layout_payment_method: LinearLayout
    lateinit var layout_payment_header: RelativeLayout
    lateinit var edit_address: LinearLayout
    lateinit var select_address_btn: TextView
    lateinit var txt_date_time: TextView
    lateinit var layout_exp_time: LinearLayout
    lateinit var layout_price_details: LinearLayout
    lateinit var subscription_frequency_layout: LinearLayout
    lateinit var flat_dic: TextView
    lateinit var coupon_discount: TextView
    lateinit var layout_bottom_bar: RelativeLayout
    lateinit var txt_net_amount1: TextView
    lateinit var add_menu: TextView
    lateinit var confirm: LinearLayout
    var orderid: Int = 0
    lateinit var confirm_layout: RelativeLayout
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var layout_bill_header: ConstraintLayout
    lateinit var layout_shipping_method: LinearLayout
    lateinit var edit_layout: LinearLayout
    lateinit var ed_command: EditText
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var txt_no_record_found: TextView
    lateinit var madapter_payment: ConfirmPaymentMethodAdapter
    /**
     * Declared nullable but starts as an empty list, so it can be iterated before any cart data
     * arrives; a later null assignment would still need a check.
     */
    var paymentSortedMethods: ArrayList<LoadCartList.PayementSortedMethods>? = ArrayList()
    lateinit var layout_frequency: LinearLayout
    lateinit var subscribe_frequency: TextView
    lateinit var applycouponview: ImageView
    //For_Wallet
    lateinit var dc_wallet_layout: RelativeLayout
    lateinit var txt_dc_wallet: TextView


    /**
     * Stays null until assigned, so every reader must handle null.
     */
    var format: String? = null

    /**
     * All these flags start false until some code sets them.
     */
    var shipping_method_bool: Boolean = false
    var apply_promo_bool: Boolean = false
    var insert_order_bool: Boolean = false
    var add_to_cart_bool: Boolean = false
    var sub_order_type_bool: Boolean = false
    var track_order_bool: Boolean = false
    var load_cart_bool: Boolean = false

    var promo_code: String = ""
    var promo_est: String = ""

    /* For Calender */
    var mDay = 0
    /**
     * Like mDay, these stay 0 until assigned, so a 0 cannot be told apart from an unset value.
     */
    var mMonth = 0
    var mYear = 0
    /*For Calender */
    var selectedTime: String? = null
    /**
     * Starts as an empty string rather than null, unlike selectedTime and format.
     */
    var exp_date = ""
}
