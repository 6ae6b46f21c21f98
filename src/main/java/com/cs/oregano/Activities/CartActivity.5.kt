package com.cs.oregano.Activities

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.NetworkUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Cart screen that builds JSON request bodies from preferences and its own state. It picks which
 * request to run from the boolean flags below.
 */
class CartActivity : AppCompatActivity(), AddToCartPos, FrequencyListener {

    lateinit var context: Context

    private var carts_bool = false

    private var addToWishlist_service_bool = false

    private var wishlist_service_bool = false

    private var remove_wishlist_item_bool = false

    private var add_to_cart_bool = false

    private var load_cart_bool = false

    private var address_list_bool = false

    private var address_id_bool = false

    private var reward_points_bool = false

    private var empty_cart_bool = false

    private var addItemToWishlist_bool = false

    private var wishlist_bool = false

    private var frequency_bool = false

    private var remove_reward = false

    private var store_id = 0

    /**
     * Stays -1 until a frequency is chosen, and is sent only while frequency_bool is true.
     */
    private var frequency_id = -1

    private var wishLists = ArrayList<WishList.DataEntity>()

    /**
     * -1 means no wish-list entry has been chosen. It must be set before the remove-item or
     * add-to-cart body is built.
     */
    private var wishlist_pos = -1

    private var wishlistItem_list = ArrayList<LoadCartList.ItemsEntity>()

    /**
     * -1 means no cart item has been chosen. It must be set before prepareAdditemToWishlistJson
     * runs.
     */
    private var addItemToWishlist_pos = -1

    /**
     * These two live in the companion object, so they are shared by every CartActivity instance
     * and keep their values when the activity is recreated. A value set on one screen is still
     * sent by the next reward-points request.
     */
    companion object {
        private var apply_reward = 0
        private var remove_reward_points = 0
    }

