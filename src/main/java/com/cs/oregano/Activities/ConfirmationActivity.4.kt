package com.cs.oregano.Activities

import android.app.ProgressDialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

// This file is an excerpt of ConfirmationActivity. It covers the stored order, shipping and
// address state and the related views, exposed as properties.
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
    CheckoutIdRequestListener, PaymentStatusRequestListener, AddToCartPos, EstimateDateTimeSlot, InsertCarDetailsListener {
    /**
     * Starts empty rather than null, so an unset GUID reads as an empty string.
     */
    var orderGUID: String = ""
    /**
     * Address parts stay null until assigned, so readers must handle a missing value.
     */
    var City: String? = null
    var Street1: String? = null
    var State: String? = null
    var PostCode: String? = null
    var Country: String? = null
    /**
     * Both layouts are lateinit, so reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shipping_method_layout: LinearLayout
    lateinit var shipping_img_layout: LinearLayout

    /**
     * These text views are lateinit too and throw the same way if read before assignment.
     */
    lateinit var car_change_layout: TextView
    lateinit var shipping_method_message: TextView
    var Str_tableNo:String=""
    var order_type_Id:Int = 0
    /**
     * Null until a progress dialog is assigned.
     */
    var dialog1: ProgressDialog?=null
    var str_shippingtext=""
    var shipping_message=""
    // Assigned when the activity is constructed
    protected val checkoutLauncher: ActivityResultLauncher<CheckoutSettings>
    var merchantId: String
}
