/*
 * Runs the order confirmation screen. It loads the cart, lets the user choose a shipping method,
 * time slot, sub order type, promo code, wallet use and payment method, and then inserts the
 * order. For card-type payments it starts an in-app checkout and asks for the payment status when
 * the result comes back. Most choices live in companion fields that adapters, dialogs and the
 * Retrofit callbacks share, so they outlive one activity instance; onCreate clears them only when
 * no payment resource path is pending. Each request is an inner AsyncTask that builds its JSON
 * body on the main thread, usually shows a progress dialog, and enqueues a Retrofit call whose
 * callback object receives this activity. Estimated times come from a server clock that is
 * advanced locally once a minute, plus preparation and traffic minutes. They are written into
 * txt_est_time, and that text is parsed back later when the promo and order requests are built.
 */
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
import java.util.ArrayList
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Constants.Companion.convertToLatinDigits
import com.cs.oregano.Constants.Companion.decimalFormat
import com.cs.oregano.Constants.Companion.showOneButtonAlertDialog
import com.cs.oregano.Dialogs.EstimatedDateTimeDialog
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.graphics.Color
import java.text.DateFormat
import java.text.ParseException
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import com.oppwa.mobile.connect.provider.TransactionType
import java.io.IOException
import java.util.TimeZone
import android.content.ComponentName
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.hyperpay.CheckoutIdRequestAsyncTask
import com.cs.oregano.hyperpay.PaymentStatusRequestAsyncTask
import com.cs.oregano.receiver.CheckoutBroadcastReceiver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.oppwa.mobile.connect.checkout.meta.CheckoutStorePaymentDetailsMode
import com.oppwa.mobile.connect.provider.Connect
import android.os.AsyncTask
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.InsertOrderList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import com.cs.oregano.Models.CurrentTimeList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.Models.TrafficTimeResponse
import com.cs.oregano.Rest.GoogleApiClient
import retrofit2.Callback
import retrofit2.Response


