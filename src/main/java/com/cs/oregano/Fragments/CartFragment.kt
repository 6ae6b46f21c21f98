/*
 * Runs the cart screen: it inflates an English or Arabic layout, binds its views, wires taps to
 * navigation, checkout and a clear-cart dialog, and reacts to local broadcasts from the list
 * adapters. Each server request is an inner AsyncTask whose onPreExecute builds a JSON body from
 * this fragment's fields, often behind a blocking progress dialog, while doInBackground only
 * enqueues a Retrofit call for a separate callback class. Callers pass data by setting ids,
 * positions and mode flags first and then starting a task that reads them. Companion fields hold
 * views and checkout flags shared by every instance.
 */
package com.cs.oregano.Fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.BadTokenException
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Adapters.ConfirmItemsListAdapter
import com.cs.oregano.Adapters.ConfirmRecommendedAdapter
import com.cs.oregano.Adapters.DeliveryFreqAdapter
import com.cs.oregano.Adapters.RewardsItemsAdapter
import com.cs.oregano.Adapters.WishItemsListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomInfoDialog
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.Serializable
import java.util.ArrayList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

// Cart screen: view references, list holders, and the id and text state it keeps.
// Cart screen: holds the cart's state fields, the view setup for the empty and loaded states,
// and the builders that turn cart, wishlist, address and order data into JSON request strings.
class CartFragment : Fragment(), AddToCartPos, FrequencyListener {
    /**
     * Views are bound once in onCreateView from rootView; every lateinit view here throws if it is
     * read before that call.
     */
    lateinit var add_more_layout1: LinearLayout
    lateinit var select_address_layout: RelativeLayout
    lateinit var confirm_address_layout: RelativeLayout
    lateinit var bottom_bar: RelativeLayout
    lateinit var layout_bottom_bar: RelativeLayout
    lateinit var empty_cart_layout: RelativeLayout
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var txt_no_record_found: TextView
    lateinit var add_menu: TextView
    lateinit var txt_cart: TextView
    lateinit var txt_select_delivery: TextView
    lateinit var madapter: ConfirmItemsListAdapter
    lateinit var cancel_img: ImageView
    lateinit var back_btn: ImageView
    lateinit var get_direction: ImageView
    lateinit var order_type_to: TextView
    lateinit var txt_your_order: TextView
    lateinit var select_address_btn: TextView

    lateinit var img_arrow: ImageView
    lateinit var txt_frequency: TextView
    lateinit var txt_order_type: TextView
    lateinit var txt_sar: TextView
    lateinit var txt_net_total: TextView
    lateinit var txt_select_the_cart: TextView
    lateinit var txt_address: TextView

    /**
     * Sent as the Comment of a plain add-to-cart; onRecommendAddToCart resets it to an empty
     * string.
     */
    var str_ed_note = ""
    /**
     * Quantity for prepareAddToCartJson; onRecommendAddToCart sets it to 1 and onAddtocart_Clicked
     * sets it to the caller's value.
     */
    var qty:Int = 0

    lateinit var nested_scroll_view: NestedScrollView

    /**
     * Read by the set_the_schedule tap; as a lateinit it must be assigned before that tap or the
     * read throws.
     */
    lateinit var address_list:ArrayList<LoadCartList.AddressEntity>

    /**
     * Indexed by the companion pos in onFrequencyReceived, so pos must be a valid index into this
     * list when that callback fires.
     */
    var frequencyLists: ArrayList<LoadCartList.Frequency> = ArrayList()
    var addressLists: ArrayList<AddressList.dateEntry> = ArrayList()

    lateinit var listener: AddToCartPos
    lateinit var gps: GPSTracker
    lateinit var firebaseAnalytics: FirebaseAnalytics

    var menu_item_name =""
    var menu_item_price  =""

    /**
     * initView1 copies the companion cart_id into this field each time a cart is chosen.
     */
    var orderid: Int = 0
    var main_categoryid: Int = 0
    /**
     * Sent as AddressId by prepareAddressIDJson together with the stored order id; it stays 0
     * until assigned.
     */
    var addressid: Int = 0
    var categoryid: Int = 0
    var sub_categoryid: Int = 0
    var menu_itemid: Int = 0
    /**
     * Sent as StoreId by prepareAddToCartJson and prepareAdditemToWishlistJson; the
     * wishlist-to-cart body takes its store from the wishlist entry instead.
     */
    var store_id: Int = 0
    var size_id: Int = 0

    /**
     * Promotion of the last recommended item, taken from its first price entry.
     * prepareAddToCartJson sends both values, and onAddtocart_Clicked leaves them as they were.
     */
    var str_CrossItems_promoid: Int = 0
    var str_CrossItems_promoCode = ""

    var address_default = true
    var address_btn_boolean = false

    lateinit var rootView : View
    /**
     * Retry flag for RewardPointsApi in serviceCall; it is checked after the address flags, so it
     * only decides the retry when those are false.
     */
    var reward_points_bool : Boolean = false
    lateinit var cart_info_list: RecyclerView
    lateinit var carts_info_layout : LinearLayout
    lateinit var bottom_bar1 : CardView
    /**
     * Holds the English or Arabic name of the chosen frequency and is shown in txt_frequency;
     * onCreateView clears it.
     */
    var frequency_name : String = ""
    var frequency_bool : Boolean = false
    /**
     * Retry flag for EmptyCartApi in serviceCall; it is separate from empty_cart, which the
     * Empty_cart receiver sets.
     */
    var empty_cart_bool : Boolean = false

    /**
     * -1 means no frequency is chosen. Subscribed users cannot check out until a FrequencyListener
     * callback replaces it.
     * -1 means no frequency is chosen; paired with frequency_bool.
     */
    var frequency_id : Int = -1
    var item_list : ArrayList<LoadCartList.ItemsEntity> = ArrayList()

    /**
     * Selects the body AddToCartApi sends: true builds it from wishLists[wishlist_pos], false from
     * the menu-item fields. The receivers and both add-to-cart entry points set it before starting
     * AddToCartApi; serviceCall reuses whatever value it has.
     */
    var wishlist_bool : Boolean = false
    var wishlist_service_bool : Boolean = false

    /**
     * Nullable, yet every builder that reads it uses !!, so a null list throws there; the entry is
     * picked by wishlist_pos.
     */
    var wishLists :ArrayList<WishList.DataEntity>? = ArrayList()

    /**
     * -1 is never a valid list index, so it matches no position until assigned.
     * -1 means no wishlist entry is selected.
     */
    var wishlist_pos = -1
    /**
     * Cart items delivered with the onAddItemToWishList broadcast; prepareAdditemToWishlistJson
     * reads the entry at addItemToWishlist_pos.
     */
    var wishlistItem_list : ArrayList<LoadCartList.ItemsEntity> = ArrayList()

    /**
     * Retry flags read by serviceCall. When several are true at once the first in its when list
     * wins, so carts_bool beats load_cart_bool and add_to_cart_bool beats every flag after it.
     */
    var address_id_bool : Boolean = false
    var address_list_bool : Boolean = false
    var carts_bool : Boolean = false
    var load_cart_bool : Boolean = false
    var add_to_cart_bool : Boolean = false
    var app_version_bool : Boolean = false
    var empty_cart : Boolean = false
    var addToWishlist_service_bool :Boolean = false

