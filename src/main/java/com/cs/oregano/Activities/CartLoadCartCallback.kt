/*
 * Turns the result of the cart load request into the state of CartActivity's cart screen. When the
 * call succeeds and the body's status is true, one try block reads the cart at cart_pos. In order,
 * it sets which layouts are visible, works out which reward bands can be offered, and fills the
 * recommended, frequency and item lists. It then writes the order id, totals, order type, address
 * and coordinates into the activity, Constants and LanguagePreferences. A false status, an HTTP
 * error code or a transport failure instead switches the screen to its empty-state layouts and
 * shows a dialog or toast; a 403 starts a token refresh and a 401 a logout. Both handlers, when
 * they return normally, end by dismissing api.customDialog and, once madapter has been assigned
 * and holds items, asking it to redraw.
 */
package com.cs.oregano.Activities

import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.cs.oregano.Adapters.ConfirmItemsListAdapter
import com.cs.oregano.Adapters.ConfirmRecommendedAdapter
import com.cs.oregano.Adapters.DeliveryFreqAdapter
import com.cs.oregano.Adapters.RewardsItemsAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for the cart load request. It writes the response into CartActivity's views
 * and fields, into Constants and into LanguagePreferences. Only the cart at cartActivity.cart_pos
 * is used, read through its first cart entry and, where needed, its first store and first address.
 */
