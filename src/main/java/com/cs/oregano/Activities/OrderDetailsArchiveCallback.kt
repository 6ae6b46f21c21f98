/*
 * Retrofit callback that fills the order details screen from an archived-order response by writing
 * straight into views and fields held by OrderDetailsActivity. When the response succeeds and its
 * status is true, every value is read from the first orderJson entry of the first data entry. The
 * method then sets, in this order, the order type, status colour and text, item list adapter,
 * payment, dates, address, rating stars and price breakdown, and finally shows main_layout.
 * Non-success codes lead to a token refresh (403), a logout task (401) or a toast, and any
 * exception while filling the screen ends in a server-error toast. Both callbacks finish by
 * dismissing the api object's customDialog when it is non-null.
 */
package com.cs.oregano.Activities

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.cs.oregano.Adapters.OrderDetailsArchiveListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.OrderDetailsArchiveList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the activity whose public views and fields it writes, and the OrderdetailsarchiveApi
 * instance whose customDialog it closes; it keeps no state of its own.
 */
class OrderDetailsArchiveCallback(private var orderDetailsActivity: OrderDetailsActivity,private var api: OrderDetailsActivity.OrderdetailsarchiveApi):Callback<OrderDetailsArchiveList> {
    /**
     * Runs for any HTTP response. Everything before the dialog dismissal sits in one try block. A
     * null body, an empty data or orderJson list, a missing field hit by !!, or a bad date stops
     * the screen fill partway, leaves the views already set as they are, and ends in the
     * cannot_reach_server toast.
     */
    override fun onResponse(call: Call<OrderDetailsArchiveList>, response: Response<OrderDetailsArchiveList>) {
        try {
            Log.i("TAG", "onResponse: $response")
            if (response.isSuccessful) {
                // When status is false nothing is shown or hidden here; the screen keeps its
                // previous visibility and only the dialog is dismissed after the try block.
                if (response.body()!!.status) {
                    // The whole data list is kept on the activity, but every value below is still
                    // read again from response.body() at index 0 of data and orderJson.
                    orderDetailsActivity!!.orderDetailsArchiveLists = response.body()!!.data
                    // Archived orders hide the favourite icon, the bottom bar and the
                    // subscription-related rows whatever the order contains.
                    orderDetailsActivity!!.img_fav1!!.visibility = View.INVISIBLE
                    orderDetailsActivity!!.bottom_bar!!.visibility = View.GONE
                    orderDetailsActivity!!.subscription_freq_layout!!.visibility = View.GONE
                    orderDetailsActivity!!.freq_view!!.visibility = View.GONE
                    orderDetailsActivity!!.sub_order_type_layout!!.visibility = View.GONE
                    // The nullable String equals used here returns false for a null status instead
                    // of throwing, while the Cancel check below uses !! and throws on null.
                    // "Reject" and "Cancel" both give red and every other status gives green,
                    // compared case-sensitively, so "reject" would be green.
                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderStatus.equals("Reject", ignoreCase = false)) {
                        orderDetailsActivity!!.txt_order_status.setTextColor(Color.parseColor("#DB7575"))
                    } else {
                        if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderStatus!!.equals(
                                "Cancel"
                            )
                        ) {
                            orderDetailsActivity!!.txt_order_status.setTextColor(Color.parseColor("#DB7575"))
                        } else {
                            orderDetailsActivity!!.txt_order_status.setTextColor(Color.parseColor("#61AE4F"))
                        }
                    }
                    // Sets the icon and localized label for one of three exact type strings; a
                    // type matching none of "Dine In", "Pick Up" or "Delivery" leaves img_filter
                    // and txt_order_type unchanged.
                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderType.equals(
                            "Dine In",
                            ignoreCase = false
                        )
                    ) {
                        orderDetailsActivity!!.img_filter!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable( R.drawable.store_details_dinein))
                        // In this success path Language() must equal "En" exactly, case included;
                        // any other value, including "en", takes the Arabic string. The error
                        // paths further down compare ignoring case.
                        if (LanguagePreferences(
                                orderDetailsActivity!!.context
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.txt_order_type.text =
                                "" + orderDetailsActivity!!.context.resources.getString(R.string.dine_in)
                        } else {
                            orderDetailsActivity!!.txt_order_type.text =
                                "" + orderDetailsActivity!!.context.resources.getString(R.string.dinein_ar)
                        }
                    } else {
                        // Unlike the Dine In check, this check and the Delivery check use !!, so a
                        // null orderType throws here.
                        if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderType!!.equals("Pick Up")) {
                            orderDetailsActivity!!.img_filter!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.pickup_white))
                            if (LanguagePreferences(
                                    orderDetailsActivity!!.context
                                ).Language().equals("En", ignoreCase = false)
                            ) {
                                orderDetailsActivity!!.txt_order_type.text =
                                    "" + orderDetailsActivity!!.context.resources.getString(R.string.pick_up)
                            } else {
                                orderDetailsActivity!!.txt_order_type.text =
                                    "" + orderDetailsActivity!!.context.resources.getString(R.string.pick_up_ar)
                            }
                        } else {
                            if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderType!!.equals("Delivery")) {
                                orderDetailsActivity!!.img_filter!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.store_details_delivery))
                                if (LanguagePreferences(
                                        orderDetailsActivity!!.context
                                    ).Language().equals("En", ignoreCase = false)
                                ) {
                                    orderDetailsActivity!!.txt_order_type.text =
                                        "" + orderDetailsActivity!!.context.resources.getString(R.string.delivery)
                                } else {
                                    orderDetailsActivity!!.txt_order_type.text =
                                        "" + orderDetailsActivity!!.context.resources.getString(R.string.delivery_ar)
                                }
                            }
                        }
                    }
                    // A new LinearLayoutManager and adapter are attached on each response, so a
                    // repeated call replaces the previous list rather than adding to it.
                    val layoutManager =
                        LinearLayoutManager(orderDetailsActivity!!.context)
                    orderDetailsActivity!!.order_details_list!!.layoutManager = layoutManager
                    // The adapter receives the context, the activity's morder_id (which must be
                    // non-null here), the item list of the first orderJson entry and the activity
                    // itself.
                    orderDetailsActivity!!.orderDetailsArchiveListAdapter =
                        OrderDetailsArchiveListAdapter(
                            orderDetailsActivity!!.context,
                            orderDetailsActivity!!.morder_id!!,
                            response.body()!!.data!![0]!!.orderJson!![0]!!.items,
                            orderDetailsActivity!!
                        )
                    orderDetailsActivity!!.order_details_list!!.adapter =
                        orderDetailsActivity!!.orderDetailsArchiveListAdapter

                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderStatus.equals(
                            "Close",
                            ignoreCase = false
                        )
                    ) {
                        orderDetailsActivity!!.rating_layout1!!.visibility = View.GONE
                        orderDetailsActivity!!.item_rating_layout1!!.visibility = View.GONE
                        orderDetailsActivity!!.rating_view!!.visibility = View.GONE
                    } else {
                        orderDetailsActivity!!.rating_layout1!!.visibility = View.GONE
                        orderDetailsActivity!!.item_rating_layout1!!.visibility = View.GONE
                        orderDetailsActivity!!.rating_view!!.visibility = View.GONE
                    }
                    // Copies the order's favourite value onto the activity so the activity holds
                    // it after this callback returns.
                    orderDetailsActivity!!.favourite = response.body()!!.data!![0]!!.orderJson!![0]!!.favourite
                    // The image address is built by appending paymentIcon to Constants.IMAGE_URL.
                    Glide.with(orderDetailsActivity!!.context).load(Constants.IMAGE_URL + response.body()!!.data!![0]!!.orderJson!![0]!!.paymentIcon).into(orderDetailsActivity!!.img_payment!!)
                    orderDetailsActivity!!.img_payment!!.visibility = View.GONE
                    if (LanguagePreferences(
                            orderDetailsActivity
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        // Payment text comes from paymentType for English and from paymentTypeAr
                        // otherwise; a null field prints as "null" because it is concatenated into
                        // a string.
                        orderDetailsActivity!!.pay_method.text = "" + response.body()!!.data!![0]!!.orderJson!![0]!!.paymentType
                    } else {
                        orderDetailsActivity!!.pay_method.text = "" + response.body()!!.data!![0]!!.orderJson!![0]!!.paymentTypeAr
                    }
                    orderDetailsActivity!!.fav_name_layout!!.visibility = View.GONE
                    // dateFormat parses orderDate, which must carry milliseconds after the
                    // seconds, and df3 parses expectedDate with the day first and a 24-hour time.
                    // df1 and df2 render the shown date and a 12-hour time, so 14:05:00 becomes
                    // "02:05 PM". Locale.US keeps the AM/PM marker and digits in Latin form
                    // whatever the device locale.
                    val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    val df1 = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    val df2 = SimpleDateFormat("hh:mm a", Locale.US)
                    val df3 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
                    val df4 = SimpleDateFormat("MM/dd/yyyy hh:mma", Locale.US)
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                    var orderdate: Date? = null
                    var expected_date: Date? = null
                    // Both parses share one try, so when orderDate fails, expected_date is never
                    // attempted. A date left null here makes the later format call that uses it
                    // throw into the outer catch.
                    try {
                        orderdate = dateFormat.parse(response.body()!!.data!![0]!!.orderJson!![0]!!.orderDate)
                        expected_date = df3.parse(response.body()!!.data!![0]!!.orderJson!![0]!!.expectedDate)
                    } catch (f: Exception) {
                        f.printStackTrace()
                    }
                    if (LanguagePreferences(
                            orderDetailsActivity!!.context
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        // The invoice is shown with a "#" prefix in either language, so invoice
                        // 1052 becomes "#1052".
                        orderDetailsActivity!!.txt_invoice_no.text = "#" + response.body()!!.data!![0]!!.orderJson!![0]!!.invoice
                    } else {
                        orderDetailsActivity!!.txt_invoice_no.text = "#" + response.body()!!.data!![0]!!.orderJson!![0]!!.invoice
                    }
                    // shippingTime must be non-null; the !! on the next check throws otherwise.
                    val shipping_time = response.body()!!.data!![0]!!.orderJson!![0]!!.shippingTime
                    var shipping_time_from = ""
                    var shipping_time_to = ""
                    // shipping time comes as "from-to"
                    if (!shipping_time!!.equals("", ignoreCase = false)) {
                        // For "10:00-12:00" the split gives from "10:00" and to "12:00". A value
                        // with no dash yields one element, so time[1] throws and the outer catch
                        // shows the server-error toast; pieces after a second dash are ignored.
                        val time = shipping_time.split("-").toTypedArray()
                        shipping_time_from = time[0]
                        shipping_time_to = time[1]
                    }
                    // Section type 2 shows the order date on txt_exp_time and the shipping window
                    // on txt_exp_time1. Any other section type shows the order date and the
                    // expected time on two lines of txt_exp_time and hides txt_exp_time1.
                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.sectionType == 2) {
                        if (!shipping_time.equals("", ignoreCase = false)) {
                            if (LanguagePreferences(
                                    orderDetailsActivity
                                ).Language().equals("En", ignoreCase = false)
                            ) {
                                // The window text is from + the R.string.to resource + to, so
                                // "10:00" and "12:00" are joined only by whatever spacing that
                                // resource contains; both language branches write the same text.
                                orderDetailsActivity!!.txt_exp_time.text = "" + df1.format(orderdate)
                                orderDetailsActivity!!.txt_exp_time1.text =
                                    shipping_time_from + orderDetailsActivity!!.resources.getString(R.string.to) + shipping_time_to
                            } else {
                                orderDetailsActivity!!.txt_exp_time.text = "" + df1.format(orderdate)
                                orderDetailsActivity!!.txt_exp_time1.text =
                                    shipping_time_from + orderDetailsActivity!!.resources.getString(R.string.to) + shipping_time_to
                            }
                        } else {
                            // With section type 2 and an empty shipping time, only the order date
                            // is shown and the window line is hidden.
                            orderDetailsActivity!!.txt_exp_time.text = "" + df1.format(orderdate)
                            orderDetailsActivity!!.txt_exp_time1.visibility = View.GONE
                        }
                    } else {
                        // trimIndent removes the shared leading spaces and the blank first and
                        // last lines, leaving exactly the dd-MM-yyyy order date, a newline, and
                        // the hh:mm a expected time.
                        orderDetailsActivity!!.txt_exp_time.text = """
     ${df1.format(orderdate)}
     ${df2.format(expected_date)}
     """.trimIndent()
                        orderDetailsActivity!!.txt_exp_time1.visibility = View.GONE
                    }
                    // Delivery orders show delivery_layout and the customer address and set the
                    // activity's ordertype to "4". Other types hide that layout and show the store
                    // name in the current language instead.
                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderType!!.equals("Delivery")) {
                        orderDetailsActivity!!.delivery_layout!!.visibility = View.VISIBLE
                        orderDetailsActivity!!.ordertype = "4"
                        orderDetailsActivity!!.txt_address.text = "" + response.body()!!.data!![0]!!.orderJson!![0]!!.cAddress
                    } else {
                        orderDetailsActivity!!.delivery_layout!!.visibility = View.GONE
                        if (LanguagePreferences(
                                orderDetailsActivity!!.context
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.txt_address.text = "" + response.body()!!.data!![0]!!.orderJson!![0]!!.storeName
                        } else {
                            orderDetailsActivity!!.txt_address.text = "" + response.body()!!.data!![0]!!.orderJson!![0]!!.storeNameAr
                        }
                    }
                    if (LanguagePreferences(
                            orderDetailsActivity
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        // Both languages pass the net total through convertToLatinDigits, so this text
                        // does not depend on the language setting.
                        orderDetailsActivity!!.txt_price.text =
                            "" + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.netTotal
                                )
                            )
                    } else {
                        orderDetailsActivity!!.txt_price.text =
                            "" + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.netTotal
                                )
                            )
                    }
                    // The raw orderStatus string is shown first. For "Close" it is replaced just
                    // below by a localized delivered or served label, depending on whether the
                    // order type is "Delivery". The colour chosen above stays, so a Close order
                    // stays green.
                    orderDetailsActivity!!.txt_order_status.text = "" + response.body()!!.data!![0]!!.orderJson!![0]!!.orderStatus
                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderStatus.equals(
                            "Close",
                            ignoreCase = false
                        )
                    ) {
                        if (response.body()!!.data!![0]!!.orderJson!![0]!!.orderType!!.equals("Delivery")) {
                            if (LanguagePreferences(
                                    orderDetailsActivity
                                ).Language().equals("En", ignoreCase = false)
                            ) {
                                orderDetailsActivity!!.txt_order_status.text =
                                    "" + orderDetailsActivity!!.context.resources
                                        .getString(R.string.cap_delivered)
                            } else {
                                orderDetailsActivity!!.txt_order_status.text =
                                    "" + orderDetailsActivity!!.context.resources
                                        .getString(R.string.delivered_ar)
                            }
                        } else {
                            if (LanguagePreferences(
                                    orderDetailsActivity
                                ).Language().equals("En", ignoreCase = false)
                            ) {
                                orderDetailsActivity!!.txt_order_status.text =
                                    "" + orderDetailsActivity!!.context.resources
                                        .getString(R.string.served)
                            } else {
                                orderDetailsActivity!!.txt_order_status.text =
                                    "" + orderDetailsActivity!!.context.resources
                                        .getString(R.string.served_ar)
                            }
                        }
                    }
                    // countofItems is shown as it comes; a null value prints "null".
                    orderDetailsActivity!!.txt_qty.text = "" + response.body()!!.data!![0]!!.orderJson!![0]!!.countofItems
                    // value1 is read from the activity, not from this response; a value1 of -1
                    // skips the whole star block below.
                    Log.i("TAG", "rating: " + orderDetailsActivity!!.value1)
                    // Both rating views are made invisible first, keeping their space, before the
                    // value1 check may set rating to GONE.
                    orderDetailsActivity!!.rating!!.visibility = View.INVISIBLE
                    orderDetailsActivity!!.item_rating!!.visibility = View.INVISIBLE
                    // Any value1 other than -1 hides rating and shows rating_layout. Values 1 to 5
                    // fill that many stars with the matching rateN drawable and the rest with
                    // unselected_rate; for 3, stars 1 to 3 get rate3 and stars 4 and 5 get
                    // unselected_rate. Any other value hides rating_layout1 and rating_view
                    // instead.
                    if (orderDetailsActivity!!.value1 != -1) {
                        orderDetailsActivity!!.rating!!.visibility = View.GONE
                        orderDetailsActivity!!.rating_layout.visibility = View.VISIBLE
                        if (orderDetailsActivity!!.value1 == 5) {
                            orderDetailsActivity!!.img_rating1!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate5))
                            orderDetailsActivity!!.img_rating2!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate5))
                            orderDetailsActivity!!.img_rating3!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate5))
                            orderDetailsActivity!!.img_rating4!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate5))
                            orderDetailsActivity!!.img_rating5!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate5))
                        } else if (orderDetailsActivity!!.value1 == 4) {
                            orderDetailsActivity!!.img_rating1!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate4))
                            orderDetailsActivity!!.img_rating2!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate4))
                            orderDetailsActivity!!.img_rating3!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate4))
                            orderDetailsActivity!!.img_rating4!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate4))
                            orderDetailsActivity!!.img_rating5!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                        } else if (orderDetailsActivity!!.value1 == 3) {
                            orderDetailsActivity!!.img_rating1!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate3))
                            orderDetailsActivity!!.img_rating2!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate3))
                            orderDetailsActivity!!.img_rating3!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate3))
                            orderDetailsActivity!!.img_rating4!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                            orderDetailsActivity!!.img_rating5!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                        } else if (orderDetailsActivity!!.value1 == 2) {
                            orderDetailsActivity!!.img_rating1!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate2))
                            orderDetailsActivity!!.img_rating2!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate2))
                            orderDetailsActivity!!.img_rating3!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                            orderDetailsActivity!!.img_rating4!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                            orderDetailsActivity!!.img_rating5!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                        } else if (orderDetailsActivity!!.value1 == 1) {
                            orderDetailsActivity!!.img_rating1!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.rate1))
                            orderDetailsActivity!!.img_rating2!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                            orderDetailsActivity!!.img_rating3!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                            orderDetailsActivity!!.img_rating4!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                            orderDetailsActivity!!.img_rating5!!.setImageDrawable(orderDetailsActivity!!.context.resources.getDrawable(R.drawable.unselected_rate))
                        }
                        else {
                            orderDetailsActivity!!.rating_layout1!!.visibility = View.GONE
                            orderDetailsActivity!!.rating_view!!.visibility = View.GONE
                        }
                    }
                    // vat and totalPrice are formatted with decimalFormat, turned into Latin
                    // digits and parsed back, so the zero test compares the rounded display value.
                    // A small nonzero amount that formats as zero counts as zero.
                    val vat:Double = ( Constants.convertToLatinDigits(Constants.decimalFormat.format(response.body()!!.data!![0]!!.orderJson!![0]!!.vat)))!!.toDouble()
                    val netTotal = ( Constants.convertToLatinDigits(Constants.decimalFormat.format(response.body()!!.data!![0]!!.orderJson!![0]!!.totalPrice)))!!.toDouble()
                    // When both are zero the price breakdown is hidden, including delivery_layout
                    // even after the Delivery branch made it visible, and only net_amount_layout1
                    // is shown. The text views are still filled below.
                    if (vat == 0.0 && netTotal == 0.0) {
                        orderDetailsActivity!!.total_amount_layout!!.visibility = View.GONE
                        orderDetailsActivity!!.total_price_view!!.visibility = View.GONE
                        orderDetailsActivity!!.delivery_layout!!.visibility = View.GONE
                        orderDetailsActivity!!.vat_layout!!.visibility = View.GONE
                        orderDetailsActivity!!.coupon_discount_layout!!.visibility = View.GONE
                        orderDetailsActivity!!.net_amount_view!!.visibility = View.GONE
                        orderDetailsActivity!!.net_amount_layout!!.visibility = View.GONE
                        orderDetailsActivity!!.net_amount_layout1!!.visibility = View.VISIBLE
                    }
                    if (LanguagePreferences(
                            orderDetailsActivity
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        // English amounts get the literal prefix "SAR ", while Arabic uses the
                        // sar_ar resource plus a space. The number itself is converted to Latin
                        // digits in both languages.
                        orderDetailsActivity!!.txt_total_amount.text = "SAR " + Constants.convertToLatinDigits(Constants.decimalFormat.format(response.body()!!.data!![0]!!.orderJson!![0]!!.totalPrice))
                    } else {
                        orderDetailsActivity!!.txt_total_amount.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(Constants.decimalFormat.format(response.body()!!.data!![0]!!.orderJson!![0]!!.totalPrice))
                    }
                    // The charges label depends on sectionType in the same way as the expected
                    // time: 2 uses the shipping_charges strings and any other value uses the
                    // delivery_changes strings.
                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.sectionType == 2) {
                        if (LanguagePreferences(
                                orderDetailsActivity.context
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.delivery_charges.text =
                                "" + orderDetailsActivity!!.resources.getString(R.string.shipping_charges)
                        } else {
                            orderDetailsActivity!!.delivery_charges.text =
                                "" + orderDetailsActivity!!.resources.getString(R.string.shipping_charges_ar)
                        }
                    } else {
                        if (LanguagePreferences(
                                orderDetailsActivity.context
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.delivery_charges.text =
                                "" + orderDetailsActivity!!.resources.getString(R.string.delivery_changes)
                        } else {
                            orderDetailsActivity!!.delivery_charges.text =
                                "" + orderDetailsActivity!!.resources.getString(R.string.delivery_changes_ar)
                        }
                    }
                    // A delivery charge whose formatted Latin-digit text is exactly "0.00" is
                    // shown as the localized free label. The test is on the string, so it depends
                    // on decimalFormat producing that exact text for zero.
                    if (Constants.convertToLatinDigits(Constants.decimalFormat.format(response.body()!!.data!![0]!!.orderJson!![0]!!.deliveryCharge)).equals(
                            "0.00",
                            ignoreCase = false
                        )
                    ) {
                        if (LanguagePreferences(
                                orderDetailsActivity
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.txt_delivery_chargers.text =
                                "" + orderDetailsActivity!!.resources.getString(R.string.free)
                        } else {
                            orderDetailsActivity!!.txt_delivery_chargers.text =
                                "" + orderDetailsActivity!!.resources.getString(R.string.free_ar)
                        }
                    } else {
                        if (LanguagePreferences(
                                orderDetailsActivity
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.txt_delivery_chargers.text = "SAR " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.deliveryCharge
                                )
                            )
                        } else {
                            orderDetailsActivity!!.txt_delivery_chargers.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.deliveryCharge
                                )
                            )
                        }
                    }
                    if (LanguagePreferences(
                            orderDetailsActivity.context
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        // The VAT percentage is formatted with decimalFormat1, a separate
                        // formatter from the one used for amounts, and is shown as label + " (" +
                        // value + "%)".
                        orderDetailsActivity!!.txt_vat_per.text =
                            orderDetailsActivity!!.resources.getString(R.string.vat) + " (" + Constants.convertToLatinDigits(
                                Constants.decimalFormat1.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.vatPercentage
                                )
                            ) + "%)"
                    } else {
                        orderDetailsActivity!!.txt_vat_per.text =
                            orderDetailsActivity!!.resources.getString(R.string.vat_ar) + " (" + Constants.convertToLatinDigits(
                                Constants.decimalFormat1.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.vatPercentage
                                )
                            ) + "%)"
                    }
                    if (LanguagePreferences(
                            orderDetailsActivity
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        orderDetailsActivity!!.txt_vat_changers.text = "SAR " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(
                                response.body()!!.data!![0]!!.orderJson!![0]!!.vat
                            )
                        )
                    } else {
                        orderDetailsActivity!!.txt_vat_changers.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(
                                response.body()!!.data!![0]!!.orderJson!![0]!!.vat
                            )
                        )
                    }
                    // Only a wallet of exactly 0.0 hides the wallet row. A nonzero wallet that
                    // still formats to "0.00" is shown without a sign. Any other wallet amount is
                    // shown as a deduction, with " - " between the currency and the formatted
                    // amount.
                    if (response.body()!!.data!![0]!!.orderJson!![0]!!.wallet == 0.0) {
                        orderDetailsActivity!!.wallet_layout!!.visibility = View.GONE
                    } else {
                        orderDetailsActivity!!.wallet_layout!!.visibility = View.VISIBLE
                        if (Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.wallet
                                )
                            ).equals("0.00", ignoreCase = false)
                        ) {
                            if (LanguagePreferences(
                                    orderDetailsActivity
                                ).Language().equals("En", ignoreCase = false)
                            ) {
                                orderDetailsActivity!!.txt_wallet.text = "SAR " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(
                                        response.body()!!.data!![0]!!.orderJson!![0]!!.wallet
                                    )
                                )
                            } else {
                                orderDetailsActivity!!.txt_wallet.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(
                                        response.body()!!.data!![0]!!.orderJson!![0]!!.wallet
                                    )
                                )
                            }
                        } else {
                            if (LanguagePreferences(
                                    orderDetailsActivity
                                ).Language().equals("En", ignoreCase = false)
                            ) {
                                orderDetailsActivity!!.txt_wallet.text = "SAR - " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(
                                        response.body()!!.data!![0]!!.orderJson!![0]!!.wallet
                                    )
                                )
                            } else {
                                orderDetailsActivity!!.txt_wallet.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " - " + Constants.convertToLatinDigits(
                                    Constants.decimalFormat.format(
                                        response.body()!!.data!![0]!!.orderJson!![0]!!.wallet
                                    )
                                )
                            }
                        }
                    }
                    // The discount follows the same text rule as the wallet, but its row is not
                    // hidden here: a discount that formats to "0.00" is shown plain, and any other
                    // gets " - " after the currency.
                    if (Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(
                                response.body()!!.data!![0]!!.orderJson!![0]!!.discount
                            )
                        ).equals("0.00", ignoreCase = false)
                    ) {
                        if (LanguagePreferences(
                                orderDetailsActivity
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.txt_coupon_discount.text = "SAR " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.discount
                                )
                            )
                        } else {
                            orderDetailsActivity!!.txt_coupon_discount.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.discount
                                )
                            )
                        }
                    } else {
                        if (LanguagePreferences(
                                orderDetailsActivity
                            ).Language().equals("En", ignoreCase = false)
                        ) {
                            orderDetailsActivity!!.txt_coupon_discount.text = "SAR - " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.discount
                                )
                            )
                        } else {
                            orderDetailsActivity!!.txt_coupon_discount.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " - " + Constants.convertToLatinDigits(
                                Constants.decimalFormat.format(
                                    response.body()!!.data!![0]!!.orderJson!![0]!!.discount
                                )
                            )
                        }
                    }
                    // The net total is written to both txt_net_amount and txt_net_amount1, so
                    // whichever of net_amount_layout or net_amount_layout1 the zero check left
                    // visible shows the value.
                    if (LanguagePreferences(
                            orderDetailsActivity
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        orderDetailsActivity!!.txt_net_amount.text = "SAR " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(
                                response.body()!!.data!![0]!!.orderJson!![0]!!.netTotal
                            )
                        )
                    } else {
                        orderDetailsActivity!!.txt_net_amount.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(
                                response.body()!!.data!![0]!!.orderJson!![0]!!.netTotal
                            )
                        )
                    }
                    if (LanguagePreferences(
                            orderDetailsActivity
                        ).Language().equals("En", ignoreCase = false)
                    ) {
                        orderDetailsActivity!!.txt_net_amount1.text = "SAR " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(
                                response.body()!!.data!![0]!!.orderJson!![0]!!.netTotal
                            )
                        )
                    } else {
                        orderDetailsActivity!!.txt_net_amount1.text = orderDetailsActivity!!.resources.getString(R.string.sar_ar) + " " + Constants.convertToLatinDigits(
                            Constants.decimalFormat.format(
                                response.body()!!.data!![0]!!.orderJson!![0]!!.netTotal
                            )
                        )
                    }
                    // main_layout becomes visible only after every field above was set without an
                    // exception; an exception partway leaves it as it was.
                    orderDetailsActivity!!.main_layout!!.visibility = View.VISIBLE
                }
            } else {
                // Any non-2xx response hides the main content before the status code decides what
                // happens next.
                orderDetailsActivity!!.main_layout!!.visibility = View.GONE
                if (response.code() == 403) {
                    // On 403 the five request flags on the activity are set so that only
                    // order_details_archive_bool is true, and then the token refresh is started.
                    orderDetailsActivity!!.retry_bool = false
                    orderDetailsActivity!!.order_details_bool = false
                    orderDetailsActivity!!.order_details_archive_bool = true
                    orderDetailsActivity!!.re_order_bool = false
                    orderDetailsActivity!!.fav_order_bool = false
                    // Connectivity is judged by comparing NetworkUtil's status text with "Not
                    // connected to Internet", ignoring case. Only when the text differs does the
                    // refresh task run; otherwise a connection-error toast is shown and nothing is
                    // retried.
                    if (!NetworkUtil.getConnectivityStatusString(orderDetailsActivity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    )
                        orderDetailsActivity!!.RefreshTokenApi().execute()
                    else {
                        if (LanguagePreferences(orderDetailsActivity)
                                .Language().equals("En", ignoreCase = true)
                        )
                            Toast.makeText(orderDetailsActivity,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(orderDetailsActivity,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                } else if (response.code() == 401) {
                    // A 401 starts LogoutAsyncTask with the activity and shows no toast here.
                    LogoutAsyncTask(orderDetailsActivity).execute()
                } else {
                    if (LanguagePreferences(orderDetailsActivity.context)
                            .Language().equals("En", ignoreCase = true)
                    )
                        // Every other error code gets the cannot_reach_server toast in the current
                        // language.
                        Toast.makeText(orderDetailsActivity,R.string.cannot_reach_server,Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(orderDetailsActivity,R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show()
                    Log.i("TAG", "onResponse: ")
                }
            }
        } catch (e: Exception) {
            // Catches anything thrown while filling the screen or handling error codes, including
            // index, null-assertion, parse and format failures, and reports every such failure
            // with the same cannot_reach_server toast.
            e.printStackTrace()
            if (LanguagePreferences(orderDetailsActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(orderDetailsActivity,R.string.cannot_reach_server,Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(orderDetailsActivity,R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show()
        }
        // This sits outside the try, so the dialog is dismissed after success, error codes and
        // caught exceptions alike; the null check covers the case where no dialog was created.
        if (api.customDialog != null) api.customDialog!!.dismiss()
    }
    /**
     * Retrofit calls this when no usable response arrived, such as a network error or a failure to
     * convert the body. It uses the same connectivity text test as the 403 path to choose between
     * a connection-error toast and a server-error toast.
     */
    override fun onFailure(call: Call<OrderDetailsArchiveList>, t: Throwable) {
        if (NetworkUtil.getConnectivityStatusString(orderDetailsActivity).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(orderDetailsActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(orderDetailsActivity,R.string.str_connection_error,Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(orderDetailsActivity,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
        } else {
            if (LanguagePreferences(orderDetailsActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(orderDetailsActivity,R.string.cannot_reach_server,Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(orderDetailsActivity,R.string.cannot_reach_server_ar,Toast.LENGTH_SHORT).show()
            // Only the server-error branch logs the throwable; the offline branch shows its toast
            // without logging.
            Log.i("TAG", "onFailure: $t")
        }
        // Dismisses the dialog on failure in the same way as onResponse.
        if (api.customDialog != null) api.customDialog!!.dismiss()
    }
}
