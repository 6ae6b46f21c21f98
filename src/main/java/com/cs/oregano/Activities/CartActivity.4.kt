package com.cs.oregano.Activities

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.NetworkUtil
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Cart screen that loads the cart matching the stored subscription mode, applies a chosen delivery
 * frequency and builds add-to-cart request bodies for menu items and wishlist entries.
 */
class CartActivity : AppCompatActivity(), AddToCartPos, FrequencyListener {

    lateinit var context: Context

    private var frequencyLists = ArrayList<LoadCartList.Frequency>()
    private var store_id = 0
    private var orderid = 0
    private var Qty = 0
    private var menu_itemid = 0
    private var size_id = 0
    private var categoryid = 0
    private var main_categoryid = 0
    private var sub_categoryid = 0
    var str_ed_note: String = ""
    var str_CrossItems_promoCode: String = ""
    var str_CrossItems_promoid: Int = 0
    var frequency_name = ""
    var frequency_id = -1
    var frequency_bool = false
    var remove_reward: Boolean = false
    var changeAddress: Boolean = false
    private var wishLists: ArrayList<WishList.DataEntity> = ArrayList()
    var wishlist_pos = -1

    /**
     * Request body for the carts-info call. It carries only RequestBy = 2, the same value every
     * request body here sends.
     */
    private fun prepareCartsInfoJson(): String {
        val itemJson = JSONObject()
        try {
            itemJson.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddressListJson: $itemJson")
        return itemJson.toString()
    }

    fun cartInfoData(cartsInfolist: CartsInfoList) {

        // With several carts, the first cart whose isSubscription equals the stored subscription
        // mode is loaded. If none match, the method changes nothing on screen.
        if (cartsInfolist.data!!.size > 1) {
            for (i in cartsInfolist.data!!.indices) {
                // Both sides may be nullable Booleans. A null on either side matches only another
                // null.
                if (cartsInfolist.data!![i]!!.isSubscription == LanguagePreferences(this).IsSubscribe()) {
                    LanguagePreferences(this).SubscribeData(cartsInfolist.data!![i]!!.isSubscription!!)
                    LanguagePreferences(this).OrderID(cartsInfolist.data!![i]!!.id!!.toInt())
                    // cart_id lives in the companion object, so the chosen id is shared by every
                    // CartActivity instance and is later read by initView1.
                    cart_id = cartsInfolist.data!![i]!!.id!!.toInt()

                    orderid = cart_id
                    // All content panes are hidden before the cart loads. no_record_found_layout
                    // also stays hidden, so no empty-cart text appears while loading.
                    empty_cart_layout.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.GONE
                    layout_bottom_bar.visibility = View.GONE
                    carts_info_layout.visibility = View.GONE
                    no_record_found_layout.visibility = View.GONE
                    // Rewards are flagged for removal on every reload except one triggered by an
                    // address change.
                    remove_reward = if (changeAddress) {
                        false
                    } else {
                        true
                    }
                    // Only this exact status string counts as offline. Any other string from
                    // NetworkUtil lets the request go ahead.
                    if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                        LoadCartApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Only the first cart matching the current subscription mode is loaded
                    return
                }
            }
        } else if (cartsInfolist.data!!.size == 1) {
            // A single cart is loaded only when its isSubscription matches the stored mode. On a
            // mismatch, an empty-cart message is shown instead, with wording that depends on the
            // stored mode.
            if (cartsInfolist.data!![0]!!.isSubscription!!) {
                if (LanguagePreferences(this).IsSubscribe()!!) {

                    empty_cart_layout.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.GONE
                    layout_bottom_bar.visibility = View.GONE
                    carts_info_layout.visibility = View.GONE
                    no_record_found_layout.visibility = View.GONE
                    LanguagePreferences(this).SubscribeData(cartsInfolist.data!![0]!!.isSubscription!!)
                    LanguagePreferences(this).OrderID(cartsInfolist.data!![0]!!.id!!.toInt())

                    orderid = cartsInfolist.data!![0]!!.id!!.toInt()
                    remove_reward = if (changeAddress) {
                        false
                    } else {
                        true
                    }
                    if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                        LoadCartApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }

                } else {
                    // Here only an exact, case-sensitive "En" selects the English string.
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        txt_no_record_found.setText("" + resources.getString(R.string.your_card_is_empty));
                    } else {
                        txt_no_record_found.setText("" + resources.getString(R.string.your_card_is_empty_ar));
                    }

                    empty_cart_layout.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.GONE
                    layout_bottom_bar.visibility = View.GONE
                    carts_info_layout.visibility = View.GONE
                    no_record_found_layout.visibility = View.VISIBLE
                }


            } else {
                // A non-subscription cart while subscription mode is stored: the "_sub" empty-cart
                // text is shown and nothing is loaded.
                if (LanguagePreferences(this).IsSubscribe()!!) {

                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        txt_no_record_found.setText("" + resources.getString(R.string.your_card_is_empty_sub));
                    } else {
                        txt_no_record_found.setText("" + resources.getString(R.string.your_card_is_empty_sub_ar));
                    }

                    empty_cart_layout.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.GONE
                    layout_bottom_bar.visibility = View.GONE
                    carts_info_layout.visibility = View.GONE
                    no_record_found_layout.visibility = View.VISIBLE


                } else {

                    empty_cart_layout.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.GONE
                    layout_bottom_bar.visibility = View.GONE
                    carts_info_layout.visibility = View.GONE
                    no_record_found_layout.visibility = View.GONE

                    LanguagePreferences(this).SubscribeData(cartsInfolist.data!![0]!!.isSubscription!!)
                    LanguagePreferences(this).OrderID(cartsInfolist.data!![0]!!.id!!.toInt())

                    orderid = cartsInfolist.data!![0]!!.id!!.toInt()
                    remove_reward = if (changeAddress) {
                        false
                    } else {
                        true
                    }
                    if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                        LoadCartApi().execute()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        } else {
            // An empty data list shows the no-record pane. A null data list throws at the first
            // size check instead.
            empty_cart_layout.visibility = View.VISIBLE
            nested_scroll_view.visibility = View.GONE
            layout_bottom_bar.visibility = View.GONE
            carts_info_layout.visibility = View.GONE
            no_record_found_layout.visibility = View.VISIBLE
        }

    }

