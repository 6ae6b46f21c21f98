/*
 * Shows the full terms of a single promotion coupon, taken from one of three shared lists held in
 * Constants according to which coupon category the caller named. onCreate inflates an English or
 * Arabic layout and copies the matching list into its own field. It picks the entry at the "pos"
 * extra and writes every field of that entry into the views: code, description, discount, cap,
 * HTML terms, image, start and end date-times, and comma-joined lists of payment methods, order
 * types, sizes, days and stores. It also shows how many whole days are left before the end date.
 * The available-coupon branch adds a currency label to amounts and leaves the bottom bar alone,
 * while the used and expired branches hide the bottom bar and print amounts bare. All work happens
 * once in onCreate, and nothing is redrawn afterwards.
 */
package com.cs.oregano.Activities

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cs.oregano.Constants
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Read-only detail screen for one coupon. It expects a "coupon_name" string extra naming the
 * category and an optional "pos" int extra giving the index into that category's list.
 */
class CouponDetailsActivity : AppCompatActivity() {

    /**
     * View references are lateinit and are bound only by the findViewById calls in onCreate.
     * Reading any of them before those calls throws UninitializedPropertyAccessException.
     */
    lateinit var payment_method: TextView
    lateinit var order_type: TextView
    lateinit var valid_days: TextView
    lateinit var location: TextView
    lateinit var back_btn: ImageView
    lateinit var promo_img: ImageView
    lateinit var promo_code: TextView
    lateinit var promo_desc: TextView
    lateinit var promo_code1: TextView
    lateinit var mstart_date: TextView
    lateinit var mend_date: TextView
    lateinit var per_coupon_limit: TextView
    lateinit var msize: TextView
    lateinit var expire_in: TextView
    lateinit var discount: TextView
    lateinit var terms_message: TextView
    lateinit var main_layout: RelativeLayout
    lateinit var bottom_bar: LinearLayout
    lateinit var redeem: LinearLayout

    /**
     * The three lists start out empty rather than null. onCreate replaces only the one that
     * matches the category, so the size checks further down see the other two as empty and skip
     * their branches.
     */
    var coupon_details: ArrayList<SmileDetailsList.PromotionsEntity?>? = ArrayList()
    var used_coupon_details: ArrayList<SmileDetailsList.UsedPromotions?>? = ArrayList()
    var expired_coupon_details: ArrayList<SmileDetailsList.ExpiredPromotionsEntity?>? = ArrayList()
    /**
     * Index of the coupon to show within whichever list was filled. It comes from the "pos" extra
     * and defaults to 0 when the extra is absent.
     */
    var pos=0
    /**
     * Category label sent by the caller. It is compared with localized string resources, so the
     * caller must pass exactly one of those resource strings.
     */
    var coupon_name: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any language value other than "En" selects the Arabic layout. The same test is repeated
        // below to choose between the En and Ar model fields, so both choices always agree.
        if(LanguagePreferences(this).Language()=="En"){
            setContentView(R.layout.activity_coupon_details)
        }
        else{
            setContentView(R.layout.activity_coupon_details_ar)
        }

        // The !! makes a missing "coupon_name" extra crash here, before any view is bound.
        coupon_name = intent.getStringExtra("coupon_name")!!
        try {

            // Only one list is assigned. An exception thrown while reading resources or Constants
            // is swallowed, and all three fields then stay empty.
            if (coupon_name.equals(resources.getString(R.string.available_coupon))) {
                // The field now refers to the list object held in Constants. The code below only
                // reads from it and never changes it.
                coupon_details = Constants.promotion
            } else if (coupon_name.equals(resources.getString(R.string.used_coupon))) {
                used_coupon_details = Constants.usedpromotion
            } else {
                expired_coupon_details = Constants.expiredpromotion
            }
        } catch (e: Exception) {
        }

        // The index is read only after the category is chosen, but it is not checked against that
        // list's size. Indexing below with [pos] assumes the caller passed a valid position.
        pos = intent.getIntExtra("pos", 0)

        // The ids are looked up in whichever layout was inflated above, so both layouts must
        // define every one of these ids.
        back_btn = findViewById(R.id.back_btn)
        promo_img = findViewById(R.id.promo_img)