    private fun prepareLoadcartJson(): String {
        val cartJOSN = JSONObject()
        // If a put throws, the remaining fields are skipped and the partly filled object is still
        // returned. Every body in this class follows this pattern.
        try {

            cartJOSN.put("OrderId", LanguagePreferences(this).OrderId())
            cartJOSN.put("storeId", LanguagePreferences(this).MenuStoreId())
            cartJOSN.put("OrderTypeId", LanguagePreferences(this).OrderType())
            cartJOSN.put("sectiontype", LanguagePreferences(this).MenuSectionType())
            cartJOSN.put("IsSubscription", LanguagePreferences(this).IsSubscribe())
            cartJOSN.put("IsRemove", remove_reward)
            // Every request body in this class sends RequestBy as 2.
            cartJOSN.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("loadcartjson", "prepareLoadcartJson: $cartJOSN")
        Log.d("TAG", "loadcartjson: $cartJOSN")
        return cartJOSN.toString()
    }

    private fun prepareAddresslistJson(): String {
        val cartJOSN = JSONObject()
        try {
            // SectionType and StoreId are fixed at 0 here, not read from the menu preferences.
            cartJOSN.put("SectionType", 0)
            cartJOSN.put("StoreId", 0)
            cartJOSN.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddressListJson: $cartJOSN")
        return cartJOSN.toString()
    }

    /**
     * The body carries no fields, so toString gives "{}".
     */
    private fun prepareRefreshTokenJson(): String {
        val cartJOSN = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $cartJOSN")
        return cartJOSN.toString()
    }

    private fun prepareWishlistJson(): String {
        val removeJSON = JSONObject()
        try {

            removeJSON.put("UserId", UserPreferences(this).userId())
            removeJSON.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareWishlistJson: $removeJSON")
        return removeJSON.toString()
    }

    private fun prepareRemoveWishlistItemJson(): String {
        val removeJSON = JSONObject()
        try {

            // wishlist_pos must index wishLists, and its default of -1 does not. An out-of-range
            // index throws IndexOutOfBoundsException, which the JSONException handler does not
            // catch.
            removeJSON.put("WishlistItemId", wishLists[wishlist_pos].wishlistItemId)
            removeJSON.put("ItemId", wishLists[wishlist_pos].itemId)
            removeJSON.put("StoreId", wishLists[wishlist_pos].storeId)
            removeJSON.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareRemoveWishlistItemJson: $removeJSON")
        return removeJSON.toString()
    }

    private fun prepareAdditemToWishlistJson(): String {
        val addItemJSON = JSONObject()
        try {
            val additionals = JSONArray()

            addItemJSON.put("RequestBy", 2)
            addItemJSON.put("StoreId", store_id)
            addItemJSON.put("OrderType", LanguagePreferences(this).OrderType())
            // addItemToWishlist_pos must index wishlistItem_list. Its default of -1 throws
            // IndexOutOfBoundsException here, outside the JSONException handler.
            addItemJSON.put(
                "MainCategoryId",
                wishlistItem_list[addItemToWishlist_pos].mainCategoryId
            )
            addItemJSON.put(
                "CategoryId",
                wishlistItem_list[addItemToWishlist_pos].categoryId
            )
            addItemJSON.put(
                "SubCategoryId",
                wishlistItem_list[addItemToWishlist_pos].subCategoryId
            )
            addItemJSON.put("MenuItemId", wishlistItem_list[addItemToWishlist_pos].itemId)
            addItemJSON.put("GrinderItemId", "")
            addItemJSON.put("OrderStatusId", 1)
            addItemJSON.put("SectionType", LanguagePreferences(this).MenuSectionType())
            addItemJSON.put("SizeId", wishlistItem_list[addItemToWishlist_pos].sizeId)
            // Quantity is always 1, whatever quantity the cart item holds. Each additional below
            // keeps its own quantity.
            addItemJSON.put("Quantity", 1)
            addItemJSON.put("Comment", wishlistItem_list[addItemToWishlist_pos].comments)
            addItemJSON.put("IsSubscription", false)
            addItemJSON.put("IsCartitem", true)
            // Only delivery orders (type 4) carry the saved address
            val orderType = LanguagePreferences(this).OrderType()
            // A missing order type is treated the same as a non-delivery type, so it also sends
            // AddressId 0.
            if (orderType == null || orderType != 4)
                addItemJSON.put("AddressId", 0)
            else
                addItemJSON.put("AddressId", LanguagePreferences(this).AddressId())



            // A null additionals list throws NullPointerException at this line. An empty list
            // sends an empty "Additionals" array.
            for (i in 0 until wishlistItem_list[addItemToWishlist_pos].additionals!!.size) {

                val jsonObject = JSONObject()
                jsonObject.put(
                    "AdditionalGroupId",
                    wishlistItem_list[addItemToWishlist_pos].additionals!![i].groupId
                )

                jsonObject.put(
                    "MenuAdditionalId",
                    wishlistItem_list[addItemToWishlist_pos].additionals!![i].additionalId
                )

                jsonObject.put(
                    "Quantity",
                    wishlistItem_list[addItemToWishlist_pos].additionals!![i].quantity
                )
                additionals.put(jsonObject)
            }

            addItemJSON.put("Additionals", additionals)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAdditemToWishlistJson: $addItemJSON")
        return addItemJSON.toString()
    }

    private fun prepareEmptyCartJson(): String {
        val emptyCartJSON = JSONObject()
        try {
            emptyCartJSON.put("OrderId", LanguagePreferences(this).OrderId())

            // FrequencyId is sent only when frequency_bool is set. Otherwise the key is left out
            // entirely, never sent as -1.
            if (frequency_bool) {
                emptyCartJSON.put("FrequencyId", frequency_id)
            }

            emptyCartJSON.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparelogoutJson: $emptyCartJSON")
        return emptyCartJSON.toString()
    }

    /**
     * The requests are started with no arguments, so the position and flags are stored here first.
     * Setting wishlist_bool true and addItemToWishlist_bool false marks this add as coming from
     * the wish list.
     */
    fun onWishListAddToCart(pos: Int) {
        wishlist_pos = pos
        wishlist_bool = true
        addItemToWishlist_bool = false
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
            AddToCartApi().execute()
        } else if (LanguagePreferences(context).Language().equals("En", true)) {
            Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
    }

    fun onWishListRemoveItem(pos: Int) {
        wishlist_pos = pos
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
            RemoveWishlistItemApi().execute()
        } else if (LanguagePreferences(context).Language().equals("En", true)) {
            Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the first flag that is set, in this fixed order, starts a request on each call. For
     * example, with carts_bool and load_cart_bool both true, only CartsInfoApi runs. Clear a flag
     * before calling again, or later branches are never reached.
     */
    fun serviceCall() {
        if (carts_bool) {
            // Offline means the status string equals "Not connected to Internet", ignoring case.
            // Any other status string counts as online.
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                CartsInfoApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (add_to_cart_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                AddToCartApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else if (empty_cart_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                EmptyCartApi().execute()
            } else if (LanguagePreferences(this).Language().equals("En", true)) {
                Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else if (load_cart_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                LoadCartApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (address_list_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                AddressListApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (address_id_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                AddressidApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (reward_points_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                RewardPointsApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (wishlist_service_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                WishlistApi().execute()
            } else if (LanguagePreferences(this).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else if (remove_wishlist_item_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                RemoveWishlistItemApi().execute()
            } else if (LanguagePreferences(this).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else if (addToWishlist_service_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true)) {
                AddItemToWishlistApi().execute()
            } else if (LanguagePreferences(this).Language().equals("En", true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Stays 0 until an address is chosen. It is sent as AddressId by prepareAddressIDJson.
     */
    private var addressid: Int = 0

    private fun prepareAddressIDJson(): String {
        val addresslistJOSN = JSONObject()
        try {

            addresslistJOSN.put("AddressId", addressid)
            addresslistJOSN.put("OrderId", LanguagePreferences(this).OrderId())
            addresslistJOSN.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareAddressListJson: $addresslistJOSN")
        return addresslistJOSN.toString()
    }

    private fun prepareRewardPointsJson(): String {
        val rewardPointsJson = JSONObject()
        try {
            rewardPointsJson.put("OrderId", LanguagePreferences(this).OrderId())
            // Here IsRemove is sent as the number remove_reward_points. The load-cart body sends
            // IsRemove as the boolean remove_reward.
            rewardPointsJson.put("IsRemove", remove_reward_points)
            rewardPointsJson.put("RewardBand", apply_reward)
            rewardPointsJson.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareRewardPointsJson: $rewardPointsJson")
        return rewardPointsJson.toString()
    }
}