    /**
     * True only while a cart item is being moved to the wishlist; the wishlist-to-cart receiver,
     * onRecommendAddToCart and onAddtocart_Clicked all clear it.
     */
    var addItemToWishlist_bool : Boolean = false

    /**
     * Row index from the broadcast's pos extra; it is -1 when the extra is absent, which indexes
     * nothing in wishlistItem_list.
     */
    var addItemToWishlist_pos  : Int = -1
    /**
     * Taken from the host activity's cart_pos extra in onCreateView, falling back to 0.
     */
    var cart_pos  : Int = 0
    var remove_wishlist_item_bool : Boolean = false

    /**
     * Sent as IsRemove in the load-cart body; onResume sets it to true before reloading a
     * subscriber's cart.
     */
    var remove_reward = false

   lateinit var freq_listener : FrequencyListener

    lateinit var address_layout: LinearLayout
    lateinit var change_address: LinearLayout
    lateinit var confirm_layout: RelativeLayout
    lateinit var confirm_list: RecyclerView
    lateinit var frequency_list: RecyclerView
    lateinit var layout_your_order: LinearLayout
    lateinit var set_the_schedule: LinearLayout
    lateinit var subscription_layout: LinearLayout
    lateinit var title_bar: RelativeLayout
    lateinit var your_order_layout: LinearLayout

    /**
     * Cleared at the start of every CartsInfoApi run; getCartInfolist hands out this same list,
     * and onResume reads its size.
     */
    private var cartInfolist = ArrayList<CartsInfoList.DataEntity>()

	/**
	 * Last values passed to onAddtocart_Clicked, kept nullable to match that method's parameters.
	 */
	private var product_Id:Int?=0
	private var product_size_Id:Int?=0
	private var product_qty:Int?=0
	private var product_cost:Double?=0.0
	private var product_nrp:Double?=0.0

    /**
     * These fields live on the class, not on an instance. The checkout flags and reward_list are
     * shared by every CartFragment and keep their values when the fragment is recreated.
     *
     * Companion state is shared by every CartFragment instance; the lateinit views throw if read
     * before they are assigned.
     */
    companion object {
        /**
         * Companion views are rebound by each onCreateView, so after a recreation they point at
         * the newest view while flags below keep their old values.
         */
        lateinit var reward_list: RecyclerView
        /**
         * onCreateView sets this back to true every time a view is created.
         */
        var swipe = true
        /**
         * Cart chosen by the user; initView1 copies it into orderid before loading.
         */
        var cart_id = 0
        /**
         * Index into frequencyLists read by onFrequencyReceived; it must be set before that
         * callback runs.
         */
        var pos = 0
        /**
         * When true the checkout tap shows the unavailable-item alert and goes no further; it is
         * tested before outofstock.
         */
        var changecatlog = false
        /**
         * apply_reward and remove_reward_points become RewardBand and IsRemove in
         * prepareRewardPointsJson.
         */
        var apply_reward = 0
        var applied_reward_points = 0
        var remove_reward_points = 0
        var updatecatlog = false
        var changeAddress = false
        /**
         * Blocks checkout with the out-of-stock alert, but only when changecatlog is false.
         */
        var outofstock = false
        var items_reward_applied = ""
        lateinit var mtxt_wishlist: ConstraintLayout
        lateinit var mtxt_recommended: ConstraintLayout
        lateinit var mrecommend_list: RecyclerView
        lateinit var mtxt_qty: TextView
        lateinit var txt_check_out_btn: LinearLayout
        lateinit var total_price: TextView
        lateinit var txt_congrats: TextView
        lateinit var redeem_rewards_layout: LinearLayout
        lateinit var madapter1: ConfirmRecommendedAdapter
        lateinit var wishListAdapter: WishItemsListAdapter
        lateinit var wish_list: RecyclerView
        lateinit var rewardAdapter: RewardsItemsAdapter
		private val ARG_PARAM1 = "param1"
		private val ARG_PARAM2 = "param2"

		private val ChannelID = "Order" +System.currentTimeMillis()
    }

