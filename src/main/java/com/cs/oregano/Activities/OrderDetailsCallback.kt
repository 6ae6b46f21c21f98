/*
 * Turns the Retrofit answer to the order-details request into the state and views of
 * OrderDetailsActivity. On a successful response whose status is true, onResponse first copies
 * fields from the first entry of data into the activity's public fields. It then fills text,
 * icons, visibility and the item list adapter in a fixed sequence, choosing the English or the
 * other-language text in each block from LanguagePreferences, and makes main_layout visible only
 * at the very end. Unsuccessful HTTP codes are routed instead: 403 marks the order-details call
 * for repetition and starts a token refresh, 401 starts logout, and any other code shows a toast.
 * onFailure only reports a connection or server problem. Both callbacks end by dismissing the
 * dialog held by the api object, whatever happened before.
 */
package com.cs.oregano.Activities

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cs.oregano.Adapters.OrderDetailsListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Constants.Companion.convertToLatinDigits
import com.cs.oregano.Constants.Companion.decimalFormat
import com.cs.oregano.Constants.Companion.decimalFormat1
import com.cs.oregano.Models.OrderDetailsList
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
 * Retrofit callback for one order-details request. It keeps the activity so it can write straight
 * into the activity's public fields and views. It keeps the api object only to reach its
 * customDialog at the end of each callback. Because every step touches views, both callbacks must
 * run on the UI thread, which is where Retrofit's enqueue delivers them on Android.
 */
