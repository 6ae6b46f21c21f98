package com.cs.oregano.Activities

import android.app.ProgressDialog
import android.graphics.Color
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.ShippingMethodList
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
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONObject

// This file shows part 7 of the ConfirmationActivity class. This part holds the
// service-call dispatcher, the date and time picker dialogs, the estimated
// delivery time calculations and the shipping time display.
// Members used here, declared in other parts:
//   val txt_est_time: TextView
//   val context: Context
//   fun walletamountCal()
//   fun EstimatedDateTime(list: ArrayList<ShippingMethodList.ShippingSlotsEntity>, week_day1: String, date1: Date? = null)
//   class ApplyPromoApi : AsyncTask<String, Int, String>
//   class AddToCartApi : AsyncTask<String, Int, String>
//   class InsertOrderApi : AsyncTask<String, Int, String>
//   class getShippingMethodapi : AsyncTask<String, Int, String>
//   class LoadCartApi : AsyncTask<String, Int, String>
//   class SubOrderTypeApi : AsyncTask<String, Int, String>
//   class TrackOrderApi : AsyncTask<String, Int, String>
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, InsertCarDetailsListener, CheckoutIdRequestListener,
    PaymentStatusRequestListener, AddToCartPos, EstimateDateTimeSlot {

    /**
     * These are shared by every instance of this activity, so a value set by one screen is still
     * there when the next one opens.
     */
    companion object {
        private var IncludeWallet = 0
        private var shipping_max_driver_mins = 0
        private var shipping_time_slot_minutes = 0
        private var str_est_datetime = ""
    }

    private var dialog1: ProgressDialog? = null
    var preperation_time = 0.0
    var cut_off_preperation_time = 0.0
    var trafficMins = 0
    var order_type = 0

    private var add_to_cart_bool = false
    private var insert_order_bool = false
    private var shipping_method_bool = false
    private var load_cart_bool = false
    private var apply_promo_bool = false
    private var sub_order_type_bool = false
    private var track_order_bool = false

    private var current_date_time = ""


    /**
     * Flags are checked in this order and only the first one set starts its call, so with several
     * set, the later calls wait for another serviceCall.
     */
    fun serviceCall(){
        if (add_to_cart_bool){
        // Offline means NetworkUtil returned the text "Not connected to Internet"; any other
        // status runs the call. Offline, a toast is shown and nothing is retried.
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
     * Always returns "{}", since nothing is put into the object.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        val json = mainObj.toString()
        return json
    }


    // Declare variables for DatePickerDialog
    private var mDay = 0
    private var mMonth = 0
    private var mYear = 0

    // AM/PM marker of the selected time
    private var format: String? = null

    // Store the selected time in this variable
    private var selectedTime: String? = null

    private var exp_date = ""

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


        // The date can be picked from today up to one year ahead.
        datePickerDialog.setMinDate(Calendar.getInstance())
        val max = Calendar.getInstance()
        max.add(Calendar.YEAR, 1)
        datePickerDialog.maxDate = max
        datePickerDialog.setOnCancelListener { }
        datePickerDialog.show(supportFragmentManager, "DatePickerDialog") //Show Dialog

    }

    private fun timepicker() {
        val c: Calendar = Calendar.getInstance()
        val tpd = TimePickerDialog.newInstance(
            { view, hourOfDay, minute, second ->
                var hourOfDay: Int = hourOfDay
                // Converts 24-hour time to 12-hour with a marker: 0 becomes 12 AM, 12 stays 12 PM,
                // 13 to 23 lose 12 and are PM. For example, 18:05 shows as "06:05 PM".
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
                // The label shows exp_date on the first line and the picked time on the second.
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
            // selectedTime holds the previous pick at this point, so the minimum comes from the
            // last chosen time and not from this dialog's result.
            selected_time = selected_date_format.parse(selectedTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Sending the time through "HH:mm" drops the seconds, so the minimum second is always 0.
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
            // With lenient parsing, hour 23 under "hh ... a" reads as 23:00, so the maximum is
            // 23:00:00.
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
        // Both limits are hour, minute and second values for the 12-hour dialog set up above with
        // false.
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
     * current_date_time must match one of the two formats, with or without milliseconds, or the
     * later steps have no start time.
     */
    fun generateFnBEstimatedTime() {
        // The wallet amount is recalculated first so it is current when the estimate is shown.
        if (IncludeWallet == 1) {
            walletamountCal()
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val dateFormat1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        var current_time: Date? = null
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

        // Minutes part of the difference, leaving out whole days and hours
        val diff = calendar1.time!!.time - current_time!!.time
        val day_ms = 86400000L
        // Only the minutes left after removing whole days and hours count. A 45-minute estimate
        // gives 45, while 75 minutes gives 15.
        val diff_without_days = diff - day_ms * (diff / day_ms)
        val hour_ms = 3600000L
        val diff_mins = (diff_without_days - hour_ms * (diff_without_days / hour_ms)) / 60000
        // If that remainder is 30 or less, the start moves by a flat 30 minutes instead. So a
        // 75-minute estimate shows a start 30 minutes out, while 45 minutes shows 45.
        if (diff_mins > 30L) {
            calendar.add(Calendar.SECOND, est_secs.roundToInt())
        } else {
            calendar.add(Calendar.SECOND, 1800)
        }

        // The end of the window is the start plus the slot length. With a 30-minute slot, the
        // label reads like "10:15 AM to 10:45 AM" under the date.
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

    fun ShippingEstTime(ship_est_time: String, ShippingSlots: ArrayList<ShippingMethodList.ShippingSlotsEntity>) {
        try {
            if (IncludeWallet == 1) {
                walletamountCal()
            }
            // The estimate string may come with or without milliseconds. The second format is
            // tried only when the first one fails.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
            val dateFormat1 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
            val dateFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            // The weekday name is in English because of Locale.US, for example "Monday", and
            // EstimatedDateTime receives it together with the date.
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
            // If neither format matched, date is null and formatting throws here. The outer catch
            // then ends the method without touching the label or the slots.
            str_est_datetime = dateFormat1.format(date)
            txt_est_time.setText("" + dateFormat1.format(date))
            Log.i("TAG", "ship_est_time: $ship_est_time")
            Log.i("TAG", "onReceive: " + ShippingSlots.size)
            EstimatedDateTime(ShippingSlots, weekFormat.format(date), date)
        } catch (e: Exception) {
        }
    }

}
