package com.cs.oregano.Activities

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ConfirmPaymentMethodAdapter
import com.cs.oregano.Adapters.ConfirmShippingMethodAdapter
import com.cs.oregano.Adapters.SubOrderTypeAdapter
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.MyCards
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.Models.TimeSlotList
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResult
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResultContract
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Date

/**
 * Order confirmation screen. It implements the date and time picker callbacks, the HyperPay
 * checkout-id and payment-status callbacks, and the cart, estimate-slot and car-details listeners,
 * so those events all arrive at this one instance.
 */
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener, PaymentStatusRequestListener, AddToCartPos,
    EstimateDateTimeSlot, InsertCarDetailsListener {
    lateinit var context: Context
    private var orderid = 0
    private var store_id = 0
    lateinit var store_list: ArrayList<LoadCartList.StoresEntity>
    private var size_id = 0
    private var load_cart_bool = false
    private var main_categoryid = 0
    private  var categoryid = 0
    private var sub_categoryid = 0
    private var order_type_Id = 0

    private var Qty = 0
    private var str_ed_note = ""
    private var menu_itemid = 0
    private var promotion_load = true
    private var orderGUID = ""
    private var Str_tableNo = ""
    private var str_shippingtext = ""
    private var shipping_message = ""

    lateinit var gps: GPSTracker
    /**
     * Every lateinit view below must be assigned before it is first read. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var img_bill_arrow: ImageView
    lateinit var img_payment_arrow: ImageView
    lateinit var shipping_img_layout: LinearLayout
    lateinit var edit_layout: LinearLayout
    lateinit var layout_bill_header: ConstraintLayout
    lateinit var layout_payment_header: RelativeLayout
    lateinit var txt_dc_wallet: TextView
    lateinit var txt_sar: TextView
    lateinit var txt_net_amount1: TextView
    lateinit var txt_net_total: TextView
    lateinit var txt_address: TextView
    lateinit var txt_order_type: TextView
    lateinit var txt_est_time: TextView
    lateinit var txt_est_time_slot: TextView
    lateinit var txt_date_time: TextView
    lateinit var net_amount_view: View
    lateinit var layout_price_details: LinearLayout
    lateinit var bottom_view: View
    lateinit var dc_wallet_layout: RelativeLayout
    lateinit var net_amount_layout: RelativeLayout
    lateinit var cash_on_pickup_view: View
    lateinit var cash_on_pickup_layout: RelativeLayout
    lateinit var confirm: LinearLayout
    lateinit var delivery_layout: RelativeLayout
    lateinit var ed_command: EditText
    lateinit var back_btn: ImageView
    lateinit var select_address_btn: TextView
    lateinit var txt_promo_code: TextView
    lateinit var comment_chars: TextView
    lateinit var txt_no_record_found: TextView
    lateinit var promo_arrow: ImageView
    lateinit var promo_layout: RelativeLayout
    lateinit var edit_address: LinearLayout
    lateinit var layout_frequency: LinearLayout
    lateinit var wallet_layout: RelativeLayout
    lateinit var nested_scroll_view: NestedScrollView

    lateinit var shipping_method_layout: LinearLayout
    lateinit var cash_on_pickup_checkbox: CheckBox
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var promo_edit_layout: RelativeLayout
    lateinit var applycouponview: ImageView
    lateinit var coupon_discount_layout: RelativeLayout
    lateinit var flat_dic: TextView
    lateinit var coupon_discount: TextView
    lateinit var txt_apply_coupon: TextView
    lateinit var madapter_payment: ConfirmPaymentMethodAdapter
    lateinit var apply_pay_view: View
    lateinit var shipping_method_message: TextView
    lateinit var apply_pay_layout: RelativeLayout
    lateinit var apply_pay_checkbox: CheckBox
    lateinit var confirm_address_layout: RelativeLayout
    lateinit var select_address_layout: RelativeLayout
    lateinit var txt_select_delivery: TextView
    lateinit var payment_list: RecyclerView
    lateinit var sub_order_type: RecyclerView
    lateinit var mSubOrderTypeAdapter: SubOrderTypeAdapter
    lateinit var add_menu: TextView
    lateinit var confirm_layout: RelativeLayout
    lateinit var layout_exp_time: LinearLayout
    lateinit var wallet_amt_txt: TextView
    lateinit var order_type_to: TextView
    lateinit var subscribe_frequency: TextView
    lateinit var car_brand: TextView
    lateinit var car_color: TextView
    lateinit var car_no: TextView
    lateinit var car_change_layout: TextView
    lateinit var layout_bottom_bar: RelativeLayout
    lateinit var online_pay_layout: RelativeLayout
    lateinit var online_pay_view: View
    lateinit var online_pay_checkbox: CheckBox
    lateinit var stc_pay_layout: RelativeLayout
    lateinit var stc_pay_view: View
    lateinit var stc_pay_checkbox: CheckBox
    lateinit var subscription_frequency_layout: LinearLayout
    lateinit var layout_payment_method: LinearLayout
    lateinit var listener: AddToCartPos
    lateinit var listener_estTime: AddToCartPos
    lateinit var listener_insertCarDetails: InsertCarDetailsListener
    private var track_order_bool = false
    private var est_time: Date? = null
    lateinit var currentHandler: Handler
    lateinit var currentrunnable: Runnable
    private var currentTimeMin = 0
    private var new_expected_time: Date? = null
    private var shipping_method_bool = false
    lateinit var layout_shipping_method: LinearLayout
    private var sub_order_type_bool = false

    lateinit var car_details: LinearLayout
    private var sub_ordertypebool = false
    private var dialog1: ProgressDialog? = null
    private var wallet_amt = 0.0
    private var wallet_amt1 = 0.0

    lateinit var mainHandler: Handler
    lateinit var runnable: Runnable
    private var apply_promo_bool = false

    private var promo_code = ""
    private var insert_order_bool = false
    private var promo_est = ""
    private var exp_date = ""
    private var current_date_time = ""
    private var suggestiveItems = ArrayList<AdditionalList.SuggestiveItems>()
    private var cart_pos = 0
    private var format: String? = null
    private var Street1: String? = null
    private var City: String? = null
    private var State: String? = null
    private var PostCode: String? = null
    private var Country: String? = null
    private var shippingMethods = ArrayList<ShippingMethodList.DataEntity>()
    private var paymentMethod_list = ArrayList<LoadCartList.PaymentEntity>()
    private var paymentSortedMethods = ArrayList<LoadCartList.PayementSortedMethods>()

    private var address_btn_boolean = false
    private var promotionList = ArrayList<PromotionList.DataEntity>()
    private var travel_time = true

    var preperation_time = 0.0
    var cut_off_preperation_time = 0.0

    private var isPaymentStatusRequested = false
    private var selectedTime: String? = null
    private var order_type = 0
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    private var mendYear = 0
    private var mendMonth = 0
    private var mendDay = 0

    private var IncludeWalletBool = false

    /**
     * Finishes the screen on any broadcast it is registered for. The intent's contents are never
     * read.
     */
    val Empty_cart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }
    /**
     * Each broadcast overwrites preperation_time and then starts a new getTrafficTime task. The
     * field is written before execute() is called.
     */
    private val PreperationTime: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // A broadcast without this extra resets the preparation time to 0.0 rather than
            // keeping the previous value.
            preperation_time = intent.getDoubleExtra("preperation_time", 0.0)

            getTrafficTime().execute()
        }
    }

    var trafficMins = 0

    private var selected_expected_time: Date? = null

    var add_to_cart_bool = false

    /**
     * Registered as a property initializer, so the launcher is created while the activity is being
     * constructed. AndroidX requires result launchers to be registered before the activity reaches
     * STARTED. Registering later, for example in a click handler, throws IllegalStateException.
     */
    private val checkoutLauncher: ActivityResultLauncher<CheckoutSettings> = registerForActivityResult(
        CheckoutActivityResultContract()
    ) { result: CheckoutActivityResult ->
        handleCheckoutActivityResult(result)
    }

    private val STATE_RESOURCE_PATH = "STATE_RESOURCE_PATH"
    private var merchantId = ""

    private var myRegistrationCardDetails = MyCards()
    private val RecommendedAddToCart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * Everything in this block belongs to the class, not to an instance. A second
     * ConfirmationActivity shares these views, totals and lists. Values keep what the last screen
     * wrote after it finishes, until something reassigns them.
     */
    companion object {
        /**
         * These lateinit views stay unset until a screen assigns them. After that they point at
         * whichever instance wrote them last.
         */
        lateinit var madapter_shipping: ConfirmShippingMethodAdapter
        lateinit var mtxt_free_delivery: TextView
        lateinit var confirm_btn1: TextView
        lateinit var total_price: TextView
        lateinit var delivery_chargers: TextView
        lateinit var confirm_layout1: LinearLayout
        lateinit var shipping_list: RecyclerView
        private var payment_status_orderid = 0
        private var vat_chargers = 0.0
        private var net_amount = 0.0

        private var IncludeWallet = 0
        private var isSubscription = false
        private var futureDay = 0


        lateinit var mtxt_qty: TextView
        private var promo_boolean = false
        private var shiftBusinessDate = ""
        private var off_day = ""
        private var shipping_id = 0
        private var shipping_cost_id = 0
        private var shipping_name = ""
        private var shipping_max_driver_mins = 0
        private var shipping_max_delivery_hours = 0
        private var shipping_time_slot_minutes = 0
        /**
         * These lists are created once per process, not once per screen. Entries added by one
         * confirmation stay visible to the next unless cleared.
         */
        private var shippingSlot = ArrayList<ShippingMethodList.ShippingSlotsEntity>()
        private var shipping_time: String? = null
        private var timeSlot = ""
        private var estimateDate = ""
        private var str_est_datetime = ""
        private var str_datetime = ""
        private var str_slot = ArrayList<String>()
        private var timeslot = ArrayList<TimeSlotList>()
        private var payment_est = ""
        private var timeSlot_id = 0
        private var tax = 0.0


        /**
         * frequencyid, sub_order_type_id and carId start at -1, while the other ids here start at
         * 0. A comparison with -1 can therefore tell a value never set from a real id of 0.
         */
        private var frequencyid = -1
        /**
         * Starts as the string "any" rather than empty or null.
         */
        private var preferredDay = "any"
        private var sub_order_type_id = -1
        private var carId = -1
        private var carJson = ""
        /**
         * Starts true, unlike the other flags in this block, which start false.
         */
        private var isRemoveWallet = true


        private var TableNumber = 0

        lateinit var wallet_amount_check: CheckBox

        lateinit var txt_coupon_discount: TextView
        lateinit var txt_net_amount: TextView
        lateinit var txt_delivery_chargers: TextView
        lateinit var txt_vat_changers: TextView
        lateinit var txt_total_amount: TextView

        lateinit var txt_vat_per: TextView

        /**
         * Shared like the other companion totals. It holds the last computed amount until
         * reassigned.
         */
        private var net_total_amount = 0.0

        private var confirmItemList = ArrayList<LoadCartList.CartItemsIds>()


        private var item_list = ArrayList<LoadCartList.ItemsEntity>()



        private var paymentMode = ""

        private var transactionId = ""

        private var total_amount_value = ""

        private var shipping_cost = 0.0
        private var Subscription_frequency = ""

    }
}