    /**
     * The layout follows the stored language: exactly "En" gives activity_cart1, any other value
     * gives the Arabic activity_cart_ar1. Both layouts must contain every id bound below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (LanguagePreferences(requireContext()).Language().equals("En")) {
            rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.activity_cart1, container, false)
        } else {
            rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.activity_cart_ar1, container, false)
        }
        // gps stays unassigned when Constants.manualloc is true; as a lateinit it throws if read
        // in that case.
        if (!Constants.manualloc) {
            gps = GPSTracker(requireContext())
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // These resets run on every view creation, so a recreated view starts with no frequency
        // selected even though companion state survives.
        swipe = true
        frequency_name = ""
        frequency_id = -1
        // requireActivity() throws when the fragment is not attached; the catch turns that into
        // the default position 0.
        try {
            cart_pos = requireActivity().intent.getIntExtra("cart_pos", 0)
        } catch (e: Exception) {
            cart_pos = 0
        }

        // Each cast assumes the inflated layout has the id with that view type; an id absent from
        // the layout makes the cast throw.
        empty_cart_layout = rootView!!.findViewById(R.id.empty_cart_layout) as RelativeLayout
        no_record_found_layout = rootView!!.findViewById(R.id.no_record_found_layout) as RelativeLayout
        txt_no_record_found = rootView!!.findViewById(R.id.txt_no_record_found) as TextView

        add_menu = rootView!!.findViewById(R.id.add_menu) as TextView
        txt_select_delivery = rootView!!.findViewById(R.id.txt_select_delivery) as TextView
        txt_net_total = rootView!!.findViewById(R.id.txt_net_total) as TextView
        txt_sar = rootView!!.findViewById(R.id.txt_sar) as TextView

        confirm_list = rootView!!.findViewById(R.id.confirm_list) as RecyclerView
        frequency_list = rootView!!.findViewById(R.id.frequency_list) as RecyclerView
        mrecommend_list = rootView!!.findViewById(R.id.recommend_list) as RecyclerView
        wish_list = rootView!!.findViewById(R.id.wish_lists) as RecyclerView
        cart_info_list = rootView!!.findViewById(R.id.cart_info_list) as RecyclerView
        reward_list = rootView!!.findViewById(R.id.reward_list) as RecyclerView
        mtxt_wishlist = rootView!!.findViewById(R.id.txt_wishlist) as ConstraintLayout
        mtxt_recommended = rootView!!.findViewById(R.id.txt_recommended) as ConstraintLayout
        mtxt_qty = rootView!!.findViewById(R.id.txt_qty) as TextView
        total_price = rootView!!.findViewById(R.id.total_price2) as TextView

        order_type_to = rootView!!.findViewById(R.id.txt_order_type_to) as TextView
        txt_address = rootView!!.findViewById(R.id.txt_address) as TextView
        txt_your_order = rootView!!.findViewById(R.id.txt_your_order) as TextView
        txt_order_type = rootView!!.findViewById(R.id.txt_order_type) as TextView
        select_address_btn = rootView!!.findViewById(R.id.select_address_btn) as TextView
        txt_check_out_btn = rootView!!.findViewById(R.id.check_out_btn) as LinearLayout
        txt_frequency = rootView!!.findViewById(R.id.txt_frequency) as TextView
        txt_congrats = rootView!!.findViewById(R.id.txt_congrat) as TextView
        txt_select_the_cart = rootView!!.findViewById(R.id.txt_select_the_cart) as TextView


        confirm_address_layout = rootView!!.findViewById(R.id.confirm_address_layout) as RelativeLayout
        select_address_layout = rootView!!.findViewById(R.id.select_address_layout) as RelativeLayout
        confirm_layout = rootView!!.findViewById(R.id.confirm_layout) as RelativeLayout
        title_bar = rootView!!.findViewById(R.id.title_bar) as RelativeLayout
        bottom_bar = rootView!!.findViewById(R.id.bottom_bar) as RelativeLayout

        subscription_layout = rootView!!.findViewById(R.id.subscription_layout) as LinearLayout

        layout_your_order = rootView!!.findViewById(R.id.layout_your_order) as LinearLayout
        change_address = rootView!!.findViewById(R.id.change_address) as LinearLayout
        address_layout = rootView!!.findViewById(R.id.address_layout) as LinearLayout
        your_order_layout = rootView!!.findViewById(R.id.your_order_layout) as LinearLayout
        set_the_schedule = rootView!!.findViewById(R.id.set_the_schedule) as LinearLayout
        add_more_layout1 = rootView!!.findViewById(R.id.add_more_layout1) as LinearLayout
        carts_info_layout = rootView!!.findViewById(R.id.carts_info_layout) as LinearLayout
        // layout_bottom_bar and bottom_bar are both bound to R.id.bottom_bar, so they are the same
        // view and hiding one hides the other.
        layout_bottom_bar = rootView!!.findViewById(R.id.bottom_bar) as RelativeLayout
        redeem_rewards_layout = rootView!!.findViewById(R.id.redeem_reward_layout) as LinearLayout
        nested_scroll_view = rootView!!.findViewById(R.id.nested_scroll_view) as NestedScrollView

        cancel_img = rootView!!.findViewById(R.id.cancel_img) as ImageView
        img_arrow = rootView!!.findViewById(R.id.img_arrow) as ImageView
        back_btn = rootView!!.findViewById(R.id.back_btn) as ImageView
        get_direction = rootView!!.findViewById(R.id.direction) as ImageView

        bottom_bar1 = rootView!!.findViewById(R.id.bottom_bar1) as CardView

        // The fragment is its own AddToCartPos and FrequencyListener, so code that reaches it
        // through these fields calls onRecommendAddToCart and onFrequencyReceived on this
        // instance.
        listener = this
        freq_listener = this
        get_direction!!.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.get_direction, Color.parseColor("#FFFFFF")))

        // In the call below the No label goes to buttonStr, shown on pos_btn, which only
        // dismisses; the Clear label goes to buttonStr_no on ngt_btn, which runs EmptyCartApi.
        empty_cart_layout!!.setOnClickListener {
                    if (LanguagePreferences(requireContext()).Language().equals("En")) {
                        val alert = "" + requireContext().resources.getString(R.string.empty_cart_desc)
                        val title = requireContext().resources.getString(R.string.app_name)
                        val first = requireContext().resources.getString(R.string.no)
                        val second = requireContext().resources.getString(R.string.clear)
                        showTwoButtonAlertDialog(alert, title, first, second, requireActivity())
                    } else {
                        val alert = "" + requireContext().resources.getString(R.string.empty_cart_desc_ar)
                        val title = requireContext().resources.getString(R.string.app_name_ar)
                        val first = requireContext().resources.getString(R.string.no_ar)
                        val second = requireContext().resources.getString(R.string.clear_ar)
                        showTwoButtonAlertDialog(alert, title, first, second, requireActivity())
                    }
                }

        // Rebuilds the menu screen's extras from the values stored in LanguagePreferences, with
        // the store name in the current language.
        back_btn!!.setOnClickListener { v ->
            val main_activity = Intent(requireActivity(), MenuActivity::class.java)
            if (LanguagePreferences(requireContext()).Language().equals("En")) {
                main_activity.putExtra("store_name", LanguagePreferences(requireContext()).MenuStorenameEn())
            } else {
                main_activity.putExtra("store_name", LanguagePreferences(requireContext()).MenuStorenameAr())
            }
            main_activity.putExtra("address", LanguagePreferences(requireContext()).MenuAddress())
            main_activity.putExtra("store_id", LanguagePreferences(requireContext()).MenuStoreId() as Serializable?)
            main_activity.putExtra("SectionType", LanguagePreferences(requireContext()).MenuSectionType() as Serializable?)
            main_activity.putExtra("lat", LanguagePreferences(requireContext()).MenuLat())
            main_activity.putExtra("long", LanguagePreferences(requireContext()).MenuLong())
            main_activity.putExtra("main_activity", true)
            // CLEAR_TASK together with NEW_TASK starts MenuActivity as the root of a fresh task,
            // so pressing back there does not return to this cart.
            main_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(main_activity)
        }

        // Same navigation as back_btn; the two handlers differ only in which context reads the
        // language.
        add_more_layout1!!.setOnClickListener { v ->
            val main_activity = Intent(requireActivity(), MenuActivity::class.java)
            if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                main_activity.putExtra("store_name", LanguagePreferences(requireContext()).MenuStorenameEn())
            } else {
                main_activity.putExtra("store_name", LanguagePreferences(requireContext()).MenuStorenameAr())
            }
            main_activity.putExtra("address", LanguagePreferences(requireContext()).MenuAddress())
            main_activity.putExtra("store_id", LanguagePreferences(requireContext()).MenuStoreId() as Serializable?)
            main_activity.putExtra("SectionType", LanguagePreferences(requireContext()).MenuSectionType() as Serializable?)
            main_activity.putExtra("lat", LanguagePreferences(requireContext()).MenuLat())
            main_activity.putExtra("long", LanguagePreferences(requireContext()).MenuLong())
            main_activity.putExtra("main_activity", true)
            main_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(main_activity)
        }

        // Checks run in a fixed order and the first match stops: catalog change, then out of
        // stock, then, for subscribers, an unchosen frequency. Example: with changecatlog and
        // outofstock both true only the unavailable-item alert shows.
        txt_check_out_btn!!.setOnClickListener { v ->
            if (changecatlog) {
                if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                    Constants.showOneButtonAlertDialog(resources.getString(R.string.this_item_is_currently_unavaible),
                            resources.getString(R.string.app_name), resources.getString(R.string.ok),
                            requireActivity())
                } else {
                    Constants.showOneButtonAlertDialog(resources.getString(R.string.this_item_is_currently_unavaible_ar),
                            resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                            requireActivity())
                }
            } else if (outofstock) {
                if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                    Constants.showOneButtonAlertDialog(resources.getString(R.string.item_is_out_of_stock1),
                            resources.getString(R.string.app_name), resources.getString(R.string.ok), requireActivity())
                } else {
                    Constants.showOneButtonAlertDialog(resources.getString(R.string.item_is_out_of_stock1_ar),
                            resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                            requireActivity())
                }
            } else {
                // IsSubscribe() must return non-null here; the !! throws otherwise.
                val is_subscribe = LanguagePreferences(requireActivity()).IsSubscribe()!!
                if (is_subscribe) {
                    if (frequency_id == -1) {
                        if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                            Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_frequency),
                                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                                    requireActivity())
                        } else {
                            Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_frequency_ar),
                                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                                    requireActivity())
                        }
                    } else {
                        // Payment state in Constants is cleared before ConfirmationActivity
                        // starts, so it opens with no card type, path, invoice, times or order id
                        // from an earlier attempt. The non-subscriber branch below does the same.
                        Constants.isvisa = false
                        Constants.ismada = false
                        Constants.resourcePath = ""
                        Constants.payment_type = 0
                        Constants.invoice_no = ""
                        Constants.currentTime = ""
                        Constants.expectedtime = ""
                        Constants.orderId = ""
                        val intent = Intent(requireActivity(), ConfirmationActivity::class.java)
                        // Subscribers pass the chosen frequency id; the non-subscriber start below
                        // passes no extras.
                        intent.putExtra("frequencyid", frequency_id)
                        startActivity(intent)
                    }
                } else {
                    Constants.isvisa = false
                    Constants.ismada = false
                    Constants.resourcePath = ""
                    Constants.payment_type = 0
                    Constants.invoice_no = ""
                    Constants.currentTime = ""
                    Constants.expectedtime = ""
                    Constants.orderId = ""
                    startActivity(Intent(requireActivity(), ConfirmationActivity::class.java))
                }
            }
        }

        // Toggles the item list; the arrow shows black_down_arrow while the list is hidden and
        // right_arrow while it is shown.
        layout_your_order!!.setOnClickListener { v ->
            if (confirm_list!!.visibility == View.VISIBLE) {
                img_arrow!!.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                confirm_list!!.visibility = View.GONE
            } else {
                img_arrow!!.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                confirm_list!!.visibility = View.VISIBLE
            }
        }

        // Returns to MainActivity as the root of a new task and finishes the host activity.
        add_menu!!.setOnClickListener { v ->
            val intent = Intent(requireActivity(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            requireActivity().finish()
        }

        // Both address entry points open AddressActivity with the same extras, including the order
        // id stored in LanguagePreferences.
        select_address_btn!!.setOnClickListener { v ->
            val intent = Intent(requireActivity(), AddressActivity::class.java)
            intent.putExtra("confirm", true)
            intent.putExtra("isfragment", true)
            intent.putExtra("orderid", LanguagePreferences(requireActivity()).OrderId() as Serializable?)
            startActivity(intent)
        }

        change_address!!.setOnClickListener { v ->
            val intent = Intent(requireActivity(), AddressActivity::class.java)
            intent.putExtra("confirm", true)
            intent.putExtra("isfragment", true)
            intent.putExtra("orderid", LanguagePreferences(requireActivity()).OrderId() as Serializable?)
            startActivity(intent)
        }

        // An address counts as chosen only when address_list has a first entry whose address is
        // neither null nor empty; otherwise the please-select-address alert is shown.
        set_the_schedule!!.setOnClickListener { v ->
            if (address_list.size != 0 && address_list!![0].address != null && !address_list!![0].address.equals("")) {
                // Walks the frequencies up to the selected one; the result is not used.
                for (i in frequencyLists.indices) {
                    val id = frequencyLists[i].id
                    if (frequency_id == id) {
                        break
                    }
                }
                return@setOnClickListener
            }

            if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_address),
                        resources.getString(R.string.app_name), resources.getString(R.string.ok),
                        requireActivity())
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.please_select_address_ar),
                        resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                        requireActivity())
            }
        }

        // The reward grid has three columns; recommendations scroll horizontally, and the cart and
        // wishlist lists scroll vertically.
        var mLayoutManager_wishlist = GridLayoutManager(requireActivity(), 3)
        reward_list!!.layoutManager = mLayoutManager_wishlist
        val mLayoutManager_recommended = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mrecommend_list!!.layoutManager = mLayoutManager_recommended
        var c_mLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        confirm_list!!.layoutManager = c_mLayoutManager
        var  v_mLayoutManager = LinearLayoutManager(requireActivity())
        wish_list!!.layoutManager = v_mLayoutManager


        // Any status string other than "Not connected to Internet", compared ignoring case, counts
        // as online. The same test guards most requests in this class; onAddtocart_Clicked starts
        // AddToCartApi without it.
        if (NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            // The two requests are enqueued independently, so their callbacks may arrive in either
            // order.
            WishlistApi().execute()
            CartsInfoApi().execute()
        }
        // Six receivers are registered on each view creation and removed in onDestroyView, keeping
        // one registration per live view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(Empty_cart, IntentFilter("Empty_cart"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(Carts_info, IntentFilter("carts_info"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(Reward_Items, IntentFilter("reward_items"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(AddItemToWishList, IntentFilter("onAddItemToWishList"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(WishlistAddToCart, IntentFilter("onWishListAddToCart"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(RemoveWishlistItem, IntentFilter("onRemoveWishlistItem"))
        return rootView
    }

    /**
     * A cart emptied elsewhere (item removal) is handled like the fragment's own empty-cart
     * request: the cart list is reloaded with empty_cart set.
     */
    private val Empty_cart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            empty_cart = true
            CartsInfoApi().execute()
        }
    }

    /**
     * CartsInfoAdapter sets cart_id before sending this, so initView1 loads the chosen cart.
     */
    private val Carts_info: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            initView1()
        }
    }

    /**
     * RewardsItemsAdapter sets apply_reward and remove_reward_points before sending this.
     */
    private val Reward_Items: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The reward body is built later, in RewardPointsApi.onPreExecute, from the companion
            // fields as they stand at that moment.
            if (!NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
                RewardPointsApi().execute()
            } else if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * ConfirmItemsListAdapter sends the cart items under "itemlist" and the row under "pos".
     */
    private val AddItemToWishList: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra must be an ArrayList of ItemsEntity; another type makes the cast throw,
            // and an absent extra makes it fail on null.
            wishlistItem_list = intent.getSerializableExtra("itemlist") as ArrayList<LoadCartList.ItemsEntity>
            addItemToWishlist_pos = intent.getIntExtra("pos", -1)

            wishlist_bool = false
            addItemToWishlist_bool = true

            if (!NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
                AddItemToWishlistApi().execute()
            } else if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * WishItemsListAdapter sends the wishlist row under "pos"; the add goes through AddToCartApi
     * with wishlist_bool set.
     */
    private val WishlistAddToCart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // pos defaults to -1 when the extra is absent; prepareWishlistAddToCartJson then
            // indexes wishLists with that value.
            wishlist_pos = intent.getIntExtra("pos", -1)
            wishlist_bool = true
            addItemToWishlist_bool = false
            if (!NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
                AddToCartApi().execute()
            } else if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Removes the wishlist entry at the broadcast's pos; prepareRemoveWishlistItemJson reads the
     * ids and store from that entry.
     */
    private val RemoveWishlistItem: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            wishlist_pos = intent.getIntExtra("pos", -1)
            if (!NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
                RemoveWishlistItemApi().execute()
            } else if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The wishlist request identifies the user only. RequestBy 2 appears in every body this class
     * builds except the empty refresh-token one.
     */
    private fun prepareWishlistJson(): String {
        val removeJSON = JSONObject()
        try {
            removeJSON.put("UserId", UserPreferences(requireContext()).userId())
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
            // wishlist_pos must index wishLists; its default of -1 throws here.
            removeJSON.put("WishlistItemId", wishLists!![wishlist_pos].wishlistItemId)
            removeJSON.put("ItemId", wishLists!![wishlist_pos].itemId)
            removeJSON.put("StoreId", wishLists!![wishlist_pos].storeId)
            removeJSON.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareRemoveWishlistItemJson: $removeJSON")
        return removeJSON.toString()
    }

    /**
     * OrderId comes from LanguagePreferences; IsRemove and RewardBand come from companion fields,
     * not parameters.
     */
    private fun prepareRewardPointsJson(): String {
        val rewardPointsJson = JSONObject()
        try {
            rewardPointsJson.put("OrderId", LanguagePreferences(requireContext()).OrderId())
            rewardPointsJson.put("IsRemove", remove_reward_points)
            rewardPointsJson.put("RewardBand", apply_reward)
            rewardPointsJson.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareRewardPointsJson: $rewardPointsJson")
        return rewardPointsJson.toString()
    }

    /**
     * Builds a dialog that cannot be cancelled, using the Arabic layout unless the language is
     * "En". buttonStr labels pos_btn and buttonStr_no labels ngt_btn; the negative button empties
     * the cart through EmptyCartApi when online.
     */
    fun showTwoButtonAlertDialog(
        descriptionStr: String?,
        titleStr: String?,
        buttonStr: String?,
        buttonStr_no: String?,
        context: Activity
    ) {
        // context is the Activity passed in; this language test ignores case, unlike the exact
        // "En" check in onCreateView.
        val builder = AlertDialog.Builder(context)
        val inflater = context.layoutInflater
        val dialogLayout =
            if (LanguagePreferences(context).Language().equals("En", true)) inflater.inflate(
                R.layout.alert_dialog,
                null
            ) else inflater.inflate(R.layout.alert_dialog_arabic, null)

        builder.setView(dialogLayout)
        // Not cancellable, so only the two buttons close it.
        builder.setCancelable(false)

        val title_view = dialogLayout.findViewById<TextView>(R.id.title)
        val desc_view = dialogLayout.findViewById<TextView>(R.id.desc)
        val okbutton_view = dialogLayout.findViewById<TextView>(R.id.pos_btn)
        val cancelbutton_view = dialogLayout.findViewById<TextView>(R.id.ngt_btn)

        title_view.setText(titleStr)
        okbutton_view.setText(buttonStr)
        cancelbutton_view.setText(buttonStr_no)
        desc_view.setText(descriptionStr)

        val alertDialog: AlertDialog = builder.create()
        // Button colours and window size are applied after show(); the window attributes are
        // copied first so only width and height change.
        alertDialog.show()

        okbutton_view.setTextColor(context.resources.getColor(R.color.btn_text_color))
        cancelbutton_view.setTextColor(context.resources.getColor(R.color.btn_text_color))

        // Dismisses first, then clears the cart when online; offline it only shows the connection
        // toast and the cart is left as it was.
        cancelbutton_view.setOnClickListener {
            alertDialog.dismiss()
            if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                EmptyCartApi().execute()
            } else if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }

        okbutton_view.setOnClickListener {
            alertDialog.dismiss()
        }

        val lp = WindowManager.LayoutParams()
        val window = alertDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window.attributes)
        // Example: on a display 1080 pixels wide the dialog becomes 918 pixels wide.
        val display = context.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Width is 85% of the screen width; height wraps its content.
        lp.width = ((size.x * 0.85).toInt())
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    /**
     * Copies the chosen cross item's ids, name, size and promotion into the fragment's fields
     * before AddToCartApi runs, with quantity 1 and an empty note.
     */
    override fun onRecommendAddToCart(suggestiveItems: ArrayList<LoadCartList.CrossItemsEntity>?, pos: Int) {
        // pos must index suggestiveItems and the item must have a first price entry; the !! and
        // get(0) calls throw otherwise.
        main_categoryid = suggestiveItems!!.get(pos)!!.mainCategoryId
        categoryid = suggestiveItems.get(pos)!!.categoryId
        sub_categoryid = suggestiveItems.get(pos)!!.subCategoryId
        menu_itemid = suggestiveItems.get(pos)!!.id
        this.size_id = suggestiveItems.get(pos).prices!!.get(0)!!.sizeId

        menu_item_name = suggestiveItems.get(pos).nameEn.toString()

        // This stores the text form of the whole prices list, not a single price.
        menu_item_price = suggestiveItems.get(pos).prices.toString()

        qty = 1
        // Promotion id and code both come from the first price entry, the same one that supplied
        // size_id.
        str_CrossItems_promoid = suggestiveItems.get(pos)!!.prices?.get(0)!!.promotionId
        str_CrossItems_promoCode = suggestiveItems.get(pos)!!.prices?.get(0)!!.promoCode
        str_ed_note = ""

        // Both flags are cleared so AddToCartApi builds its body from the menu fields just set.
        wishlist_bool = false
        addItemToWishlist_bool = false

        if (!NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
            AddToCartApi().execute()
        } else if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * DeliveryFreqAdapter sets the companion pos before calling this. The chosen frequency is
     * recorded and sent through EmptyCartApi, which posts to getUpdateFreq while frequency_bool
     * is set.
     */
    override fun onFrequencyReceived() {
        // Only the exact string "En" picks nameEn; any other value, including "en", picks nameAr.
        // The chosen name must be non-null.
        if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = false)) {
            frequency_name = frequencyLists[pos].nameEn!!
        } else {
            frequency_name = frequencyLists[pos].nameAr!!
        }
        frequency_id = frequencyLists[pos].id
        txt_frequency.setText("" + frequency_name)
        // Besides selecting the update-frequency endpoint, this flag makes prepareEmptyCartJson
        // add FrequencyId to the body.
        frequency_bool = true

        if (!NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
            EmptyCartApi().execute()
        } else if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Repeats the request that failed with 401 once the tokens are refreshed. Only the first flag
     * that is set, in this fixed order, starts a request.
     */
    fun serviceCall() {
        // Example: if add_to_cart_bool and wishlist_service_bool are both true, only AddToCartApi
        // starts; with no flag set the method returns without a request or a toast.
        val task: AsyncTask<String, Int, String> = when {
            carts_bool -> CartsInfoApi()
            add_to_cart_bool -> AddToCartApi()
            empty_cart_bool -> EmptyCartApi()
            load_cart_bool -> LoadCartApi()
            address_list_bool -> AddressListApi()
            address_id_bool -> AddressidApi()
            reward_points_bool -> RewardPointsApi()
            wishlist_service_bool -> WishlistApi()
            remove_wishlist_item_bool -> RemoveWishlistItemApi()
            addToWishlist_service_bool -> AddItemToWishlistApi()
            else -> return
        }
        if (!NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
            task.execute()
        } else if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A JSONObject with nothing added serialises to {}; the refresh token itself is passed as a
     * separate argument in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val refreshtokenjson = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $refreshtokenjson")
        return refreshtokenjson.toString()
    }

    /**
     * The carts-info body carries RequestBy alone.
     */
    private fun prepareCartsInfoJson(): String {
            val addresslistjosn = JSONObject()
            try {
                addresslistjosn.put("RequestBy", 2)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.i("TAG", "prepareAddressListJson: " + addresslistjosn)
            return addresslistjosn.toString()
    }

    /**
     * Shows only empty_cart_layout and hides the scroll view, bottom bar, carts list and no-record
     * view while the chosen cart loads; when offline they stay that way after the toast.
     */
    fun initView1() {
        orderid = cart_id

        empty_cart_layout.visibility = View.VISIBLE
        nested_scroll_view.visibility = View.GONE
        layout_bottom_bar.visibility = View.GONE
        carts_info_layout.visibility = View.GONE
        no_record_found_layout.visibility = View.GONE

        if (NetworkUtil.getConnectivityStatusString(requireActivity())
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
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
            LoadCartApi().execute()
        }
    }

    /**
     * Builds an add-to-cart body from wishLists[wishlist_pos] with quantity 1, OrderType 0 and
     * IsSubscription false, using the entry's own store, size, comment, promotion and additionals.
     */
    private fun prepareWishlistAddToCartJson(): String {
        var quantity: Int
        val json = JSONObject()

        try {
            val jarray = JSONArray()
            json.put("RequestBy", 2)
            json.put("StoreId", wishLists!![wishlist_pos].storeId)
            json.put("OrderType", 0)
            json.put("MainCategoryId", wishLists!![wishlist_pos].mainCategoryId)
            json.put("CategoryId", wishLists!![wishlist_pos].categoryId)
            json.put("SubCategoryId", wishLists!![wishlist_pos].subCategoryId)
            json.put("MenuItemId", wishLists!![wishlist_pos].itemId)
            json.put("GrinderItemId", wishLists!![wishlist_pos].grinderItemId)
            json.put("OrderStatusId", 1)
            json.put("SectionType", LanguagePreferences(requireContext()).MenuSectionType())
            json.put("SizeId", wishLists!![wishlist_pos].sizeId)
            json.put("Quantity", 1)
            json.put("Comment", wishLists!![wishlist_pos].comments)
            json.put("PromoId", wishLists!![wishlist_pos].promoId)
            json.put("PromoCode", wishLists!![wishlist_pos].promoCode)
            json.put("IsSubscription", false)
            json.put("IsCartitem", true)
            // AddressId is the stored one only when the stored order type is 4; null or any other
            // type sends 0. Example: an OrderType() of 2 gives AddressId 0.
            val ordertypeid = LanguagePreferences(requireContext()).OrderType()
            if (ordertypeid == null || ordertypeid != 4) {
                json.put("AddressId", 0)
            } else {
                json.put("AddressId", LanguagePreferences(requireContext()).AddressId())
            }


            // *** Additionals *** //
            run {
                // quantity is reset to 1 and then i is added, so i advances by exactly one each
                // pass: 0 becomes 1, 1 becomes 2, 2 becomes 3. Each additional is written once,
                // and an empty list writes none.
                var i = 0
                val additionalsEntities = wishLists!![wishlist_pos].wishlistAdditionals!!
                val len1 = additionalsEntities.size
                while (i < len1) {
                    quantity = 1
                    val itemJson = JSONObject()
                    itemJson.put("AdditionalGroupId", additionalsEntities[i].groupId)
                    itemJson.put("MenuAdditionalId", additionalsEntities[i].additionalId)
                    itemJson.put("Quantity", additionalsEntities[i].qty)
                    jarray.put(itemJson)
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

    /**
     * Builds the add-to-wishlist body from the cart item at addItemToWishlist_pos with store_id
     * and the stored order type; unlike the wishlist-to-cart body it sends no promotion fields.
     */
    private fun prepareAdditemToWishlistJson(): String {
        var quantity: Int
        val json = JSONObject()

        try {
            val jarray = JSONArray()
            json.put("RequestBy", 2)
            json.put("StoreId", store_id)
            json.put("OrderType", LanguagePreferences(requireContext()).OrderType())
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
            if (ordertypeid == null || ordertypeid != 4) {
                json.put("AddressId", 0)
            } else {
                json.put("AddressId", LanguagePreferences(requireContext()).AddressId())
            }


            // *** Additionals *** //
            run {
                // Same one-step walk as in prepareWishlistAddToCartJson; here each entry's
                // quantity field supplies Quantity.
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

    /**
     * Reads the menu fields that onRecommendAddToCart or onAddtocart_Clicked set just before;
     * GrinderItemId is 0 and Additionals is always an empty array.
     */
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
                json.put("Quantity", qty)
                json.put("Comment", str_ed_note)
                json.put("PromoId", str_CrossItems_promoid)
                json.put("PromoCode", str_CrossItems_promoCode)
                Log.d("TAG", "AddtocartPromoId: $str_CrossItems_promoid")
                // IsSubscription follows the stored subscription setting here, while the two
                // wishlist bodies send false.
                json.put("IsSubscription", LanguagePreferences(requireContext()).IsSubscribe())
                val ordertypeid = LanguagePreferences(requireContext()).OrderType()
                if (ordertypeid == null || ordertypeid != 4) {
                    json.put("AddressId", 0)
                } else {
                    json.put("AddressId", LanguagePreferences(requireContext()).AddressId())
                }

                json.put("Additionals", jarray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Log.i("TAG", "prepareAddToCartJson: $json")
            return json.toString()
    }

    /**
     * One body serves two endpoints: with frequency_bool false it carries only the order id for
     * clearing the cart; with it true FrequencyId is added for the frequency update.
     */
    private fun prepareEmptyCartJson(): String {
        val emptycartjson = JSONObject()
        try {
            emptycartjson.put("OrderId", LanguagePreferences(requireActivity()).OrderId())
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

    /**
     * storeId, OrderTypeId and sectiontype are sent as 0; the order id and subscription flag come
     * from LanguagePreferences and IsRemove from remove_reward.
     */
    private fun prepareLoadcartJson(): String {
            val loadcartjson = JSONObject()
            try {
                loadcartjson.put("OrderId", LanguagePreferences(requireActivity()).OrderId())
                loadcartjson.put("storeId", 0)
                loadcartjson.put("OrderTypeId", 0)
                loadcartjson.put("sectiontype", 0)
                loadcartjson.put("IsSubscription", LanguagePreferences(requireContext()).IsSubscribe())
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

    /**
     * addressid must be set before AddressidApi runs; it stays 0 otherwise.
     */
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

    override fun onResume() {
        super.onResume()
        try {
            // Subscribed users with a non-empty cart get the cart reloaded
            if (LanguagePreferences(requireActivity()).IsSubscribe()!!) {
                // An empty cartInfolist, as right after CartsInfoApi clears it, skips the reload.
                if (cartInfolist.size != 0) {
                    remove_reward = true
                    if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals("Not connected to Internet", ignoreCase = true)) {
                        LoadCartApi().execute()
                    } else if (LanguagePreferences(requireActivity()).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Any DeliveryFreqAdapter dialog still open is closed on resume; exceptions in either
        // block are swallowed so resume carries on.
        try {
            if (DeliveryFreqAdapter.customInfoDialog != null) {
                DeliveryFreqAdapter.customInfoDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unregisters the same six receivers that onCreateView registered, before super, while
     * requireContext() still has the attached context.
     */
    override fun onDestroyView() {
        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        broadcastManager.unregisterReceiver(Empty_cart)
        broadcastManager.unregisterReceiver(Carts_info)
        broadcastManager.unregisterReceiver(Reward_Items)
        broadcastManager.unregisterReceiver(AddItemToWishList)
        broadcastManager.unregisterReceiver(WishlistAddToCart)
        broadcastManager.unregisterReceiver(RemoveWishlistItem)
        super.onDestroyView()
    }

    /**
     * Fetches the wishlist for the stored user; no isAdded check guards its dialog, so it needs an
     * attached fragment.
     */
    inner class WishlistApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built on the main thread before the dialog, so it reflects the fields as
            // they are when execute() is called.
            inputStr = prepareWishlistJson()
            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            val inflater = layoutInflater
            val dialogView: View = if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = false)) inflater.inflate(R.layout.progress_bar_alert, null) else inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            // BadTokenException from show() is only logged; the window setup below still runs on
            // the created dialog.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = requireActivity().windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // Progress dialogs take 45% of the screen width: 1080 pixels gives 486.
            layoutParams.width = (width * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        /**
         * doInBackground runs on a worker thread but only enqueues the call, so the task ends at
         * once with null; Retrofit on Android delivers the callback on the main thread.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apiInterface = ApiClient.client!!.create(APIInterface::class.java)
            val requestBody = inputStr!!.toRequestBody(
                "application/json".toMediaTypeOrNull()
            )
            val call = apiInterface.getWishlist(requestBody)
            // The response is handled asynchronously by the callback
            call!!.enqueue(WishlistCallback(this@CartFragment, this))
            return null
        }

    }

	/**
	 * Lists the user's carts; the progress dialog is shown only while the fragment is added, but
	 * the request is sent either way.
	 */
	inner class CartsInfoApi : AsyncTask<String, Int, String>() {
		var inputStr: String? =null
		var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()
			inputStr = prepareCartsInfoJson()

			// Cleared on the main thread before the request, so the list is empty while the call
			// is in flight.
			cartInfolist.clear()

			if (isAdded && requireActivity() != null) {
				val dialogBuilder = context?.let { AlertDialog.Builder(it) }
				val inflater = layoutInflater
				val dialogView: View
				if (LanguagePreferences(requireContext()).Language().equals("En",false))
					dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
				else
					dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

				dialogBuilder!!.setView(dialogView)
				dialogBuilder.setCancelable(false)
				customDialog = dialogBuilder.create()
				try {
					customDialog!!.show()
				} catch (e: BadTokenException) {
					Log.e("WindowManagerBad ", e.toString() + "")
				}

				val lp = WindowManager.LayoutParams()
				val window = customDialog!!.window
				window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				lp.copyFrom(window.attributes)
				val display = requireActivity().windowManager.defaultDisplay
				val size = Point()
				display.getSize(size)
				lp.width = (size.x * 0.45).toInt()
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT
				window.attributes = lp
			}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val cartsInfoListCall = api.getCartsInfo(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			cartsInfoListCall!!.enqueue(CartsInfoCallback(this@CartFragment,this))
			return null
		}
	}

	/**
	 * Returns the live list, not a copy, so callers that change it change what onResume counts.
	 */
	fun getCartInfolist(): ArrayList<CartsInfoList.DataEntity> {
		return cartInfolist
	}

	/**
	 * Loads the cart for the stored order id; any exception while building the dialog is dropped
	 * and the request is still sent.
	 */
	inner class LoadCartApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null
	   	var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()

			inputStr = prepareLoadcartJson()

			try {

			val dialogBuilder = context?.let { AlertDialog.Builder(it) }
			val inflater = layoutInflater
			val dialogView: View
			if (LanguagePreferences(requireContext()).Language().equals("En",false))
				dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
			else
				dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

			dialogBuilder!!.setView(dialogView)
			dialogBuilder.setCancelable(false)
			customDialog= dialogBuilder.create()
			try {
				customDialog!!.show()
			} catch (e: BadTokenException) {
				Log.e("WindowManagerBad ", e.toString() + "")
			}

			val lp = WindowManager.LayoutParams()
			val window = customDialog!!.window
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			lp.copyFrom(window.attributes)
			val display = requireActivity().windowManager.defaultDisplay
			val size = Point()
			display.getSize(size)
			lp.width = (size.x * 0.45).toInt()
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT
			window.attributes = lp

		}catch (e:Exception){

		}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val loadCartListCall = api.getLoadCart(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			loadCartListCall!!.enqueue(LoadCartCallback(this@CartFragment,this))
			return null
		}
	}

	/**
	 * Adds to cart without a progress dialog; AddToCartCallback receives only the fragment, not
	 * the task.
	 */
	inner class AddToCartApi : AsyncTask<String, Int, String>() {
		var inputStr: String? =null

		override fun onPreExecute() {
			super.onPreExecute()
			// The branch is taken when the task starts, so wishlist_bool must be set before
			// execute().
			if (wishlist_bool) {
				inputStr = prepareWishlistAddToCartJson()
			}else {
				inputStr = prepareAddToCartJson()
			}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val addToCartListCall = api.getAddToCart(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			addToCartListCall!!.enqueue(AddToCartCallback(this@CartFragment))
			return null
		}
	}

	/**
	 * Stores the product values, maps a null id or size to 0, clears both wishlist flags and
	 * starts AddToCartApi without the connectivity test the other entry points use.
	 */
	fun onAddtocart_Clicked(quantity: Int, prd_id: Int?, size_id: Int?, product_cost: Double?,nrp:Double?) {

			product_Id = prd_id
			product_size_Id = size_id
			this.product_cost = product_cost
			product_nrp = nrp
			product_qty = quantity
			menu_itemid = prd_id ?: 0
			this.size_id = size_id ?: 0
			qty = quantity
			wishlist_bool = false
			addItemToWishlist_bool = false
			AddToCartApi().execute()

	}

	/**
	 * Clears the cart or updates its frequency; the body is chosen in onPreExecute and the
	 * endpoint in doInBackground, both from frequency_bool.
	 */
	inner class EmptyCartApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null
	   	var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()


			inputStr = prepareEmptyCartJson()

			try {
			val dialogBuilder = context?.let { AlertDialog.Builder(it) }
			val inflater = layoutInflater
			val dialogView: View
			if (LanguagePreferences(requireContext()).Language().equals("En",false))
				dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
			else
				dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

			dialogBuilder!!.setView(dialogView)
			dialogBuilder.setCancelable(false)
			customDialog= dialogBuilder.create()
			try {
				customDialog!!.show()
			} catch (e: BadTokenException) {
				Log.e("WindowManagerBad ", e.toString() + "")
			}

			val lp = WindowManager.LayoutParams()
			val window = customDialog!!.window
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			lp.copyFrom(window.attributes)
			val display = requireActivity().windowManager.defaultDisplay
			val size = Point()
			display.getSize(size)
			lp.width = (size.x * 0.45).toInt()
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT
			window.attributes = lp
		}catch (e:Exception){

		}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val emptyCartListCall:Call<LogoutList>?
			if (frequency_bool){
				emptyCartListCall = api.getUpdateFreq(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			}else {
				emptyCartListCall = api.getEmptyCart(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			}
			emptyCartListCall!!.enqueue(EmptyCartCallback(this@CartFragment,this))
			return null
		}
	}

	/**
	 * Adds a cart item to the wishlist without a progress dialog; AddItemToWishlistCallback
	 * receives only the fragment.
	 */
	inner class AddItemToWishlistApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null

		override fun onPreExecute() {
			super.onPreExecute()

			inputStr = prepareAdditemToWishlistJson()
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val addToWishlistListCall = api.getAddToWishlist(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			addToWishlistListCall!!.enqueue(AddItemToWishlistCallback(this@CartFragment))
			return null
		}
	}

	/**
	 * Fetches addresses with a fixed body; failures while building its dialog are swallowed as in
	 * LoadCartApi.
	 */
	inner class AddressListApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null
		var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()

			inputStr = prepareAddresslistJson()

			try {
				val dialogBuilder = context?.let { AlertDialog.Builder(it) }
				val inflater = layoutInflater
				val dialogView: View
				if (LanguagePreferences(requireContext()).Language().equals("En",false))
					dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
				else
					dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

				dialogBuilder!!.setView(dialogView)
				dialogBuilder.setCancelable(false)
				customDialog= dialogBuilder.create()
				try {
					customDialog!!.show()
				} catch (e: BadTokenException) {
					Log.e("WindowManagerBad ", e.toString() + "")
				}

				val lp = WindowManager.LayoutParams()
				val window = customDialog!!.window
				window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				lp.copyFrom(window.attributes)
				val display = requireActivity().windowManager.defaultDisplay
				val size = Point()
				display.getSize(size)
				lp.width = (size.x * 0.45).toInt()
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT
				window.attributes = lp
			}catch (e:Exception){

			}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val addressListCall = api.getAddresslist(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			addressListCall!!.enqueue(AddressListCallback(this@CartFragment,this))
			return null
		}
	}

    /**
     * Shows a blocking progress dialog on the main thread, then sends the refresh-token request.
     * The request is only enqueued here; its outcome arrives in CartRefreshTokenCallback, which
     * receives both the fragment and this task, so customDialog stays reachable from it.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // Builds the {} body; the refresh token travels as a separate argument in
            // doInBackground.
            inputStr = prepareRefreshTokenJson()
            try {
                if (isAdded && requireActivity() != null) {
                    val builder11 = context?.let { AlertDialog.Builder(it) }
                    val mInflater3 = layoutInflater
                    val mView3: View

                    mView3 = if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                        mInflater3.inflate(R.layout.progress_bar_alert, null)

                    } else {
                        mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

                    }
                    builder11!!.setView(mView3)
                    builder11!!.setCancelable(false)
                    customDialog = builder11.create()
                    try {
                        customDialog!!.show()
                    } catch (e: WindowManager.BadTokenException) {
                        Log.e("WindowManagerBad ", e.toString())
                    }
                    val layoutParams3 = WindowManager.LayoutParams()
                    val window3 = customDialog!!.window
                    window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    layoutParams3.copyFrom(window3.attributes)
                    val display3 = requireActivity().windowManager.defaultDisplay
                    val size3 = Point()
                    display3.getSize(size3)
                    val deviceWidth3 = size3.x
                    layoutParams3.width = (deviceWidth3 * 0.45).toInt()
                    layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
                    window3.attributes = layoutParams3
                }
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            // refreshToken() must return non-null; the !! throws inside doInBackground otherwise.
            val paymentCardsListCall = apiInterface.getRefreshToken(
                UserPreferences(requireActivity()).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            paymentCardsListCall!!.enqueue(
                CartRefreshTokenCallback(
                    this@CartFragment, this
                )
            )

            return null
        }
    }

    /**
     * Same flow as RefreshTokenApi, but it uses the address-id body and AddressidCallback. It
     * has no isAdded check, so requireContext() throws when detached, and the outer catch drops
     * that exception.
     */
    inner class AddressidApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // The body is built outside the try, so only failures in the dialog block are caught.
            inputStr = prepareAddressIDJson()
            try {
                val builder11 = context?.let { AlertDialog.Builder(it) }
                val mInflater3 = layoutInflater
                val mView3: View

                mView3 = if (LanguagePreferences(requireContext()).Language().equals("En")) {
                    mInflater3.inflate(R.layout.progress_bar_alert, null)

                } else {
                    mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

                }
                builder11!!.setView(mView3)
                builder11!!.setCancelable(false)
                customDialog = builder11.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams3 = WindowManager.LayoutParams()
                val window3 = customDialog!!.window
                window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams3.copyFrom(window3.attributes)
                val display3 = requireActivity().windowManager.defaultDisplay
                val size3 = Point()
                display3.getSize(size3)
                val deviceWidth3 = size3.x
                layoutParams3.width = (deviceWidth3 * 0.45).toInt()
                layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
                window3.attributes = layoutParams3
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            val paymentCardsListCall = apiInterface.getAddressId(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            paymentCardsListCall!!.enqueue(
                AddressidCallback(
                    this@CartFragment, this
                )
            )

            return null
        }
    }

    /**
     * Same flow as AddressidApi. It posts the reward-points body to getRewardBand and reports to
     * RewardPointsCallback.
     */
    inner class RewardPointsApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // As in AddressidApi, only the dialog block sits inside the try; building the body
            // does not.
            inputStr = prepareRewardPointsJson()
            try {
                val builder11 = context?.let { AlertDialog.Builder(it) }
                val mInflater3 = layoutInflater
                val mView3: View

                mView3 = if (LanguagePreferences(requireContext()).Language().equals("En")) {
                    mInflater3.inflate(R.layout.progress_bar_alert, null)

                } else {
                    mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

                }
                builder11!!.setView(mView3)
                builder11!!.setCancelable(false)
                customDialog = builder11.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams3 = WindowManager.LayoutParams()
                val window3 = customDialog!!.window
                window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams3.copyFrom(window3.attributes)
                val display3 = requireActivity().windowManager.defaultDisplay
                val size3 = Point()
                display3.getSize(size3)
                val deviceWidth3 = size3.x
                layoutParams3.width = (deviceWidth3 * 0.45).toInt()
                layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
                window3.attributes = layoutParams3
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            val paymentCardsListCall = apiInterface.getRewardBand(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            paymentCardsListCall!!.enqueue(
                RewardPointsCallback(
                    this@CartFragment, this
                )
            )

            return null
        }
    }

    /**
     * Removes one wishlist entry; its dialog setup has no try around it, so a detached fragment
     * makes onPreExecute throw.
     */
    inner class RemoveWishlistItemApi : AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareRemoveWishlistItemJson()
            // requireContext() returns a non-null context or throws, so the ?.let always builds
            // the dialog.
            val builder11 = requireContext()?.let { AlertDialog.Builder(it) }
            val mInflater3 = layoutInflater
            val mView3: View

            mView3 = if (LanguagePreferences(requireContext()).Language().equals("En")) {
                mInflater3.inflate(R.layout.progress_bar_alert, null)

            } else {
                mInflater3.inflate(R.layout.progress_bar_alert_ar, null)

            }
            builder11!!.setView(mView3)
            builder11!!.setCancelable(false)
            customDialog = builder11.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams3 = WindowManager.LayoutParams()
            val window3 = customDialog!!.window
            window3!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams3.copyFrom(window3.attributes)
            val display3 = requireActivity().windowManager.defaultDisplay
            val size3 = Point()
            display3.getSize(size3)
            val deviceWidth3 = size3.x
            layoutParams3.width = (deviceWidth3 * 0.45).toInt()
            layoutParams3.height = WindowManager.LayoutParams.WRAP_CONTENT
            window3.attributes = layoutParams3
        }

        override fun doInBackground(vararg params: String): String? {
            val apiClient: Retrofit = ApiClient.client!!
            val apiInterface = apiClient.create(APIInterface::class.java)
            val paymentCardsListCall = apiInterface.getRemoveWishlistItem(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            paymentCardsListCall!!.enqueue(
                RemoveWishlistItemCallback(
                    this@CartFragment, this
                )
            )

            return null
        }
    }
}