/**
 * The activity implements the picker, checkout-id and payment-status listener interfaces, plus the
 * app's own AddToCartPos, EstimateDateTimeSlot and InsertCarDetailsListener callbacks. Adapters,
 * dialogs and async tasks created here therefore report back to this same instance. onCreate also
 * stores the activity in the three listener fields, so code holding those fields reaches these
 * overrides.
 */
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener, PaymentStatusRequestListener, AddToCartPos,
    EstimateDateTimeSlot, InsertCarDetailsListener {
    /**
     * Assigned in onCreate from the local context val before any listener or task can run. Inner
     * AsyncTasks read it to build their progress dialogs, and many click handlers read it to
     * choose between the English and Arabic strings.
     */
    lateinit var context: Context

    /**
     * Only read in this class and starts at 0. It is sent as CartId in the insert-order and
     * apply-promo bodies, and as the orderId extra to PromotionActivity and AddressActivity.
     */
    var orderid: Int = 0

    /**
     * Read only. It is sent as StoreId in the add-to-cart and sub-order-type bodies.
     */
    var store_id: Int = 0

    /**
     * confirm_btn1 tests this with isInitialized. Until something assigns it, a confirm tap
     * reloads the cart and does not insert the order. Only the first entry is examined, for
     * storeStatus, is24x7, isShiftOpen, orderTypeBusy and opensInMinutes.
     */
    lateinit var store_list: ArrayList<LoadCartList.StoresEntity>

    /**
     * size_id, the three category ids, menu_itemid, Qty and str_ed_note together describe one item
     * to add. onRecommendAddToCart fills them and prepareAddToCartJson sends them, so those two
     * calls must happen in that order.
     */
    private var size_id = 0

    /**
     * One of seven flags that serviceCall reads to decide which request to repeat. The flags are
     * checked in a fixed order and only the first true one is acted on, so setting this while an
     * earlier flag is true has no effect.
     */
    var load_cart_bool: Boolean = false

    private var main_categoryid = 0

    private  var categoryid = 0

    private var sub_categoryid = 0

    /**
     * Passed to every ConfirmPaymentMethodAdapter created here, together with paymentSortedMethods
     * and this activity as the listener.
     */
    var order_type_Id:Int = 0

    private var Qty = 0

    private var str_ed_note = ""

    private var menu_itemid = 0

    private var promotion_load = true

    /**
     * Sent as OrderGUID in the insert-order body. It stays empty unless assigned from outside this
     * class.
     */
    var orderGUID: String = ""

    private var Str_tableNo = ""

    private var str_shippingtext = ""

    /**
     * When non-empty, it blocks section type 1 orders in validation, even when a shipping method
     * is set. It is also shown instead of the generic shipping prompt when the wallet is ticked
     * for section type 1 with no shipping method chosen.
     */
    var shipping_message=""

    lateinit var gps: GPSTracker

    lateinit var img_bill_arrow: ImageView

    lateinit var img_payment_arrow: ImageView

    lateinit var shipping_img_layout: LinearLayout

    lateinit var edit_layout: LinearLayout

    lateinit var layout_bill_header: ConstraintLayout

    lateinit var layout_payment_header: RelativeLayout

    /**
     * Shows the wallet deduction as "SAR - x", or the Arabic prefix followed by " - x". When the
     * amount formats to 0.00, the minus sign is left out and the label reads "SAR 0.00".
     */
    lateinit var txt_dc_wallet: TextView

    lateinit var txt_sar: TextView

    /**
     * A second label for the amount left to pay after the wallet. requestCheckoutId charges the
     * amount in this label unless its text contains "0.00", in which case it uses txt_net_amount.
     */
    lateinit var txt_net_amount1: TextView

    lateinit var txt_net_total: TextView

    lateinit var txt_address: TextView

    lateinit var txt_order_type: TextView

    /**
     * Holds the estimate as text, and later code parses this text back. The normal form is
     * "dd-MM-yyyy" then a line break then "hh:mm a". Section type 1 shows "dd-MM-yyyy", a line
     * break, then "hh:mm a to hh:mm a". Section type 2 shows a bare "dd-MM-yyyy", and the time of
     * day comes from shipping_time.
     */
    lateinit var txt_est_time: TextView

    /**
     * Shows timeSlot split on "to" and rejoined with the localized R.string.to. It is hidden
     * whenever the slot dialog closes with an empty timeSlot.
     */
    lateinit var txt_est_time_slot: TextView

    lateinit var txt_date_time: TextView

    lateinit var net_amount_view: View

    lateinit var layout_price_details: LinearLayout

    lateinit var bottom_view: View

    lateinit var dc_wallet_layout: RelativeLayout

    lateinit var net_amount_layout: RelativeLayout

    lateinit var cash_on_pickup_view: View

    lateinit var cash_on_pickup_layout: RelativeLayout

    /**
     * The same view as confirm_layout1, since both are found by R.id.confirm.
     * onPaymentStatusReceived makes it unclickable after a successful payment so the order cannot
     * be confirmed twice from this screen.
     */
    lateinit var confirm: LinearLayout

    lateinit var delivery_layout: RelativeLayout

    /**
     * Free-text comment sent as OrderComment. The watcher below counts its characters against 250.
     */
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

    /**
     * Replaced by a new adapter whenever the wallet state changes or paymentMethodAdapter runs, so
     * payment_list redraws with the current rows.
     */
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

    /**
     * onCreate points listener, listener_estTime and listener_insertCarDetails at this activity.
     * The three setters below let other code replace them afterwards.
     */
    lateinit var listener: AddToCartPos

    lateinit var listener_estTime: AddToCartPos

    lateinit var listener_insertCarDetails: InsertCarDetailsListener

    var track_order_bool: Boolean = false

    private var est_time: Date? = null

    /**
     * Created only when the section type is not 2. For that reason every use in onPause, onResume
     * and onDestroy first checks isInitialized.
     */
    lateinit var currentHandler: Handler

    lateinit var currentrunnable: Runnable

    /**
     * Counts ticks of currentrunnable. Below 5, a tick adds a minute to current_date_time locally;
     * at 5 or more, the tick asks the server for the time instead.
     */
    var currentTimeMin:Int = 0

    /**
     * Set by generateEstimatedTime to the newly computed estimate, alongside the text in
     * txt_est_time.
     */
    private var new_expected_time: Date? = null

    var shipping_method_bool: Boolean = false

    lateinit var layout_shipping_method: LinearLayout

    var sub_order_type_bool: Boolean = false

    lateinit var car_details: LinearLayout

    /**
     * Separate from sub_order_type_bool, which is a serviceCall flag. This one makes validation
     * require the sub order type details. onCreate resets it to false on every creation.
     */
    var sub_ordertypebool: Boolean = false

    /**
     * Only set by showProgressDialog. hideProgressDialog dismisses it when present, so a hide with
     * no earlier show does nothing.
     */
    private var dialog1: ProgressDialog? = null

    /**
     * The wallet balance available. The wallet handlers compare it with the net amount read back
     * from txt_net_amount.
     */
    var wallet_amt: Double = 0.0

    /**
     * The part of the wallet actually used: the smaller of wallet_amt and the net amount. For
     * example, a balance of 80 against a net of 50 gives 50. It is sent as WalletAmount only while
     * includeWallet is 1.
     */
    private var wallet_amt1 = 0.0

    lateinit var mainHandler: Handler

    lateinit var runnable: Runnable

    var apply_promo_bool: Boolean = false

    // Set by ApplyPromoCallback when it unticks the wallet; the next cart load ticks it again and
    // clears it.
    var includeWalletBool: Boolean = false

    /**
     * A non-empty value means a code is applied. A tap on the promo row or arrow then calls
     * promoRemove with the converted estimate instead of opening PromotionActivity.
     */
    var promo_code: String = ""

    var insert_order_bool: Boolean = false

    /**
     * The estimate in "yyyy-MM-dd HH:mm:ss.SSS" form. The promo listeners fill it just before
     * promoRemove, and prepareApplyPromoJson sends it as EstimatedDateTime.
     */
    private var promo_est = ""

    /**
     * Date chosen in the date picker, as "dd-MM-yyyy". timepicker puts it on the first line of
     * txt_est_time above the picked time.
     */
    private var exp_date = ""

    /**
     * Server time as "yyyy-MM-dd'T'HH:mm:ss.SSS", sometimes without milliseconds. An empty value
     * means no time has arrived yet; the minute ticker then only reschedules itself and changes
     * nothing.
     */
    var current_date_time = ""

    private var suggestiveItems = ArrayList<AdditionalList.SuggestiveItems>()

    /**
     * Read from the "cart_pos" intent extra, with 0 when the extra is absent.
     */
    var cart_pos: Int = 0

    /**
     * Set to "AM" or "PM" by the timepicker callback when it converts the hour to 12-hour form.
     */
    var format: String? = null

    /**
     * Street1, City, State, PostCode and Country hold the reverse-geocoded address. getLocality
     * fills them only when the result has a sub-locality; otherwise they keep their earlier
     * values, which are null at first. requestCheckoutId passes them to the checkout-id task.
     */
    private var Street1: String? = null

    private var City: String? = null

    private var State: String? = null

    private var PostCode: String? = null

    private var Country: String? = null

    var shippingMethods: ArrayList<ShippingMethodList.DataEntity?>? = ArrayList<ShippingMethodList.DataEntity?>()

    /**
     * Only its size is read here. When it is empty, the payment header toggles
     * layout_payment_method instead of payment_list.
     */
    var paymentMethod_list = ArrayList<LoadCartList.PaymentEntity>()

    /**
     * The list given to ConfirmPaymentMethodAdapter. An empty list means no adapter is created,
     * and payment_list keeps what it showed before.
     */
    var paymentSortedMethods = ArrayList<LoadCartList.PayementSortedMethods?>()

    /**
     * When true, the confirm button sends the user to AddressActivity and finishes this screen
     * instead of validating and ordering.
     */
    var address_btn_boolean: Boolean = false

    /**
     * Either null or the list shared through Constants.promotionList. onCreate and onResume decide
     * which, and the promo listeners copy it back into Constants before opening PromotionActivity.
     */
    var promotionList: ArrayList<PromotionList.DataEntity>? = ArrayList<PromotionList.DataEntity>()

    private var travel_time = true

    /**
     * Preparation minutes, set by the PreperationTime broadcast. Every estimate uses the smaller
     * of this and cut_off_preperation_time.
     */
    var preperation_time = 0.0

    /**
     * The upper cap for preperation_time, in minutes. It is only read in this class.
     */
    var cut_off_preperation_time = 0.0

    /**
     * Guards requestPaymentStatus so the status task starts at most once per checkout.
     * onCheckoutIdReceived clears it when a new checkout begins.
     */
    private var isPaymentStatusRequested = false

    /**
     * Time as "hh:mm a". Set by the timepicker callback and by generateEstimatedTime; timepicker
     * parses it to build the picker's minimum time.
     */
    private var selectedTime: String? = null

    /**
     * Only read here. The value 4 adds traffic minutes to the estimates and kitchen times, 0 adds
     * them in generateEstimatedTime, and 3 and 1 choose the pickup or dine-in prompt in
     * validation.
     */
    var order_type: Int = 0

    /**
     * mYear, mMonth and mDay hold the date last given by datepicker or onDateSet. mMonth is
     * zero-based, as Calendar and the picker supply it.
     */
    private var mYear = 0

    private var mMonth = 0

    private var mDay = 0

    private var mendYear = 0

    private var mendMonth = 0

    private var mendDay = 0

    /**
     * Set true by onResume when includeWallet was 1 on return to this screen.
     */
    private var IncludeWalletBool = false

    /**
     * Registered in onCreate for the local "Empty_cart" action and unregistered in onDestroy.
     * Receiving it closes this screen.
     */
    val Empty_cart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * The local "PreperationTime" broadcast carries the preparation minutes as a double extra,
     * with 0.0 when the extra is absent. Each receipt also starts a traffic-time request, so the
     * two values can be combined in the estimates.
     */
    private val PreperationTime: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            preperation_time = intent.getDoubleExtra("preperation_time", 0.0)

            getTrafficTime().execute()
        }
    }

    /**
     * Travel minutes from the traffic-time request. They are added to preparation for order type
     * 4, and for order type 0 in generateEstimatedTime, and sent as TravelTime in the insert-order
     * body.
     */
    var trafficMins = 0

    var selected_expected_time:Date? = null

    var add_to_cart_bool = false

    /**
     * Registered while the activity is constructed, because registerForActivityResult must be
     * called before the activity starts. openCheckoutUI launches it, and every result, a cancel
     * included, goes to handleCheckoutActivityResult.
     */
    private val checkoutLauncher: ActivityResultLauncher<CheckoutSettings> = registerForActivityResult(
        CheckoutActivityResultContract()
    ) { result: CheckoutActivityResult ->
        handleCheckoutActivityResult(result)
    }

    /**
     * Bundle key under which onSaveInstanceState stores Constants.resourcePath. onCreate reads it
     * back so a recreated screen can still request the payment status.
     */
    private val STATE_RESOURCE_PATH = "STATE_RESOURCE_PATH"

    /**
     * Copied from Constants.invoice_no by generateMerchantId and passed to the checkout-id task as
     * its merchant reference.
     */
    private var merchantId = ""

    /**
     * Holds the last payment status received; onPaymentStatusReceived replaces it.
     */
    private var myRegistrationCardDetails = MyCards()

    private val RecommendedAddToCart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * Companion fields outlive any single activity instance and are shared with adapters, dialogs
     * and callbacks. onCreate clears most of them only when no payment resource path is pending,
     * so a return from checkout keeps the choices made before it.
     */
    companion object {

        /**
         * These view references are static so other classes can update them. Each creation of this
         * screen rebinds them, so they point at the views of the most recently created instance.
         */
        lateinit var madapter_shipping: ConfirmShippingMethodAdapter

        lateinit var mtxt_free_delivery: TextView

        lateinit var confirm_btn1: TextView

        lateinit var total_price: TextView

        lateinit var delivery_chargers: TextView

        lateinit var confirm_layout1: LinearLayout

        lateinit var shipping_list: RecyclerView

        var payment_status_orderid: Int = 0

        var vat_chargers: Double = 0.0

        /**
         * The amount still to pay after the wallet, rounded through decimalFormat. The wallet
         * handlers and walletamountCal write it.
         */
        var net_amount: Double = 0.0

        /**
         * 1 while the wallet is applied, 0 otherwise. It is sent as IncludeWallet and decides
         * whether WalletAmount is 0 or wallet_amt1. generateFnBEstimatedTime and ShippingEstTime
         * re-apply the wallet when it is 1.
         */
        var includeWallet = 0

        /**
         * Set from the IsSubscribe preference each time requestCheckoutId runs.
         */
        var isSubscription: Boolean = false

        /**
         * Passed to EstimatedDateTimeDialog as "futuredays".
         */
        var futureDay: Int = 0

        lateinit var mtxt_qty: TextView

        private var promo_boolean = false

        /**
         * A date with no time part. prepareInsertOrderJson appends " 00:00:00.000" to it when it
         * builds ShiftBusinessDate.
         */
        var shiftBusinessDate=""

        var off_day: String = ""

        /**
         * 0 means no shipping method has been chosen. For section types 1 and 2, the promo row,
         * the wallet checkbox, the slot dialog and validation all refuse to go on while it is 0.
         */
        var shipping_id = 0

        /**
         * Sent as CostId, next to ShippingMethodId and Shippingcost.
         */
        var shipping_cost_id = 0

        var shipping_name: String = ""

        /**
         * Added to the preparation and traffic minutes in generateFnBEstimatedTime.
         */
        var shipping_max_driver_mins: Int = 0

        /**
         * Whole hours subtracted from the order time to give the kitchen start for order type 4 in
         * section type 2.
         */
        var shipping_max_delivery_hours=0

        /**
         * Length of one slot. generateFnBEstimatedTime adds it to the start to get the end of the
         * shown range.
         */
        var shipping_time_slot_minutes: Int = 0

        /**
         * Passed to EstimatedDateTimeDialog as "ShippingSlot".
         */
        var shippingSlot: ArrayList<ShippingMethodList.ShippingSlotsEntity>? = ArrayList()

        /**
         * The shipping method's date-time, with or without milliseconds. Its time of day is
         * appended to a date-only estimate in the promo listeners, prepareInsertOrderJson and
         * requestPaymentStatus.
         */
        var shipping_time: String? = null

        /**
         * Text in the form "start to end", or empty when no slot is chosen. It is split on "to" in
         * several places, so both halves keep the spaces around that word. For example, "10:00 AM
         * to 11:00 AM" gives "10:00 AM " and " 11:00 AM".
         */
        var timeSlot = ""

        /**
         * Read when EstimatedDateTimeDialog is dismissed; a non-empty value then replaces the text
         * of txt_est_time.
         */
        var estimateDate: String = ""

        /**
         * The date of the current estimate as "dd-MM-yyyy". EstimatedDateTime and EstimatedNextDay
         * move it forward a day at a time while no slot fits.
         */
        private var str_est_datetime = ""

        var str_datetime: String = ""

        /**
         * Ids, as strings, of the slots listed before the chosen one on its day.
         */
        var str_slot = ArrayList<String>()

        /**
         * Holds at most one entry: the chosen date and slot id. It is cleared before each new
         * choice.
         */
        var timeslot = ArrayList<TimeSlotList>()

        /**
         * Set by prepareInsertOrderJson to the text of txt_est_time with the line break turned
         * into a space.
         */
        var payment_est = ""

        var timeSlot_id = 0

        var tax: Double = 0.0

        /**
         * -1 means no subscription frequency has been chosen. It is sent as FrequencyId.
         */
        var frequencyid=-1

        /**
         * Defaults to "any". onCreate restores that default together with the other choices.
         */
        var preferredDay: String = "any"

        /**
         * -1 means no sub order type is chosen. carId uses -1 and tableNumber uses 0 for "not
         * given" in the same way.
         */
        var sub_order_type_id = -1

        var carId = -1

        /**
         * JSON text with the keys CarVehicleNo, CarBrandEn, CarBrandAr, CarColorEn and CarColorAr.
         * carDetails reads it, and it is sent as CarJson.
         */
        var carJson=""

        /**
         * Sent as IsRemoveWallet on every cart load. It is true after onCreate's reset, and
         * onResume sets it to false while a payment resource path exists.
         */
        private var isRemoveWallet = true

        var tableNumber = 0

        lateinit var wallet_amount_check: CheckBox

        lateinit var txt_coupon_discount: TextView

        lateinit var txt_net_amount: TextView

        lateinit var txt_delivery_chargers: TextView

        lateinit var txt_vat_changers: TextView

        lateinit var txt_total_amount: TextView

        lateinit var txt_vat_per: TextView

        var net_total_amount: Double = 0.0

        /**
         * Cleared on each creation of this screen.
         */
        var confirmItemList: ArrayList<LoadCartList.CartItemsIds> = ArrayList()

        var item_list: ArrayList<LoadCartList.ItemsEntity> = ArrayList()

        var paymentMode = ""

        var transactionId = ""

        var total_amount_value = ""

        /**
         * Sent as Shippingcost after convertToLatinDigits.
         */
        var shipping_cost = 0.00

        var subscription_frequency = ""
    }

    /**
     * A click interface for list rows that report a position together with an action or a note.
     */
    interface clickListener{
        fun OnItemClick(position: Int, action: String)
        fun AddressOnItemClick(position: Int, note: String)
    }

    /**
     * onCreate sets listener to this activity; calling this setter afterwards replaces it.
     */
    fun setAddToCartListener(listener:AddToCartPos)
    {
        this.listener = listener
    }

    fun setEstTimeListener(listener_estTime:AddToCartPos){
        this.listener_estTime = listener_estTime
    }

    fun setInsertCarDetailsListener(listener_insertCarDetails: InsertCarDetailsListener){
        this.listener_insertCarDetails = listener_insertCarDetails
    }

    /**
     * The order of steps matters. The layout is chosen by language, and the saved resource path is
     * restored before the reset check. Views are bound before any listener touches them, and a
     * pending payment's status is requested only after all listeners are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context: Context = this

        // "En" loads the English layout; any other language value loads the Arabic one.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_confirmation1)
        } else {
            setContentView(R.layout.activity_confirmation_ar1)
        }

        try {
            cart_pos = intent.getIntExtra("cart_pos", 0)
        } catch (e: Exception) {
            cart_pos = 0
        }
        Log.d("TAG", "Str_tableNo: " + Str_tableNo)
        // tableNumber is reset on every creation, before the grid below picks its column count.
        tableNumber = 0

        // Restoring the path here means the reset block further down is skipped when the screen is
        // recreated during a payment, so the earlier choices survive.
        if (savedInstanceState != null) {
            val resPath = savedInstanceState.getString(STATE_RESOURCE_PATH)!!
            Log.i("TAG", "onCreate: " + resPath)
            Constants.resourcePath = savedInstanceState.getString(STATE_RESOURCE_PATH)!!
        }
        // promo_boolean is a one-shot static flag. When it is set, this creation takes
        // Constants.promotionList and clears the flag; otherwise the list starts as null.
        if (promo_boolean) {
            promo_boolean = false
            promotionList = Constants.promotionList
        } else {
            promotionList = null
        }
        this.context = context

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
        // The Done action together with a plain text input type gives the comment box a Done key
        // instead of a new-line key.
        ed_command.setImeOptions(EditorInfo.IME_ACTION_DONE)
        ed_command.setRawInputType(InputType.TYPE_CLASS_TEXT)
        coupon_discount_layout = findViewById(R.id.coupon_discount_layout)
        dc_wallet_layout = findViewById(R.id.dc_wallet_layout)

        // Shows how many of the 250 comment characters are left
        ed_command.addTextChangedListener(object : TextWatcher {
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
        // No payment is pending, so every companion choice from an earlier visit is cleared.
        // Totals, shipping, slot, frequency and car details all start blank.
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
            includeWallet = 0
            frequencyid = -1
            payment_status_orderid = 0
            preferredDay = "any"
            sub_order_type_id = -1

            carId = -1
            carJson = ""
            isRemoveWallet = true
        }

        // tableNumber was set to 0 above, so three columns are used at this point. onResume makes
        // the same two-or-three column choice again.
        if (tableNumber != 0) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            sub_order_type.layoutManager = gridLayoutManager
        } else {
            val gridLayoutManager = GridLayoutManager(context, 3)
            sub_order_type.layoutManager = gridLayoutManager
        }
        // Geocoder.getFromLocation blocks, so this runs on the main thread during creation. The
        // address parts exist before any checkout request is built.
        getLocality()
        listener_insertCarDetails = this
        listener = this
        listener_estTime = this
        val isSubscribed = LanguagePreferences(context).IsSubscribe()
        // A subscription order hides the promo and wallet rows and shows the frequency row
        // instead.
        if (isSubscribed!!) {

            promo_layout.visibility = View.GONE
            dc_wallet_layout.visibility = View.GONE

            subscription_frequency_layout.visibility = View.VISIBLE
        } else {
            subscription_frequency_layout.visibility = View.GONE
        }

        // Tapping the frequency row closes this screen and returns to the screen that opened it.
        layout_frequency.setOnClickListener {
            finish()
        }
        // With a code applied, a tap converts the shown estimate and calls promoRemove. Without
        // one, it converts it the same way and opens PromotionActivity with it. Both paths need a
        // shipping method for section types 1 and 2, and a non-empty estimate for the others.
        promo_layout.setOnClickListener {
            if (promo_code != "") {

                // inputPattern reads the shown "dd-MM-yyyy hh:mm a". inputPattern1 and
                // inputPattern3 read shipping_time with and without milliseconds. inputPattern2 is
                // the form the server receives.
                val inputPattern = "dd-MM-yyyy hh:mm a"
                val inputPattern2 = "yyyy-MM-dd HH:mm:ss.SSS"
                val inputPattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS"
                val inputPattern3 = "yyyy-MM-dd'T'HH:mm:ss"
                val outputPattern2 = "dd-MM-yyyy"
                val outputPattern1 = "hh:mm a"

                // This local val named Int holds the section type; it hides the type name only
                // inside this lambda.
                val Int = LanguagePreferences(context).MenuSectionType()

                var date: Date? = null
                val inputFormat = SimpleDateFormat(inputPattern, Locale.US)
                val inputFormat3 = SimpleDateFormat(inputPattern3, Locale.US)
                val outputFormat = SimpleDateFormat(inputPattern2, Locale.US)
                val todaysdf = SimpleDateFormat(outputPattern2, Locale.US)
                val time = SimpleDateFormat(outputPattern1, Locale.US)
                val inputFormat2 = SimpleDateFormat(inputPattern1, Locale.US)
                // The estimate is shown on two lines. Joining them with a space gives the single
                // line that inputFormat parses.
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
                        // Both branches end with the shown date at the shipping method's time of
                        // day. When the two match, shipping_time is read again; otherwise str is
                        // parsed, and it already carries that time. For example, the shown day
                        // with a shipping_time of 14:30 gives that day at 14:30:00.000.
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
                        // Section type 1 shows "date start to end". Only the part before " to " is
                        // parsed, so the estimate sent is the start of the slot: "dd-MM-yyyy 10:00
                        // AM to 10:30 AM" gives 10:00.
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
                    // Other section types need an estimate on screen. Its full "dd-MM-yyyy hh:mm
                    // a" text is parsed.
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
                        // The current list goes into Constants.promotionList before the launch,
                        // and onResume reads that field when this screen comes back.
                        Constants.promotionList = promotionList

                        // Extras: orderId, promo_code (empty on this path), the estimate in server
                        // form, the slot id and the shipping method id.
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
                        // With no section type, slotid and shippingmethodid are sent as empty
                        // strings rather than ints, so whoever reads these extras sees a different
                        // type on this path.
                        intent.putExtra("slotid", "")
                        intent.putExtra("shippingmethodid", "")
                        startActivity(intent)
                    }
                }
            }
        }

        // Same flow as the promo row, with one difference. When a code is applied and the section
        // type is neither 1 nor 2, the estimate is parsed without first checking that it is
        // non-empty.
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
        // Toggles the price breakdown. The arrow points down while the details are hidden.
        layout_bill_header.setOnClickListener {
            if (layout_price_details.visibility == View.VISIBLE) {
                img_bill_arrow.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                layout_price_details.visibility = View.GONE
            } else {
                img_bill_arrow.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                layout_price_details.visibility = View.VISIBLE
            }

        }
        // With payment methods loaded, the header toggles the list of methods. With none loaded,
        // it toggles the fixed payment rows in layout_payment_method.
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
        // Disabled for one second after a tap, so a fast double tap cannot open two pickers.
        layout_exp_time.setOnClickListener {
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
            // Section types other than 2 get a free date-and-time picker bounded by store hours.
            // Section type 2 gets the slot dialog.
            if (Int == null || Int != 2) {
                var current_time: Date? = null
                var store_start_time: Date? = null
                var store_end_time: Date? = null
                // The current time and both store times are parsed in one try. A failure on any of
                // them jumps to the fallback, which re-reads only the current time, so a store
                // time can stay null.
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
                    // There are three cases. If the store is open now, the start is now. If it has
                    // not opened yet, the start is the opening time. If it is closed for today,
                    // the start is the next open shift. Each start is then pushed back by the
                    // capped preparation, plus traffic for order type 4. For example, 10:00 with
                    // prep 20, cut-off 15 and traffic 10 on order type 4 gives a minimum of 10:25.
                    if (current_time!!.after(store_start_time) && current_time.before(store_end_time)) {
                        Log.i("TAG", "onCreate: " + showformat.format(current_time))

                        val calendar11: Calendar = Calendar.getInstance()
                        calendar11.setTime(current_time)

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
                        // Formatting and parsing again through a pattern without milliseconds
                        // drops them, so the picker bounds are whole seconds.
                        var current = shippingTimeFormat.format(calendar11.getTime())
                        Log.i("TAG", "onCreate: " + Constants.store_end_date_time)
                        try {
                            start_date_time = shippingTimeFormat.parse(current)
                            end_date_time = shippingTimeFormat.parse(Constants.store_end_date_time)
                        } catch (e: Exception) {

                        }

                        Log.i("TAG", "start_date_time: " + start_date_time)
                        Log.i("TAG", "end_date_time: " + end_date_time)
                    } else if (current_time.before(store_start_time)) {

                        val calendar11: Calendar = Calendar.getInstance()
                        calendar11.setTime(store_start_time)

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


                    } else if (store_end_time!!.before(current_time)) {

                        Log.i("TAG", "end_date_time: " + showformat.format(store_end_time))

                        // Look for the next open shift within the coming week
                        var calendar1: Calendar = Calendar.getInstance()
                        calendar1.setTime(current_time)


                        // Day i+1 after the current time is compared with entry i of
                        // Constants.shift_time, and the first open match sets the start. If no day
                        // matches, start and end stay null.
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


                    var str_datetime = ""
                    // The picker title uses the localized "estimate date time" string.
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

                // A shipping method must be chosen first. The dialog receives the current estimate
                // date, the slots, futureDay and the chosen slot and its id, so it can show the
                // current choice.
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
                    // executePendingTransactions makes the fragment's dialog exist at once, so the
                    // dismiss listener can be attached straight away instead of finding a null
                    // dialog.
                    supportFragmentManager.executePendingTransactions()
                    val dialog = dialogFragment.dialog
                    // On dismiss, the date and slot left in estimateDate and timeSlot are copied
                    // to the screen. An empty timeSlot hides the slot line.
                    dialog?.setOnDismissListener {
                        if (!estimateDate.equals("")) {
                            txt_est_time.text = "${estimateDate}"
                        }
                        if (!timeSlot.equals("")) {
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

        // Tapping the row flips the checkbox, which then runs the change listener below.
        dc_wallet_layout.setOnClickListener {
            if (wallet_amount_check.isChecked) {
                wallet_amount_check.setChecked(false)
            } else {
                wallet_amount_check.setChecked(true)
            }
        }

        // There are three paths. Section types other than 1 and 2 apply or drop the wallet at
        // once. With no shipping method chosen, the box is unticked again and a prompt is shown.
        // Otherwise it behaves like the first path. Applying reads the net amount back from
        // txt_net_amount and subtracts the wallet; dropping reloads the cart so the server totals
        // come back.
        wallet_amount_check.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.i("TAG", "wallet_amount_check: ")
            val Int = LanguagePreferences(context).MenuSectionType()
            if ((Int == null || Int != 2) && (Int == null || Int != 1)) {
                if (isChecked) {
                    net_amount_view.visibility = View.VISIBLE
                    net_amount_layout.visibility = View.VISIBLE
                    wallet_layout.visibility = View.VISIBLE
                    includeWallet = 1;
                    Constants.payment_type = 1
                    var net_amount = 0.0;
                    if (LanguagePreferences(context).Language().equals("En")) {
                        // The net amount is read back from the label by removing the currency
                        // prefix and converting the digits to Latin. The label must therefore keep
                        // the form "SAR x.xx" or the Arabic prefix followed by a space and the
                        // amount.
                        net_amount = convertToLatinDigits(
                            txt_net_amount.text.toString().replace("SAR ", "")
                        )!!.toDouble();
                    } else {
                        net_amount = convertToLatinDigits(
                            txt_net_amount.text.toString()
                                .replace(this.resources.getString(R.string.sar_ar) + " ", "")
                        )!!.toDouble();
                    }
                    // Only the net amount is taken when the balance is larger; otherwise the whole
                    // balance is used. An amount that formats to 0.00 is shown without the minus
                    // sign.
                    if (wallet_amt > net_amount) {
                        wallet_amt1 = net_amount;
                        if (convertToLatinDigits(decimalFormat.format(wallet_amt1)).equals(
                                "0.00"
                            )
                        ) {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR " + convertToLatinDigits(decimalFormat.format(wallet_amt1))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                        decimalFormat.format(wallet_amt1)
                                    )
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR - " + convertToLatinDigits(decimalFormat.format(wallet_amt1))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " - " + convertToLatinDigits(
                                        decimalFormat.format(wallet_amt1)
                                    )
                            }
                        }
                    } else {
                        wallet_amt1 = wallet_amt.toDouble();
                        if (convertToLatinDigits(decimalFormat.format(wallet_amt)).equals("0.00")) {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR " + convertToLatinDigits(decimalFormat.format(wallet_amt))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                        decimalFormat.format(wallet_amt)
                                    )
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                txt_dc_wallet.text =
                                    "SAR - " + convertToLatinDigits(decimalFormat.format(wallet_amt))
                            } else {
                                txt_dc_wallet.text =
                                    context.resources.getString(R.string.sar_ar) + " - " + convertToLatinDigits(
                                        decimalFormat.format(wallet_amt)
                                    )
                            }
                        }

                    }
                    // The subtraction uses the full balance, not wallet_amt1, and a negative
                    // result is shown as 0.00. For example, a net of 100 with a balance of 30
                    // gives 70.00, and a net of 50 with a balance of 80 gives 0.00.
                    var net_amount1 = 0.0;
                    net_amount1 =
                        net_amount - convertToLatinDigits(wallet_amt.toString())!!.toDouble()
                    if (net_amount1 >= 0.0) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_net_amount1.text =
                                "SAR " + convertToLatinDigits(decimalFormat.format(net_amount1))
                            Log.i("TAG", "net_amount3: " + net_amount1)
                            txt_net_amount.text =
                                "SAR " + convertToLatinDigits(decimalFormat.format(net_amount1))
                        } else {
                            txt_net_amount1.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                    decimalFormat.format(net_amount1)
                                )
                            txt_net_amount.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                    decimalFormat.format(net_amount1)
                                )
                        }
                        Companion.net_amount = convertToLatinDigits(
                            decimalFormat.format(net_amount1)
                        )!!.toDouble()
                        total_price.setText("" + convertToLatinDigits(decimalFormat.format(net_amount1)))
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

                    // The adapter is rebuilt so the payment rows redraw after the wallet change.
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

                    // Unticking shows a 0.00 deduction and reloads the cart instead of adding the
                    // wallet back locally, so the server totals replace the reduced amounts.
                    net_amount_view.visibility = View.VISIBLE
                    net_amount_layout.visibility = View.VISIBLE
                    wallet_layout.visibility = View.GONE
                    includeWallet = 0;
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
                wallet_amount_check.setChecked(false)
                // Section type 2 always gets the shipping prompt. Section type 1 gets
                // shipping_message when one is set, and the shipping prompt otherwise.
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
                // A shipping method is chosen: this is the same apply path as for the other
                // section types.
                net_amount_view.visibility = View.VISIBLE
                net_amount_layout.visibility = View.VISIBLE
                wallet_layout.visibility = View.VISIBLE
                includeWallet = 1;
                Constants.payment_type = 1
                var net_amount = 0.0;
                if (LanguagePreferences(context).Language().equals("En")) {
                    net_amount = convertToLatinDigits(
                        txt_net_amount.text.toString().replace("SAR ", "")
                    )!!.toDouble();
                } else {
                    net_amount = convertToLatinDigits(
                        txt_net_amount.text.toString()
                            .replace(this.resources.getString(R.string.sar_ar) + " ", "")
                    )!!.toDouble();
                }
                if (wallet_amt > net_amount) {
                    wallet_amt1 = net_amount;
                    if (convertToLatinDigits(decimalFormat.format(wallet_amt1)).equals(
                            "0.00"
                        )
                    ) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR " + convertToLatinDigits(decimalFormat.format(wallet_amt1))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                    decimalFormat.format(wallet_amt1)
                                )
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR - " + convertToLatinDigits(decimalFormat.format(wallet_amt1))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " - " + convertToLatinDigits(
                                    decimalFormat.format(wallet_amt1)
                                )
                        }

                    }
                } else {
                    wallet_amt1 = wallet_amt.toDouble();
                    if (convertToLatinDigits(decimalFormat.format(wallet_amt)).equals("0.00")) {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR " + convertToLatinDigits(decimalFormat.format(wallet_amt))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                    decimalFormat.format(wallet_amt)
                                )
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En")) {
                            txt_dc_wallet.text =
                                "SAR - " + convertToLatinDigits(decimalFormat.format(wallet_amt))
                        } else {
                            txt_dc_wallet.text =
                                context.resources.getString(R.string.sar_ar) + " - " + convertToLatinDigits(
                                    decimalFormat.format(wallet_amt)
                                )
                        }

                    }

                }
                var net_amount1 = 0.0;
                net_amount1 =
                    net_amount - convertToLatinDigits(wallet_amt.toString())!!.toDouble()
                if (net_amount1 >= 0.0) {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        txt_net_amount1.text =
                            "SAR " + convertToLatinDigits(decimalFormat.format(net_amount1))
                        Log.i("TAG", "net_amount1: " + net_amount1)

                        txt_net_amount.text =
                            "SAR " + convertToLatinDigits(decimalFormat.format(net_amount1))
                    } else {
                        txt_net_amount1.text =
                            context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                decimalFormat.format(net_amount1)
                            )
                        txt_net_amount.text =
                            context.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                decimalFormat.format(net_amount1)
                            )
                    }
                    Companion.net_amount = convertToLatinDigits(
                        decimalFormat.format(net_amount1)
                    )!!.toDouble()
                    total_price.setText("" + convertToLatinDigits(decimalFormat.format(net_amount1)))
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

                // Unticking with a shipping method chosen: this is the same drop-and-reload path
                // as for the other section types.
                net_amount_view.visibility = View.VISIBLE
                net_amount_layout.visibility = View.VISIBLE
                wallet_layout.visibility = View.GONE
                includeWallet = 0;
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

        // Both the shipping and payment lists are plain vertical lists.
        val llm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        shipping_list.layoutManager = llm
        val llm1 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        payment_list.layoutManager = llm1
        val data = java.util.ArrayList<Int>()
        for (i in 0..4) {
            data.add(1)
        }

        // Each payment row and its checkbox set Constants.payment_type and tick only their own
        // box, so the four boxes act as one choice. Online payment sets 3, the apply_pay row 5,
        // stc 6 and cash on pickup 2. The wallet path sets 1.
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

        // Clears the task and restarts MainActivity, so this screen and every screen under it are
        // gone.
        add_menu.setOnClickListener {
            val intent = Intent(this@ConfirmationActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
        // Reopens the menu with the store details saved in preferences. This screen stays on the
        // back stack.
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

        // A pending resource path means the user came back from checkout, so its payment status is
        // requested now.
        if (Constants.resourcePath != null && !Constants.resourcePath.equals("")) {
            requestPaymentStatus(Constants.resourcePath)
        }
        // Both address controls open AddressActivity with confirm1 set and close this screen.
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
        // While address_btn_boolean is true, the button works as an address picker. Otherwise
        // validation runs first, and then the store state from the cart decides between inserting
        // the order and showing a message.
        confirm_btn1.setOnClickListener {
            if (address_btn_boolean) {
                val intent = Intent(this@ConfirmationActivity, AddressActivity::class.java)
                intent.putExtra("confirm1", true)
                intent.putExtra("orderid", orderid)
                startActivity(intent)
                finish()
            } else {
                if (validation()) {
                    // With no cart data yet, this tap only reloads the cart and places no order.
                    if (!this::store_list.isInitialized) {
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
                        // The store checks run in this order. A closed store shows the closed
                        // message. A 24x7 store then checks only the busy flag. Any other store
                        // needs an open shift and then checks the busy flag. The busy message
                        // includes opensInMinutes.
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
        // Both receivers are local broadcasts and are unregistered again in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            Empty_cart,
            IntentFilter("Empty_cart")
        )
        LocalBroadcastManager.getInstance(context).registerReceiver(
            PreperationTime,
            IntentFilter("PreperationTime")
        )

        // The server-clock ticker runs only for section types other than 2.
        val dineIn = LanguagePreferences(context).MenuSectionType()
        if (dineIn == null || dineIn != 2) {
            currentHandler = Handler(Looper.getMainLooper())
            // Advances the local clock every minute and refreshes it from the server every fifth run
            currentrunnable = object : Runnable {
                override fun run() {
                    Log.i("TAG", "run: " + currentTimeMin)
                    if (!current_date_time.equals("")) {

                        currentTimeMin = currentTimeMin + 1

                        // currentTimeMin is only increased here. Once it reaches 5, every tick
                        // takes this branch until something else lowers it.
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

                            // One minute per tick keeps the clock in step with the one-minute
                            // repost below. For example, 10:04:00.000 becomes 10:05:00.000.
                            calendar11.add(Calendar.MINUTE, (1))

                            var current = ""
                            current = shippingTimeFormat.format(calendar11.getTime())


                            current_date_time = current

                            // Section type 1 rebuilds a "start to end" estimate; the other section
                            // types rebuild a single time.
                            val Int = LanguagePreferences(context).MenuSectionType()
                            if (Int != null && Int == 1) {
                                generateFnBEstimatedTime()

                            } else {
                                generateEstimatedTime()

                            }
                        }
                    }
                    // The runnable always reposts itself, so the loop runs until onPause or
                    // onDestroy removes it.
                    currentHandler.postDelayed(this, (1000 * 60).toLong())

                }
            }

            // The first run happens at once, without waiting a minute.
            currentHandler.post(currentrunnable)
        }


    }

    /**
     * Resets Constants.payment_type to 0, so after a new payment list the user must pick a method
     * again before validation passes. With an empty list, nothing changes.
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
     * Stops the minute ticker while the screen is hidden; onResume starts it again.
     */
    override fun onPause() {
        if (this::currentHandler.isInitialized) {
            currentHandler.removeCallbacks(currentrunnable)
        }
        super.onPause()
    }

    /**
     * Stops the ticker and unregisters both local receivers, so neither can call finish or start a
     * request after the screen is gone.
     */
    override fun onDestroy() {
        if (this::currentHandler.isInitialized) {
            currentHandler.removeCallbacks(currentrunnable)
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Empty_cart)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(PreperationTime)
        super.onDestroy()
    }

    /**
     * Sends ApplyPromoApi with the current promo_code and promo_est; callers set promo_est first.
     * Offline, it only shows a toast.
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
     * Applies the wallet to the net amount label again when the box is ticked; it is called before
     * estimates are regenerated. When the box is unticked, it does nothing. Unlike the checkbox
     * listener, it always shows the full balance as the deduction and leaves wallet_amt1
     * unchanged.
     */
    fun walletamountCal() {


        if (wallet_amount_check.isChecked) {
            net_amount_view.visibility = View.VISIBLE
            net_amount_layout.visibility = View.VISIBLE
            wallet_layout.visibility = View.VISIBLE
            includeWallet = 1
            Constants.payment_type = 1

            if (Constants.convertToLatinDigits(Constants.decimalFormat.format(wallet_amt)).equals("0.00")) {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    txt_dc_wallet.text = "SAR " + Constants.convertToLatinDigits(Constants.decimalFormat.format(wallet_amt))
                } else {
                    txt_dc_wallet.text = resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(Constants.decimalFormat.format(wallet_amt))
                }
            } else {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    txt_dc_wallet.text = "SAR - " + Constants.convertToLatinDigits(Constants.decimalFormat.format(wallet_amt))
                } else {
                    txt_dc_wallet.text = resources.getString(R.string.sar_ar) + " - " + Constants.convertToLatinDigits(Constants.decimalFormat.format(wallet_amt))
                }
            }

            val netamt = if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                (txt_net_amount.text.toString()).replace(("SAR "), "")
            } else {
                (txt_net_amount.text.toString()).replace(("${resources.getString(R.string.sar_ar)} "), "")
            }

            val str_net_amount = Constants.convertToLatinDigits(netamt)!!


            // The remaining amount is the label value minus the full balance, and a result below
            // zero is shown as 0.00. For example, a label of 70.00 with a balance of 30 gives
            // 40.00, and a label of 20.00 with the same balance gives 0.00.
            if ((str_net_amount.toDouble() - Constants.convertToLatinDigits(wallet_amt.toString())!!
                    .toDouble()) >= 0
            ) {
                val net_amount5 = str_net_amount.toDouble() - Constants.convertToLatinDigits(wallet_amt.toString())!!
                    .toDouble()

                if (LanguagePreferences(this).Language()
                        .equals("En", ignoreCase = false)
                ) {
                    Log.i("TAG", "net_amount5: $net_amount5")
                    txt_net_amount1.text =
                        "SAR " + Constants.convertToLatinDigits(Constants.decimalFormat.format(net_amount5))

                    txt_net_amount.text =
                        "SAR " + Constants.convertToLatinDigits(Constants.decimalFormat.format(net_amount5))
                } else {

                    txt_net_amount1.text =
                        "${resources.getString(R.string.sar_ar)} ${Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(net_amount5))}"

                    txt_net_amount.text =
                        "${resources.getString(R.string.sar_ar)} ${Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(net_amount5))}"
                }

                net_amount =   Constants.convertToLatinDigits(Constants.decimalFormat.format(net_amount5))!!.toDouble()

                total_price.text =
                    "${Constants.convertToLatinDigits(Constants.decimalFormat.format(net_amount5))}"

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


                net_amount = 0.00

                total_price.text =
                    "0.00"
            }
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
     * The checks run in a fixed order and stop at the first failure, each showing a one-button
     * alert. The order is: payment type, then the section's shipping, slot or estimate, then the
     * wallet-only rule, then the sub order type details.
     */
    fun validation(): Boolean {

        val start_time: String
        val end_time: String

        val str_et_time = txt_est_time.text.toString()

        if (!timeSlot.equals("")) {
            val str = timeSlot.split(("to"))
            start_time = str[0]
            end_time = str[1]

            Log.i("TAG", "start_time: $start_time")
            Log.i("TAG", "end_time: $end_time")
        }


        // A payment_type of 0 means no method is chosen yet, for example right after
        // paymentMethodAdapter runs.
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
                    // shipping_message is checked before shipping_id, so a message blocks the
                    // order even when a method is chosen.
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

        // Paying by wallet alone (type 1) is accepted only when the remaining net amount is
        // exactly 0.00. For example, 10.00 left after the wallet asks the user to pick another
        // payment type.
        if(Constants.payment_type==1) {
            val netamt = if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                (txt_net_amount.text.toString()).replace(("SAR "), "")
            } else {
                (txt_net_amount.text.toString()).replace(("${resources.getString(R.string.sar_ar)} "), "")
            }
            val finalNetamt = Constants.convertToLatinDigits(netamt)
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


        // These checks apply only while sub_ordertypebool is true. With no sub type chosen, pickup
        // (3) and dine-in (1) get their own prompts, and any other order type passes this step.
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
            // Sub type 15 needs a car and 17 a table number. A carId of -1 and a tableNumber of 0
            // mean none was given.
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
            if (sub_order_type_id == 17 && tableNumber == 0){//Table No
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
     * Builds one add-to-cart line from the fields set by onRecommendAddToCart, with an empty
     * Additionals array. AddressId comes from preferences only for order type 4 and is 0
     * otherwise.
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

    /**
     * Repeats the single request whose flag is set. The flags are checked in this order: add to
     * cart, insert order, shipping methods, cart, promo, sub order types, track order. Later flags
     * are ignored while an earlier one is true, and offline only a toast is shown.
     */
    fun serviceCall(){
        if (add_to_cart_bool){
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            AddToCartApi().execute()
        } else if (LanguagePreferences(context).Language().equals("En")) {
            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
        } else
            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                .show()

        }else if (insert_order_bool){
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                InsertOrderApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
        }
        else if (shipping_method_bool){
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                getShippingMethodapi().execute()
            } else if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
        }
        else if (load_cart_bool){
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                Log.d("TAG", "  LoadCartApi().execute()4: ")
                LoadCartApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
        }
        else if (apply_promo_bool){
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                ApplyPromoApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
        else if (sub_order_type_bool){
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                SubOrderTypeApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
        }

        else if (track_order_bool){
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                TrackOrderApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The refresh-token body is an empty JSON object "{}". The token itself goes as a separate
     * argument in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Shows a date picker limited to today up to one year ahead. The choice arrives in onDateSet.
     */
    private fun datepicker() {
        val c: Calendar = Calendar.getInstance()
        mDay = c.get(Calendar.DAY_OF_MONTH)
        mMonth = c.get(Calendar.MONTH)
        mYear = c.get(Calendar.YEAR)
        val datePickerDialog = DatePickerDialog.newInstance(
            this,
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.setThemeDark(false) //Change Theme
        datePickerDialog.showYearPickerFirst(false) //Year Picker First

        datePickerDialog.setTitle("Select Date") //Dialog Title
        val dateFormat: DateFormat =
            SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",Locale.US)


        datePickerDialog.setMinDate(Calendar.getInstance())
        val max = Calendar.getInstance()
        max.add(Calendar.YEAR, 1)
        datePickerDialog.maxDate = max
        datePickerDialog.setOnCancelListener { }
        datePickerDialog.show(supportFragmentManager, "DatePickerDialog") //Show Dialog

    }

    /**
     * Converts the picked 24-hour time to 12-hour text and writes it under exp_date in
     * txt_est_time. The picker's minimum comes from selectedTime and its maximum from a fixed time
     * string.
     */
    private fun timepicker() {
        val c: Calendar = Calendar.getInstance()
        val tpd = TimePickerDialog.newInstance(
            { view, hourOfDay, minute, second ->
                var hourOfDay: Int = hourOfDay
                // For example, 0:15 becomes 12:15 AM, 12:40 stays 12:40 PM and 13:05 becomes 01:05
                // PM.
                if (hourOfDay == 0) {
                    hourOfDay += 12
                    format = "AM"
                } else if (hourOfDay == 12) {
                    format = "PM"
                } else if (hourOfDay > 12) {
                    hourOfDay -= 12
                    format = "PM"
                } else {
                    format = "AM"
                }

                // Set the selected time into timeTextView
                selectedTime = String.format(
                    "%02d:%02d",
                    hourOfDay, minute
                ) + " " + format
                txt_est_time.setText(exp_date + "\n" + selectedTime)
            },
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            false
        )

        val currentTimeFormat: DateFormat =
            SimpleDateFormat("dd/MM/yyyy hh:mm a",Locale.US)
        val serverTimeFormat: DateFormat =
            SimpleDateFormat("dd-MM-yyyy hh:mm a",Locale.US)
        val serverdf: DateFormat = SimpleDateFormat("yyyy-MM-dd",Locale.US)
        val selected_date_format: DateFormat = SimpleDateFormat("hh:mm a",Locale.US)
        val sdf: DateFormat = SimpleDateFormat("HH:mm",Locale.US)
        val sdf_h: DateFormat = SimpleDateFormat("HH",Locale.US)
        val sdf_m: DateFormat = SimpleDateFormat("mm",Locale.US)
        val sdf_s: DateFormat = SimpleDateFormat("ss",Locale.US)


        /*** Picker Min Time Code Start  */
        var min_date: Date? = null
        var min_time = ""

        var selected_time: Date? = null
        try {
            selected_time = selected_date_format.parse(selectedTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        min_time = sdf.format(selected_time)

        ////// prepare Min Time
        try {
            min_date = sdf.parse(min_time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        Log.i("TAG", "onClick: $min_time")
        val c_Min: Calendar = Calendar.getInstance()
        c_Min.add(Calendar.MINUTE, 90)

        /**** Picker Min Time Code End  */
        c_Min.time = min_date
        val set_min_hour: String = sdf_h.format(c_Min.time)
        val set_min_minute: String = sdf_m.format(c_Min.time)
        val set_min_second: String = sdf_s.format(c_Min.time)
        var int_min_hour = Integer.valueOf(set_min_hour)
        var int_min_minute = Integer.valueOf(set_min_minute)
        var int_min_second = Integer.valueOf(set_min_second)
        Log.i(
            "TAG",
            "minTime: $int_min_hour $int_min_minute $int_min_second"
        )


        /*** Picker Max Time Code Start  */
        var max_date: Date? = null
        var max_time = ""
        var cur_max_time: Date? = null
        try {
            cur_max_time = selected_date_format.parse("23:00 AM")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        max_time = sdf.format(cur_max_time)
        Log.i("TAG", "endtime: $max_time")

        ////// prepare Max Time
        try {
            max_date = sdf.parse(max_time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }


        val c_max: Calendar = Calendar.getInstance()
        c_max.time = max_date
        val set_max_hour: String = sdf_h.format(c_max.time)
        val set_max_minute: String = sdf_m.format(c_max.time)
        val set_max_second: String = sdf_s.format(c_max.time)

        /**** Picker Max Time Code End  */
        val int_max_hour = Integer.valueOf(set_max_hour)
        val int_max_minute = Integer.valueOf(set_max_minute)
        val int_max_second = Integer.valueOf(set_max_second)
        Log.i(
            "TAG",
            "maxTime: $int_max_hour $int_max_minute $int_max_second"
        )
        tpd.setMinTime(int_min_hour, int_min_minute, int_min_second)
        tpd.setMaxTime(int_max_hour, int_max_minute, int_max_second)
        tpd.setThemeDark(true) //Setting Dark Theme
        tpd.vibrate(false) //Vibrate
        tpd.accentColor =
            Color.parseColor("#76C8FC") // Set Accent Color
        tpd.setOnCancelListener { Log.d("TimePicker", "Dialog was cancelled") }
        tpd.show(supportFragmentManager, "Timepickerdialog")
    }

    /**
     * Builds the section type 1 estimate from the server clock. Driver minutes, capped preparation
     * and traffic give the start offset, and the slot length gives the end. The wallet is applied
     * again first when it is ticked.
     */
    fun generateFnBEstimatedTime() {
        if (includeWallet == 1) {
            walletamountCal()
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val dateFormat1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        var current_time: Date? = null
        // The server time may come with or without milliseconds, so both forms are tried.
        try {
            current_time = dateFormat.parse(current_date_time)
        } catch (e: Exception) {
            try {
                current_time = dateFormat1.parse(current_date_time)
            } catch (e1: Exception) {
            }
        }
        val calendar: Calendar = Calendar.getInstance()
        Log.d("TAG", "current_time: $current_time")
        calendar.time = current_time
        val calendar1: Calendar = Calendar.getInstance()
        calendar1.time = current_time

        // The preparation time is capped at the cut-off preparation time
        val est_mins: Double = if (preperation_time > cut_off_preperation_time) {
            if (order_type != 0) {
                shipping_max_driver_mins + cut_off_preperation_time + trafficMins
            } else {
                shipping_max_driver_mins + cut_off_preperation_time + trafficMins
            }
        } else {
            if (order_type != 0) {
                shipping_max_driver_mins + preperation_time + trafficMins
            } else {
                shipping_max_driver_mins + preperation_time + trafficMins
            }
        }
        val est_secs = est_mins * 60
        calendar1.add(Calendar.SECOND, est_secs.roundToInt())

        // Total minutes of the difference
        val diff = calendar1.time!!.time - current_time!!.time
        // The whole difference counts in minutes. A 45-minute estimate gives 45, and 75 minutes
        // gives 75.
        val diff_mins = diff / 60000
        // If that total is 30 or less, the start moves by a flat 30 minutes instead. So a
        // 75-minute estimate shows a start 75 minutes out, while 45 minutes shows 45.
        if (diff_mins > 30L) {
            calendar.add(Calendar.SECOND, est_secs.roundToInt())
        } else {
            calendar.add(Calendar.SECOND, 1800)
        }

        // For example, a start of 10:45 with 30-minute slots shows "10:45 AM to 11:15 AM" under
        // the date.
        val slot_secs = shipping_time_slot_minutes * 60
        val calendar2: Calendar = Calendar.getInstance()
        calendar2.time = calendar.time
        calendar2.add(Calendar.SECOND, slot_secs)
        val dateFormat2 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val timeFormat = SimpleDateFormat("hh:mm a", Locale.US)
        txt_est_time.setText(
            dateFormat2.format(calendar.time) + "\n" + timeFormat.format(calendar.time) +
                    " to " + timeFormat.format(calendar2.time)
        )
        Log.i("TAG", "est_time: " + txt_est_time.text)
        Log.i("TAG", "est_time.trim: " + txt_est_time.text.toString().replace("\n", " "))
    }

    /**
     * Shows the date part of the shipping estimate, then lets EstimatedDateTime pick the slot on
     * that weekday. Any exception, such as an unparsable time, is swallowed and the screen keeps
     * what it had.
     */
    fun ShippingEstTime(ship_est_time: String, ShippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>) {
        try {
            if (includeWallet == 1) {
                walletamountCal()
            }
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
            val dateFormat1 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
            val dateFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            val weekFormat = SimpleDateFormat("EEEE", Locale.US)
            var date: Date? = null
            try {
                date = dateFormat.parse(ship_est_time)
            } catch (e: Exception) {
                try {
                    date = dateFormat2.parse(ship_est_time)
                } catch (e1: Exception) {
                }
            }
            str_est_datetime = dateFormat1.format(date)
            txt_est_time.setText("" + dateFormat1.format(date))
            Log.i("TAG", "ship_est_time: $ship_est_time")
            Log.i("TAG", "onReceive: " + ShippingSlots.size)
            // The weekday is the US English full name, such as "Friday", which EstimatedDateTime
            // compares with each wkDay.
            EstimatedDateTime(ShippingSlots, weekFormat.format(date), date)
        } catch (e: Exception) {
        }
    }

    // Picks the first open slot on the given week day that fits the estimated time;
    // when the day has none left, the estimate moves on to the next day.
    fun EstimatedDateTime(ShippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>, week_day1: String, date1: Date?) {
        val sDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val dateTimeFormat = SimpleDateFormat("dd-MM-yyyy'T'hh:mm a", Locale.US)
        val dFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val HeadletterFormat = SimpleDateFormat("EEEE", Locale.US)
        val sTimeFormat = SimpleDateFormat("hh:mm a", Locale.US)
        var isfull = false

        for (i in ShippingSlots.indices) {

            // Weekdays match only when wkDay has exactly the spelling and case of the English EEEE
            // name, because ignoreCase is false.
            if (ShippingSlots[i].wkDay.equals(week_day1, ignoreCase = false)) {

                isfull = true
                for (j in ShippingSlots[i].slot!!.indices) {
                    if (!ShippingSlots[i].slot!![j].isClose && !ShippingSlots[i].slot!![j].isSlotFull) {
                        // The estimate's time of day is isolated by formatting with a literal T
                        // and splitting on it. It is then compared with slot times that carry no
                        // date.
                        val EstTime = dateTimeFormat.format(date1)
                        val Da_time = EstTime.split("T")
                        var EstimatedTime: Date? = null
                        var startTime: Date? = null
                        var endTime: Date? = null
                        try {
                            EstimatedTime = sTimeFormat.parse(Da_time[1])
                            startTime = sTimeFormat.parse(ShippingSlots[i].slot!![j].startTime)
                            endTime = sTimeFormat.parse(ShippingSlots[i].slot!![j].endTime)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        Log.i("TAG", "EstimatedTime: " + sTimeFormat.format(EstimatedTime))
                        Log.i("TAG", "startTime: " + sTimeFormat.format(startTime))
                        Log.i("TAG", "endTime: " + sTimeFormat.format(endTime))

                        // Both branches accept the same cases: an estimate before the slot's
                        // start, or strictly inside it. So the first open slot that the estimate
                        // does not pass wins. An estimate exactly equal to a start or end time
                        // matches neither test for that slot.
                        if (j == 0) {

                            if (EstimatedTime!!.before(startTime)) {

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                str_datetime = str_est_datetime
                                str_slot.clear()
                                // str_slot gets the ids of every slot listed before the chosen
                                // one, open or not. For example, ids 7, 8 and 9 with 9 chosen give
                                // "7" and "8".
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                // timeslot keeps only the newest choice: the shown date and the
                                // slot id.
                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            } else if (EstimatedTime.after(startTime) && EstimatedTime.before(endTime)) {

                                Log.i("TAG", "EstimatedDateTime: " + sTimeFormat.format(EstimatedTime))

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                str_datetime = str_est_datetime
                                str_slot.clear()
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            }
                        } else {
                            if (EstimatedTime!!.after(startTime) && EstimatedTime.before(endTime)) {

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                str_datetime = str_est_datetime
                                str_slot.clear()
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            } else if (EstimatedTime.before(startTime)) {

                                Log.i("TAG", "EstimatedDateTime: " + sTimeFormat.format(EstimatedTime))

                                timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                                timeSlot_id = ShippingSlots[i].slot!![j].id
                                str_datetime = str_est_datetime
                                str_slot.clear()
                                for (k in ShippingSlots[i].slot!!.indices) {
                                    if (ShippingSlots[i].slot!![k].id == timeSlot_id) {
                                        break
                                    }
                                    str_slot.add((ShippingSlots[i].slot!![k].id).toString())
                                }

                                timeslot.clear()
                                val time = TimeSlotList()
                                time.selected_date = str_est_datetime
                                time.selected_slot_id = (timeSlot_id)
                                timeslot.add(time)

                                if (timeSlot != "") {
                                    txt_est_time_slot.visibility = View.VISIBLE
                                    val slot = timeSlot.split("to")
                                    val from1 = slot[0]
                                    val to1 = slot[1]

                                    if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    } else {
                                        txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                                    }
                                }
                                isfull = false
                                break
                            }
                        }
                    }
                }

                // No fitting slot on this day: show the next day and look there
                if (isfull) {
                    // When the day has no open slot the estimate can fit, the estimate moves to
                    // the start of the next day. For example, an estimate after the last slot ends
                    // changes the shown date to the next day.
                    val c = Calendar.getInstance()
                    c.time = date1
                    c.add(Calendar.DAY_OF_MONTH, 1)


                    val day = c.time

                    val w_day = HeadletterFormat.format(c.time)
                    val strDate1 = dFormat.format(c.time)

                    str_est_datetime = strDate1
                    txt_est_time.text = ("" + dFormat.format(c.time))

                    if (i + 1 == ShippingSlots.size) {
                        EstimatedNextDay(ShippingSlots, w_day, day)

                    }

                    EstimatedNextDay(ShippingSlots, w_day, day)
                    break
                }
            }
        }
    }

    // Picks the first open slot on the given week day, moving on day by day while none is left.
    fun EstimatedNextDay(ShippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>, week_day1: String, date1: Date? = null) {
        val sDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val dateTimeFormat = SimpleDateFormat("dd-MM-yyyy'T'hh:mm a", Locale.US)
        var dFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        var HeadletterFormat = SimpleDateFormat("EEEE", Locale.US)
        val sTimeFormat = SimpleDateFormat("hh:mm a", Locale.US)
        var isfull = false


        for (i in ShippingSlots.indices) {

            if (ShippingSlots[i].wkDay.equals(week_day1, ignoreCase = false)) {

                isfull = true
                for (j in ShippingSlots[i].slot!!.indices) {
                    if (!ShippingSlots[i].slot!![j].isClose && !ShippingSlots[i].slot!![j].isSlotFull) {

                        timeSlot = ("${ShippingSlots[i].slot!![j].startTime} to ${ShippingSlots[i].slot!![j].endTime}")
                        timeSlot_id = ShippingSlots[i].slot!![j].id

                        timeslot.clear()
                        val time = TimeSlotList()
                        time.selected_date = str_est_datetime
                        time.selected_slot_id = (timeSlot_id)
                        timeslot.add(time)

                        if (timeSlot != "") {
                            txt_est_time_slot.visibility = View.VISIBLE
                            val slot = timeSlot.split("to")
                            val from1 = slot[0]
                            val to1 = slot[1]

                            if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", ignoreCase = false)) {
                                txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                            } else {
                                txt_est_time_slot.text = ("$from1${resources.getString(R.string.to)}$to1")
                            }
                        }
                        isfull = false
                        break
                    }
                }

                if (isfull) {
                    val c = Calendar.getInstance()
                    c.time = date1
                    c.add(Calendar.DAY_OF_MONTH, 1)
                    val Date1 = c.time
                    val w_day = HeadletterFormat.format(c.time)
                    val strDate1 = dFormat.format(c.time)

                    str_est_datetime = strDate1

                    txt_est_time.text = ("" + dFormat.format(c.time))

                    // hasOpenSlot looks at every day, so the recursion goes on only while some
                    // slot anywhere is open. Within seven steps it reaches a listed day that has
                    // one.
                    if (hasOpenSlot(ShippingSlots)) {
                        EstimatedNextDay(ShippingSlots, w_day, Date1)
                    }
                    break

                }
            }
        }
    }

    /**
     * True when any day has a slot that is neither closed nor full. A day with a null slot list
     * counts as having none.
     */
    private fun hasOpenSlot(ShippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>): Boolean {
        return ShippingSlots.any { day -> day.slot?.any { !it.isClose && !it.isSlotFull } == true }
    }

    /**
     * Turns the on-screen estimate back into server form, works out the kitchen start from it, and
     * packs the order with payment, wallet, shipping, slot, device and sub-order details. It also
     * sets payment_est, Constants.expectedtime and, for section type 1, timeSlot from the screen.
     */
    private fun prepareInsertOrderJson(): String {
        var order_time = ""
        var date: Date? = null
        val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val sdf3 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val sdf4 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val sdf6 = SimpleDateFormat("hh:mm a", Locale.US)
        var time: String = txt_est_time.text.toString()

        time = time.replace("\n", " ")
        payment_est = time
        Log.i("TAG", "payment_est: $payment_est")

        // For section type 1, the second line becomes timeSlot and the order time is its start.
        // For example, "dd-MM-yyyy" over "10:00 AM to 10:30 AM" gives timeSlot "10:00 AM to 10:30
        // AM" and an order time of 10:00.
        if (LanguagePreferences(context).MenuSectionType() == 1) {
            val timeParts = txt_est_time.text.toString().split("\n")
            Log.i("TAG", "time: $timeParts")
            Log.i("TAG", "time1: " + txt_est_time.text)
            timeSlot = timeParts[1]
            val time2 = time.split(" to ").toTypedArray()
            try {

                date = sdf.parse(time2[0])
            } catch (e: Exception) {
            }
        } else {
            // The other section types try the full "dd-MM-yyyy hh:mm a" first. A date-only
            // estimate fails that and is completed with the shipping method's time of day, as in
            // the promo listeners.
            try {
                date = sdf.parse(time)
            } catch (e: Exception) {
                e.printStackTrace()
                // date holds the parsed shipping time, date1 the displayed date with that time appended
                var date1: Date? = null
                try {
                    date = sdf2.parse(shipping_time)
                    time = "$time ${sdf6.format(date)}"
                    date1 = sdf.parse(time)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    try {
                        date = sdf3.parse(shipping_time)
                        time = "$time ${sdf6.format(date)}"
                        date1 = sdf.parse(time)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }

                }
                val calendar2 = Calendar.getInstance()
                calendar2.time = date

                val calendar3 = Calendar.getInstance()
                calendar3.time = date1
                if (calendar2.time == calendar3.time) {
                    try {
                        date = sdf2.parse(shipping_time)
                    } catch (e: Exception) {
                        try {
                            date = sdf3.parse(shipping_time)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                } else {
                    try {
                        date = sdf.parse(time)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
        val calendar = Calendar.getInstance()
        calendar.time = date
        // For example, "dd-MM-yyyy 10:45 AM" becomes "yyyy-MM-dd 10:45:00.000".
        order_time = sdf1.format(calendar.time)

        Constants.expectedtime = order_time

        var order_kitchen_time: String? = null
        // The kitchen start counts back from the order time. For order type 4, section type 2
        // subtracts shipping_max_delivery_hours whole hours, and other sections subtract capped
        // preparation plus traffic; with no shipping method it is null. Other order types subtract
        // only the capped preparation. For example, 10:45 with prep 20, cut-off 15 and traffic 10
        // gives 10:20 for order type 4 and 10:30 otherwise.
        if (order_type == 4) {
            if (LanguagePreferences(this@ConfirmationActivity).MenuSectionType() == 2)
            {
                if (shipping_id != 0)
                {
                    calendar.add(Calendar.HOUR, -shipping_max_delivery_hours)
                    order_kitchen_time = sdf1.format(calendar.time)
                } else
                {
                    order_kitchen_time = null
                }
            } else
            {
                if (shipping_id != 0) {
                    if(preperation_time>cut_off_preperation_time)
                    {
                        var totalTime = ((cut_off_preperation_time + trafficMins)*60).roundToInt()
                        calendar.add(Calendar.SECOND, -totalTime)
                        order_kitchen_time = sdf1.format(calendar.time)
                    }else{
                        var totalTime = ((preperation_time + trafficMins)*60).roundToInt()
                        calendar.add(Calendar.SECOND, -totalTime)
                        order_kitchen_time = sdf1.format(calendar.time)
                    }

                } else {
                    order_kitchen_time = null
                }
            }
        } else {
            if(preperation_time>cut_off_preperation_time)
            {
                var totalTime = (cut_off_preperation_time*60).roundToInt()
                calendar.add(Calendar.SECOND, -totalTime)
                order_kitchen_time = sdf1.format(calendar.time)
            }else{
                var totalTime = (preperation_time*60).roundToInt()
                calendar.add(Calendar.SECOND, -totalTime)
                order_kitchen_time = sdf1.format(calendar.time)
            }

        }
        val mainObj = JSONObject()
        val jsonArray = JSONArray()
        try {

            mainObj.put("CartId", orderid)
            mainObj.put("EstimatedDatetime", order_time)
            mainObj.put("KitchenStartTime", order_kitchen_time)
            mainObj.put("TravelTime", trafficMins)
            mainObj.put("IncludeWallet", includeWallet)
            // With the wallet off, WalletAmount is 0; with it on, it is the applied part,
            // wallet_amt1.
            if (includeWallet == 0) {
                mainObj.put("WalletAmount", 0)
            } else {
                mainObj.put("WalletAmount", Constants.convertToLatinDigits(wallet_amt1.toString()))
            }
            mainObj.put("PaymentType", Constants.payment_type)
            // Payment types 3, 4 and 6 send OrderStatusId 1; every other type sends 2.
            if (Constants.payment_type == 3 || Constants.payment_type == 4 || Constants.payment_type == 6) {
                mainObj.put("OrderStatusId", 1)
            } else {
                mainObj.put("OrderStatusId", 2)
            }
            var netAmount=0.0
            if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En")) {
                netAmount= txt_net_amount.text.toString().replace("SAR ", "").toDouble()
            } else {
                netAmount= txt_net_amount.text.toString().replace("" + resources.getString(R.string.sar_ar) + " ", "").toDouble()
            }
            mainObj.put("NetAmount", Constants.convertToLatinDigits(netAmount.toString()))
            var tax=0.0
            if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En")) {
                tax= txt_vat_changers.text.toString().replace("SAR ", "").toDouble()
            } else {
                tax= txt_vat_changers.text.toString().replace("" + resources.getString(R.string.sar_ar) + " ", "").toDouble()
            }
            mainObj.put("VatAmount",  Constants.convertToLatinDigits(tax.toString()))
            mainObj.put("ShippingMethodId", shipping_id)
            mainObj.put("CostId", shipping_cost_id)
            mainObj.put("Shippingcost",Constants.convertToLatinDigits( shipping_cost.toString()))

                // ShippingTime is the slot with "to" replaced by "-". For example, "10:00 AM to
                // 11:00 AM" becomes "10:00 AM - 11:00 AM". Only section types 1 and 2 send it; the
                // others send an empty ShippingTime and SlotId.
                if(!timeSlot.equals( "")) {
                    if (LanguagePreferences(context).MenuSectionType()==1||LanguagePreferences(
                            context
                        ).MenuSectionType() == 2
                    ) {
                        val times = timeSlot.split("to")
                        val order_time = "${times[0]}-${times[1]}"
                        mainObj.put("ShippingTime", order_time)
                        mainObj.put("SlotId", timeSlot_id)
                    } else {
                        mainObj.put("ShippingTime", "")
                        mainObj.put("SlotId", "")
                    }
                }else{
                    mainObj.put("ShippingTime", "")
                    mainObj.put("SlotId", "")
                }

            val versionName = Build.VERSION.RELEASE // Version name
            val SDKVersionApi = Build.VERSION.SDK_INT
            val device_name = Build.MODEL
            Log.i("TAG", "device_name: $device_name")

            val brand_name = Build.MANUFACTURER.toString()

            var pInfo: PackageInfo? = null
            try {
                pInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // versionName comes from this app's own package and is used in both DeviceInfo and
            // AppVersion.
            val version = pInfo!!.versionName

            val tz = TimeZone.getDefault()
            val timezoneName = tz.getDisplayName(false, TimeZone.SHORT)
            val timezoneRegion = tz.id


         // DeviceInfo is a JSON object placed in the body as a string, not as a nested object.
         var jsonObj = JSONObject()
            jsonObj.put("devicetoken", SplashScreenActivity.regId)
            jsonObj.put("applang", LanguagePreferences(this@ConfirmationActivity).Language())
            jsonObj.put("OSversion", "Android($versionName)");
            jsonObj.put("SDKversion", SDKVersionApi);
            jsonObj.put("Modelname", device_name);
            jsonObj.put("BrandName", brand_name);
            jsonObj.put("deivcelanguage", Locale.getDefault().getDisplayLanguage());
            jsonObj.put("AppVersion", "Android($version)");
            jsonObj.put("TimeZone",timezoneName);
            jsonObj.put("TimeZoneRegion", timezoneRegion);

            val  deviceInfo = jsonObj.toString();
            mainObj.put("DeviceInfo", deviceInfo)
            mainObj.put("AppVersion", "Android("+version+")")
            mainObj.put("IsSubscription", LanguagePreferences(this@ConfirmationActivity).IsSubscribe())
            mainObj.put("FrequencyId", frequencyid)
            // shiftBusinessDate has no time part, so midnight is appended to make a full
            // timestamp.
            mainObj.put("ShiftBusinessDate", "$shiftBusinessDate 00:00:00.000")
            mainObj.put("SubOrderTypeId", sub_order_type_id)
            mainObj.put("CarId", carId)
            mainObj.put("CarJson", carJson)
            mainObj.put("TableNo", tableNumber)
            mainObj.put("RequestBy", 2)
            mainObj.put("OrderGUID", orderGUID)
            mainObj.put("OrderComment", ed_command.text.toString())
            Log.i("TAG", "carjson: $mainObj")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareInsertOrderJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * The body carries only RequestBy 2, the marker every request in this class sends.
     */
    private fun preparePromotionJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "preparePromotionJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * The shipping methods are requested for the order id kept in preferences.
     */
    private fun prepareShippingMethodJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("OrderId", LanguagePreferences(this@ConfirmationActivity).OrderId())
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareShippingMethodJson: $mainObj")
        return mainObj.toString()
    }

    private fun prepareCurrentTimeJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareCurrentTimeJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Sets the single-time estimate from the server clock plus an offset chosen by order type. The
     * result is also kept in selectedTime and new_expected_time.
     */
    fun generateEstimatedTime() {
        var date: Date? = null
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val sdf3 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        try {

            date = sdf.parse(current_date_time)
        } catch (e: Exception) {
            e.printStackTrace()
            try {

                date = sdf3.parse(current_date_time)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val calendar = Calendar.getInstance()
        calendar.time = date
        var travel_time: Double = 0.0
        // Order types 0 and 4 add traffic to the capped preparation. For example, prep 20, cut-off
        // 15 and traffic 10 give 25 minutes.
        if (order_type == 0) {
            if(preperation_time>cut_off_preperation_time)
            {
                travel_time=cut_off_preperation_time+trafficMins
            }else{
                travel_time=preperation_time+trafficMins
        }
        } else if (order_type == 4) {
            if(preperation_time>cut_off_preperation_time)
            {
                travel_time=cut_off_preperation_time+trafficMins
            }else{
                travel_time=preperation_time+trafficMins
            }
        } else {
            // For example, prep 10 with traffic 25 gives 25 minutes, and prep 30 with traffic 10
            // gives 30, assuming a cut-off above both.
            if(preperation_time>cut_off_preperation_time) {
                travel_time = cut_off_preperation_time
            }else{
                travel_time = preperation_time
            }
            // the travel time is used when it takes longer than the preparation
            if (travel_time < trafficMins) {
                travel_time = trafficMins.toDouble()
                Log.i("TAG", "travel_time: $travel_time")
            } else {
                Log.i("TAG", "prep: $travel_time")
            }
        }
        val totalTime = (travel_time*60).roundToInt()
        calendar.add(Calendar.SECOND, totalTime)

        val sdf2 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val sdf1 = SimpleDateFormat("hh:mm a", Locale.US)
         selectedTime = "" + sdf1.format(calendar.time)
        new_expected_time = calendar.getTime()
        txt_est_time.text = sdf2.format(calendar.time) + "\n" + sdf1.format(calendar.time)
        Log.i("TAG","est_time: "+ txt_est_time.text)
        Log.i("TAG","est_time.trim: "+ txt_est_time.text.toString().replace("\n"," "))
    }

    /**
     * Store, order type and section go as 0, so only the OrderId from preferences identifies the
     * cart in this body. IsRemove is always false, and IsRemoveWallet follows isRemoveWallet.
     */
    private fun prepareLoadcartJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("OrderId", LanguagePreferences(this@ConfirmationActivity).OrderId())
            mainObj.put("storeId", 0)
            mainObj.put("OrderTypeId", 0)
            mainObj.put("sectiontype", 0)
            mainObj.put("IsSubscription", LanguagePreferences(this@ConfirmationActivity).IsSubscribe())
            mainObj.put("IsRemoveWallet", isRemoveWallet)
            mainObj.put("IsRemove", false)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareLoadcartJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Asks for the sub order types of store_id.
     */
    private fun prepareSubOrderTypeJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("StoreId", store_id)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareSubOrderTypeJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * The picker's month is zero-based, so 1 is added before parsing. The result is written out
     * again with leading zeros: day 5 of month index 2 becomes "5-3-yyyy", which reads back as
     * "05-03-yyyy".
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val sdf2 = SimpleDateFormat("dd-MM-yyyy", Locale.US)

        mYear = year
        mDay = dayOfMonth
        mMonth = monthOfYear
        val i = monthOfYear + 1
        val dateStr = "" + dayOfMonth + "-" + i + "-" + year
        var date: Date? = null
        try {
            date = sdf2.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        exp_date = sdf2.format(date)
        txt_est_time.setText(exp_date)

    }

    /**
     * A cancel returns quietly. An error shows an alert, which also reloads the cart. Otherwise
     * the resource path is stored, and the status is requested at once for a synchronous
     * transaction, or if the async callback has already arrived. A null transaction does nothing
     * more.
     */
    private fun handleCheckoutActivityResult(result: CheckoutActivityResult) {
        Log.d("TAG", "handleCheckoutActivityResult: " + result.isErrored)
        hideProgressDialog()
        if (result.isCanceled()) {
            return
        }

        if (result.isErrored()) {
            val error = result.getPaymentError()
            if (error != null) {
                Log.d("TAG", "onActivityResult: error " + error.errorInfo)
                Log.d("TAG", "onActivityResult: error " + error.errorMessage)
                Log.d("TAG", "onActivityResult: error " + error.errorCode)
                if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En", true))
                    showAlertDialog(R.string.error_message)
                else
                    showAlertDialog(R.string.error_message_ar)
            }

            return
        }else {

            val transaction = result.getTransaction()
            // Kept in Constants so that onSaveInstanceState, onResume and onNewIntent can all
            // reach it.
            Constants.resourcePath = result.getResourcePath()!!
            Log.i("TAG", "handleCheckoutActivityResult: " + Constants.resourcePath)

            if (transaction == null) {

            } else if (transaction.getTransactionType() === TransactionType.SYNC) {

                this.requestPaymentStatus(Constants.resourcePath!!)

            } else if (Constants.isAsyncCallbackReceived) {
                this.requestPaymentStatus(Constants.resourcePath!!)


            }
        }
    }

  protected  fun hasCallbackScheme(intent: Intent):Boolean {
        val scheme = intent.getScheme()
      Log.d("TAG", "scheme: $scheme")
      Log.d("TAG", "Constants.SHOPPER_RESULT_URL: " + Constants.SHOPPER_RESULT_URL)
        return Constants.SHOPPER_RESULT_URL.equals(scheme + "://result")
    }

    /**
     * Saving the path lets onCreate restore it after recreation and skip the reset of the choices.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // save current resource path
        outState.putString(STATE_RESOURCE_PATH, Constants.resourcePath)
    }

    /**
     * Reverse-geocodes Constants.confirm_lat and confirm_long to at most one address. Errors are
     * only logged. The address fields are filled only when a sub-locality exists, with the
     * thoroughfare as the street and the locality as the state.
     */
    fun getLocality() {
        var errorMessage = ""
        val location = Location("")
        location.latitude=Constants.confirm_lat
        location.longitude=Constants.confirm_long

        val geocoder: Geocoder? = try {
            Geocoder(this, Locale.getDefault())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        var addresses: List<Address>? = null
        try {
            addresses = geocoder!!.getFromLocation(
                location.latitude,
                location.longitude,
                // Get just a single address.
                1
            )
        } catch (ioException: IOException) {
            // Catch network or other I/O problems.
            errorMessage = resources.getString(R.string.service_not_available)
            Log.e("TAG", errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = resources.getString(R.string.invalid_lat_long_used)
            Log.e(
                "TAG",
                "$errorMessage. Latitude = ${location.latitude}, Longitude = ${location.longitude}",
                illegalArgumentException
            )
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found)
                Log.e("TAG", errorMessage)
            }
        } else {
            val address = addresses[0]
            Log.d("TAG", "getLocality: $address")
            Log.d("TAG", "getLocality: " + address.subLocality)
            Log.d("TAG", "getLocality: " + address.thoroughfare)
            Log.d("TAG", "getLocality: " + address.locality)

            if (address.subLocality != null) {
                Street1 = address.thoroughfare
                City = address.subLocality
                State = address.locality
                Country = address.countryName
                PostCode = address.postalCode
            }
        }
    }

    /**
     * Shows a narrow progress dialog, works out the amount to charge and the customer details, and
     * starts the checkout-id task. The task reports to onCheckoutIdReceived or onErrorOccurred.
     */
    protected fun requestCheckoutId() {
        val builder = context.let { AlertDialog.Builder(it) }
        // Get the layout inflater
        val inflater = this.getLayoutInflater()

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        if (LanguagePreferences(this).Language().equals("En")) {
            val dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            builder!!.setView(dialogView)
            builder.setCancelable(false)
        } else {
            val dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            builder!!.setView(dialogView)
            builder.setCancelable(false)
        }

        // Create the AlertDialog object
        val dialog = builder.create()
        try {
            dialog!!.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("WindowManagerBad ", e.toString())
        }

        // Set dialog width
        val layoutParams = WindowManager.LayoutParams()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.copyFrom(dialog!!.window!!.attributes)
        val display = getWindowManager().getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val width = (size.x * 0.45).toInt()
        layoutParams.width = width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
        val name=UserPreferences(this).Name()
        val number=UserPreferences(this).MobileNo()
        val email =UserPreferences(this).Email()
        var amount =""
        // contains matches any text with "0.00" in it, so "SAR 10.00" also takes this branch, not
        // only a zero amount.
        if(txt_net_amount1.text.toString().contains("0.00")){
            amount  = Constants.convertToLatinDigits(txt_net_amount.text.toString())!!
        }else{

        amount = Constants.convertToLatinDigits(txt_net_amount1.text.toString())!!}
        getLocality()
        Log.i("TAG", "requestCheckoutId: $amount")
        // The currency prefix is removed so the task receives a bare number string, for example
        // "70.00".
        val amountValue = if(LanguagePreferences(this).Language().equals("En")){
         amount.replace("SAR ","")
    }else{
            amount.replace(resources.getString(R.string.sar_ar) +" ","")
      }
        isSubscription = LanguagePreferences(this).IsSubscribe()!!
        // The argument order is fixed by CheckoutIdRequestAsyncTask: amount, result URL, a "false"
        // flag, merchant id, email, user id, mobile, name, the visa and mada flags, then the
        // address parts from getLocality.
        CheckoutIdRequestAsyncTask(this, this).execute(
            amountValue, Constants.SHOPPER_RESULT_URL, "false", merchantId
            ,email,
            UserPreferences(this).userId().toString(),
            number,
            name
            , Constants.isvisa.toString(),Constants.ismada.toString(),Street1,City,
            State,Country,PostCode
        )

        // The dialog is dismissed right after the task starts, so it covers only this set-up and
        // not the wait for the checkout id.
        dialog!!.dismiss()
        Log.i("TAG", "requestCheckoutId: "+amount.replace("SAR ","")+ Constants.SHOPPER_RESULT_URL +"false"+merchantId
                +email+
                UserPreferences(this).userId().toString()+
                number+
                name
                )

    }

    /**
     * merchantId is taken from Constants.invoice_no before the checkout-id request. Any exception
     * from setting up that request is logged and not shown to the user.
     */
    fun generateMerchantId() {
        val format = SimpleDateFormat("ddMMyyyy", Locale.US)
        val timeFormat = SimpleDateFormat("HHmm", Locale.US)
        val calendar = Calendar.getInstance()
        val time = timeFormat.format(calendar.timeInMillis)
        val date = format.format(calendar.timeInMillis)
        merchantId = Constants.invoice_no
        Log.i("TAG", "generateMerchantId: $merchantId")
        try {
            requestCheckoutId()
        } catch (e: Exception) {
            Log.e("connect", "error creating the payment page", e)
        }
    }

    /**
     * A null id shows the error alert, which also reloads the cart. A non-null id opens the
     * checkout.
     */
    override fun onCheckoutIdReceived(checkoutId: String?) {
        hideProgressDialog()
        Log.d("TAG", "onCheckoutIdReceived: $checkoutId")
        if (null == checkoutId) {
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = true))
            {
                showAlertDialog(R.string.error_message)
            }
            else
            {
                showAlertDialog(R.string.error_message_ar)
            }

        }
        // A new checkout clears both the status guard and the async callback flag, so the coming
        // result is handled afresh.
        checkoutId?.let {
            isPaymentStatusRequested = false
            Constants.asyncCallbackReceived = false
            openCheckoutUI(it)
        }
    }

    /**
     * Launches the checkout screen through checkoutLauncher; its result returns to
     * handleCheckoutActivityResult.
     */
    private fun openCheckoutUI(checkoutId: String) {
        val checkoutSettings = createCheckoutSettings(checkoutId)
        checkoutLauncher.launch(checkoutSettings)
        ComponentName(packageName, CheckoutBroadcastReceiver::class.java.name)
    }

    /**
     * Closes any progress dialog and shows the error alert, which also reloads the cart when
     * online.
     */
    override fun onErrorOccurred() {
        hideProgressDialog()
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = true))
        {
            showAlertDialog(R.string.error_message)
        }
        else
        {
            showAlertDialog(R.string.error_message_ar)
        }
    }

    /**
     * Success means the first data entry has a customPayment of exactly "OK". Then the store,
     * subscription, order id and payment preferences are cleared and TrackOrderActivity opens with
     * Constants.orderId. Any other value shows the unsuccessful-payment alert, which also reloads
     * the cart. A null status or empty data throws on the forced access.
     */
    override fun onPaymentStatusReceived(paymentStatus: MyCards?) {
        hideProgressDialog()
        myRegistrationCardDetails = paymentStatus!!
        if (paymentStatus.data!![0]!!.customPayment.equals("OK")) {
            Log.d("TAG", "onPaymentStatusReceived: ${paymentStatus.data!!.get(0)!!.registrationId}")
            if (shipping_id != 0) {
                try {
                    // Create Bundle for event parameters
                    shipping_name.let { name ->
                        Bundle().apply {
                            putString("shipping_name", name.toString())
                            shipping_cost?.let {
                                putString("shipping_cost", shipping_cost.toString())
                            }
                        }
                    }

                } catch (e: Exception) {
                }
            }

            try {
                // Create Bundle for payment type event
                paymentMode.let { mode ->
                    Bundle().apply {
                        putString("payment_type", mode.toString())
                    }
                }

            } catch (e: Exception) {
            }

            try {
                val subscribe: Boolean = LanguagePreferences(this).IsSubscribe()!!

                if (subscribe) {
                    Bundle().apply {
                        putString("Subscription_frequency", subscription_frequency.toString())
                        putString("Transaction_id", transactionId.toString())
                    }
                } else {
                    Bundle().apply {
                        putString("Value", total_amount_value.toString())
                        putString("Transaction_id", transactionId.toString())
                    }

                }

            } catch (e: Exception) {
            }
            confirm.setClickable(false);
            val orderID = Constants.orderId.toInt()
            LanguagePreferences(this).StoreDetailsData(0,"","")

            LanguagePreferences(this).SubscribeData(false)
            LanguagePreferences(this).OrderID(0)
            LanguagePreferences(this).clearPaymentPrefData()
            val intent = Intent(this, TrackOrderActivity::class.java)
            intent.putExtra("Orderid", orderID)
            startActivity(intent)
            Log.d("TAG", "onPaymentStatusTrackOrderActivity: ")
        } else {
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = true))
            {
                showAlertDialog(R.string.message_unsuccessful_payment)
            }
            else
            {
                showAlertDialog(R.string.message_unsuccessful_payment_ar)
            }
        }
    }

    /**
     * Builds the expected and serving times again from values saved in preferences, since the
     * screen may have been recreated during checkout. It then starts the status task once.
     */
    protected fun requestPaymentStatus(resourcePath: String) {
        val builder = context.let { AlertDialog.Builder(it) }
        // Get the layout inflater
        val inflater = this.getLayoutInflater()

        if (LanguagePreferences(this).Language().equals("En")) {
            val dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            builder!!.setView(dialogView)
            builder.setCancelable(false)
        } else {
            val dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            builder!!.setView(dialogView)
            builder.setCancelable(false)
        }
        // Create the AlertDialog object
        val dialog = builder.create()
        try {
            dialog!!.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("WindowManagerBad ", e.toString())
        }

        val layoutParams = WindowManager.LayoutParams()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.copyFrom(dialog!!.window!!.attributes)
        val display = getWindowManager().getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val width = (size.x * 0.45).toInt()
        layoutParams.width = width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
        Log.d("TAG", "requestPaymentStatus: $resourcePath")
        val currentDate: Date
        val c = Calendar.getInstance()
        val dateformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US )
        currentDate = c.time
        val datePresent = dateformat.format(currentDate).toString()
        // The device's current time in server form is stored in Constants.currentTime.
        Constants.currentTime = datePresent
        val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
        val expecteddateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        val shippingtimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val shippingtimeFormat1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val shipdateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val shiptimeFormat = SimpleDateFormat("hh:mm a", Locale.US)
        var Payment_est: String? = LanguagePreferences(this).Payment_est()
        Log.i("TAG", "payment_est2: " + LanguagePreferences(this).Payment_est())
        try {
            var sdate: Date? = null
            // For section type 1, the saved estimate is "date start to end", and only the start is
            // parsed.
            if (LanguagePreferences(this).MenuSectionType() == 1) {
                val datearray = Payment_est!!.split(" to ").toTypedArray()
                try {
                    sdate = dateFormat.parse(datearray[0])
                } catch (e: Exception) {
                }
            } else {
                try {
                    sdate = dateFormat.parse(Payment_est)
                } catch (e: Exception) {
                    // Estimate holds only a date: append the shipping time to it
                    e.printStackTrace()
                    sdate = null
                    var edate: Date? = null
                    try {
                        sdate = shippingtimeFormat.parse(LanguagePreferences(this).Shipping_time())
                        Payment_est += " ${shiptimeFormat.format(sdate)}"
                        edate = dateFormat.parse(Payment_est)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            sdate = shippingtimeFormat1.parse(LanguagePreferences(this).Shipping_time())
                            Payment_est += " ${shiptimeFormat.format(sdate)}"
                            edate = dateFormat.parse(Payment_est)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            edate = null
                        }
                    }
                    val shippingCalendar = Calendar.getInstance()
                    shippingCalendar.time = sdate
                    val estimateCalendar = Calendar.getInstance()
                    estimateCalendar.time = edate
                    if (shippingCalendar.time.equals(estimateCalendar.time)) {
                        try {
                            sdate = shippingtimeFormat.parse(LanguagePreferences(this).Shipping_time())
                        } catch (e: Exception) {
                            try {
                                sdate = shippingtimeFormat1.parse(LanguagePreferences(this).Shipping_time())
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        try {
                            sdate = dateFormat.parse(Payment_est)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // Servingtime counts back from the expected time. Order type 4 in section type 2, and
            // every other order type, subtract the saved preparation minutes. The other order type
            // 4 cases subtract preparation plus the saved traffic minutes. For example, 10:45 with
            // 15 and 10 gives 10:20.
            val canberraCalendar = Calendar.getInstance()
            canberraCalendar.time = sdate
            Constants.expectedtime = expecteddateFormat.format(canberraCalendar.time)
            val Servingtime: String
            if (order_type == 4) {
                if (LanguagePreferences(this).MenuSectionType() != null) {
                    if (LanguagePreferences(this).MenuSectionType() == 2) {
                        canberraCalendar.add(
                            Calendar.SECOND,
                            -(LanguagePreferences(this).PreperationTime()!!.toDouble() * 60).roundToInt()
                        )
                        Servingtime = expecteddateFormat.format(canberraCalendar.time)
                    } else {
                        canberraCalendar.add(
                            Calendar.SECOND,
                            -((LanguagePreferences(this).PreperationTime()!!.toDouble() + LanguagePreferences(
                                this
                            ).TrafficMins()!!) * 60).roundToInt()
                        )
                        Servingtime = expecteddateFormat.format(canberraCalendar.time)
                    }
                } else {
                    canberraCalendar.add(
                        Calendar.SECOND,
                        -((LanguagePreferences(this).PreperationTime()!!.toDouble() + LanguagePreferences(
                            this
                        ).TrafficMins()!!) * 60).roundToInt()
                    )
                    Servingtime = expecteddateFormat.format(canberraCalendar.time)
                }
            } else {
                canberraCalendar.add(
                    Calendar.SECOND,
                    -(LanguagePreferences(this).PreperationTime()!!.toDouble() * 60).roundToInt()
                )
                Servingtime = expecteddateFormat.format(canberraCalendar.time)
            }
            Log.i(
                "TAG",
                "requestPaymentStatus: " + LanguagePreferences(this).PreperationTime()!!
                    .toDouble()
            )

            // Only the first call after onCheckoutIdReceived sends the request. Later calls from
            // onCreate, onNewIntent or the checkout result only work out the times again.
            if (!isPaymentStatusRequested) {
                PaymentStatusRequestAsyncTask(this, this).execute(
                        resourcePath,
                    UserPreferences(this).userId().toString(),
                    LanguagePreferences(this).InvoiceNo(),
                    LanguagePreferences(this).CurrentDateTime(),
                    Constants.expectedtime,
                    "New",
                    Servingtime,
                    LanguagePreferences(this).IsVisa().toString(),
                    LanguagePreferences(this).IsMada().toString(),
                    LanguagePreferences(this).IsSubscribe().toString(),
                    LanguagePreferences(this).FrequencyID().toString(),
                    LanguagePreferences(this).PaymentStatusOrderID().toString(),
                    LanguagePreferences(this).PreferredDay()
                )
                isPaymentStatusRequested = true
                Log.i("TAG", "requestPaymentStatus1: " + isPaymentStatusRequested)

            }
        } catch (e: Exception) {
            // Any failure, including a missing preference forced with !!, is recorded to
            // Crashlytics, and the dialog still closes.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        dialog!!.dismiss()
    }

    /**
     * The brands depend on the payment type: 6 gives STC_PAY only, 4 gives MADA only, and any
     * other type gives VISA, MASTER and AMEX. The provider runs in live mode with window security
     * on, asks the user whether to store the card details, and names CheckoutBroadcastReceiver as
     * the receiver component.
     */
    protected fun createCheckoutSettings(checkoutId: String?): CheckoutSettings {
        val paymentBrands: MutableSet<String>
        if (Constants.payment_type == 6) {
            paymentBrands = mutableSetOf("STC_PAY")
        } else if (Constants.payment_type == 4) {
            paymentBrands = mutableSetOf("MADA")
        } else {
            paymentBrands = mutableSetOf(
                "VISA", "MASTER", "AMEX"
            )
        }

        val checkoutSettings: CheckoutSettings =
            CheckoutSettings(checkoutId!!, paymentBrands  , Connect.ProviderMode.LIVE)
                .setWindowSecurityEnabled(true)
                .setStorePaymentDetailsMode(CheckoutStorePaymentDetailsMode.PROMPT)
                .setComponentName(
                    ComponentName(packageName, CheckoutBroadcastReceiver::class.java.name)
                )

        return checkoutSettings
    }

    /**
     * Keeps the dialog in dialog1 so hideProgressDialog can close it.
     */
    protected fun showProgressDialog(messageId: Int) {
        dialog1 = ProgressDialog.show(this, "", getString(messageId))
    }

    fun hideProgressDialog() {
        if (dialog1 != null) {
            dialog1!!.dismiss()
        }
    }

    /**
     * The alert is shown whatever the connection state, and it closes only through its OK button.
     */
    protected fun showAlertDialog(message: String?) {
        // Reload the cart when online, otherwise report the connection error
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            Log.d("TAG", "  LoadCartApi().execute()8: ")
            LoadCartApi().execute()
        } else if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
        android.app.AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .setCancelable(false)
            .show()
    }

    /**
     * Looks up the string and delegates, so the resource variant also reloads the cart.
     */
    protected fun showAlertDialog(messageId: Int) {
        showAlertDialog(getString(messageId))
    }

    /**
     * The checkout result URL comes back to this existing instance. A matching scheme marks the
     * async callback as received and, when a resource path is stored, requests the status.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)

        if (hasCallbackScheme(intent)) {
            Constants.asyncCallbackReceived = true
        }

        if (Constants.resourcePath != null && hasCallbackScheme(intent)) {
            requestPaymentStatus(Constants.resourcePath!!)
        }
    }

    /**
     * Used on both promo paths through promoRemove. action is always 2, and EstimatedDateTime
     * comes from promo_est.
     */
    private fun prepareApplyPromoJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("CartId", orderid )
            mainObj.put("PromoCode", promo_code)
            mainObj.put("action", 2)
            mainObj.put("EstimatedDateTime", promo_est)
            mainObj.put("SlotId", timeSlot_id)
            mainObj.put("shippingMethodId", shipping_id)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareApplyPromoJson: $mainObj")
        return mainObj.toString()
    }

    override fun onTimeSet(
        view: TimePickerDialog?,
        hourOfDay: Int,
        minute: Int,
        second: Int
    ) {
    }

    /**
     * Adds one unit of the recommended item, with the size of its first price and no note.
     * Offline, it only shows a toast. Both the list and the chosen entry are forced non-null.
     */
    override fun onRecommendAddToCart(
        suggestiveItems: ArrayList<LoadCartList.CrossItemsEntity>?,
        pos: Int
    ) {
        main_categoryid = suggestiveItems!![pos]!!.mainCategoryId
        categoryid  = suggestiveItems[pos]!!.categoryId
        sub_categoryid = suggestiveItems[pos]!!.subCategoryId

        Log.d("TAG", "sub_categoryid: $sub_categoryid")

        menu_itemid = suggestiveItems[pos]!!.id
        size_id = suggestiveItems[pos].prices!![0]!!.sizeId
        Qty = 1
        str_ed_note = ""



        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {

            AddToCartApi().execute()


        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(
                    this,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onEstimateTimeSlotPos(timeSlotPos: Int) {

    }

    /**
     * The dialog's chosen date replaces the estimate text as it is.
     */
    override fun onEstimateDate(str_date: String) {
        txt_est_time.text = "" + str_date


    }

    /**
     * Stores the slot and shows it. The text must contain "to", or arrTime[1] throws.
     */
    override fun onEstimateTimeSlot(str_timeSlot: String) {
        timeSlot = str_timeSlot
        txt_est_time_slot.visibility = View.VISIBLE

        val arrTime = str_timeSlot.split("to")
        val fromTime = arrTime[0]
        val toTime = arrTime[1]

        if(LanguagePreferences(this).Language() == "En" ){
            txt_est_time_slot.text = "" + fromTime +getResources().getString(R.string.to) + toTime
        } else {
            txt_est_time_slot.text = "" + fromTime +getResources().getString(R.string.to) + toTime
        }

    }

    /**
     * Only records the chosen sub type; validation and the insert-order body read it.
     */
    override fun SubOrderType(sub_order_type: Int) {
        sub_order_type_id = sub_order_type
    }

    override fun CarDetails(
        carNo: String?,
        carBrand: String?,
        carBrandAr: String?,
        carColor: String?,

    )
    {


    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Shows the car row only for sub type 15 with a car chosen, filling in the number, brand and
     * colour from carJson in the current language. With carId set, carJson must hold all five
     * keys, because getString throws when a key is missing.
     */
    fun carDetails() {
        if (carId != -1) {
            if (sub_order_type_id == 15) {
                car_details.visibility = View.VISIBLE
            } else {
                car_details.visibility = View.GONE
            }

                val CarDetailsObject = JSONObject(carJson)
                val carNo = CarDetailsObject.getString("CarVehicleNo")
                val carBrandEn = CarDetailsObject.getString("CarBrandEn")
                val carBrandAr = CarDetailsObject.getString("CarBrandAr")
                val carColorEn = CarDetailsObject.getString("CarColorEn")
                val carColorAr = CarDetailsObject.getString("CarColorAr")

                car_no.text = "" + carNo

                if (LanguagePreferences(this).Language() == "En") {
                    car_brand.text = "" + carBrandEn
                    car_color.text = "" + carColorEn
                } else {
                    car_brand.text = "" + carBrandAr
                    car_color.text = "" + carColorAr

                }

        } else {
            car_details.visibility = View.GONE
        }

    }

    /**
     * Tracks the order whose id is kept in preferences.
     */
    private fun prepareTrackOrderJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("OrderId", LanguagePreferences(this).OrderId())
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareTrackOrderJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Restarts the clock ticker and decides whether the wallet may be removed on reload. When no
     * payment is pending, it clears the payment preferences and reloads promotions. The cart
     * always reloads for section types other than 1 and 2, and for those two only when no payment
     * is pending.
     */
    override fun onResume() {
        super.onResume()

        // removeCallbacks runs before post so a resume never leaves two ticker loops running.
        if (this::currentHandler.isInitialized) {
            currentHandler.removeCallbacks(currentrunnable)
            currentHandler.post(currentrunnable)
        }

        // While a payment is pending, reloads keep the wallet, so the returned totals match what
        // was charged.
        if(Constants.resourcePath != null && Constants.resourcePath !="") {
            isRemoveWallet = false
        }

        if(Constants.resourcePath == null || Constants.resourcePath == "") {

            LanguagePreferences(this).clearPaymentPrefData()

            // A non-empty shared list wins. Otherwise promo_boolean hands over the shared list
            // once, and failing both the list becomes null. Constants.promotionList is forced
            // non-null here.
            if (Constants.promotionList!!.size != 0) {
                promotionList = Constants.promotionList
            } else if (promo_boolean) {
                promo_boolean = false
                promotionList = Constants.promotionList
            } else {
                promotionList = null
            }



            if (!NetworkUtil.getConnectivityStatusString(this).equals(
                    "Not connected to Internet",
                    ignoreCase = true
                )
            ) {

                Log.d("TAG", "getShippingMethodapi: ")
                getPromotionapi().execute()

            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            if (tableNumber != 0) {
                val manager = GridLayoutManager(this, 2)
                sub_order_type.layoutManager = manager
            } else {
                val manager = GridLayoutManager(this, 3)
                sub_order_type.layoutManager = manager
            }

        }


        // includeWallet of 1 sets the flag but leaves the checkbox unchecked.
        if(includeWallet == 1) {
            IncludeWalletBool = true
            wallet_amount_check.isChecked = false
        }

        // The car row is redrawn on every return, so a car picked elsewhere shows up here.
        carDetails()
        //call rest api load cart request
        if (LanguagePreferences(context).MenuSectionType()  != 2 && LanguagePreferences(context).MenuSectionType() != 1 ) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                Log.d("TAG", "  LoadCartApi().execute()13: ")
                LoadCartApi().execute()

            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } else {
            if(Constants.resourcePath == null || Constants.resourcePath ==""){
                if (!NetworkUtil.getConnectivityStatusString(this).equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    Log.d("TAG", "  LoadCartApi().execute()11: ")
                    LoadCartApi().execute()

                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(
                            applicationContext,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            applicationContext,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Builds the body and a progress dialog 45% of the screen wide on the main thread.
     * doInBackground only enqueues the Retrofit call, which runs asynchronously, and returns at
     * once. ApplyPromoCallback receives this task, which holds customDialog.
     */
    inner class ApplyPromoApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareApplyPromoJson()
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(
                if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En"))
                    R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            customDialog!!.show()
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.getAttributes())
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            //This makes the dialog take up nearly half the screen width
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val gApplyPromo: Call<LogoutList>? = apii.getApplyPromo(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            gApplyPromo!!.enqueue(ApplyPromoCallback(this@ConfirmationActivity, this))
            return null
        }

    }

    /**
     * Shows no dialog. The body is built before the background step, and AddToCartCallback
     * receives only the activity.
     */
    inner class AddToCartApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareAddToCartJson()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val gAddToCart: Call<AddToCartList>? = apii.getAddToCart(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            gAddToCart!!.enqueue(AddToCartCallback(this@ConfirmationActivity))
            return null
        }

    }

    /**
     * The body is built in onPreExecute, so the estimate, totals and slot are read from the screen
     * at the moment the task starts. InsertOrderCallback receives the task with its dialog.
     */
    inner class InsertOrderApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareInsertOrderJson()
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(
                if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En"))
                    R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.getAttributes())
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            //This makes the dialog take up nearly half the screen width
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val gInsertOrder: Call<InsertOrderList>? = apii.getInsertOrder(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            gInsertOrder!!.enqueue(InsertOrderCallback(this@ConfirmationActivity, this))
            return null
        }

    }

    /**
     * Asks for the shipping methods of the order in preferences. ShippingMethodCallback receives
     * the task with its dialog.
     */
    inner class getShippingMethodapi : AsyncTask<String, Int?, String?>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareShippingMethodJson()
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(
                if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En"))
                    R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.getAttributes())
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            //This makes the dialog take up nearly half the screen width
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val gShippingMethod: Call<ShippingMethodList>? = apii.getShippingMethod(
                inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            )
            gShippingMethod!!.enqueue(ShippingMethodCallback(this@ConfirmationActivity, this))
            return null
        }

    }

    /**
     * Loads the cart with the body from prepareLoadcartJson. Like the other tasks, doInBackground
     * only enqueues the call and returns null at once.
     */
    inner class LoadCartApi() : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoadcartJson()
            val dialog = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            //checking the model lang equal to english
            val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                    .equals("En", ignoreCase = false)
            )
                inflater.inflate(R.layout.progress_bar_alert, null)
            else
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialog!!.setView(dialogView)
            // Not cancelable, so the back button cannot dismiss it; it stays until
            // ConfirmationLoadCartCallback dismisses it.
            dialog.setCancelable(false)
            customDialog = dialog.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val displayMetrics = windowManager.defaultDisplay
            val screenSize = Point()
            displayMetrics.getSize(screenSize)
            layoutParams.width = (screenSize.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            customDialog!!.window!!.attributes = layoutParams


        }

        override fun doInBackground(vararg params: String?): String? {

            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val call: Call<LoadCartList> = apiInterface.getLoadCart(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    this.inputStr!!
                )
            )!!
            call.enqueue(ConfirmationLoadCartCallback(this@ConfirmationActivity, this))

            return null
        }


    }

    /**
     * Asks for the sub order types of store_id. SubOrderTypeApiCallback receives the task, whose
     * customDialog it can reach.
     */
    inner class SubOrderTypeApi() :
        AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null


        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareSubOrderTypeJson()
            val dialog = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            //checking the model lang equal to english
            val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                    .equals("En", ignoreCase = false)
            )
                inflater.inflate(R.layout.progress_bar_alert, null)
            else
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            customDialog = dialog.create()
            customDialog!!.show()
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val displayMetrics = windowManager.defaultDisplay
            val screenSize = Point()
            displayMetrics.getSize(screenSize)
            layoutParams.width = (screenSize.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            customDialog!!.window!!.attributes = layoutParams


        }

        override fun doInBackground(vararg params: String?): String? {

            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val call: Call<SubOrderTypeList> = apiInterface.getsuborder(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    this.inputStr!!
                )
            )!!
            call.enqueue(SubOrderTypeApiCallback(this@ConfirmationActivity, this))

            return null
        }


    }

    /**
     * Shows no dialog of its own. TrackOrderApiCallback opens the tracking screen on success.
     */
    inner class TrackOrderApi() :
        AsyncTask<String, Int, String>() {


        var inputStr: String? = null


        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareTrackOrderJson()

        }

        override fun doInBackground(vararg params: String?): String? {

            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val call: Call<TrackOrderList> = apiInterface.getTrackOrder(
                this.inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            )!!
            call.enqueue(TrackOrderApiCallback(this@ConfirmationActivity))

            return null
        }


    }

    /**
     * Sends the stored refresh token with an empty body. The whole dialog set-up sits inside one
     * try, so if it fails the request still goes out, with customDialog null or only partly set
     * up.
     */
    inner class RefreshTokenApi() : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareRefreshTokenJson()
            try {
                
                val dialog = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                //checking the model lang equal to english
                val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                        .equals("En", ignoreCase = false)
                )
                    inflater.inflate(R.layout.progress_bar_alert, null)
                else
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                dialog!!.setView(dialogView)
                dialog.setCancelable(false)
                customDialog = dialog.create()
                try{
                customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog!!.window!!.attributes)
                val displayMetrics = windowManager.defaultDisplay
                val screenSize = Point()
                displayMetrics.getSize(screenSize)
                layoutParams.width = (screenSize.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog!!.window!!.attributes = layoutParams
           
            }catch (e : Exception){
               
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val callback: Call<RefreshTokenList> = apiInterface.getRefreshToken(
                UserPreferences(this@ConfirmationActivity).refreshToken()!!,RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!)
            )!!



            callback.enqueue(ConfirmationRefreshTokenCallback(this@ConfirmationActivity, this))
            return null
        }
    }

    /**
     * onResume starts this when no payment is pending. PromotionCallback receives the task with
     * its dialog.
     */
    inner class getPromotionapi() : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = preparePromotionJson()
            val dialog = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            //checking the model lang equal to english
            val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                    .equals("En", ignoreCase = false)
            )
                inflater.inflate(R.layout.progress_bar_alert, null)
            else
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            customDialog = dialog.create()
            try{
            customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val displayMetrics = windowManager.defaultDisplay
            val screenSize = Point()
            displayMetrics.getSize(screenSize)
            layoutParams.width = (screenSize.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            customDialog!!.window!!.attributes = layoutParams


        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val callback: Call<PromotionList> = apiInterface.getPromo(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!
                ))!!


            callback.enqueue(PromotionCallback(this@ConfirmationActivity, this))
            return null
        }
    }

    /**
     * Requests the current time with no dialog. CurrentTimeApiCallback stores it and regenerates
     * the estimated time; a failure changes nothing.
     */
    inner class getCurrentTimeapi() : AsyncTask<String, Int, String>() {

        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareCurrentTimeJson()

        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val callback: Call<CurrentTimeList> = apiInterface.getCurrentTime(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!
                ))!!


            callback.enqueue(CurrentTimeApiCallback(this@ConfirmationActivity))
            return null
        }
    }

    /**
     * Asks the Google client for the travel time from the store to the user. Both points are
     * "lat,long" text built from the Constants values, and TrafficTimeCallback receives the task.
     */
    inner class getTrafficTime : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var networkStatus: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // travel_time works as a one-shot flag. Only a run that finds it true shows the
            // dialog, and that run clears it. Later runs skip the dialog, and TrafficTimeCallback
            // dismisses it only when it exists.
            if (travel_time) {
                travel_time = false
                val dialog = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                //checking the model lang equal to english
                val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                        .equals("En", ignoreCase = false)
                )
                    inflater.inflate(R.layout.progress_bar_alert, null)
                else
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                dialog!!.setView(dialogView)
                dialog.setCancelable(false)
                customDialog = dialog.create()
                try {
                customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog!!.window!!.attributes)
                val displayMetrics = windowManager.defaultDisplay
                val screenSize = Point()
                displayMetrics.getSize(screenSize)
                layoutParams.width = (screenSize.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

                customDialog!!.window!!.attributes = layoutParams
            }
        }

        override fun doInBackground(vararg params: String?): String? {

            // Plain string concatenation, so the coordinates are sent exactly as Constants stores
            // them.
            val origin: String = Constants.store_lat + "," + Constants.store_long

            val dest: String = Constants.user_lat + "," + Constants.user_long

            val apiInterface: APIInterface = GoogleApiClient.client!!.create(APIInterface::class.java)



            val call: Call<TrafficTimeResponse> =
                apiInterface.getTrafficTime(origin, dest)!!
            call.enqueue(TrafficTimeCallback(this@ConfirmationActivity, this))

            return null


        }
    }

}
