package com.cs.oregano.Activities

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.SubOrderTypeAdapter
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.Models.ShippingMethodList
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.ArrayList
import java.util.Date

/**
 * These suppressions apply to the whole class, so new code added here will not show those warnings
 * either.
 */
@Suppress("NAME_SHADOWING", "IMPLICIT_CAST_TO_ANY", "IMPLICIT_CAST_TO_ANY", "IMPLICIT_CAST_TO_ANY", "DEPRECATION", "PrivatePropertyName", "IMPLICIT_CAST_TO_ANY")
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener, PaymentStatusRequestListener,
    AddToCartPos, EstimateDateTimeSlot, InsertCarDetailsListener {

    /**
     * Other classes can read orderGUID, but only this class can change it.
     */
    var orderGUID = ""
        private set
    var Qty: Int = 0
    var current_date_time = ""
    var sub_ordertypebool: Boolean = false
    var order_type: Int = 0
    var sub_categoryid: Int = 0
    var main_categoryid: Int = 0
    var menu_itemid: Int = 0
    var categoryid: Int = 0
    var store_id: Int = 0
    var size_id: Int = 0
    var cut_off_preperation_time = 0.0
    var IncludeWalletBool = false
    var wallet_amt: Double = 0.0
    var wallet_amt1: Double = 0.0
    /**
     * Every lateinit property throws UninitializedPropertyAccessException if read before it is
     * assigned, so assign it before first use.
     */
    lateinit var mSubOrderTypeAdapter: SubOrderTypeAdapter
    var new_expected_time: Date? = null
    var cart_pos: Int = 0
    var address_btn_boolean: Boolean = false
    /**
     * These lists start empty but are typed nullable, so readers still need a null check.
     */
    var suggestiveItems: ArrayList<AdditionalList.SuggestiveItems>? = ArrayList<AdditionalList.SuggestiveItems>()
    var shippingMethods: ArrayList<ShippingMethodList.DataEntity>? = ArrayList<ShippingMethodList.DataEntity>()
    var paymentMethod_list: ArrayList<LoadCartList.PaymentEntity>? = ArrayList<LoadCartList.PaymentEntity>()
    lateinit var store_list: ArrayList<LoadCartList.StoresEntity>
    var promotionList: ArrayList<PromotionList.DataEntity>? = ArrayList<PromotionList.DataEntity>()
    /**
     * These dates stay null until a time has been chosen or calculated.
     */
    var selected_expected_time:Date? = null
    lateinit var confirm_address_layout:RelativeLayout
    lateinit var select_address_layout:RelativeLayout
    var travel_time:Boolean =true
    var est_time:Date? = null
    lateinit var gps:GPSTracker
    lateinit var currentrunnable:Runnable
    lateinit var runnable: Runnable
    lateinit var currentHandler: Handler
    lateinit var mainHandler:Handler
    var trafficMins:Int = 0
    var currentTimeMin:Int = 0
    var str_ed_note:String=""
    var promotion_load:Boolean = true
    /**
     * These hold 0 until a date is stored in them.
     */
    var mendYear = 0
    var mendMonth = 0
    var mendDay = 0
    var preperation_time =0.0

    /**
     * The setters below must run before any of these listeners is called, or the read throws.
     */
    lateinit var listener:AddToCartPos
    lateinit var listener_estTime:AddToCartPos
    lateinit var listener_insertCarDetails: InsertCarDetailsListener

    /**
     * Implementers receive the clicked item's position together with an action or note string.
     */
    interface clickListener{
        fun OnItemClick(position: Int, action: String)
        fun AddressOnItemClick(position: Int, note: String)
    }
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

    lateinit var img_payment_arrow:ImageView
    lateinit var car_details: LinearLayout

    lateinit var car_no:TextView
    lateinit var car_brand:TextView
    lateinit var car_color:TextView

    lateinit var promo_edit_layout: RelativeLayout
    lateinit var comment_chars: TextView
    lateinit var coupon_discount_layout: RelativeLayout
    lateinit var delivery_layout: RelativeLayout
    lateinit var promo_arrow: ImageView
    lateinit var sub_order_type: RecyclerView
    lateinit var net_amount_view : View
    lateinit var bottom_view : View
    lateinit var img_bill_arrow : ImageView
    lateinit var back_btn: ImageView
    lateinit var net_amount_layout: RelativeLayout
}
