/*
 * Turns one track-order response into the whole state of the tracking screen, and handles each way
 * the request can end. onResponse runs a fixed sequence: header toggles and ratings, the item list
 * adapter, sub-order and car details, fields copied onto the activity, the price breakdown, the
 * scheduled time, the order-type block, a status timeline chosen by the exact number of tracking
 * entries, and the per-status description texts. Later steps read visibility that earlier steps
 * wrote in the same call: the timeline tests ontheway_layout_track, which the order-type step sets
 * from orderTypeEn just before it, so that step has to stay ahead of the timeline. A false status,
 * an HTTP error code and a transport failure each switch to the empty state, with a dialog, a
 * token refresh on 403, a logout on 401, or a toast. The three top-level functions take the parsed
 * response and the activity and start external activities from the store coordinates or the
 * tracking state.
 */
package com.cs.oregano.Activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.cs.oregano.Adapters.TrackOrderListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that fills TrackOrderActivity from a track-order response, reading only the
 * first element of data. Besides setting views, it writes fields on the activity (rating, totals,
 * phone numbers, coordinates, order type) that click handlers and other code read later. Retrofit
 * on Android delivers callbacks on the main thread by default, which lets this code set views
 * directly.
 *
 * It also does the failure handling. The navigation and tracking click handlers built from the
 * response are the file-private functions after the class.
 */
class TrackOrderCallback(private val trackOrderActivity: TrackOrderActivity) : Callback<TrackOrderList> {

