package com.cs.oregano.Activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ConfirmItemsListAdapter
import com.cs.oregano.Adapters.ConfirmRecommendedAdapter
import com.cs.oregano.Adapters.RewardsItemsAdapter
import com.cs.oregano.Adapters.WishItemsListAdapter
import com.cs.oregano.Dialogs.CustomInfoDialog
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.WishList
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.GPSTracker
import java.util.ArrayList

/**
 * This class is its own AddToCartPos and FrequencyListener, so the listener and freq_listener
 * fields below can point back at this instance.
 */
class CartActivity : AppCompatActivity(),AddToCartPos, FrequencyListener {

    /*Bottom bar*/
    lateinit var bottom_bar1 : CardView
    lateinit var add_menu : TextView
    private var empty_cart_bool : Boolean = false
    private var carts_bool : Boolean = false

    private var reward_points_bool = false

    private var Qty : Int = 0

    private var add_to_cart_bool = false

    private var load_cart_bool = false
    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gps : GPSTracker

    private var address_btn_boolean : Boolean = false
    private var address_id_bool = false
    var addressid = 0

    var reward_array_list = ArrayList<Int>()

    /*Top Layout*/
    lateinit var order_type_to : TextView
    lateinit var txt_order_type : TextView
    lateinit var txt_address : TextView
    lateinit var change_address : LinearLayout
    lateinit var select_address_btn : TextView
    private var changeAddress = false
    private var storeid : Int = 0
    private var sectiontype : Int = 0
    var orderid : Int = 0
    private var ordertype : Int = 0


    /* cart info layout*/
    lateinit var carts_info_layout: LinearLayout
    lateinit var cart_info_list: RecyclerView
    var menu_item_name = ""
    var menu_item_price = ""
    var menu_itemid = 0
    private var size_id = 0
    private var str_ed_note = ""
    var sub_categoryid = 0
    var main_categoryid = 0
    var categoryid = 0
    private var cart_pos = 0

    /*Recommended Layout*/
    lateinit var get_direction: ImageView
    lateinit var back_btn : ImageView
    lateinit var nested_scroll_view : NestedScrollView
    lateinit var title_bar : RelativeLayout
    /**
     * This is a separate field from storeid, and writing one never updates the other.
     */
    var store_id : Int = 0

    private var remove_reward = false

    /*no record found*/
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var txt_no_record_found : TextView

    /*Recommended page layout*/
    lateinit var confirm_layout : RelativeLayout
    lateinit var confirm_list : RecyclerView

    /*Subscription layout*/
    lateinit var subscription_layout : LinearLayout
    lateinit var set_the_schedule : LinearLayout
    lateinit var add_more_layout1 : LinearLayout
    lateinit var txt_frequency : TextView
    lateinit var frequency_list : RecyclerView
    var frequencyLists = ArrayList<LoadCartList.Frequency>()
    lateinit var freq_listener : FrequencyListener
    lateinit var listener : AddToCartPos
    lateinit var img_arrow : ImageView

    /*Add address*/
    lateinit var select_address_layout : RelativeLayout
    /**
     * Unlike the other flags here, this one starts true.
     */
    private var address_default:Boolean = true
    private var address_list_bool = false
    private var addressLists = ArrayList<AddressList.dateEntry>()
    lateinit var confirm_address_layout : RelativeLayout
    private var app_version_bool = false
    private var frequency_bool = false

    /*cart list*/
    private var item_list = ArrayList<LoadCartList.ItemsEntity>()
    private var frequency_name : String = ""
    /**
     * Starts at -1 rather than 0.
     */
    private var frequency_id : Int = -1

    /*Wishlist*/
    var wishLists : ArrayList<WishList.DataEntity> = ArrayList()
    /**
     * Starts at -1, which is not a valid index, so using it unchanged to index wishLists throws
     * IndexOutOfBoundsException.
     */
    private var wishlist_pos : Int = -1
    private var wishlist_bool = false
    private var addItemToWishlist_bool = false
    /**
     * Starts at -1, which is not a valid list index.
     */
    private var addItemToWishlist_pos : Int = -1
    private var wishlistItem_list = ArrayList<LoadCartList.ItemsEntity>()
    private var remove_wishlist_item_bool = false
    private var addToWishlist_service_bool = false
    private var wishlist_service_bool = false
    private var str_CrossItems_promoCode = ""
    private var str_CrossItems_promoid = 0

    /* recommended item bottom bar*/
    lateinit var layout_your_order : LinearLayout
    lateinit var empty_cart_layout : RelativeLayout
    lateinit var layout_bottom_bar : RelativeLayout
    lateinit var cancel_img : ImageView
    lateinit var madapter : ConfirmItemsListAdapter
    lateinit var context:Context

    /*Address list*/
    lateinit var address_list : ArrayList<LoadCartList.AddressEntity>

    /**
     * Any broadcast delivered here closes this screen, and the intent's action and extras are
     * never read.
     */
    private val Empty_cart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Everything in the companion is shared by every CartActivity instance, so a newer instance
     * overwrites the views and adapters an older one stored.
     */
    companion object {
        /*Bottom bar*/
        lateinit var text_total_price : TextView
        private var pos : Int = 0

        private var items_reward_applied : String = ""
        lateinit var rewardAdapter : RewardsItemsAdapter
        lateinit var reward_list : RecyclerView

        /**
         * These counters live in the companion, so they keep their values after this screen closes
         * and are seen by the next instance unless they are reset.
         */
        private var apply_reward = 0
        private var remove_reward_points = 0
        private var applied_reward_points = 0

        /*Recommended Layout*/
        lateinit var mtxt_qty : TextView
        lateinit var recomand_text: ImageView
        private var swipe : Boolean = true

        /**
         * Being in the companion, these flags survive the activity being recreated within the same
         * process.
         */
        private var updatecatlog = false
        private var changecatlog = false

        /*Recommended page layout*/
        lateinit var txt_congrats : TextView

        /*Wishlist*/
        lateinit var mtxt_wishlist : ConstraintLayout
        lateinit var wishListAdapter : WishItemsListAdapter
        lateinit var wish_list : RecyclerView
        private var cart_id = 0

        /* recommended item bottom bar*/
        lateinit var madapter1 : ConfirmRecommendedAdapter
        lateinit var mrecommend_list : RecyclerView
        lateinit var mtxt_recommended : ConstraintLayout
        lateinit var txt_check_out_btn : LinearLayout
        lateinit var customInfoDialog: CustomInfoDialog
        lateinit var redeem_rewards_layout :LinearLayout
        /**
         * Like the other companion flags, this value carries over between CartActivity instances.
         */
        private var outofstock = false
    }

}