        promo_code = findViewById(R.id.promo_code)
        promo_desc = findViewById(R.id.promo_desc)
        promo_code1 = findViewById(R.id.promo_code1)
        mstart_date = findViewById(R.id.start_date)
        mend_date = findViewById(R.id.end_date)
        per_coupon_limit = findViewById(R.id.per_coupon_limit)
        payment_method = findViewById(R.id.payment_method)
        msize = findViewById(R.id.size)
        expire_in = findViewById(R.id.expire_in)
        discount = findViewById(R.id.discount)
        order_type = findViewById(R.id.order_type)
        valid_days = findViewById(R.id.valid_days)
        location = findViewById(R.id.location)
        terms_message = findViewById(R.id.terms_message)
        main_layout = findViewById(R.id.main_layout)
        redeem = findViewById(R.id.redeem)
        bottom_bar = findViewById(R.id.bottom_bar)

        // The back button only closes this screen and returns nothing to the caller.
        back_btn.setOnClickListener { finish() }

            // The branch is chosen by the first non-empty list, checked in the order available,
            // used, expired. Because onCreate fills only one list, the branch follows coupon_name.
            // If none of the first two holds data, control falls through to the expired branch.
            if (coupon_details!!.size != 0) {


                // The leading "" + turns the value into text. A null promoCode would therefore
                // show as the word null rather than blank.
                promo_code.setText("" + coupon_details!![pos]!!.promoCode)
                if(LanguagePreferences(this).Language()=="En"){
                    promo_desc.setText("" + coupon_details!![pos]!!.descriptionEn)
                }
                else{
                    promo_desc.setText("" + coupon_details!![pos]!!.descriptionAr)
                }
                promo_code1.setText("" + coupon_details!![pos]!!.promoCode)

                // discountType 2 means a percentage; any other value is shown as an amount in
                // currency. For example, discountValue 15 with type 2 shows "15 %", and with type
                // 1 it shows "15 SAR" in English.
                if (coupon_details!![pos]!!.discountType == 2) {
                    discount.setText("" + coupon_details!![pos]!!.discountValue + " %")
                } else {
                    if(LanguagePreferences(this).Language()=="En"){
                        discount.setText("" + coupon_details!![pos]!!.discountValue + " SAR")
                    }
                    else{
                        discount.setText("" + coupon_details!![pos]!!.discountValue + " "+resources.getString(R.string.sar_ar))
                    }
                }

                // maxAmt is the per-coupon cap. Only this branch adds a currency label; the used
                // and expired branches print the bare number.
                if(LanguagePreferences(this).Language()=="En"){
                    per_coupon_limit.setText("" + coupon_details!![pos]!!.maxAmt + " SAR")
                }
                else{
                    per_coupon_limit.setText("" + coupon_details!![pos]!!.maxAmt + " "+resources.getString(R.string.sar_ar))
                }

                if(LanguagePreferences(this).Language()=="En"){
                    // Html.fromHtml turns the markup in the server message into styled text. The
                    // "" + concatenation then reduces it to plain text, so any styling is dropped
                    // and only the text is shown.
                    terms_message.setText("" + Html.fromHtml(coupon_details!![pos]!!.messageEn))
                }
                else{
                    terms_message.setText("" + Html.fromHtml(coupon_details!![pos]!!.messageAr))
                }

                // The app icon is shown as a placeholder while the image loads. The image path
                // from the model is appended to Constants.IMAGE_URL to form the full address.
                val options = RequestOptions().placeholder(R.drawable.appicon_en)
                if(LanguagePreferences(this).Language()=="En"){
                    Glide.with(this).load(Constants.IMAGE_URL + coupon_details!![pos]!!.imageEn).apply(options).into(promo_img)
                }
                else{
                    Glide.with(this).load(Constants.IMAGE_URL + coupon_details!![pos]!!.imageAr).apply(options).into(promo_img)
                }

                // Dates arrive in the yyyy-MM-dd'T'HH:mm:ss form, and times arrive separately in
                // hh:mm a. Locale.US keeps the AM/PM markers and digits in the same form in both
                // languages.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                val outputFormat = SimpleDateFormat("dd-MM-yyyy / hh:mm a", Locale.US)
                val outputFormat1 = SimpleDateFormat("hh:mm a", Locale.US)

                // parsing stops at the first failure; the remaining values stay null
                var todayDate: Date? = null
                var todayWithZeroTime: Date? = null
                var todayWithZeroTime1: Date? = null
                var todayWithZeroTime2: Date? = null
                try {
                    todayDate = inputFormat.parse(coupon_details!![pos]!!.startDate)
                    todayWithZeroTime = inputFormat.parse(coupon_details!![pos]!!.endDate)
                    todayWithZeroTime1 = outputFormat1.parse(coupon_details!![pos]!!.startTime)
                    todayWithZeroTime2 = outputFormat1.parse(coupon_details!![pos]!!.endTime)

                } catch (e: Exception) {
                }

                // A date that failed to parse (or was never reached) becomes an empty string, not
                // null. This keeps the split below from failing.
                val x = if (todayDate != null) outputFormat.format(todayDate) else ""
                val date2 = if (todayWithZeroTime != null) outputFormat.format(todayWithZeroTime) else ""
                val date3 = if (todayWithZeroTime1 != null) outputFormat1.format(todayWithZeroTime1) else ""
                val date4 = if (todayWithZeroTime2 != null) outputFormat1.format(todayWithZeroTime2) else ""

                // The formatted date has the form dd-MM-yyyy / hh:mm a. Splitting on " / " and
                // keeping element 0 drops the time that comes with startDate and endDate, and
                // leaves just the day-month-year part.
                val date_split = x.split(" / ")
                val date_split2 = date2.split(" / ")

                // The date part is joined with the separate start time, which is parsed and
                // printed in the same hh:mm a pattern; for example, 09:30 PM stays "09:30 PM". If
                // the date failed to parse, the label reads " / 09:30 PM". If the time failed too,
                // only " / " remains.
                mstart_date.setText(date_split[0] + " / " + date3)
                mend_date.setText(date_split2[0] + " / " + date4)


                // The names are joined with ", " in list order, and the first name starts the
                // string with no leading separator. An empty paymentMethods list leaves the label
                // blank, and a null list throws at the !!.
                var payment_type = ""
                for (j in coupon_details!![pos]!!.paymentMethods!!.indices) {
                    if(LanguagePreferences(this).Language()=="En"){
                        if (payment_type == "") {
                            // The first name is forced non-null with !!, so a null English name in
                            // the first entry throws.
                            payment_type = coupon_details!![pos]!!.paymentMethods!![j]!!.nameEn!!
                        } else {
                            payment_type = payment_type + ", " + coupon_details!![pos]!!.paymentMethods!![j]!!.nameEn
                        }
                    }
                    else{
                        if (payment_type == "") {
                            payment_type = coupon_details!![pos]!!.paymentMethods!![j]!!.nameAr!!
                        } else {
                            payment_type = payment_type + ", " + coupon_details!![pos]!!.paymentMethods!![j]!!.nameAr!!
                        }
                    }

                }

                payment_method.setText("" + payment_type)


                // A list of exactly three order types is taken to mean every type and is shown as
                // the single "all order types" string. Any other count lists the type names one by
                // one.
                if(coupon_details!![pos]!!.orderTypes!!.size==3){
                    if(LanguagePreferences(this).Language()=="En"){
                        order_type.setText("" + resources.getString(R.string.all_ordertypes))
                    }
                    else{
                        order_type.setText("" + resources.getString(R.string.all_ordertypes_ar))
                    }
                }
                else{
                    var order_type1 = ""
                    for (j in coupon_details!![pos]!!.orderTypes!!.indices) {
                        if(LanguagePreferences(this).Language()=="En"){
                            if (order_type1 == "") {
                                order_type1 = coupon_details!![pos]!!.orderTypes!![j]!!.nameEn!!
                            } else {
                                order_type1 = order_type1 + ", " + coupon_details!![pos]!!.orderTypes!![j]!!.nameEn!!
                            }
                        }
                        else{
                            if (order_type1 == "") {
                                order_type1 = coupon_details!![pos]!!.orderTypes!![j]!!.nameAr!!
                            } else {
                                order_type1 = order_type1 + ", " + coupon_details!![pos]!!.orderTypes!![j]!!.nameAr!!
                            }
                        }

                    }

                    order_type.setText("" + order_type1)
                }



                // Sizes have no "all" shortcut; every size name is joined, so a long list is shown
                // in full.
                var size1 = ""
                for (j in coupon_details!![pos]!!.sizes!!.indices) {
                    if(LanguagePreferences(this).Language()=="En"){
                        if (size1 == "") {
                            size1 = coupon_details!![pos]!!.sizes!![j]!!.nameEn!!
                        } else {
                            size1 = size1 + ", " + coupon_details!![pos]!!.sizes!![j]!!.nameEn!!
                        }
                    }
                    else{
                        if (size1 == "") {
                            size1 = coupon_details!![pos]!!.sizes!![j]!!.nameAr!!
                        } else {
                            size1 = size1 + ", " + coupon_details!![pos]!!.sizes!![j]!!.nameAr!!
                        }
                    }

                }

                msize.setText("" + size1)


                // The current time is compared with endDate, which includes its time of day, so
                // the count runs up to the exact end moment.
                val currentTime = Date(Calendar.getInstance().time.time)
                val diff = if (todayWithZeroTime != null) todayWithZeroTime.time - currentTime.time else 0L
                // TimeUnit.DAYS.convert truncates toward zero. For example, 36 hours left gives 1,
                // and 23 hours left gives 0. When endDate did not parse, diff is 0, which also
                // gives 0.
                var daysBetween = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                // A coupon that is already past its end shows 0 rather than a negative count.
                if (daysBetween < 0) {
                    daysBetween = 0
                }

                // Only counts above 1 use the plural word, so 0 and 1 both take the singular
                // resource, giving "0 day" and "1 day".
                if (daysBetween > 1) {
                    if(LanguagePreferences(this).Language()=="En"){
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.days))
                    }
                    else{
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.days_ar))
                    }
                } else {
                    if(LanguagePreferences(this).Language()=="En"){
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.day))
                    }
                    else{
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.day_ar))
                    }
                }

                // Seven entries are taken to mean the whole week and are shown as the "all days"
                // string. With fewer entries, each mweekDay value is listed as stored, with no
                // language switch.
                if (coupon_details!![pos]!!.validDays!!.size == 7) {
                    if(LanguagePreferences(this).Language()=="En"){
                        valid_days.setText("" + resources.getString(R.string.all_days))
                    }
                    else{
                        valid_days.setText("" + resources.getString(R.string.all_days_ar))
                    }

                } else {
                    var valid_days1 = ""
                    for (j in coupon_details!![pos]!!.validDays!!.indices) {
                        if (valid_days1 == "") {
                            // Unlike the other joins, mweekDay is used directly without !!. The
                            // same text is shown in both languages.
                            valid_days1 = coupon_details!![pos]!!.validDays!![j].mweekDay
                        } else {
                            valid_days1 = valid_days1 + ", " + coupon_details!![pos]!!.validDays!![j].mweekDay
                        }
                    }
                    valid_days.setText("" + valid_days1)
                }

                // storesType 1 means the coupon works at every store, and storeList is not read in
                // that case. Any other value lists the store names from storeList.
                if(coupon_details!![pos]!!.storesType==1){
                    if(LanguagePreferences(this).Language()=="En"){
                        location.setText(""+resources.getString(R.string.all_stores))
                    }
                    else{
                        location.setText(""+resources.getString(R.string.all_stores_ar))
                    }

                }
                else{
                    var location1=""
                    // storeList is forced non-null here. A coupon with a non-1 storesType and no
                    // store list throws.
                    for (j in coupon_details!![pos]!!.storeList!!.indices) {
                        if(LanguagePreferences(this).Language()=="En"){
                            if (location1 == "") {
                                location1=coupon_details!![pos]!!.storeList!![j].nameEn!!
                            } else {
                                location1=location1 + ", " + coupon_details!![pos]!!.storeList!![j].nameEn!!
                            }
                        }
                        else{
                            if (location1 == "") {
                                location1=coupon_details!![pos]!!.storeList!![j].nameAr!!
                            } else {
                                location1=location1 + ", " + coupon_details!![pos]!!.storeList!![j].nameAr!!
                            }
                        }
                    }
                    location.setText(""+location1)
                }


            }
            else if (used_coupon_details!!.size != 0) {

                // Used coupons hide the bottom bar. Apart from that and the amount labels below,
                // this branch repeats the available-coupon rendering field by field.
                bottom_bar.visibility=View.GONE
                promo_code.setText("" + used_coupon_details!![pos]!!.promoCode)
                if(LanguagePreferences(this).Language()=="En"){
                    promo_desc.setText("" + used_coupon_details!![pos]!!.descriptionEn)
                }
                else{
                    promo_desc.setText("" + used_coupon_details!![pos]!!.descriptionAr)
                }
                promo_code1.setText("" + used_coupon_details!![pos]!!.promoCode)

                if (used_coupon_details!![pos]!!.discountType == 2) {
                    discount.setText("" + used_coupon_details!![pos]!!.discountValue + " %")
                } else {
                    // The amount has no currency suffix in this branch. For example, discountValue
                    // 20 with a type other than 2 shows just "20".
                    discount.setText("" + used_coupon_details!![pos]!!.discountValue)
                }
                // The cap is shown as the bare number, in both languages.
                per_coupon_limit.setText("" + used_coupon_details!![pos]!!.maxAmt)
                if(LanguagePreferences(this).Language()=="En"){
                    terms_message.setText("" + Html.fromHtml(used_coupon_details!![pos]!!.messageEn))
                }
                else{
                    terms_message.setText("" + Html.fromHtml(used_coupon_details!![pos]!!.messageAr))
                }


                if(LanguagePreferences(this).Language()=="En"){
                    // No placeholder options are applied here, so promo_img shows nothing until
                    // the image loads.
                    Glide.with(this).load(Constants.IMAGE_URL + used_coupon_details!![pos]!!.imageEn).into(promo_img)
                }
                else{
                    Glide.with(this).load(Constants.IMAGE_URL + used_coupon_details!![pos]!!.imageAr).into(promo_img)
                }


                // The same three patterns are rebuilt in each branch. SimpleDateFormat is created
                // locally each time, and none are shared across calls.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                val outputFormat = SimpleDateFormat("dd-MM-yyyy / hh:mm a", Locale.US)
                val outputFormat1 = SimpleDateFormat("hh:mm a", Locale.US)

                // parsing stops at the first failure; the remaining values stay null
                var todayDate: Date? = null
                var todayWithZeroTime: Date? = null
                var todayWithZeroTime1: Date? = null
                var todayWithZeroTime2: Date? = null
                try {
                    todayDate = inputFormat.parse(used_coupon_details!![pos]!!.startDate)
                    todayWithZeroTime = inputFormat.parse(used_coupon_details!![pos]!!.endDate)
                    todayWithZeroTime1 = outputFormat1.parse(used_coupon_details!![pos]!!.startTime)
                    todayWithZeroTime2 = outputFormat1.parse(used_coupon_details!![pos]!!.endTime)

                } catch (e: Exception) {
                }

                val x = if (todayDate != null) outputFormat.format(todayDate) else ""
                val date2 = if (todayWithZeroTime != null) outputFormat.format(todayWithZeroTime) else ""
                val date3 = if (todayWithZeroTime1 != null) outputFormat1.format(todayWithZeroTime1) else ""
                val date4 = if (todayWithZeroTime2 != null) outputFormat1.format(todayWithZeroTime2) else ""

                // As in the first branch, only the day-month-year part of each formatted date is
                // kept. The time text comes from startTime and endTime instead.
                val date_split = x.split(" / ")
                val date_split2 = date2.split(" / ")

                mstart_date.setText(date_split[0] + " / " + date3)
                mend_date.setText(date_split2[0] + " / " + date4)


                // The separator and null rules are the same as in the first branch. The first
                // English name is forced non-null, while later English names are appended as they
                // are.
                var payment_type = ""
                for (j in used_coupon_details!![pos]!!.paymentMethods!!.indices) {
                    if(LanguagePreferences(this).Language()=="En"){
                        if (payment_type == "") {
                            payment_type = used_coupon_details!![pos]!!.paymentMethods!![j]!!.nameEn!!
                        } else {
                            payment_type = payment_type + ", " + used_coupon_details!![pos]!!.paymentMethods!![j]!!.nameEn
                        }
                    }
                    else{
                        if (payment_type == "") {
                            payment_type = used_coupon_details!![pos]!!.paymentMethods!![j]!!.nameAr!!
                        } else {
                            payment_type = payment_type + ", " + used_coupon_details!![pos]!!.paymentMethods!![j]!!.nameAr!!
                        }
                    }


                }

                payment_method.setText("" + payment_type)


                // Three order types again collapse to the "all order types" string.
                if(used_coupon_details!![pos]!!.orderTypes!!.size==3){
                    if(LanguagePreferences(this).Language()=="En"){
                        order_type.setText("" + resources.getString(R.string.all_ordertypes))
                    }
                    else{
                        order_type.setText("" + resources.getString(R.string.all_ordertypes_ar))
                    }
                }
                else{
                    var order_type1 = ""
                    for (j in used_coupon_details!![pos]!!.orderTypes!!.indices) {
                        if(LanguagePreferences(this).Language()=="En"){
                            if (order_type1 == "") {
                                order_type1 = used_coupon_details!![pos]!!.orderTypes!![j]!!.nameEn!!
                            } else {
                                order_type1 = order_type1 + ", " + used_coupon_details!![pos]!!.orderTypes!![j]!!.nameEn!!
                            }
                        }
                        else{
                            if (order_type1 == "") {
                                order_type1 = used_coupon_details!![pos]!!.orderTypes!![j]!!.nameAr!!
                            } else {
                                order_type1 = order_type1 + ", " + used_coupon_details!![pos]!!.orderTypes!![j]!!.nameAr!!
                            }
                        }

                    }

                    order_type.setText("" + order_type1)
                }



                var size1 = ""
                for (j in used_coupon_details!![pos]!!.sizes!!.indices) {
                    if(LanguagePreferences(this).Language()=="En"){
                        if (size1 == "") {
                            size1 = used_coupon_details!![pos]!!.sizes!![j]!!.nameEn!!
                        } else {
                            size1 = size1 + ", " + used_coupon_details!![pos]!!.sizes!![j]!!.nameEn!!
                        }
                    }
                    else{
                        if (size1 == "") {
                            size1 = used_coupon_details!![pos]!!.sizes!![j]!!.nameAr!!
                        } else {
                            size1 = size1 + ", " + used_coupon_details!![pos]!!.sizes!![j]!!.nameAr!!
                        }
                    }

                }

                msize.setText("" + size1)


                val currentTime = Date(Calendar.getInstance().time.time)
                // For a used coupon the days-left count is still taken from its endDate. It is not
                // shown as zero just because the coupon was used.
                val diff = if (todayWithZeroTime != null) todayWithZeroTime.time - currentTime.time else 0L
                var daysBetween = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                if (daysBetween < 0) {
                    daysBetween = 0
                }

                // The same singular and plural rule applies: counts of 0 and 1 use the singular
                // resource.
                if (daysBetween > 1) {
                    if(LanguagePreferences(this).Language()=="En"){
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.days))
                    }
                    else{
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.days_ar))
                    }
                } else {
                    if(LanguagePreferences(this).Language()=="En"){
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.day))
                    }
                    else{
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.day_ar))
                    }
                }

                // Seven valid days collapse to the "all days" string; otherwise the stored weekday
                // texts are joined.
                if (used_coupon_details!![pos]!!.validDays!!.size == 7) {
                    if(LanguagePreferences(this).Language()=="En"){
                        valid_days.setText("" + resources.getString(R.string.all_days))
                    }
                    else{
                        valid_days.setText("" + resources.getString(R.string.all_days_ar))
                    }

                } else {
                    var valid_days1 = ""
                    for (j in used_coupon_details!![pos]!!.validDays!!.indices) {
                        if (valid_days1 == "") {
                            valid_days1 = used_coupon_details!![pos]!!.validDays!![j].mweekDay
                        } else {
                            valid_days1 = valid_days1 + ", " + used_coupon_details!![pos]!!.validDays!![j].mweekDay
                        }
                    }
                    valid_days.setText("" + valid_days1)
                }

                // storesType 1 shows the all-stores string; any other value joins the store names.
                if(used_coupon_details!![pos]!!.storesType==1){
                    if(LanguagePreferences(this).Language()=="En"){
                        location.setText(""+resources.getString(R.string.all_stores))
                    }
                    else{
                        location.setText(""+resources.getString(R.string.all_stores_ar))
                    }

                }
                else{
                    var location1=""
                    for (j in used_coupon_details!![pos]!!.storeList!!.indices) {
                        if(LanguagePreferences(this).Language()=="En"){
                            if (location1 == "") {
                                location1=used_coupon_details!![pos]!!.storeList!![j].nameEn!!
                            } else {
                                location1=location1 + ", " + used_coupon_details!![pos]!!.storeList!![j].nameEn!!
                            }
                        }
                        else{
                            if (location1 == "") {
                                location1=used_coupon_details!![pos]!!.storeList!![j].nameAr!!
                            } else {
                                location1=location1 + ", " + used_coupon_details!![pos]!!.storeList!![j].nameAr!!
                            }
                        }
                    }
                    location.setText(""+location1)
                }

        }
        else{
                // This branch runs whenever neither the available list nor the used list has
                // entries, so it indexes the expired list directly. As with the used branch, the
                // bottom bar is hidden.
                bottom_bar.visibility=View.GONE
                promo_code.setText("" + expired_coupon_details!![pos]!!.promoCode)
                if(LanguagePreferences(this).Language()=="En"){
                    promo_desc.setText("" + expired_coupon_details!![pos]!!.descriptionEn)
                }
                else{
                    promo_desc.setText("" + expired_coupon_details!![pos]!!.descriptionAr)
                }

                promo_code1.setText("" + expired_coupon_details!![pos]!!.promoCode)

                // Type 2 is shown as a percentage. Other types show the bare value with no
                // currency label.
                if (expired_coupon_details!![pos]!!.discountType == 2) {
                    discount.setText("" + expired_coupon_details!![pos]!!.discountValue + " %")
                } else {
                    discount.setText("" + expired_coupon_details!![pos]!!.discountValue)
                }
                // The cap is printed without a currency suffix, as in the used branch.
                per_coupon_limit.setText("" + expired_coupon_details!![pos]!!.maxAmt)
                if(LanguagePreferences(this).Language()=="En"){
                    terms_message.setText("" + Html.fromHtml(expired_coupon_details!![pos]!!.messageEn))
                }
                else{
                    terms_message.setText("" + Html.fromHtml(expired_coupon_details!![pos]!!.messageAr))
                }


                val options = RequestOptions().placeholder(R.drawable.appicon_en)
                if(LanguagePreferences(this).Language()=="En"){
                    // The image loads without the placeholder options, so the view stays empty
                    // until the load completes.
                    Glide.with(this).load(Constants.IMAGE_URL + expired_coupon_details!![pos]!!.imageEn).into(promo_img)
                }
                else{
                    Glide.with(this).load(Constants.IMAGE_URL + expired_coupon_details!![pos]!!.imageAr).into(promo_img)
                }


                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                val outputFormat = SimpleDateFormat("dd-MM-yyyy / hh:mm a", Locale.US)
                val outputFormat1 = SimpleDateFormat("hh:mm a", Locale.US)

                // parsing stops at the first failure; the remaining values stay null
                var todayDate: Date? = null
                var todayWithZeroTime: Date? = null
                var todayWithZeroTime1: Date? = null
                var todayWithZeroTime2: Date? = null
                try {
                    todayDate = inputFormat.parse(expired_coupon_details!![pos]!!.startDate)
                    todayWithZeroTime = inputFormat.parse(expired_coupon_details!![pos]!!.endDate)
                    todayWithZeroTime1 = outputFormat1.parse(expired_coupon_details!![pos]!!.startTime)
                    todayWithZeroTime2 = outputFormat1.parse(expired_coupon_details!![pos]!!.endTime)

                } catch (e: Exception) {
                }

                // A failed parse again yields "" here. The labels then fall back to " / " plus
                // whatever time did parse.
                val x = if (todayDate != null) outputFormat.format(todayDate) else ""
                val date2 = if (todayWithZeroTime != null) outputFormat.format(todayWithZeroTime) else ""
                val date3 = if (todayWithZeroTime1 != null) outputFormat1.format(todayWithZeroTime1) else ""
                val date4 = if (todayWithZeroTime2 != null) outputFormat1.format(todayWithZeroTime2) else ""

                val date_split = x.split(" / ")
                val date_split2 = date2.split(" / ")

                mstart_date.setText(date_split[0] + " / " + date3)
                mend_date.setText(date_split2[0] + " / " + date4)


                // The names are joined with ", " in list order. An empty list gives a blank label.
                var payment_type = ""
                for (j in expired_coupon_details!![pos]!!.paymentMethods!!.indices) {
                    if(LanguagePreferences(this).Language()=="En"){
                        if (payment_type == "") {
                            payment_type = expired_coupon_details!![pos]!!.paymentMethods!![j]!!.nameEn!!
                        } else {
                            payment_type = payment_type + ", " + expired_coupon_details!![pos]!!.paymentMethods!![j]!!.nameEn
                        }
                    }
                    else{
                        if (payment_type == "") {
                            payment_type = expired_coupon_details!![pos]!!.paymentMethods!![j]!!.nameAr!!
                        } else {
                            payment_type = payment_type + ", " + expired_coupon_details!![pos]!!.paymentMethods!![j]!!.nameAr!!
                        }
                    }


                }

                payment_method.setText("" + payment_type)


                // Three order types are shown as the "all order types" string; any other count is
                // joined by name.
                if(expired_coupon_details!![pos]!!.orderTypes!!.size==3){
                    if(LanguagePreferences(this).Language()=="En"){
                        order_type.setText("" + resources.getString(R.string.all_ordertypes))
                    }
                    else{
                        order_type.setText("" + resources.getString(R.string.all_ordertypes_ar))
                    }
                }
                else{
                    var order_type1 = ""
                    for (j in expired_coupon_details!![pos]!!.orderTypes!!.indices) {
                        if(LanguagePreferences(this).Language()=="En"){
                            if (order_type1 == "") {
                                order_type1 = expired_coupon_details!![pos]!!.orderTypes!![j]!!.nameEn!!
                            } else {
                                order_type1 = order_type1 + ", " + expired_coupon_details!![pos]!!.orderTypes!![j]!!.nameEn!!
                            }
                        }
                        else{
                            if (order_type1 == "") {
                                order_type1 = expired_coupon_details!![pos]!!.orderTypes!![j]!!.nameAr!!
                            } else {
                                order_type1 = order_type1 + ", " + expired_coupon_details!![pos]!!.orderTypes!![j]!!.nameAr!!
                            }
                        }

                    }


                    order_type.setText("" + order_type1)
                }



                // All size names are joined, with no collapse to an "all" string.
                var size1 = ""
                for (j in expired_coupon_details!![pos]!!.sizes!!.indices) {
                    if(LanguagePreferences(this).Language()=="En"){
                        if (size1 == "") {
                            size1 = expired_coupon_details!![pos]!!.sizes!![j]!!.nameEn!!
                        } else {
                            size1 = size1 + ", " + expired_coupon_details!![pos]!!.sizes!![j]!!.nameEn!!
                        }
                    }
                    else{
                        if (size1 == "") {
                            size1 = expired_coupon_details!![pos]!!.sizes!![j]!!.nameAr!!
                        } else {
                            size1 = size1 + ", " + expired_coupon_details!![pos]!!.sizes!![j]!!.nameAr!!
                        }
                    }

                }

                msize.setText("" + size1)


                // An expired coupon's endDate is normally in the past, so diff is negative and the
                // clamp below shows 0.
                val currentTime = Date(Calendar.getInstance().time.time)
                val diff = if (todayWithZeroTime != null) todayWithZeroTime.time - currentTime.time else 0L
                var daysBetween = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                if (daysBetween < 0) {
                    daysBetween = 0
                }

                // A count of 0 or 1 uses the singular resource; only counts of 2 and above use the
                // plural.
                if (daysBetween > 1) {
                    if(LanguagePreferences(this).Language()=="En"){
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.days))
                    }
                    else{
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.days_ar))
                    }
                } else {
                    if(LanguagePreferences(this).Language()=="En"){
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.day))
                    }
                    else{
                        expire_in.setText("" + daysBetween + " " + resources.getString(R.string.day_ar))
                    }
                }

                // Seven entries are shown as the "all days" string; any other count lists the
                // stored weekday texts.
                if (expired_coupon_details!![pos]!!.validDays!!.size == 7) {
                    if(LanguagePreferences(this).Language()=="En"){
                        valid_days.setText("" + resources.getString(R.string.all_days))
                    }
                    else{
                        valid_days.setText("" + resources.getString(R.string.all_days_ar))
                    }

                } else {
                    var valid_days1 = ""
                    for (j in expired_coupon_details!![pos]!!.validDays!!.indices) {
                        if (valid_days1 == "") {
                            valid_days1 = expired_coupon_details!![pos]!!.validDays!![j].mweekDay
                        } else {
                            valid_days1 = valid_days1 + ", " + expired_coupon_details!![pos]!!.validDays!![j].mweekDay
                        }
                    }
                    valid_days.setText("" + valid_days1)
                }

                // storesType 1 shows the all-stores string and skips storeList. Otherwise every
                // store name is joined in list order.
                if(expired_coupon_details!![pos]!!.storesType==1){
                    if(LanguagePreferences(this).Language()=="En"){
                        location.setText(""+resources.getString(R.string.all_stores))
                    }
                    else{
                        location.setText(""+resources.getString(R.string.all_stores_ar))
                    }

                }
                else{
                    var location1=""
                    for (j in expired_coupon_details!![pos]!!.storeList!!.indices) {
                        if(LanguagePreferences(this).Language()=="En"){
                            if (location1 == "") {
                                location1=expired_coupon_details!![pos]!!.storeList!![j].nameEn!!
                            } else {
                                location1=location1 + ", " + expired_coupon_details!![pos]!!.storeList!![j].nameEn!!
                            }
                        }
                        else{
                            if (location1 == "") {
                                location1=expired_coupon_details!![pos]!!.storeList!![j].nameAr!!
                            } else {
                                location1=location1 + ", " + expired_coupon_details!![pos]!!.storeList!![j].nameAr!!
                            }
                        }
                    }
                    location.setText(""+location1)
                }

            }
    }

    /**
     * Nothing is reloaded on resume, so the screen keeps the values set in onCreate even if the
     * shared Constants lists change meanwhile.
     */
    override fun onResume() {
        super.onResume()
    }
}
