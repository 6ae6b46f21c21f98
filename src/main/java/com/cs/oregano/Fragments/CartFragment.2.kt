package com.cs.oregano.Fragments

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import java.util.ArrayList

class CartFragment : Fragment(), AddToCartPos, FrequencyListener {

    /**
     * These lateinit views throw if read before they are assigned.
     */
    lateinit var rootView : View
    var reward_points_bool : Boolean = false
    lateinit var cart_info_list: RecyclerView
    lateinit var carts_info_layout : LinearLayout
    lateinit var bottom_bar1 : CardView
    var frequency_name : String = ""
    var frequency_bool : Boolean = false
    var empty_cart_bool : Boolean = false
    var frequency_id : Int = -1
    /**
     * Nullable though it starts empty, so readers must handle both null and an empty list.
     */
    var cartInfolist :  ArrayList<CartsInfoList.DataEntity>? = ArrayList()
    var item_list : ArrayList<LoadCartList.ItemsEntity> = ArrayList()

    var wishlist_bool : Boolean = false
    var wishlist_service_bool : Boolean = false
    var wishLists :ArrayList<WishList.DataEntity>? = ArrayList()
    /**
     * -1 is never a valid list index, so it matches no position until assigned.
     */
    var wishlist_pos = -1
    var wishlistItem_list : ArrayList<LoadCartList.ItemsEntity> = ArrayList()

    var address_id_bool : Boolean = false
    var address_list_bool : Boolean = false
    var carts_bool : Boolean = false
    var load_cart_bool : Boolean = false
    var add_to_cart_bool : Boolean = false
    var app_version_bool : Boolean = false
    var empty_cart : Boolean = false
    var addToWishlist_service_bool :Boolean = false

    var addItemToWishlist_bool : Boolean = false
    var addItemToWishlist_pos  : Int = -1
    var cart_pos  : Int = 0
    var remove_wishlist_item_bool : Boolean = false

    var remove_reward = false
   /**
    * Reading this before assignment throws UninitializedPropertyAccessException; the fragment
    * itself implements FrequencyListener, so it can be assigned to it.
    */
   lateinit var freq_listener : FrequencyListener

}
