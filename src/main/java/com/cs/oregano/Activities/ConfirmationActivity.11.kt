package com.cs.oregano.Activities

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ConfirmShippingMethodAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.PromotionList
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
import org.json.JSONException
import org.json.JSONObject

class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener, PaymentStatusRequestListener, AddToCartPos,
    EstimateDateTimeSlot, InsertCarDetailsListener {

    lateinit var context : Context

    var promotionList : ArrayList<PromotionList.DataEntity>?= ArrayList()

    var IncludeWalletBool: Boolean = false

    //Promo json data
    var promo_code = ""
    var promo_est = ""

    private var orderid = 0

    private var main_categoryid = 0
    private var categoryid = 0
    private var sub_categoryid = 0
    private var menu_itemid = 0
    private var size_id = 0
    private var Qty = 0


    private var suggestiveItems: ArrayList<AdditionalList.SuggestiveItems> = ArrayList()

    private var str_ed_note = ""
    /**
     * These fields are shared by every instance and outlive a single activity. Each lateinit view
     * must be assigned before it is read, or UninitializedPropertyAccessException is thrown.
     */
    companion object {
        lateinit var madapter_shipping: ConfirmShippingMethodAdapter
        lateinit var total_price: TextView


        lateinit var  txt_delivery_chargers:TextView
        lateinit var  delivery_chargers:TextView

        lateinit var mtxt_free_delivery: TextView

        lateinit var txt_coupon_discount : TextView

        var item_list: ArrayList<LoadCartList.ItemsEntity> = ArrayList()

        lateinit var txt_total_amount: TextView
        lateinit var txt_vat_per : TextView
        lateinit var txt_vat_changers : TextView

        lateinit var txt_net_amount : TextView

        lateinit var wallet_amount_check : CheckBox



        lateinit var  mtxt_qty : TextView

        var paymentMode = ""
        var transactionId = ""
        var total_amount_value = ""
        var Subscription_frequency: String = ""

        private var promo_boolean = false

        private var TableNumber = 0


        private var IncludeWallet = 0
        lateinit var confirm_btn1: TextView
        lateinit var confirm_layout1: LinearLayout

        private var shipping_id : Int = 0

        private var timeSlot_id = 0
        private var timeSlot = ""



        var confirmItemList: ArrayList<LoadCartList.CartItemsIds> = ArrayList()

        /**
         * -1 marks no sub order type and no car chosen, which carDetails checks.
         */
        private var sub_order_type_id = -1
        private var carId = -1
        private var carJson = ""

        private var isRemoveWallet : Boolean = true

        lateinit var shipping_list: RecyclerView

    }



    /**
     * Builds the apply-promo request from the current cart, promo code, estimate, slot and
     * shipping method. action and RequestBy are fixed at 2.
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


    override fun onRecommendAddToCart(
        suggestiveItems: ArrayList<LoadCartList.CrossItemsEntity>?,
        pos: Int
    ) {
        // suggestiveItems must be non-null and pos in range, or this throws. The size comes from
        // the first price entry, so an item without prices throws too.
        main_categoryid = suggestiveItems!![pos]!!.mainCategoryId
        categoryid  = suggestiveItems[pos]!!.categoryId
        sub_categoryid = suggestiveItems[pos]!!.subCategoryId

        Log.d("TAG", "sub_categoryid: $sub_categoryid")

        menu_itemid = suggestiveItems[pos]!!.id
        size_id = suggestiveItems[pos].prices!![0]!!.sizeId
        // A recommended item is always added as one unit with an empty note.
        Qty = 1
        str_ed_note = ""



        // Connectivity is judged by matching this exact message text, ignoring case.
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {

            AddToCartApi().execute()


        } else {
            // Only "En" (any case) picks the English message. Any other language value gets the
            // Arabic string.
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
    override fun onEstimateDate(str_date: String) {
        txt_est_time.text = "" + str_date


    }

    override fun onEstimateTimeSlot(str_timeSlot: String) {
        timeSlot = str_timeSlot
        txt_est_time_slot.visibility = View.VISIBLE

        // str_timeSlot must contain "to", or arrTime[1] throws IndexOutOfBoundsException. Only the
        // first two pieces are shown, so "10:00 to 11:00" gives "10:00 " and " 11:00".
        val arrTime = str_timeSlot.split("to")
        val fromTime = arrTime[0]
        val toTime = arrTime[1]

        if(LanguagePreferences(this).Language() == "En" ){
            txt_est_time_slot.text = "" + fromTime +getResources().getString(R.string.to) + toTime
        } else {
            txt_est_time_slot.text = "" + fromTime +getResources().getString(R.string.to) + toTime
        }

    }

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


    fun carDetails() {
        // carId of -1 means no car, and the section is hidden. Otherwise it is shown only for sub
        // order type 15, though the text fields are filled either way.
        if (carId != -1) {
            if (sub_order_type_id == 15) {
                car_details.visibility = View.VISIBLE
            } else {
                car_details.visibility = View.GONE
            }

                // carJson must be a JSON object with all five keys. JSONObject and getString throw
                // JSONException otherwise, and nothing here catches it.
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
     * The order id is read from preferences, not from orderid.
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


    override fun onResume() {
        super.onResume()

        // A non-empty resourcePath keeps isRemoveWallet false and skips the whole setup block
        // below, so payment prefs, promotions, shipping methods and the grid layout are left as
        // they were.
        if(Constants.resourcePath != null && Constants.resourcePath !="") {
            isRemoveWallet = false
        }

        if(Constants.resourcePath == null || Constants.resourcePath == "") {

            // Stored payment preference data is cleared on each resume that takes this branch.
            LanguagePreferences(this).clearPaymentPrefData()

            // Constants.promotionList must be non-null here or the !! throws. A non-empty list is
            // used as is. An empty one is kept only once, when promo_boolean is set, and that flag
            // is reset. Otherwise promotionList becomes null.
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
                getShippingMethodapi().execute()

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
            // Two columns when a table number is set, three otherwise.
            if (TableNumber != 0) {
                val manager = GridLayoutManager(this, 2)
                sub_order_type.layoutManager = manager
            } else {
                val manager = GridLayoutManager(this, 3)
                sub_order_type.layoutManager = manager
            }

        }


        // IncludeWallet of 1 sets the flag but leaves the checkbox unchecked.
        if(IncludeWallet == 1) {
            IncludeWalletBool = true
            wallet_amount_check.isChecked = false
        }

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

}
