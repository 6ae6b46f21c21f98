package com.cs.oregano.Activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResult
import com.oppwa.mobile.connect.provider.TransactionType
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// This file shows part 9 of 13 of the class. The part covers building the JSON
// request bodies, working out the estimated time, handling the date picker and
// checkout result, and resolving the locality of the chosen location.
// Members used here, declared in other parts:
//   val txt_est_time: TextView
//   val ed_command: EditText
//   val context: Context
//   fun requestPaymentStatus(resourcePath: String)
//   fun hideProgressDialog()
//   fun showAlertDialog(message: String)
//   fun showAlertDialog(messageId: Int)
//   val txt_vat_changers: TextView
//   val txt_net_amount: TextView
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener,
    PaymentStatusRequestListener,AddToCartPos, EstimateDateTimeSlot, InsertCarDetailsListener {
    /**
     * Companion values are shared by every instance and last for the life of the process.
     * Recreating the activity does not reset them.
     */
    companion object {
        var payment_est = ""
        var IncludeWallet = 0
        var shipping_cost = 0.00
        var shipping_id = 0
        var shipping_time: String? = null
        var shipping_cost_id = 0
        var TableNumber = 0
        var isRemoveWallet = true
        var sub_order_type_id=-1
        var shipping_max_delivery_hours=0
        var frequencyid=-1
        var shiftBusinessDate=""
        var carId=-1
        var carJson=""
        var timeSlot = ""
        var timeSlot_id = 0
    }

    private var selectedTime: String? = null
    private val STATE_RESOURCE_PATH: String = ""

    var store_id = 0
    var mDay = 0

    var mYear = 0

    var mMonth = 0
    var order_type = 0
    var orderid = 0

    var trafficMins = 0
    var City: String? = null
    var Street1: String? = null
    var State: String? = null
    var Country: String? = null
    var PostCode: String? = null
    var wallet_amt1 = 0.0
    var cut_off_preperation_time = 0.0
    var preperation_time = 0.0
    var format: String? = null
    var orderGUID = ""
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

        if (LanguagePreferences(context).MenuSectionType() == 1) {
            val timeParts = txt_est_time.text.toString().split("\n")
            Log.i("TAG", "time: $timeParts")
            Log.i("TAG", "time1: " + txt_est_time.text)
            // The label must have a second line here, or indexing throws. Only the text before "
            // to " is parsed as the start time.
            timeSlot = timeParts[1]
            val time2 = time.split(" to ").toTypedArray()
            try {

                date = sdf.parse(time2[0])
            } catch (e: Exception) {
            }
        } else {
            // A label set by onDateSet holds only "dd-MM-yyyy", so this parse fails. The fallback
            // takes the clock time from shipping_time, with or without milliseconds, and appends
            // it to the label.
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
                // When both parses succeed, either branch below ends with the same instant: the
                // chosen day at the shipping time's clock time. date holds the parsed shipping
                // time and date1 the label's day with that clock time appended.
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
        // Sent in 24-hour form with milliseconds, so 02:30 PM becomes 14:30:00.000.
        order_time = sdf1.format(calendar.time)

        Constants.expectedtime = order_time

        var order_kitchen_time: String? = null
        if (order_type == 4) {
            if (LanguagePreferences(this@ConfirmationActivity).MenuSectionType() == 2)
            {
                // Without a shipping method there is no kitchen start time, and null is sent.
                if (shipping_id != 0)
                {
                    // order_time is formatted before the calendar is moved back, so the estimate
                    // stays as shown. Only the kitchen start time is shifted.
                    calendar.add(Calendar.HOUR, -shipping_max_delivery_hours)
                    order_kitchen_time = sdf1.format(calendar.time)
                } else
                {
                    order_kitchen_time = null
                }
            } else
            {
                // The kitchen starts earlier by the smaller of preperation_time and
                // cut_off_preperation_time plus trafficMins, in minutes turned into seconds. For
                // example, prep 30, cut-off 20 and traffic 15 give 35 minutes (2100 seconds), so
                // 14:30 becomes 13:55.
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
            // Orders other than type 4 subtract only the capped preparation time, with no travel.
            // Fractional minutes survive as seconds: 12.5 minutes becomes 750.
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
            mainObj.put("IncludeWallet", IncludeWallet)
            // The wallet amount is sent only when the wallet is included.
            if (IncludeWallet == 0) {
                mainObj.put("WalletAmount", 0)
            } else {
                mainObj.put("WalletAmount", Constants.convertToArabic(wallet_amt1.toString()))
            }
            mainObj.put("PaymentType", Constants.payment_type)
            // Payment types 3, 4 and 6 start at status 1, and all others at 2.
            if (Constants.payment_type == 3 || Constants.payment_type == 4 || Constants.payment_type == 6) {
                mainObj.put("OrderStatusId", 1)
            } else {
                mainObj.put("OrderStatusId", 2)
            }
            var netAmount=0.0
            if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En")) {
                // The label must hold only the currency prefix and a number. A
                // NumberFormatException is not a JSONException, so it escapes this method.
                netAmount= txt_net_amount.text.toString().replace("SAR ", "").toDouble()
            } else {
                netAmount= txt_net_amount.text.toString().replace("" + resources.getString(R.string.sar_ar) + " ", "").toDouble()
            }
            mainObj.put("NetAmount", Constants.convertToArabic(netAmount.toString()))
            var tax=0.0
            if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En")) {
                tax= txt_vat_changers.text.toString().replace("SAR ", "").toDouble()
            } else {
                tax= txt_vat_changers.text.toString().replace("" + resources.getString(R.string.sar_ar) + " ", "").toDouble()
            }
            mainObj.put("VatAmount",  Constants.convertToArabic(tax.toString()))
            mainObj.put("ShippingMethodId", shipping_id)
            mainObj.put("CostId", shipping_cost_id)
            mainObj.put("Shippingcost",Constants.convertToArabic( shipping_cost.toString()))

                if(!timeSlot.equals( "")) {
                    if (LanguagePreferences(context).MenuSectionType()==1||LanguagePreferences(
                            context
                        ).MenuSectionType() == 2
                    ) {
                        // Splits on "to" and keeps the surrounding spaces, so "10:00 AM to 12:00
                        // PM" becomes "10:00 AM - 12:00 PM". The slot needs at least one "to", or
                        // times[1] throws.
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

            val version = pInfo!!.versionName

            val tz = TimeZone.getDefault()
            val timezoneName = tz.getDisplayName(false, TimeZone.SHORT)
            val timezoneRegion = tz.id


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

            // DeviceInfo is sent as a JSON string nested inside the body, not as an object.
            val  deviceInfo = jsonObj.toString();
            mainObj.put("DeviceInfo", deviceInfo)
            mainObj.put("AppVersion", "Android("+version+")")
            mainObj.put("IsSubscription", LanguagePreferences(this@ConfirmationActivity).IsSubscribe())
            mainObj.put("FrequencyId", frequencyid)
            // A midnight time is appended to the stored day. An empty shiftBusinessDate leaves
            // just " 00:00:00.000".
            mainObj.put("ShiftBusinessDate", "$shiftBusinessDate 00:00:00.000")
            mainObj.put("SubOrderTypeId", sub_order_type_id)
            mainObj.put("CarId", carId)
            mainObj.put("CarJson", carJson)
            mainObj.put("TableNo", TableNumber)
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
    var current_date_time = ""



    var exp_date = ""
    var new_expected_time: Date? = null

    /**
     * current_date_time is accepted with or without milliseconds.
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
        // Types 0 and 4 add travel after preparation. Every other type waits for the longer of
        // capped preparation and travel. With prep 30, cut-off 20 and traffic 15, that is 35
        // minutes for types 0 and 4 and 20 minutes otherwise.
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
        // Writes the two-line "dd-MM-yyyy\nhh:mm a" label. prepareInsertOrderJson turns the
        // newline into a space and parses it back with "dd-MM-yyyy hh:mm a".
        txt_est_time.text = sdf2.format(calendar.time) + "\n" + sdf1.format(calendar.time)
        Log.i("TAG","est_time: "+ txt_est_time.text)
        Log.i("TAG","est_time.trim: "+ txt_est_time.text.toString().replace("\n"," "))
    }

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


    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val sdf2 = SimpleDateFormat("dd-MM-yyyy", Locale.US)

        mYear = year
        mDay = dayOfMonth
        mMonth = monthOfYear
        // monthOfYear is zero-based. Parsing and re-formatting zero-pads the result, so day 5 with
        // month index 2 gives "05-03-" followed by the year.
        val i = monthOfYear + 1
        val dateStr = "" + dayOfMonth + "-" + i + "-" + year
        var date: Date? = null
        try {
            date = sdf2.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        exp_date = sdf2.format(date)
        // The label now has no time line, so prepareInsertOrderJson will take the clock time from
        // shipping_time.
        txt_est_time.setText(exp_date)

    }

    private fun handleCheckoutActivityResult(result: CheckoutActivityResult) {
        Log.d("TAG", "handleCheckoutActivityResult: " + result.isErrored)
        hideProgressDialog()
        // A cancelled checkout only dismisses the progress dialog and shows nothing.
        if (result.isCanceled()) {
            return
        }

        if (result.isErrored()) {
            val error = result.getPaymentError()
            // An errored result with no error object returns without an alert.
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
            // The resource path is stored before the status query so that onSaveInstanceState can
            // keep it across recreation.
            Constants.resourcePath = result.getResourcePath()!!
            Log.i("TAG", "handleCheckoutActivityResult: " + Constants.resourcePath)

            // A null transaction leaves the resource path stored but asks for no status.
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
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // save current resource path
        outState.putString(STATE_RESOURCE_PATH, Constants.resourcePath)
    }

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
            // An I/O or argument error message takes precedence over "no address found". Both are
            // only logged.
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

            // The address fields are overwritten only when a sub-locality is present. Otherwise
            // the previous values stay as they were.
            if (address.subLocality != null) {
                Street1 = address.thoroughfare
                City = address.subLocality
                State = address.locality
                Country = address.countryName
                PostCode = address.postalCode
            }
        }
    }
}
