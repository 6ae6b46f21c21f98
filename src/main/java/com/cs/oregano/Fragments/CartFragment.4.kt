package com.cs.oregano.Fragments

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.NetworkUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Cart screen: holds the cart's state fields, the view setup for the empty and loaded states,
// and the builders that turn cart, wishlist, address and order data into JSON request strings.
class CartFragment : Fragment(), AddToCartPos, FrequencyListener {
    private var sub_categoryid = 0
    private var main_categoryid = 0
    private var remove_reward = false
    private var categoryid = 0
    private var menu_itemid = 0
    private var size_id = 0
    private var Qty = 0
    private var str_ed_note: String? = ""
    private var addressid = 0
    private var str_CrossItems_promoid = 0
    private var str_CrossItems_promoCode: String? = ""
    private var store_id = 0
    private var orderid = 0
    /**
     * -1 means no frequency is chosen; paired with frequency_bool.
     */
    private var frequency_id = -1
    private var frequency_bool = false
    /**
     * Indexed by wishlist_pos; must hold the selected entry before prepareWishlistAddToCartJson
     * runs.
     */
    private var wishLists: ArrayList<WishList.DataEntity?> = ArrayList()
    /**
     * -1 means no wishlist entry is selected.
     */
    private var wishlist_pos = -1
    private var wishlistItem_list: ArrayList<LoadCartList.ItemsEntity?> = ArrayList()
    /**
     * -1 means no cart item is selected for the wishlist.
     */
    private var addItemToWishlist_pos = -1
    private fun prepareRefreshTokenJson(): String {
        val refreshtokenjson = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $refreshtokenjson")
        return refreshtokenjson.toString()
    }

