package com.cs.oregano.Activities

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.MyCards
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.oregano.hyperpay.CheckoutIdRequestAsyncTask
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestAsyncTask
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.cs.oregano.receiver.CheckoutBroadcastReceiver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.checkout.meta.CheckoutStorePaymentDetailsMode
import com.oppwa.mobile.connect.provider.Connect
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Acts as the checkout screen: it asks for a checkout id, opens the payment UI, then asks for the
 * payment status and moves to order tracking when the payment is OK.
 */
class ConfirmationActivity : AppCompatActivity(),
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        CheckoutIdRequestListener,
        PaymentStatusRequestListener, AddToCartPos, EstimateDateTimeSlot, InsertCarDetailsListener {

    var PostCode: String?=null
    var City: String? = null
    var State: String?=null
    var Country: String?=null
    var Street1: String?=null
    private var dialog1: ProgressDialog? = null
    lateinit var context: Context
    private var order_type: Int = 0
    /**
     * Both the checkout result callback and onNewIntent can call requestPaymentStatus for the same
     * payment. This flag lets only the first call send the status request. It is cleared when a
     * new checkout id arrives.
     */
    private var isPaymentStatusRequested: Boolean = false  // Flag to track payment status request
    /**
     * Registered as a property initializer so it exists before the activity starts, which
     * registerForActivityResult requires. A null result carries no resource path, so no status
     * request is made.
     */
    private val checkoutLauncher = registerForActivityResult(MyCheckout()) {
        it?.let { resourcePath ->
            Log.d("TAG", "onPaymentStatusReceived: ${resourcePath}")
            requestPaymentStatus(resourcePath)
        }
    }

    private var merchantId: String? = null
    var myRegistrationCardDetails: MyCards? = null

    /**
     * Shows a progress dialog, works out the amount and address, and starts the checkout id
     * request with positional string arguments. Keep the argument order in step with the task.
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
        // The dialog is 45% of the screen width, so a 1080 px wide display gives 486 px.
        val width = (size.x * 0.45).toInt()
        layoutParams.width = width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
        val name=UserPreferences(this).Name()
        val number=UserPreferences(this).MobileNo()
        val email =UserPreferences(this).Email()
        var amount =""
        // The amount comes from txt_net_amount when txt_net_amount1 contains "0.00"; otherwise it
        // comes from txt_net_amount1.
        if(txt_net_amount1.text.toString().contains("0.00")){
            amount  = Constants.convertToArabic(txt_net_amount.text.toString())!!
        }else{

        amount = Constants.convertToArabic(txt_net_amount1.text.toString())!!}
        getLocality()
        Log.i("TAG", "requestCheckoutId: $amount")
        // Strips the currency prefix so only the number is sent. In English "SAR 25.50" becomes
        // "25.50". Otherwise the localized currency string plus a space is removed.
        val amountValue = if(LanguagePreferences(this).Language().equals("En")){
         amount.replace("SAR ","")
    }else{
            amount.replace(resources.getString(R.string.sar_ar) +" ","")
      }
        isSubscription = LanguagePreferences(this).IsSubscribe()!!
        CheckoutIdRequestAsyncTask(this, this).execute(
            amountValue, Constants.SHOPPER_RESULT_URL, "false", merchantId
            ,email,
            UserPreferences(this).userId().toString(),
            number,
            name
            , Constants.isvisa.toString(),Constants.ismada.toString(),Street1,City,
            State,Country,PostCode
        )

        // Dismissed as soon as the request is started, before its result arrives.
        dialog!!.dismiss()
        Log.i("TAG", "requestCheckoutId: "+amount.replace("SAR ","")+ Constants.SHOPPER_RESULT_URL +"false"+merchantId
                +email+
                UserPreferences(this).userId().toString()+
                number+
                name
                )

    }

    /**
     * merchantId is the invoice number. Any exception while building the request is only logged,
     * so no checkout opens.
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

    override fun onCheckoutIdReceived(checkoutId: String?) {
        hideProgressDialog()
        Log.d("TAG", "onCheckoutIdReceived: $checkoutId")
        // A null id shows an error. The let below then does nothing, so the checkout UI never
        // opens.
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
        checkoutId?.let {
            // A fresh checkout must be allowed its own status request.
            isPaymentStatusRequested = false
            Constants.asyncCallbackReceived = false
            openCheckoutUI(it)
        }
    }

    private fun openCheckoutUI(checkoutId: String) {
        val checkoutSettings = createCheckoutSettings(checkoutId)
        checkoutLauncher.launch(checkoutSettings)
        ComponentName(packageName, CheckoutBroadcastReceiver::class.java.name)
    }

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
     * Success needs the first data entry's customPayment to equal "OK" exactly. A null status or
     * empty data throws here.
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
                        putString("Subscription_frequency", Subscription_frequency.toString())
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
            // Stops the confirm button from submitting again after a successful payment.
            confirm.setClickable(false);
            val orderID = Constants.orderId.toInt()
            // Resets stored store, subscription, order and payment data so the next order starts
            // from empty values.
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
        // Local time with milliseconds and no zone, stored globally for later requests.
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
            // For section type 1 the estimate is a range "start to end". Only the start, in
            // "dd-MM-yyyy hh:mm a" form, is used.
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
                    // The shipping time is read with milliseconds first, then without. Its "hh:mm
                    // a" part is appended to the date-only estimate before parsing again.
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
                    // If the shipping time equals the combined estimate, the shipping time itself
                    // is used. Otherwise the combined estimate is used.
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
            val canberraCalendar = Calendar.getInstance()
            canberraCalendar.time = sdate
            // The expected time is sent as "yyyy-MM-dd HH:mm:ss.SSS".
            Constants.expectedtime = expecteddateFormat.format(canberraCalendar.time)
            val Servingtime: String
            // Serving time is the expected time minus preparation minutes. For order_type 4
            // traffic minutes are also subtracted, unless the section type is 2. With preparation
            // 15 and traffic 10, it moves back 1500 s, so an expected 12:30 gives a serving time
            // of 12:05. Fractional minutes are kept: 2.5 gives 150 s.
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

            // Sends at most one status request per checkout. The flag is set only after execute is
            // called.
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
            // Any parse or preference failure is reported to Crashlytics and no status request is
            // sent. The dialog below is still dismissed.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        dialog!!.dismiss()
    }

    protected fun createCheckoutSettings(checkoutId: String?): CheckoutSettings {
        val paymentBrands: MutableSet<String>
        // payment_type 6 offers only STC_PAY and 4 offers only MADA. Every other value offers the
        // card brands.
        if (Constants.payment_type == 6) {
            paymentBrands = mutableSetOf("STC_PAY")
        } else if (Constants.payment_type == 4) {
            paymentBrands = mutableSetOf("MADA")
        } else {
            paymentBrands = mutableSetOf(
                "VISA", "MASTER", "AMEX"
            )
        }

        // Runs against the live provider. A null checkoutId throws here. PROMPT asks the shopper
        // whether to store the payment details. The component name routes the SDK's broadcasts to
        // CheckoutBroadcastReceiver.
        val checkoutSettings: CheckoutSettings =
            CheckoutSettings(checkoutId!!, paymentBrands  , Connect.ProviderMode.LIVE)
                .setWindowSecurityEnabled(true)
                .setStorePaymentDetailsMode(CheckoutStorePaymentDetailsMode.PROMPT)
                .setComponentName(
                    ComponentName(packageName, CheckoutBroadcastReceiver::class.java.name)
                )

        return checkoutSettings
    }


    protected fun showProgressDialog(messageId: Int) {
        dialog1 = ProgressDialog.show(this, "", getString(messageId))
    }

    /**
     * A no-op unless showProgressDialog ran. The reference is never cleared, so later calls
     * dismiss the same dialog again.
     */
    protected fun hideProgressDialog() {
        if (dialog1 != null) {
            dialog1!!.dismiss()
        }
    }

    /**
     * Every alert also reloads the cart when connected. Offline, a connection toast is shown
     * instead. The alert appears in both cases. The online check compares the exact status text.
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

    protected fun showAlertDialog(messageId: Int) {
        showAlertDialog(getString(messageId))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Keeps getIntent returning the latest callback intent.
        setIntent(intent)

        if (hasCallbackScheme(intent)) {
            Constants.asyncCallbackReceived = true
        }

        // The status is requested only when a resource path was stored. isPaymentStatusRequested
        // stops a duplicate if the launcher result already asked.
        if (Constants.resourcePath != null && hasCallbackScheme(intent)) {
            requestPaymentStatus(Constants.resourcePath!!)
        }
    }

    /**
     * Shared by every instance of this activity and kept across recreation while the process
     * lives.
     */
    companion object {
        private var isSubscription = false
        private var shipping_cost: Double = 0.00
        private var shipping_id: Int = 0
        private var paymentMode: String = ""
        private var transactionId: String = ""
        private var total_amount_value: String = ""
        private var Subscription_frequency: String = ""
        private var shipping_name: String = ""
    }
}
