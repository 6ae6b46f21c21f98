/*
 * Takes the result of the cart-loading Retrofit request and writes it into CartFragment's views
 * and fields, into static state in CartFragment, Constants and MainActivity, and into stored
 * preferences through LanguagePreferences. When the HTTP code is 2xx and the body's status is
 * true, it picks one cart by cartFragment.cart_pos. In one guarded pass it then works out which
 * reward bands can be spent, fills the recommended, delivery-frequency and item lists, stores
 * order, store, address and price data, and updates the cart badge in the bottom navigation. A
 * false status, an HTTP error or a transport failure shows the empty-cart layout and a message
 * instead; a 403 starts a token refresh and a 401 a logout. The success, false-status, HTTP-error
 * and failure paths each end by dismissing loadCartApi's progress dialog.
 */
package com.cs.oregano.Fragments

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.cs.oregano.Adapters.ConfirmItemsListAdapter
import com.cs.oregano.Adapters.ConfirmRecommendedAdapter
import com.cs.oregano.Adapters.DeliveryFreqAdapter
import com.cs.oregano.Adapters.RewardsItemsAdapter
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds two references and no other state. cartFragment owns every view and field that gets
 * updated. loadCartApi is read only for its customDialog, which is dismissed once the response has
 * been handled.
 */
