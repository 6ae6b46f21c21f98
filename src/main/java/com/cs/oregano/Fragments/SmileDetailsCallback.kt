/*
 * Turns the reply to the loyalty-details request into screen state on a SmileLoyalityFragment. On
 * a successful response with a true status, it fills the card text, tier styling, wallet fields
 * and a coupon list adapter from the first userInfo entry and the three promotion lists. A false
 * status shows the server message in a one-button dialog. A 403 triggers the fragment's token
 * refresh when online, 401 starts logout, and other codes or transport failures show a short
 * toast. English or Arabic text is picked from LanguagePreferences each time, and every onResponse
 * path and the end of onFailure dismiss the api's customDialog when it is set.
 */
package com.cs.oregano.Fragments

import android.graphics.Color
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
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that writes directly into the fragment's public views and fields. It therefore
 * assumes the fragment's views are already bound when the reply arrives. The api reference is used
 * only for its customDialog, which is dismissed once handling ends.
 */
class SmileDetailsCallback(
    private val fragment: SmileLoyalityFragment,
    private val api: SmileLoyalityFragment.SmileLoyalityApi
) : Callback<SmileDetailsList> {

    /**
     * Branches first on HTTP success, then on the body's status flag. Non-success codes go to 403,
     * 401 or a generic toast. The final dismiss after the branches runs for every code.
     */
    override fun onResponse(call: Call<SmileDetailsList>, response: Response<SmileDetailsList>) {
        if (response.isSuccessful) {
            val smileDetailsList = response.body()
            // The English-only work below is wrapped in one try, so any null field or missing
            // element stops filling the screen at that point. Views already written keep their new
            // values, and the dialog is still dismissed afterwards.
            if (smileDetailsList!!.status) {
                try {
                    // Only element 0 of userInfo is ever read. An empty list throws at the first
                    // [0] access, and the catch further down ends the update.
                    fragment.smile_userinfo_list = smileDetailsList.data!!.userInfo!!
                    // When the server omits tiers, smile_tiers_list keeps whatever value it held
                    // before this reply.
                    if (smileDetailsList.data!!.tires != null) {
                        fragment.smile_tiers_list = smileDetailsList.data!!.tires!!
                    }
                    // The language test here is case-sensitive against "En". Any other stored
                    // value, including a different casing, takes the Arabic branch.
                    if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                        fragment.txt_make_more_smile.text = "" + smileDetailsList.data!!.userInfo!![0]!!.upgradeMsgEn
                    } else {
                        fragment.txt_make_more_smile.text =
                            "" + smileDetailsList.data!!.userInfo!![0]!!.upgradeMsgAr
                    }

                    fragment.txt_holder_name.text =
                        "" + smileDetailsList.data!!.userInfo!![0]!!.fullName

                    // The expiry string is expected as year-month-day, a literal T, then hours,
                    // minutes and seconds with no zone. It is re-rendered as a two-digit month, a
                    // slash and a two-digit year. Locale.US keeps the digits and parsing
                    // independent of the device language.
                    val inputFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    val inputText: String = smileDetailsList.data!!.userInfo!![0]!!.badgeExpiry!!
                    val outputFormat = SimpleDateFormat("MM/yy", Locale.US)

                    var date: Date? = null
                    try {
                        // A parse error is swallowed here, so date stays null going into the
                        // format call.
                        date = inputFormat.parse(inputText)
                    } catch (e: Exception) {
                    }
                    val outputText: String = outputFormat.format(date)
                    // The same formatted expiry is reused below in holder_name, so both fields
                    // always show the same month/year.
                    fragment.valid_thru.text = "" + outputText

                    // Level name, reward level and points-expiry text come from the same language
                    // variant, so the card never mixes languages in these three fields.
                    if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                        fragment.smile_level.text =
                            "" + smileDetailsList.data!!.userInfo!![0]!!.badgeNameEn
                        fragment.txt_reward_level.text =
                            "" + smileDetailsList.data!!.userInfo!![0]!!.badgeNameEn
                        fragment.points_expire.text =
                            "" + smileDetailsList.data!!.userInfo!![0]!!.pointsExpiryEn

                        // The points-expiry card is shown only when the expiry text for the
                        // current language is non-empty. The English and Arabic branches check
                        // their own field, so one language can hide the card while the other shows
                        // it.
                        if (smileDetailsList.data!!.userInfo!![0]!!.pointsExpiryEn.equals("")) {
                            fragment.card_points_expire.visibility = View.GONE
                        } else {
                            fragment.card_points_expire.visibility = View.VISIBLE
                        }
                    } else {
                        fragment.smile_level.text =
                            "" + smileDetailsList.data!!.userInfo!![0]!!.badgeNameAr
                        fragment.txt_reward_level.text =
                            "" + smileDetailsList.data!!.userInfo!![0]!!.badgeNameAr
                        fragment.points_expire.text =
                            "" + smileDetailsList.data!!.userInfo!![0]!!.pointsExpiryAr

                        if (smileDetailsList.data!!.userInfo!![0]!!.pointsExpiryAr.equals("")) {
                            fragment.card_points_expire.visibility = View.GONE
                        } else {
                            fragment.card_points_expire.visibility = View.VISIBLE
                        }
                    }

                    if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                        // Combines the badge name with the month/year string computed above.
                        fragment.holder_name.text = "" + smileDetailsList.data!!.userInfo!![0]!!.badgeNameEn + " Expire on : " + outputText
                    } else {
                        fragment.holder_name.text = "" + smileDetailsList.data!!.userInfo!![0]!!.badgeNameAr + " Expire on : " + outputText
                    }

                    // Wallet values are copied onto the fragment so later fragment code can read
                    // them without the response. minWalletLimit and loyaltySmiles are asserted
                    // non-null, so a missing value throws here. The other three are assigned as
                    // received.
                    fragment.min_wallet_amount = smileDetailsList.data!!.userInfo!![0]!!.minWalletLimit!!
                    fragment.badge_id = smileDetailsList.data!!.userInfo!![0]!!.badgeId
                    fragment.wallet_amount = smileDetailsList.data!!.userInfo!![0]!!.walletAmount
                    fragment.wallet_point = smileDetailsList.data!!.userInfo!![0]!!.loyaltyPoints
                    fragment.wallet_smile = smileDetailsList.data!!.userInfo!![0]!!.loyaltySmiles!!

                    // Chooses coupon icon styling and valid-thru visibility by badge id. Every id
                    // from 1 to 4 gets the white-tinted coupon and circle background. Only id 1
                    // hides the valid-thru row, and ids outside 1 to 4 leave all three views as
                    // they were.
                    if (fragment.badge_id == 1) {
                        fragment.img_coupon.setImageDrawable(
                            Constants.changeDrawableColor(
                                fragment.activity,
                                R.drawable.dr_cafe_coupon,
                                Color.parseColor("#FFFFFF")
                            )
                        )
                        fragment.coupon_layout_bg.background =
                            fragment.resources.getDrawable(R.drawable.rewards_selection_circle)

                        fragment.layout_valid_thru.visibility = View.GONE
                    } else if (fragment.badge_id == 2) {
                        fragment.img_coupon.setImageDrawable(
                            Constants.changeDrawableColor(
                                fragment.activity,
                                R.drawable.dr_cafe_coupon,
                                Color.parseColor("#FFFFFF")
                            )
                        )
                        fragment.coupon_layout_bg.background =
                            fragment.resources.getDrawable(R.drawable.rewards_selection_circle)

                        fragment.layout_valid_thru.visibility =
                            View.VISIBLE
                    } else if (fragment.badge_id == 3) {
                        fragment.img_coupon.setImageDrawable(
                            Constants.changeDrawableColor(
                                fragment.activity,
                                R.drawable.dr_cafe_coupon,
                                Color.parseColor("#FFFFFF")
                            )
                        )
                        fragment.coupon_layout_bg.background =
                            fragment.resources.getDrawable(R.drawable.rewards_selection_circle)

                        fragment.layout_valid_thru.visibility =
                            View.VISIBLE
                    } else if (fragment.badge_id == 4) {
                        fragment.img_coupon.setImageDrawable(
                            Constants.changeDrawableColor(
                                fragment.activity,
                                R.drawable.dr_cafe_coupon,
                                Color.parseColor("#FFFFFF")
                            )
                        )
                        fragment.coupon_layout_bg.background =
                            fragment.resources.getDrawable(R.drawable.rewards_selection_circle)

                        fragment.layout_valid_thru.visibility = View.VISIBLE
                    }


                    // Picks the card background per badge and language and one text colour shared
                    // by five labels. Example: badge 2 in Arabic gets smile_cart_platinum_ar with
                    // every label in the same grey. Ids outside 1 to 4 also leave loyality_points
                    // unchanged, since it is only set inside these branches.
                    if (smileDetailsList.data!!.userInfo!![0]!!.badgeId == 1) {
                        if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_standard)
                        } else {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_standard_ar)
                        }
                        fragment.txt_holder_name.setTextColor(Color.parseColor("#2D6E82"))
                        fragment.holder_name.setTextColor(Color.parseColor("#2D6E82"))
                        fragment.txt_simle.setTextColor(Color.parseColor("#2D6E82"))
                        fragment.txt_convert_points.setTextColor(Color.parseColor("#2D6E82"))
                        fragment.txt_dr_cafe.setTextColor(Color.parseColor("#2D6E82"))

                        // The grouping size comes from the digits after the last comma, which is
                        // three. So 1234567 points display as 1,234,567 and 0 displays as 0.
                        val formatter = DecimalFormat("##,##,##0")
                        fragment.loyality_points.text =
                            "" + formatter.format(smileDetailsList.data!!.userInfo!![0]!!.loyaltyPoints)

                    } else if (smileDetailsList.data!!.userInfo!![0]!!.badgeId == 2) {
                        if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_platinum)
                        } else {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_platinum_ar)
                        }
                        fragment.txt_holder_name.setTextColor(Color.parseColor("#5E5E5E"))
                        fragment.holder_name.setTextColor(Color.parseColor("#5E5E5E"))
                        fragment.txt_simle.setTextColor(Color.parseColor("#5E5E5E"))
                        fragment.txt_convert_points.setTextColor(Color.parseColor("#5E5E5E"))
                        fragment.txt_dr_cafe.setTextColor(Color.parseColor("#5E5E5E"))

                        val formatter = DecimalFormat("##,##,##0")
                        fragment.loyality_points.text =
                            "" + formatter.format(smileDetailsList.data!!.userInfo!![0]!!.loyaltyPoints)

                    } else if (smileDetailsList.data!!.userInfo!![0]!!.badgeId == 3) {
                        fragment.smile_cart_layout.background =
                            fragment.resources.getDrawable(R.drawable.smile_cart_gold)

                        if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_gold)
                        } else {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_gold_ar)
                        }
                        fragment.txt_holder_name.setTextColor(Color.parseColor("#835C1D"))
                        fragment.holder_name.setTextColor(Color.parseColor("#835C1D"))
                        fragment.txt_simle.setTextColor(Color.parseColor("#835C1D"))
                        fragment.txt_convert_points.setTextColor(Color.parseColor("#835C1D"))
                        fragment.txt_dr_cafe.setTextColor(Color.parseColor("#835C1D"))

                        val formatter = DecimalFormat("##,##,##0")
                        fragment.loyality_points.text =
                            "" + formatter.format(smileDetailsList.data!!.userInfo!![0]!!.loyaltyPoints)

                    } else if (smileDetailsList.data!!.userInfo!![0]!!.badgeId == 4) {
                        if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_elite)
                        } else {
                            fragment.smile_cart_layout.background =
                                fragment.resources.getDrawable(R.drawable.smile_cart_elite_ar)
                        }
                        fragment.txt_holder_name.setTextColor(Color.parseColor("#FFFFFF"))
                        fragment.holder_name.setTextColor(Color.parseColor("#FFFFFF"))
                        fragment.txt_simle.setTextColor(Color.parseColor("#FFFFFF"))
                        fragment.txt_convert_points.setTextColor(Color.parseColor("#FFFFFF"))
                        fragment.txt_dr_cafe.setTextColor(Color.parseColor("#FFFFFF"))

                        val formatter = DecimalFormat("##,##,##0")
                        fragment.loyality_points.text =
                            "" + formatter.format(smileDetailsList.data!!.userInfo!![0]!!.loyaltyPoints)
                    }

                    // Week days are numbered from Saturday (1) to Friday (7)
                    for (i in smileDetailsList.data!!.promotions!!.indices) {

                        // Writes a localized day name into mweekDay on each valid-day object in
                        // place. The adapter built below therefore receives promotions whose day
                        // labels are already resolved. A weekDay outside 1 to 7 leaves mweekDay
                        // untouched.
                        for (k in smileDetailsList.data!!.promotions!![i]!!.validDays!!.indices) {
                            if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                                if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 1) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.saturday)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 2) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.sunday)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 3) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.monday)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 4) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.tuesday)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 5) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.wednesday)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 6) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.thursday)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 7) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.friday)
                                }
                            } else {
                                if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 1) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.saturday_ar)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 2) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.sunday_ar)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 3) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.monday_ar)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 4) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.tuesday_ar)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 5) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.wednesday_ar)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 6) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.thursday_ar)
                                } else if (smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.weekDay == 7) {
                                    smileDetailsList.data!!.promotions!![i]!!.validDays!![k]!!.mweekDay =
                                        fragment.resources.getString(R.string.friday_ar)
                                }
                            }
                        }
                    }

                    // Two parallel header lists, English and Arabic, are filled in the same order.
                    // Index i of one always matches index i of the other.
                    val availablePromotionsheaderArray = ArrayList<String>()
                    val firstTab_PromotionBadge = ArrayList<String>()

                    // A header is added only for a non-empty list, in the fixed order available,
                    // used, expired. Example: zero available, two used and zero expired gives a
                    // single "used" header, so header positions do not map one-to-one onto the
                    // three lists.
                    if (smileDetailsList.data!!.promotions!!.size != 0) {
                        availablePromotionsheaderArray.add(fragment.resources.getString(R.string.available_coupon))
                        firstTab_PromotionBadge.add(fragment.resources.getString(R.string.available_coupon_ar))
                    }

                    if (smileDetailsList.data!!.usedpromotions!!.size != 0)
                    {
                        availablePromotionsheaderArray.add(fragment.resources.getString(R.string.used_coupon))
                        firstTab_PromotionBadge.add(fragment.resources.getString(R.string.used_coupon_ar))
                    }

                    if (smileDetailsList.data!!.expiredpromotions!!.size != 0) {
                        availablePromotionsheaderArray.add(fragment.resources.getString(R.string.expired_coupon))
                        firstTab_PromotionBadge.add(fragment.resources.getString(R.string.expired_coupon_ar))
                    }

                    // With all three lists empty, no headers exist and the no-coupons message is
                    // shown instead. The adapter is still built below with empty headers.
                    if (availablePromotionsheaderArray.size == 0) {
                        fragment.txt_deals.visibility = View.VISIBLE
                        if (LanguagePreferences(fragment.activity).Language().equals("En")) {
                            fragment.txt_deals.text =
                                "" + fragment.resources.getString(R.string.no_coupons_available)
                        } else {
                            fragment.txt_deals.text =
                                "" + fragment.resources.getString(R.string.no_coupons_available_ar)
                        }
                    }

                    // The adapter gets both header lists and all three promotion lists. It is
                    // stored on the fragment so the fragment keeps a handle to what coupons_list
                    // is showing.
                    fragment.madapter = PromotionListAdapter(
                        fragment.requireActivity(),
                        availablePromotionsheaderArray,
                        firstTab_PromotionBadge,
                        smileDetailsList.data!!.promotions,
                        smileDetailsList.data!!.usedpromotions,
                        smileDetailsList.data!!.expiredpromotions,fragment.requireActivity()
                    )
                    fragment.coupons_list.setAdapter(fragment.madapter)

                } catch (e: java.lang.Exception) {
                    // Any failure while filling the screen is only printed. Views set before the
                    // failure stay updated, and the rest keep their previous content.
                    e.printStackTrace()
                }
                // Dismisses the progress dialog only on the true-status path. Errors from dismiss
                // are swallowed.
                try {
                    if (api.customDialog != null) {
                        api.customDialog!!.dismiss()
                    }
                } catch (e: java.lang.Exception) {
                }
            } else {
                // A false status shows the server's own message in the current language, titled
                // with the app name. A detached fragment makes activity!! throw, which the empty
                // catch absorbs, so nothing is shown.
                try {
                    if (LanguagePreferences(fragment.activity!!).Language().equals("En", ignoreCase = true)) {
                        Constants.showOneButtonAlertDialog(
                            smileDetailsList.messageEn,
                            fragment.activity!!.resources.getString(R.string.app_name),
                            fragment.activity!!.resources.getString(R.string.ok),
                            fragment.activity!!
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            smileDetailsList.messageAr,
                            fragment.activity!!.resources.getString(R.string.app_name_ar),
                            fragment.activity!!.resources.getString(R.string.ok_ar),
                            fragment.activity!!
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        } else if (response.code() == 403) {
            // Before refreshing the token, sets smile_loyality_bool and clears the other three
            // section flags on the fragment. This leaves exactly one of the four true when
            // RefreshTokenApi runs.
            fragment.convert_points_bool = false
            fragment.deals_bool = false
            fragment.loyality_history_bool = false
            fragment.smile_loyality_bool = true
            // Connectivity is judged by comparing NetworkUtil's status text, ignoring case. The
            // refresh is attempted only when the fragment is attached and that text does not
            // report no internet.
            if (fragment.activity != null && !NetworkUtil.getConnectivityStatusString(fragment.requireActivity())
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                fragment.RefreshTokenApi().execute()
            } else if (fragment.activity != null) {
                if (LanguagePreferences(fragment.requireActivity()).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } else if (response.code() == 401) {
            // A 401 starts logout only while the fragment has an activity. The let block skips it
            // when activity is null.
            fragment.activity?.let { LogoutAsyncTask(it).execute() }
        } else {
            Log.i("TAG", "onrespon: ")
            // Any other HTTP code shows a cannot-reach-server toast in the current language.
            // Exceptions, such as from a detached fragment, are swallowed.
            try {
                if (LanguagePreferences(fragment.activity!!).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(
                        fragment.activity!!,
                        R.string.cannot_reach_server_ar,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } catch (e: java.lang.Exception) {
            }
        }

        // Runs after every HTTP branch, so the dialog is dismissed even on 401, 403 and unexpected
        // codes.
        if (api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Reached when the request produced no HTTP response at all. The toast depends only on current
     * connectivity, not on the kind of Throwable.
     */
    override fun onFailure(call: Call<SmileDetailsList>, t: Throwable) {

        try {
            // If the device reports no internet, a connection-error toast is shown. Otherwise the
            // server is treated as unreachable and a different message is shown.
            if (NetworkUtil.getConnectivityStatusString(fragment.activity).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                if (LanguagePreferences(fragment.activity!!).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(fragment.activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(
                        fragment.activity!!,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else {
                if (LanguagePreferences(fragment.activity!!).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(fragment.activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(
                        fragment.activity!!,
                        R.string.cannot_reach_server_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: java.lang.Exception) {
        }

        // The throwable is only logged. Dismissing the dialog sits in its own try so a failure in
        // the toast block above cannot stop it.
        try {
            Log.i("TAG", "onFailure: $t")
            if (api.customDialog != null) {
                api.customDialog!!.dismiss()                          }
        } catch (e: java.lang.Exception) {
        }

    }
}
