/*
 * Turns the reply to the confirmation screen's load-cart request into screen state and follow-up
 * requests. On a status-true body, one long try block reads the cart at activity.cart_pos, mostly
 * through the first entry of its cart and stores lists. It writes totals, discount, coupon,
 * wallet, address, payment and shift data into the activity, ConfirmationActivity's companion
 * fields, Constants and LanguagePreferences. A second try then sets the date label and starts
 * getTrafficTime and SubOrderTypeApi as the order type calls for. Status-false bodies, HTTP errors
 * and transport failures show the no-record layout and may start TrackOrderApi, RefreshTokenApi or
 * LogoutAsyncTask. Several steps read values written earlier in the same pass, such as the text of
 * txt_net_amount, so their order matters.
 */
package com.cs.oregano.Activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.cs.oregano.Adapters.ConfirmPaymentMethodAdapter
import com.cs.oregano.Adapters.ConfirmShippingMethodAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This is the Retrofit callback for ConfirmationActivity's load cart request. It reads the cart at
 * activity.cart_pos and fills the confirmation screen, writing both activity fields and static
 * fields on ConfirmationActivity. Retrofit on Android delivers these callbacks on the main thread,
 * so views are updated directly.
 */
class ConfirmationLoadCartCallback(
    private val activity: ConfirmationActivity,
    private val api: ConfirmationActivity.LoadCartApi
) : Callback<LoadCartList> {

    /**
     * A status-true body fills the screen in one try block. The loading dialog is then dismissed
     * and a second try sets the date label and starts follow-up requests. A status-false body or
     * an HTTP error shows the empty layout instead.
     */
    override fun onResponse(call: Call<LoadCartList>, response: Response<LoadCartList>) {
        // The raw Response is logged before any branch, so status-false bodies, error codes and
        // successes each leave one debug line. message() is logged only for 2xx replies.
        Log.d("TAG", "confirmation_load: " + response)
        // isSuccessful is true for HTTP codes 200 to 299. Any other code, 401 and 403 included,
        // skips the body entirely and goes to the error branch near the end, which picks token
        // refresh, logout or a generic error by code.
        if (response.isSuccessful) {
            // message() is the reason phrase from the HTTP status line, and it can be empty, so
            // this log line may carry no text after the prefix.
            Log.d("TAG", "confirmation_load: " + response.message())
            // A successful response must carry a body. The !! here is outside the try blocks, so
            // an empty body ends onResponse with an exception.
            val loadCartList = response.body()!!
            // status is the server's own verdict inside a 2xx body. When it is false, the body is
            // still read for messageEn and messageAr, which the else branch shows as a toast, and
            // nothing from data is used on that path.
            if (loadCartList.status) {
                // Every !! and index in this block relies on carts holding an entry at cart_pos,
                // and on that entry's cart, stores and address lists being non-null with a first
                // element where one is read. The first exception jumps to the catch after the
                // wallet checkbox step and skips all later writes. The dialog dismissal and the
                // follow-up block after this try still run.
                try {
                    // These views are shown before any field is read, so they stay visible with
                    // partial content if a later step throws.
                    activity.nested_scroll_view.setVisibility(View.VISIBLE)
                    activity.layout_bottom_bar.setVisibility(View.VISIBLE)
                    // These three views are set as opposites. The success path shows the scroll
                    // view and bottom bar and hides no_record_found_layout, and each failure
                    // branch in this callback, onFailure included, flips all three the other way.
                    activity.no_record_found_layout.setVisibility(View.GONE)
                    try {
                        // item_list is replaced only when it already holds items. The inner try
                        // has an empty catch, so a failure in this step is ignored and the rest of
                        // the update still runs.
                        if (ConfirmationActivity.item_list.size != 0) {
                            // The list comes from the carts entry's items, which is a different
                            // list from the nested cart entries used for totals below. Because
                            // item_list is a companion field, the new list is what
                            // ConfirmationActivity.item_list returns from here on, not only for
                            // this activity instance.
                            ConfirmationActivity.item_list =
                                loadCartList.data!!.carts!![activity.cart_pos].items!!
                            // This loop runs before txt_net_amount is rewritten further down, so
                            // Value is the net amount shown before this reply arrived, for example
                            // the previous load's total. It is recomputed on each pass from the
                            // same view, so every item in the loop gets the same Value.
                            for (i in ConfirmationActivity.item_list.indices) {
                                // Value starts at 0.0 but is overwritten in both language
                                // branches, so a failed parse never puts 0.0 into a Bundle;
                                // parseDouble throws instead.
                                var Value: Double = 0.0
                                // Value is read back from the shown net amount by dropping the
                                // currency prefix and its space: "SAR 45.50" gives 45.5. In Arabic
                                // the prefix is R.string.sar_ar plus a space.
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    // If the text left after removing the prefix is not a plain
                                    // number, parseDouble throws NumberFormatException. The empty
                                    // catch below then drops the remaining items, and the outer
                                    // update carries on with cartItemsIds.
                                    Value = java.lang.Double.parseDouble(
                                        ConfirmationActivity.txt_net_amount.getText()
                                            .toString().replace("SAR ", "")
                                    )
                                } else {
                                    // The Arabic prefix removed here is sar_ar plus one space. It
                                    // must match exactly what the Arabic branch below writes into
                                    // txt_net_amount; a different spacing leaves the prefix in the
                                    // text and makes parseDouble throw.
                                    Value = java.lang.Double.parseDouble(
                                        ConfirmationActivity.txt_net_amount.getText()
                                            .toString().replace(
                                                activity.resources.getString(R.string.sar_ar) + " ",
                                                ""
                                            )
                                    )
                                }
                                // Each item gets a fresh Bundle that is local to this pass of the
                                // loop. Numeric fields are turned into text with toString before
                                // they are stored, under the literal keys given in each putString
                                // call.
                                val params = Bundle()
                                params.putString("Value", Value.toString())
                                params.putString(
                                    "Item_id", ConfirmationActivity.item_list[i]
                                        .itemId.toString()
                                )
                                params.putString(
                                    "Item_name",
                                    ConfirmationActivity.item_list[i].itemNameEn
                                )
                                params.putString(
                                    "Price",
                                    ConfirmationActivity.item_list[i].price.toString()
                                )
                                params.putString(
                                    "Item_category", ConfirmationActivity.item_list[i]
                                        .categoryId.toString()
                                )
                                params.putString(
                                    "Quantity",
                                    ConfirmationActivity.item_list[i].quantity.toString()
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // An empty cartItemsIds list leaves the previous confirmItemList in place.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cartItemsIds!!.size != 0) {
                        // A null cartItemsIds throws at the size check above and jumps to the
                        // outer catch, so orderGUID and everything after it keep their earlier
                        // values.
                        ConfirmationActivity.confirmItemList =
                            loadCartList.data!!.carts!![activity.cart_pos].cartItemsIds!!
                    }
                    // orderGUID is stored on this activity instance, while item_list and
                    // confirmItemList above live on the companion. No null assertion is applied to
                    // it here.
                    activity.orderGUID =
                        loadCartList.data!!.carts!![activity.cart_pos].orderGUID
                    // shiftBusinessDate is taken only when stores is non-null and non-empty.
                    // Otherwise it keeps its earlier value.
                    if (loadCartList.data!!.carts!![activity.cart_pos].stores != null
                        && loadCartList.data!!.carts!![activity.cart_pos].stores!!.size != 0
                    ) {
                        // Besides the size check above, stores!![0]!! asserts that the first
                        // element itself is non-null. A null first store throws and ends the
                        // update at the outer catch.
                        ConfirmationActivity.shiftBusinessDate =
                            loadCartList.data!!.carts!![activity.cart_pos].stores!![0]!!
                                .shiftBusinessDate
                    }
                    // All order totals and flags are read from the first entry of cart.
                    // frequencyid drives the label lookup below.
                    ConfirmationActivity.frequencyid =
                        loadCartList.data!!.carts!![activity.cart_pos].cart!![0].frequencyId
                    // The first frequency whose id matches frequencyid wins.
                    // subscription_frequency always gets the English name, while the label follows
                    // the language. With no match, both keep their earlier values.
                    for (i in loadCartList.data!!.carts!![activity.cart_pos].frequency!!.indices) {
                        // Kotlin == compares by value here, so ids match on equal numbers even
                        // when one side is boxed. frequency!! and frequency!![i]!! throw on a null
                        // list or a null entry, which ends the update before the store data below
                        // is written.
                        if (ConfirmationActivity.frequencyid == loadCartList.data!!
                                .carts!![activity.cart_pos].frequency!![i]!!.id
                        ) {
                            // nameEn!! makes a matching frequency without an English name throw
                            // before any label is set. The labels below need no such assertion,
                            // because "" plus a null name gives the text null.
                            ConfirmationActivity.subscription_frequency =
                                loadCartList.data!!
                                    .carts!![activity.cart_pos].frequency!![i]!!.nameEn!!
                            // A new LanguagePreferences is created for each language check.
                            // equals("En") is case-sensitive here, while the toast checks further
                            // down pass true to ignore case, so a stored value such as "en" picks
                            // Arabic labels here but English toasts.
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                activity.subscribe_frequency.setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].frequency!![i]!!.nameEn
                                )
                            } else {
                                activity.subscribe_frequency.setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].frequency!![i]!!.nameAr
                                )
                            }
                            break
                        }
                    }
                    // store_list and store_id are replaced only when stores is non-null, and
                    // store_id comes from the first store.
                    if (loadCartList.data!!.carts!![activity.cart_pos].stores != null) {
                        // A stores list that is non-null but empty passes this null test and
                        // throws on [0] in the next statement. store_list is assigned just before
                        // that, so it already holds the empty list when the update ends.
                        activity.store_list =
                            loadCartList.data!!.carts!![activity.cart_pos].stores!!
                        // store_id is the first store's id. When there are several stores, the
                        // others are kept in store_list but are not reflected in store_id.
                        activity.store_id =
                            loadCartList.data!!.carts!![activity.cart_pos].stores!![0].id
                        Log.d("TAG", "storeid: " + activity.store_id)
                    }
                    // A null payment list leaves paymentMethod_list as an earlier load set it,
                    // while a non-null but empty list replaces it with the empty one.
                    if (loadCartList.data!!.payment != null) {
                        activity.paymentMethod_list =
                            loadCartList.data!!.payment!!
                    }
                    // The wallet option is disabled only when availableWalletAmt is exactly 0.0;
                    // any other value enables it.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .availableWalletAmt == 0.0
                    ) {
                        activity.dc_wallet_layout.setEnabled(false)
                        ConfirmationActivity.wallet_amount_check.setEnabled(false)
                    } else {
                        ConfirmationActivity.wallet_amount_check.setEnabled(true)
                        activity.dc_wallet_layout.setEnabled(true)
                    }
                    // orderType is a numeric string, and "4" selects the delivery labels further
                    // down. Only type 4 sets the delivery hint; other types keep the earlier hint
                    // on ed_command.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType!!.toInt() == 4
                    ) {
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            // Only the hint of the comment field is chosen here. The order-type
                            // labels and the address views for delivery are set later, in the
                            // orderType block near the end of this try.
                            activity.ed_command.setHint(
                                "" + activity.resources.getString(R.string.delivery_instructions)
                            )
                        } else {
                            activity.ed_command.setHint(
                                "" + activity.resources.getString(R.string.delivery_instructions_ar)
                            )
                        }
                    }
                    // wallet_amt is parsed from the raw Double text after
                    // Constants.convertToLatinDigits, so it keeps full precision. A null result from
                    // convertToLatinDigits throws here and ends the update.
                    activity.wallet_amt = java.lang.Double.parseDouble(
                        Constants.convertToLatinDigits(
                            loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                .availableWalletAmt.toString()
                        )!!
                    )
                    // A non-numeric orderType throws NumberFormatException here and ends the
                    // update.
                    activity.order_type =
                        loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType!!.toInt()
                    // orderid is the id of the first cart entry and is stored without a null
                    // assertion, unlike orderType just above.
                    activity.orderid =
                        loadCartList.data!!.carts!![activity.cart_pos].cart!![0].id
                    // promoCode must be non-null. An empty string means no coupon is applied,
                    // which the coupon block below relies on.
                    activity.promo_code =
                        loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .promoCode!!
                    // Only sectionType 1 hides the expiry time; every other value shows it.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .sectionType == 1
                    ) {
                        // GONE removes the expiry row from the layout entirely, whereas flat_dic
                        // below is only made INVISIBLE and keeps its space.
                        activity.layout_exp_time.setVisibility(View.GONE)
                    } else {
                        activity.layout_exp_time.setVisibility(View.VISIBLE)
                    }
                    // The label follows a fixed priority. Subscription carts show the plain
                    // discount label. Otherwise, a non-zero consumedPoints shows the reward label,
                    // and the coupon label is used last.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .isSubscription
                    ) {
                        // This test uses the cart entry's own isSubscription, while the promo,
                        // menu-data and cart-count blocks below read
                        // LanguagePreferences.IsSubscribe. The two sources are read independently
                        // of each other.
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            activity.coupon_discount
                                .setText("" + activity.resources.getString(R.string.discount))
                        } else {
                            activity.coupon_discount
                                .setText("" + activity.resources.getString(R.string.discount_ar))
                        }
                    } else {
                        // Any consumedPoints other than zero, negative values included, selects
                        // the reward label. Only exactly zero falls through to the coupon label.
                        if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                .consumedPoints != 0
                        ) {
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                activity.coupon_discount.setText(
                                    "" + activity.resources
                                        .getString(R.string.reward_discount)
                                )
                            } else {
                                activity.coupon_discount
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.reward_discount_ar)
                                    )
                            }
                        } else {
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                activity.coupon_discount.setText(
                                    "" + activity.resources
                                        .getString(R.string.coupon_discount)
                                )
                            } else {
                                activity.coupon_discount
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.coupon_discount_ar)
                                    )
                            }
                        }
                    }
                    // The totals and net_amount are written only when includeWallet is 0.
                    // Otherwise txt_net_amount and net_amount keep their earlier values, and the
                    // checks further down read those.
                    if (ConfirmationActivity.includeWallet == 0) {
                        // total_price gets the bare formatted number with no currency prefix,
                        // while txt_net_amount gets the same number behind one. If
                        // convertToLatinDigits returns null, the "" prefix turns it into the text
                        // null instead of throwing, but the !! in the net_amount parse below then
                        // throws.
                        ConfirmationActivity.total_price
                            .setText(
                                "" + Constants.convertToLatinDigits(
                                    Constants.decimalFormat
                                        .format(
                                            loadCartList.data!!.carts!![activity.cart_pos]
                                                .cart!![0].netTotal
                                        )
                                )
                            )
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            Log.i(
                                "TAG", "net_amount7: " +
                                        Constants
                                            .convertToLatinDigits(
                                                Constants.decimalFormat
                                                    .format(
                                                        loadCartList.data!!.carts!![activity.cart_pos]
                                                            .cart!![0].netTotal
                                                    )
                                            )
                            )
                            // The English text is the literal "SAR " followed by the formatted
                            // number. That exact prefix, trailing space included, is what the item
                            // loop above and the wallet check near the end strip off before
                            // parsing, so all three places must change together.
                            ConfirmationActivity.txt_net_amount
                                .setText(
                                    "SAR "
                                            + Constants
                                        .convertToLatinDigits(
                                            Constants.decimalFormat
                                                .format(
                                                    loadCartList.data!!.carts!![activity.cart_pos]
                                                        .cart!![0].netTotal
                                                )
                                        )
                                )
                        } else {
                            // The Arabic text is sar_ar, one space and the number, in that order.
                            // The read-backs strip sar_ar plus a space from the start, so the
                            // currency must stay in front of the number.
                            ConfirmationActivity.txt_net_amount
                                .setText(
                                    activity.resources
                                        .getString(R.string.sar_ar) + " " + Constants
                                        .convertToLatinDigits(
                                            Constants.decimalFormat.format(
                                                loadCartList.data!!.carts!![activity.cart_pos]
                                                    .cart!![0].netTotal
                                            )
                                        )
                                )
                        }
                        // net_amount is parsed from the formatted text, so it carries the rounding
                        // of Constants.decimalFormat rather than the raw netTotal.
                        ConfirmationActivity.net_amount = java.lang.Double.parseDouble(
                            Constants
                                .convertToLatinDigits(
                                    Constants.decimalFormat
                                        .format(
                                            loadCartList.data!!.carts!![activity.cart_pos]
                                                .cart!![0].netTotal
                                        )
                                )!!
                        )
                    }

                    // INVISIBLE rather than GONE keeps flat_dic's space in the layout when there
                    // is no flat discount.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .flatdiscount == 0.0
                    ) {
                        activity.flat_dic.setVisibility(View.INVISIBLE)
                    } else {
                        if (LanguagePreferences(activity).Language()
                                .equals("En")
                        ) {
                            // The English savings line wraps the formatted flatdiscount in literal
                            // text, so a formatted value X reads "You saved SAR X on this order.
                            // ". The Arabic line joins you_save_ar, the number and
                            // on_this_order_ar with no spaces added, so any spacing must be inside
                            // those resources.
                            activity.flat_dic
                                .setText(
                                    ("You saved SAR " + Constants
                                        .convertToLatinDigits(
                                            Constants.decimalFormat
                                                .format(
                                                    loadCartList.data!!.carts!![activity.cart_pos]
                                                        .cart!![0].flatdiscount
                                                )
                                        ) + " on this order. ")
                                )
                        } else {
                            activity.flat_dic
                                .setText(
                                    activity.resources
                                        .getString(
                                            R.string.you_save_ar
                                        ) + Constants
                                        .convertToLatinDigits(
                                            Constants.decimalFormat.format(
                                                loadCartList.data!!
                                                    .carts!![activity.cart_pos].cart!![0]
                                                    .flatdiscount
                                            )
                                        ) + activity.resources
                                        .getString(
                                            R.string.on_this_order_ar
                                        )
                                )
                        }
                    }
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .promoCode!!.equals("")
                    ) { // no coupon applied
                        // With no coupon, txt_promo_code and applycouponview are both shown. The
                        // applied-coupon branch below hides the same two views.
                        activity.txt_promo_code.setVisibility(View.VISIBLE)
                        activity.applycouponview.setVisibility(View.VISIBLE)
                        // The params are set back unchanged, so a CENTER_VERTICAL rule that an
                        // earlier applied-coupon load added stays on the view.
                        val layoutParams =
                            activity.txt_apply_coupon.layoutParams as RelativeLayout.LayoutParams
                        activity.txt_apply_coupon.setLayoutParams(layoutParams)
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            // The label asks the user to apply a coupon in the current language.
                            // txt_apply_coupon shows the code itself only in the applied branch
                            // below.
                            activity.txt_apply_coupon.setText(
                                "" + activity.resources
                                    .getString(R.string.apply_coupon)
                            )
                        } else {
                            activity.txt_apply_coupon
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.apply_coupon_ar)
                                )
                        }
                        if (LanguagePreferences(activity).Language()
                                .equals("En")
                        ) {
                            // The arrow follows reading direction: a right arrow for English and a
                            // left arrow for Arabic.
                            activity.promo_arrow.setImageDrawable(
                                activity.resources.getDrawable(
                                    R.drawable.right_arrow
                                )
                            )
                        } else {
                            activity.promo_arrow.setImageDrawable(
                                activity.resources.getDrawable(
                                    R.drawable.left_arrow
                                )
                            )
                        }
                    } else { // a coupon is applied
                        // With a coupon applied, the arrow becomes the cancel icon and the button
                        // shows the coupon code itself.
                        activity.promo_arrow.setImageDrawable(
                            activity.resources.getDrawable(
                                R.drawable.promo_cancel
                            )
                        )
                        // addRule changes the view's existing RelativeLayout.LayoutParams object,
                        // and setLayoutParams then makes the view lay itself out again with the
                        // rule. The cast needs txt_apply_coupon to carry RelativeLayout params;
                        // any other type throws ClassCastException and ends the update.
                        val layoutParams =
                            activity.txt_apply_coupon
                                .getLayoutParams() as RelativeLayout.LayoutParams
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                        activity.txt_apply_coupon.setLayoutParams(layoutParams)
                        // The button shows the raw promoCode from the response, so it reads
                        // exactly the code the server holds for this cart.
                        activity.txt_apply_coupon
                            .setText("" + loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                .promoCode
                            )
                        activity.txt_promo_code.setVisibility(View.GONE)
                        activity.applycouponview
                            .setVisibility(View.GONE)
                    }
                    // The coupon hint depends on promotionList. A null list shows the "may have
                    // coupons" text, and an empty list shows "none available". A non-empty list
                    // shows the count, but only when no coupon is applied; otherwise the earlier
                    // text stays. promo_layout is shown in all three cases.
                    if (activity.promotionList == null) {
                        // promotionList is only read in this callback and is never written here.
                        // Which of the three texts appears therefore depends on what the activity
                        // stored in it before this reply arrived.
                        activity.promo_layout.setVisibility(View.VISIBLE)
                        // Each of the three promotionList branches makes promo_layout visible
                        // before choosing its text. The subscription check below is the only step
                        // in this method that hides it.
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            activity.txt_promo_code
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.you_may_have_coupons)
                                )
                        } else {
                            activity.txt_promo_code.setText(
                                "" + activity.resources
                                    .getString(R.string.you_may_have_coupons_ar)
                            )
                        }
                    } else if (activity.promotionList!!.size == 0) {

                        // no coupons available
                        activity.promo_layout.setVisibility(View.VISIBLE)
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            activity.txt_promo_code.setText(
                                "" + activity.resources
                                    .getString(R.string.no_coupons_available)
                            )
                        } else {
                            activity.txt_promo_code.setText(
                                "" + activity.resources
                                    .getString(R.string.no_coupons_available_ar)
                            )
                        }
                    } else {
                        activity.promo_layout.setVisibility(View.VISIBLE)
                        if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                .promoCode!!
                                .equals("")
                        ) {
                            // Only this count branch sets a text colour. The null and empty
                            // branches leave txt_promo_code in whatever colour it had before.
                            activity.txt_promo_code
                                .setTextColor(activity.resources.getColor(R.color.gray1))
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                // The text joins you_have, a space, the list size, a space and
                                // coupons, so with three promotions it reads you_have, then " 3 ",
                                // then coupons. The !! relies on the null check at the head of
                                // this chain.
                                activity.txt_promo_code.setText(
                                    activity.resources.getString(R.string.you_have) + " " + activity.promotionList!!.size + " " + activity.resources.getString(
                                        R.string.coupons
                                    )
                                )
                            } else {
                                activity.txt_promo_code.setText(
                                    activity.resources.getString(R.string.you_have_ar) + " " + activity.promotionList!!.size + " " + activity.resources.getString(
                                        R.string.coupons_ar
                                    )
                                )
                            }
                        }
                    }
                    // This must stay after the coupon hint block, because in subscription mode it
                    // hides promo_layout whatever that block set.
                    if (LanguagePreferences(activity).IsSubscribe()!!) {
                        activity.promo_layout.setVisibility(View.GONE)
                    }
                    // The discount row is shown for any non-zero discount.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .discount != 0.0
                    ) {
                        activity.coupon_discount_layout.setVisibility(View.VISIBLE)
                    } else {
                        activity.coupon_discount_layout.setVisibility(View.GONE)
                    }
                    // The minus sign depends on the formatted text, not the number. A discount
                    // that formats to exactly "0.00" is shown without it, so a tiny non-zero
                    // discount shows the row as "SAR 0.00".
                    if (Constants
                            .convertToLatinDigits(
                                Constants.decimalFormat
                                    .format(
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .cart!![0].discount
                                    )
                            ).equals("0.00")
                    ) { // no discount applied
                        // In this branch the formatted discount is known to be "0.00", so the row
                        // reads the currency prefix, a space and 0.00, with no minus sign.
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            ConfirmationActivity.txt_coupon_discount
                                .setText(
                                    "SAR "
                                            + Constants.convertToLatinDigits(
                                        Constants.decimalFormat
                                            .format(
                                                loadCartList.data!!
                                                    .carts!![activity.cart_pos]
                                                    .cart!![0].discount
                                            )
                                    )
                                )
                        } else {
                            ConfirmationActivity.txt_coupon_discount
                                .setText(
                                    activity.resources
                                        .getString(R.string.sar_ar) + " " + Constants
                                        .convertToLatinDigits(
                                            Constants.decimalFormat
                                                .format(
                                                    loadCartList.data!!.carts!![activity.cart_pos]
                                                        .cart!![0].discount
                                                )
                                        )
                                )
                        }
                    } else {
                        // Here a minus with a space on each side sits between the prefix and the
                        // amount, so a formatted discount X reads "SAR - X". The amount itself is
                        // still formatted from the raw discount value.
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            ConfirmationActivity.txt_coupon_discount
                                .setText(
                                    "SAR - "
                                            + Constants
                                        .convertToLatinDigits(
                                            Constants.decimalFormat
                                                .format(
                                                    loadCartList.data!!
                                                        .carts!![activity.cart_pos].cart!![0].discount
                                                )
                                        )
                                )
                        } else {
                            ConfirmationActivity.txt_coupon_discount
                                .setText(
                                    activity.resources
                                        .getString(R.string.sar_ar) + " - " + Constants
                                        .convertToLatinDigits(
                                            Constants.decimalFormat.format(
                                                loadCartList.data!!.carts!![activity.cart_pos].cart!![0].discount
                                            )
                                        )
                                )
                        }
                    }
                    // Item total and delivery charge share one language check. Both are written
                    // only as text; unlike net_amount and vat_chargers, no numeric copy of them is
                    // kept on the companion.
                    if (LanguagePreferences(activity).Language().equals("En")) {
                        ConfirmationActivity.txt_total_amount
                            .setText(
                                "SAR "
                                        + Constants
                                    .convertToLatinDigits(
                                        Constants.decimalFormat
                                            .format(
                                                loadCartList.data!!.carts!![activity.cart_pos]
                                                    .cart!![0].itemTotal
                                            )
                                    )
                            )
                        // The delivery charge text is written for every order type, not only for
                        // delivery.
                        ConfirmationActivity.txt_delivery_chargers
                            .setText(
                                "SAR "
                                        + Constants
                                    .convertToLatinDigits(
                                        Constants.decimalFormat
                                            .format(
                                                loadCartList.data!!.carts!![activity.cart_pos]
                                                    .cart!![0].deliveryCharge
                                            )
                                    )
                            )
                    } else {
                        ConfirmationActivity.txt_total_amount
                            .setText(
                                activity.resources
                                    .getString(R.string.sar_ar) + " " + Constants
                                    .convertToLatinDigits(
                                        Constants.decimalFormat.format(
                                            loadCartList.data!!
                                                .carts!![activity.cart_pos].cart!![0]
                                                .itemTotal
                                        )
                                    )
                            )
                        ConfirmationActivity.txt_delivery_chargers
                            .setText(
                                activity.resources
                                    .getString(R.string.sar_ar) + " " + Constants
                                    .convertToLatinDigits(
                                        Constants.decimalFormat.format(
                                            loadCartList.data!!
                                                .carts!![activity.cart_pos].cart!![0]
                                                .deliveryCharge
                                        )
                                    )
                            )
                    }
                    // The VAT percentage uses Constants.decimalFormat1, not the format used for
                    // amounts.
                    if (LanguagePreferences(activity.context).Language()
                            .equals("En")
                    ) {
                        // The text is the vat label, a space, an opening bracket, the percentage
                        // formatted by decimalFormat1 and "%)", so a formatted value P makes the
                        // label end in "(P%)".
                        ConfirmationActivity.txt_vat_per
                            .setText(
                                activity.resources
                                    .getString(R.string.vat) + " (" + Constants
                                    .convertToLatinDigits(
                                        Constants.decimalFormat1.format(
                                            loadCartList.data!!
                                                .carts!![activity.cart_pos].cart!![0]
                                                .vatPercentage
                                        )
                                    ) + "%)"
                            )
                    } else {
                        ConfirmationActivity.txt_vat_per
                            .setText(
                                activity.resources
                                    .getString(R.string.vat_ar) + " (" + Constants
                                    .convertToLatinDigits(
                                        Constants.decimalFormat1.format(
                                            loadCartList.data!!
                                                .carts!![activity.cart_pos].cart!![0]
                                                .vatPercentage
                                        )
                                    ) + "%)"
                            )
                    }
                    // Unlike the VAT amount shown on screen, vat_chargers is parsed from the raw
                    // Double text (7.5 gives "7.5"), so it keeps full precision instead of the
                    // formatted rounding.
                    ConfirmationActivity.vat_chargers = java.lang.Double.parseDouble(
                        Constants
                            .convertToLatinDigits(
                                loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                    .vatcharges.toString()
                            )!!
                    )
                    if (LanguagePreferences(activity).Language().equals("En")) {
                        // The VAT amount on screen goes through decimalFormat like the other
                        // amounts, so its last digits can differ from vat_chargers, which keeps
                        // the raw value.
                        ConfirmationActivity.txt_vat_changers.setText(
                            "SAR "
                                    + Constants
                                .convertToLatinDigits(
                                    Constants.decimalFormat
                                        .format(
                                            loadCartList.data!!.carts!![activity.cart_pos]
                                                .cart!![0].vatcharges
                                        )
                                )
                        )
                    } else {
                        ConfirmationActivity.txt_vat_changers.setText(
                            activity.resources
                                .getString(R.string.sar_ar) + " " + Constants
                                .convertToLatinDigits(
                                    Constants.decimalFormat.format(
                                        loadCartList.data!!
                                            .carts!![activity.cart_pos].cart!![0]
                                            .vatcharges
                                    )
                                )
                        )
                    }
                    // This is the delivery branch. The data stored through MenuDetailsData depends
                    // on sectionType. For sectionType 1, and for any value other than 1 and 2, the
                    // store names are kept. For sectionType 2, the subscription labels are used in
                    // subscription mode, the store names when storeId is not 190, and the beans
                    // merchandise labels when storeId is 190.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals(
                                "4"
                            )
                    ) {
                        // edit_address is shown for every delivery order, with or without a saved
                        // address. The address test below decides the rest of the delivery state.
                        activity.edit_address.setVisibility(View.VISIBLE)
                        // An address counts as set only when the list is non-empty and the first
                        // entry's address is non-null and not empty. The same three-part test is
                        // repeated below for labels, preparation time, user location and date
                        // slots, and all copies must agree.
                        if (loadCartList.data!!.carts!![activity.cart_pos].address!!.size != 0
                            && loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address != null
                            && !loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address.equals("")
                        ) {
                            // Each MenuDetailsData call in this block passes seven values in one
                            // order: address text, storeId, English name, Arabic name,
                            // sectionType, then the first address's latitude and longitude. Only
                            // the two names differ between the branches.
                            if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                    .sectionType != 2
                                && loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                    .sectionType != 1
                            ) {
                                // stores!! is asserted here even though stores only supplies the
                                // names. A null stores list, which the store_list step above
                                // simply skipped, throws at this point and ends the update.
                                LanguagePreferences(activity).MenuDetailsData(
                                    loadCartList.data!!.carts!![activity.cart_pos]
                                        .address!![0].address,
                                    loadCartList.data!!.carts!![activity.cart_pos]
                                        .cart!![0].storeId,
                                    loadCartList.data!!.carts!![activity.cart_pos]
                                        .stores!![0].nameEn,
                                    loadCartList.data!!.carts!![activity.cart_pos]
                                        .stores!![0].nameAr,
                                    loadCartList.data!!.carts!![activity.cart_pos]
                                        .cart!![0].sectionType,
                                    loadCartList.data!!.carts!![activity.cart_pos]
                                        .address!![0].latitude,
                                    loadCartList.data!!.carts!![activity.cart_pos]
                                        .address!![0].longitude
                                )
                            } else {
                                // Because sectionType 1 is caught here with the same arguments as
                                // the branch above, only sectionType 2 reaches the subscription
                                // and storeId tests below.
                                if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                        .sectionType == 1
                                ) {
                                    LanguagePreferences(activity).MenuDetailsData(
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].address,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .cart!![0].storeId,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .stores!![0].nameEn,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .stores!![0].nameAr,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .cart!![0].sectionType,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].latitude,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].longitude
                                    )
                                } else if (LanguagePreferences(activity).IsSubscribe()!!) {
                                    // IsSubscribe()!! asserts that the preference is non-null. In
                                    // subscription mode the two make_a_new_subscription strings
                                    // take the place of store names, while the address, storeId
                                    // and coordinates still come from the cart.
                                    LanguagePreferences(activity).MenuDetailsData(
                                        loadCartList.data!!.carts!![activity.cart_pos].address!![0].address,
                                        loadCartList.data!!.carts!![activity.cart_pos].cart!![0].storeId,
                                        activity.resources
                                            .getString(R.string.make_a_new_subscription),
                                        activity.resources
                                            .getString(R.string.make_a_new_subscription_ar),
                                        loadCartList.data!!.carts!![activity.cart_pos].cart!![0].sectionType,
                                        loadCartList.data!!.carts!![activity.cart_pos].address!![0].latitude,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].longitude
                                    )
                                } else if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                        .storeId != 190
                                ) {
                                    // This branch is reached for sectionType 2 outside
                                    // subscription mode when storeId is not 190, and it stores the
                                    // first store's names, as sectionType 1 does.
                                    LanguagePreferences(activity).MenuDetailsData(
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].address,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .cart!![0].storeId,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .stores!![0].nameEn,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .stores!![0].nameAr,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .cart!![0].sectionType,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].latitude,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].longitude
                                    )
                                } else {
                                    // This branch passes the two beans_merchandise strings as
                                    // names. Like the subscription branch above, it reads nothing
                                    // from stores, so these two calls are the ones in this block
                                    // that work with an empty or null stores list.
                                    LanguagePreferences(activity).MenuDetailsData(
                                        loadCartList.data!!
                                            .carts!![activity.cart_pos].address!![0].address,
                                        loadCartList.data!!
                                            .carts!![activity.cart_pos].cart!![0].storeId,
                                        activity.resources.getString(R.string.beans_merchandise),
                                        activity.resources.getString(R.string.beans_merchandise_ar),
                                        loadCartList.data!!.carts!![activity.cart_pos].cart!![0].sectionType,
                                        loadCartList.data!!.carts!![activity.cart_pos]
                                            .address!![0].latitude,
                                        loadCartList.data!!
                                            .carts!![activity.cart_pos].address!![0].longitude
                                    )
                                }
                                // The shipping method layout is updated only for sectionType 1 or
                                // 2. For other sections it keeps its previous visibility.
                                Log.d(
                                    "TAG",
                                    "shippingMethods: " + activity.shippingMethods?.size
                                )
                                // shippingMethods is read from the activity as it stands when this
                                // reply arrives, and this callback neither fetches nor changes it.
                                // The ?. in the log above prints null for a null list instead of
                                // throwing.
                                if (activity.shippingMethods != null && activity.shippingMethods!!.size != 0) {
                                    // The layout is shown whenever at least one shipping method
                                    // exists, whatever shipping_message holds.
                                    activity.shipping_method_layout.setVisibility(View.VISIBLE)
                                    // A new adapter is built each time this branch runs and stored
                                    // on the companion, replacing the previous one, and it is then
                                    // set on shipping_list. The activity is passed in two argument
                                    // positions.
                                    ConfirmationActivity.madapter_shipping =
                                        ConfirmShippingMethodAdapter(
                                            activity,
                                            activity.shippingMethods,
                                            activity,
                                            false
                                        )
                                    ConfirmationActivity.shipping_list
                                        .setAdapter(ConfirmationActivity.madapter_shipping)
                                } else {
                                    // Without shipping methods, the layout stays visible when
                                    // shipping_message has text. It is hidden only when both the
                                    // methods and the message are empty.
                                    if (activity.shipping_message.length != 0) {
                                        activity.shipping_method_layout.setVisibility(
                                            View.VISIBLE
                                        )
                                    } else {
                                        activity.shipping_method_layout
                                            .setVisibility(View.GONE)
                                    }
                                }
                            }
                            // These address views and confirm_btn1 are written again with the same
                            // values further down for delivery orders. The later writes override
                            // these unless an exception stops the update first.
                            activity.address_btn_boolean = false
                            activity.bottom_view.setVisibility(View.VISIBLE)
                            activity.edit_layout.setVisibility(View.VISIBLE)
                            // select_address_layout and confirm_address_layout take opposite
                            // states. With an address the confirm view shows and the select view
                            // hides, and the no-address branch below reverses both.
                            activity.select_address_layout.setVisibility(
                                View.GONE
                            )
                            activity.confirm_address_layout
                                .setVisibility(View.VISIBLE)
                            if (LanguagePreferences(activity).Language()
                                    .equals("En")
                            ) {
                                // confirm_btn1 reads confirm order here and select address in the
                                // no-address branch. These two texts pair with address_btn_boolean
                                // being false and true respectively.
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.confirm_order)
                                    )
                            } else {
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.confirm_order_ar)
                                    )
                            }
                        } else {
                            // bottom_view and edit_layout are hidden and select_address_layout is
                            // shown, the reverse of the branch above. The delivery blocks further
                            // down write the same values again.
                            activity.address_btn_boolean = true
                            activity.bottom_view.setVisibility(View.GONE)
                            activity.edit_layout.setVisibility(View.GONE)
                            activity.select_address_layout
                                .setVisibility(View.VISIBLE)
                            activity.confirm_address_layout.setVisibility(View.GONE)
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.select_address)
                                    )
                            } else {
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.select_address_ar)
                                    )
                            }
                        }
                    } else {
                        // Non-delivery orders store the store's address instead of a user address,
                        // with sectionType 0 and empty coordinates. The store's address and name
                        // in the current language must be non-null.
                        activity.edit_address.setVisibility(View.GONE)
                        // Both vals are assigned in each branch of the language check, so Kotlin
                        // accepts them as definitely set before the MenuDetailsData call below.
                        val storeAddress: String
                        val storeName: String
                        if (LanguagePreferences(activity).Language()
                                .equals("En")
                        ) {
                            // addressEn!! and nameEn!! throw for a first store that lacks English
                            // text, which ends the update before anything is written to
                            // preferences in this branch.
                            storeAddress = loadCartList.data!!.carts!![activity.cart_pos]
                                .stores!![0].addressEn!!
                            storeName = loadCartList.data!!.carts!![activity.cart_pos]
                                .stores!![0].nameEn!!
                        } else {
                            // The Arabic branch asserts addressAr and nameAr instead, so only the
                            // texts for the current language have to be present.
                            storeAddress = loadCartList.data!!.carts!![activity.cart_pos]
                                .stores!![0].addressAr!!
                            storeName = loadCartList.data!!.carts!![activity.cart_pos]
                                .stores!![0].nameAr!!
                        }
                        // Store name in the current language is stored for both languages
                        LanguagePreferences(activity).MenuDetailsData(
                            storeAddress,
                            loadCartList.data!!.carts!![activity.cart_pos].cart!![0].storeId,
                            storeName,
                            storeName,
                            0,
                            "",
                            ""
                        )
                    }
                    // Cart count and price are stored under subscription or non-subscription keys,
                    // depending on IsSubscribe. netTotal is narrowed to Float, so very large or
                    // finely fractional totals lose precision.
                    if (LanguagePreferences(activity.context).IsSubscribe()!!) {
                        // IsSubscribe is read through activity.context here and through the
                        // activity in other blocks. Only the pair of setters for the current mode
                        // is called, so the other mode's stored count and price stay as they were.
                        LanguagePreferences(activity.context)
                            .SubCartCountDetailsData(
                                loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                    .cartItemsQuantity
                            )
                        LanguagePreferences(activity.context)
                            .SubCartPriceDetailsData(
                                loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                    .netTotal.toFloat()
                            )
                    } else {
                        LanguagePreferences(activity.context).NonSubCartCountDetailsData(
                            loadCartList.data!!
                                .carts!![activity.cart_pos].cart!![0]
                                .cartItemsQuantity
                        )
                        LanguagePreferences(activity.context).NonSubCartPriceDetailsData(
                            loadCartList.data!!
                                .carts!![activity.cart_pos].cart!![0]
                                .netTotal.toFloat()
                        )
                    }
                    // The combined cart price is stored in both modes.
                    LanguagePreferences(activity).CartPriceDetailsData(
                        loadCartList.data!!
                            .carts!![activity.cart_pos].cart!![0]
                            .netTotal.toFloat()
                    )
                    // Labels follow orderType: "3" is pickup, "2" drive-thru, "1" dine-in and "4"
                    // delivery. delivery_layout is shown only for delivery, and any other value
                    // leaves these views unchanged.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals(
                                "3"
                            )
                    ) {
                        // These branches compare orderType as text with equals, while the hint
                        // check and order_type above use toInt. A value such as "04" therefore
                        // sets the delivery hint and order_type 4 but matches none of these
                        // branches, and it also takes the non-delivery path of the menu-data block
                        // above.
                        activity.delivery_layout.setVisibility(View.GONE)
                        if (LanguagePreferences(activity.context).Language()
                                .equals("En")
                        ) {
                            // For pickup, the address shown is the first store's address in the
                            // current language, not a user address. A null addressEn shows as the
                            // text null through the "" prefix, because no !! is used here.
                            activity.txt_address
                                .setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].stores!![0].addressEn
                                )
                            activity.txt_order_type
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.pick_up)
                                )
                            // The English label joins pick_up and from with one space, while the
                            // Arabic branch uses the single combined resource pickup_from_ar.
                            activity.order_type_to.setText(
                                (activity.resources
                                    .getString(R.string.pick_up) + " " + activity.resources
                                    .getString(R.string.from))
                            )
                        } else {
                            activity.txt_address
                                .setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].stores!![0].addressAr
                                )
                            activity.txt_order_type
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.pick_up_ar)
                                )
                            activity.order_type_to.setText(
                                "" + activity.resources.getString(
                                    R.string.pickup_from_ar
                                )
                            )
                        }
                    } else if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals(
                                "2"
                            )
                    ) {
                        // Drive-thru follows the same pattern as pickup: the store address, a
                        // hidden delivery row and an order-type label taken from resources.
                        activity.delivery_layout.setVisibility(View.GONE)
                        if (LanguagePreferences(activity.context).Language()
                                .equals("En")
                        ) {
                            activity.txt_address
                                .setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].stores!![0].addressEn
                                )
                            activity.txt_order_type
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.drivethru)
                                )
                            activity.order_type_to.setText(
                                (activity.resources
                                    .getString(R.string.drivethru) + " " + activity.resources
                                    .getString(R.string.from))
                            )
                        } else {
                            activity.txt_address
                                .setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].stores!![0].addressAr
                                )
                            activity.txt_order_type
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.drivethru_ar)
                                )
                            // The Arabic drive-thru label pairs drivethru_ar with add_from_ar, a
                            // different second part from the English from resource.
                            activity.order_type_to.setText(
                                (activity.resources
                                    .getString(R.string.drivethru_ar) + " " + activity.resources
                                    .getString(R.string.add_from_ar))
                            )
                        }
                    } else if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals(
                                "1"
                            )
                    ) {
                        activity.delivery_layout.setVisibility(View.GONE)
                        if (LanguagePreferences(activity.context).Language()
                                .equals("En")
                        ) {
                            activity.txt_address
                                .setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].stores!![0].addressEn
                                )
                            activity.txt_order_type
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.dine_in)
                                )
                            // Dine-in pairs dine_in with at, joined by one space, and the Arabic
                            // branch pairs dinein_ar with at_ar in the same way.
                            activity.order_type_to.setText(
                                (activity.resources
                                    .getString(R.string.dine_in) + " " + activity.resources
                                    .getString(R.string.at))
                            )
                        } else {
                            activity.txt_address
                                .setText(
                                    "" + loadCartList.data!!
                                        .carts!![activity.cart_pos].stores!![0].addressAr
                                )
                            activity.txt_order_type
                                .setText(
                                    "" + activity.resources
                                        .getString(R.string.dinein_ar)
                                )
                            activity.order_type_to.setText(
                                (activity.resources
                                    .getString(R.string.dinein_ar) + " " + activity.resources
                                    .getString(R.string.at_ar))
                            )
                        }
                    } else if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals(
                                "4"
                            )
                    ) {
                        // delivery_layout is shown for every delivery order. Unlike the earlier
                        // delivery block, this one also sets txt_order_type, order_type_to and
                        // txt_address.
                        activity.delivery_layout.setVisibility(View.VISIBLE)
                        // A delivery without an address clears txt_address and turns confirm_btn1
                        // into the select-address action.
                        if (loadCartList.data!!.carts!![activity.cart_pos].address!!.size != 0
                            && loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address != null
                            && !loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address.equals("")
                        ) {
                            activity.address_btn_boolean = false
                            activity.bottom_view.setVisibility(View.VISIBLE)
                            activity.edit_layout.setVisibility(View.VISIBLE)
                            activity.select_address_layout.setVisibility(View.GONE)
                            activity.confirm_address_layout.setVisibility(View.VISIBLE)
                            if (LanguagePreferences(activity.context).Language()
                                    .equals("En")
                            ) {
                                activity.txt_order_type.setText(
                                    "" + activity.resources.getString(R.string.delivery)
                                )
                                // The label joins delivering and to with one space, and the Arabic
                                // branch joins their _ar versions the same way.
                                activity.order_type_to.setText(
                                    activity.resources.getString(R.string.delivering) + " "
                                            + activity.resources.getString(R.string.to)
                                )
                            } else {
                                activity.txt_order_type.setText(
                                    "" + activity.resources.getString(R.string.delivery_ar)
                                )
                                activity.order_type_to.setText(
                                    activity.resources.getString(R.string.delivering_ar) + " "
                                            + activity.resources.getString(R.string.to_ar)
                                )
                            }
                            // The saved address text is shown as it is, since the test above has
                            // already ruled out null and empty text.
                            activity.txt_address.setText(
                                "" + loadCartList.data!!
                                    .carts!![activity.cart_pos].address!![0].address
                            )
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                ConfirmationActivity.confirm_btn1.setText(
                                    "" + activity.resources.getString(
                                        R.string.confirm_order
                                    )
                                )
                            } else {
                                ConfirmationActivity.confirm_btn1.setText(
                                    "" + activity.resources.getString(
                                        R.string.confirm_order_ar
                                    )
                                )
                            }
                        } else {
                            // address_btn_boolean is true exactly when a delivery order has no
                            // usable address. The later delivery blocks set it the same way.
                            activity.address_btn_boolean = true
                            activity.bottom_view.setVisibility(View.GONE)
                            activity.edit_layout.setVisibility(View.GONE)
                            activity.select_address_layout.setVisibility(View.VISIBLE)
                            activity.confirm_address_layout.setVisibility(View.GONE)
                            if (LanguagePreferences(activity.context).Language()
                                    .equals("En")
                            ) {
                                activity.txt_order_type.setText(
                                    "" + activity.resources.getString(R.string.delivery)
                                )
                                activity.order_type_to.setText(
                                    activity.resources.getString(R.string.delivering) + " "
                                            + activity.resources.getString(R.string.to)
                                )
                            } else {
                                activity.txt_order_type.setText(
                                    "" + activity.resources.getString(R.string.delivery_ar)
                                )
                                activity.order_type_to.setText(
                                    activity.resources.getString(R.string.delivering_ar) + " "
                                            + activity.resources.getString(R.string.to_ar)
                                )
                            }
                            // Clearing txt_address removes any store address that an earlier
                            // non-delivery load left in the view.
                            activity.txt_address.setText("")
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.select_address)
                                    )
                            } else {
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.select_address_ar)
                                    )
                            }
                        }
                    }
                    // DecimalFormat uses only the last grouping interval of a pattern, so
                    // "##,##,##0.00" groups by three: 1234567.5 is shown as "1,234,567.50", with
                    // symbols from the default locale. Unlike the other amounts on this screen,
                    // this one is not passed through Constants.convertToLatinDigits.
                    val df = DecimalFormat("##,##,##0.00")
                    // The English and Arabic texts differ only in the label resource, and both
                    // wrap the label and amount in "( " and " )". In an English locale, an
                    // availableWalletAmt of 1500 appears as "( label 1,500.00 )".
                    if (LanguagePreferences(activity.context).Language().equals("En")) {
                        activity.wallet_amt_txt.setText(
                            "( " + activity.resources
                                .getString(R.string.avaliable_credit) + " " + df.format(
                                loadCartList.data!!
                                    .carts!![activity.cart_pos].cart!![0]
                                    .availableWalletAmt
                            ) + " )"
                        )
                    } else {
                        activity.wallet_amt_txt.setText(
                            "( " + activity.resources
                                .getString(R.string.avaliable_credit_ar) + " " + df.format(
                                loadCartList.data!!
                                    .carts!![activity.cart_pos].cart!![0]
                                    .availableWalletAmt
                            ) + " )"
                        )
                    }
                    // cutOffpreperationMinutes is copied from the first cart entry as given, and
                    // it takes no part in the sum computed below.
                    activity.cut_off_preperation_time = loadCartList.data!!
                        .carts!![activity.cart_pos].cart!![0]
                        .cutOffpreperationMinutes
                    // The time is reset so that a reload does not add to the previous cart's time.
                    // It stays 0.0 when the condition below is false.
                    activity.preperation_time = 0.0
                    // Preparation time is summed for non-delivery orders, and for delivery
                    // orders only when an address is set and the section is not 2
                    if (!loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals("4")
                        || (loadCartList.data!!
                            .carts!![activity.cart_pos].address!!.size != 0 && loadCartList.data!!
                            .carts!![activity.cart_pos].address!![0].address != null && !loadCartList.data!!
                            .carts!![activity.cart_pos].address!![0].address.equals("") && loadCartList.data!!
                            .carts!![activity.cart_pos].cart!![0].sectionType != 2)
                    ) {
                        // The result is the sum of servingTime times quantity over all items; the
                        // zero branch gives the same result as adding to zero. For example, items
                        // with 5 × 2 and 10 × 1 give 20.0.
                        for (i in loadCartList.data!!
                            .carts!![activity.cart_pos].items!!.indices) {
                            if (activity.preperation_time == 0.0) {
                                // Each term is servingTime times quantity for one item, so an item
                                // with quantity 0 adds nothing. If the first item's term is 0, the
                                // total stays 0.0 and the next item takes this branch again, with
                                // the same result as adding.
                                activity.preperation_time = loadCartList.data!!
                                    .carts!![activity.cart_pos].items!![i].servingTime *
                                        loadCartList.data!!
                                    .carts!![activity.cart_pos].items!![i].quantity
                            } else {
                                activity.preperation_time =
                                    activity.preperation_time +
                                            loadCartList.data!!
                                                .carts!![activity.cart_pos].items!![i].servingTime *
                                            loadCartList.data!!
                                        .carts!![activity.cart_pos].items!![i].quantity
                            }
                        }
                    }
                    // Store data comes from the first entry of stores. A null currentDateTime,
                    // latitude or longitude throws here, and the catch ends the rest of the
                    // update.
                    activity.current_date_time =
                        loadCartList.data!!.carts!![activity.cart_pos].stores!![0]
                            .currentDateTime!!
                    Log.d(
                        "TAG",
                        "current_date_time: " + loadCartList.data!!.carts!![activity.cart_pos]
                            .stores!![0].currentDateTime!!
                    )
                    // currentTimeMin is set to 0 on each successful load, and nothing else in this
                    // callback changes it.
                    activity.currentTimeMin = 0
                    // Unlike current_date_time, which goes on the activity, the store coordinates
                    // are written to Constants.
                    Constants.store_lat =
                        loadCartList.data!!.carts!![activity.cart_pos].stores!![0].latitude!!
                    Constants.store_long =
                        loadCartList.data!!.carts!![activity.cart_pos].stores!![0].longitude!!
                    // User coordinates are stored as strings and chosen in this order. A delivery
                    // with an address uses that address. A delivery without one uses "0" for both.
                    // Other order types use the manual location when Constants.manualloc is set,
                    // and activity.gps otherwise.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals("4")
                    ) {
                        if (loadCartList.data!!
                                .carts!![activity.cart_pos].address!!.size != 0 && loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address != null && !loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address.equals("")
                        ) { // delivery order with a selected address
                            // latitude!! and longitude!! on the address throw for an address that
                            // has text but no coordinates, which ends the update before the
                            // address views here are set.
                            Constants.user_lat =
                                loadCartList.data!!
                                    .carts!![activity.cart_pos].address!![0].latitude!!
                            Constants.user_long =
                                loadCartList.data!!
                                    .carts!![activity.cart_pos].address!![0].longitude!!
                            activity.address_btn_boolean = false
                            activity.bottom_view.setVisibility(View.VISIBLE)
                            activity.edit_layout.setVisibility(View.VISIBLE)
                            activity.select_address_layout.setVisibility(View.GONE)
                            activity.confirm_address_layout.setVisibility(View.VISIBLE)
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                ConfirmationActivity.confirm_btn1.setText(
                                    "" + activity.resources.getString(
                                        R.string.confirm_order
                                    )
                                )
                            } else {
                                ConfirmationActivity.confirm_btn1.setText(
                                    "" + activity.resources.getString(
                                        R.string.confirm_order_ar
                                    )
                                )
                            }
                        } else {
                            // Without an address, both coordinates become the text "0", which
                            // parses as a number, rather than empty text.
                            Constants.user_lat = "0"
                            Constants.user_long = "0"
                            activity.address_btn_boolean = true
                            activity.bottom_view.setVisibility(View.GONE)
                            activity.edit_layout.setVisibility(View.GONE)
                            activity.select_address_layout.setVisibility(View.VISIBLE)
                            activity.confirm_address_layout.setVisibility(View.GONE)
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.select_address)
                                    )
                            } else {
                                ConfirmationActivity.confirm_btn1
                                    .setText(
                                        "" + activity.resources
                                            .getString(R.string.select_address_ar)
                                    )
                            }
                        }
                    } else if (Constants.manualloc) {
                        // manualloc is read at the moment the reply arrives. When it is set, the
                        // manual coordinates are copied as they are.
                        Constants.user_lat = Constants.manual_lat
                        Constants.user_long = Constants.manual_long
                    } else {
                        // gps!! throws if the activity holds no location helper, which ends the
                        // update before the payment methods are listed.
                        Constants.user_lat = activity.gps!!.getLatitude().toString()
                        // Both coordinates come from the same gps helper, and each is turned into
                        // its decimal text form by toString.
                        Constants.user_long = activity.gps!!.getLongitude().toString()
                    }
                    // The list is cleared first so that repeated loads do not add duplicates. Only
                    // methods with isActive set are copied, in response order. The adapter is then
                    // rebuilt with the current order type and set on payment_list.
                    if (loadCartList.data!!.payment != null) {
                        // paymentSortedMethods must be non-null. It is cleared rather than
                        // replaced, so the adapter built below receives the same list object on
                        // each load.
                        activity.paymentSortedMethods!!.clear()
                        for (i in loadCartList.data!!.payment!!.indices) {
                            // payment!![i]!! throws on a null entry. Inactive methods are left out
                            // here but still count toward the size check that shows payment_list
                            // below.
                            if (loadCartList.data!!.payment!![i]!!.isActive) {
                                val paymentSortedMethods: LoadCartList.PayementSortedMethods =
                                    LoadCartList.PayementSortedMethods()
                                // Six fields are copied one by one into a new
                                // PayementSortedMethods, so the list holds new objects rather than
                                // the response's payment entries.
                                paymentSortedMethods.id =
                                    loadCartList.data!!.payment!![i]!!.id
                                paymentSortedMethods.nameEn =
                                    loadCartList.data!!.payment!![i]!!.nameEn
                                paymentSortedMethods.nameAr =
                                    loadCartList.data!!.payment!![i]!!.nameAr
                                paymentSortedMethods.icon =
                                    loadCartList.data!!.payment!![i]!!.icon
                                paymentSortedMethods.displaySequence =
                                    loadCartList.data!!.payment!![i]!!.displaySequence
                                paymentSortedMethods.isActive =
                                    loadCartList.data!!.payment!![i]!!.isActive
                                // Entries are appended in response order. With active methods at
                                // indices 0 and 2 and an inactive one at 1, the list ends up
                                // holding the first and the third, in that order.
                                activity.paymentSortedMethods!!.add(paymentSortedMethods)
                            }
                        }
                        // order_type_Id is updated only when the response carries a payment list.
                        activity.order_type_Id =
                            loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                                .orderType!!.toInt()
                        // The adapter is built after order_type_Id is updated on the line above,
                        // so it receives this cart's order type.
                        activity.madapter_payment = ConfirmPaymentMethodAdapter(
                            activity,
                            activity.paymentSortedMethods,
                            activity.order_type_Id,
                            activity
                        )
                        // payment_list!! asserts that the view is present. Setting the new adapter
                        // replaces the one from an earlier load.
                        activity.payment_list!!
                            .setAdapter(
                                activity.madapter_payment
                            )
                    }
                    // layout_payment_method ends up GONE on every path through this point.
                    activity.layout_payment_method.setVisibility(View.GONE)
                    if (loadCartList.data!!.payment != null && loadCartList.data!!
                            .payment!!.size != 0
                    ) {
                        activity.layout_payment_method.setVisibility(View.GONE)

                        // payment_list is shown only when the response has at least one payment
                        // method, active or not.
                        activity.payment_list.setVisibility(View.VISIBLE)
                    }

                    // Constants.shift_time holds the whole shift list. The start and end times
                    // below come from the entry matching the store's current weekday.
                    Constants.shift_time =
                        loadCartList.data!!.carts!![activity.cart_pos].stores!![0].shifts
                    // The store time is tried with milliseconds first and then without. Both
                    // patterns expect a literal 'T' between date and time, and both use Locale.US
                    // so parsing does not follow the device locale.
                    val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                    val fmt2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    // With Locale.US, "EEEE" gives full English weekday names such as "Monday"
                    // whatever the device language. Each name is compared for exact equality with
                    // a shift's wkday, so wkday must use the same spelling and case.
                    val sdf =
                        SimpleDateFormat("EEEE", Locale.US)

                    // date starts as null and stays null if neither pattern matches the store
                    // time.
                    var date: Date? = null
                    try {
                        val string: String = activity.current_date_time
                        date = fmt.parse(string)
                    } catch (e: Exception) {
                        // fall back to the format without milliseconds
                        try {
                            val string: String = activity.current_date_time
                            date = fmt2.parse(string)
                        } catch (e2: Exception) {
                            date = null
                        }
                    }
                    // If both parses failed, date is null and format throws
                    // IllegalArgumentException. The update then ends at the outer catch, before
                    // the shift loop and the wallet checks.
                    val item_wise_slots_wkDay: String = sdf.format(date)
                    Log.i("TAG", "onResponse: $item_wise_slots_wkDay")
                    // Exactly seven shift entries are read, indices 0 to 6, so shifts must hold at
                    // least seven. A shorter list throws, and the catch below ends the rest of
                    // this update. There is no break, so if two entries share a weekday, the later
                    // entry's start and end times are kept.
                    for (k in 0..6) {
                        Log.i("TAG", "onResponse: $item_wise_slots_wkDay")
                        // shifts!![k]!! throws on a null entry before its wkday is compared, which
                        // ends the update.
                        if (item_wise_slots_wkDay == loadCartList.data!!
                                .carts!![activity.cart_pos].stores!![0].shifts!![k]!!.wkday
                        ) {
                            // startDateTime and endDateTime must be non-null for the matching day.
                            // When no shift matches, both times keep their previous values.
                            Constants.store_start_date_time =
                                loadCartList.data!!.carts!![activity.cart_pos].stores!![0].shifts!![
                                    k
                                ]!!.startDateTime!!
                            Log.i("TAG", "onCreate: " + Constants.store_start_date_time)
                            // endDateTime is read from the same matching entry as the start time
                            // on this pass, so a matched shift's start and end come from one
                            // weekday entry.
                            Constants.store_end_date_time =
                                loadCartList.data!!.carts!![activity.cart_pos].stores!![0]!!.shifts!![
                                    k
                                ]!!.endDateTime!!
                        }
                    }
                    // The net amount is read back from the text shown in txt_net_amount, not from
                    // the response. It reflects the value written above when includeWallet is 0,
                    // and the earlier text otherwise. The currency prefix and its space are
                    // removed before parsing, so "SAR 45.50" becomes "45.50".
                    val net_amount: String = Constants
                        .convertToLatinDigits(
                            if (LanguagePreferences(activity.context).Language()
                                    .equals("En")
                            ) ConfirmationActivity.txt_net_amount.getText()
                                .toString().replace("SAR ", "") else ConfirmationActivity.txt_net_amount.getText()
                                .toString().replace(
                                    activity.context.resources.getString(R.string.sar_ar) + " ",
                                    ""
                                )
                        )!!

                    // With nothing left to pay, the wallet controls are disabled unless
                    // Constants.payment_type is 1. This can turn off controls that the
                    // availableWalletAmt check earlier enabled.
                    if (java.lang.Double.parseDouble(net_amount) == 0.0 && Constants.payment_type != 1) {
                        activity.dc_wallet_layout.setEnabled(false)
                        ConfirmationActivity.wallet_amount_check.setEnabled(false)
                    }
                    // This is a one-shot flag. It is cleared before the box is ticked so that a
                    // later load does not tick it again. setChecked runs any change listener on
                    // the box when the state changes.
                    if (activity.includeWalletBool) {
                        activity.includeWalletBool = false
                        ConfirmationActivity.wallet_amount_check.setChecked(true)
                    }
                } catch (e: Exception) {
                    // Any failure while filling the screen ends the update here. Views already
                    // changed keep their new state, and the exception goes to Crashlytics.
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                // The dialog is dismissed before the follow-up requests below start. It is skipped
                // once the activity is finishing, since its window may already be going away.
                if (!activity.isFinishing && api.customDialog != null) {
                    // The final check at the end of onResponse repeats this dismissal for every
                    // response path.
                    api.customDialog!!.dismiss()
                }
                // This block runs after the loading dialog is dismissed, even when the block above
                // failed. Any exception here is printed and recorded without further view changes.
                try {
                    // The cart is read again from loadCartList here. A failure late in the first
                    // block, such as an unparseable store time, does not stop these requests, but
                    // a missing cart entry makes this block fail as well.
                    if (loadCartList.data!!.carts!![activity.cart_pos].cart!![0]
                            .orderType.equals("4")
                    ) {
                        if (loadCartList.data!!
                                .carts!![activity.cart_pos].address!!.size != 0 && loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address != null && !loadCartList.data!!
                                .carts!![activity.cart_pos].address!![0].address.equals("")
                        ) {
                            // For delivery orders with an address, sectionType 2 only sets the
                            // slot label and does not start getTrafficTime. That label is the
                            // subscription start slot in subscription mode and the delivery slot
                            // otherwise. Other sections set the delivery slot label and start
                            // getTrafficTime. Delivery orders without an address change neither.
                            if (loadCartList.data!!
                                    .carts!![activity.cart_pos].cart!![0].sectionType == 2
                            ) {
                                if (LanguagePreferences(activity).IsSubscribe()!!) {
                                    if (LanguagePreferences(activity).Language()
                                            .equals("En")
                                    ) {
                                        activity.txt_date_time.setText(
                                            "" + activity.resources
                                                .getString(
                                                    R.string.sub_start_date_slot
                                                )
                                        )
                                    } else {
                                        activity.txt_date_time.setText(
                                            "" + activity.resources
                                                .getString(
                                                    R.string.sub_start_date_slot_ar
                                                )
                                        )
                                    }
                                } else {
                                    if (LanguagePreferences(activity).Language()
                                            .equals("En")
                                    ) {
                                        activity.txt_date_time.setText(
                                            "" + activity.resources
                                                .getString(
                                                    R.string.delivey_date_slot
                                                )
                                        )
                                    } else {
                                        activity.txt_date_time.setText(
                                            "" + activity.resources
                                                .getString(
                                                    R.string.delivey_date_slot_ar
                                                )
                                        )
                                    }
                                }
                            } else {
                                if (LanguagePreferences(activity).Language()
                                        .equals("En")
                                ) {
                                    activity.txt_date_time.setText(
                                        "" + activity.resources
                                            .getString(
                                                R.string.delivey_date_slot
                                            )
                                    )
                                } else {
                                    activity.txt_date_time.setText(
                                        "" + activity.resources
                                            .getString(
                                                R.string.delivey_date_slot_ar
                                            )
                                    )
                                }
                                // getTrafficTime is started only after txt_date_time holds the
                                // delivery slot label.
                                activity.getTrafficTime().execute()
                            }
                        }
                    } else {
                        // Non-delivery orders always start getTrafficTime. Pickup ("3") and
                        // dine-in ("1") also get an estimated-time label, while drive-thru ("2")
                        // keeps its earlier label.
                        if (loadCartList.data!!
                                .carts!![activity.cart_pos].cart!![0].orderType.equals(
                                "3"
                            )
                        ) {
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                activity.txt_date_time.setText(
                                    "" + activity.resources
                                        .getString(
                                            R.string.estimated_pickup_date_time
                                        )
                                )
                            } else {
                                activity.txt_date_time.setText(
                                    "" + activity.resources
                                        .getString(
                                            R.string.estimated_pickup_date_time_ar
                                        )
                                )
                            }
                        } else if (loadCartList.data!!
                                .carts!![activity.cart_pos].cart!![0].orderType.equals("1")
                        ) {
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                activity.txt_date_time.setText(
                                    "" + activity.resources
                                        .getString(
                                            R.string.estimated_dine_in_date_time
                                        )
                                )
                            } else {
                                activity.txt_date_time.setText(
                                    "" + activity.resources
                                        .getString(
                                            R.string.estimated_dine_in_date_time_ar
                                        )
                                )
                            }
                        }
                        activity.getTrafficTime().execute()
                    }
                    Log.d(
                        "TAG",
                        "onResponseorderType: " + loadCartList.data!!
                            .carts!![activity.cart_pos].cart!![0].orderType
                    )
                    // The sub order type row appears only for dine-in ("1") and pickup ("3").
                    // SubOrderTypeApi starts only when online; offline, only a toast is shown.
                    if (loadCartList.data!!
                            .carts!![activity.cart_pos].cart!![0].orderType.equals(
                                "1"
                            ) || loadCartList.data!!
                            .carts!![activity.cart_pos].cart!![0].orderType.equals(
                                "3"
                            )
                    ) {
                        Log.d(
                            "TAG",
                            "onResponseorderType2: " + loadCartList.data!!
                                .carts!![activity.cart_pos].cart!![0].orderType
                        )
                        // sub_order_type is shown before the connectivity check, so the row
                        // appears even when offline, when SubOrderTypeApi is not started.
                        activity.sub_order_type.setVisibility(View.VISIBLE)
                        // NetworkUtil reports connectivity as text, so offline is detected by a
                        // case-insensitive match on this exact string. Every such check in this
                        // file depends on NetworkUtil keeping that wording.
                        if (NetworkUtil.getConnectivityStatusString(activity)
                                .equals(
                                    "Not connected to Internet",
                                    true
                                )
                        ) {
                            // This offline toast uses applicationContext, while the other offline
                            // toasts in this callback use the activity.
                            if (LanguagePreferences(activity.context).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    activity.applicationContext,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    activity.applicationContext,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        } else {
                            // SubOrderTypeApi is started with execute(), and this callback does
                            // not wait for its result.
                            activity.SubOrderTypeApi()
                                .execute()
                        }
                    } else {
                        activity.sub_order_type.setVisibility(View.GONE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                // A response with status false shows the empty layout and starts TrackOrderApi
                // when online. The server's own message is then shown in the current language.
                activity.nested_scroll_view.setVisibility(View.GONE)
                activity.layout_bottom_bar.setVisibility(View.GONE)
                activity.no_record_found_layout.setVisibility(View.VISIBLE)
                // hideProgressDialog is a separate call from the api.customDialog dismissal at the
                // end of onResponse, and both run on this path.
                activity.hideProgressDialog()
                if (NetworkUtil.getConnectivityStatusString(activity)
                        .equals(
                            "Not connected to Internet",
                            true
                        )
                ) {
                    if (LanguagePreferences(activity).Language()
                            .equals("En", true)
                    ) {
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
                } else {
                    activity.TrackOrderApi()
                        .execute()
                }
                // messageEn or messageAr is passed straight to makeText as text. Which one is
                // shown depends on the case-insensitive language check.
                if (LanguagePreferences(activity).Language()
                        .equals("En", true)
                ) {
                    // The server message follows any connection-error toast, so when offline two
                    // toasts are queued, with the connection error first.
                    Toast.makeText(activity, loadCartList.messageEn, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, loadCartList.messageAr, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // Error responses hide the cart and show the empty layout before the status code is
            // checked.
            activity.nested_scroll_view.setVisibility(View.GONE)
            activity.layout_bottom_bar.setVisibility(View.GONE)
            activity.no_record_found_layout.setVisibility(View.VISIBLE)
            // On 403, only load_cart_bool among these request flags is left true before
            // RefreshTokenApi runs, so this load is the one marked. Offline, only a toast is shown
            // and no refresh is tried.
            if (response.code() == 403) {
                activity.add_to_cart_bool = false
                activity.insert_order_bool = false
                activity.shipping_method_bool = false
                activity.load_cart_bool = true
                activity.apply_promo_bool = false
                activity.sub_order_type_bool = false
                activity.track_order_bool = false
                // Offline, the 403 path shows only a toast and leaves the flags set above in
                // place, and no request is started.
                if (NetworkUtil.getConnectivityStatusString(activity)
                        .equals(
                            "Not connected to Internet",
                            true
                        )
                ) {
                    // This toast language check ignores case, unlike the label checks on the
                    // status-true path.
                    if (LanguagePreferences(activity).Language().equals("En", true)) {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    activity.RefreshTokenApi().execute()
                }
            } else if (response.code() == 401) {
                // A 401 logs the user out through LogoutAsyncTask, with no toast and no
                // hideProgressDialog call here.
                LogoutAsyncTask(activity).execute()
            } else {
                // For other HTTP errors, the progress dialog is hidden and TrackOrderApi starts
                // when online. The cannot-reach-server message is shown in every case.
                activity.hideProgressDialog()
                if (NetworkUtil.getConnectivityStatusString(activity)
                        .equals(
                            "Not connected to Internet",
                            true
                        )
                ) {
                    if (LanguagePreferences(activity).Language().equals("En", true)) {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Other HTTP errors start TrackOrderApi just as a status-false body does. Only
                    // 401 and 403 take a different route.
                    activity.TrackOrderApi().execute()
                }
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(activity.context).Language()
                        .equals("En", true)
                ) {
                    // The English branch passes the activity and the Arabic branch passes
                    // activity.context, and each serves only as the Toast's context.
                    Toast.makeText(
                        activity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity.context,
                        R.string.cannot_reach_server_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // This runs on every response path, including 401 and 403, so the dialog never stays open
        // after a response.
        if (!activity.isFinishing && api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }

    /**
     * Retrofit also calls this when the response cannot be converted. The empty layout is shown,
     * the toast depends on connectivity, and no request is retried.
     */
    override fun onFailure(call: Call<LoadCartList>, t: Throwable) {
        // The three views are flipped exactly as in the error branches of onResponse, but
        // hideProgressDialog is not called here.
        activity.nested_scroll_view.visibility = View.GONE
        activity.layout_bottom_bar.visibility = View.GONE
        activity.no_record_found_layout.visibility = View.VISIBLE
        // Connectivity is checked when the failure arrives, so the toast reports the device's
        // state now, not its state when the request was sent.
        if (NetworkUtil.getConnectivityStatusString(activity)
                .equals("Not connected to Internet", true)
        ) {
            if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Online failures get the cannot-reach-server text, the same message that the generic
            // HTTP-error branch of onResponse shows.
            if (LanguagePreferences(activity.context).Language().equals("En", true)) {
                Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
            }
        }
        // Concatenating t logs its toString, which is the class name and message, but no stack
        // trace.
        Log.i("TAG", "onFailure: $t")
        // This is the only dismissal on the failure path. customDialog is read from the api object
        // passed to this callback's constructor.
        if (!activity.isFinishing && api.customDialog != null) {
            api.customDialog!!.dismiss()
        }
    }


}
