package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.AddSubItemAdapter
import com.cs.oregano.Adapters.AdditionalDrinkListAdapter
import com.cs.oregano.Adapters.GrindersAdapter
import com.cs.oregano.Adapters.ImageAdapter
import com.cs.oregano.Adapters.RecommendedAdapter
import com.cs.oregano.Adapters.TagListAdapter1
import com.cs.oregano.Constants
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Widgets.AdditionalListeners
import com.cs.oregano.Widgets.ClickableViewPager
import com.cs.oregano.Widgets.ShowNextPosViewPage
import com.google.android.material.tabs.TabLayout

/**
 * Screen for one item's options. Most state belongs to each instance, but the companion fields
 * below are shared by every instance and outlive any one of them.
 */
class AdditionalActivity : AppCompatActivity(), AdditionalListeners {
    lateinit var context: Context
    private var str_menu_name = ""
    private var statusType = ""
    /**
     * Starts at 1 so the first price shown is the single-unit total.
     */
    var qty = 1
    private var price_list = ArrayList<AdditionalList.PricesEntity>()
    private var additional = ArrayList<AdditionalList.DataEntity>()
    private var suggestiveItem = ArrayList<AdditionalList.SuggestiveItems>()
    lateinit var dotsIndicator_layout: RelativeLayout
    lateinit var dotsIndicator: TabLayout
    lateinit var dotsIndicator_layout1: RelativeLayout
    lateinit var dotsIndicator1: TabLayout
    lateinit var txt_size: TextView
    lateinit var txt_total_cal: TextView
    lateinit var txt_total_price: TextView
    lateinit var txt_total_discount_price: TextView
    lateinit var img_size: ImageView
    lateinit var txt_add: TextView
    lateinit var img_mins: ImageView
    lateinit var img_plus: ImageView
    lateinit var txt_qty: TextView
    private var gift_boolean = false
    private var delivery_boolean = false
    lateinit var points_layout: RelativeLayout
    lateinit var points_cal_layout: RelativeLayout
    lateinit var txt_cal: TextView
    lateinit var txt_weight: TextView
    lateinit var txt_oz: TextView
    lateinit var ed_note: EditText
    lateinit var item_img: ImageView
    lateinit var item_img1: ImageView
    lateinit var txt_item_name: TextView
    lateinit var txt_item_name1: TextView
    lateinit var txt_item_desc: TextView
    lateinit var txt_item_desc1: TextView
    lateinit var mgirnderadapter: GrindersAdapter
    lateinit var size_view: View
    lateinit var size_layout: LinearLayout
    lateinit var size_name: TextView
    lateinit var added_layout: LinearLayout
    lateinit var additional_layout: RelativeLayout
    lateinit var additional_view: View
    lateinit var nutrition_view: View
    lateinit var nutrition_layout: RelativeLayout
    lateinit var more_beans_view: View
    private var nutirtion_name_list = ArrayList<String>()
    private var nutirtion_value_list = ArrayList<String>()
    lateinit var list_view: RecyclerView
    lateinit var txt_price: TextView
    lateinit var txt_no_record_found: TextView
    lateinit var add_bag: LinearLayout
    lateinit var view_cart_layout: LinearLayout
    lateinit var additional_list: RecyclerView
    private var add_to_cart_bool = false
    lateinit var layout: RelativeLayout
    lateinit var wishlist_layout: ImageView
    lateinit var wishlist_layout1: ImageView
    private var wishlist_bool = false
    private var notify_me_bool = false
    lateinit var lat: String
    lateinit var long_: String
    lateinit var tag_list2: RecyclerView
    lateinit var tag_list1: RecyclerView
    private var additionalGroupType1 = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    private var additionalGroupType2 = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    private var additionalGroupType3 = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    private var pricedrinkList = ArrayList<String>()
    private var pricedrinkList1 = ArrayList<String>()
    private var discount_pricedrinkList = ArrayList<String>()
    private var discount_pricedrinkList1 = ArrayList<String>()
    private var sizedrinkList = ArrayList<String>()
    private var sizedrinkList_ar = ArrayList<String>()
    private var sizeImgList = ArrayList<String>()
    private var item_name = ""
    private var item_desc = ""
    private var str_item_img = ""

    /**
     * These fields are process-wide. A second copy of this screen reads and overwrites the same
     * totals, selections and flags, so any reset has to be done explicitly.
     */
    companion object {
        /**
         * This is a static lateinit. AutoScroll reads viewpager, so a broadcast arriving before it
         * is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var viewpager: ClickableViewPager
        lateinit var viewpager1: ClickableViewPager
        /**
         * Per-unit totals read by PriceLocal. A discounttotal_price of 0 means "no discount", not
         * "free".
         */
        var total_price = 0.0f
        var discounttotal_price = 0.0f
        private var mprice = 0.0f
        private var madd_price = 0.0f
        private var mprice_without_grinder = 0.0f
        private var mdiscountprice = 0.0f
        private var mdiscountprice_without_grinder = 0.0f
        private var size_id = 0
        private var size_pos = 0
        private var grinder_id = 0
        private var add_item_list = ArrayList<AdditionalList.AdditionalsEntity>()
        private var add_price = ArrayList<Float>()
        private var add_bag_cart = false
        private var add_to_wishlist = false
        private var view_cart = false
        private var count_cart = false
        private var add_group_list = ArrayList<AdditionalList.AdditionalSortGroups>()
        private var add_group_id = ArrayList<String>()
        private var max_groupcount = 0
        private var max_selection = 0
    }