class CartLoadCartCallback(
    private val cartActivity: CartActivity,
    private val api: CartActivity.LoadCartApi
) : Callback<LoadCartList> {

    // madapter is a lateinit property of CartActivity; reading it before it is set throws
    private fun isAdapterInitialized(): Boolean = try {
        // Reading the property is enough to trigger the lateinit check; the value itself is not
        // used.
        cartActivity.madapter
        // Reaching this line means madapter has been assigned, by this callback or by any other
        // code in CartActivity, so callers may read it without the lateinit exception.
        true
    } catch (e: UninitializedPropertyAccessException) {
        // Only the lateinit exception is caught. It means no items adapter exists yet, so the
        // callers skip notifyDataSetChanged instead of failing.
        false
    }

    /**
     * Retrofit calls this for every HTTP response, error codes included. The method therefore
     * splits first on isSuccessful and then on the body's status flag, and finally dismisses the
     * dialog whichever branch ran.
     */
    override fun onResponse(call: Call<LoadCartList>, response: Response<LoadCartList>) {
        // isSuccessful covers status codes 200 to 299. Every other code falls through to the else
        // branch at the end, which treats 403 and 401 specially and shows a generic toast for the
        // rest.
        if (response.isSuccessful) {
            // This logs the Response object itself, with its code and URL, not the parsed body.
            Log.d("TAG", "loadcart: $response")
            // A successful response must carry a body. body() is null-asserted here, outside the
            // try block, so a null body throws out of onResponse and the dialog dismissal at the
            // end never runs.
            val loadCartList = response.body()
            // status is the server's own success flag inside a 2xx body. When it is false, the
            // code takes the empty-state dialog branch below rather than the HTTP error handling.
            if (loadCartList!!.status) {
                // Every step that reads the cart sits in this one try block. The first exception,
                // from a null field, an empty list or a bad index, prints its stack trace and
                // skips all remaining steps. The views and stored values are then left partly
                // updated, in whatever state the earlier steps produced.
                try {
                    // This is the content state: the scroll view and bottom bar are shown, and the
                    // info and no-record layouts are hidden. empty_cart_layout is visible both
                    // here and in the empty state, so only the other four layouts tell the two
                    // states apart.
                    cartActivity.empty_cart_layout.visibility = View.VISIBLE
                    cartActivity.nested_scroll_view.visibility = View.VISIBLE
                    cartActivity.layout_bottom_bar.visibility = View.VISIBLE
                    cartActivity.carts_info_layout.visibility = View.GONE
                    cartActivity.no_record_found_layout.visibility = View.GONE

                    // getRewardBand collects, as Int values, the reward bands that can be offered
                    // in this cart. It becomes the data list of RewardsItemsAdapter once the
                    // eligibility pass below has filled it.
                    val getRewardBand: ArrayList<Int> = ArrayList()
                    getRewardBand.clear()

                    // When carts is empty, these empty-state settings are what stay on screen. The
                    // carts[cart_pos] lookup just below throws, and the outer catch then skips
                    // every later step, including the reset to the content layouts.
                    if (loadCartList.data!!.carts!!.size == 0) {
                        cartActivity.carts_info_layout.visibility = View.GONE
                        cartActivity.empty_cart_layout.visibility = View.VISIBLE
                        cartActivity.nested_scroll_view.visibility = View.GONE
                        cartActivity.layout_bottom_bar.visibility = View.GONE
                        cartActivity.no_record_found_layout.visibility = View.VISIBLE
                    }

                    // cart_pos must be a valid index into carts, and that cart's cart list must
                    // have at least one entry. The same first entry supplies the id, totals and
                    // order type used throughout.
                    Constants.confirm_orderId =
                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].id
                    // A missing items list is ignored here, leaving item_list with its previous
                    // value. The loops below still assert that items is non-null.
                    try {
                        cartActivity.item_list =
                            loadCartList.data!!.carts!![cartActivity.cart_pos].items!!
                    } catch (e: Exception) {
                    }

                    // This is reached only with a non-empty carts list. The content layouts are
                    // shown again and the empty-state ones hidden, matching the state set at the
                    // top of the block.
                    cartActivity.empty_cart_layout.visibility = View.VISIBLE
                    cartActivity.nested_scroll_view.visibility = View.VISIBLE
                    cartActivity.layout_bottom_bar.visibility = View.VISIBLE
                    cartActivity.carts_info_layout.visibility = View.GONE
                    cartActivity.no_record_found_layout.visibility = View.GONE
                    getRewardBand.clear()
                    // The eligibility pass runs only when rewardsArray is non-empty. Otherwise the
                    // rewards section is hidden and item flags stay as received.
                    if ((loadCartList.data!!.carts!![cartActivity.cart_pos].rewardsArray != null) && (loadCartList.data!!.carts!![cartActivity.cart_pos].rewardsArray!!.size != 0)) {
                        Log.i(
                            "TAG", "onResponse: " +
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].rewardsArray!!.size
                        )

                        // rewardBand holds the string form of every band listed in this cart's
                        // rewardsArray. rewardBandused holds the string form of each band already
                        // added to getRewardBand, so that no band is offered twice.
                        val rewardBand: MutableList<String> = ArrayList()
                        val rewardBandused: MutableList<String> = ArrayList()
                        rewardBand.clear()
                        rewardBandused.clear()
                        getRewardBand.clear()
                        // Duplicate bands in rewardsArray are copied as they are. The contains
                        // checks below only need one match, so duplicates change nothing.
                        for (i in loadCartList.data!!.carts!![cartActivity.cart_pos].rewardsArray!!.indices) {
                            rewardBand.add(loadCartList.data!!.carts!![cartActivity.cart_pos].rewardsArray!![i].rewardBand.toString())
                        }

                        // Items that are out of stock or changed in the catalog (item or any additional) lose reward eligibility
                        for (i in loadCartList.data!!.carts!![cartActivity.cart_pos].items!!.indices) {
                            // Only items already flagged reward-eligible, with a band listed in
                            // rewardsArray, are checked. Bands are compared by their string forms,
                            // so both sides must stringify the same way.
                            if (loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].rewardEligibilty && rewardBand.contains(
                                    loadCartList.data!!.carts!![cartActivity.cart_pos]
                                        .items!![i].rewardBand.toString()
                                )
                            ) {
                                // These are set to 1 when any additional of this item is flagged.
                                // They are reset for each item, so one item's additionals never
                                // affect another.
                                var out_of_stock_active = 0
                                var out_for_today_active = 0
                                // When additionals is null, both flags stay 0, and the item is
                                // judged only by its own isOutOfStock and catalogChanged values.
                                if (loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].additionals != null) {
                                    // withIndex supplies only the index here. Each additional is
                                    // then read again through the full path from loadCartList.
                                    for ((k, _) in loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].additionals!!.withIndex()) {
                                        if (loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].additionals!![k].catalogChanged == 1) {
                                            // One flagged additional is enough. Later additionals
                                            // can set the flag to 1 again but never back to 0, so
                                            // the order of additionals does not matter.
                                            out_for_today_active = 1
                                        }
                                        if (loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].additionals!![k].isOutOfStock == 1) {
                                            out_of_stock_active = 1
                                        }
                                        loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].additionals!![k].catalogUpdated
                                    }
                                }

                                // An item loses eligibility if it or any of its additionals is out
                                // of stock. It also loses it if its catalogChanged is true or any
                                // additional has catalogChanged == 1.
                                if (((loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].isOutOfStock != 0) || (out_of_stock_active == 1))
                                    || ((loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].catalogChanged
                                        .equals(
                                            true
                                        )) ||
                                            (out_for_today_active == 1))
                                ) {
                                    // This writes into the response model itself. The same items
                                    // list is later handed to ConfirmItemsListAdapter, so that
                                    // adapter sees the cleared flag.
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].rewardEligibilty = false
                                } else {
                                    // Each band is offered once, by its first qualifying item. For
                                    // example, eligible items in bands 2, 2 and 5, with
                                    // rewardsArray bands 2 and 5, give getRewardBand = [2, 5]. If
                                    // the second band-2 item were out of stock, the result would
                                    // be the same, because band 2 was already added by the first.
                                    if (!rewardBandused.contains(
                                            loadCartList.data!!.carts!![cartActivity.cart_pos]
                                                .items!![i].rewardBand.toString()
                                        )
                                    ) {
                                        // The band is recorded in its string form for the contains
                                        // check above, while getRewardBand receives the raw Int
                                        // value that the rewards adapter is given.
                                        rewardBandused.add(
                                            loadCartList.data!!.carts!![cartActivity.cart_pos]
                                                .items!![i].rewardBand.toString()
                                        )
                                        getRewardBand.add(loadCartList.data!!.carts!![cartActivity.cart_pos].items!![i].rewardBand)
                                    }
                                }
                            }
                        }
                        // When no band qualified, only the section is hidden; the adapter below is
                        // still built and attached. Otherwise it is shown again.
                        if (getRewardBand.size == 0) {
                            CartActivity.redeem_rewards_layout.visibility = View.GONE
                        } else {
                            // redeem_rewards_layout is reached through the class, so a hidden
                            // state from an earlier response persists until a later response shows
                            // it again here.
                            CartActivity.redeem_rewards_layout.visibility = View.VISIBLE
                        }

                        // rewardAdapter and reward_list are reached through the class, not the
                        // instance, so this replaces whatever adapter an earlier response
                        // installed.
                        CartActivity.rewardAdapter = RewardsItemsAdapter(
                            cartActivity,
                            getRewardBand,
                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].consumedPoints,
                            false, cartActivity
                        )
                        // The adapter gets getRewardBand as built above. It therefore lists only
                        // the bands that survived the eligibility pass, in the order their first
                        // qualifying items appear in items, together with the cart's
                        // consumedPoints.
                        CartActivity.reward_list.adapter = CartActivity.rewardAdapter
                    } else {
                        // A null or empty rewardsArray hides the section but leaves
                        // CartActivity.rewardAdapter and reward_list's adapter as an earlier
                        // response left them.
                        CartActivity.redeem_rewards_layout.visibility = View.GONE
                    }

                    // The subscription layout follows the stored preference, not the response.
                    // IsSubscribe() is asserted non-null.
                    if (LanguagePreferences(cartActivity).IsSubscribe()!!) {
                        cartActivity.subscription_layout.visibility = View.VISIBLE
                    } else {
                        cartActivity.subscription_layout.visibility = View.GONE
                    }

                    // stores must hold at least one entry here, since its first id goes to the
                    // recommended adapter.
                    if ((loadCartList.data!!.carts!![cartActivity.cart_pos].crossItems != null) && (loadCartList.data!!.carts!![cartActivity.cart_pos].crossItems!!.size != 0)) {
                        // The recommended heading and its text are shown only when crossItems has
                        // at least one entry.
                        CartActivity.mtxt_recommended.setVisibility(View.VISIBLE)
                        CartActivity.recomand_text.setVisibility(View.VISIBLE)
                        // madapter1 is reached through the class, so each load with cross items
                        // replaces it. The first store's id and the activity's listener are passed
                        // along with the cross items.
                        CartActivity.madapter1 = ConfirmRecommendedAdapter(
                            cartActivity, loadCartList.data!!.carts!![cartActivity.cart_pos].crossItems,
                            loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].id, cartActivity, false, cartActivity.listener
                        )
                        // mrecommend_list is asserted non-null. If it is null, the exception skips
                        // every step after this one, including the total, the order type and the
                        // items list.
                        CartActivity.mrecommend_list!!.setAdapter(CartActivity.madapter1)
                    } else {
                        // With no cross items, the heading and text are hidden, but madapter1 and
                        // the recommended list's adapter keep whatever an earlier load set.
                        CartActivity.mtxt_recommended.setVisibility(View.GONE)
                        CartActivity.recomand_text.setVisibility(View.GONE)
                    }

                    // With no stores, store_id keeps its previous value. address_list below
                    // behaves the same way when address is null.
                    if (loadCartList.data!!.carts!![cartActivity.cart_pos].stores != null) {
                        // A stores list that is non-null but empty throws here, because index 0 is
                        // read without a size check.
                        cartActivity.store_id = loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].id
                    }

                    if (loadCartList.data!!.carts!![cartActivity.cart_pos].address != null) {
                        cartActivity.address_list =
                            loadCartList.data!!.carts!![cartActivity.cart_pos].address!!
                    }

                    // =============== FREQUENCY ========================
                    if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].frequencyId == 0) {
                        // A frequencyId of 0 resets frequency_id to -1. Any other value keeps the
                        // previous frequency_id until the matching loop below replaces it. So an
                        // id that does not appear in frequencyLists leaves the earlier selection
                        // on the activity.
                        cartActivity.frequency_id = -1
                    }
                    if (loadCartList.data!!.carts!![cartActivity.cart_pos].frequency != null) {
                        // frequencyLists is replaced only when the response carries a frequency
                        // list. With null, the previous list stays on the activity and
                        // frequency_list keeps its previous adapter.
                        cartActivity.frequencyLists =
                            loadCartList.data!!.carts!![cartActivity.cart_pos].frequency!!
                        // An empty frequency list also leaves the previous adapter and layout
                        // manager attached to frequency_list.
                        if (cartActivity.frequencyLists.size != 0) {
                            var defaultfrequency: Int
                            defaultfrequency = -1
                            // The loop stops at the first entry whose id equals the cart's
                            // frequencyId. For example, with ids [3, 5, 7] and frequencyId 5, the
                            // index found is 1, frequency_id becomes 5, and txt_frequency shows
                            // that entry's name.
                            for (i in cartActivity.frequencyLists.indices) {
                                if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].frequencyId
                                    == cartActivity.frequencyLists[i].id
                                ) {
                                    // The language test here is case-sensitive, unlike the
                                    // ignoreCase tests further down, so only exactly "En" picks
                                    // nameEn. Building the text with "" + name turns a null name
                                    // into the word null.
                                    if (LanguagePreferences(cartActivity).Language()
                                            .equals("En")
                                    ) {
                                        cartActivity.txt_frequency.setText(
                                            "" + cartActivity.frequencyLists[i].nameEn
                                        )
                                    } else {
                                        cartActivity.txt_frequency.setText(
                                            "" + cartActivity.frequencyLists[i].nameAr
                                        )
                                    }
                                    cartActivity.frequency_id = cartActivity.frequencyLists[i].id
                                    // defaultfrequency is the index into frequencyLists, not the
                                    // id. It stays -1 when no entry matches, and
                                    // DeliveryFreqAdapter receives it as given.
                                    defaultfrequency = i
                                    // Breaking at the first match means that if two entries share
                                    // an id, the earlier one is selected and its index is passed
                                    // to the adapter.
                                    break
                                }
                            }

                            // Frequencies are laid out three per row.
                            val manager = GridLayoutManager(cartActivity.context, 3)
                            // A new layout manager is created and attached on every load that
                            // reaches this point.
                            cartActivity.frequency_list.layoutManager = manager
                            // context is asserted non-null. The adapter receives address_list as
                            // it stands after the address step above, together with the activity's
                            // freq_listener.
                            val adapter = DeliveryFreqAdapter(
                                cartActivity.context!!,
                                cartActivity.frequencyLists,
                                cartActivity.address_list,
                                defaultfrequency,
                                false,
                                cartActivity,
                                cartActivity.freq_listener
                            )
                            cartActivity.frequency_list.adapter = adapter
                        }
                    }

                    // netTotal is formatted with Constants.decimalFormat and then passed through
                    // Constants.convertToLatinDigits before display.
                    var decimalFormat =
                        Constants.decimalFormat.format(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].netTotal)
                    // The label is reached through the class, like the other class-level views
                    // this callback writes. The same netTotal is stored as a Float in preferences
                    // further down.
                    CartActivity.text_total_price.text =
                        "" + Constants.convertToLatinDigits(
                            "$decimalFormat"
                        )
                    // The cart's id is stored in preferences and on the activity, in addition to
                    // Constants.confirm_orderId set earlier.
                    LanguagePreferences(cartActivity).OrderID(
                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].id
                    )
                    cartActivity.orderid =
                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].id

                    // orderType is compared as a string. "4" takes the delivery path with a
                    // changeable address; any other value takes the store-address path further
                    // down.
                    if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType == "4") {
                        cartActivity.change_address.setVisibility(View.VISIBLE)
                        // An address counts as set only when the list is non-empty and its first
                        // entry's address is non-null and not "". For delivery carts the address
                        // list itself must be non-null.
                        if ((loadCartList.data!!.carts!![cartActivity.cart_pos].address!!.size != 0) && (loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address != null) && !(loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address.equals(
                                ""
                            ))
                        ) {
                            // Section 2 stores the subscription or merchandise labels, chosen by
                            // the subscription preference, instead of the store's names. Other
                            // sections store the names of the first store.
                            if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType == 2) {
                                // IsSubscribe() is read again here and asserted non-null. It picks
                                // the subscription labels over the merchandise labels.
                                if (LanguagePreferences(cartActivity).IsSubscribe()!!) {
                                    LanguagePreferences(cartActivity).MenuDetailsData(
                                        loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address,
                                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                        cartActivity.resources.getString(R.string.make_a_new_subscription),
                                        cartActivity.resources.getString(R.string.make_a_new_subscription_ar),
                                        loadCartList.data!!.carts!![cartActivity.cart_pos]
                                            .cart!![0].sectionType,
                                        loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].latitude,
                                        loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].longitude
                                    )
                                } else {
                                    LanguagePreferences(cartActivity)
                                        .MenuDetailsData(
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                            cartActivity.resources.getString(R.string.beans_merchandise),
                                            cartActivity.resources.getString(R.string.beans_merchandise_ar),
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].latitude,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].longitude
                                        )
                                }
                            } else {
                                // Outside section 2, the first store's English and Arabic names
                                // fill the two name slots, so stores must be non-null and hold at
                                // least one entry.
                                LanguagePreferences(cartActivity).MenuDetailsData(
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address,
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].nameEn,
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].nameAr,
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType,
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].latitude,
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].longitude
                                )
                            }
                            // With a saved address, address_btn_boolean is false and the confirm
                            // layout replaces the select layout. The else branch below does the
                            // opposite.
                            cartActivity.address_btn_boolean = false
                            cartActivity.select_address_layout.setVisibility(View.GONE)
                            cartActivity.confirm_address_layout.setVisibility(View.VISIBLE)
                        } else {
                            // These three values are passed unchanged to MenuDetailsData in
                            // whichever branch below runs.
                            val address: String
                            val latitude: String
                            val longitude: String
                            if ((loadCartList.data!!.carts!![cartActivity.cart_pos].address!!.size != 0) && (loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address != null) && !(loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address.equals(
                                    ""
                                ))
                            ) {
                                address = loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address!!
                                latitude = loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].latitude!!
                                longitude = loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].longitude!!
                            } else {
                                address = ""
                                latitude = ""
                                longitude = ""
                            }

                            // The label choice mirrors the branch above, but it uses the address,
                            // latitude and longitude values just assigned.
                            if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType == 2) {
                                if (LanguagePreferences(cartActivity).IsSubscribe()!!) {
                                    LanguagePreferences(cartActivity).MenuDetailsData(
                                        address,
                                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                        cartActivity.resources.getString(R.string.make_a_new_subscription),
                                        cartActivity.resources.getString(R.string.make_a_new_subscription_ar),
                                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType,
                                        latitude,
                                        longitude
                                    )
                                } else {
                                    LanguagePreferences(cartActivity)
                                        .MenuDetailsData(
                                            address,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                            cartActivity.resources.getString(R.string.beans_merchandise),
                                            cartActivity.resources.getString(R.string.beans_merchandise_ar),
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType,
                                            latitude,
                                            longitude
                                        )
                                }
                            } else {
                                // Outside section 2, store 190 also gets the merchandise labels
                                // instead of the store names.
                                if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId == 190) {
                                    LanguagePreferences(cartActivity)
                                        .MenuDetailsData(
                                            address,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                            cartActivity.resources.getString(R.string.beans_merchandise),
                                            cartActivity.resources.getString(R.string.beans_merchandise_ar),
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType,
                                            latitude,
                                            longitude
                                        )
                                } else {
                                    // Every other store outside section 2 stores the first store's
                                    // names, so stores must hold at least one entry here as well.
                                    LanguagePreferences(cartActivity)
                                        .MenuDetailsData(
                                            address,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].nameEn,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].nameAr,
                                            loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].sectionType,
                                            latitude,
                                            longitude
                                        )
                                }
                            }
                            // address_default is cleared before the request is made. The address
                            // list is therefore fetched at most once each time the flag is set,
                            // even when offline or when later loads still find no address.
                            if (cartActivity.address_default) {
                                cartActivity.address_default = false

                                // Offline is detected by comparing NetworkUtil's status text with
                                // this exact phrase, ignoring case. Changing that text in
                                // NetworkUtil changes which branch runs.
                                if (!NetworkUtil.getConnectivityStatusString(cartActivity)
                                        .equals("Not connected to Internet", ignoreCase = true)
                                ) {
                                    // A new AddressListApi instance is created and executed for
                                    // each request.
                                    cartActivity.AddressListApi().execute()
                                } else {
                                    if (LanguagePreferences(cartActivity.context).Language()
                                            .equals("En", ignoreCase = true)
                                    ) {
                                        // This toast uses the application context, while the other
                                        // toasts here pass the activity or its context.
                                        Toast.makeText(
                                            cartActivity.applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            cartActivity.applicationContext, R.string.str_connection_error_ar,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }

                            cartActivity.address_btn_boolean = true
                            cartActivity.select_address_layout.setVisibility(View.VISIBLE)
                            cartActivity.confirm_address_layout.setVisibility(View.GONE)
                        }
                    } else {
                        // Non-delivery carts store the first store's address and name in the
                        // current language. The name fills both name slots, sectionType is passed
                        // as 0, and the coordinates are empty. That store's address and name for
                        // the current language must be non-null.
                        cartActivity.change_address.setVisibility(View.GONE)
                        var address: String
                        var name: String

                        // This is the same case-sensitive language test as in the frequency step.
                        // Any value other than exactly "En" reads addressAr and nameAr.
                        if (LanguagePreferences(cartActivity).Language()
                                .equals("En")
                        ) {
                            address = loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressEn!!
                            name = loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].nameEn!!
                        } else {
                            address = loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressAr!!
                            name = loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].nameAr!!
                        }
                        LanguagePreferences(cartActivity)
                            .MenuDetailsData(
                                address,
                                loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].storeId,
                                name,
                                name,
                                0,
                                "", ""
                            )
                    }

                    // Item count and total go to either the subscription keys or the
                    // non-subscription keys, never both. The choice follows the same preference as
                    // the subscription layout.
                    if (LanguagePreferences(cartActivity.context).IsSubscribe()!!) {
                        // For example, a cart of 3 items with netTotal 24.5 writes 3 and 24.5f to
                        // the subscription pair when subscribed, and to the non-subscription pair
                        // otherwise. The pair not chosen keeps its earlier values.
                        LanguagePreferences(cartActivity.context)
                            .SubCartCountDetailsData(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].cartItemsQuantity)
                        LanguagePreferences(cartActivity.context)
                            .SubCartPriceDetailsData(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].netTotal.toFloat())
                    } else {
                        LanguagePreferences(cartActivity.context)
                            .NonSubCartCountDetailsData(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].cartItemsQuantity)
                        LanguagePreferences(cartActivity.context)
                            .NonSubCartPriceDetailsData(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].netTotal.toFloat())
                    }

                    // netTotal is turned into a string, passed through convertToLatinDigits,
                    // asserted non-null and parsed as a Float. If the result cannot be parsed, the
                    // NumberFormatException lands in the outer catch and skips the order type,
                    // coordinates and items list.
                    LanguagePreferences(cartActivity).CartPriceDetailsData(
                        Constants.convertToLatinDigits("" + loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].netTotal.toString())!!
                            .toFloat()
                    )

                    // Order types "3", "2" and "1" get the pick-up, drive-through and dine-in
                    // labels with the store's address, and record an address id of 0. For "4", the
                    // first address's id is recorded only when an address is set. Any other type
                    // leaves these texts and the stored order type unchanged.
                    if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType == "3") {
                        // Integer.valueOf turns the order type string into its number, so "3" is
                        // stored as 3 together with address id 0. orderType is asserted non-null.
                        LanguagePreferences(cartActivity.context)
                            .OrderTypeData(
                                Integer.valueOf(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType!!), 0
                            )
                        // Order types 3, 2 and 1 all show the first store's address, in the same
                        // language as the labels beside it.
                        if (LanguagePreferences(cartActivity.context).Language()
                                .equals("En")
                        ) {
                            cartActivity.txt_address.setText(
                                "" + loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressEn
                            )
                            // In English the second label joins two strings with a space: the
                            // pick_up text, a space and the from text.
                            cartActivity.txt_order_type.setText("" + cartActivity.resources.getString(R.string.pick_up))
                            cartActivity.order_type_to.setText(
                                cartActivity.resources.getString(R.string.pick_up) + " " +
                                        cartActivity.resources.getString(R.string.from)
                            )
                        } else {
                            cartActivity.txt_address.setText(
                                "" + loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressAr
                            )
                            cartActivity.txt_order_type.setText(
                                "" + cartActivity.resources.getString(R.string.pick_up_ar)
                            )
                            // The Arabic pick-up label is one combined string, not two strings
                            // joined.
                            cartActivity.order_type_to.setText(
                                "" + cartActivity.resources.getString(R.string.pickup_from_ar)
                            )
                        }
                    } else if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType == "2") {
                        LanguagePreferences(cartActivity.context)
                            .OrderTypeData(
                                Integer.valueOf(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType!!), 0
                            )
                        if (LanguagePreferences(cartActivity.context).Language()
                                .equals("En")
                        ) {
                            cartActivity.txt_address.setText(
                                "" + loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressEn
                            )
                            cartActivity.txt_order_type.setText("" + cartActivity.resources.getString(R.string.drivethru))
                            cartActivity.order_type_to.setText(
                                (cartActivity.resources).getString(R.string.drivethru) + " " +
                                        cartActivity.resources.getString(R.string.from)
                            )
                        } else {
                            cartActivity.txt_address.setText(
                                "" + loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressAr
                            )
                            cartActivity.txt_order_type.setText(
                                "" + cartActivity.resources.getString(R.string.drivethru_ar)
                            )
                            // The Arabic drive-through label joins drivethru_ar and add_from_ar
                            // with a space.
                            cartActivity.order_type_to.setText(
                                cartActivity.resources.getString(R.string.drivethru_ar) + " " + cartActivity.resources.getString(
                                    R.string.add_from_ar
                                )
                            )
                        }
                    } else if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType == "1") {
                        LanguagePreferences(cartActivity.context)
                            .OrderTypeData(
                                Integer.valueOf(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType!!), 0
                            )
                        if (LanguagePreferences(cartActivity.context).Language()
                                .equals("En")
                        ) {
                            cartActivity.txt_address.setText(
                                "" + loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressEn
                            )
                            cartActivity.txt_order_type.setText("" + cartActivity.resources.getString(R.string.dine_in))
                            cartActivity.order_type_to.setText(
                                cartActivity.resources.getString(R.string.dine_in) + " " + cartActivity.resources.getString(
                                    R.string.at
                                )
                            )
                        } else {
                            cartActivity.txt_address.setText(
                                "" + loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].addressAr
                            )
                            cartActivity.txt_order_type.setText(
                                "" + cartActivity.resources.getString(R.string.dinein_ar)
                            )
                            cartActivity.order_type_to.setText(
                                cartActivity.resources.getString(R.string.dinein_ar) + " " + cartActivity.resources.getString(
                                    R.string.at_ar
                                )
                            )
                        }
                    } else if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType == "4") {
                        // This repeats the saved-address test from the first delivery block on the
                        // same data, so the flag and layouts set here match what that block set.
                        if ((loadCartList.data!!.carts!![cartActivity.cart_pos].address!!.size != 0) && (loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address != null) && !(loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address.equals(
                                ""
                            ))
                        ) {
                            cartActivity.address_btn_boolean = false
                            cartActivity.select_address_layout.setVisibility(View.GONE)
                            cartActivity.confirm_address_layout.setVisibility(View.VISIBLE)
                            if (LanguagePreferences(cartActivity.context).Language()
                                    .equals("En")
                            ) {
                                // The delivery labels are the same in both address branches. Only
                                // the address text, the layouts and the stored address id differ
                                // between them.
                                cartActivity.txt_order_type.setText(
                                    "" + cartActivity.resources.getString(R.string.delivery)
                                )
                                cartActivity.order_type_to.setText(
                                    cartActivity.resources.getString(R.string.delivering) + " " +
                                            cartActivity.resources.getString(R.string.to)
                                )
                            } else {
                                cartActivity.txt_order_type.setText(
                                    "" + cartActivity.resources.getString(R.string.delivery_ar)
                                )
                                cartActivity.order_type_to.setText(
                                    cartActivity.resources.getString(R.string.delivering_ar) + " " +
                                            cartActivity.resources.getString(R.string.to_ar)
                                )
                            }
                            cartActivity.txt_address.setText(
                                "" + loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address
                            )
                            // A delivery cart with an address stores order type 4 together with
                            // that address's id. Without an address, 0 is stored below.
                            LanguagePreferences(cartActivity.context)
                                .OrderTypeData(
                                    Integer.valueOf(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType!!),
                                    loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].id
                                )
                        } else {
                            cartActivity.address_btn_boolean = true
                            cartActivity.select_address_layout.setVisibility(View.VISIBLE)
                            cartActivity.confirm_address_layout.setVisibility(View.GONE)
                            if (LanguagePreferences(cartActivity.context).Language()
                                    .equals("En")
                            ) {
                                cartActivity.txt_order_type.setText(
                                    "" + cartActivity.resources.getString(R.string.delivery)
                                )
                                cartActivity.order_type_to.setText(
                                    cartActivity.resources.getString(R.string.delivering) + " " + cartActivity.resources.getString(
                                        R.string.to
                                    )
                                )
                            } else {
                                cartActivity.txt_order_type.setText(
                                    "" + cartActivity.resources.getString(R.string.delivery_ar)
                                )
                                cartActivity.order_type_to.setText(
                                    cartActivity.resources.getString(R.string.delivering_ar) + " " + cartActivity.resources.getString(
                                        R.string.to_ar
                                    )
                                )
                            }
                            // Without an address, the address text is cleared and address id 0 is
                            // stored with order type 4.
                            cartActivity.txt_address.setText("")
                            LanguagePreferences(cartActivity.context)
                                .OrderTypeData(
                                    Integer.valueOf(loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType!!),
                                    0
                                )
                        }
                    }

                    // Store coordinates must be non-null. A null throws into the outer catch, and
                    // the item list below is then not rebuilt.
                    Constants.store_lat = loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].latitude!!
                    Constants.store_long = loadCartList.data!!.carts!![cartActivity.cart_pos].stores!![0].longitude!!

                    Log.i("TAG", "Storelat: " + Constants.store_lat)
                    Log.i("TAG", "StoreLong: " + Constants.store_long)

                    // location
                    if (loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].orderType == "4") {
                        // This is the third use of the same saved-address test. Here it decides
                        // between the address's own coordinates and the "0" strings.
                        if ((loadCartList.data!!.carts!![cartActivity.cart_pos].address!!.size != 0) && (loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address != null) && !(loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].address.equals(
                                ""
                            ))
                        ) {
                            // The first address's latitude and longitude are asserted non-null and
                            // stored in Constants as strings.
                            Constants.user_lat =
                                loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].latitude!!
                            Constants.user_long =
                                loadCartList.data!!.carts!![cartActivity.cart_pos].address!![0].longitude!!
                            // These flag and layout settings repeat the ones made in the
                            // order-type blocks above, so the screen ends in the same state.
                            cartActivity.address_btn_boolean = false
                            cartActivity.select_address_layout.setVisibility(View.GONE)
                            cartActivity.confirm_address_layout.setVisibility(View.VISIBLE)
                        } else {
                            // With no delivery address, the user position is stored as the string
                            // "0".
                            Constants.user_lat = "0"
                            Constants.user_long = "0"
                            cartActivity.address_btn_boolean = true
                            cartActivity.select_address_layout.setVisibility(View.VISIBLE)
                            cartActivity.confirm_address_layout.setVisibility(View.GONE)
                        }
                    } else {
                        // Non-delivery carts use the activity's gps position, which must be
                        // non-null at this point.
                        Constants.user_lat = cartActivity.gps!!.latitude.toString()
                        // Both coordinates are stored in their toString form, matching the string
                        // values used for delivery carts.
                        Constants.user_long = cartActivity.gps!!.longitude.toString()
                    }
                    // The quantity label is reached through the class and shows cartItemsQuantity
                    // as text.
                    CartActivity.mtxt_qty.setText(
                        "" + loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].cartItemsQuantity
                    )

                    // =========================Reward Band===========================
                    val rewardBand: ArrayList<String> = ArrayList()
                    // This second band list repeats the rewardsArray strings for the items
                    // adapter. orEmpty turns a null rewardsArray into zero iterations, so the list
                    // is then empty and the !! inside the loop is never reached.
                    rewardBand.clear()
                    for (i in loadCartList.data!!.carts!![cartActivity.cart_pos].rewardsArray.orEmpty().indices) {
                        rewardBand.add(loadCartList.data!!.carts!![cartActivity.cart_pos].rewardsArray!![i].rewardBand.toString())
                    }

                    // ==================== Loadcart LIST ======================
                    cartActivity.madapter = ConfirmItemsListAdapter(
                        cartActivity,
                        loadCartList.data!!.carts!![cartActivity.cart_pos].items!!,
                        rewardBand,
                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].consumedPoints,
                        loadCartList.data!!.carts!![cartActivity.cart_pos].cart!![0].id,
                        cartActivity.cart_pos,
                        cartActivity,
                        false,
                        cartActivity.listener
                    )
                    // Assigning madapter just above is what lets isAdapterInitialized return true
                    // for the dismissal steps. An exception thrown before that assignment leaves
                    // madapter as it was.
                    cartActivity.confirm_list!!.setAdapter(cartActivity.madapter)
                    Log.d("TAG", "wishLists: " + cartActivity.wishLists!!.size)

                    // ============= Cart Available Wishlist ==================
                    if ((cartActivity.wishLists != null) && (cartActivity.wishLists!!.size != 0)) {
                        // The wishlist heading and list are always shown together and hidden
                        // together.
                        CartActivity.mtxt_wishlist.setVisibility(View.VISIBLE)
                        CartActivity.wish_list.setVisibility(View.VISIBLE)
                    } else {
                        CartActivity.mtxt_wishlist.setVisibility(View.GONE)
                        CartActivity.wish_list.setVisibility(View.GONE)
                    }
                } catch (e: Exception) {
                    // Any exception from the steps above ends up here. It is only printed, so the
                    // user sees whatever state had been applied before it was thrown.
                    e.printStackTrace()
                }

                // api is the LoadCartApi passed to the constructor. When its customDialog is null,
                // neither the dismissal nor the redraw happens.
                if (api.customDialog != null) {
                    api.customDialog!!.dismiss()
                    // isAdapterInitialized must come first. && stops there, so madapter is never
                    // read while unset and cannot throw UninitializedPropertyAccessException.
                    if (isAdapterInitialized() && (cartActivity.madapter != null) && (cartActivity.madapter.itemCount != 0)) {
                        // notifyDataSetChanged makes the list rebind every visible row from the
                        // adapter's current items.
                        cartActivity.madapter.notifyDataSetChanged()
                    }
                }
            } else {
                // When status is false, the empty state is shown along with the server's message,
                // in the dialog for the current language.
                cartActivity.carts_info_layout.setVisibility(View.GONE)
                // These five visibility settings match the empty state used for an empty carts
                // list and in the error paths below.
                cartActivity.empty_cart_layout.setVisibility(View.VISIBLE)
                cartActivity.nested_scroll_view.setVisibility(View.GONE)
                cartActivity.layout_bottom_bar.setVisibility(View.GONE)
                cartActivity.no_record_found_layout.setVisibility(View.VISIBLE)
                // This English test ignores case, so "en" and "EN" both choose messageEn. Any
                // other value shows messageAr with the Arabic title and button text.
                if (LanguagePreferences(cartActivity.context).Language()
                        .equals("En", ignoreCase = true)
                ) Constants.showOneButtonAlertDialog(
                    loadCartList.messageEn,
                    cartActivity.resources.getString(R.string.app_name),
                    cartActivity.resources.getString(R.string.ok), cartActivity
                ) else Constants.showOneButtonAlertDialog(
                    loadCartList.messageAr,
                    cartActivity.context!!.resources.getString(R.string.app_name_ar),
                    cartActivity.context!!.resources.getString(R.string.ok_ar),
                    cartActivity
                )
            }
        } else {
            // A non-2xx response shows the same empty state before the status code is examined.
            cartActivity.carts_info_layout.setVisibility(View.GONE)
            cartActivity.empty_cart_layout.setVisibility(View.VISIBLE)
            cartActivity.nested_scroll_view.setVisibility(View.GONE)
            cartActivity.layout_bottom_bar.setVisibility(View.GONE)
            cartActivity.no_record_found_layout.setVisibility(View.VISIBLE)
            Log.i("TAG", "onrespon: ")
            // On 403, every request flag is cleared except load_cart_bool, which is set, and then
            // the token refresh starts. When offline, only a toast is shown and no refresh is
            // attempted.
            if (response.code() == 403) {
                cartActivity.carts_bool = false
                cartActivity.add_to_cart_bool = false
                cartActivity.empty_cart_bool = false
                cartActivity.load_cart_bool = true
                cartActivity.address_list_bool = false
                cartActivity.address_id_bool = false
                cartActivity.reward_points_bool = false
                cartActivity.app_version_bool = false
                cartActivity.wishlist_service_bool = false
                cartActivity.remove_wishlist_item_bool = false
                cartActivity.addToWishlist_service_bool = false
                if (!NetworkUtil.getConnectivityStatusString(cartActivity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    // The flags above are all set before RefreshTokenApi is created and started.
                    cartActivity.RefreshTokenApi().execute()
                } else {
                    if (LanguagePreferences(cartActivity).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(
                            (cartActivity), R.string.str_connection_error, Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            (cartActivity), R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else if (response.code() == 401) {
                // A 401 logs the user out instead of refreshing the token.
                LogoutAsyncTask(cartActivity).execute()
            } else {
                // Any other error code, such as 404 or 500, shows the cannot-reach-server toast in
                // the current language.
                Log.i("TAG", "onrespon: ")
                if (LanguagePreferences(cartActivity.context).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        (cartActivity), R.string.cannot_reach_server, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        (cartActivity.context), R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // This runs after every branch of onResponse, including the success path that already
        // dismissed the dialog above.
        if (api.customDialog != null) {
            // For a false status and for the error branches, this is the only place the dialog is
            // dismissed.
            api.customDialog!!.dismiss()
            // On the error paths the adapter is not rebuilt, so this redraws whatever items
            // madapter held before this response.
            if (isAdapterInitialized() && (cartActivity.madapter != null) && (cartActivity.madapter.itemCount != 0)) {
                cartActivity.madapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * On any transport failure with no HTTP response, the empty state is shown. The toast
     * distinguishes no connectivity from an unreachable server.
     */
    override fun onFailure(call: Call<LoadCartList>, t: Throwable) {
        // onFailure applies the empty state first, then shows the toast, then dismisses the
        // dialog.
        cartActivity.carts_info_layout.setVisibility(View.GONE)
        cartActivity.empty_cart_layout.setVisibility(View.VISIBLE)
        cartActivity.nested_scroll_view.setVisibility(View.GONE)
        cartActivity.layout_bottom_bar.setVisibility(View.GONE)
        cartActivity.no_record_found_layout.setVisibility(View.VISIBLE)
        // The connectivity text is compared with the same phrase as in onResponse. A match reports
        // a connection error; anything else reports that the server cannot be reached.
        if (NetworkUtil.getConnectivityStatusString(cartActivity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(cartActivity.context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                Toast.makeText(
                    (cartActivity),
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    (cartActivity.context),
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            if (LanguagePreferences(cartActivity.context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                Toast.makeText(
                    (cartActivity),
                    R.string.cannot_reach_server,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    (cartActivity.context),
                    R.string.cannot_reach_server_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Logs the Throwable's toString, which gives its class name and message.
        Log.i("TAG", "onFailure: $t")

        if (api.customDialog != null) {
            // onFailure dismisses the dialog once, under the same null check as onResponse, and
            // uses the same guarded redraw.
            api.customDialog!!.dismiss()
            if (isAdapterInitialized() && (cartActivity.madapter != null) && (cartActivity.madapter.itemCount != 0)) {
                cartActivity.madapter.notifyDataSetChanged()
            }
        }
    }
}
