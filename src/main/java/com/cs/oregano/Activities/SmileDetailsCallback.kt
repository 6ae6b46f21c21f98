/*
 * Receives the Retrofit result of the smile details request and writes it onto
 * SmileLoyalityActivity: labels, badge-dependent card styling, wallet and badge fields, and the
 * coupon list adapter. onResponse first splits on HTTP success and then on the body's own status
 * flag. A 403 leads to a token refresh, a 401 to LogoutAsyncTask and any other code to a toast,
 * while onFailure only shows a toast. The activity is the shared state: this class reads its
 * language preference and history_boolean and writes many of its fields. It also sets each
 * promotion's mweekDay before handing the promotion lists to PromotionListAdapter. Both callbacks
 * finish by hiding img_canvas, scheduling a second hide after 1600 ms and dismissing
 * api.customDialog.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import com.cs.oregano.Constants
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.rac.Adapters.PromotionListAdapter

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps references to the activity it updates and to the SmileLoyalityApi whose customDialog it
 * closes once a result or failure arrives.
 */
internal class SmileDetailsCallback(private val smile_activity: SmileLoyalityActivity,private val api :SmileLoyalityActivity.SmileLoyalityApi): Callback<SmileDetailsList> {
        /**
         * Chooses among five outcomes by HTTP state. A 2xx with status true fills the screen, and
         * a 2xx with status false shows the server message in a dialog. A 403 starts a token
         * refresh, a 401 logs out, and any other code shows a server error toast. The shared
         * cleanup at the end of the method then runs after each of them.
         */
        override fun onResponse(
            call: Call<SmileDetailsList>,
            response: Response<SmileDetailsList>
        ) {
            // Retrofit treats codes 200 to 299 as successful; every other code falls to the 403,
            // 401 or generic branches below.
            if (response.isSuccessful) {
                // The !! requires a parsed body for every 2xx response, and it sits outside the
                // try block below, so its exception is not caught there.
                val smiledetails_response = response.body()!!
                // status is the server's own success flag, separate from the HTTP code; false
                // selects the message dialog in the else branch further down.
                if (smiledetails_response.status) {
                    // Every read of the payload is inside this try. A null field hit by any !!, an
                    // empty userInfo list or a date that cannot be formatted abandons the
                    // remaining updates, but control still reaches the cleanup after the catch.
                    try {
                        // userInfo must be non-null, and its element at index 0 drives every label
                        // below, so the list must hold at least one entry.
                        smile_activity.smile_userinfo_list = smiledetails_response.data!!.userInfo!!
                        // tires is optional: when it is null the activity keeps whatever
                        // smile_tiers_list it already held.
                        if (smiledetails_response.data!!.tires != null) {
                            smile_activity.smile_tiers_list = smiledetails_response.data!!.tires!!
                        }
                        // Language() must equal En exactly, case-sensitively here, unlike the
                        // ignoreCase checks in the error branches; any other value picks the Ar
                        // text.
                        if (LanguagePreferences(smile_activity).Language().equals("En"))
                        {
                            // The "" + prefix builds a String from the value, so a null message
                            // would display as the literal text null.
                            smile_activity.txt_make_more_smile.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.upgradeMsgEn
                        } else{
                            smile_activity.txt_make_more_smile.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.upgradeMsgAr
                        }

                        smile_activity.txt_holder_name.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.fullName


                        // badgeExpiry must be non-null and is expected as yyyy-MM-ddTHH:mm:ss with
                        // no zone. It is parsed and re-printed in the same default time zone, so
                        // the month and year shown match the text.
                        val expiry_date = smiledetails_response.data!!.userInfo!!.get(0)!!.badgeExpiry!!
                        val fmt =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val newFormat =
                            SimpleDateFormat("MM/yy", Locale.US)
                        // Stays null when parsing fails, because the empty catch below discards
                        // the ParseException.
                        var oneWayTripDate: Date? = null
                        try {
                            // DateFormat.parse reads from the start of the string and ignores
                            // trailing characters, so a suffix after the seconds field, such as
                            // fractional seconds, is tolerated.
                            oneWayTripDate = fmt.parse(expiry_date)
                        } catch (e: Exception) {
                        }
                        // MM/yy keeps only the two-digit month and two-digit year. Formatting a
                        // null date throws, which sends control to the outer catch and skips
                        // everything after this line.
                        val lastDate1 = newFormat.format(oneWayTripDate)
                        // smile_level and txt_reward_level both show the badge name in the chosen
                        // language, and points_expire shows the points-expiry text.
                        if (LanguagePreferences(smile_activity).Language().equals("En"))
                        {
                            smile_activity.smile_level.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.badgeNameEn
                            smile_activity.txt_reward_level.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.badgeNameEn
                            smile_activity.points_expire.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.pointsExpiryEn
                            // The expiry card is hidden only when the text is exactly empty; a
                            // value made only of spaces keeps it visible.
                            if(smiledetails_response.data!!.userInfo!!.get(0)!!.pointsExpiryEn.equals(""))
                            {
                                smile_activity.card_points_expire.visibility = View.GONE
                            }
                            else{
                                smile_activity.card_points_expire.visibility = View.VISIBLE
                            }


                        } else{
                            // Same three labels and card visibility as the En branch, read from
                            // the Ar fields.
                            smile_activity.smile_level.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.badgeNameAr
                            smile_activity.txt_reward_level.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.badgeNameAr
                            smile_activity.points_expire.text = "" + smiledetails_response.data!!.userInfo!!.get(0)!!.pointsExpiryAr
                            if(smiledetails_response.data!!.userInfo!!.get(0)!!.pointsExpiryAr.equals(""))
                            {
                                smile_activity.card_points_expire.visibility = View.GONE
                            }
                            else{
                                smile_activity.card_points_expire.visibility = View.VISIBLE
                            }
                        }

                        // holder_name joins the badge name with the MM/yy value computed above;
                        // the Expire on label text is the same literal in both language branches.
                        if (LanguagePreferences(smile_activity).Language().equals("En")) {
                            smile_activity.holder_name.text =
                                "" + smiledetails_response.data!!.userInfo!!.get(0)!!.badgeNameEn + " Expire on : "+lastDate1
                        } else{
                            smile_activity.holder_name.text =
                                "" + smiledetails_response.data!!.userInfo!!.get(0)!!.badgeNameAr + " Expire on : "+lastDate1
                        }



                        // These five values are stored on the activity. minWalletLimit and
                        // loyaltySmiles must be non-null, while badgeId, walletAmount and
                        // loyaltyPoints are assigned as they arrive.
                        smile_activity.min_wallet_amount =
                            smiledetails_response.data!!.userInfo!!.get(0)!!.minWalletLimit!!
                        smile_activity.badge_id =
                            smiledetails_response.data!!.userInfo!!.get(0)!!.badgeId
                        smile_activity.wallet_amount =
                            smiledetails_response.data!!.userInfo!!.get(0)!!.walletAmount
                        smile_activity.wallet_point =
                            smiledetails_response.data!!.userInfo!!.get(0)!!.loyaltyPoints
                        smile_activity.wallet_smile =
                            smiledetails_response.data!!.userInfo!!.get(0)!!.loyaltySmiles!!
                        // Logs the flag before the branch below reads and possibly clears it.
                        Log.d("TAG", "servicehistory_boolean: " + smile_activity.history_boolean)
                        // history_boolean works as a one-shot flag. When it is set, the history
                        // tab gets the white icon and selection circle, the coupon icon gets the
                        // other tint, and the flag is cleared so the next response takes the badge
                        // branch.
                        if (smile_activity.history_boolean) {
                            smile_activity.history_boolean = false
                            smile_activity.img_history.setImageDrawable(
                                Constants.changeDrawableColor(
                                    smile_activity,
                                    R.drawable.smiles_history,
                                    Color.parseColor("#FFFFFF")
                                )
                            )

                            smile_activity.img_coupon.setImageDrawable(
                                Constants.changeDrawableColor(
                                    smile_activity,
                                    R.drawable.dr_cafe_coupon,
                                    Color.parseColor("#F5C473")
                                )
                            )
                            smile_activity.history_layout_bg.background =
                                smile_activity.resources.getDrawable(R.drawable.rewards_selection_circle)
                            // layout_valid_thru is hidden here and in each badge branch below.
                            smile_activity.layout_valid_thru.visibility = View.GONE
                        } else {
                            // Badge ids 1 to 4 each apply the same white coupon icon,
                            // coupon_layout_bg selection circle and hidden layout_valid_thru; any
                            // other id leaves these views as they were.
                            if (smile_activity.badge_id ==  1) {
                                smile_activity.img_coupon.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        smile_activity,
                                        R.drawable.dr_cafe_coupon,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                smile_activity.coupon_layout_bg.background =
                                    smile_activity.resources.getDrawable(R.drawable.rewards_selection_circle)
                                smile_activity.layout_valid_thru.visibility = View.GONE
                            } else if (smile_activity.badge_id ==  2) {
                                smile_activity.img_coupon.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        smile_activity,
                                        R.drawable.dr_cafe_coupon,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                smile_activity.coupon_layout_bg.background =
                                    smile_activity.resources.getDrawable(R.drawable.rewards_selection_circle)
                                smile_activity.layout_valid_thru.visibility = View.GONE
                            } else if (smile_activity.badge_id ==  3) {
                                smile_activity.img_coupon.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        smile_activity,
                                        R.drawable.dr_cafe_coupon,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                smile_activity.coupon_layout_bg.background =
                                    smile_activity.resources.getDrawable(R.drawable.rewards_selection_circle)
                                smile_activity.layout_valid_thru.visibility = View.GONE
                            } else if (smile_activity.badge_id ==  4) {
                                smile_activity.img_coupon.setImageDrawable(
                                    Constants.changeDrawableColor(
                                        smile_activity,
                                        R.drawable.dr_cafe_coupon,
                                        Color.parseColor("#FFFFFF")
                                    )
                                )
                                smile_activity.coupon_layout_bg.background =
                                    smile_activity.resources.getDrawable(R.drawable.rewards_selection_circle)
                                smile_activity.layout_valid_thru.visibility = View.GONE
                            }
                        }
                        // Reads badgeId from the response again rather than the badge_id field
                        // just stored; both hold the same value here. Ids 1 to 4 each pick a card
                        // background, with an _ar variant for non-En, and one text colour for five
                        // labels. Any other id leaves the card, the colours and loyality_points
                        // unchanged.
                        if (smiledetails_response.data!!.userInfo!!.get(0)!!.badgeId ==  1) {
                            // This check passes smile_activity.context instead of the activity
                            // itself, and still matches En case-sensitively.
                            if (LanguagePreferences(smile_activity.context).Language()
                                    .equals("En")
                            ) {

                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_standard)
                            } else {
                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_standard_ar)
                            }
                            smile_activity.txt_holder_name.setTextColor(Color.parseColor("#2D6E82"))
                            smile_activity.holder_name.setTextColor(Color.parseColor("#2D6E82"))
                            smile_activity.txt_simle.setTextColor(Color.parseColor("#2D6E82"))
                            smile_activity.txt_convert_points.setTextColor(Color.parseColor("#2D6E82"))
                            smile_activity.txt_dr_cafe.setTextColor(Color.parseColor("#2D6E82"))
                            // DecimalFormat takes its grouping size from the last group, three
                            // digits here, so 1234567 prints as 1,234,567 and 0 as 0. No fraction
                            // digits are kept, and a fractional value is rounded half-even, so 2.5
                            // prints as 2.
                            val formatter1 = DecimalFormat("##,##,##0")
                            // Ids 1 to 3 append a trailing space to the points text; id 4 below
                            // builds it without one.
                            smile_activity.loyality_points.text =
                                formatter1.format(smiledetails_response.data!!.userInfo!!.get(0)!!.loyaltyPoints).toString() + " " 


                        } else if (smiledetails_response.data!!.userInfo!!.get(0)!!.badgeId ==  2) {
                            if (LanguagePreferences(smile_activity.context).Language()
                                    .equals("En")
                            ) {

                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_platinum)
                            } else {
                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_platinum_ar)
                            }
                            smile_activity.txt_holder_name.setTextColor(Color.parseColor("#5E5E5E"))
                            smile_activity.holder_name.setTextColor(Color.parseColor("#5E5E5E"))
                            smile_activity.txt_simle.setTextColor(Color.parseColor("#5E5E5E"))
                            smile_activity.txt_convert_points.setTextColor(Color.parseColor("#5E5E5E"))
                            smile_activity.txt_dr_cafe.setTextColor(Color.parseColor("#5E5E5E"))
                            val formatter1 = DecimalFormat("##,##,##0")
                            smile_activity.loyality_points.text =
                                formatter1.format(smiledetails_response.data!!.userInfo!!.get(0)!!.loyaltyPoints).toString() + " " 


                        } else if (smiledetails_response.data!!.userInfo!!.get(0)!!.badgeId ==  3)
                        {
                            if (LanguagePreferences(smile_activity.context).Language()
                                    .equals("En")
                            ) {

                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_gold)
                            } else {
                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_gold_ar)
                            }
                            // Only ids 3 and 4 also set redeem_smile_layout's background, and both
                            // use the non-_ar drawable whatever the language. For ids 1 and 2 that
                            // layout keeps its previous background.
                            smile_activity.redeem_smile_layout.background =
                                smile_activity.resources.getDrawable(R.drawable.smile_cart_gold)
                            smile_activity.txt_holder_name.setTextColor(Color.parseColor("#835C1D"))
                            smile_activity.holder_name.setTextColor(Color.parseColor("#835C1D"))
                            smile_activity.txt_simle.setTextColor(Color.parseColor("#835C1D"))
                            smile_activity.txt_convert_points.setTextColor(Color.parseColor("#835C1D"))
                            smile_activity.txt_dr_cafe.setTextColor(Color.parseColor("#835C1D"))
                            val formatter6 = DecimalFormat("##,##,##0")
                            smile_activity.loyality_points.text =
                                formatter6.format(smiledetails_response.data!!.userInfo!!.get(0)!!.loyaltyPoints).toString() + " " 


                        } else if (smiledetails_response.data!!.userInfo!!.get(0)!!.badgeId ==  4) {
                            if (LanguagePreferences(smile_activity.context).Language()
                                    .equals("En")
                            ) {

                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_elite)

                            } else {
                                smile_activity.smile_cart_layout.background =
                                    smile_activity.resources.getDrawable(R.drawable.smile_cart_elite_ar)
                            }

                            smile_activity.redeem_smile_layout.background =
                                smile_activity.resources.getDrawable(R.drawable.smile_cart_elite)
                            smile_activity.txt_holder_name.setTextColor(Color.parseColor("#FFFFFF"))
                            smile_activity.holder_name.setTextColor(Color.parseColor("#FFFFFF"))
                            smile_activity.txt_simle.setTextColor(Color.parseColor("#FFFFFF"))
                            smile_activity.txt_convert_points.setTextColor(Color.parseColor("#FFFFFF"))
                            smile_activity.txt_dr_cafe.setTextColor(Color.parseColor("#FFFFFF"))
                            val formatter7 = DecimalFormat("##,##,##0")
                            smile_activity.loyality_points.text =
                                "" + formatter7.format(smiledetails_response.data!!.userInfo!!.get(0)!!.loyaltyPoints)

                        }

                        // Weekday numbers start at Saturday (1) and end at Friday (7)
                        for (i in smiledetails_response.data!!.promotions!!.indices) {

                            // Writes the display label mweekDay onto each valid day in place.
                            // These are the same objects later passed to PromotionListAdapter, so
                            // this loop has to finish before the adapter is built. A weekDay
                            // outside 1 to 7 leaves mweekDay unchanged, and a null promotions or
                            // validDays list throws into the catch.
                            for (j in smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.indices) {

                                // The language is read again for every day; a non-En value selects
                                // the _ar string resources.
                                if (LanguagePreferences(smile_activity).Language().equals("En"))
                                {
                                    if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  1
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.saturday)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  2
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.sunday)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  3
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.monday)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  4
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.tuesday)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  5
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.wednesday)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  6
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.thursday)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  7
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.friday)
                                    }
                                }

                                else {
                                    if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  1
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.saturday_ar)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  2
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.sunday_ar)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  3
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.monday_ar)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  4
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.tuesday_ar)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  5
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.wednesday_ar)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  6
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.thursday_ar)
                                    } else if (smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.weekDay ==  7
                                    ) {
                                        smiledetails_response.data!!.promotions!!.get(i)!!.validDays!!.get(
                                            j
                                        )!!.mweekDay = smile_activity.resources.getString(R.string.friday_ar)
                                    }
                                }
                            }
                        }

                        // menu_list gets one tab title per non-empty coupon group, always in the
                        // order available, used, expired, so its size ranges from 0 to 3.
                        // menu_list_en is filled in step with it from the _ar strings, so both
                        // lists stay the same length.
                        val menu_list = ArrayList<String>()
                        val menu_list_en = ArrayList<String>()
                        // promotions, usedpromotions and expiredpromotions must each be non-null;
                        // a list of size 0 only omits its tab.
                        if (smiledetails_response.data!!.promotions!!.size != 0) {
                            menu_list.add(smile_activity.resources.getString(R.string.available_coupon))
                            menu_list_en.add(smile_activity.resources.getString(R.string.available_coupon_ar))
                        }
                        if (smiledetails_response.data!!.usedpromotions!!.size != 0) {
                            menu_list.add(smile_activity.resources.getString(R.string.used_coupon))
                            menu_list_en.add(smile_activity.resources.getString(R.string.used_coupon_ar))
                        }
                        if (smiledetails_response.data!!.expiredpromotions!!.size != 0) {
                            menu_list.add(smile_activity.resources.getString(R.string.expired_coupon))
                            menu_list_en.add(smile_activity.resources.getString(R.string.expired_coupon_ar))
                        }
                        // With no groups at all the no-coupons text is shown. When groups exist,
                        // txt_deals is not touched here, so it keeps its earlier visibility.
                        if(menu_list.size ==  0)
                        {
                            smile_activity.txt_deals.visibility = View.VISIBLE
                            if (LanguagePreferences(smile_activity).Language().equals("En")) {
                                smile_activity.txt_deals.text =
                                    "" + smile_activity.resources.getString(R.string.no_coupons_available)
                            } else{
                                smile_activity.txt_deals.text =
                                    "" + smile_activity.resources.getString(R.string.no_coupons_available_ar)
                            }
                        }
                        // The adapter receives both title lists, the three promotion lists with
                        // mweekDay already filled, and the activity in two argument positions. It
                        // replaces any previous madapter and is attached to coupons_list.
                        smile_activity.madapter = PromotionListAdapter(smile_activity,menu_list,
                            menu_list_en,smiledetails_response.data!!.promotions,
                            smiledetails_response.data!!.usedpromotions,smiledetails_response.data!!.expiredpromotions,smile_activity)
                        smile_activity.coupons_list.adapter = smile_activity.madapter
                    }
                    catch (e: Exception) {
                            e.printStackTrace()
                    }
                    // These hide-and-dismiss steps run only on the status-true path, and the same
                    // steps after the outer if run again for that path. Setting GONE again or
                    // dismissing a dialog that is no longer showing has no further effect.
                    smile_activity.img_canvas.visibility = View.GONE

                    // Handler() binds to the Looper of the thread running this callback. The
                    // runnable hides img_canvas again 1600 ms later, even if something showed it
                    // in the meantime, and it keeps a reference to the activity until it runs.
                    val handler = Handler()
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            smile_activity.img_canvas.visibility = View.GONE
                        }
                    }, 1600)

                    // The safe call makes this a no-op when customDialog is null.
                    api.customDialog?.dismiss()
                } else {
                    // status false shows the server's message in a one-button dialog. For En it
                    // uses messageEn with app_name and ok; for any other language it uses
                    // messageAr with the _ar strings.
                    if (LanguagePreferences(smile_activity).Language().equals("En",ignoreCase = true)) {
                        Constants.showOneButtonAlertDialog(
                            smiledetails_response.messageEn,
                            smile_activity.resources.getString(R.string.app_name),
                            smile_activity.resources.getString(R.string.ok), smile_activity
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            smiledetails_response.messageAr,
                            smile_activity.resources.getString(R.string.app_name_ar),
                            smile_activity.resources.getString(R.string.ok_ar), smile_activity
                        )
                    }
                }
            } else if(response.code() ==  403)
            {
                // Before the refresh starts, the activity records the loyalty section as the
                // active one by setting smile_loyality_bool and clearing the other three flags.
                smile_activity.convert_points_bool = false
                smile_activity.deals_bool = false
                smile_activity.loyality_history_bool = false
                smile_activity.smile_loyality_bool = true
                // The refresh starts only when NetworkUtil's status text differs, ignoring case,
                // from Not connected to Internet. Otherwise the connection-error toast is shown
                // and no retry is made.
                if (!NetworkUtil.getConnectivityStatusString(smile_activity).equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    // Starts the activity's RefreshTokenApi task; this callback makes no further
                    // request of its own.
                    smile_activity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(smile_activity).Language().equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(smile_activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(smile_activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else if (response.code() ==  401) {
                // A 401 starts LogoutAsyncTask for this activity, and no message is shown from
                // here.
                val logout = LogoutAsyncTask(smile_activity)
                logout.execute()
            }
            else {
                // Every other non-2xx code, for example 404 or 500, ends here with a
                // cannot-reach-server toast in the chosen language.
                Log.i("TAG", "onrespon: ")

                if (LanguagePreferences(smile_activity).Language().equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(smile_activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(smile_activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
            // Shared cleanup for every onResponse outcome that does not throw, including the 403
            // path that has just started a refresh and the 401 path that started a logout.
            smile_activity.img_canvas.visibility = View.GONE

            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    smile_activity.img_canvas.visibility = View.GONE
                }
            }, 1600)

            api.customDialog?.dismiss()
        }

        /**
         * Retrofit calls this for transport failures, such as no network or a timeout, and for a
         * body that fails to convert. The toast depends only on whether NetworkUtil reports no
         * connection, not on the type of t.
         */
        override fun onFailure(call: Call<SmileDetailsList>, t: Throwable) {

            if (NetworkUtil.getConnectivityStatusString(smile_activity).equals("Not connected to Internet", ignoreCase = true))
            {
                if (LanguagePreferences(smile_activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(smile_activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(smile_activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else{
                if (LanguagePreferences(smile_activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(smile_activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(smile_activity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                }
            }
            // Same cleanup as onResponse: hide img_canvas now and again after 1600 ms, then close
            // the dialog if there is one.
            smile_activity.img_canvas.visibility = View.GONE

            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    smile_activity.img_canvas.visibility = View.GONE
                }
            }, 1600)
            // The $t template uses Throwable.toString, which gives the exception class and its
            // message.
            Log.i("TAG", "onFailure: $t")
            api.customDialog?.dismiss()
        }

    }