    private fun prepareCartsInfoJson(): String {
            val addresslistjosn = JSONObject()
            // On a JSONException the stack trace is printed and whatever keys were already put are
            // still returned.
            try {
                addresslistjosn.put("RequestBy", 2)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.i("TAG", "prepareAddressListJson: " + addresslistjosn)
            return addresslistjosn.toString()
    }

    fun initView1() {
        // cart_id lives in the companion object, so every CartFragment instance reads the same
        // value.
        orderid = cart_id

        // The empty-cart layout is shown and every other section hidden before loading, so a
        // failed or offline load leaves the empty state visible.
        empty_cart_layout.visibility = View.VISIBLE
        nested_scroll_view.visibility = View.GONE
        layout_bottom_bar.visibility = View.GONE
        carts_info_layout.visibility = View.GONE
        no_record_found_layout.visibility = View.GONE

        // Offline is detected by matching the status text case-insensitively; in that case no load
        // is started, only a toast.
        if (NetworkUtil.getConnectivityStatusString(requireActivity())
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            // "En" picks the English message; every other language value falls back to the _ar
            // string resource.
            if (LanguagePreferences(requireContext()).Language()
                    .equals("En", ignoreCase = true)
            ) Toast.makeText(
                requireActivity(),
                R.string.str_connection_error,
                Toast.LENGTH_SHORT
            )
                .show() else  Toast.makeText(
                requireActivity(),
                R.string.str_connection_error_ar,
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            // Runs only when connected; the views set above stay in the empty state until this
            // task changes them.
            LoadCartApi().execute()
        }
    }



    private fun prepareWishlistAddToCartJson(): String {
        var quantity: Int
        val json = JSONObject()

        try {
            val jarray = JSONArray()
            json.put("RequestBy", 2)
            // wishlist_pos must be a valid index into wishLists before this runs; its default of
            // -1 throws here.
            json.put("StoreId", wishLists[wishlist_pos]!!.storeId)
            json.put("OrderType", 0)
            json.put("MainCategoryId", wishLists[wishlist_pos]!!.mainCategoryId)
            json.put("CategoryId", wishLists[wishlist_pos]!!.categoryId)
            json.put("SubCategoryId", wishLists[wishlist_pos]!!.subCategoryId)
            json.put("MenuItemId", wishLists[wishlist_pos]!!.itemId)
            json.put("GrinderItemId", wishLists[wishlist_pos]!!.grinderItemId)
            json.put("OrderStatusId", 1)
            json.put("SectionType", LanguagePreferences(requireContext()).MenuSectionType())
            json.put("SizeId", wishLists[wishlist_pos]!!.sizeId)
            json.put("Quantity", 1)
            json.put("Comment", wishLists[wishlist_pos]!!.comments)
            json.put("PromoId", wishLists[wishlist_pos]!!.promoId)
            json.put("PromoCode", wishLists[wishlist_pos]!!.promoCode)
            json.put("IsSubscription", false)
            json.put("IsCartitem", true)
            val ordertypeid = LanguagePreferences(requireContext()).OrderType()
            // Only order type 4 carries the stored address; a missing order type or any other
            // value sends AddressId 0.
            if (ordertypeid == null || ordertypeid != 4) {
                json.put("AddressId", 0)
            } else {
                json.put("AddressId", LanguagePreferences(requireContext()).AddressId())
            }


            // *** Additionals *** //
            run {
                var i = 0
                // Both !! assertions throw if the selected wishlist entry or its additionals list
                // is null; the JSONException catch below does not catch those or a bad index.
                val additionalsEntities = wishLists[wishlist_pos]!!.wishlistAdditionals!!
                val len1 = additionalsEntities.size
                while (i < len1) {
                    quantity = 1
                    val itemJson = JSONObject()
                    itemJson.put("AdditionalGroupId", additionalsEntities[i].groupId)
                    itemJson.put("MenuAdditionalId", additionalsEntities[i].additionalId)
                    itemJson.put("Quantity", additionalsEntities[i].qty)
                    jarray.put(itemJson)
                    // With quantity reset to 1, this makes i = i + 1, so each additional is sent
                    // once, in list order: 0, 1, 2 for three entries. An empty list leaves
                    // "Additionals" as [].
                    quantity += i
                    i = quantity
                }
            }
            json.put("Additionals", jarray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareWishlistAddToCartJson: $json")
        return json.toString()
    }

    private fun prepareAdditemToWishlistJson(): String {
        var quantity: Int
        val json = JSONObject()

        try {
            val jarray = JSONArray()
            json.put("RequestBy", 2)
            json.put("StoreId", store_id)
            json.put("OrderType", LanguagePreferences(requireContext()).OrderType())
            // addItemToWishlist_pos must point into wishlistItem_list; the default -1 throws
            // IndexOutOfBoundsException.
            json.put("MainCategoryId", wishlistItem_list[addItemToWishlist_pos]!!.mainCategoryId)
            json.put("CategoryId", wishlistItem_list[addItemToWishlist_pos]!!.categoryId)
            json.put("SubCategoryId", wishlistItem_list[addItemToWishlist_pos]!!.subCategoryId)
            json.put("MenuItemId", wishlistItem_list[addItemToWishlist_pos]!!.itemId)
            json.put("GrinderItemId", "")
            json.put("OrderStatusId", 1)
            json.put("SectionType", LanguagePreferences(requireContext()).MenuSectionType())
            json.put("SizeId", wishlistItem_list[addItemToWishlist_pos]!!.sizeId)
            json.put("Quantity", 1)
            json.put("Comment", wishlistItem_list[addItemToWishlist_pos]!!.comments)
            json.put("IsSubscription", false)
            json.put("IsCartitem", true)
            val ordertypeid = LanguagePreferences(requireContext()).OrderType()
            // Address rule matches the other add-to-cart builders: the stored address only for
            // order type 4, else 0.
            if (ordertypeid == null || ordertypeid != 4) {
                json.put("AddressId", 0)
            } else {
                json.put("AddressId", LanguagePreferences(requireContext()).AddressId())
            }


            // *** Additionals *** //
            run {
                var i = 0
                val additionalsEntities = wishlistItem_list[addItemToWishlist_pos]!!.additionals!!
                val len1 = additionalsEntities.size
                while (i < len1) {
                    quantity = 1
                    val itemJson = JSONObject()
                    itemJson.put("AdditionalGroupId", additionalsEntities[i].groupId)
                    itemJson.put("MenuAdditionalId", additionalsEntities[i].additionalId)
                    itemJson.put("Quantity", additionalsEntities[i].quantity)
                    jarray.put(itemJson)
                    // Same stepping as the wishlist builder: i advances by exactly one per pass,
                    // so no additional is skipped or repeated.
                    quantity += i
                    i = quantity
                }
            }
            json.put("Additionals", jarray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareAdditemToWishlistJson: $json")
        return json.toString()
    }

    private fun prepareAddToCartJson(): String {
            val json = JSONObject()

            try {
                val jarray = JSONArray()
                json.put("RequestBy", 2)
                json.put("StoreId", store_id)
                json.put("OrderType", LanguagePreferences(requireContext()).OrderType())
                json.put("MainCategoryId", main_categoryid)
                json.put("CategoryId", categoryid)
                json.put("SubCategoryId", sub_categoryid)
                json.put("MenuItemId", menu_itemid)
                json.put("GrinderItemId", 0)
                json.put("OrderStatusId", 1)
                json.put("SectionType", LanguagePreferences(requireContext()).MenuSectionType())
                json.put("SizeId", size_id)
                json.put("Quantity", Qty)
                json.put("Comment", str_ed_note)
                json.put("PromoId", str_CrossItems_promoid)
                json.put("PromoCode", str_CrossItems_promoCode)
                Log.d("TAG", "AddtocartPromoId: $str_CrossItems_promoid")
                json.put("IsSubscription", LanguagePreferences(requireContext()).IsSubscribe())
                val ordertypeid = LanguagePreferences(requireContext()).OrderType()
                // Same address rule: only order type 4 sends the saved AddressId, anything else or
                // null sends 0.
                if (ordertypeid == null || ordertypeid != 4) {
                    json.put("AddressId", 0)
                } else {
                    json.put("AddressId", LanguagePreferences(requireContext()).AddressId())
                }

                // No additionals are collected in this builder, so the request always carries an
                // empty array.
                json.put("Additionals", jarray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.i("TAG", "prepareAddToCartJson: $json")
            return json.toString()
    }


    private fun prepareEmptyCartJson(): String {
        val emptycartjson = JSONObject()
        try {
            emptycartjson.put("OrderId", LanguagePreferences(requireActivity()).OrderId())
            // FrequencyId is sent only when frequency_bool is set, so its default of -1 never
            // reaches the request on its own.
            if (frequency_bool) {
                emptycartjson.put("FrequencyId", frequency_id)
            }
            emptycartjson.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "preparelogoutJson: $emptycartjson")
        return emptycartjson.toString()
    }

    private fun prepareLoadcartJson(): String {
            val loadcartjson = JSONObject()
            try {
                loadcartjson.put("OrderId", LanguagePreferences(requireActivity()).OrderId())
                loadcartjson.put("storeId", 0)
                loadcartjson.put("OrderTypeId", 0)
                loadcartjson.put("sectiontype", 0)
                loadcartjson.put("IsSubscription", LanguagePreferences(requireContext()).IsSubscribe())
                // Carries remove_reward as IsRemove, so the loaded cart reflects whether the
                // reward is currently removed.
                loadcartjson.put("IsRemove", remove_reward)
                loadcartjson.put("RequestBy", 2)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.i("TAG", "prepareLoadcartJson: $loadcartjson")
            return loadcartjson.toString()
    }

    private fun prepareAddresslistJson(): String {
            val addresslistjosn = JSONObject()
            try {
                addresslistjosn.put("SectionType", 0)
                addresslistjosn.put("StoreId", 0)
                addresslistjosn.put("RequestBy", 2)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.i("TAG", "prepareAddressListJson: $addresslistjosn")
            return addresslistjosn.toString()
    }

    private fun prepareAddressIDJson(): String {
        val addressidjosn = JSONObject()
        try {
            addressidjosn.put("AddressId", addressid)
            addressidjosn.put("OrderId", LanguagePreferences(requireActivity()).OrderId())
            addressidjosn.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareAddressListJson: $addressidjosn")
        return addressidjosn.toString()
    }

    companion object {
        /**
         * Shared by every instance and defaults to 0 until assigned.
         */
        private var cart_id = 0
    }
}