    /**
     * Runs once for each HTTP exchange that returned a response. The success branch, the
     * false-status branch and the error-code branch all fall through to the swipe_refresh reset at
     * the end, so the refresh indicator stops whichever of them ran.
     */
    override fun onResponse(call: Call<TrackOrderList>, response: Response<TrackOrderList>) {
        Log.d("TAG", "getTrackOrder: " + response)
        // isSuccessful is true only for HTTP codes 200 to 299. Any other code, including 403 and
        // 401, skips all of the parsing and goes to the status-code branch at the bottom of the
        // method.
        if (response.isSuccessful) {
            // For a successful exchange, body() holds the TrackOrderList that the converter parsed
            // from the response.
            val list = response.body()
            // Only a status of exactly true fills the screen. False and null both take the else
            // branch, which shows the server's own message in a dialog.
            if (list!!.status == true) {
                // Any exception thrown in the steps below is caught at the bottom, printed, and
                // turns the screen to the empty state with a message. This covers a null reached
                // through !!, an index past the end of a list,
                // or formatting a null Date. Views updated before the throw keep their new values,
                // and everything after it is skipped for this response. The order of these steps
                // therefore decides how much of the screen is filled when a field is absent.
                try {
                    // Content is shown and the empty layout hidden before any field is read. If a
                    // later step throws, the catch block reverses these three writes.
                    trackOrderActivity.nestedScrollView.visibility = View.VISIBLE
                    trackOrderActivity.img_star.visibility = View.VISIBLE
                    trackOrderActivity.no_record_found_layout.visibility = View.GONE

                    // A null isSubscription is not equal to true, so it is handled like a regular
                    // order and the reorder row is shown.
                    if (list.data!![0].isSubscription == true) {
                        trackOrderActivity.reorder_layout.visibility = View.GONE
                    } else {
                        trackOrderActivity.reorder_layout.visibility = View.VISIBLE
                    }
                    // Whether the frequency row is shown depends on the English name alone. When
                    // that name is non-empty, a language setting other than En still shows
                    // frequencyNameAr, whatever that holds.
                    if (list.data!![0].frequencyNameEn != "") {
                        trackOrderActivity.subscription_freq_layout.visibility = View.VISIBLE
                        // Language() must equal exactly "En" to pick English. Any other value,
                        // including "en" in lower case, picks the Arabic text here and in every
                        // other == "En" check in the try block.
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.subscribe_frequency.text =
                                "" + list.data!![0].frequencyNameEn
                        } else {
                            trackOrderActivity.subscribe_frequency.text =
                                "" + list.data!![0].frequencyNameAr
                        }
                    } else {
                        trackOrderActivity.subscription_freq_layout.visibility = View.GONE
                    }

                    // favorite!! throws on a null flag. That happens before any rating field is
                    // stored, so the catch then shows the empty state with only the header toggles
                    // above applied.
                    trackOrderActivity.favourite = list.data!![0].favorite!!
                    // The whole data list is stored on the activity, not only element 0, which is
                    // the only element this method reads.
                    trackOrderActivity.trackOrderList = list.data
                    // value1 carries the first order rating's value, or -1 when the rating list is
                    // null or empty. Example: a list holding one rating with value 4 gives value1
                    // = 4; an empty list gives -1. A null value inside the first rating throws at
                    // value!!.
                    if (list.data!![0].orderRating != null) {
                        if (list.data!![0].orderRating!!.size != 0) {
                            trackOrderActivity.value1 = list.data!![0].orderRating!![0]!!.value!!
                        } else {
                            trackOrderActivity.value1 = -1
                        }
                    } else {
                        trackOrderActivity.value1 = -1
                    }


                    // contact_person is overwritten only when at least one delivery address
                    // exists. With a null or empty list it keeps whatever it held before this
                    // response.
                    if (list.data!![0].deliveryAddress != null && list.data!![0].deliveryAddress!!.size != 0) {
                        trackOrderActivity.contact_person =
                            list.data!![0].deliveryAddress!![0].contactPerson!!
                    }

                    // orderTypeEn!! throws on a null order type. Otherwise only the exact text
                    // Delivery shows the driver rating row, and every other type hides it.
                    if (list.data!![0].orderTypeEn!! == "Delivery") {
                        trackOrderActivity.driver_rating_layout1.visibility = View.VISIBLE
                    } else {
                        trackOrderActivity.driver_rating_layout1.visibility = View.GONE
                    }

                    // The order rating has three outcomes. An empty list shows the rate prompt. A
                    // first value of 0 matches no branch, so rating_order keeps its current text
                    // and drawable. Any other value shows the rated text and a star drawable.
                    if (list.data!![0].orderRating!!.size != 0) {
                        if (list.data!![0].orderRating!![0]!!.value != 0) {
                            if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                // English puts the star in the right slot of
                                // setCompoundDrawablesWithIntrinsicBounds(left, top, right,
                                // bottom). Example: a value of 3 gives the rated_order text, a
                                // space and 3, with item_rate3 on the right.
                                trackOrderActivity.rating_order.text =
                                    trackOrderActivity.resources.getString(R.string.rated_order) + " " + list.data!![0].orderRating!![0]!!.value
                                // Values 1 to 5 map to item_rate1 to item_rate5. Any other
                                // non-zero value, such as 6 or -1, gets unselected_rate, while the
                                // text still shows that raw number.
                                when (list.data!![0].orderRating!![0]!!.value) {
                                    1 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate1,
                                            0
                                        )
                                    }
                                    2 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate2,
                                            0
                                        )
                                    }
                                    3 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate3,
                                            0
                                        )
                                    }
                                    4 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate4,
                                            0
                                        )
                                    }
                                    5 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate5,
                                            0
                                        )
                                    }
                                    else ->

                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.unselected_rate,
                                            0
                                        )
                                }
                            } else {
                                // The Arabic branch builds the same text with the rated_order_ar
                                // prefix and passes the drawable as the first (left) argument, so
                                // the star sits at the opposite end from the English layout.
                                trackOrderActivity.rating_order.text =
                                    trackOrderActivity.resources.getString(R.string.rated_order_ar) + " " + list.data!![0].orderRating!![0]!!.value
                                // The 1 to 5 mapping is the same as in the English branch, with
                                // unselected_rate for any other non-zero value.
                                when (list.data!![0].orderRating!![0]!!.value) {
                                    1 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate1,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    2 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate2,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    3 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate3,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    4 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate4,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    5 -> {
                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate5,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    else ->

                                        trackOrderActivity.rating_order.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.unselected_rate,
                                            0,
                                            0,
                                            0
                                        )
                                }
                            }
                        }
                    } else {
                        // With no order ratings the label becomes the rate_order prompt. The
                        // compound drawable is not touched here, so a star set by an earlier
                        // response stays on the view.
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.rating_order.text =
                                "" + trackOrderActivity.resources.getString(R.string.rate_order)
                        } else {
                            trackOrderActivity.rating_order.text =
                                "" + trackOrderActivity.resources.getString(R.string.rate_order_ar)
                        }
                    }

                    // The driver rating follows the same three outcomes as the order rating but
                    // reads driverRating!!, so a null list throws into the catch. The text is
                    // filled even when the driver row was hidden above for non-delivery orders.
                    if (list.data!![0].driverRating!!.size != 0) {
                        if (list.data!![0].driverRating!![0]!!.value != 0) {
                            if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                // English puts the star in the right slot. Example: a value of 5
                                // gives the driver_rate text, a space and 5, with item_rate5 on
                                // the right.
                                trackOrderActivity.driver_rating1.text =
                                    trackOrderActivity.resources.getString(R.string.driver_rate) + " " + list.data!![0].driverRating!![0]!!.value
                                // Values outside 1 to 5 fall to unselected_rate here as well.
                                when (list.data!![0].driverRating!![0]!!.value) {
                                    1 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate1,
                                            0
                                        )
                                    }
                                    2 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate2,
                                            0
                                        )
                                    }
                                    3 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate3,
                                            0
                                        )
                                    }
                                    4 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate4,
                                            0
                                        )
                                    }
                                    5 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.item_rate5,
                                            0
                                        )
                                    }
                                    else ->

                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            R.drawable.unselected_rate,
                                            0
                                        )
                                }
                            } else {
                                // The Arabic branch uses the driver_rate_ar prefix and puts the
                                // drawable in the left slot, the first argument.
                                trackOrderActivity.driver_rating1.text =
                                    trackOrderActivity.resources.getString(R.string.driver_rate_ar) + " " + list.data!![0].driverRating!![0]!!.value
                                // The 1 to 5 mapping is the same as in the English driver branch.
                                when (list.data!![0].driverRating!![0]!!.value) {
                                    1 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate1,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    2 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate2,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    3 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate3,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    4 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate4,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    5 -> {
                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate5,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    else ->

                                        trackOrderActivity.driver_rating1.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.unselected_rate,
                                            0,
                                            0,
                                            0
                                        )
                                }
                            }
                        }
                    } else {
                        // An empty driver rating list shows the driver_rating prompt and leaves
                        // any earlier drawable on the view.
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.driver_rating1.text =
                                "" + trackOrderActivity.resources.getString(R.string.driver_rating)
                        } else {
                            trackOrderActivity.driver_rating1.text =
                                "" + trackOrderActivity.resources.getString(R.string.driver_rating_ar)
                        }
                    }
                    // A new layout manager and a new adapter are built on every response, so a
                    // refresh replaces the item list instead of adding to it.
                    val layoutManager = LinearLayoutManager(trackOrderActivity.context)
                    trackOrderActivity.order_details_list.layoutManager = layoutManager

                    // The adapter gets the consumed points, the order id as text, the items, both
                    // status names and the activity. orderStatusEn!! and orderStatusAr!! are
                    // evaluated before the assignment, so a null status throws with the new layout
                    // manager in place but the previous adapter still attached.
                    trackOrderActivity.orderDetailsListAdapter = TrackOrderListAdapter(
                        trackOrderActivity.context,
                        list.data!![0].consumedPoints,
                        list.data!![0].orderId.toString(),
                        list.data!![0].items,
                        list.data!![0].orderStatusEn!!,
                        list.data!![0].orderStatusAr!!,
                        trackOrderActivity
                    )
                    trackOrderActivity.order_details_list.adapter =
                        trackOrderActivity.orderDetailsListAdapter

                    // An empty English sub-order name hides the sub-order row and also skips the
                    // table and car handling. Both of those checks sit inside this else branch, so
                    // they run only when the name is non-empty.
                    if (list.data!![0].subOrderNameEn == "") {
                        trackOrderActivity.sub_order_type_layout.visibility = View.GONE
                    } else {
                        trackOrderActivity.sub_order_type_layout.visibility = View.VISIBLE
                        // The language picks between the English and Arabic sub-order names. The
                        // check that decides visibility above looks at the English name alone.
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.txt_sub_order_type.text =
                                "" + list.data!![0].subOrderNameEn
                        } else {
                            trackOrderActivity.txt_sub_order_type.text =
                                "" + list.data!![0].subOrderNameAr
                        }

                    // Sub-order type 17 shows the table row and sub_order_view, and any other type
                    // hides both. The car check below writes sub_order_view again and the later
                    // write wins: type 17 with an empty carJson ends with the table row visible
                    // and sub_order_view hidden.
                    if (list.data!![0].subOrderTypeId == 17) {
                        trackOrderActivity.sub_order_view.visibility = View.VISIBLE

                        trackOrderActivity.tableno_layout.visibility = View.VISIBLE
                        trackOrderActivity.txt_table_no.text=""+list.data!![0].tableNo
                    } else {
                        trackOrderActivity.tableno_layout.visibility = View.GONE
                        trackOrderActivity.sub_order_view.visibility = View.GONE
                    }
                    // carJson is compared only with the empty string. A non-empty value shows the
                    // car layout before parsing, so if parsing fails the layout stays visible with
                    // the texts it already had.
                    if (list.data!![0].carJson == "") {
                        trackOrderActivity.car_details_layout.visibility = View.GONE
                        trackOrderActivity.sub_order_view.visibility = View.GONE
                       }else{
                        trackOrderActivity.car_details_layout.visibility = View.VISIBLE
                        trackOrderActivity.sub_order_view.visibility = View.VISIBLE

                        // All five keys are read with getString before any view is set, and
                        // getString throws when a key is missing. One absent key, such as
                        // CarColorAr, therefore leaves all three car text views unchanged. This
                        // inner catch stops that failure from reaching the outer handler and
                        // emptying the screen.
                        try {
                            val obj1 = JSONObject(list.data!![0].carJson)
                            var CarVehicleNo = obj1.getString("CarVehicleNo")
                            var CarBrandEn = obj1.getString("CarBrandEn")
                            var CarBrandAr = obj1.getString("CarBrandAr")
                            var CarColorEn=obj1.getString("CarColorEn")
                            var CarColorAr=obj1.getString("CarColorAr")

                            // The vehicle number has no language variant. Brand and colour pick
                            // the En or Ar key below.
                            trackOrderActivity.txt_vehicle_no.text=""+CarVehicleNo

                            // This check uses equals("En"), which for strings gives the same
                            // result as the == comparisons elsewhere in the try block.
                            if (LanguagePreferences(trackOrderActivity).Language().equals("En")){
                                trackOrderActivity.txt_car_brand.text=""+CarBrandEn
                                trackOrderActivity.txt_car_color.text=""+CarColorEn
                            }else{
                              trackOrderActivity.txt_car_brand.text=""+CarBrandAr
                                trackOrderActivity.txt_car_color.text=""+CarColorAr
                            }
                            Log.i("TAG", "onResponse: $obj1")
                        }catch (e:Exception){

                        }

                    }
                    }

                    // From here the order's identity, totals and contact values are copied onto
                    // activity fields. Each !! throws on null and jumps to the catch, which leaves
                    // the fields before it updated and the ones after it at their previous values.
                    trackOrderActivity.ExpectedTime =
                        list.data!![0].expecttedDateTime!!
                    trackOrderActivity.orderNumber = list.data!![0].invoiceNo!!
                    trackOrderActivity.orderType = list.data!![0].orderTypeEn!!
                    trackOrderActivity.paymentMode = list.data!![0].paymentTypeEn!!
                    // totalPrice keeps netTotal as raw text passed through convertToLatinDigits.
                    // It is not the formatted SAR string that is put into txt_net_amount further
                    // down.
                    trackOrderActivity.totalPrice =
                        Constants.convertToLatinDigits(list.data!![0].netTotal.toString())!!
                    // totalQty is cartItemsQuantity converted with toString, with no digit
                    // conversion or formatting.
                    trackOrderActivity.totalQty =
                        list.data!![0].cartItemsQuantity.toString()
                    // call_no and both brand names come from the first store entry. An empty store
                    // list throws an index error into the catch.
                    trackOrderActivity.call_no =
                        list.data!![0].store!![0].phoneNumber!!
                    // ordertype holds orderTypeId, a string compared later with "3" and "1". It is
                    // a separate field from orderType, which holds the English type name.
                    trackOrderActivity.ordertype = list.data!![0].orderTypeId!!
                    trackOrderActivity.brand_name = list.data!![0].store!![0].storeNameEn!!
                    trackOrderActivity.brand_name_ar = list.data!![0].store!![0].storeNameAr!!
                    // Close, Cancel and Reject hide the store location row, and any other status
                    // shows it. The order-type block further down hides the row again for types
                    // other than 3 and 1, and that later write wins.
                    if (list.data!![0].orderStatusEn == "Close") {
                        trackOrderActivity.location_layout.visibility = View.GONE
                    } else if (list.data!![0].orderStatusEn == "Cancel") {

                        trackOrderActivity.location_layout.visibility = View.GONE

                    } else if (list.data!![0].orderStatusEn == "Reject") {

                        trackOrderActivity.location_layout.visibility = View.GONE
                    } else {
                        trackOrderActivity.location_layout.visibility = View.VISIBLE
                    }
                    // This first amount row is filled from itemPrice. The net total goes to
                    // txt_net_amount further down.
                    if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                        // English prefixes the literal SAR and a space. The value is formatted
                        // with decimalFormat and its digits are then converted to Latin.
                        trackOrderActivity.txt_total_amount.text = "SAR " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(list.data!![0].itemPrice!!.toDouble())
                        )
                    } else {
                        // Arabic uses the sar_ar resource as the currency prefix and the same
                        // formatted Latin-digit amount.
                        trackOrderActivity.txt_total_amount.text =
                            trackOrderActivity.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(list.data!![0].itemPrice!!.toDouble())
                            )
                    }
                    // sectionType 2 labels the charge as shipping. Every other section type,
                    // including null, uses the delivery label.
                    if (list.data!![0].sectionType == 2) {
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.delivery_chargers.text =
                                "" + trackOrderActivity.resources.getString(R.string.shipping_charges)
                        } else {
                            trackOrderActivity.delivery_chargers.text =
                                "" + trackOrderActivity.resources.getString(R.string.shipping_charges_ar)
                        }
                    } else {
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.delivery_chargers.text =
                                "" + trackOrderActivity.resources.getString(R.string.delivery_changes)
                        } else {
                            trackOrderActivity.delivery_chargers.text =
                                "" + trackOrderActivity.resources.getString(R.string.delivery_changes_ar)
                        }
                    }
                    // The charge is compared as formatted text, so any value whose Latin-digit
                    // form is exactly 0.00 shows the free label instead of an amount.
                    // deliveryCharge!! throws on null.
                    if (Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(list.data!![0].deliveryCharge!!.toDouble())
                        ) == "0.00"
                    ) {
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.txt_delivery_chargers.text =
                                "" + trackOrderActivity.resources.getString(R.string.free)
                        } else {
                            trackOrderActivity.txt_delivery_chargers.text =
                                "" + trackOrderActivity.resources.getString(R.string.free_ar)
                        }
                    } else {
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            // A non-zero charge is shown as SAR followed by the formatted value,
                            // with no sign.
                            trackOrderActivity.txt_delivery_chargers.text =
                                "SAR " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(
                                        list.data!![0].deliveryCharge!!.toDouble()
                                    )
                                )
                        } else {
                            trackOrderActivity.txt_delivery_chargers.text =
                                trackOrderActivity.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(list.data!![0].deliveryCharge!!.toDouble())
                                )
                        }
                    }
                    // The VAT percentage uses decimalFormat1, a separate formatter from the
                    // decimalFormat used for money amounts. The result is wrapped as the label, a
                    // space, then the number in brackets followed by a percent sign.
                    if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                        trackOrderActivity.txt_vat_per.text =
                            "" + trackOrderActivity.resources.getString(R.string.vat) + " (" +
                                    Constants.convertToLatinDigits(
                                        Constants.decimalFormat1.format(list.data!![0].vatPercentage!!.toDouble())
                                    ) + "%)"
                    } else {
                        trackOrderActivity.txt_vat_per.text =
                            "" + trackOrderActivity.resources.getString(R.string.vat_ar) + " (" +
                                    Constants.convertToLatinDigits(
                                        Constants.decimalFormat1.format(list.data!![0].vatPercentage!!.toDouble())
                                    ) + "%)"
                    }
                    // The VAT amount is always shown, with no special text for a zero value.
                    if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                        trackOrderActivity.txt_vat_changers.text =
                            "SAR " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(list.data!![0].vatCharges!!.toDouble())
                            )
                    } else {
                        trackOrderActivity.txt_vat_changers.text =
                            trackOrderActivity.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(list.data!![0].vatCharges!!.toDouble())
                            )
                    }
                    // A wallet of exactly 0.0 hides the row. Any other value shows it: a value
                    // that still formats to 0.00 is shown as a plain amount, and the rest are
                    // shown as a deduction, with a hyphen between SAR and the formatted number.
                    if (list.data!![0].wallet==0.0){
                        trackOrderActivity.wallet_layout.visibility=View.GONE
                    }else{
                        trackOrderActivity.wallet_layout.visibility=View.VISIBLE


                        if (Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(list.data!![0].wallet!!.toDouble())
                            ) == "0.00"
                        ) {
                            if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                // This is the formats-to-zero case, so no minus sign is added even
                                // though the row is visible.
                                trackOrderActivity.txt_wallet.text =
                                    "SAR " + Constants.convertToLatinDigits(
                                        Constants.decimalFormat.format(list.data!![0].wallet!!.toDouble())
                                    )
                            } else {
                                trackOrderActivity.txt_wallet.text =
                                    trackOrderActivity.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                        Constants.decimalFormat.format(list.data!![0].wallet!!.toDouble())
                                    )
                            }
                        } else {
                            if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                // In the deduction form the hyphen goes between the currency text
                                // and the number, giving SAR, a hyphen, then the amount.
                                trackOrderActivity.txt_wallet.text =
                                    "SAR - " + Constants.convertToLatinDigits(
                                        Constants.decimalFormat.format(list.data!![0].wallet!!.toDouble())
                                    )
                            } else {
                                trackOrderActivity.txt_wallet.text =
                                    trackOrderActivity.resources.getString(R.string.sar_ar) + " - " + Constants.convertToLatinDigits(
                                        Constants.decimalFormat.format(list.data!![0].wallet!!.toDouble())
                                    )
                            }
                        }

                    }

                    // Subscriptions label the discount row as a plain discount. Other orders label
                    // it a reward discount only when points were consumed, and hide the row when
                    // consumedPoints is 0. Nothing in this method shows the row again once it is
                    // hidden.
                    if (list.data!![0].isSubscription == true) {
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.coupon_discount.text =
                                "" + trackOrderActivity.resources.getString(R.string.discount)
                        } else {
                            trackOrderActivity.coupon_discount.text =
                                "" + trackOrderActivity.resources.getString(R.string.discount_ar)
                        }
                    } else {
                        if (list.data!![0].consumedPoints != 0) {
                            if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                trackOrderActivity.coupon_discount.text =
                                    "" + trackOrderActivity.resources.getString(R.string.reward_discount)
                            } else {
                                trackOrderActivity.coupon_discount.text =
                                    "" + trackOrderActivity.resources.getString(R.string.reward_discount_ar)
                            }
                        } else {
                            trackOrderActivity.coupon_discount_layout.visibility = View.GONE
                        }
                    }
                    // A discount that formats to 0.00 is shown as a plain amount. Anything else
                    // gets a hyphen between the currency and the value. discount!! throws on null
                    // even when the row was hidden just above.
                    if (Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(list.data!![0].discount!!.toDouble())
                        ) == "0.00"
                    ) {
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.txt_coupon_discount.text =
                                "SAR " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(list.data!![0].discount!!.toDouble())
                                )
                        } else {
                            trackOrderActivity.txt_coupon_discount.text =
                                trackOrderActivity.resources.getString(R.string.sar_ar) + " " +
                                        Constants.convertToLatinDigits(
                                            Constants.decimalFormat.format(
                                                list.data!![0].discount!!.toDouble()
                                            )
                                        )
                        }
                    } else {
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.txt_coupon_discount.text =
                                "SAR - " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(list.data!![0].discount!!.toDouble())
                                )
                        } else {
                            trackOrderActivity.txt_coupon_discount.text =
                                trackOrderActivity.resources.getString(R.string.sar_ar) + " - " +
                                        Constants.convertToLatinDigits(
                                            Constants.decimalFormat.format(list.data!![0].discount!!.toDouble())
                                        )
                        }
                    }
                    // The invoice number is shown as received. The same value was stored in
                    // orderNumber above.
                    trackOrderActivity.invoice_no.text = "" + list.data!![0].invoiceNo
                    if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                        // The net total is shown with the same currency rules as the other
                        // amounts. The log line prints the unformatted value.
                        trackOrderActivity.txt_net_amount.text = "SAR " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(list.data!![0].netTotal!!.toDouble())
                        )
                        Log.d("TAG", "netTotal: " + list.data!![0].netTotal!!)
                    } else {
                        trackOrderActivity.txt_net_amount.text =
                            trackOrderActivity.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(list.data!![0].netTotal!!.toDouble())
                            )
                    }
                    // Sums flatDiscount over all items. Example: two items with 2.5 and 1.5 give
                    // 4.0, shown in English as You saved SAR, the formatted 4.0, then on this
                    // order. A null items list or a null item throws into the catch.
                    var flat_dic_amount = 0.0;
                    for (i in list.data!![0].items!!.indices) {
                        flat_dic_amount += list.data!![0].items!![i]!!.flatDiscount;
                    }
                    // A total of exactly 0.0, which includes an order with no items, hides the
                    // savings line. Nothing here makes the line visible again on a later response.
                    if (flat_dic_amount != 0.0) {
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.flat_dic.text =
                                "You saved SAR " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(flat_dic_amount)
                                ) + " on this order. "
                        } else {
                            // The Arabic sentence is built from literal text in this method, not
                            // from a string resource.
                            trackOrderActivity.flat_dic.text =
                                "وفرت " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(flat_dic_amount)
                                ) + " على هذا الطلب. "
                        }
                    } else {
                        trackOrderActivity.flat_dic.visibility = View.GONE
                    }

                    // Partners 3, 4 and 5 take call_driver from galaxyDriverDetails, which must
                    // then be non-null or the !! throws. For other partners call_driver keeps its
                    // previous value.
                    if (list.data!![0].partnerId == 3 || list.data!![0].partnerId == 4 || list.data!![0].partnerId == 5) {
                        trackOrderActivity.call_driver =
                            list.data!![0].galaxyDriverDetails!!.contact

                    }
                    if (list.data!![0].partnerId == 3) {
                        trackOrderActivity.call_driver =
                            list.data!![0].galaxyDriverDetails!!.contact

                    } else if (list.data!![0].partnerId == 4) {
                        trackOrderActivity.call_driver =
                            list.data!![0].galaxyDriverDetails!!.contact

                    }

                    // The first delivery address supplies DriverName, only when its contactPerson
                    // is non-null, and the coordinates that the map click handler below passes on
                    // as user_lat and user_long. A null lat or long throws into the catch.
                    if (list.data!![0].deliveryAddress != null && list.data!![0].deliveryAddress!!.size != 0) {
                        if (list.data!![0].deliveryAddress!![0].contactPerson != null) {
                            trackOrderActivity.DriverName =
                                list.data!![0].deliveryAddress!![0].contactPerson!!
                        }
                        trackOrderActivity.user_lat =
                            list.data!![0].deliveryAddress!![0].lat!!
                        trackOrderActivity.user_long =
                            list.data!![0].deliveryAddress!![0].long!!
                    }

                    // All four formats use Locale.US, so digits are Latin and the AM/PM markers
                    // are English in both languages. serverFormat has no zone field, so server
                    // times are read in the device's default time zone. Example: a server time of
                    // 14:05 is shown by timeTz as 02:05 PM.
                    val serverFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    val timeTemTime = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    val timeTz = SimpleDateFormat("hh:mm a", Locale.US)
                    // timeTzTime puts day and month after the clock time. Below it is used only
                    // for order type 4 in section type 2.
                    val timeTzTime =
                        SimpleDateFormat("hh:mm a dd/MM", Locale.US)
                    // fDate stays null when parsing fails. DateFormat.parse reads from the start
                    // of the string and ignores any trailing text, so a value with extra
                    // fractional seconds after the seconds field still parses.
                    var fDate: Date? = null
                    try {
                        fDate = serverFormat.parse(list.data!![0].expecttedDateTime)
                    } catch (ignored: Exception) {
                    }
                    // Subscriptions never offer cancellation. Other orders follow enableCancel,
                    // and enableCancel!! throws here when it is null.
                    if (list.data!![0].isSubscription == true) {
                        trackOrderActivity.cancel_order_layout.visibility = View.GONE
                    } else {
                        if (list.data!![0].enableCancel!!) {
                            trackOrderActivity.cancel_order_layout.visibility = View.VISIBLE

                        } else {
                            trackOrderActivity.cancel_order_layout.visibility = View.GONE

                        }
                    }
                    // The star image follows the same favorite flag that was copied into favourite
                    // above. Glide loads the selected or unselected drawable into img_star1, and
                    // context!! throws when the activity's context is null.
                    if (list.data!![0].favorite!!) {
                        Glide.with(trackOrderActivity.context!!)
                            .load(trackOrderActivity.resources.getDrawable(R.drawable.track_selected_fav))
                            .into(trackOrderActivity.img_star1)
                    } else {
                        Glide.with(trackOrderActivity.context!!)
                            .load(trackOrderActivity.resources.getDrawable(R.drawable.track_unselected_fav))
                            .into(trackOrderActivity.img_star1)
                    }
                    // shipping_time is read as a start and an end joined by a hyphen. Example:
                    // 10:00-12:00 splits into 10:00 and 12:00. A value with no hyphen yields one
                    // part, so parts[1] throws into the catch. A null value is not equal to the
                    // empty string, so it reaches shipping_time!! and throws there.
                    val shipping_time = list.data!![0].shippingTime
                    var startTime = ""
                    var endTime = ""
                    if (shipping_time != "") {
                        val parts = shipping_time!!.split("-".toRegex()).toTypedArray()
                        startTime = parts[0]
                        endTime = parts[1]
                    }
                    // Section types 1 and 2 with a shipping window show the date and then the
                    // window, for example the date, a line break, 10:00, the to text and 12:00.
                    // Without a window, section 1 shows date and time and section 2 only the date.
                    // Any other section type always shows date and time.
                    if (list.data!![0].sectionType == 2 || list.data!![0].sectionType == 1) {
                        if (shipping_time != "") {
                            if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                // txt_exp_date_time puts a line break between the date and the
                                // window, while txt_date_time below uses a single space.
                                trackOrderActivity.txt_exp_date_time.text = timeTemTime.format(fDate) + "\n" + startTime + trackOrderActivity.resources.getString(
                                    R.string.to
                                ) + endTime
                                trackOrderActivity.txt_date_time.text = timeTemTime.format(fDate) + " " + startTime + trackOrderActivity.resources.getString(
                                    R.string.to
                                ) + endTime
                            } else {
                                // The Arabic branch builds exactly the same text as the English
                                // branch, including the shared to resource.
                                trackOrderActivity.txt_exp_date_time.text = timeTemTime.format(fDate) + "\n" + startTime + trackOrderActivity.resources.getString(
                                    R.string.to
                                ) + endTime
                                trackOrderActivity.txt_date_time.text = timeTemTime.format(fDate) + " " + startTime + trackOrderActivity.resources.getString(
                                    R.string.to
                                ) + endTime
                            }
                        } else {
                            // Only section type 1 adds the clock time when there is no window.
                            // Section type 2 shows the date alone.
                            if (list.data!![0].sectionType == 1) {
                                trackOrderActivity.txt_exp_date_time.text =
                                    timeTemTime.format(fDate) + "\n" + timeTz.format(fDate)
                                trackOrderActivity.txt_date_time.text =
                                    timeTemTime.format(fDate) + " " + timeTz.format(fDate)
                            } else {
                                trackOrderActivity.txt_exp_date_time.text =
                                    "" + timeTemTime.format(fDate)
                                trackOrderActivity.txt_date_time.text = "" + timeTemTime.format(fDate)
                            }
                        }
                    } else {
                        // Section types other than 1 and 2 ignore shipping_time here; it was still
                        // split above.
                        trackOrderActivity.txt_exp_date_time.text =
                            timeTemTime.format(fDate) + "\n" + timeTz.format(fDate)
                        trackOrderActivity.txt_date_time.text =
                            timeTemTime.format(fDate) + " " + timeTz.format(fDate)
                    }

                    // Only Delivery orders show the delivery block and the on-the-way timeline
                    // step. The four- and five-entry timeline branches below test
                    // ontheway_layout_track's visibility, so this assignment must run before them.
                    if (list.data!![0].orderTypeEn == "Delivery") {
                        trackOrderActivity.delivery_layout.visibility = View.VISIBLE
                        trackOrderActivity.ontheway_layout_track.visibility = View.VISIBLE
                    } else {
                        trackOrderActivity.delivery_layout.visibility = View.GONE
                        trackOrderActivity.ontheway_layout_track.visibility = View.GONE
                    }
                    // Opens directions to the store
                    trackOrderActivity.location_layout.setOnClickListener {
                        // The listener keeps this response and reads the first store when tapped.
                        // The geo URI with 0,0 and a q of lat,long asks a map app to search that
                        // point, so a store without coordinates produces a query of just a comma.
                        val store = list.data!![0].store!![0]
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + store.storeLat + "," + store.storeLong)
                        )
                        trackOrderActivity.startActivity(intent)
                    }
                    // ordertype 3 gets pick-up wording with the store address, ordertype 1 gets
                    // dine-in wording with the store address, and any other type gets delivery
                    // wording with the first delivery address. Types 3 and 1 both use the served
                    // texts and the get_direction button label.
                    if (trackOrderActivity.ordertype == "3") {
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.txt_delivered_text.text =
                                "" + trackOrderActivity.resources.getString(R.string.served)
                            trackOrderActivity.txt_delivered_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served)
                        } else {
                            trackOrderActivity.txt_delivered_text.text =
                                "" + trackOrderActivity.resources.getString(R.string.served_ar)
                            trackOrderActivity.txt_delivered_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served_ar)
                        }
                        // Types 3 and 1 replace the delivered step's icon with
                        // track_order_delivery. The delivery branch keeps the icon it already had.
                        trackOrderActivity.img_delivery_image.setImageDrawable(
                            trackOrderActivity.resources.getDrawable(
                                R.drawable.track_order_delivery
                            )
                        )
                        // txt_ordertype_date_time gets the plain type name, while txt_order_type
                        // adds the at string after it.
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.txt_ordertype_date_time.text =
                                "" + trackOrderActivity.context.resources.getString(R.string.pick_up)
                            trackOrderActivity.txt_order_type.text =
                                trackOrderActivity.resources.getString(R.string.pick_up) + " " + trackOrderActivity.resources.getString(
                                    R.string.at
                                )
                            trackOrderActivity.txt_address.text =
                                "" + list.data!![0].store!![0].storeAddressEn
                        trackOrderActivity.txt_btn.text =
                                "" + trackOrderActivity.resources.getString(R.string.get_direction)
                        } else {
                            trackOrderActivity.txt_ordertype_date_time.text =
                                "" + trackOrderActivity.context.resources.getString(R.string.pick_up_ar)
                            trackOrderActivity.txt_order_type.text =
                                trackOrderActivity.resources.getString(R.string.pick_up_ar) + " " + trackOrderActivity.resources.getString(
                                    R.string.at_ar
                                )
                            trackOrderActivity.txt_address.text =
                                "" + list.data!![0].store!![0].storeAddressAr
                        trackOrderActivity.txt_btn.text =
                                "" + trackOrderActivity.resources.getString(R.string.get_direction_ar)
                        }

                    } else if (trackOrderActivity.ordertype == "1") {
                        trackOrderActivity.img_delivery_image.setImageDrawable(
                            trackOrderActivity.resources.getDrawable(
                                R.drawable.track_order_delivery
                            )
                        )
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.txt_delivered_text.text =
                                "" + trackOrderActivity.resources.getString(R.string.served)
                            trackOrderActivity.txt_delivered_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served)
                            trackOrderActivity.txt_ordertype_date_time.text =
                                "" + trackOrderActivity.context.resources.getString(R.string.dine_in)
                            trackOrderActivity.txt_order_type.text =
                                trackOrderActivity.resources.getString(R.string.dine_in) + " " + trackOrderActivity.resources.getString(
                                    R.string.at
                                )
                            trackOrderActivity.txt_address.text =
                                "" + list.data!![0].store!![0].storeAddressEn
                        trackOrderActivity.txt_btn.text =
                                "" + trackOrderActivity.resources.getString(R.string.get_direction)
                        } else {
                            trackOrderActivity.txt_delivered_text.text =
                                "" + trackOrderActivity.resources.getString(R.string.served_ar)
                            trackOrderActivity.txt_delivered_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served_ar)
                            trackOrderActivity.txt_ordertype_date_time.text =
                                "" + trackOrderActivity.context.resources.getString(R.string.dinein_ar)
                            trackOrderActivity.txt_order_type.text =
                                trackOrderActivity.resources.getString(R.string.dinein_ar) + " " + trackOrderActivity.resources.getString(
                                    R.string.at_ar
                                )
                            trackOrderActivity.txt_address.text =
                                "" + list.data!![0].store!![0].storeAddressAr
                        trackOrderActivity.txt_btn.text =
                                "" + trackOrderActivity.resources.getString(R.string.get_direction_ar)
                        }
                    } else {
                        // Types other than 3 and 1 hide the store location row whatever the status
                        // check above decided. They need at least one delivery address: a null or
                        // empty list throws at deliveryAddress!![0] into the catch.
                        trackOrderActivity.location_layout.visibility = View.GONE
                        if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                            trackOrderActivity.txt_ordertype_date_time.text =
                                "" + trackOrderActivity.context.resources.getString(R.string.delivery)
                            trackOrderActivity.txt_order_type.text =
                                "" + trackOrderActivity.resources.getString(R.string.delivery)
                            trackOrderActivity.txt_address.text =
                                "" + list.data!![0].deliveryAddress!![0].details
                        // The button reads track_order here instead of get_direction, in both
                        // languages.
                        trackOrderActivity.txt_btn.text =
                                ""+trackOrderActivity.resources.getString(R.string.track_order)
                        } else {
                            trackOrderActivity.txt_ordertype_date_time.text =
                                "" + trackOrderActivity.context.resources.getString(R.string.delivery_ar)
                            trackOrderActivity.txt_order_type.text =
                                "" + trackOrderActivity.resources.getString(R.string.delivery_ar)
                            trackOrderActivity.txt_address.text =
                                "" + list.data!![0].deliveryAddress!![0].details
                        trackOrderActivity.txt_btn.text =
                                ""+trackOrderActivity.resources.getString(R.string.track_order_ar)
                        }
                    }
                    // The timeline is chosen by the exact number of tracking entries, from 1 to 5.
                    // A null list, an empty list or more than five entries leave every step as it
                    // was before this response. Within each size every index is tested for
                    // specific orderStatusId values, and an entry with any other status leaves its
                    // step unchanged.
                    if (list.data!![0].tracking != null && list.data!![0].tracking!!.size != 0) {
                        if (list.data!![0].tracking!!.size == 1) {
                            // With one entry, only a status of 2 at index 0 does anything, filling
                            // the order time. This branch has its own try, so a failed parse
                            // leaves txt_order_time unchanged instead of emptying the screen.
                            if (list.data!![0].tracking!![0].orderStatusId == 2) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![0].time)
                                } catch (ignored: Exception) {
                                }
                                try {
                                    // Order type 4 in section type 2 shows the clock time followed
                                    // by day and month through timeTzTime. Every other combination
                                    // shows the clock time only. The same rule is repeated for
                                    // each time label in the timeline.
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_order_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        } else if (list.data!![0].tracking!!.size == 2) {
                            // With two entries, index 0 fills the order time as above and index 1
                            // decides the accept step. Here a failed parse is formatted outside
                            // any local try, so it reaches the outer catch and empties the screen.
                            if (list.data!![0].tracking!![0].orderStatusId == 2) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![0].time)
                                } catch (ignored: Exception) {
                                }
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_order_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                }
                            }
                            // Status 6 at index 1 fills the accept step: accepted texts, the
                            // selected background, the accepted icon tinted white, and the time.
                            if (list.data!![0].tracking!![1].orderStatusId == 6) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![1].time)
                                } catch (ignored: Exception) {
                                }
                                // The description is made visible here. Its final text is set
                                // again by the status block at the end of the method, which runs
                                // after the timeline.
                                trackOrderActivity.txt_accept_desc.visibility = View.VISIBLE
                                if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted)
                                } else {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted_ar)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted_ar)
                                }
                                // The selected background goes behind the icon and the icon is
                                // tinted white through Constants.changeDrawableColor, with the
                                // colour parsed from #FFFFFF.
                                trackOrderActivity.accept_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.accept_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_accepted,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_accept_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_accept_time.visibility = View.VISIBLE
                            } else if (list.data!![0].tracking!![1]
                                    .orderStatusId == 4 || list.data!![0].tracking!![1].orderStatusId == 5
                            ) {
                                // Status 4 or 5 at index 1 turns the accept step into a
                                // cancellation: cancel texts, the cancel icon, the accept time,
                                // and the accept line, the accept view and all later steps hidden.
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![1].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.txt_accept_desc.visibility = View.VISIBLE
                                trackOrderActivity.txt_accept_time.visibility = View.VISIBLE
                                trackOrderActivity.accept_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.accept_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_accepted,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                trackOrderActivity.txt_accept_desc.visibility = View.VISIBLE
                                if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.cancel)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled)
                                } else {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.cancel_ar)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled_ar)
                                }
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_accept_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                }
                                // The cancel icon goes into img_accept_image, a separate view from
                                // accept_image, which still gets the tinted accepted icon above.
                                trackOrderActivity.img_accept_image.setImageDrawable(
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_cancel
                                    )
                                )
                                // These five writes end the visible timeline at the accept step,
                                // including the on-the-way step that a delivery order had shown
                                // above.
                                trackOrderActivity.accept_line.visibility = View.GONE
                                trackOrderActivity.accept_view.visibility = View.GONE
                                trackOrderActivity.ready_layout_track.visibility = View.GONE
                                trackOrderActivity.ontheway_layout_track.visibility = View.GONE
                                trackOrderActivity.delivery_layout_track.visibility = View.GONE
                            }
                        } else if (list.data!![0].tracking!!.size == 3) {
                            // With three entries, index 0 and index 1 are handled as in the
                            // two-entry case, except that index 1 has no cancellation branch here.
                            if (list.data!![0].tracking!![0].orderStatusId == 2) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![0].time)
                                } catch (ignored: Exception) {
                                }
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_order_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                }
                            }
                            // Only status 6 is handled at index 1 in this branch. A status of 4 or
                            // 5 there leaves the accept step unchanged.
                            if (list.data!![0].tracking!![1].orderStatusId == 6) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![1].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.txt_accept_desc.visibility = View.VISIBLE
                                if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted)
                                } else {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted_ar)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted_ar)
                                }
                                trackOrderActivity.accept_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.accept_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_accepted,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_accept_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_accept_time.visibility = View.VISIBLE
                            }
                            // The ready step at index 2 is applied only while the overall English
                            // status is not Accept. With a status of Accept, the third entry is
                            // ignored.
                            if (list.data!![0].orderStatusEn != "Accept") {
                                // Status 7 at index 2 selects the ready step, fills its time, and
                                // shows the ready and delivery steps.
                                if (list.data!![0].tracking!![2].orderStatusId == 7) {
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![2].time)
                                    } catch (ignored: Exception) {
                                    }
                                    // Same selected background and white-tinted icon treatment as
                                    // the accept step, using the track_order_ready icon.
                                    trackOrderActivity.ready_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.ready_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_ready,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_ready_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                    }
                                    // The ready description is shown here with whatever text it
                                    // holds. The status block at the end of the method fills it
                                    // for overall status 7 and later.
                                    trackOrderActivity.txt_ready_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_ready_time.visibility = View.VISIBLE
                                    trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                    if (trackOrderActivity.ontheway_layout_track.visibility == View.VISIBLE) {
                                        trackOrderActivity.ontheway_layout_track.visibility = View.VISIBLE
                                    }
                                    trackOrderActivity.delivery_layout_track.visibility = View.VISIBLE
                                } else if (list.data!![0].tracking!![2].orderStatusId == 4
                                    || list.data!![0].tracking!![2].orderStatusId == 5
                                ) {
                                    // Status 4 or 5 at index 2 turns the ready step into a
                                    // cancellation and hides the on-the-way and delivery steps,
                                    // including the on-the-way step a delivery order had shown
                                    // above.
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![2].time)
                                    } catch (ignored: Exception) {
                                    }
                                    trackOrderActivity.ready_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.ready_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_ready,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                        trackOrderActivity.txt_ready_text.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.cancel)
                                        trackOrderActivity.txt_ready_desc.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled)
                                    } else {
                                        trackOrderActivity.txt_ready_text.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.cancel_ar)
                                        trackOrderActivity.txt_ready_desc.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled_ar)
                                    }
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_ready_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                    }
                                    trackOrderActivity.txt_ready_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_ready_time.visibility = View.VISIBLE
                                    // The cancel icon goes into img_ready_image, while ready_image
                                    // keeps the tinted ready icon set just above.
                                    trackOrderActivity.img_ready_image.setImageDrawable(
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_cancel
                                        )
                                    )
                                    // Hiding the ready line and view ends the timeline at the
                                    // ready step.
                                    trackOrderActivity.ready_line.visibility = View.GONE
                                    trackOrderActivity.ready_view.visibility = View.GONE
                                    trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.ontheway_layout_track.visibility = View.GONE
                                    trackOrderActivity.delivery_layout_track.visibility = View.GONE
                                }
                            }
                        } else if (list.data!![0].tracking!!.size == 4) {
                            // With four entries, indexes 0 to 2 fill the order, accept and ready
                            // steps with no cancellation branches, and index 3 is read differently
                            // for delivery and non-delivery orders.
                            if (list.data!![0].tracking!![0].orderStatusId == 2) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![0].time)
                                } catch (ignored: Exception) {
                                }
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_order_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                }
                            }
                            // As in the three-entry case, only status 6 at index 1 is handled.
                            if (list.data!![0].tracking!![1].orderStatusId == 6) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![1].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.txt_accept_desc.visibility = View.VISIBLE
                                if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted)
                                } else {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted_ar)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted_ar)
                                }
                                trackOrderActivity.accept_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.accept_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_accepted,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_accept_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_accept_time.visibility = View.VISIBLE
                            }
                            // Unlike the three-entry case, index 2 is not gated on the overall
                            // status here, and this branch does not change the visibility of the
                            // ready or delivery steps.
                            if (list.data!![0].tracking!![2].orderStatusId == 7) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![2].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.ready_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.ready_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_ready,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_ready_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_ready_desc.visibility = View.VISIBLE
                                trackOrderActivity.txt_ready_time.visibility = View.VISIBLE
                            }
                            // For a delivery order, index 3 is the on-the-way step, status 9, or
                            // its cancellation, 4 or 5. For any other order type the on-the-way
                            // step was hidden above, so index 3 fills the delivered step, status
                            // 10, or its cancellation.
                            if (trackOrderActivity.ontheway_layout_track.visibility == View.VISIBLE) {
                                if (list.data!![0].tracking!![3].orderStatusId == 9) {
                                    // In section type 1 a non-empty trackingUrl swaps the static
                                    // image for the animated one and shows the call card only when
                                    // a contact exists. Without a URL the call card depends on the
                                    // contact alone, and every other case hides it. In section
                                    // type 1 these checks need galaxyDriverDetails to be non-null.
                                    if (list.data!![0].sectionType == 1
                                        && list.data!![0].galaxyDriverDetails!!.trackingUrl != ""
                                    ) {
                                        if (list.data!![0].galaxyDriverDetails!!.contact != "") {
                                            trackOrderActivity.card_call_driver.visibility = View.VISIBLE
                                        }
                                        // The static on-the-way image and the animation are
                                        // mutually exclusive. The status-10 branches below switch
                                        // them back.
                                        trackOrderActivity.img_ontheway_image.visibility = View.GONE
                                        trackOrderActivity.ontheway_gif.visibility = View.VISIBLE
                                    } else if (list.data!![0].sectionType == 1
                                        && list.data!![0].galaxyDriverDetails!!.contact != ""
                                    ) {
                                        trackOrderActivity.card_call_driver.visibility = View.VISIBLE
                                    } else {
                                        trackOrderActivity.card_call_driver.visibility = View.GONE
                                    }
                                    // Opens the live delivery map
                                    trackOrderActivity.ontheway_imagebg_layout.setOnClickListener {
                                        // The map receives the coordinates stored on the activity
                                        // by the delivery-address step, plus partnerId and the
                                        // invoice number read from the kept response at tap time.
                                        // Each response that reaches this branch installs a new
                                        // listener and replaces the old one.
                                        val intent = Intent(
                                            trackOrderActivity,
                                            DeliveryMapActivity::class.java
                                        )
                                        intent.putExtra("user_lat", trackOrderActivity.user_lat)
                                        intent.putExtra("user_long", trackOrderActivity.user_long)
                                        intent.putExtra("partnerId", list.data!![0].partnerId)
                                        intent.putExtra("invoiceNo", list.data!![0].invoiceNo)
                                        trackOrderActivity.startActivity(intent)
                                    }
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![3].time)
                                    } catch (ignored: Exception) {
                                    }
                                    // The dialog shows index 3's comment, read when the view is
                                    // tapped. A null comment appears as the text null, because it
                                    // is appended to an empty string.
                                    trackOrderActivity.driver_info.setOnClickListener {
                                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                            Constants.showOneButtonAlertDialog(
                                                "" + list.data!![0].tracking!![3].comment,
                                                trackOrderActivity.resources.getString(R.string.driver_info),
                                                trackOrderActivity.resources.getString(R.string.ok),
                                                trackOrderActivity
                                            )
                                        } else {
                                            Constants.showOneButtonAlertDialog(
                                                "" + list.data!![0].tracking!![3].comment,
                                                trackOrderActivity.resources.getString(R.string.driver_info_ar),
                                                trackOrderActivity.resources.getString(R.string.ok_ar),
                                                trackOrderActivity
                                            )
                                        }
                                    }
                                    // The on-the-way step gets the selected background and the
                                    // track_order_delivery icon tinted white.
                                    trackOrderActivity.ontheway_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.ontheway_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_delivery,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_ontheway_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_ontheway_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_ontheway_time.text = timeTz.format(fDate1)
                                    }
                                    trackOrderActivity.txt_ontheway_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_ontheway_time.visibility = View.VISIBLE
                                    trackOrderActivity.driver_info.visibility = View.GONE
                                    // All three later steps are shown, so the delivered step
                                    // appears below the on-the-way step.
                                    trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.ontheway_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.delivery_layout_track.visibility = View.VISIBLE
                                } else if (list.data!![0].tracking!![3].orderStatusId == 4
                                    || list.data!![0].tracking!![3].orderStatusId == 5
                                ) {
                                    // A cancellation at index 3 for a delivery order keeps the
                                    // ready and on-the-way steps visible, puts the cancel texts
                                    // and icon on the on-the-way step, and hides its line and view
                                    // along with the delivery step.
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![3].time)
                                    } catch (ignored: Exception) {
                                    }
                                    trackOrderActivity.ontheway_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.ontheway_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_delivery,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                        trackOrderActivity.txt_ontheway_text.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.cancel)
                                        trackOrderActivity.txt_ontheway_desc.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled)
                                    } else {
                                        trackOrderActivity.txt_ontheway_text.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.cancel_ar)
                                        trackOrderActivity.txt_ontheway_desc.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled_ar)
                                    }
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_ontheway_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_ontheway_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_ontheway_time.text = timeTz.format(fDate1)
                                    }
                                    trackOrderActivity.txt_ontheway_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_ontheway_time.visibility = View.VISIBLE
                                    // The cancel icon goes into img_ontheway_image, the view that
                                    // the animation swap above hides and shows.
                                    trackOrderActivity.img_ontheway_image.setImageDrawable(
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_cancel
                                        )
                                    )
                                    trackOrderActivity.ontheway_line.visibility = View.GONE
                                    trackOrderActivity.ontheway_view.visibility = View.GONE
                                    trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.ontheway_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.delivery_layout_track.visibility = View.GONE
                                }
                            } else if (trackOrderActivity.ontheway_layout_track.visibility == View.GONE) {
                                // For non-delivery orders, status 10 at index 3 completes the
                                // order: the delivered step is selected and timed, and bottom_bar
                                // is shown.
                                if (list.data!![0].tracking!![3].orderStatusId == 10) {
                                    // Restores the static on-the-way image and hides the
                                    // animation, so a screen that earlier showed the animation
                                    // returns to the static image.
                                    trackOrderActivity.img_ontheway_image.visibility = View.VISIBLE
                                    trackOrderActivity.ontheway_gif.visibility = View.GONE
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![3].time)
                                    } catch (ignored: Exception) {
                                    }
                                    // The delivered step uses the track_order_ontheway icon tinted
                                    // white on the selected background.
                                    trackOrderActivity.delivery_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.delivery_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_ontheway,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_delivered_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                    }
                                    trackOrderActivity.txt_delivered_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_delivered_time.visibility = View.VISIBLE
                                    trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.delivery_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.bottom_bar.visibility = View.VISIBLE
                                } else if (list.data!![0].tracking!![3].orderStatusId == 4
                                    || list.data!![0].tracking!![3].orderStatusId == 5
                                ) {
                                    // A cancellation at index 3 for a non-delivery order puts the
                                    // cancel texts and icon on the delivered step and keeps the
                                    // ready and delivery steps visible.
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![3].time)
                                    } catch (ignored: Exception) {
                                    }
                                    trackOrderActivity.delivery_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.delivery_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_ontheway,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                        trackOrderActivity.txt_delivered_text.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.cancel)
                                        trackOrderActivity.txt_delivered_desc.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled)
                                    } else {
                                        trackOrderActivity.txt_delivered_text.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.cancel_ar)
                                        trackOrderActivity.txt_delivered_desc.text =
                                            "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled_ar)
                                    }
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_delivered_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                    }
                                    trackOrderActivity.txt_delivered_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_delivered_time.visibility = View.VISIBLE
                                    trackOrderActivity.img_delivery_image.setImageDrawable(
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_cancel
                                        )
                                    )
                                    trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                    trackOrderActivity.delivery_layout_track.visibility = View.VISIBLE
                                }
                            }
                        } else if (list.data!![0].tracking!!.size == 5) {
                            // Five entries repeat the four-entry handling for indexes 0 to 3 with
                            // two differences: for a delivery order, index 3 has no cancellation
                            // branch, and index 4 is always checked for the delivered step or its
                            // cancellation.
                            if (list.data!![0].tracking!![0].orderStatusId == 2) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![0].time)
                                } catch (ignored: Exception) {
                                }
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_order_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_order_time.text = timeTz.format(fDate1)
                                }
                            }
                            if (list.data!![0].tracking!![1].orderStatusId == 6) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![1].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.txt_accept_desc.visibility = View.VISIBLE
                                if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted)
                                } else {
                                    trackOrderActivity.txt_accept_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.accepted_ar)
                                    trackOrderActivity.txt_accept_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_is_accepted_ar)
                                }
                                trackOrderActivity.accept_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.accept_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_accepted,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_accept_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_accept_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_accept_time.visibility = View.VISIBLE
                            }
                            // Status 7 at index 2 fills the ready time and description visibility
                            // but leaves the visibility of the step layouts to the index-4 check
                            // below.
                            if (list.data!![0].tracking!![2].orderStatusId == 7) {
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![2].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.ready_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.ready_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_ready,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_ready_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_ready_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_ready_desc.visibility = View.VISIBLE
                                trackOrderActivity.txt_ready_time.visibility = View.VISIBLE
                                Log.i("TAG", "onResponse: " + list.data!![0].tracking!![2].time)
                            }
                            // Same split on the on-the-way step's visibility as in the four-entry
                            // case.
                            if (trackOrderActivity.ontheway_layout_track.visibility == View.VISIBLE) {
                                // Unlike the four-entry case, this branch does not change the
                                // visibility of the ready, on-the-way or delivery steps; the
                                // index-4 checks below do that.
                                if (list.data!![0].tracking!![3].orderStatusId == 9) {
                                    if (list.data!![0].sectionType == 1
                                        && list.data!![0].galaxyDriverDetails!!.trackingUrl != ""
                                    ) {
                                        if (list.data!![0].galaxyDriverDetails!!.contact != "") {
                                            trackOrderActivity.card_call_driver.visibility = View.VISIBLE
                                        }
                                        trackOrderActivity.img_ontheway_image.visibility = View.GONE
                                        trackOrderActivity.ontheway_gif.visibility = View.VISIBLE
                                    } else if (list.data!![0].sectionType == 1
                                        && list.data!![0].galaxyDriverDetails!!.contact != ""
                                    ) {
                                        trackOrderActivity.card_call_driver.visibility = View.VISIBLE
                                    } else {
                                        trackOrderActivity.card_call_driver.visibility = View.GONE
                                    }
                                    // Opens the live delivery map
                                    trackOrderActivity.ontheway_imagebg_layout.setOnClickListener {
                                        val intent = Intent(
                                            trackOrderActivity,
                                            DeliveryMapActivity::class.java
                                        )
                                        intent.putExtra("user_lat", trackOrderActivity.user_lat)
                                        intent.putExtra("user_long", trackOrderActivity.user_long)
                                        intent.putExtra("partnerId", list.data!![0].partnerId)
                                        intent.putExtra("invoiceNo", list.data!![0].invoiceNo)
                                        trackOrderActivity.startActivity(intent)
                                    }
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![3].time)
                                    } catch (ignored: Exception) {
                                    }
                                    trackOrderActivity.driver_info.setOnClickListener {
                                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                            Constants.showOneButtonAlertDialog(
                                                "" + list.data!![0].tracking!![3].comment,
                                                trackOrderActivity.resources.getString(R.string.driver_info),
                                                trackOrderActivity.resources.getString(R.string.ok),
                                                trackOrderActivity
                                            )
                                        } else {
                                            Constants.showOneButtonAlertDialog(
                                                "" + list.data!![0].tracking!![3].comment,
                                                trackOrderActivity.resources.getString(R.string.driver_info_ar),
                                                trackOrderActivity.resources.getString(R.string.ok_ar),
                                                trackOrderActivity
                                            )
                                        }
                                    }
                                    trackOrderActivity.ontheway_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.ontheway_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_delivery,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_ontheway_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_ontheway_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_ontheway_time.text = timeTz.format(fDate1)
                                    }
                                    trackOrderActivity.txt_ontheway_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_ontheway_time.visibility = View.VISIBLE
                                    trackOrderActivity.driver_info.visibility = View.GONE
                                }
                            } else if (trackOrderActivity.ontheway_layout_track.visibility == View.GONE) {
                                // For a non-delivery order, status 10 at index 3 already fills the
                                // delivered step, and index 4 below can overwrite the same views.
                                if (list.data!![0].tracking!![3].orderStatusId == 10) {
                                    trackOrderActivity.img_ontheway_image.visibility = View.VISIBLE
                                    trackOrderActivity.ontheway_gif.visibility = View.GONE
                                    var fDate1: Date? = null
                                    try {
                                        fDate1 = serverFormat.parse(list.data!![0].tracking!![3].time)
                                    } catch (ignored: Exception) {
                                    }
                                    trackOrderActivity.delivery_imagebg_layout.background =
                                        trackOrderActivity.resources.getDrawable(
                                            R.drawable.track_order_selected
                                        )
                                    trackOrderActivity.delivery_image.setImageDrawable(
                                        Constants.changeDrawableColor(
                                            trackOrderActivity,
                                            R.drawable.track_order_ontheway,
                                            Color.parseColor("#FFFFFF")
                                        )
                                    )
                                    if (list.data!![0].orderTypeId == "4") {
                                        if (list.data!![0].sectionType == 2) {
                                            trackOrderActivity.txt_delivered_time.text = timeTzTime.format(fDate1)
                                        } else {
                                            trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                        }
                                    } else {
                                        trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                    }
                                    trackOrderActivity.txt_delivered_desc.visibility = View.VISIBLE
                                    trackOrderActivity.txt_delivered_time.visibility = View.VISIBLE
                                    trackOrderActivity.bottom_bar.visibility = View.VISIBLE
                                }
                            }
                            // Status 10 at index 4 selects and times the delivered step, restores
                            // the static on-the-way image, and shows bottom_bar along with the
                            // ready and delivery steps. The on-the-way step keeps the visibility
                            // chosen by order type.
                            if (list.data!![0].tracking!![4].orderStatusId == 10) {
                                trackOrderActivity.img_ontheway_image.visibility = View.VISIBLE
                                trackOrderActivity.ontheway_gif.visibility = View.GONE
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![4].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.delivery_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.delivery_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_ontheway,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_delivered_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_delivered_desc.visibility = View.VISIBLE
                                trackOrderActivity.txt_delivered_time.visibility = View.VISIBLE
                                trackOrderActivity.bottom_bar.visibility = View.VISIBLE
                                trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                if (trackOrderActivity.ontheway_layout_track.visibility == View.VISIBLE) {
                                    trackOrderActivity.ontheway_layout_track.visibility = View.VISIBLE
                                }
                                trackOrderActivity.delivery_layout_track.visibility = View.VISIBLE
                            } else if (list.data!![0].tracking!![4].orderStatusId == 4
                                || list.data!![0].tracking!![4].orderStatusId == 5
                            ) {
                                // Status 4 or 5 at index 4 puts the cancel texts and icon on the
                                // delivered step. bottom_bar is not changed here, unlike the
                                // status-10 case.
                                var fDate1: Date? = null
                                try {
                                    fDate1 = serverFormat.parse(list.data!![0].tracking!![4].time)
                                } catch (ignored: Exception) {
                                }
                                trackOrderActivity.delivery_imagebg_layout.background =
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_selected
                                    )
                                trackOrderActivity.delivery_image.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        trackOrderActivity,
                                        R.drawable.track_order_ontheway,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                    trackOrderActivity.txt_delivered_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.cancel)
                                    trackOrderActivity.txt_delivered_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled)
                                } else {
                                    trackOrderActivity.txt_delivered_text.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.cancel_ar)
                                    trackOrderActivity.txt_delivered_desc.text =
                                        "" + trackOrderActivity.context.resources.getString(R.string.your_order_has_been_cancelled_ar)
                                }
                                if (list.data!![0].orderTypeId == "4") {
                                    if (list.data!![0].sectionType == 2) {
                                        trackOrderActivity.txt_delivered_time.text = timeTzTime.format(fDate1)
                                    } else {
                                        trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                    }
                                } else {
                                    trackOrderActivity.txt_delivered_time.text = timeTz.format(fDate1)
                                }
                                trackOrderActivity.txt_delivered_desc.visibility = View.VISIBLE
                                trackOrderActivity.txt_delivered_time.visibility = View.VISIBLE
                                trackOrderActivity.img_delivery_image.setImageDrawable(
                                    trackOrderActivity.resources.getDrawable(
                                        R.drawable.track_order_cancel
                                    )
                                )
                                trackOrderActivity.ready_layout_track.visibility = View.VISIBLE
                                if (trackOrderActivity.ontheway_layout_track.visibility == View.VISIBLE) {
                                    trackOrderActivity.ontheway_layout_track.visibility = View.VISIBLE
                                }
                                trackOrderActivity.delivery_layout_track.visibility = View.VISIBLE
                            }
                        }
                    }

                    // The overall orderStatusId picks the description texts. Every step before the
                    // current one gets its default text, and the current step shows driverRemarks
                    // when non-empty, or the driver name for status 9. Example: status 7 with
                    // remarks gives the placed and accepted defaults and the remarks under the
                    // ready step. Any other status, such as 4 or 5, changes no description here.
                    if (list.data!![0].orderStatusId == 2) {
                        if (list.data!![0].driverRemarks != "") {
                            trackOrderActivity.txt_order_desc.text = "" + list.data!![0].driverRemarks
                        } else {
                            if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                // English uses a literal sentence here, while Arabic uses the
                                // your_order_is_placed_ar resource. The same pairing repeats for
                                // each later status.
                                trackOrderActivity.txt_order_desc.text = "Your order is placed."
                            } else {
                                trackOrderActivity.txt_order_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_is_placed_ar)
                            }
                        }
                    } else if (list.data!![0].orderStatusId == 6) {
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.txt_order_desc.text = "Your order is placed."
                        } else {
                            trackOrderActivity.txt_order_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_placed_ar)
                        }
                        // For status 6 the remarks replace the accepted text, not the placed text,
                        // which keeps its default.
                        if (list.data!![0].driverRemarks != "") {
                            trackOrderActivity.txt_accept_desc.text = "" + list.data!![0].driverRemarks
                        } else {
                            if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                trackOrderActivity.txt_accept_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted)
                            } else {
                                trackOrderActivity.txt_accept_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted_ar)
                            }
                        }
                    } else if (list.data!![0].orderStatusId == 7) {
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.txt_order_desc.text = "Your order is placed."
                            trackOrderActivity.txt_accept_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted)
                        } else {
                            trackOrderActivity.txt_order_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_placed_ar)
                            trackOrderActivity.txt_accept_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted_ar)
                        }
                        // For status 7 the remarks go under the ready step.
                        if (list.data!![0].driverRemarks != "") {
                            trackOrderActivity.txt_ready_desc.text = "" + list.data!![0].driverRemarks
                        } else {
                            if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                trackOrderActivity.txt_ready_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_is_ready)
                            } else {
                                trackOrderActivity.txt_ready_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_is_ready_ar)
                            }
                        }
                    } else if (list.data!![0].orderStatusId == 9) {
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.txt_order_desc.text = "Your order is placed."
                            trackOrderActivity.txt_accept_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted)
                            trackOrderActivity.txt_ready_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_ready)
                        } else {
                            trackOrderActivity.txt_order_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_placed_ar)
                            trackOrderActivity.txt_accept_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted_ar)
                            trackOrderActivity.txt_ready_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_ready_ar)
                        }
                        // For status 9 a non-empty driver name from galaxyDriverDetails is shown
                        // after the literal Driver label in both languages. galaxyDriverDetails
                        // must be non-null here, whatever the partner. driverRemarks is not used
                        // for this status.
                        if (list.data!![0].galaxyDriverDetails!!.driver != "") {
                            trackOrderActivity.txt_ontheway_desc.text =
                                "Driver : " + list.data!![0].galaxyDriverDetails!!.driver
                        } else {
                            if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                                trackOrderActivity.txt_ontheway_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_is_on_the_way)
                            } else {
                                trackOrderActivity.txt_ontheway_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_is_on_the_way_ar)
                            }
                        }
                    } else if (list.data!![0].orderStatusId == 10) {
                        if (LanguagePreferences(trackOrderActivity).Language() == "En") {
                            trackOrderActivity.txt_order_desc.text = "Your order is placed."
                            trackOrderActivity.txt_accept_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted)
                            trackOrderActivity.txt_ready_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_ready)
                        } else {
                            trackOrderActivity.txt_order_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_placed_ar)
                            trackOrderActivity.txt_accept_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_accepted_ar)
                            trackOrderActivity.txt_ready_desc.text =
                                "" + trackOrderActivity.resources.getString(R.string.your_order_is_ready_ar)
                        }
                        // For status 10 the remarks take precedence. Without them, types 3 and 1
                        // use the served text and any other type the delivered text.
                        if (list.data!![0].driverRemarks != "") {
                            trackOrderActivity.txt_delivered_desc.text = "" + list.data!![0].driverRemarks
                        } else if (trackOrderActivity.ordertype == "3") {
                            if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                trackOrderActivity.txt_delivered_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served)
                            } else {
                                trackOrderActivity.txt_delivered_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served_ar)
                            }
                        } else if (trackOrderActivity.ordertype == "1") {
                            if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                trackOrderActivity.txt_delivered_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served)
                            } else {
                                trackOrderActivity.txt_delivered_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_served_ar)
                            }
                        } else {
                            if (LanguagePreferences(trackOrderActivity.context).Language() == "En") {
                                trackOrderActivity.txt_delivered_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_delivered)
                            } else {
                                trackOrderActivity.txt_delivered_desc.text =
                                    "" + trackOrderActivity.resources.getString(R.string.your_order_has_been_delivered_ar)
                            }
                        }
                    }

                    Log.i("TAG", "onResponse: " + list.messageEn)
                } catch (e: Exception) {
                    // The failure is printed, the empty state is shown and a cannot-reach-server
                    // message appears. swipe_refresh is still stopped at the end of the method.
                    e.printStackTrace()
                    trackOrderActivity.nestedScrollView.visibility = View.GONE
                    trackOrderActivity.img_star.visibility = View.GONE
                    trackOrderActivity.no_record_found_layout.visibility = View.VISIBLE
                    showCannotReachServer()
                }
            } else {
                // A false or null status shows the empty state and the server's message in a
                // one-button dialog: messageEn for En, messageAr otherwise. Unlike the == checks
                // in the try block, this language check ignores case.
                trackOrderActivity.nestedScrollView.visibility = View.GONE
                trackOrderActivity.img_star.visibility = View.GONE
                trackOrderActivity.no_record_found_layout.visibility = View.VISIBLE
                val messageEn = list.messageEn
                if (LanguagePreferences(trackOrderActivity.context).Language().equals("En", ignoreCase = true)) {
                    // The English title and button come from app_name and ok. context!! throws
                    // when the activity's context is null.
                    val Title: String = trackOrderActivity.context!!.getResources().getString(R.string.app_name)
                    val ButtonText: String = trackOrderActivity.context!!.getResources().getString(R.string.ok)
                    Constants.showOneButtonAlertDialog(
                        messageEn,
                        Title,
                        ButtonText,
                        trackOrderActivity

                    )
                } else {
                    val messageAr = list.messageAr
                    // The Arabic dialog uses the app_name_ar and ok_ar resources with messageAr.
                    val Title: String = trackOrderActivity.context!!.getResources().getString(R.string.app_name_ar)
                    val ButtonText: String = trackOrderActivity.context!!.getResources().getString(R.string.ok_ar)
                    Constants.showOneButtonAlertDialog(
                        messageAr,
                        Title,
                        ButtonText,
                        trackOrderActivity
                    )
                }
            }
        } else {
            // Any code outside 200 to 299 shows the empty state first, and the code then decides
            // what else happens.
            trackOrderActivity.nestedScrollView.visibility = View.GONE
            trackOrderActivity.img_star.visibility = View.GONE
            trackOrderActivity.no_record_found_layout.visibility = View.VISIBLE
            // For 403, three flags are written before RefreshTokenApi runs, so they already hold
            // these values when it starts. Without a connection no refresh runs and a
            // connection-error toast is shown instead.
            if (response.code() == 403) {
                trackOrderActivity.re_order_bool = false
                trackOrderActivity.fav_order_bool = false
                trackOrderActivity.track_order_bool = true
                // The connectivity helper's text is compared, ignoring case, with the
                // not-connected wording. Any other text counts as connected and starts the
                // refresh.
                if (!NetworkUtil.getConnectivityStatusString(trackOrderActivity).equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    trackOrderActivity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(trackOrderActivity).Language().equals(
                            "En",
                            ignoreCase = true
                        )
                    ) {
                        Toast.makeText(
                            trackOrderActivity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            trackOrderActivity,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else if (response.code() == 401) {
                // 401 runs LogoutAsyncTask with the activity and shows no toast from this method.
                LogoutAsyncTask(trackOrderActivity).execute()
            } else {
                // Other error codes, such as 404 or 500, are logged with a fixed message and get
                // the cannot-reach-server toast.
                Log.i("TAG", "onrespon: ")
                showCannotReachServer()
            }
        }
        // This line runs after the success, false-status and error-code branches alike, so the
        // refresh indicator stops in each of them.
        trackOrderActivity.swipe_refresh.setRefreshing(false)
    }

    /**
     * Retrofit calls this when no HTTP response was obtained, such as a timeout or a failed
     * connection, or when building the request or converting the body failed. The screen switches
     * to the empty state, and the toast follows the connectivity helper: not connected gives the
     * connection-error text, and anything else the cannot-reach-server text.
     */
    override fun onFailure(call: Call<TrackOrderList>, t: Throwable) {
        trackOrderActivity.nestedScrollView.visibility = View.GONE
        trackOrderActivity.img_star.visibility = View.GONE
        trackOrderActivity.no_record_found_layout.visibility = View.VISIBLE
        // Unlike the 403 branch, the same connectivity comparison here chooses only between two
        // toasts and starts no refresh.
        if (NetworkUtil.getConnectivityStatusString(trackOrderActivity.context).equals(
                "Not connected to Internet", ignoreCase = true
            )
        ) {
            if (LanguagePreferences(trackOrderActivity.context).Language().equals(
                    "En", ignoreCase = true
                )
            ) {
                Toast.makeText(
                    trackOrderActivity.context, R.string.str_connection_error, Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    trackOrderActivity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            showCannotReachServer()
        }
        // The throwable is logged through its string form, which holds its class and message but
        // no stack trace.
        Log.i("TAG", "onFailure: $t")
        // Setting isRefreshing to false is the property form of the setRefreshing(false) call in
        // onResponse.
        trackOrderActivity.swipe_refresh.isRefreshing = false
    }

    /** The cannot-reach-server toast, in English for "En" (in any case) and in Arabic otherwise. */
    private fun showCannotReachServer() {
        if (LanguagePreferences(trackOrderActivity.context).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(trackOrderActivity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(trackOrderActivity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
    }

}

// Opens Google Maps navigation to the store for order types 3 and 1.
private fun onNavigateToStore(list: TrackOrderList, activity: TrackOrderActivity, view: View) {
    // Both store coordinates must be non-empty; a null coordinate throws at the !!. Order types
    // other than 3 and 1 do nothing here.
    if (list.data!![0]!!.store!![0].storeLat!! != "" && list.data!![0]!!.store!![0].storeLong!! != "") {
        // Types 3 and 1 build identical navigation intents.
        if (activity.ordertype == "3") {
            val gmmIntentUri = Uri.parse(
                "google.navigation:q="
                        + list.data!![0]!!.store!![0].storeLat!! + ","
                        + list.data!![0]!!.store!![0].storeLong!!
            )
            // ACTION_VIEW with a google.navigation URI asks for turn-by-turn navigation.
            // setPackage limits the intent to the named package, so startActivity throws
            // ActivityNotFoundException when that package is not installed.
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            activity.startActivity(mapIntent)
        } else if (activity.ordertype == "1") {
            val gmmIntentUri = Uri.parse(
                "google.navigation:q="
                        + list.data!![0]!!.store!![0].storeLat!! + ","
                        + list.data!![0]!!.store!![0].storeLong!!
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            activity.startActivity(mapIntent)
        }
    }
}

// Opens the driver tracking page once the order has reached status 9.
private fun onTrackOrderClick(list: TrackOrderList, activity: TrackOrderActivity, view: View) {
    // Requires section type 1 and a non-empty trackingUrl; ignoreCase = false makes this an exact
    // comparison with the empty string. trackingUrl only decides whether the action runs, and the
    // link that opens is assembled from the string constants below.
    if (list.data!![0]!!.sectionType == 1 && !list.data!![0]!!.galaxyDriverDetails!!.trackingUrl
            .equals("", ignoreCase = false)
    ) {
        // Reading tracking[3] needs at least four entries; with fewer, the index throws.
        if (list.data!![0]!!.tracking!![3].orderStatusId == 9) {
            val link =
                "https://" + "staging.example/o/t/" + "8806122645781680001144"
            // ACTION_VIEW with an https URI lets the system choose an app that handles web links.
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            activity.startActivity(i)
        }
    }
}

/**
 * Performs the same checks as onTrackOrderClick and opens the same link under the same conditions.
 */
private fun onTrackOrderClickAlt(list: TrackOrderList, activity: TrackOrderActivity, view: View) {
    if (list.data!![0]!!.sectionType == 1 && !list.data!![0]!!.galaxyDriverDetails!!.trackingUrl
            .equals("", ignoreCase = false)
    ) {
        if (list.data!![0]!!.tracking!![3].orderStatusId == 9) {
            val link =
                "https://" + "staging.example/o/t/" + "8806122645781680001144"
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            activity.startActivity(i)
        }
    }
}
