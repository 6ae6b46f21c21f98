package com.cs.oregano.Activities

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import java.util.ArrayList

/**
 * Silences deprecation and unused-parameter warnings for every member of the class, not just one
 * call site.
 */
@Suppress("DEPRECATION", "UNUSED_PARAMETER")
class CartActivity : AppCompatActivity(), AddToCartPos, FrequencyListener {

    var general_service_boolean: Boolean = false
    var load_cart_bool: Boolean = false
    var carts_bool: Boolean = false
    var app_version_bool: Boolean = false

    var shippingCharges: Double = 0.0
    var packagingCharges: Double = 0.0
    var deliveryCharges: Double = 0.0
    var deliveryText: String = ""

    var remove_cart_bool: Boolean = false
    var remove_cartitem_bool: Boolean = false

    var increment_bool: Boolean = false

    var add_to_cart_bool: Boolean = false
    var empty_cart_bool: Boolean = false
    var decrement_bool: Boolean = false
    var order_place_bool: Boolean = false
    var coupon_bool: Boolean = false
    var remove_coupon_bool: Boolean = false

    lateinit var get_direction: ImageView
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var listener: AddToCartPos
    var str_ed_note: String = ""

    var address_btn_boolean: Boolean = false
    var address_list_bool: Boolean = false
    var str_CrossItems_promoCode: String = ""
    var str_CrossItems_promoid: Int = 0
    var total_length: Int = 0

    var f = 0

    var address_default: Boolean = true

    var cart_pos: Int = 0

    var frequency_bool: Boolean = false

    var addressLists: ArrayList<AddressList.dateEntry> = ArrayList()

    var address_list_all_bool: Boolean = false

    var Qty: Int = 0
    lateinit var freq_listener: FrequencyListener

    var remove_reward: Boolean = false

    var carts_check_bool: Boolean = false
    var item_check: Int = 1
    var frequency_name: String = ""
    var frequency_id: Int = -1

    var item_list: ArrayList<LoadCartList.ItemsEntity> = ArrayList()

    /* For StoreId and Section Type*/
    var ordertype: Int = 0
    var storeid: Int = 0
    var sectiontype: Int = 0
    var size_id: Int = 0

    /*WishList variable*/

    var wishlist_bool: Boolean = false
    var wishlist_service_bool: Boolean = false
    var removeTitle: String = ""
    var removeText: String = ""
    var removeWishlistBtn: String = ""
    /**
     * Declared nullable even though it starts empty, so readers must handle null if it is later
     * reassigned.
     */
    var wishLists: ArrayList<WishList.DataEntity>? = ArrayList()
    /**
     * Same -1 starting value as addItemToWishlist_pos.
     */
    var wishlist_pos: Int = -1


    var reward_points_bool: Boolean = false
    var address_id_bool: Boolean = false
    var changeAddress: Boolean = false
    var addToWishlist_service_bool: Boolean = false
    var wishlistItem_list: ArrayList<LoadCartList.ItemsEntity> = ArrayList()
    var remove_wishlist_item_bool: Boolean = false
    /**
     * -1 is never a valid ArrayList index, so reading the list with this value before a real
     * position is assigned throws rather than picking an item.
     */
    var addItemToWishlist_pos: Int = -1
    var addItemToWishlist_bool: Boolean = false
}