    private var item_id = 0
    private var pos = 0
    private var itemImage = ArrayList<String>()
    lateinit var grinder_layout: LinearLayout
    lateinit var grinder_list: RecyclerView
    lateinit var back_btn: ImageView
    lateinit var store_name: String
    lateinit var str_address: String
    private var store_id = 0
    lateinit var recommended_layout: RelativeLayout
    private var catId = 0
    lateinit var added_layout1: LinearLayout
    lateinit var add_layout2: LinearLayout
    lateinit var share_item_details: ImageView
    lateinit var share_item_details1: ImageView
    lateinit var drink_list: RecyclerView
    lateinit var mTagadapter: TagListAdapter1
    lateinit var madapter: AdditionalDrinkListAdapter
    lateinit var madapter1: RecommendedAdapter
    lateinit var more_beans_list: RecyclerView
    lateinit var no_thanks_layout: LinearLayout
    lateinit var add_more_layout: LinearLayout
    lateinit var add_more_layout1: LinearLayout
    lateinit var mImageAdapter: ImageAdapter
    private var sectionType = 0
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var header_name: TextView
    lateinit var img1: ImageView
    lateinit var img2: ImageView
    lateinit var additional_img_list: RecyclerView
    lateinit var add_img_view: View
    lateinit var total_count: ImageView
    private var banners_boolean = false
    private var discover_boolean = false
    private var suggestive_boolean = false
    lateinit var add_sub_group_adapter: AddSubItemAdapter
    lateinit var additionalListeners: AdditionalListeners
    lateinit var listener: ShowNextPosViewPage
    lateinit var txt_coming_soon: TextView
    private var isNotifyMe = false
    private var subcatid = 0
    private var v12boolean = false
    lateinit var txt_weight_size: TextView
    lateinit var txt_points: TextView
    lateinit var txt_points1: TextView
    lateinit var txt_qty_price: TextView
    lateinit var txt_out_of_stock: TextView
    lateinit var bottom_bar: LinearLayout
    lateinit var cart_count: TextView
    lateinit var count_layout: RelativeLayout
    lateinit var title_bar: RelativeLayout
    lateinit var txt_added_layout: RelativeLayout
    lateinit var txt_added_layout1: RelativeLayout

    private val IDs: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
    private val AutoScroll: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Advances one page per broadcast. Nothing here wraps back to the first page.
            viewpager.currentItem = viewpager.currentItem + 1
        }
    }
    /**
     * Swaps the add-to-bag row for the follow-up rows, hiding the no-thanks and add-more options.
     */
    private val Recommended: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            added_layout.visibility = View.GONE
            added_layout1.visibility = View.VISIBLE
            add_layout2.visibility = View.VISIBLE
            no_thanks_layout.visibility = View.GONE
            add_more_layout.visibility = View.GONE
        }
    }
    private val PriceLocal: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n", "ResourceType", "NotifyDataSetChanged")
        override fun onReceive(context: Context, intent: Intent) {
            // The product is computed in Float and only then widened to Double, so float rounding
            // is already in the formatted value.
            val priceTxtminus = (qty * total_price).toDouble()
            val priceTxtplus = (qty * discounttotal_price).toDouble()
            // A nonzero discounted total means the discount is shown. The regular price is struck
            // through at 14sp beside the discounted price at 16sp. For example, qty 2, total_price
            // 10.5 and discounttotal_price 8.0 give 21.0 crossed out next to 16.0. If qty is 0 the
            // product is 0 and the else branch runs.
            if (priceTxtplus != 0.0) {
                Log.i("TAG", "discount: $priceTxtplus")
                Log.i("TAG", "price: $priceTxtminus")
                txt_total_price.text =
                    Constants.convertToArabic(Constants.decimalFormat.format(priceTxtminus)
                        .toString())
                txt_total_discount_price.text =
                    Constants.convertToArabic(Constants.decimalFormat.format(priceTxtplus)
                        .toString())
                // OR adds the strike-through while keeping the other paint flags.
                txt_total_price.paintFlags = txt_total_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // textSize is set in scaled pixels (sp).
                txt_total_discount_price.textSize = 16.0f
                txt_total_price.textSize = 14.0f
            } else {
                Log.i("TAG", "priceTxtplus1: $priceTxtplus")
                Log.i("TAG", "price1: $priceTxtminus")
                txt_total_price.text =
                    Constants.convertToArabic(Constants.decimalFormat.format(priceTxtminus)
                        .toString())
                // An earlier broadcast may have struck this TextView through, so the flag is
                // cleared with AND NOT, leaving the other flags as they were.
                txt_total_price.paintFlags =
                    txt_total_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                txt_total_price.textSize = 16.0f
                // Only the single regular price remains, so the discount view is hidden.
                txt_total_discount_price.visibility = View.GONE
            }
        }
    }
}
