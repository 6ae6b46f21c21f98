package com.cs.oregano.Activities

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.WindowManager
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.InsertOrderList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.Models.TimeSlotList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call

class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener,
    PaymentStatusRequestListener,
    AddToCartPos, EstimateDateTimeSlot, InsertCarDetailsListener {

    /**
     * Used as the dialog builders' context in every task below, so it must be assigned before any
     * of them execute.
     */
    lateinit var context: Context

    /**
     * These fields are static: they outlive any single activity instance and keep their values
     * between visits unless reassigned.
     */
    companion object {
        var isSubscription: Boolean = false
        var preferredDay: String = "any"
        /**
         * frequencyid, sub_order_type_id and carId start at -1, while most other numeric fields
         * start at 0.
         */
        var frequencyid: Int = -1
        var sub_order_type_id: Int = -1

        var promo_boolean: Boolean = false

        var payment_status_orderid: Int = 0

        var IncludeWallet: Int = 0
        var isRemoveWallet: Boolean = true

        var shipping_name: String = ""
        var timeSlot_id: Int = 0
        var shipping_cost_id: Int = 0
        var TableNumber: Int = 0
        var shipping_id: Int = 0
        var futureDay: Int = 0
        var tax: Double = 0.0
        var vat_chargers: Double = 0.0
        var net_total_amount: Double = 0.0
        var shipping_cost: Double = 0.0
        var shipping_time: String? = null
        var shipping_time_slot_minutes: Int = 0
        var shipping_max_delivery_hours: Int = 0
        var shipping_max_driver_mins: Int = 0
        var net_amount: Double = 0.0
        var shippingSlot: ArrayList<ShippingMethodList.ShippingSlotsEntity>? = ArrayList()
        var timeSlot: String = ""
        var estimateDate: String = ""
        var str_est_datetime: String = ""
        var str_datetime: String = ""
        var str_slot = ArrayList<String>()

        var timeslot = ArrayList<TimeSlotList>()
        var shiftBusinessDate: String = ""
        var off_day: String = ""
        var payment_est: String = ""

        var carId: Int = -1
        var carJson: String = ""

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var wallet_amount_check : CheckBox
    }

    /**
     * Output is never used: doInBackground only enqueues the call and returns null, so the
     * response reaches ApplyPromoCallback after this task has already finished.
     */
    inner class ApplyPromoApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // onPreExecute runs on the main thread before doInBackground, so inputStr is always
            // set by the time the !! in doInBackground reads it.
            inputStr = prepareApplyPromoJson()
            // Needs the lateinit context to be assigned before any task runs, or this throws
            // UninitializedPropertyAccessException.
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(
                if (LanguagePreferences(this@ConfirmationActivity).Language().equals("En"))
                    R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder.setView(dialogView)
            // Back press and outside taps cannot close the spinner, so it stays until code
            // dismisses it.
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            customDialog!!.show()
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copies the window's current attributes first, so only width and height below are
            // overridden.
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
            val gConfirmation: Call<LogoutList>? = apii.getApplyPromo(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            // The callback receives this task as well as the activity, so it can reach
            // customDialog after the response.
            gConfirmation!!.enqueue(ApplyPromoCallback(this@ConfirmationActivity, this))
            return null
        }

    }

    /**
     * Unlike the other tasks, this shows no progress dialog, and its callback is given only the
     * activity.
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
            // enqueue returns at once, so this background thread does no waiting; Retrofit runs
            // the request on its own executor.
            gAddToCart!!.enqueue(AddToCartCallback(this@ConfirmationActivity))
            return null
        }

    }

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
            // If showing fails with BadTokenException, the error is only logged and the window is
            // still sized below.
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
            // The task is passed along so the callback can reach the dialog created in
            // onPreExecute.
            gInsertOrder!!.enqueue(InsertOrderCallback(this@ConfirmationActivity, this))
            return null
        }

    }

    inner class getShippingMethodapi : AsyncTask<String, Int?, String?>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The JSON is built on the main thread here, before the background step reads it.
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

}