class LoadCartCallback(private val cartFragment: CartFragment,
                       private val loadCartApi: CartFragment.LoadCartApi
) : Callback<LoadCartList> {
    /**
     * Handles three outcomes. A 2xx code with status true fills the cart screen. A 2xx code with
     * status false shows the server's own message over the empty layout. Any other HTTP code shows
     * the empty layout and then reacts by code: 403 refreshes the token, 401 logs out, and
     * anything else shows a toast. With Retrofit's default Android executor this runs on the main
     * thread, and the direct view updates depend on that.
     */
    override fun onResponse(call: Call<LoadCartList>, response: Response<LoadCartList>) {
        // isSuccessful covers HTTP codes 200 to 299. A 2xx response can still report failure
        // through the body's status flag, which is tested next.
        if (response.isSuccessful) {
            val loadCartList = response.body()!!
            // status is the server's flag inside the body and is separate from the HTTP code. Only
            // true leads to the cart screen being filled.
            if (loadCartList.status) {
                // Everything from here to the wishlist visibility runs inside one try. Any
                // exception skips the remaining steps and prints its stack trace. Examples are a
                // cart_pos outside the carts list, or a null reached through one of the many !! on
                // loadCartList.data, carts, cart, stores or address. Control then still reaches
                // the dialog dismissal after the catch.
                try {
                    // The content, the bottom bar and the no-record state are set before any cart
                    // data is read. That way the screen is already in its filled state even if a
                    // later step throws.
                    cartFragment.empty_cart_layout.visibility = View.VISIBLE
                    cartFragment.nested_scroll_view.visibility = View.VISIBLE
                    cartFragment.layout_bottom_bar.visibility = View.VISIBLE
                    cartFragment.no_record_found_layout.visibility = View.GONE
                    // Every read below goes through data!!.carts!![cartFragment.cart_pos], so
                    // cart_pos chooses which cart this screen shows. The id comes from the first
                    // row of that cart's cart list. The same id is also stored later in
                    // cartFragment.orderid and passed to OrderID.
                    Constants.confirm_orderId =
                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].id
                    cartFragment.empty_cart_layout.visibility = View.VISIBLE
                    cartFragment.nested_scroll_view.visibility = View.VISIBLE
                    cartFragment.layout_bottom_bar.visibility = View.VISIBLE
                    cartFragment.no_record_found_layout.visibility = View.GONE
                    // Kept in its own try so that a null items list does not stop the update. If
                    // it fails, item_list keeps whatever it held before.
                    try {
                        cartFragment.item_list =
                            loadCartList.data!!.carts!![cartFragment.cart_pos].items!!
                    } catch (e: Exception) {
                    }
                    var rewardsBooleanValue: Boolean
                    // Reset to false for each item that is eligible and in a selected band. Each
                    // is set to true when any of that item's additionals has catalogChanged or
                    // isOutOfStock equal to 1.
                    var qtyChangedBooleanValue: Boolean
                    var outOfStockBooleanValue: Boolean
                    // Collects the distinct reward bands, as Int and in order of first appearance,
                    // that at least one qualifying item can use. Its size decides whether the
                    // redeem section is hidden. It is passed to the rewards adapter and, converted
                    // to strings, to the items adapter.
                    val listReward = ArrayList<Int>()
                    listReward.clear()
                    // The reward check runs only when the chosen cart has a non-null, non-empty
                    // rewardsArray. In every other case the redeem section is hidden and
                    // listReward stays empty, so the items adapter later receives no bands.
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].rewardsArray != null && loadCartList.data!!.carts!![cartFragment.cart_pos].rewardsArray!!.size != 0
                    ) {
                        Log.i(
                            "TAG",
                            "onResponse: " + loadCartList.data!!.carts!![cartFragment.cart_pos].rewardsArray!!.size
                        )
                        // Holds the bands listed in rewardsArray, turned into strings so that
                        // contains can compare them with each item's rewardBand.toString().
                        val selectedRewardBand = ArrayList<String>()
                        selectedRewardBand.clear()
                        // Records bands that have already been added. When several qualifying
                        // items share a band, that band enters listReward only once.
                        val repeatbeatreward = ArrayList<String>()
                        repeatbeatreward.clear()
                        listReward.clear()
                        // Get selected bands before checking eligibility of items
                        for (k in loadCartList.data!!.carts!![cartFragment.cart_pos].rewardsArray!!.indices) {
                            selectedRewardBand.add(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].rewardsArray!![k]
                                    .rewardBand.toString()
                            )
                        }
                        // Check eligibility of items against the selected bands
                        for (k in loadCartList.data!!.carts!![cartFragment.cart_pos].items!!.indices) {
                            // Example: the selected bands are "1" and "3". Item A (band 1, in
                            // stock, unchanged) adds 1. Item B (band 1) also qualifies, but band 1
                            // is already in repeatbeatreward, so nothing is added. Item C (band 3)
                            // has an additional with isOutOfStock 1, so its rewardEligibilty
                            // becomes false. Item D (band 2) is not in a selected band and is left
                            // as it is. listReward ends as [1].
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k]
                                    .rewardEligibilty
                            ) {
                                if (selectedRewardBand.contains(
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k]
                                            .rewardBand.toString()
                                    )
                                ) {
                                    // Only items that are reward-eligible and whose band is among
                                    // the selected ones reach this point. Items in other bands
                                    // keep their rewardEligibilty unchanged.
                                    qtyChangedBooleanValue = false
                                    outOfStockBooleanValue = false
                                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k].additionals != null
                                    ) {
                                        // A single changed or out-of-stock additional is enough to
                                        // mark the whole item. Later additionals can set the flags
                                        // but never clear them.
                                        for (l in loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k].additionals!!.indices) {
                                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k].additionals!![l].catalogChanged == 1
                                            ) {
                                                qtyChangedBooleanValue = true
                                            }
                                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k].additionals!![l].isOutOfStock == 1
                                            ) {
                                                outOfStockBooleanValue = true
                                            }
                                            rewardsBooleanValue =
                                                loadCartList.data!!.carts!![cartFragment.cart_pos]
                                                    .items!![k].additionals!![l].catalogUpdated
                                        }
                                    }
                                    // An item qualifies only when its own isOutOfStock is 0 and
                                    // its catalogChanged is false, and none of its additionals set
                                    // either flag.
                                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k].isOutOfStock == 0 && !outOfStockBooleanValue &&
                                        !loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k].catalogChanged && !qtyChangedBooleanValue
                                    ) {
                                        // Checking repeat beat time reward is applicable or not
                                        if (!repeatbeatreward.contains(
                                                loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k]
                                                    .rewardBand.toString()
                                            )
                                        ) {
                                            // Both lists get the band together, keeping them in
                                            // step. repeatbeatreward is the string copy used for
                                            // the duplicate test, and listReward is the Int list
                                            // handed to the adapters.
                                            repeatbeatreward.add(
                                                loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k]
                                                    .rewardBand.toString()
                                            )
                                            listReward.add(
                                                loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k]
                                                    .rewardBand
                                            )
                                        }
                                    } else {
                                        // Changes the response object itself. These same items are
                                        // later passed to ConfirmItemsListAdapter, so that adapter
                                        // sees rewardEligibilty already cleared for items whose
                                        // band was selected but which failed the stock or catalog
                                        // test.
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].items!![k].rewardEligibilty =
                                            false
                                    }
                                }
                            }
                        }
                        // Check if no eligble items available then user cannot spend points
                        if (listReward.size == 0) {
                            // Hidden when no item qualifies. This callback never sets
                            // redeem_rewards_layout back to VISIBLE.
                            CartFragment.redeem_rewards_layout.visibility = View.GONE
                        }
                        // The adapter is kept in CartFragment's companion fields, which are shared
                        // and not tied to this fragment instance. It receives the qualifying bands
                        // and the points already consumed on the chosen cart.
                        CartFragment.rewardAdapter = RewardsItemsAdapter(
                            cartFragment.requireActivity(),
                            listReward,
                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].consumedPoints,
                            true,
                            cartFragment.requireActivity()
                        )
                        CartFragment.reward_list.adapter = CartFragment.rewardAdapter
                    } else {
                        CartFragment.redeem_rewards_layout.visibility = View.GONE
                    }
                    // Created once and reused by the subscription checks in the delivery branch
                    // below. Elsewhere in this method a fresh LanguagePreferences is built for
                    // each call.
                    val languagePreferences = LanguagePreferences(cartFragment.requireActivity())
                    // IsSubscribe returns a nullable Boolean and is forced with !!. True shows the
                    // subscription section and false hides it.
                    if (languagePreferences.IsSubscribe()!!) {
                        cartFragment.subscription_layout.visibility = View.VISIBLE
                    } else {
                        cartFragment.subscription_layout.visibility = View.GONE
                    }
                    // The recommended list is shown only when the cart has cross items. Its
                    // adapter is tied to the first store's id, so stores must be non-empty
                    // whenever crossItems has entries.
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].crossItems != null && loadCartList.data!!.carts!![cartFragment.cart_pos].crossItems!!.size != 0
                    ) {
                        CartFragment.mtxt_recommended.visibility = View.VISIBLE
                        CartFragment.madapter1 = ConfirmRecommendedAdapter(
                            cartFragment.requireActivity(),
                            loadCartList.data!!.carts!![cartFragment.cart_pos].crossItems,
                            loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].id,
                            cartFragment.requireActivity(),
                            true,
                            cartFragment.listener
                        )

                        CartFragment.mrecommend_list!!.adapter = CartFragment.madapter1
                    } else {
                        CartFragment.mtxt_recommended.visibility = View.GONE
                    }
                    // store_id and address_list are only overwritten when the response carries
                    // them. Otherwise they keep the values they held from earlier loads.
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].stores != null) {
                        cartFragment.store_id =
                            loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].id
                    }
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].address != null) {
                        cartFragment.address_list =
                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!!
                    }
                    // A cart frequencyId of 0 resets frequency_id to -1. If the search below finds
                    // a matching frequency, frequency_id is overwritten with that frequency's id.
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].frequencyId == 0) {
                        cartFragment.frequency_id = -1
                    }
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].frequency != null) {
                        cartFragment.frequencyLists =
                            loadCartList.data!!.carts!![cartFragment.cart_pos].frequency!!
                        // Example: frequency ids [5, 7, 9] with a cart frequencyId of 7 give freq
                        // = 1, frequency_id = 7, and the name at index 1 in txt_frequency. With no
                        // match, freq stays -1, txt_frequency is not touched, and frequency_id
                        // keeps its earlier value.
                        if (cartFragment.frequencyLists!!.size != 0) {
                            var freq = -1
                            for (f in cartFragment.frequencyLists!!.indices) {
                                if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].frequencyId == cartFragment.frequencyLists!![f].id) {
                                    freq = f
                                    // This equals is case-sensitive, unlike the checks further
                                    // down that pass ignoreCase. Only exactly "En" selects the
                                    // English name, and any other value shows nameAr.
                                    if (LanguagePreferences(cartFragment.requireContext()).Language()
                                            .equals("En")
                                    ) {
                                        cartFragment.txt_frequency.text =
                                            "" + cartFragment.frequencyLists!![f].nameEn
                                    } else {
                                        cartFragment.txt_frequency.text =
                                            "" + cartFragment.frequencyLists!![f].nameAr
                                    }
                                    cartFragment.frequency_id = cartFragment.frequencyLists!![f].id
                                    // Stops at the first match, so if the same id appears twice,
                                    // only the earlier index is used.
                                    break
                                }
                            }
                            // Frequencies are laid out three per row. address_list is forced with
                            // !!, so it must already be set, either by the cart's address just
                            // above or by an earlier load.
                            val layoutManager1 = GridLayoutManager(cartFragment.requireContext(), 3)
                            cartFragment.frequency_list.layoutManager = layoutManager1
                            // freq is the index of the cart's current frequency in frequencyLists,
                            // or -1 when none matched. The adapter gets the list, the addresses,
                            // that index and freq_listener.
                            val madapter = DeliveryFreqAdapter(
                                cartFragment.requireContext(),
                                cartFragment.frequencyLists!!,
                                cartFragment.address_list!!,
                                freq,
                                true,
                                cartFragment.requireActivity(),
                                cartFragment.freq_listener
                            )
                            cartFragment.frequency_list.adapter = madapter
                        }
                    }
                    // The total is formatted with decimalFormat first and then passed through
                    // convertToLatinDigits before display.
                    CartFragment.total_price.text = "" + Constants.convertToLatinDigits(Constants.decimalFormat.format(loadCartList.data!!.carts!![cartFragment.cart_pos]
                                .cart!![0].netTotal).toString())
                    // Holds the same id as Constants.confirm_orderId, set at the start. The next
                    // call also stores it through OrderID.
                    cartFragment.orderid =
                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].id
                    LanguagePreferences(cartFragment.requireActivity())
                        .OrderID(loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].id)
                    // A delivery cart (orderType "4") shows the change-address control and stores
                    // menu details built from its first address. Every other order type hides the
                    // control and stores the store's own address instead.
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType.equals(
                            "4"
                        )
                    ) {
                        //Delivery
                        cartFragment.change_address.visibility = View.VISIBLE
                        // An address counts as set when the list is non-empty and its first
                        // entry's address is neither null nor "". This three-part test is repeated
                        // for the labels and coordinates further down.
                        if (loadCartList.data!!.carts!![cartFragment.cart_pos].address!!.size != 0 &&
                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address != null &&
                            !loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address.equals(
                                ""
                            )
                        ) {
                            // With sectionType 2, the two title arguments come from string
                            // resources, chosen by whether the user is subscribed. Other section
                            // types pass the first store's English and Arabic names.
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType == 2) {
                                if (languagePreferences.IsSubscribe()!!) {
                                    LanguagePreferences(cartFragment.requireActivity())
                                        .MenuDetailsData(
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                            cartFragment.resources.getString(R.string.make_a_new_subscription),
                                            cartFragment.resources.getString(R.string.make_a_new_subscription_ar),
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].latitude,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].longitude
                                        )
                                } else {
                                    LanguagePreferences(cartFragment.requireContext())
                                        .MenuDetailsData(
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                            cartFragment.resources.getString(R.string.beans_merchandise),
                                            cartFragment.resources.getString(R.string.beans_merchandise_ar),
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].latitude,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].longitude
                                        )

                                }
                            } else {
                                LanguagePreferences(cartFragment.requireContext())
                                    .MenuDetailsData(
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameEn,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameAr,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].latitude,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].longitude
                                    )
                            }
                            // With a set address, the confirm-address layout replaces the
                            // select-address layout and address_btn_boolean is cleared. The
                            // delivery branches further down give the same settings for the same
                            // address test.
                            cartFragment.address_btn_boolean = false
                            cartFragment.select_address_layout.visibility = View.GONE
                            cartFragment.confirm_address_layout.visibility = View.VISIBLE
                        } else {
                            // These values are stored only when the test below succeeds. Otherwise
                            // empty strings are stored as the address, latitude and longitude.
                            var menuAddress = ""
                            var menuLatitude = ""
                            var menuLongitude = ""
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].address!!.size != 0 &&
                                loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address != null &&
                                !loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address.equals(
                                    ""
                                )
                            ) {
                                menuAddress =
                                    loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address!!
                                menuLatitude =
                                    loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].latitude!!
                                menuLongitude =
                                    loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].longitude!!
                            }
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType == 2) {
                                if (languagePreferences.IsSubscribe()!!) {
                                    LanguagePreferences(cartFragment.requireActivity())
                                        .MenuDetailsData(
                                            menuAddress,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                            cartFragment.resources.getString(R.string.make_a_new_subscription),
                                            cartFragment.resources.getString(R.string.make_a_new_subscription_ar),
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType,
                                            menuLatitude,
                                            menuLongitude
                                        )
                                } else {
                                    LanguagePreferences(cartFragment.requireContext())
                                        .MenuDetailsData(
                                            menuAddress,
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                            cartFragment.resources.getString(R.string.beans_merchandise),
                                            cartFragment.resources.getString(R.string.beans_merchandise_ar),
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType,
                                            menuLatitude,
                                            menuLongitude
                                        )

                                }
                            } else {
                                LanguagePreferences(cartFragment.requireContext())
                                    .MenuDetailsData(
                                        menuAddress,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameEn,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameAr,
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].sectionType,
                                        menuLatitude,
                                        menuLongitude
                                    )
                            }
                            // address_default is cleared before the network check, so each time
                            // the flag is set, the address list is requested at most once. When
                            // the device reports no connection, a toast in the current language is
                            // shown instead and no request is made.
                            if (cartFragment.address_default) {
                                cartFragment.address_default = false
                                if (NetworkUtil.getConnectivityStatusString(cartFragment.requireContext())
                                        .equals("Not connected to Internet", ignoreCase = true)
                                ) {
                                    if (LanguagePreferences(cartFragment.requireContext()).Language()
                                            .equals("En", ignoreCase = true)
                                    ) {
                                        Toast.makeText(
                                            cartFragment.requireContext(),
                                            R.string.str_connection_error,
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()
                                    } else {
                                        Toast.makeText(
                                            cartFragment.requireContext(),
                                            R.string.str_connection_error_ar,
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()
                                    }
                                } else {
                                    val addressListApi = cartFragment.AddressListApi()
                                    addressListApi.execute()
                                }
                            }
                            // Without a set address, the select-address layout is shown and
                            // address_btn_boolean is set.
                            cartFragment.address_btn_boolean = true
                            cartFragment.select_address_layout.visibility = View.VISIBLE
                            cartFragment.confirm_address_layout.visibility = View.GONE
                        }
                    } else {
                        // Non-delivery carts store the store's address and name in the current
                        // language. The name is passed for both title arguments, with 0 as
                        // sectionType and empty coordinates. addressEn or addressAr and the name
                        // are forced with !!.
                        cartFragment.change_address.visibility = View.GONE
                        if (LanguagePreferences(cartFragment.requireContext()).Language()
                                .equals("En")
                        ) {
                            LanguagePreferences(cartFragment.requireContext()).MenuDetailsData(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressEn!!,
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameEn!!,
                                loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameEn!!,
                                0, "", ""
                            )
                        } else {
                            LanguagePreferences(cartFragment.requireContext()).MenuDetailsData(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressAr!!,
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].storeId,
                                loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameAr!!,
                                loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].nameAr!!,
                                0, "", ""
                            )
                        }
                    }
                    // Errors during the badge update are swallowed, so a missing navigation or
                    // menu item does not stop the price, order-type and item-list steps that
                    // follow.
                    try {
                        val menu = MainActivity.navigation!!.menu
                        // The cart tab index in the bottom navigation depends on the language
                        if (LanguagePreferences(cartFragment.requireContext()).Language()
                                .equals("Ar")
                        ) {
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].cartItemsQuantity == 0) {
                                // In Arabic the cart tab is item 2. A quantity of 0 gives it the
                                // order title and removes any badge. Otherwise it gets the cart
                                // title and a red badge showing the quantity.
                                val menuItem = menu.getItem(2)
                                menuItem.setIcon(R.drawable.b_order)
                                if (LanguagePreferences(cartFragment.context).Language()
                                        .equals("En")
                                ) {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.order)
                                } else {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.order_ar)
                                }
                                MainActivity.navigation!!.removeBadge(menuItem.itemId)
                            } else {
                                val menuItem = menu.getItem(2)
                                menuItem.setIcon(R.drawable.b_order)
                                if (LanguagePreferences(cartFragment.context).Language()
                                        .equals("En")
                                ) {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.cart)
                                } else {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.cart_ar)
                                }
                                // getOrCreateBadge returns the existing badge for the item if
                                // there is one, so repeated loads update the number instead of
                                // adding badges.
                                val badge = MainActivity.navigation!!.getOrCreateBadge(menuItem.itemId)
                                badge.setVisible(true)
                                badge.setNumber(
                                    loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].cartItemsQuantity
                                )
                                badge.setBackgroundColor(
                                    cartFragment.requireActivity().resources.getColor(R.color.red)
                                )
                            }
                        } else {
                            // For any language other than "Ar", the cart tab is item 1. The empty
                            // and non-empty handling is the same as in the Arabic branch.
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].cartItemsQuantity == 0) {
                                val menuItem = menu.getItem(1)
                                menuItem.setIcon(R.drawable.b_order)
                                if (LanguagePreferences(cartFragment.context).Language()
                                        .equals("En")
                                ) {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.order)
                                } else {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.order_ar)
                                }
                                MainActivity.navigation!!.removeBadge(menuItem.itemId)
                            } else {
                                val menuItem = menu.getItem(1)
                                menuItem.setIcon(R.drawable.b_order)
                                if (LanguagePreferences(cartFragment.context).Language()
                                        .equals("En")
                                ) {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.cart)
                                } else {
                                    menuItem.title =
                                        cartFragment.requireActivity().resources.getString(R.string.cart_ar)
                                }
                                val badge = MainActivity.navigation!!.getOrCreateBadge(menuItem.itemId)
                                badge.setVisible(true)
                                badge.setNumber(
                                    loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].cartItemsQuantity
                                )
                                badge.setBackgroundColor(
                                    cartFragment.requireActivity().resources.getColor(R.color.red)
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // The net total is passed through convertToLatinDigits and then parsed as a Float.
                    // A null result throws at the !!, and a non-numeric string throws at toFloat.
                    // Either one ends the update before the item list adapter is built.
                    LanguagePreferences(cartFragment.requireContext()).CartPriceDetailsData(
                        Constants.convertToLatinDigits(
                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].netTotal.toString()
                        )!!.toFloat()
                    )
                    // Besides the overall price stored just above, the count and price are stored
                    // again through either the subscription or the non-subscription setters. Which
                    // one is used depends on IsSubscribe at this moment.
                    if (LanguagePreferences(cartFragment.requireContext()).IsSubscribe()!!) {
                        LanguagePreferences(cartFragment.requireContext()).SubCartCountDetailsData(
                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].cartItemsQuantity
                        )
                        LanguagePreferences(cartFragment.requireContext()).SubCartPriceDetailsData(
                            Constants.convertToLatinDigits(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].netTotal.toString()
                            )!!.toFloat()
                        )
                    } else {
                        LanguagePreferences(cartFragment.requireContext()).NonSubCartCountDetailsData(
                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].cartItemsQuantity
                        )
                        LanguagePreferences(cartFragment.requireContext()).NonSubCartPriceDetailsData(
                            Constants.convertToLatinDigits(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].netTotal.toString()
                            )!!.toFloat()
                        )
                    }
                    // Sets txt_order_type, order_type_to and txt_address for each order type.
                    // Pickup ("3"), drive-thru ("2") and dine-in ("1") show the store's address
                    // and pass 0 as the second OrderTypeData argument. Any other orderType value
                    // leaves these views and OrderTypeData untouched.
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType.equals(
                            "3"
                        )
                    ) {

                        //Pick up
                        LanguagePreferences(cartFragment.requireContext())
                            .OrderTypeData(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType!!.toInt(),
                                0
                            )
                        // The store address and labels follow the same En or other split used
                        // throughout. orderType has already matched a digit string, so toInt
                        // cannot fail here.
                        if (LanguagePreferences(cartFragment.requireContext()).Language()
                                .equals("En")
                        ) {
                            cartFragment.txt_address.text =
                                "" + loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressEn
                            cartFragment.txt_order_type.text =
                                "" + cartFragment.resources.getString(R.string.pick_up)
                            cartFragment.order_type_to.text =
                                cartFragment.resources.getString(R.string.pick_up) + " " + cartFragment.resources.getString(
                                    R.string.from
                                )
                        } else {
                            cartFragment.txt_address.text =
                                "" + loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressAr
                            cartFragment.txt_order_type.text =
                                "" + cartFragment.resources.getString(R.string.pick_up_ar)
                            cartFragment.order_type_to.text =
                                "" + cartFragment.resources.getString(R.string.pickup_from_ar)
                        }
                    } else if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType.equals(
                            "2"
                        )
                    ) {
                        //Drive Thru
                        LanguagePreferences(cartFragment.requireContext())
                            .OrderTypeData(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType!!.toInt(),
                                0
                            )
                        if (LanguagePreferences(cartFragment.requireContext()).Language()
                                .equals("En")
                        ) {
                            cartFragment.txt_address.text =
                                "" + loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressEn
                            cartFragment.txt_order_type.text =
                                "" + cartFragment.resources.getString(R.string.drivethru)
                            cartFragment.order_type_to.text =
                                cartFragment.resources.getString(R.string.drivethru) + " " + cartFragment.resources.getString(
                                    R.string.from
                                )
                        } else {
                            cartFragment.txt_address.text =
                                "" + loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressAr
                            cartFragment.txt_order_type.text =
                                "" + cartFragment.resources.getString(R.string.drivethru_ar)
                            cartFragment.order_type_to.text =
                                cartFragment.resources.getString(R.string.drivethru_ar) + " " + cartFragment.resources.getString(
                                    R.string.add_from_ar
                                )
                        }
                    } else if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType.equals(
                            "1"
                        )
                    ) {
                        //Dine In
                        LanguagePreferences(cartFragment.requireContext())
                            .OrderTypeData(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType!!.toInt(),
                                0
                            )
                        if (LanguagePreferences(cartFragment.requireContext()).Language()
                                .equals("En")
                        ) {
                            cartFragment.txt_address.text =
                                "" + loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressEn
                            cartFragment.txt_order_type.text =
                                "" + cartFragment.resources.getString(R.string.dine_in)
                            cartFragment.order_type_to.text =
                                cartFragment.resources.getString(R.string.dine_in) + " " + cartFragment.resources.getString(
                                    R.string.at
                                )
                        } else {
                            cartFragment.txt_address.text =
                                "" + loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].addressAr
                            cartFragment.txt_order_type.text =
                                "" + cartFragment.resources.getString(R.string.dinein_ar)
                            cartFragment.order_type_to.text =
                                cartFragment.resources.getString(R.string.dinein_ar) + " " + cartFragment.resources.getString(
                                    R.string.at_ar
                                )
                        }
                    } else if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType.equals(
                            "4"
                        )
                    ) {
                        //Delivery
                        if (loadCartList.data!!.carts!![cartFragment.cart_pos].address!!.size != 0) {
                            // Only a first address that is non-null and not "" is shown in
                            // txt_address and passes its id to OrderTypeData. In the other three
                            // cases txt_address is cleared, the select-address layout is shown and
                            // 0 is passed.
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address != null) {
                                if (!loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address.equals(
                                        ""
                                    )
                                ) {
                                    cartFragment.address_btn_boolean = false
                                    cartFragment.select_address_layout.visibility = View.GONE
                                    cartFragment.confirm_address_layout.visibility = View.VISIBLE
                                    if (LanguagePreferences(cartFragment.requireContext()).Language()
                                            .equals("En")
                                    ) {
                                        cartFragment.txt_order_type.text =
                                            "" + cartFragment.resources.getString(R.string.delivery)
                                        cartFragment.order_type_to.text =
                                            cartFragment.resources.getString(R.string.delivering) + " " + cartFragment.resources.getString(
                                                R.string.to
                                            )
                                    } else {
                                        cartFragment.txt_order_type.text =
                                            "" + cartFragment.resources.getString(R.string.delivery_ar)
                                        cartFragment.order_type_to.text =
                                            cartFragment.resources.getString(R.string.delivering_ar) + " " + cartFragment.resources.getString(
                                                R.string.to_ar
                                            )
                                    }
                                    cartFragment.txt_address.text =
                                        "" + loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address
                                    LanguagePreferences(cartFragment.requireContext())
                                        .OrderTypeData(
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType!!.toInt(),
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].id
                                        )
                                } else {
                                    cartFragment.address_btn_boolean = true
                                    cartFragment.select_address_layout.visibility = View.VISIBLE
                                    cartFragment.confirm_address_layout.visibility = View.GONE
                                    if (LanguagePreferences(cartFragment.requireContext()).Language()
                                            .equals("En")
                                    ) {
                                        cartFragment.txt_order_type.text =
                                            "" + cartFragment.resources.getString(R.string.delivery)
                                        cartFragment.order_type_to.text =
                                            cartFragment.resources.getString(R.string.delivering) + " " + cartFragment.resources.getString(
                                                R.string.to
                                            )
                                    } else {
                                        cartFragment.txt_order_type.text =
                                            "" + cartFragment.resources.getString(R.string.delivery_ar)
                                        cartFragment.order_type_to.text =
                                            cartFragment.resources.getString(R.string.delivering_ar) + " " + cartFragment.resources.getString(
                                                R.string.to_ar
                                            )
                                    }
                                    cartFragment.txt_address.text = ""
                                    LanguagePreferences(cartFragment.requireContext())
                                        .OrderTypeData(
                                            loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType!!.toInt(),
                                            0
                                        )
                                }
                            } else {
                                cartFragment.address_btn_boolean = true
                                cartFragment.select_address_layout.visibility = View.VISIBLE
                                cartFragment.confirm_address_layout.visibility = View.GONE
                                if (LanguagePreferences(cartFragment.requireContext()).Language()
                                        .equals("En")
                                ) {
                                    cartFragment.txt_order_type.text =
                                        "" + cartFragment.resources.getString(R.string.delivery)
                                    cartFragment.order_type_to.text =
                                        cartFragment.resources.getString(R.string.delivering) + " " + cartFragment.resources.getString(
                                            R.string.to
                                        )
                                } else {
                                    cartFragment.txt_order_type.text =
                                        "" + cartFragment.resources.getString(R.string.delivery_ar)
                                    cartFragment.order_type_to.text =
                                        cartFragment.resources.getString(R.string.delivering_ar) + " " + cartFragment.resources.getString(
                                            R.string.to_ar
                                        )
                                }
                                cartFragment.txt_address.text = ""
                                LanguagePreferences(cartFragment.requireContext()).OrderTypeData(
                                    loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType!!.toInt(),
                                    0
                                )
                            }
                        } else {
                            cartFragment.address_btn_boolean = true
                            cartFragment.select_address_layout.visibility = View.VISIBLE
                            cartFragment.confirm_address_layout.visibility = View.GONE
                            if (LanguagePreferences(cartFragment.requireContext()).Language()
                                    .equals("En")
                            ) {
                                cartFragment.txt_order_type.text =
                                    "" + cartFragment.resources.getString(R.string.delivery)
                                cartFragment.order_type_to.text =
                                    cartFragment.resources.getString(R.string.delivering) + " " + cartFragment.resources.getString(
                                        R.string.to
                                    )
                            } else {
                                cartFragment.txt_order_type.text =
                                    "" + cartFragment.resources.getString(R.string.delivery_ar)
                                cartFragment.order_type_to.text =
                                    cartFragment.resources.getString(R.string.delivering_ar) + " " + cartFragment.resources.getString(
                                        R.string.to_ar
                                    )
                            }
                            cartFragment.txt_address.text = ""
                            LanguagePreferences(cartFragment.requireContext()).OrderTypeData(
                                loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType!!.toInt(),
                                0
                            )
                        }
                    }
                    // Store coordinates always come from the first store and are forced with !!. A
                    // missing latitude or longitude ends the update at this point, before the user
                    // coordinates and the item list are set.
                    Constants.store_lat =
                        loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].latitude!!
                    Constants.store_long =
                        loadCartList.data!!.carts!![cartFragment.cart_pos].stores!![0].longitude!!
                    // User coordinates: a delivery cart with a set first address uses that
                    // address's latitude and longitude. A delivery cart without one gets "0" for
                    // both. Other order types use the manual location when Constants.manualloc is
                    // true, and otherwise the fragment's GPS reading passed through
                    // convertGPSCoodinates.
                    if (loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].orderType.equals(
                            "4"
                        )
                    ) {

                        //Delivery
                        if (loadCartList.data!!.carts!![cartFragment.cart_pos].address!!.size != 0) {
                            if (loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address != null) {
                                if (!loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].address.equals(
                                        ""
                                    )
                                ) {
                                    Constants.user_lat =
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].latitude!!
                                    Constants.user_long =
                                        loadCartList.data!!.carts!![cartFragment.cart_pos].address!![0].longitude!!
                                    cartFragment.address_btn_boolean = false
                                    cartFragment.select_address_layout.visibility = View.GONE
                                    cartFragment.confirm_address_layout.visibility = View.VISIBLE
                                } else {
                                    Constants.user_lat = "0"
                                    Constants.user_long = "0"
                                    cartFragment.address_btn_boolean = true
                                    cartFragment.select_address_layout.visibility = View.VISIBLE
                                    cartFragment.confirm_address_layout.visibility = View.GONE
                                }
                            } else {
                                Constants.user_lat = "0"
                                Constants.user_long = "0"
                                cartFragment.address_btn_boolean = true
                                cartFragment.select_address_layout.visibility = View.VISIBLE
                                cartFragment.confirm_address_layout.visibility = View.GONE
                            }
                        } else {
                            Constants.user_lat = "0"
                            Constants.user_long = "0"
                            cartFragment.address_btn_boolean = true
                            cartFragment.select_address_layout.visibility = View.VISIBLE
                            cartFragment.confirm_address_layout.visibility = View.GONE
                        }
                    } else if (Constants.manualloc) {
                        Constants.user_lat = Constants.manual_lat
                        Constants.user_long = Constants.manual_long
                    } else {
                        // cartFragment.gps is forced with !!, so a non-delivery cart without a
                        // manual location needs a GPS object on the fragment.
                        Constants.user_lat =
                            Constants.convertGPSCoodinates(cartFragment.gps!!.latitude)
                        Constants.user_long =
                            Constants.convertGPSCoodinates(cartFragment.gps!!.longitude)
                    }
                    // Shows the same cartItemsQuantity used for the navigation badge and the
                    // stored counts.
                    CartFragment.mtxt_qty.text =
                        "" + loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].cartItemsQuantity

                    // Mrewardslist is a list of strings
                    val mrewardslist = ArrayList<String>()
                    mrewardslist.clear()
                    // copy elements from listReward to mrewardslist
                    for (j in listReward.indices) mrewardslist.add(listReward[j].toString())
                    // The items adapter gets the items, with rewardEligibilty already cleared by
                    // the reward check, the qualifying bands as strings, the consumed points, the
                    // cart id and cart_pos. It is built near the end of the try, so any earlier
                    // exception leaves the previous adapter in place.
                    cartFragment.madapter = ConfirmItemsListAdapter(
                        cartFragment.requireActivity(),
                        loadCartList.data!!.carts!![cartFragment.cart_pos].items!!, mrewardslist,
                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].consumedPoints,
                        loadCartList.data!!.carts!![cartFragment.cart_pos].cart!![0].id,
                        cartFragment.cart_pos, cartFragment.requireActivity(), true,
                        cartFragment.listener
                    )
                    cartFragment.confirm_list!!.adapter = cartFragment.madapter
                    // wishLists is fragment state that this callback does not set. Only whether it
                    // is non-null and non-empty decides if the wishlist title and list are
                    // visible.
                    if (cartFragment.wishLists != null && cartFragment.wishLists!!.size != 0) {
                        CartFragment.mtxt_wishlist.visibility = View.VISIBLE
                        CartFragment.wish_list.visibility = View.VISIBLE
                    } else {
                        CartFragment.mtxt_wishlist.visibility = View.GONE
                        CartFragment.wish_list.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // Only the stack trace is printed. Views and fields already updated before the
                    // exception keep their new values.
                    e.printStackTrace()
                }
                // Runs after the try above whether or not it finished, so the progress dialog is
                // dismissed even after a partial update. If dismissing throws, it is attempted
                // once more and a second failure is ignored.
                try {
                    if (loadCartApi.customDialog != null) {
                        loadCartApi.customDialog!!.dismiss()
                    }
                } catch (e: Exception) {
                    try {
                        if (loadCartApi.customDialog != null) {
                            loadCartApi.customDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                    }
                }
            } else {
                // Status false: the server answered but reported no cart. The empty and no-record
                // layouts replace the content and the bottom bar, and the server's messageEn or
                // messageAr is shown in a one-button dialog.
                cartFragment.empty_cart_layout.visibility = View.VISIBLE
                cartFragment.nested_scroll_view.visibility = View.GONE
                cartFragment.layout_bottom_bar.visibility = View.GONE
                cartFragment.no_record_found_layout.visibility = View.VISIBLE
                try {
                    if (LanguagePreferences(cartFragment.requireContext()).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Constants.showOneButtonAlertDialog(
                            loadCartList.messageEn,
                            cartFragment.requireContext().resources.getString(R.string.app_name),
                            cartFragment.requireContext().resources.getString(R.string.ok),
                            cartFragment.requireActivity()
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            loadCartList.messageAr, cartFragment.requireContext().resources.getString(R.string.app_name_ar),
                            cartFragment.requireContext().resources.getString(R.string.ok_ar),
                            cartFragment.requireActivity()
                        )
                    }
                } catch (e: Exception) {
                } finally {
                    // In finally, so the dialog is dismissed even when building the alert throws.
                    try {
                        if (loadCartApi.customDialog != null) {
                            loadCartApi.customDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } else {
            // Any non-2xx code shows the empty layout and dismisses the dialog before the code is
            // examined.
            cartFragment.empty_cart_layout.visibility = View.VISIBLE
            cartFragment.nested_scroll_view.visibility = View.GONE
            cartFragment.layout_bottom_bar.visibility = View.GONE
            cartFragment.no_record_found_layout.visibility = View.VISIBLE
            try {
                if (loadCartApi.customDialog != null) {
                    loadCartApi.customDialog!!.dismiss()
                }
            } catch (e: Exception) {
            }
            // 403: all the request flags are cleared except load_cart_bool, which is set. After
            // that, a token refresh is started if the device reports a connection; if not, a
            // connection-error toast is shown.
            if (response.code() == 403) {
                cartFragment.carts_bool = false
                cartFragment.add_to_cart_bool = false
                cartFragment.empty_cart_bool = false
                cartFragment.load_cart_bool = true
                cartFragment.address_list_bool = false
                cartFragment.address_id_bool = false
                cartFragment.reward_points_bool = false
                cartFragment.app_version_bool = false
                cartFragment.wishlist_service_bool = false
                cartFragment.remove_wishlist_item_bool = false
                cartFragment.addToWishlist_service_bool = false
                // The connection check compares NetworkUtil's status text, ignoring case. Only
                // that exact phrase counts as offline.
                if (NetworkUtil.getConnectivityStatusString(cartFragment.requireActivity())
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    if (LanguagePreferences(cartFragment.requireActivity()).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(
                            cartFragment.requireActivity(),
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            cartFragment.requireActivity(),
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    val refreshTokenApi = cartFragment.RefreshTokenApi()
                    refreshTokenApi.execute()
                }
            } else if (response.code() == 401) {
                // 401 starts LogoutAsyncTask on the fragment's activity, with no toast or retry.
                val logoutAsyncTask = LogoutAsyncTask(cartFragment.requireActivity())
                logoutAsyncTask.execute()
            } else {
                // Any other error code shows a cannot-reach-server toast in the current language.
                Log.i("TAG", "onrespon: ")
                try {
                    if (LanguagePreferences(cartFragment.requireContext()).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(
                            cartFragment.requireContext(),
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            cartFragment.requireContext(),
                            R.string.cannot_reach_server_ar,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } catch (e: Exception) {
                    // Reached only if showing the toast throws. Dismissal was already attempted
                    // before the code was examined, so this is a second attempt.
                    try {
                        if (loadCartApi.customDialog != null) {
                            loadCartApi.customDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Called when no HTTP response arrived or the body could not be converted to LoadCartList. The
     * empty layout is shown, and the toast uses NetworkUtil's status text to tell an offline
     * device apart from other failures.
     */
    override fun onFailure(call: Call<LoadCartList>, t: Throwable) {
        cartFragment.empty_cart_layout.visibility = View.VISIBLE
        cartFragment.nested_scroll_view.visibility = View.GONE
        cartFragment.layout_bottom_bar.visibility = View.GONE
        cartFragment.no_record_found_layout.visibility = View.VISIBLE
        try {
            if (NetworkUtil.getConnectivityStatusString(cartFragment.requireContext())
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                if (LanguagePreferences(cartFragment.requireContext()).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        cartFragment.requireContext(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        cartFragment.requireContext(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else {
                if (LanguagePreferences(cartFragment.requireContext()).Language()
                        .equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        cartFragment.requireContext(),
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        cartFragment.requireContext(),
                        R.string.cannot_reach_server_ar,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } catch (e: Exception) {
        }
        // Logs the throwable itself, so the cause of the failure stays visible even though the
        // user only sees a generic toast.
        Log.i("TAG", "onFailure: $t")
        // Dismissed last, after the toast and the log, with any exception from dismiss ignored.
        try {
            if (loadCartApi.customDialog != null) {
                loadCartApi.customDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