    fun initRewardView() {
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            RewardPointsApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reloads the cart last stored in cart_id, which stays 0 until cartInfoData has picked a cart.
     */
    fun initView1() {

        orderid = cart_id

        empty_cart_layout.visibility = View.VISIBLE
        nested_scroll_view.visibility = View.GONE
        layout_bottom_bar.visibility = View.GONE
        carts_info_layout.visibility = View.GONE
        no_record_found_layout.visibility = View.GONE
        remove_reward = if (changeAddress) {
            false
        } else {
            true
        }
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            LoadCartApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * pos comes from the companion object and must be a valid index into frequencyLists. An empty
     * list or a null name for the current language throws here.
     */
    fun initView() {
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
            frequency_name = frequencyLists[pos].nameEn!!
        } else {
            frequency_name = frequencyLists[pos].nameAr!!
        }
        frequency_id = frequencyLists[pos].id
        txt_frequency.setText("" + frequency_name)
        // The frequency is recorded before EmptyCartApi runs, so frequency_bool is already true
        // even when the device is offline and no request is sent.
        frequency_bool = true

        FrequancyService()

    }

    fun FrequancyService() {
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            EmptyCartApi().execute()
        } else {
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Builds the add-to-cart body from the fields of this activity. Additionals is always an empty
     * array and GrinderItemId is always 0.
     */
    private fun prepareAddToCartJson(): String {
        val itemJson = JSONObject()
        try {

            val additionalsJson = JSONArray()

            itemJson.put("RequestBy", 2)
            itemJson.put("StoreId", store_id)
            itemJson.put("OrderType", LanguagePreferences(this).OrderType())
            itemJson.put("MainCategoryId", main_categoryid)
            itemJson.put("CategoryId", categoryid)
            itemJson.put("SubCategoryId", sub_categoryid)
            itemJson.put("MenuItemId", menu_itemid)
            itemJson.put("GrinderItemId", 0)
            itemJson.put("OrderStatusId", 1)
            // The section type is read from preferences, not from the item, so the item must
            // belong to the stored menu section.
            itemJson.put("SectionType", LanguagePreferences(context).MenuSectionType())
            itemJson.put("SizeId", size_id)
            itemJson.put("Quantity", Qty)
            itemJson.put("Comment", str_ed_note)
            itemJson.put("PromoId", str_CrossItems_promoid)
            Log.d("TAG", "AddtocartPromoId: " + str_CrossItems_promoid)
            itemJson.put("PromoCode", str_CrossItems_promoCode)
            itemJson.put("IsSubscription", LanguagePreferences(this).IsSubscribe())
            // Only order type 4 sends the stored address. Every other type sends AddressId 0.
            when (LanguagePreferences(this).OrderType()) {
                4 -> {
                    itemJson.put("AddressId", LanguagePreferences(this).AddressId())
                }
                else -> {
                    itemJson.put("AddressId", 0)
                }
            }

            itemJson.put("Additionals", additionalsJson)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareAddToCartJson: $itemJson")
        return itemJson.toString()
    }

    ////wishlist addTocart

    private fun prepareWishlistAddToCartJson(): String {
        val itemJson = JSONObject()
        try {

            val additionalsJson = JSONArray()

            itemJson.put("RequestBy", 2)
            // wishlist_pos starts at -1 and must be set to a valid index before this runs, or
            // every lookup throws.
            itemJson.put("StoreId", wishLists!![wishlist_pos].storeId)
            itemJson.put("OrderType", 0)
            itemJson.put("MainCategoryId", wishLists!![wishlist_pos].mainCategoryId)
            itemJson.put("CategoryId", wishLists!![wishlist_pos].categoryId)
            itemJson.put("SubCategoryId", wishLists!![wishlist_pos].subCategoryId)
            itemJson.put("MenuItemId", wishLists!![wishlist_pos].itemId)
            itemJson.put("GrinderItemId", wishLists!![wishlist_pos].grinderItemId)
            itemJson.put("OrderStatusId", 1)
            itemJson.put("SectionType", LanguagePreferences(context).MenuSectionType())
            itemJson.put("SizeId", wishLists!![wishlist_pos].sizeId)
            itemJson.put("Quantity", 1)

            itemJson.put("PromoId", wishLists!![wishlist_pos].promoId)
            itemJson.put("PromoCode", wishLists!![wishlist_pos].promoCode)
            itemJson.put("Comment", wishLists!![wishlist_pos].comments)
            itemJson.put("IsSubscription", false)
            itemJson.put("IsCartitem", true)
            // AddressId is chosen from the stored order type, not from the 0 sent as OrderType.
            when (LanguagePreferences(this).OrderType()) {
                4 -> {
                    itemJson.put("AddressId", LanguagePreferences(this).AddressId())
                }
                else -> {
                    itemJson.put("AddressId", 0)
                }
            }

            // A null wishlistAdditionals throws a NullPointerException, which the JSONException
            // handler does not catch.
            for (i in wishLists!![wishlist_pos].wishlistAdditionals!!.indices) {
                val orderItemsJson1 = JSONObject()
                orderItemsJson1.put("AdditionalGroupId", wishLists!![wishlist_pos].wishlistAdditionals!![i].groupId)
                orderItemsJson1.put("MenuAdditionalId", wishLists!![wishlist_pos].wishlistAdditionals!![i].additionalId)
                orderItemsJson1.put("Quantity", wishLists!![wishlist_pos].wishlistAdditionals!![i].qty)

                additionalsJson.put(orderItemsJson1)
            }
            itemJson.put("Additionals", additionalsJson)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareWishlistAddToCartJson: $itemJson")
        return itemJson.toString()
    }


    companion object {
        /**
         * Companion fields are static. pos and cart_id keep their values across activity
         * recreation and are shared by all instances.
         */
        private var pos: Int = 0
        private var cart_id = 0
    }
}