class OrderDetailsCallback(
    private val activity: OrderDetailsActivity,
    private val api: OrderDetailsActivity.OrderdetailsApi
) : Callback<OrderDetailsList?> {

    /**
     * Handles any HTTP answer, successful or not. All work sits in one try block. A null body, a
     * null or empty data list, or a null field behind a !! throws an exception. The catch prints
     * it, and every later step of the block is skipped. Views set before the failure keep their
     * new values, while main_layout is not made visible. The dialog dismissal after the try runs
     * in every case.
     */
    override fun onResponse(
        call: Call<OrderDetailsList?>,
        response: Response<OrderDetailsList?>
    ) {
        try {
            Log.i(TAG, "onResponse: $response")
            // isSuccessful covers HTTP codes 200 to 299. Every other code goes to the else branch
            // further down, which hides main_layout and then chooses between a token refresh,
            // logout and a toast.
            if (response.isSuccessful) {
                // The body is required here: a successful response with no body throws at the !!
                // and lands in the outer catch.
                val userResponse = response.body()!!
                // When status is false nothing on screen changes, and the callback only falls
                // through to the dialog dismissal.
                if (userResponse.status) {
                    // The whole list is stored on the activity, but everything this method shows
                    // comes from its first element, so data must hold at least one entry. An empty
                    // list throws at data!![0] and ends the update through the outer catch.
                    activity.orderDetailsLists = userResponse.data
                    // These four values are copied before any view work. The isSubscription checks
                    // later in this method, for the discount label and the bottom bar, read this
                    // copied activity field.
                    activity.freqOptionLists = userResponse.data!![0].frequencyOptions
                    activity.isSubscription = userResponse.data!![0].isSubscription
                    activity.frequency_id = userResponse.data!![0].frequencyId
                    activity.subscriptionId = userResponse.data!![0].subscriptionId

                    // An empty English sub-order name hides the whole sub-order section, and the
                    // table and car rows inside it are then left untouched. The test compares with
                    // the empty string only.
                    if (userResponse.data!![0].subOrderNameEn == ("")) {
                        activity.sub_order_type_layout.visibility = View.GONE
                    } else {
                        activity.sub_order_type_layout.visibility = View.VISIBLE
                        // Language choice throughout the success path works the same way.
                        // Language() equal to exactly "En" selects the English string or field,
                        // and any other value selects the _ar or Ar variant. A new
                        // LanguagePreferences is created at each check.
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.txt_sub_order_type.text =
                                "" + userResponse.data!![0].subOrderNameEn
                        } else {
                            activity.txt_sub_order_type.text =
                                "" + userResponse.data!![0].subOrderNameAr
                        }

                        // Only subOrderTypeId 17 shows the table row; any other id hides it.
                        // tableNo is joined onto "" so that it becomes text.
                        if (userResponse.data!![0].subOrderTypeId == 17) {
                            activity.tableno_layout.visibility = View.VISIBLE
                            activity.txt_table_no.text = "" + userResponse.data!![0].tableNo
                        } else {
                            activity.tableno_layout.visibility = View.GONE
                        }

                        // An empty carJson hides the car row. Any other string is parsed as a JSON
                        // object that holds the vehicle number, plus the brand and colour in both
                        // languages.
                        if (userResponse.data!![0].carJson == ("")) {
                            activity.car_details_layout.visibility = View.GONE
                        } else {
                            activity.car_details_layout.visibility = View.VISIBLE
                            // The inner try keeps car parsing apart from the rest of the order. A
                            // malformed string or a missing key throws JSONException, which is
                            // swallowed here so the remaining blocks still run. The car layout has
                            // already been made visible by then.
                            try {
                                val carJson = userResponse.data!![0].carJson
                                val jsonObject = JSONObject(carJson)
                                // getString throws when a key is absent, so all five keys are
                                // required. All five are read before any text is set, so a missing
                                // brand or colour key leaves every car field with its previous
                                // contents.
                                val carVehicleNo = jsonObject.getString("CarVehicleNo")
                                val carBrandEn = jsonObject.getString("CarBrandEn")
                                val carBrandAr = jsonObject.getString("CarBrandAr")
                                val carColorEn = jsonObject.getString("CarColorEn")
                                val carColorAr = jsonObject.getString("CarColorAr")
                                // The vehicle number does not depend on language; only brand and
                                // colour switch between the En and Ar keys.
                                activity.txt_vehicle_no.text = "" + carVehicleNo
                                if (LanguagePreferences(activity).Language() == ("En")) {
                                    activity.txt_car_brand.text = "" + carBrandEn
                                    activity.txt_car_color.text = "" + carColorEn
                                } else {
                                    activity.txt_car_brand.text = "" + carBrandAr
                                    activity.txt_car_color.text = "" + carColorAr
                                }
                                Log.i(TAG, "onResponse: $jsonObject")
                            } catch (e: Exception) {
                            }
                        }
                    }

                    // The label of the discount row is picked in a fixed order. The subscription
                    // frequency discount comes first, then reward points, then a promo code. When
                    // none applies, the row and total_price_view are hidden. Only the label is set
                    // here; the amount beside it is written later from discount. For a
                    // subscription the label is the discount string, " (", frequencyDiscount as
                    // formatted by decimalFormat1, and "%)".
                    if (activity.isSubscription) {
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.coupon_discount.text = activity.resources
                                .getString(R.string.discount) + " (" + decimalFormat1.format(
                                userResponse
                                    .data!![0].frequencyDiscount
                            ) + "%)"
                        } else {
                            activity.coupon_discount.text = activity.resources
                                .getString(R.string.discount_ar) + " (" + decimalFormat1.format(
                                userResponse
                                    .data!![0].frequencyDiscount
                            ) + "%)"
                        }
                    } else {
                        // A non-zero consumedPoints wins over any promo code. Example:
                        // consumedPoints 50 gives the reward_discount string, then " (50 ", the
                        // point string and ")".
                        if (userResponse.data!![0].consumedPoints != 0) {
                            if (LanguagePreferences(activity).Language() == ("En")) {
                                activity.coupon_discount
                                    .text = activity.resources.getString(R.string.reward_discount) + " (" +
                                        userResponse.data!![0].consumedPoints + " " +
                                        activity.resources.getString(R.string.point) + ")"
                            } else {
                                activity.coupon_discount
                                    .text = activity.resources.getString(R.string.reward_discount_ar) + " (" +
                                        userResponse.data!![0].consumedPoints + " " +
                                        activity.resources.getString(R.string.point_ar) + ")"
                            }
                        } else {
                            // Two checks are needed because comparing null with "" is false. An
                            // empty promo code is caught by the outer condition and a null one by
                            // the inner condition, and both hide the discount row and
                            // total_price_view. This method never sets either of them back to
                            // VISIBLE.
                            if (!(userResponse.data!![0].promoCode == (""))) {
                                if (userResponse.data!![0].promoCode != null) {
                                    if (LanguagePreferences(activity).Language() == ("En")) {
                                        activity.coupon_discount.text =
                                            activity.resources.getString(R.string.coupon_discount) +
                                                    " (" + userResponse.data!![0].promoCode + ")"
                                    } else {
                                        activity.coupon_discount.text =
                                            activity.resources.getString(R.string.coupon_discount_ar) +
                                                    " (" + userResponse.data!![0].promoCode + ")"
                                    }
                                } else {
                                    activity.coupon_discount_layout.visibility = View.GONE
                                    activity.total_price_view.visibility = View.GONE
                                }
                            } else {
                                activity.coupon_discount_layout.visibility = View.GONE
                                activity.total_price_view.visibility = View.GONE
                            }
                        }
                    }

                    // Subscription orders hide the bottom bar; every other order shows it with the
                    // re-order caption in the chosen language.
                    if (activity.isSubscription) {
                        activity.bottom_bar.visibility = View.GONE
                    } else {
                        activity.bottom_bar.visibility = View.VISIBLE
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.txt_order_again.text = "" + activity.resources
                                .getString(R.string.re_order)
                        } else {
                            activity.txt_order_again.text = "" + activity.resources
                                .getString(R.string.re_order_ar)
                        }
                    }

                    // A non-empty English frequency name shows the frequency row and its separator
                    // view. The shown text is ": " followed by the En or Ar frequency name,
                    // depending on the language.
                    if (!(userResponse.data!![0].frequencyNameEn == (""))) {
                        activity.subscription_freq_layout.visibility = View.VISIBLE
                        activity.freq_view.visibility = View.VISIBLE
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.subscribe_frequency.text = ": " + userResponse
                                .data!![0].frequencyNameEn
                        } else {
                            activity.subscribe_frequency.text = ": " + userResponse
                                .data!![0].frequencyNameAr
                        }
                    } else {
                        activity.subscription_freq_layout.visibility = View.GONE
                        activity.freq_view.visibility = View.GONE
                    }

                    // A new LinearLayoutManager and adapter are created on every response,
                    // replacing any earlier ones. The adapter receives the order id, the item
                    // list, the order status and the activity itself. orderStatus must be non-null
                    // here. The adapter is stored on the activity before it is attached to the
                    // list.
                    val mLayoutManager = LinearLayoutManager(activity.context)
                    activity.order_details_list.layoutManager = mLayoutManager
                    activity.orderDetailsListAdapter = OrderDetailsListAdapter(
                        activity.context, activity.morder_id, userResponse.data!![0].items,
                        userResponse.data!![0].orderStatus!!, activity
                    )
                    activity.order_details_list.adapter = activity.orderDetailsListAdapter

                    // Only a closed order shows rate_layout. rating_layout1, item_rating_layout1
                    // and rating_view are hidden in both branches.
                    if (userResponse.data!![0].orderStatus == ("Close")) {
                        activity.rate_layout.visibility = View.VISIBLE
                        activity.rating_layout1.visibility = View.GONE
                        activity.item_rating_layout1.visibility = View.GONE
                        activity.rating_view.visibility = View.GONE
                    } else {
                        activity.rate_layout.visibility = View.GONE
                        activity.rating_layout1.visibility = View.GONE
                        activity.item_rating_layout1.visibility = View.GONE
                        activity.rating_view.visibility = View.GONE
                    }

                    // orderType is required from here on: a null value throws and ends the update
                    // in the outer catch.
                    val orderType = userResponse.data!![0].orderType!!

                    // The driver rating row is shown only for orders whose type is exactly
                    // "Delivery".
                    if (orderType == ("Delivery")) {
                        activity.driver_rating_layout1.visibility = View.VISIBLE
                    } else {
                        activity.driver_rating_layout1.visibility = View.GONE
                    }

                    // Order rating summary. When there is at least one rating and the first value
                    // is non-zero, the text becomes the rated_order string plus the value, and a
                    // star drawable matching 1 to 5 is attached. Any other non-zero value gets
                    // unselected_rate. A first value of 0 leaves both text and drawable unchanged.
                    // With no ratings the text becomes the rate_order prompt. orderRatings must be
                    // non-null.
                    if (userResponse.data!![0].orderRatings!!.size != 0) {
                        if (userResponse.data!![0].orderRatings!![0].value != 0) {
                            // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and
                            // bottom. The English branch passes the drawable in the right slot, so
                            // the icon sits to the right of the text. The other branch passes it
                            // in the left slot.
                            if (LanguagePreferences(activity).Language() == ("En")) {
                                activity.rating_order.text = "" + activity.resources
                                    .getString(R.string.rated_order) +
                                        " " + userResponse.data!![0].orderRatings!![0].value
                                // Example: value 3 sets the text to rated_order followed by " 3"
                                // and attaches item_rate3 at the right.
                                if (userResponse.data!![0].orderRatings!![0].value == 1) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate1, 0
                                        )

                                } else if (userResponse.data!![0].orderRatings!![0].value == 2) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate2, 0
                                        )
                                } else if (userResponse.data!![0].orderRatings!![0].value == 3) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate3, 0
                                        )
                                } else if (userResponse.data!![0].orderRatings!![0].value == 4) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate4, 0
                                        )
                                } else if (userResponse.data!![0].orderRatings!![0].value == 5) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate5, 0
                                        )
                                } else {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.unselected_rate, 0
                                        )
                                }
                            } else {
                                // Same value-to-drawable mapping as the English branch, with the
                                // _ar string and each drawable passed as the left argument.
                                activity.rating_order.text = "" + activity.resources
                                    .getString(R.string.rated_order_ar) +
                                        " " + userResponse.data!![0].orderRatings!![0].value
                                if (userResponse.data!![0].orderRatings!![0].value == 1) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate1, 0, 0, 0
                                        )

                                } else if (userResponse.data!![0].orderRatings!![0].value == 2) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate2, 0, 0, 0
                                        )
                                } else if (userResponse.data!![0].orderRatings!![0].value == 3) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate3, 0, 0, 0
                                        )
                                } else if (userResponse.data!![0].orderRatings!![0].value == 4) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate4, 0, 0, 0
                                        )
                                } else if (userResponse.data!![0].orderRatings!![0].value == 5) {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate5, 0, 0, 0
                                        )
                                } else {
                                    activity.rating_order
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.unselected_rate, 0, 0, 0
                                        )
                                }
                            }
                        }
                    } else {
                        // No order rating yet, so only the prompt text is set. Any drawable
                        // already attached to rating_order stays.
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.rating_order.text = "" + activity.resources
                                .getString(R.string.rate_order)
                        } else {
                            activity.rating_order.text = "" + activity.resources
                                .getString(R.string.rate_order_ar)
                        }
                    }

                    // The driver rating summary follows the same rules as the order rating above,
                    // reading driverRatings and writing driver_rating1. A non-zero first value
                    // gives text plus a star icon for 1 to 5, zero changes nothing, and an empty
                    // list shows the prompt. driverRatings must be non-null.
                    if (userResponse.data!![0].driverRatings!!.size != 0) {
                        if (userResponse.data!![0].driverRatings!![0].value != 0) {
                            if (LanguagePreferences(activity).Language() == ("En")) {
                                activity.driver_rating1.text = "" + activity.resources
                                    .getString(R.string.driver_rate) +
                                        " " + userResponse.data!![0].driverRatings!![0].value
                                // Example: a driver value of 5 shows driver_rate followed by " 5",
                                // with item_rate5 at the right.
                                if (userResponse.data!![0].driverRatings!![0].value == 1) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate1, 0
                                        )

                                } else if (userResponse.data!![0].driverRatings!![0].value == 2) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate2, 0
                                        )
                                } else if (userResponse.data!![0].driverRatings!![0].value == 3) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate3, 0
                                        )
                                } else if (userResponse.data!![0].driverRatings!![0].value == 4) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate4, 0
                                        )
                                } else if (userResponse.data!![0].driverRatings!![0].value == 5) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.item_rate5, 0
                                        )
                                } else {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            0, 0, R.drawable.unselected_rate, 0
                                        )
                                }
                            } else {
                                // Other-language branch: the driver_rate_ar text, with the icon in
                                // the left slot.
                                activity.driver_rating1.text = "" + activity.resources
                                    .getString(R.string.driver_rate_ar) +
                                        " " + userResponse.data!![0].driverRatings!![0].value
                                if (userResponse.data!![0].driverRatings!![0].value == 1) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate1, 0, 0, 0
                                        )

                                } else if (userResponse.data!![0].driverRatings!![0].value == 2) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate2, 0, 0, 0
                                        )
                                } else if (userResponse.data!![0].driverRatings!![0].value == 3) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate3, 0, 0, 0
                                        )
                                } else if (userResponse.data!![0].driverRatings!![0].value == 4) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate4, 0, 0, 0
                                        )
                                } else if (userResponse.data!![0].driverRatings!![0].value == 5) {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.item_rate5, 0, 0, 0
                                        )
                                } else {
                                    activity.driver_rating1
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.unselected_rate, 0, 0, 0
                                        )
                                }
                            }
                        }
                    } else {
                        // Empty driverRatings: the driver_rating string is shown as a prompt, and
                        // the icon is not changed.
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.driver_rating1.text = "" + activity.resources
                                .getString(R.string.driver_rating)
                        } else {
                            activity.driver_rating1.text = "" + activity.resources
                                .getString(R.string.driver_rating_ar)
                        }
                    }

                    // favourite is stored on the activity before the icons are set. A favourite
                    // shows its name row and the selected icon on img_fav1. A non-favourite hides
                    // the name row and resets both img_fav and img_fav1, while the favourite
                    // branch leaves img_fav as it was.
                    activity.favourite = userResponse.data!![0].favourite
                    if (activity.favourite) {
                        activity.txt_type.text = "" + userResponse.data!![0].favouriteName
                        activity.fav_name_layout.visibility = View.VISIBLE
                        activity.img_fav1.setImageDrawable(
                            activity.context.resources.getDrawable(
                                R.drawable.fav_selected_red
                            )
                        )
                    } else {
                        activity.fav_name_layout.visibility = View.GONE
                        activity.img_fav.setImageDrawable(
                            activity.context.resources.getDrawable(
                                R.drawable.heart_white
                            )
                        )
                        activity.img_fav1.setImageDrawable(
                            activity.context.resources.getDrawable(R.drawable.fav_white)
                        )
                    }

                    // The input pattern expects a timestamp with a literal T, no zone and no
                    // fraction of a second. Locale.US keeps the digits and the AM or PM marker of
                    // df_time fixed, whatever the device locale is. df_time uses a 12-hour clock.
                    val df_input =
                        SimpleDateFormat(
                            /* pattern = */"yyyy-MM-dd'T'HH:mm:ss",
                            /* locale = */Locale.US
                        )
                    val df_output =
                        SimpleDateFormat(/* pattern = */"dd-MM-yyyy", /* locale = */Locale.US)
                    val df_time =
                        SimpleDateFormat(/* pattern = */"hh:mm a", /* locale = */Locale.US)
                    // on_time and to_time default to empty strings and are filled only when
                    // shipping_time is non-empty.
                    var expected_date: Date? = null
                    var on_time = ""
                    var to_time = ""
                    // A parse failure is swallowed and leaves expected_date null. Each branch
                    // below passes it to df_output.format, which then throws. The outer catch
                    // takes that exception, so the blocks after this point do not run.
                    try {
                        expected_date = df_input.parse(userResponse.data!![0].expectedDate)
                    } catch (e: Exception) {
                    }
                    // Both language branches write the same text: "#" followed by the invoice
                    // value.
                    if (LanguagePreferences(activity.context).Language() == ("En")) {
                        activity.txt_invoice_no.text = "#" + userResponse.data!![0].invoice
                    } else {
                        activity.txt_invoice_no.text = "#" + userResponse.data!![0].invoice
                    }
                    // A non-empty shipping_time must contain at least one "-". The part before the
                    // first "-" becomes on_time and the part after it becomes to_time; for example
                    // "10:00-12:00" gives "10:00" and "12:00". A string without "-" throws at
                    // index 1 into the outer catch. With a second "-", the text after it is
                    // dropped.
                    val shipping_time = userResponse.data!![0].shippingTime
                    if (!(shipping_time == (""))) {
                        val selecting_time = shipping_time!!.split("-")
                        on_time = selecting_time[0]
                        to_time = selecting_time[1]
                    }
                    // Expected-time display depends on sectionType. For 1 or 2 with a shipping
                    // window, txt_exp_time shows the date and txt_exp_time1 shows the window.
                    // Without a window, sectionType 1 shows the date, a new line and the time,
                    // sectionType 2 shows the date alone, and txt_exp_time1 is hidden. Any other
                    // sectionType always shows date and time and hides txt_exp_time1.
                    if (userResponse.data!![0].sectionType == 2 || userResponse.data!![0].sectionType == 1) {
                        if (!(shipping_time == (""))) {
                            // Both language branches are identical. The two times are joined with
                            // nothing but R.string.to between them, so any spacing comes from that
                            // string.
                            if (LanguagePreferences(activity).Language() == ("En")) {
                                activity.txt_exp_time.text = "" + df_output.format(expected_date)
                                activity.txt_exp_time1.text = (on_time + activity.resources.getString(R.string.to) +
                                        to_time)
                            } else {
                                activity.txt_exp_time.text = "" + df_output.format(expected_date)
                                activity.txt_exp_time1.text = (on_time + activity.resources.getString(R.string.to) +
                                        to_time)
                            }
                        } else {
                            if (userResponse.data!![0].sectionType == 1) {
                                activity.txt_exp_time.text = df_output.format(
                                    expected_date
                                ) + "\n" + df_time.format(expected_date)
                            } else {
                                activity.txt_exp_time.text = "" + df_output.format(expected_date)
                            }
                            activity.txt_exp_time1.visibility = View.GONE
                        }
                    } else {
                        activity.txt_exp_time.text = df_output.format(
                            expected_date
                        ) + "\n" + df_time.format(expected_date)
                        activity.txt_exp_time1.visibility = View.GONE
                    }

                    // Reject and Cancel give the status text one fixed colour, and every other
                    // status gives it another.
                    if ((userResponse.data!![0].orderStatus == ("Reject")) ||
                        (userResponse.data!![0].orderStatus!! == ("Cancel"))
                    ) {
                        activity.txt_order_status.setTextColor(Color.parseColor("#DB7575"))
                    } else {
                        activity.txt_order_status.setTextColor(Color.parseColor("#61AE4F"))
                    }

                    // The order type picks the header icon and caption. Delivery splits again on
                    // the response's isSubscription. A type other than DineIn, PickUp or Delivery
                    // leaves img_filter and txt_order_type as they were.
                    if (userResponse.data!![0].orderType!! == ("DineIn")) {
                        activity.img_filter.setImageDrawable(
                            activity.context.resources.getDrawable(R.drawable.store_details_dinein)
                        )
                        if (LanguagePreferences(activity.context).Language() == ("En")) {
                            activity.txt_order_type.text = "" + activity.context.resources
                                .getString(R.string.dine_in)
                        } else {
                            activity.txt_order_type.text = "" + activity.context.resources
                                .getString(R.string.dinein_ar)
                        }
                    } else if (userResponse.data!![0].orderType!! == ("PickUp")) {
                        activity.img_filter.setImageDrawable(
                            activity.context.resources.getDrawable(R.drawable.pickup_white)
                        )
                        if (LanguagePreferences(activity.context).Language() == ("En")) {
                            activity.txt_order_type.text = "" + activity.context.resources
                                .getString(R.string.pick_up)
                        } else {
                            activity.txt_order_type.text = "" + activity.context.resources
                                .getString(R.string.pick_up_ar)
                        }
                    } else if (userResponse.data!![0].orderType!! == ("Delivery")) {
                        // A subscription delivery is shown with the subscription icon and caption
                        // instead of the plain delivery ones.
                        if (userResponse.data!![0].isSubscription) {
                            activity.img_filter.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.home_subscription)
                            )
                            if (LanguagePreferences(activity.context).Language() == ("En")) {
                                activity.txt_order_type.text = "" + activity.context.resources
                                    .getString(R.string.subscription)
                            } else {
                                activity.txt_order_type.text = "" + activity.context.resources
                                    .getString(R.string.subscription_ar)
                            }
                        } else {
                            activity.img_filter.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.store_details_delivery)
                            )
                            if (LanguagePreferences(activity.context).Language() == ("En")) {
                                activity.txt_order_type.text = "" + activity.context.resources
                                    .getString(R.string.delivery)
                            } else {
                                activity.txt_order_type.text = "" + activity.context.resources
                                    .getString(R.string.delivery_ar)
                            }
                        }
                    }

                    // lastDigits stays empty unless the order has at least one payment detail, and
                    // only the first detail is read.
                    var lastDigits = ""
                    if (userResponse.data!![0].orderPaymentDetails != null) {
                        if (userResponse.data!![0].orderPaymentDetails!!.size != 0) {
                            lastDigits = userResponse.data!![0]
                                .orderPaymentDetails!![0].lastDigits
                        }
                    }

                    // The payment icon URL is Constants.IMAGE_URL with paymentIcon appended. Glide
                    // loads it asynchronously, so the image can appear after the rest of the
                    // screen has been filled.
                    Glide.with(activity.context).load(
                        /* model = */Constants.IMAGE_URL + userResponse.data!![0]
                            .paymentIcon
                    ).into(activity.img_payment)

                    // Without card digits the payment text is only the payment type. With them it
                    // is the type, " ****" and the digits; for example paymentType "Card" with
                    // lastDigits "1234" gives "Card ****1234".
                    if (lastDigits == ("")) {
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.pay_method.text = "" + userResponse.data!![0].paymentType
                        } else {
                            activity.pay_method.text = "" + userResponse.data!![0].paymentTypeAr
                        }
                    } else {
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.pay_method.text = userResponse.data!![0].paymentType +
                                    " ****" + userResponse.data!![0]
                                .orderPaymentDetails!![0].lastDigits
                        } else {
                            activity.pay_method.text = userResponse.data!![0].paymentTypeAr +
                                    " ****" + userResponse.data!![0]
                                .orderPaymentDetails!![0].lastDigits
                        }
                    }
                    // Delivery orders show the delivery block and the customer address, and set
                    // ordertype to "4", which the rating button below passes to RatingActivity.
                    // Other types hide the block and show the store name where the address would
                    // be. They also leave ordertype at whatever value the activity already holds.
                    if (userResponse.data!![0].orderType!! == ("Delivery")) {
                        activity.delivery_layout.visibility = View.VISIBLE
                        activity.ordertype = "4" //for rating
                        activity.txt_address.text = "" + userResponse.data!![0].cAddress
                    } else {
                        activity.delivery_layout.visibility = View.GONE
                        if (LanguagePreferences(activity.context).Language() == ("En")) {
                            activity.txt_address.text = "" + userResponse.data!![0].storeName
                        } else {
                            activity.txt_address.text = "" + userResponse.data!![0].storeNameAr
                        }
                    }

                    // Both languages run convertToLatinDigits on the same formatted netTotal.
                    if (LanguagePreferences(activity).Language() == ("En")) {
                        activity.txt_price.text = "" + convertToLatinDigits(
                            decimalFormat.format(
                                userResponse.data!![0].netTotal
                            )
                        )
                    } else {
                        activity.txt_price.text = "" + convertToLatinDigits(
                            decimalFormat.format(
                                userResponse.data!![0].netTotal
                            )
                        )
                    }

                    // The raw status is written first. For a closed order it is then replaced by a
                    // translated word: cap_delivered or delivered_ar for Delivery, and served or
                    // served_ar for any other type. Other statuses stay exactly as sent.
                    activity.txt_order_status.text = "" + userResponse.data!![0].orderStatus
                    if ((userResponse.data!![0].orderStatus == ("Close"))) {
                        if (userResponse.data!![0].orderType!! == ("Delivery")) {
                            if (LanguagePreferences(activity).Language() == ("En")) {
                                activity.txt_order_status.text = "" + activity.context.resources
                                    .getString(R.string.cap_delivered)
                            } else {
                                activity.txt_order_status.text = "" + activity.context.resources
                                    .getString(R.string.delivered_ar)
                            }
                        } else {
                            if (LanguagePreferences(activity).Language() == ("En")) {
                                activity.txt_order_status.text = "" + activity.context.resources
                                    .getString(R.string.served)
                            } else {
                                activity.txt_order_status.text = "" + activity.context.resources
                                    .getString(R.string.served_ar)
                            }
                        }
                    }
                    // countofItems is shown as sent, turned into text by joining it onto "".
                    activity.txt_qty.text = "" + userResponse.data!![0].countofItems

                    // value1 is updated only when a rating exists. With an empty list it keeps the
                    // value the activity already held, and the check against -1 below decides
                    // which view is shown.
                    if (userResponse.data!![0].orderRatings!!.size != 0) {
                        activity.value1 = userResponse.data!![0].orderRatings!![0].value
                    }
                    Log.i(TAG, "rating: " + activity.value1)

                    // A value1 other than -1 hides the rate button and shows the star row. A value
                    // N from 1 to 5 fills the first N images with the rateN drawable and the rest
                    // with unselected_rate. For example, 3 gives rate3 on images 1 to 3 and
                    // unselected_rate on images 4 and 5. Any other value, such as 0, shows the row
                    // but leaves all five images unchanged.
                    if (activity.value1 != -1) {
                        activity.rating.visibility = View.GONE
                        activity.rating_layout.visibility = View.VISIBLE
                        if (activity.value1 == 5) {
                            activity.img_rating1.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate5)
                            )
                            activity.img_rating2.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate5)
                            )
                            activity.img_rating3.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate5)
                            )
                            activity.img_rating4.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate5)
                            )
                            activity.img_rating5.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate5)
                            )
                        } else if (activity.value1 == 4) {
                            activity.img_rating1.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate4)
                            )
                            activity.img_rating2.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.rate4)
                            )
                            activity.img_rating3.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate4)
                            )
                            activity.img_rating4.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate4)
                            )
                            activity.img_rating5.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                        } else if (activity.value1 == 3) {
                            activity.img_rating1.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate3)
                            )
                            activity.img_rating2.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate3)
                            )
                            activity.img_rating3.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate3)
                            )
                            activity.img_rating4.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                            activity.img_rating5.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                        } else if (activity.value1 == 2) {
                            activity.img_rating1.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate2)
                            )
                            activity.img_rating2.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate2)
                            )
                            activity.img_rating3.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                            activity.img_rating4.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                            activity.img_rating5.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                        } else if (activity.value1 == 1) {
                            activity.img_rating1.setImageDrawable(
                                activity.context.resources.getDrawable(R.drawable.rate1)
                            )
                            activity.img_rating2.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                            activity.img_rating3.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                            activity.img_rating4.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                            activity.img_rating5.setImageDrawable(
                                activity.context.resources
                                    .getDrawable(R.drawable.unselected_rate)
                            )
                        }
                    } else {
                        // -1 shows the rate button and hides the star row.
                        activity.rating.visibility = View.VISIBLE
                        activity.rating_layout.visibility = View.GONE
                    }
                    // The listener captures this userResponse, so the next response replaces it
                    // with a listener holding its own data. morder_id must parse as an Int. toInt
                    // runs when the button is tapped, outside the try that wraps onResponse.
                    activity.rating
                        .setOnClickListener {
                            val morder_id_int = activity.morder_id.toInt()
                            val i = Intent(activity.context, RatingActivity::class.java)
                            i.putExtra("OrderId", morder_id_int)
                            i.putExtra("brand_name", userResponse.data!![0].storeName)
                            i.putExtra("brand_name_ar", userResponse.data!![0].storeNameAr)
                            // The "rating" extra is an Int taken from the first rating when one
                            // exists, and the Float 0f otherwise. The receiving screen therefore
                            // sees two different extra types under the same key.
                            if (userResponse.data!![0].orderRatings!!.size != 0) {
                                i.putExtra(
                                    "rating",
                                    userResponse.data!![0].orderRatings!![0].value
                                )
                            } else {
                                i.putExtra("rating", 0f)
                            }
                            // driverName and ordertype are read from the activity at tap time, not
                            // when the listener was built.
                            i.putExtra("DriverName", activity.driverName)
                            i.putExtra("ordertype", activity.ordertype)
                            activity.context.startActivity(i)
                        }

                    // English uses the literal prefix "SAR ", while the other language uses
                    // R.string.sar_ar plus a space. Both run convertToLatinDigits on the decimalFormat
                    // text.
                    if (LanguagePreferences(activity).Language() == ("En")) {
                        activity.txt_total_amount
                            .text = "SAR " + convertToLatinDigits(
                            decimalFormat
                                .format(userResponse.data!![0].totalPrice)
                        )
                    } else {
                        activity.txt_total_amount
                            .text = "" + activity.resources.getString(
                            R.string.sar_ar
                        ) +
                                " " + convertToLatinDigits(
                            decimalFormat
                                .format(userResponse.data!![0].totalPrice)
                        )
                    }
                    // sectionType 2 labels the charge row with shipping_charges; every other value
                    // uses delivery_changes.
                    if (userResponse.data!![0].sectionType == 2) {
                        if (LanguagePreferences(
                                activity.context
                            ).Language() == ("En")
                        ) {
                            activity.delivery_charges.text = "" + activity.resources
                                .getString(R.string.shipping_charges)
                        } else {
                            activity.delivery_charges.text = "" + activity.resources
                                .getString(R.string.shipping_charges_ar)
                        }
                    } else {
                        if (LanguagePreferences(
                                activity.context
                            ).Language() == ("En")
                        ) {
                            activity.delivery_charges.text = "" + activity.resources
                                .getString(R.string.delivery_changes)
                        } else {
                            activity.delivery_charges.text = "" + activity.resources
                                .getString(R.string.delivery_changes_ar)
                        }
                    }
                    // The zero test compares formatted text, not the number. A deliveryCharge
                    // shows the free label only when its decimalFormat text, after
                    // convertToLatinDigits, is exactly "0.00". Otherwise the amount is shown with
                    // the currency prefix.
                    if (convertToLatinDigits(
                            decimalFormat
                                .format(userResponse.data!![0].deliveryCharge)
                        ).equals("0.00")
                    ) {
                        if (LanguagePreferences(
                                activity
                            ).Language() == ("En")
                        ) {
                            activity.txt_delivery_chargers.text = "" + activity.resources
                                .getString(R.string.free)
                        } else {
                            activity.txt_delivery_chargers.text = "" + activity.resources
                                .getString(R.string.free_ar)
                        }
                    } else {
                        if (LanguagePreferences(
                                activity
                            ).Language() == ("En")
                        ) {
                            activity.txt_delivery_chargers
                                .text = "SAR " + convertToLatinDigits(
                                decimalFormat
                                    .format(
                                        userResponse.data!![0].deliveryCharge
                                    )
                            )
                        } else {
                            activity.txt_delivery_chargers
                                .text = "" + activity.resources.getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                decimalFormat
                                    .format(
                                        userResponse.data!![0].deliveryCharge
                                    )
                            )
                        }
                    }
                    // The VAT percentage uses decimalFormat1, while the VAT amount below uses
                    // decimalFormat. The label is the vat string followed by the percentage in
                    // brackets with "%".
                    if (LanguagePreferences(activity.context).Language() == ("En")) {
                        activity.txt_vat_per.text = "" + activity.resources.getString(
                            R.string.vat
                        ) + " (" + convertToLatinDigits(
                            decimalFormat1
                                .format(
                                    userResponse.data!![0].vatPercentage
                                )
                        ) + "%)"
                    } else {
                        activity.txt_vat_per.text = "" + activity.resources.getString(
                            R.string.vat_ar
                        ) + " (" + convertToLatinDigits(
                            decimalFormat1
                                .format(
                                    userResponse.data!![0].vatPercentage
                                )
                        ) + "%)"
                    }
                    // The VAT amount uses the same prefix rule as the total: the literal "SAR " in
                    // English, and sar_ar plus a space otherwise.
                    if (LanguagePreferences(activity).Language() == ("En")) {
                        activity.txt_vat_changers.text = "SAR " + convertToLatinDigits(
                            decimalFormat
                                .format(userResponse.data!![0].vat)
                        )
                    } else {
                        activity.txt_vat_changers.text = "" + activity.resources.getString(
                            R.string.sar_ar
                        ) + " " + convertToLatinDigits(
                            decimalFormat
                                .format(userResponse.data!![0].vat)
                        )
                    }
                    // A wallet of exactly 0.0 hides the row. A non-zero amount whose formatted
                    // text is "0.00" is shown without a minus sign. Any other amount is shown as a
                    // deduction, with " - " between the currency prefix and the number.
                    if (userResponse.data!![0].wallet == 0.0) {
                        activity.wallet_layout.visibility = View.GONE
                    } else {
                        activity.wallet_layout.visibility = View.VISIBLE
                        if (convertToLatinDigits(
                                decimalFormat
                                    .format(userResponse.data!![0].wallet)
                            ).equals("0.00")
                        ) {
                            if (LanguagePreferences(
                                    activity
                                ).Language() == ("En")
                            ) {
                                activity.txt_wallet.text = "SAR " + convertToLatinDigits(
                                    decimalFormat
                                        .format(
                                            userResponse.data!![0].wallet
                                        )
                                )
                            } else {
                                activity.txt_wallet.text = "" + activity.resources
                                    .getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                    decimalFormat
                                        .format(
                                            userResponse.data!![0].wallet
                                        )
                                )
                            }
                        } else {
                            if (LanguagePreferences(
                                    activity
                                ).Language() == ("En")
                            ) {
                                activity.txt_wallet.text = ("SAR - " + convertToLatinDigits(
                                    decimalFormat
                                        .format(
                                            userResponse.data!![0].wallet
                                        )
                                ))
                            } else {
                                activity.txt_wallet.text = "" + activity.resources
                                    .getString(R.string.sar_ar) + " - " + convertToLatinDigits(
                                    decimalFormat
                                        .format(
                                            userResponse.data!![0].wallet
                                        )
                                )
                            }
                        }
                    }

                    // The discount follows the same sign rule as the wallet, but this row is never
                    // hidden here. A formatted "0.00" shows as a plain zero amount, and anything
                    // else is shown with " - ". The row is hidden only in the promo-code branch
                    // above.
                    if (convertToLatinDigits(decimalFormat.format(userResponse.data!![0].discount)).equals("0.00")) {
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.txt_coupon_discount.text = "SAR " + convertToLatinDigits(
                                decimalFormat
                                    .format(userResponse.data!![0].discount)
                            )
                        } else {
                            activity.txt_coupon_discount.text = activity.resources
                                .getString(R.string.sar_ar) + " " + convertToLatinDigits(
                                decimalFormat
                                    .format(userResponse.data!![0].discount)
                            )
                        }
                    } else {
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.txt_coupon_discount.text = ("SAR - " + convertToLatinDigits(
                                decimalFormat
                                    .format(
                                        userResponse.data!![0].discount
                                    )
                            ))
                        } else {
                            activity.txt_coupon_discount.text = "" + activity.resources
                                .getString(R.string.sar_ar) + " - " + convertToLatinDigits(
                                decimalFormat
                                    .format(
                                        userResponse.data!![0].discount
                                    )
                            )
                        }
                    }
                    if (LanguagePreferences(activity).Language() == ("En")) {
                        // The net amount row shows the same netTotal as txt_price, this time with
                        // the currency prefix.
                        activity.txt_net_amount.text = ("SAR " + convertToLatinDigits(
                            decimalFormat
                                .format(userResponse.data!![0].netTotal)
                        ))
                    } else {
                        activity.txt_net_amount.text = "" + activity.resources.getString(
                            R.string.sar_ar
                        ) + " " + convertToLatinDigits(
                            decimalFormat
                                .format(userResponse.data!![0].netTotal)
                        )
                    }
                    // Savings are the sum of flatdiscount over all items, and items must be
                    // non-null. Example: flatdiscount values 2.5 and 1.0 give 3.5, which is
                    // formatted with decimalFormat inside the you-saved sentence. A total of
                    // exactly 0.0 hides flat_dic instead.
                    var totalSavingPrice = 0.00
                    for (i in userResponse.data!![0].items!!.indices) {
                        totalSavingPrice =
                            (totalSavingPrice + userResponse.data!![0].items!![i].flatdiscount)
                    }

                    if (totalSavingPrice != 0.00) {
                        if (LanguagePreferences(activity).Language() == ("En")) {
                            activity.flat_dic.text = ("You saved SAR " + convertToLatinDigits(
                                decimalFormat
                                    .format(
                                        totalSavingPrice
                                    )
                            ) + " on this order. ")
                        } else {
                            // The other-language sentence is built from you_save_ar and
                            // on_this_order_ar around the number, with no spaces added here.
                            activity.flat_dic.text = activity.resources
                                .getString(R.string.you_save_ar) + convertToLatinDigits(
                                decimalFormat
                                    .format(
                                        totalSavingPrice
                                    )
                            ) + activity.resources
                                .getString(R.string.on_this_order_ar)
                        }
                    } else {
                        // This method never sets flat_dic to VISIBLE; it only hides it.
                        activity.flat_dic.visibility = View.GONE
                    }

                    // partnerId 3 and 4 follow identical paths, and any other partner hides the
                    // driver details. Within them, driver name, picture and rating are filled only
                    // for a closed order, and galaxyDriverDetails must then be non-null.
                    if (userResponse.data!![0].partnerId == 3) {
                        if (userResponse.data!![0].driverRemarks == ("")) {
                            activity.driver_remarks_layout.visibility = View.GONE
                        } else {
                            activity.driver_remarks_layout.visibility = View.GONE
                            activity.driver_remarks.text =
                                "" + userResponse.data!![0].driverRemarks
                        }
                        // Glide loads the driver's profile picture and shows menu_setting as a
                        // placeholder while the request runs. The name and rating are written in
                        // the same step.
                        if ((userResponse.data!![0].orderStatus == ("Close"))) {
                            activity.driver_details_layout.visibility = View.GONE
                            Glide.with(activity).load(
                                /* model = */userResponse.data!![0]
                                    .galaxyDriverDetails!!.profilePic
                            )
                                .apply(
                                    /* options = */
                                    RequestOptions().placeholder(
                                        activity.resources
                                            .getDrawable(R.drawable.menu_setting)
                                    )
                                ).into(activity.img_driver)
                            activity.txt_driver_name
                                .text = "" + userResponse.data!![0].galaxyDriverDetails!!.driver
                            // A driver rating of exactly 0.0 hides the rating card. Any other
                            // value is shown after the rate string as Kotlin prints a Double, for
                            // example 4.0 as "4.0".
                            if (userResponse.data!![0].galaxyDriverDetails!!.rating != 0.0) {
                                activity.driver_rating_card.visibility = View.VISIBLE
                                if (LanguagePreferences(
                                        activity
                                    ).Language() == ("En")
                                ) {
                                    activity.driver_rating
                                        .text = (activity.resources
                                        .getString(R.string.rate) +
                                            " " + userResponse.data!![0].galaxyDriverDetails!!.rating)
                                } else {
                                    activity.driver_rating
                                        .text = (activity.resources
                                        .getString(R.string.rate_ar) +
                                            " " + userResponse.data!![0].galaxyDriverDetails!!.rating)
                                }
                            } else {
                                activity.driver_rating_card.visibility = View.GONE
                            }
                        } else {
                            activity.driver_details_layout.visibility = View.GONE
                        }
                    } else if (userResponse.data!![0].partnerId == 4) {
                        // Same handling as partnerId 3, step for step.
                        if (userResponse.data!![0].driverRemarks == ("")) {
                            activity.driver_remarks_layout.visibility = View.GONE
                        } else {
                            activity.driver_remarks_layout.visibility = View.GONE
                            activity.driver_remarks.text =
                                "" + userResponse.data!![0].driverRemarks
                        }
                        if ((userResponse.data!![0].orderStatus == ("Close"))) {
                            activity.driver_details_layout.visibility = View.GONE
                            Glide.with(activity).load(
                                /* model = */userResponse.data!![0]
                                    .galaxyDriverDetails!!.profilePic
                            )
                                .apply(
                                    /* options = */
                                    RequestOptions().placeholder(
                                        activity.resources
                                            .getDrawable(R.drawable.menu_setting)
                                    )
                                ).into(activity.img_driver)
                            activity.txt_driver_name
                                .text = "" + userResponse.data!![0].galaxyDriverDetails!!.driver
                            if (userResponse.data!![0].galaxyDriverDetails!!.rating != 0.0) {
                                activity.driver_rating_card.visibility = View.VISIBLE
                                if (LanguagePreferences(
                                        activity
                                    ).Language() == ("En")
                                ) {
                                    activity.driver_rating
                                        .text = (activity.resources
                                        .getString(R.string.rate) +
                                            " " + userResponse.data!![0].galaxyDriverDetails!!.rating)
                                } else {
                                    activity.driver_rating
                                        .text = (activity.resources
                                        .getString(R.string.rate_ar) +
                                            " " + userResponse.data!![0].galaxyDriverDetails!!.rating)
                                }
                            } else {
                                activity.driver_rating_card.visibility = View.GONE
                            }
                        } else {
                            activity.driver_details_layout.visibility = View.GONE
                        }
                    } else {
                        // Partners other than 3 and 4 never show driver details.
                        activity.driver_details_layout.visibility = View.GONE
                    }

                    // main_layout becomes visible only after every step above has run without
                    // throwing. A failure anywhere in the success path leaves it as it was.
                    activity.main_layout.visibility = View.VISIBLE
                }
            } else {
                // Non-2xx response: the content is hidden before the code is examined, so it stays
                // hidden on every error code.
                activity.main_layout.visibility = View.GONE
                // On 403 the flags tell the activity which request to repeat after the token is
                // refreshed, and only order_details_bool is true. The refresh runs only when
                // NetworkUtil does not report "Not connected to Internet", compared ignoring case.
                if (response.code() == 403) {
                    activity.retry_bool = false
                    activity.order_details_bool = true
                    activity.order_details_archive_bool = false
                    activity.re_order_bool = false
                    activity.fav_order_bool = false
                    val status = NetworkUtil.getConnectivityStatusString(activity)
                    if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                        // A new RefreshTokenApi instance of the activity is created and executed
                        // on each 403.
                        activity.RefreshTokenApi().execute()
                    } else {
                        if (LanguagePreferences(activity).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            // Offline 403: no refresh starts and only the connection-error toast
                            // appears. The flags set above stay as they are.
                            Toast.makeText(
                                activity,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            Toast.makeText(
                                activity,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                } else if (response.code() == 401) {
                    // 401 starts LogoutAsyncTask with the activity, and no toast is shown on this
                    // path.
                    LogoutAsyncTask(activity).execute()
                } else {
                    // Any other error code shows the cannot-reach-server toast in the chosen
                    // language.
                    if (LanguagePreferences(activity.context).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(
                            activity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    Log.i(TAG, "onResponse: ")
                }
            }
        } catch (e: Exception) {
            // Every exception from the success path or the error routing ends here with only a
            // stack trace; no message reaches the user.
            e.printStackTrace()

        }
        // The dismissal sits after the try, so customDialog closes on success, on every error code
        // and after a caught exception.
        if (api.customDialog != null) {
            api.customDialog?.dismiss()
        }
    }

    /**
     * Called when no HTTP response arrived. The message depends only on the connectivity string at
     * this moment. Exactly "Not connected to Internet", ignoring case, gives the connection error,
     * and any other status gives the server error. Apart from the toast and the dialog, nothing on
     * screen changes and no retry is started.
     */
    override fun onFailure(
        call: Call<OrderDetailsList?>,
        t: Throwable
    ) {
        val status = NetworkUtil.getConnectivityStatusString(activity)
        if (status.equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(activity.context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    activity,
                    R.string.cannot_reach_server_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The throwable is logged only in the server-error branch.
            Log.i(TAG, "onFailure: $t")
        }
        if (api.customDialog != null) {
            api.customDialog?.dismiss()
        }
    }

    /**
     * TAG labels every Log.i call in this class.
     */
    companion object {
        private const val TAG = "TAG"
    }
}
