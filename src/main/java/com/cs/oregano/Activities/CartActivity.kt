/*
 * Runs the cart screen: it picks an English or Arabic layout, binds its views and then asks the
 * server for the user's carts and wishlist. cartInfoData chooses the cart that matches the
 * subscription mode stored in LanguagePreferences, saves its id there and starts a load-cart
 * request, whose reply is handled by CartLoadCartCallback. Each server call is an inner AsyncTask:
 * onPreExecute builds a JSON body with a prepare* method from activity fields and preferences, and
 * often shows a progress dialog. doInBackground then enqueues a Retrofit call and hands the reply
 * to a callback object. Click handlers and adapter callbacks set fields such as wishlist_pos or
 * wishlist_bool before calling execute(), because the body is built from those fields at that
 * moment. serviceCall starts one request again, chosen by the first flag that is true.
 */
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
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil
import java.io.Serializable
import android.util.Log
import com.cs.oregano.Models.CartsInfoList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.cs.oregano.Utils.UserPreferences
import android.app.Activity
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.os.AsyncTask
import android.view.Window
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import androidx.appcompat.app.AlertDialog
import com.cs.oregano.Models.RefreshTokenList
import retrofit2.Callback
import retrofit2.Response


/**
 * The activity passes itself as both AddToCartPos and FrequencyListener, through the listener and
 * freq_listener fields assigned in onCreate. Adapters given those fields call back into
 * onRecommendAddToCart and onFrequencyReceived here.
 */
class CartActivity : AppCompatActivity(),AddToCartPos, FrequencyListener {
    /*Bottom bar*/
    lateinit var bottom_bar1 : CardView

    lateinit var add_menu : TextView

    /**
     * This is one of the request flags that serviceCall reads in a fixed order: carts_bool,
     * add_to_cart_bool, empty_cart_bool, load_cart_bool, address_list_bool, address_id_bool,
     * reward_points_bool, wishlist_service_bool, remove_wishlist_item_bool, then
     * addToWishlist_service_bool. Only the request for the first flag that is true is started
     * again.
     */
    var empty_cart_bool: Boolean = false

    var carts_bool: Boolean = false

    var reward_points_bool: Boolean = false

    /**
     * Sent as "Quantity" by prepareAddToCartJson. onRecommendAddToCart sets it to 1 before each
     * recommended-item add, so a cross-sell add always asks for exactly one unit.
     */
    var qty : Int = 0

    /**
     * Checked second by serviceCall, and when true that branch starts AddToCartApi again. The body
     * is still chosen by wishlist_bool, so whichever of wishlist or recommended data was last
     * selected is sent.
     */
    var add_to_cart_bool: Boolean = false

    /**
     * When no earlier flag in serviceCall is true, this one starts LoadCartApi again, which
     * rebuilds its body from the current preferences and remove_reward.
     */
    var load_cart_bool: Boolean = false

    lateinit var gps : GPSTracker

    var address_btn_boolean: Boolean = false

    var address_id_bool: Boolean = false

    /**
     * Sent as "AddressId" by prepareAddressIDJson together with the stored OrderId, when
     * AddressidApi runs.
     */
    var addressid = 0

    var reward_array_list = ArrayList<Int>()

    /*Top Layout*/
    lateinit var order_type_to : TextView

    lateinit var txt_order_type : TextView

    lateinit var txt_address : TextView

    lateinit var change_address : LinearLayout

    lateinit var select_address_btn : TextView

    /**
     * Read from the "changeAddress" intent extra. Every place that starts a cart load sets
     * remove_reward to its opposite, so arriving with changeAddress true sends IsRemove false in
     * the load-cart body.
     */
    var changeAddress: Boolean = false

    var storeid: Int = 0

    private var sectiontype : Int = 0

    /**
     * Holds the id of the cart in use, copied from the chosen cart in cartInfoData or from cart_id
     * in initView1. onResume reloads the cart only when this is non-zero and subscription mode is
     * on, so the first onResume after creation does not reload.
     */
    var orderid : Int = 0

    private var ordertype : Int = 0

    /* cart info layout*/
    lateinit var carts_info_layout: LinearLayout

    lateinit var cart_info_list: RecyclerView

    /**
     * menu_item_name and menu_item_price are filled by onRecommendAddToCart. The price holds the
     * string form of the whole prices list, not one number.
     */
    var menu_item_name = ""

    var menu_item_price = ""

    /**
     * The category ids and menu item id are copied from a recommended item in
     * onRecommendAddToCart. prepareAddToCartJson then sends them as MenuItemId, MainCategoryId,
     * CategoryId and SubCategoryId.
     */
    var menu_itemid = 0

    private var size_id = 0

    private var str_ed_note = ""

    var sub_categoryid = 0

    var main_categoryid = 0

    var categoryid = 0

    /**
     * Read from the "cart_pos" intent extra. getIntExtra gives 0 when the extra is absent, and the
     * catch also falls back to 0.
     */
    var cart_pos: Int = 0

    /*Recommended Layout*/
    lateinit var get_direction: ImageView

    lateinit var back_btn : ImageView

    lateinit var nested_scroll_view : NestedScrollView

    lateinit var title_bar : RelativeLayout

    /**
     * Sent as "StoreId" both by prepareAddToCartJson and by prepareAdditemToWishlistJson. The
     * wishlist add-to-cart body takes its store id from the wishlist row instead.
     */
    var store_id : Int = 0

    /**
     * Sent as "IsRemove" in the load-cart body. Each cart-load path sets it to !changeAddress, and
     * onResume sets it to true before reloading.
     */
    var remove_reward: Boolean = false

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

    /**
     * initView reads the entry at the companion field pos, so pos must be a valid index into this
     * list whenever initView is called.
     */
    var frequencyLists = ArrayList<LoadCartList.Frequency>()

    lateinit var freq_listener : FrequencyListener

    /**
     * listener and freq_listener both point back to this activity after onCreate. Reading either
     * one before onCreate has assigned it throws, because they are lateinit.
     */
    lateinit var listener : AddToCartPos

    lateinit var img_arrow : ImageView

    /*Add address*/
    lateinit var select_address_layout : RelativeLayout

    var address_default: Boolean = true

    var address_list_bool: Boolean = false

    var addressLists: ArrayList<AddressList.dateEntry> = ArrayList()

    lateinit var confirm_address_layout : RelativeLayout

    var app_version_bool: Boolean = false

    var frequency_bool: Boolean = false

    var item_list: ArrayList<LoadCartList.ItemsEntity> = ArrayList()

    private var frequency_name : String = ""

    /**
     * -1 means no frequency has been chosen. In subscription mode the checkout button refuses to
     * continue while it is -1. Outside that mode the value is passed on unchanged as the
     * "frequencyid" extra, so ConfirmationActivity may receive -1.
     */
    var frequency_id: Int = -1

    /*Wishlist*/
    var wishLists : ArrayList<WishList.DataEntity> = ArrayList()

    /**
     * Index into wishLists, set by onWishListAddToCart and onWishListRemoveItem just before their
     * task runs. prepareWishlistAddToCartJson and prepareRemoveWishlistItemJson index with it
     * directly, so at -1 or out of range they throw instead of building a body.
     */
    var wishlist_pos: Int = -1

    /*WishList variable*/

    var wishlist_bool: Boolean = false

    /**
     * When true, marks that the latest wishlist action was adding a cart line to the wishlist.
     * onAddItemToWishList sets it, while onWishListAddToCart and onRecommendAddToCart clear it.
     */
    var addItemToWishlist_bool: Boolean = false

    /**
     * Index into wishlistItem_list, used by prepareAdditemToWishlistJson. It must point at an
     * existing row when AddItemToWishlistApi starts.
     */
    var addItemToWishlist_pos: Int = -1

    /**
     * onAddItemToWishList stores the caller's list object here rather than a copy, so later
     * changes to that list by the caller are seen by prepareAdditemToWishlistJson.
     */
    var wishlistItem_list: ArrayList<LoadCartList.ItemsEntity> = ArrayList()

    var remove_wishlist_item_bool: Boolean = false

    var addToWishlist_service_bool: Boolean = false

    var wishlist_service_bool: Boolean = false

    /**
     * The promo code and promo id come from the first price entry of the last recommended item
     * added. They are sent as PromoCode and PromoId in the plain add-to-cart body.
     */
    private var str_CrossItems_promoCode = ""

    private var str_CrossItems_promoid = 0

    /* recommended item bottom bar*/
    lateinit var layout_your_order : LinearLayout

    lateinit var empty_cart_layout : RelativeLayout

    lateinit var layout_bottom_bar : RelativeLayout

    lateinit var cancel_img : ImageView

    lateinit var madapter : ConfirmItemsListAdapter

    /**
     * Assigned to this activity at the start of onCreate. The inner tasks and the dialog helpers
     * read it, so none of them may run before onCreate.
     */
    lateinit var context:Context

    /*Address list*/
    lateinit var address_list : ArrayList<LoadCartList.AddressEntity>

    /**
     * Registered in onCreate for the local broadcast action "Empty_cart" and unregistered in
     * onDestroy. Any such broadcast sent while this activity is alive closes it with finish().
     */
    private val Empty_cart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Companion fields are shared by every instance and stay reachable from other classes without
     * an instance. The view fields here point at whatever the most recent onCreate bound.
     */
    companion object {
        /*Bottom bar*/
        lateinit var text_total_price : TextView

        /**
         * Index into frequencyLists, read by initView to pick the chosen frequency. It is shared
         * through the companion object, so it must be set before initView is called.
         */
        var pos: Int = 0

        /**
         * The reward values here are shared through the companion object. prepareRewardPointsJson
         * sends apply_reward as "RewardBand" and remove_reward_points as "IsRemove", so set both
         * before initRewardView or serviceCall starts RewardPointsApi.
         */
        var items_reward_applied: String = ""

        lateinit var rewardAdapter : RewardsItemsAdapter

        lateinit var reward_list : RecyclerView

        var apply_reward: Int = 0

        var remove_reward_points: Int = 0

        var applied_reward_points: Int = 0

        /*Recommended Layout*/
        lateinit var mtxt_qty : TextView

        lateinit var recomand_text: ImageView

        /**
         * Reset to true in every onCreate.
         */
        var swipe = true

        private var updatecatlog = false

        /**
         * When true, tapping checkout shows the "item currently unavailable" alert and does not go
         * on to confirmation. It is checked before outofstock.
         */
        var changecatlog = false

        /*Recommended page layout*/
        lateinit var txt_congrats : TextView

        /*Wishlist*/
        lateinit var mtxt_wishlist : ConstraintLayout

        /**
         * wishListAdapter and wish_list are companion fields, so code outside this activity can
         * reach the wishlist adapter and its list view.
         */
        lateinit var wishListAdapter : WishItemsListAdapter

        lateinit var wish_list : RecyclerView

        /**
         * Set in cartInfoData only when the server returned more than one cart. initView1 copies
         * it into orderid, so it must hold the right id before initView1 runs.
         */
        var cart_id: Int = 0

        /* recommended item bottom bar*/
        lateinit var madapter1 : ConfirmRecommendedAdapter

        lateinit var mrecommend_list : RecyclerView

        lateinit var mtxt_recommended : ConstraintLayout

        lateinit var txt_check_out_btn : LinearLayout

        lateinit var customInfoDialog: CustomInfoDialog

        lateinit var redeem_rewards_layout :LinearLayout

        /**
         * Checked by the checkout button after changecatlog. When true, an out-of-stock alert is
         * shown instead of opening confirmation.
         */
        var outofstock = false
    }

    var general_service_boolean: Boolean = false

    /**
     * shippingCharges, packagingCharges and deliveryCharges start at 0.0. Reading them here gives
     * 0.0 until something assigns them.
     */
    var shippingCharges: Double = 0.0

    var packagingCharges: Double = 0.0

    var deliveryCharges: Double = 0.0

    var deliveryText: String = ""

    /**
     * remove_cart_bool through remove_coupon_bool are not among the flags serviceCall checks, so
     * setting them does not change which request serviceCall repeats.
     */
    var remove_cart_bool: Boolean = false

    var remove_cartitem_bool: Boolean = false

    var increment_bool: Boolean = false

    var decrement_bool: Boolean = false

    var order_place_bool: Boolean = false

    var coupon_bool: Boolean = false

    var remove_coupon_bool: Boolean = false

    var total_length: Int = 0

    var f = 0

    var address_list_all_bool: Boolean = false

    var carts_check_bool: Boolean = false

    var item_check: Int = 1

    var removeTitle: String = ""

    var removeText: String = ""

    var removeWishlistBtn: String = ""

    /**
     * Builds the screen and wires it up: it chooses the layout by language, reads the intent
     * extras and binds the views. It then sets the click handlers, starts the carts-info and
     * wishlist requests when a connection is reported, and registers the Empty_cart receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@CartActivity
        // The match with "En" is case-sensitive. Any other stored value, including a different
        // case, selects the Arabic layout.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_cart1)
        } else {
            setContentView(R.layout.activity_cart_ar1)
        }
        // The frequency choice is reset on every creation. In subscription mode a frequency must
        // be picked again before checkout is accepted.
        swipe = true
        frequency_name = ""
        frequency_id = -1

        // getIntExtra already returns the default when the extra is missing, so cart_pos becomes 0
        // in that case as well.
        try {
            cart_pos = intent.getIntExtra("cart_pos", 0)
        } catch (e: Exception) {
            cart_pos = 0
        }
        try {
            changeAddress = intent.getBooleanExtra("changeAddress", false)
        } catch (e: Exception) {
            changeAddress = false
        }
        gps = GPSTracker(context)
        empty_cart_layout = findViewById<RelativeLayout>(R.id.empty_cart_layout)
        no_record_found_layout =
            findViewById<RelativeLayout>(R.id.no_record_found_layout)
        txt_no_record_found = findViewById<TextView>(R.id.txt_no_record_found)
        add_menu = findViewById<TextView>(R.id.add_menu)
        confirm_list = findViewById<RecyclerView>(R.id.confirm_list)
        frequency_list = findViewById<RecyclerView>(R.id.frequency_list)
        wish_list = findViewById<RecyclerView>(R.id.wish_lists)
        mrecommend_list = findViewById<RecyclerView>(R.id.recommend_list)
        cart_info_list = findViewById<RecyclerView>(R.id.cart_info_list)
        reward_list = findViewById<RecyclerView>(R.id.reward_list)
        mtxt_recommended = findViewById<ConstraintLayout>(R.id.txt_recommended)
        recomand_text = findViewById<ImageView>(R.id.view6)
        get_direction = findViewById<ImageView>(R.id.direction)
        mtxt_qty = findViewById<TextView>(R.id.txt_qty)
        text_total_price = findViewById<TextView>(R.id.total_price2)
        order_type_to = findViewById<TextView>(R.id.txt_order_type_to)
        txt_address = findViewById<TextView>(R.id.txt_address)
        txt_order_type = findViewById<TextView>(R.id.txt_order_type)
        select_address_btn = findViewById<TextView>(R.id.select_address_btn)
        txt_check_out_btn = findViewById<LinearLayout>(R.id.check_out_btn)
        txt_frequency = findViewById<TextView>(R.id.txt_frequency)
        txt_congrats = findViewById<TextView>(R.id.txt_congrat)
        confirm_address_layout =
            findViewById<RelativeLayout>(R.id.confirm_address_layout)
        select_address_layout =
            findViewById<RelativeLayout>(R.id.select_address_layout)
        confirm_layout = findViewById<RelativeLayout>(R.id.confirm_layout)
        subscription_layout = findViewById<LinearLayout>(R.id.subscription_layout)
        layout_your_order = findViewById<LinearLayout>(R.id.layout_your_order)
        change_address = findViewById<LinearLayout>(R.id.change_address)

        set_the_schedule = findViewById<LinearLayout>(R.id.set_the_schedule)
        add_more_layout1 = findViewById<LinearLayout>(R.id.add_more_layout1)
        carts_info_layout = findViewById<LinearLayout>(R.id.carts_info_layout)
        redeem_rewards_layout = findViewById<LinearLayout>(R.id.redeem_reward_layout)
        layout_bottom_bar = findViewById<RelativeLayout>(R.id.bottom_bar)
        mtxt_wishlist = findViewById<ConstraintLayout>(R.id.txt_wishlist)
        nested_scroll_view = findViewById<NestedScrollView>(R.id.nested_scroll_view)
        img_arrow = findViewById<ImageView>(R.id.img_arrow)
        back_btn = findViewById<ImageView>(R.id.back_btn)
        cancel_img = findViewById<ImageView>(R.id.cancel_img)
        bottom_bar1 = findViewById<CardView>(R.id.bottom_bar1)

        // Both listener fields are assigned before any adapter that uses them is created in this
        // activity's flow.
        listener = this
        freq_listener = this
        // The !! throws if the stored subscribe flag is null. The frequency section is shown only
        // in subscription mode.
        val isSubscribe = LanguagePreferences(context).IsSubscribe()!!
        if (isSubscribe) {
            subscription_layout.visibility = View.VISIBLE
        } else {
            subscription_layout.visibility = View.GONE
        }
        // The dialog's second label (clear) goes on the button that starts EmptyCartApi, and the
        // first label (no) goes on the button that only dismisses. showTwoButtonAlertDialog has
        // the details.
        empty_cart_layout.setOnClickListener {
            if (LanguagePreferences(context).Language().equals("En")) {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc), context.resources.getString(R.string.app_name), context.resources.getString(R.string.no), context.resources.getString(R.string.clear), this)
            } else {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc_ar), context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.no_ar), context.resources.getString(R.string.clear_ar), this)
            }
        }
        // finish() ends this screen before MenuActivity starts. The store name, address, id,
        // section type and coordinates come from the preferences the menu screen saved.
        back_btn.setOnClickListener {
            finish()
            val intent = Intent(this@CartActivity, MenuActivity::class.java)

            if (LanguagePreferences(this@CartActivity).Language().equals("En")) {
                intent.putExtra("store_name", LanguagePreferences(this@CartActivity).MenuStorenameEn())
            } else {
                intent.putExtra("store_name", LanguagePreferences(this@CartActivity).MenuStorenameAr())
            }
            intent.putExtra("address", LanguagePreferences(this@CartActivity).MenuAddress())
            // The cast selects the Serializable overload of putExtra for the store id and the
            // section type.
            intent.putExtra(
                "store_id",
                LanguagePreferences(this@CartActivity).MenuStoreId() as Serializable
            )
            intent.putExtra(
                "SectionType",
                LanguagePreferences(this@CartActivity).MenuSectionType() as Serializable
            )
            intent.putExtra("lat", LanguagePreferences(this@CartActivity).MenuLat())
            intent.putExtra("long", LanguagePreferences(this@CartActivity).MenuLong())
            intent.putExtra("main_activity", true)

            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
            // MenuActivity becomes the only screen left and back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
        }
        // Does the same as the back button: it finishes this screen and restarts MenuActivity as
        // the only activity in its task, with the stored store details.
        add_more_layout1.setOnClickListener {

            finish()
            val intent = Intent(this@CartActivity, MenuActivity::class.java)

            if (LanguagePreferences(this@CartActivity).Language().equals("En")) {
                intent.putExtra("store_name", LanguagePreferences(this@CartActivity).MenuStorenameEn())
            } else {
                intent.putExtra("store_name", LanguagePreferences(this@CartActivity).MenuStorenameAr())
            }
            intent.putExtra("address", LanguagePreferences(this@CartActivity).MenuAddress())
            intent.putExtra(
                "store_id",
                LanguagePreferences(this@CartActivity).MenuStoreId() as Serializable
            )
            intent.putExtra(
                "SectionType",
                LanguagePreferences(this@CartActivity).MenuSectionType() as Serializable
            )
            intent.putExtra("lat", LanguagePreferences(this@CartActivity).MenuLat())
            intent.putExtra("long", LanguagePreferences(this@CartActivity).MenuLong())
            intent.putExtra("main_activity", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
        }
        // A view keeps a single click listener, so this assignment is the one in effect. It shows
        // the same language-dependent confirmation dialog as the earlier one.
        empty_cart_layout.setOnClickListener {
            if (LanguagePreferences(context).Language().equals("En")) {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc), context.resources.getString(R.string.app_name), context.resources.getString(R.string.no), context.resources.getString(R.string.clear), this)
            } else {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc_ar), context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.no_ar), context.resources.getString(R.string.clear_ar), this)
            }
        }

        // Recolours the direction icon white through Constants.changeDrawableColor before showing
        // it.
        get_direction.setImageDrawable(
            com.cs.oregano.Constants.changeDrawableColor(
                context,
                R.drawable.get_direction,
                Color.parseColor("#FFFFFF")
            )
        )
        // Checks run in order: an unavailable item, then an out-of-stock item, then a missing
        // frequency in subscription mode. Only when all pass does checkout reset the payment state
        // in Constants and open ConfirmationActivity.
        txt_check_out_btn.setOnClickListener {
            if (changecatlog) {
                if (LanguagePreferences(this@CartActivity).Language().equals("En")) {
                    com.cs.oregano.Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.this_item_is_currently_unavaible),
                        resources.getString(
                            R.string.app_name
                        ),
                        resources.getString(R.string.ok),
                        this@CartActivity
                    )
                } else {
                    com.cs.oregano.Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.this_item_is_currently_unavaible_ar),
                        resources.getString(
                            R.string.app_name_ar
                        ),
                        resources.getString(R.string.ok_ar),
                        this@CartActivity
                    )
                }
            } else if (outofstock) {
                if (LanguagePreferences(this@CartActivity).Language().equals("En")) {
                    com.cs.oregano.Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.item_is_out_of_stock1),
                        resources.getString(
                            R.string.app_name
                        ),
                        resources.getString(R.string.ok),
                        this@CartActivity
                    )
                } else {
                    com.cs.oregano.Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.item_is_out_of_stock1_ar),
                        resources.getString(
                            R.string.app_name_ar
                        ),
                        resources.getString(R.string.ok_ar),
                        this@CartActivity
                    )
                }
            } else {
                // The subscription flag is read again at tap time, so a change in preferences
                // after onCreate is still honoured here.
                val isSubscribe = LanguagePreferences(this@CartActivity).IsSubscribe()!!
                if (isSubscribe) {
                    if (frequency_id == -1) {
                        if (LanguagePreferences(this@CartActivity).Language().equals("En")) {
                            com.cs.oregano.Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_frequency),
                                resources.getString(
                                    R.string.app_name
                                ),
                                resources.getString(R.string.ok),
                                this@CartActivity
                            )
                        } else {
                            com.cs.oregano.Constants.showOneButtonAlertDialog(
                                resources.getString(R.string.please_select_frequency_ar),
                                resources.getString(
                                    R.string.app_name_ar
                                ),
                                resources.getString(R.string.ok_ar),
                                this@CartActivity
                            )
                        }
                    } else {
                        // Payment type, card flags, invoice number, times and order id in
                        // Constants are cleared before confirmation. This keeps data from an
                        // earlier order out of the new one.
                        com.cs.oregano.Constants.setIsvisa(false)
                        com.cs.oregano.Constants.setIsmada(false)
                        com.cs.oregano.Constants.setResourcePath("")
                        com.cs.oregano.Constants.setPayment_type(0)
                        com.cs.oregano.Constants.setInvoice_no("")
                        com.cs.oregano.Constants.setCurrentTime("")
                        com.cs.oregano.Constants.setExpectedtime("")
                        com.cs.oregano.Constants.setOrderId("")
                        val confirm = Intent(this@CartActivity, ConfirmationActivity::class.java)
                        confirm.putExtra("frequencyid", frequency_id)
                        startActivity(confirm)
                    }
                } else {
                    // The same reset as in the subscription branch. frequency_id is passed as it
                    // is, which is -1 unless a frequency was picked.
                    com.cs.oregano.Constants.setIsvisa(false)
                    com.cs.oregano.Constants.setIsmada(false)
                    com.cs.oregano.Constants.setResourcePath("")
                    com.cs.oregano.Constants.setPayment_type(0)
                    com.cs.oregano.Constants.setInvoice_no("")
                    com.cs.oregano.Constants.setCurrentTime("")
                    com.cs.oregano.Constants.setExpectedtime("")
                    com.cs.oregano.Constants.setOrderId("")

                    val confirm = Intent(this@CartActivity, ConfirmationActivity::class.java)
                    confirm.putExtra("frequencyid", frequency_id)
                    startActivity(confirm)

                }
            }
        }

        // Collapses or expands the order list and swaps the arrow icon to match the list's new
        // state.
        layout_your_order.setOnClickListener {
            if (confirm_list.visibility == View.VISIBLE) {
                img_arrow.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                confirm_list.visibility = View.GONE
            } else {
                img_arrow.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                confirm_list.visibility = View.VISIBLE
            }
        }
        // Restarts MainActivity in a fresh task and then finishes this screen.
        add_menu.setOnClickListener {

            val intent = Intent(this@CartActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
            finish()
        }
        // Opens AddressActivity with "confirm" true and the stored order id, then finishes this
        // screen. Returning therefore creates a new CartActivity, which reloads the carts.
        select_address_btn.setOnClickListener {

            val intent = Intent(this@CartActivity, AddressActivity::class.java)
            intent.putExtra("confirm", true)
            intent.putExtra(
                "orderid",
                LanguagePreferences(this@CartActivity).OrderId() as Serializable
            )
            startActivity(intent)
            finish()
        }
        change_address.setOnClickListener {
            val intent = Intent(this@CartActivity, AddressActivity::class.java)
            intent.putExtra("confirm", true)
            intent.putExtra(
                "orderid",
                LanguagePreferences(this@CartActivity).OrderId() as Serializable
            )
            startActivity(intent)
            finish()
        }
        // address_list is lateinit, so tapping here before it has been assigned throws. An address
        // only counts when the first entry's address is non-null and non-empty. The loop looks for
        // the frequency whose id equals frequency_id and stops at the first match.
        set_the_schedule.setOnClickListener {
            if (address_list.size != 0 && (address_list[0] as LoadCartList.AddressEntity).address != null && !(address_list[0] as LoadCartList.AddressEntity).address.equals(
                    ""
                )
            ) {
                for (i in frequencyLists.indices) {
                    if (frequency_id == frequencyLists[i].id) {

                        break
                    }
                }
            } else {
                if (LanguagePreferences(this@CartActivity).Language().equals("En")) {
                    com.cs.oregano.Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_address),
                        resources.getString(
                            R.string.app_name
                        ),
                        resources.getString(R.string.ok),
                        this@CartActivity
                    )
                } else {
                    com.cs.oregano.Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.please_select_address_ar),
                        resources.getString(
                            R.string.app_name_ar
                        ),
                        resources.getString(R.string.ok_ar),
                        this@CartActivity
                    )
                }
            }
        }
        // The rewards list uses a three-column grid, the recommended list scrolls sideways and the
        // confirm list scrolls down.
        val layoutManager1 = GridLayoutManager(context, 3)
        reward_list.setLayoutManager(layoutManager1)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mrecommend_list.setLayoutManager(layoutManager)
        val layoutManager2 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        confirm_list!!.setLayoutManager(layoutManager2)
        // Connectivity is decided by comparing NetworkUtil's status text, ignoring case. Any other
        // text counts as connected.
        if (!NetworkUtil.getConnectivityStatusString(context)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            // Both requests are asynchronous, and their replies can arrive in either order. The
            // cart view is set only by cartInfoData, which runs from the carts-info reply.
            CartsInfoApi().execute()
            // The empty vararg array only satisfies execute's parameter list. WishlistApi takes
            // its body from prepareWishlistJson.
            WishlistApi().execute(*arrayOfNulls<String>(0))
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Registered last, after the views are bound. Unregistration happens in onDestroy.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(Empty_cart, IntentFilter("Empty_cart"))
    }

    /**
     * The body carries only the requester field, so the server identifies the user from the
     * request itself. For example the result is {"RequestBy":2}.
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

    /**
     * Chooses which cart to show from the carts the server returned. With more than one cart it
     * takes the first whose isSubscription equals the stored subscription flag and loads it. With
     * one cart it loads only when the cart's type matches the mode, otherwise it shows an
     * empty-cart message. With none it shows the no-record layout. A null data list throws at the
     * !!.
     */
    fun cartInfoData(cartsInfolist: CartsInfoList) {

        // Example: two carts, with isSubscription false and true and subscribe mode true. The
        // first is skipped and the second matches, so its id is stored as OrderID, cart_id and
        // orderid, and LoadCartApi starts. If neither matched, no view would change.
        if (cartsInfolist.data!!.size > 1) {
            for (i in cartsInfolist.data!!.indices) {
                // The two Boolean? values are compared with ==, so a null isSubscription matches
                // only a null stored flag.
                if (cartsInfolist.data!![i]!!.isSubscription == LanguagePreferences(this).IsSubscribe()) {
                    LanguagePreferences(this).SubscribeData(cartsInfolist.data!![i]!!.isSubscription!!)
                    LanguagePreferences(this).OrderID(cartsInfolist.data!![i]!!.id!!.toInt())
                    cart_id = cartsInfolist.data!![i]!!.id!!.toInt()

                    orderid = cart_id
                    // While the load runs, only empty_cart_layout stays visible. The scroll view,
                    // bottom bar, carts-info layout and no-record layout are hidden.
                    empty_cart_layout.visibility = View.VISIBLE
                    nested_scroll_view.visibility = View.GONE
                    layout_bottom_bar.visibility = View.GONE
                    carts_info_layout.visibility = View.GONE
                    no_record_found_layout.visibility = View.GONE
                    // A normal arrival asks the load-cart request to send IsRemove true. Arriving
                    // from an address change sends false.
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
                    // Only the first cart matching the current subscription mode is loaded
                    return
                }
            }
        } else if (cartsInfolist.data!!.size == 1) {
            // Single cart case: a subscription cart is loaded only in subscription mode. In normal
            // mode the "your cart is empty" text is shown instead.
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
                    // equals with ignoreCase = false is an exact match. Only "En" selects the
                    // English empty text.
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
                // A normal cart while subscription mode is on gets the subscription-specific empty
                // message. The cart is not loaded.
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

                    // A normal cart in normal mode is loaded. Its type and id are saved to
                    // preferences first, because prepareLoadcartJson reads OrderId and IsSubscribe
                    // from there.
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
            // With no carts at all the no-record layout is shown. Its text keeps whatever it held
            // before, since none is set on this path.
            empty_cart_layout.visibility = View.VISIBLE
            nested_scroll_view.visibility = View.GONE
            layout_bottom_bar.visibility = View.GONE
            carts_info_layout.visibility = View.GONE
            no_record_found_layout.visibility = View.VISIBLE
        }

    }

    /**
     * Starts RewardPointsApi, which sends the current companion apply_reward and
     * remove_reward_points. Callers must set those values before calling this.
     */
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
     * Loads the cart using cart_id already stored by cartInfoData. It shows the same loading state
     * and IsRemove rule as that method, but does not touch preferences.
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
     * Applies the frequency at companion index pos: it stores its localised name and id, shows the
     * name and sets frequency_bool. It then calls FrequancyService. Example: if pos is 1 and that
     * entry's id is 7, frequency_id becomes 7 and the next EmptyCartApi body carries
     * "FrequencyId":7.
     */
    fun initView() {
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
            frequency_name = frequencyLists[pos].nameEn!!
        } else {
            frequency_name = frequencyLists[pos].nameAr!!
        }
        frequency_id = frequencyLists[pos].id
        txt_frequency.setText("" + frequency_name)
        // From now on EmptyCartApi sends to the frequency-update endpoint, including when it
        // starts from the empty-cart dialog.
        frequency_bool = true

        FrequancyService()

    }

    /**
     * Starts EmptyCartApi, which sends a frequency update because initView has already set
     * frequency_bool.
     */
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
     * Builds the add-to-cart body from the fields onRecommendAddToCart fills. Additionals is
     * always an empty array here. AddressId is the stored address only when OrderType() is exactly
     * 4, and 0 otherwise, including when it is null.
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
            // The section type comes from the menu preferences, not from the item being added.
            itemJson.put("SectionType", LanguagePreferences(context).MenuSectionType())
            itemJson.put("SizeId", size_id)
            itemJson.put("Quantity", qty)
            itemJson.put("Comment", str_ed_note)
            itemJson.put("PromoId", str_CrossItems_promoid)
            Log.d("TAG", "AddtocartPromoId: " + str_CrossItems_promoid)
            itemJson.put("PromoCode", str_CrossItems_promoCode)
            // The cart type follows the current subscription mode, so the item goes into the cart
            // that matches the screen.
            itemJson.put("IsSubscription", LanguagePreferences(this).IsSubscribe())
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
        // Builds the add-to-cart body from the wishlist row at wishlist_pos. Quantity is fixed at
        // 1, OrderType at 0 and IsSubscription at false whatever the current mode. The promo,
        // size, comment and grinder values come from the saved row.
        val itemJson = JSONObject()
        try {

            val additionalsJson = JSONArray()

            itemJson.put("RequestBy", 2)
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
            when (LanguagePreferences(this).OrderType()) {
                4 -> {
                    itemJson.put("AddressId", LanguagePreferences(this).AddressId())
                }
                else -> {
                    itemJson.put("AddressId", 0)
                }
            }

            // Each saved additional becomes one entry. For example, a row with two additionals
            // gives an Additionals array of two objects, each with group id, additional id and
            // quantity. A null wishlistAdditionals throws at the !!.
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

    /**
     * Every field except IsRemove comes from preferences, so OrderId, MenuStoreId, OrderType,
     * section type and the subscribe flag must be saved before LoadCartApi starts. cartInfoData
     * saves OrderID first for that reason.
     */
    private fun prepareLoadcartJson(): String {
        val cartJOSN = JSONObject()
        try {

            cartJOSN.put("OrderId", LanguagePreferences(this).OrderId())
            cartJOSN.put("storeId", LanguagePreferences(this).MenuStoreId())
            cartJOSN.put("OrderTypeId", LanguagePreferences(this).OrderType())
            cartJOSN.put("sectiontype", LanguagePreferences(this).MenuSectionType())
            cartJOSN.put("IsSubscription", LanguagePreferences(this).IsSubscribe())
            cartJOSN.put("IsRemove", remove_reward)
            cartJOSN.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("loadcartjson", "prepareLoadcartJson: $cartJOSN")
        Log.d("TAG", "loadcartjson: $cartJOSN")
        return cartJOSN.toString()
    }

    /**
     * The body has fixed values, with section type and store id both 0.
     */
    private fun prepareAddresslistJson(): String {
        val cartJOSN = JSONObject()
        try {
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
     * The body is an empty JSON object, "{}". The refresh token itself is passed as a separate
     * argument when RefreshTokenApi builds its call.
     */
    private fun prepareRefreshTokenJson(): String {
        val cartJOSN = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $cartJOSN")
        return cartJOSN.toString()
    }

    /**
     * The user id is read from UserPreferences at the time the task starts.
     */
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

    /**
     * Identifies the row to remove by its wishlist item id, menu item id and store id, all read
     * from wishLists at wishlist_pos.
     */
    private fun prepareRemoveWishlistItemJson(): String {
        val removeJSON = JSONObject()
        try {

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

    /**
     * Builds the add-to-wishlist body from the cart line at addItemToWishlist_pos. GrinderItemId
     * is sent as an empty string, Quantity as 1 and IsSubscription as false. Each of the line's
     * additionals is copied with its quantity.
     */
    private fun prepareAdditemToWishlistJson(): String {
        val addItemJSON = JSONObject()
        try {
            val additionals = JSONArray()

            addItemJSON.put("RequestBy", 2)
            addItemJSON.put("StoreId", store_id)
            addItemJSON.put("OrderType", LanguagePreferences(this).OrderType())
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
            addItemJSON.put("Quantity", 1)
            addItemJSON.put("Comment", wishlistItem_list[addItemToWishlist_pos].comments)
            addItemJSON.put("IsSubscription", false)
            addItemJSON.put("IsCartitem", true)
            // Only delivery orders (type 4) carry the saved address
            val orderType = LanguagePreferences(this).OrderType()
            if (orderType == null || orderType != 4)
                addItemJSON.put("AddressId", 0)
            else
                addItemJSON.put("AddressId", LanguagePreferences(this).AddressId())



            // A null additionals list throws at the !!. An empty one gives "Additionals":[].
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

    /**
     * FrequencyId is added only after initView has set frequency_bool. Example: with OrderId 50
     * and frequency 7 the body is {"OrderId":50,"FrequencyId":7,"RequestBy":2}. Without a
     * frequency it is {"OrderId":50,"RequestBy":2}.
     */
    private fun prepareEmptyCartJson(): String {
        val emptyCartJSON = JSONObject()
        try {
            emptyCartJSON.put("OrderId", LanguagePreferences(this).OrderId())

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
     * The flags must be set before execute(), because AddToCartApi picks its body in onPreExecute,
     * which runs right away on this thread. With wishlist_bool true it sends the wishlist row at
     * pos.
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

    /**
     * Only wishlist_pos is set before the request. prepareRemoveWishlistItemJson reads that row
     * when the task starts.
     */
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
     * Starts again the request for the first flag that is true, in the order of the branches. If
     * no flag is set, nothing happens. Each branch creates a new task, so its body is rebuilt from
     * the current field values.
     */
    fun serviceCall() {
        if (carts_bool) {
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
     * Sends addressid with the stored order id. addressid must be set before AddressidApi starts.
     */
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

    /**
     * The values are read from the companion object when the task starts. Example: apply_reward 2
     * and remove_reward_points 0 give {"OrderId":…,"IsRemove":0,"RewardBand":2,"RequestBy":2}.
     */
    private fun prepareRewardPointsJson(): String {
        val rewardPointsJson = JSONObject()
        try {
            rewardPointsJson.put("OrderId", LanguagePreferences(this).OrderId())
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
     * Copies the recommended item at pos into the add-to-cart fields, using its first price entry
     * for size and promo. It then clears both wishlist flags so AddToCartApi builds the plain
     * body. An empty prices list or a null list throws.
     */
    override fun onRecommendAddToCart(suggestiveItems: ArrayList<LoadCartList.CrossItemsEntity>?, pos: Int) {

        Log.d("TAG", "onRecommendAddToCart: ")

        //Add to Cart
        main_categoryid = suggestiveItems!!.get(pos)!!.mainCategoryId
        categoryid = suggestiveItems.get(pos)!!.categoryId
        sub_categoryid = suggestiveItems.get(pos)!!.subCategoryId
        menu_itemid = suggestiveItems.get(pos)!!.id
        // Only the first size is used, so a recommended item is always added in its first listed
        // size.
        this.size_id = suggestiveItems.get(pos).prices!!.get(0)!!.sizeId

        menu_item_name = suggestiveItems.get(pos).nameEn.toString()

        menu_item_price = suggestiveItems.get(pos).prices.toString()

        qty = 1
        str_CrossItems_promoid = suggestiveItems.get(pos)!!.prices?.get(0)!!.promotionId
        str_CrossItems_promoCode = suggestiveItems.get(pos)!!.prices?.get(0)!!.promoCode
        str_ed_note = ""

        wishlist_bool = false
        addItemToWishlist_bool = false

        //Add to Cart
        if (!NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            AddToCartApi().execute()
            Log.d("TAG", "onRecommendAddToCart: ")
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show() else
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * super.onBackPressed already finishes the activity. The intent still starts MenuActivity as
     * the only activity in a new task, with the stored store details.
     */
    override fun onBackPressed() {           //Return back to the menu
        super.onBackPressed()
        finish()
        val intent = Intent(this, MenuActivity::class.java)

        if (LanguagePreferences(this).Language().equals("En"))
            intent.putExtra(
                "store_name",
                LanguagePreferences(this).MenuStorenameEn()
            )
        else
            intent.putExtra(
                "store_name",
                LanguagePreferences(this).MenuStorenameAr()
            )


        intent.putExtra("address", LanguagePreferences(this).MenuAddress())
        intent.putExtra("store_id", LanguagePreferences(this).MenuStoreId())
        intent.putExtra(
            "SectionType",
            LanguagePreferences(this).MenuSectionType()
        )
        intent.putExtra("lat", LanguagePreferences(this).MenuLat())
        intent.putExtra("long", LanguagePreferences(this).MenuLong())
        intent.putExtra("main_activity", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

    }

    /**
     * Shows a custom two-button dialog that cannot be cancelled. buttonStr labels pos_btn, which
     * only dismisses the dialog. buttonStr_no labels ngt_btn, which dismisses it and starts
     * EmptyCartApi. Callers that want the clearing action must therefore pass its label as
     * buttonStr_no.
     */
    fun showTwoButtonAlertDialog(
        descriptionStr: String?,
        titleStr: String?,
        buttonStr: String?,
        buttonStr_no: String?,
        context: Activity
    ) {
        val sharedPreferences = context.getSharedPreferences("LANGUAGE_PREFS", MODE_PRIVATE)
        val selectedLanguage = sharedPreferences.getString("language", "En")

        val builder = AlertDialog.Builder(context)
        val inflater = context.layoutInflater
        // The layout follows the language preference, ignoring case, so "en" also selects the
        // English layout.
        val dialogLayout =
            if (LanguagePreferences(context).Language().equals("En", true)) inflater.inflate(
                R.layout.alert_dialog,
                null
            ) else inflater.inflate(R.layout.alert_dialog_arabic, null)


        builder.setView(dialogLayout)
        builder.setCancelable(false)

        val title_view = dialogLayout.findViewById<TextView>(R.id.title)
        val desc_view = dialogLayout.findViewById<TextView>(R.id.desc)
        val okbutton_view = dialogLayout.findViewById<TextView>(R.id.pos_btn)
        val cancelbutton_view = dialogLayout.findViewById<TextView>(R.id.ngt_btn)
        val vertical_line = dialogLayout.findViewById<View>(R.id.vert_line)

        title_view.setText(titleStr)
        okbutton_view.setText(buttonStr)
        cancelbutton_view.setText(buttonStr_no)
        desc_view.setText(descriptionStr)

        // show() is called before the window is resized, because the window attributes are changed
        // afterwards.
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()

        okbutton_view.setTextColor(context.resources.getColor(R.color.btn_text_color))
        cancelbutton_view.setTextColor(context.resources.getColor(R.color.btn_text_color))

        // EmptyCartApi chooses its endpoint from frequency_bool when it runs. After a frequency
        // has been picked, this button sends the frequency update rather than the empty-cart
        // request.
        cancelbutton_view.setOnClickListener {
            alertDialog.dismiss()
            if (!NetworkUtil.getConnectivityStatusString(this@CartActivity).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                EmptyCartApi().execute()
            } else {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = true))
                    Toast.makeText(
                        this,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show() else
                    Toast.makeText(
                        this,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }

        okbutton_view.setOnClickListener {
            alertDialog.dismiss()
        }

        // The dialog is 85% of the screen width. For example, a 1080 px wide display gives a
        // dialog 918 px wide, with a transparent background so the layout's own shape shows.
        val lp = WindowManager.LayoutParams()
        val window = alertDialog.window

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window.attributes)
        val display = context.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        lp.width = ((size.x * 0.85).toInt())
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    /**
     * Stores the caller's list and index, and marks the action as an add to the wishlist, before
     * starting AddItemToWishlistApi. Its body is built from that row in onPreExecute.
     */
    fun onAddItemToWishList(wishlistItemlist: ArrayList<LoadCartList.ItemsEntity>, pos: Int) {

        try {
            this@CartActivity.wishlistItem_list = wishlistItemlist
            addItemToWishlist_pos = pos

            wishlist_bool = false
            addItemToWishlist_bool = true

            if (!NetworkUtil.getConnectivityStatusString(this@CartActivity).equals(
                    "Not connected to Internet",
                    ignoreCase = true
                )
            ) {
                AddItemToWishlistApi().execute()
            } else {
                if (LanguagePreferences(this@CartActivity).Language().equals("En", ignoreCase = true))
                    Toast.makeText(
                        this@CartActivity,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    Toast.makeText(
                        this@CartActivity,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
            }

        } catch (e: Exception) {
        }

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * In subscription mode, once a cart id is known, returning to this screen reloads the cart
     * with IsRemove true. Outside subscription mode nothing is reloaded here. A null subscribe
     * flag throws at the !!.
     */
    override fun onResume() {
        super.onResume()

        //Load-Cart List
        val isSub: Boolean = LanguagePreferences(this).IsSubscribe()!!
        if (isSub && orderid != 0) {
            remove_reward = true

            if (!NetworkUtil.getConnectivityStatusString(this).equals(
                    "Not connected to Internet",
                    ignoreCase = true
                )
            ) {
                LoadCartApi().execute()
            } else {
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = true))
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    /**
     * The receiver is unregistered before super.onDestroy. After this, an Empty_cart broadcast no
     * longer reaches this instance.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Empty_cart)
        super.onDestroy()
        Log.i("TAG", "onDestroy: ")
    }

    override fun onFrequencyReceived() {

    }

    /**
     * Fetches the list of the user's carts behind a progress dialog. The body is fixed when
     * onPreExecute runs, and the reply is handled inline.
     */
    inner class CartsInfoApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareCartsInfoJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(context).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            // show() can throw BadTokenException when the activity's window is no longer valid. It
            // is only logged, and the window changes below still run.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            // The progress dialog is 45% of the screen width. For example, 1080 px gives 486 px.
            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<CartsInfoList> =
                apii.getCartsInfo(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            // enqueue returns at once and the response arrives later on the callback. This task's
            // own result is therefore always null. A successful status hands the carts to
            // cartInfoData; the progress dialog is dismissed either way.
            loggedUserData.enqueue(object : Callback<CartsInfoList> {
                override fun onResponse(call: Call<CartsInfoList>, response: Response<CartsInfoList>) {
                    customDialog?.dismiss()
                    // The carts are used only when the HTTP call succeeded and the body's status
                    // is true. Otherwise the dialog just closes and the screen stays as it is.
                    if (response.isSuccessful && response.body()!!.status) {
                        cartInfoData(response.body()!!)
                    }
                }

                override fun onFailure(call: Call<CartsInfoList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            return null
        }

    }

    /**
     * Fetches the user's wishlist behind a progress dialog. WishlistCallback receives both the
     * activity and this task, so it can reach the task's customDialog.
     */
    inner class WishlistApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareWishlistJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(context).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<WishList> =
                apii.getWishlist(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            loggedUserData.enqueue(WishlistCallback(this@CartActivity, this))

            return null
        }

    }

    /**
     * Loads the chosen cart's contents. The body is built in onPreExecute from preferences and
     * remove_reward, and the reply goes to CartLoadCartCallback along with this task.
     */
    inner class LoadCartApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoadcartJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(this@CartActivity).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<LoadCartList> =
                apii.getLoadCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            loggedUserData.enqueue(CartLoadCartCallback(this@CartActivity, this))

            return null
        }

    }

    /**
     * Sends the reward band choice for the stored order. The reply, typed as LogoutList, goes to
     * RewardPointsApiCallback with this task.
     */
    inner class RewardPointsApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRewardPointsJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(context).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val registerUserData: Call<LogoutList> =
                apii.getRewardBand(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            registerUserData.enqueue(RewardPointsApiCallback(this@CartActivity, this))
            return null
        }

    }

    /**
     * One task serves two requests: emptying the cart, or updating the subscription frequency.
     * Both show the same progress dialog.
     */
    inner class EmptyCartApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareEmptyCartJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(this@CartActivity).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)

            val emptyCartData: Call<LogoutList>
            val updatefreqData: Call<LogoutList>

            // frequency_bool picks the frequency-update endpoint instead of the empty-cart one.
            // Both send the same prepareEmptyCartJson body and share EmptyCartApiCallback.
            if (frequency_bool){
                updatefreqData =
                    apii.getUpdateFreq(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

                updatefreqData.enqueue(EmptyCartApiCallback(this@CartActivity, this))
            }else{
                emptyCartData =
                    apii.getEmptyCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

                emptyCartData.enqueue(EmptyCartApiCallback(this@CartActivity, this))
            }

            return null
        }

    }

    /**
     * Adds one item to the cart without any progress dialog. The body comes from the wishlist row
     * when wishlist_bool is true, and from the recommended-item fields otherwise.
     * CartAddToCartCallback is given only the activity.
     */
    inner class AddToCartApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            if (wishlist_bool)
                inputStr = prepareWishlistAddToCartJson()
            else
                inputStr = prepareAddToCartJson()
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<AddToCartList> =
                apii.getAddToCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            loggedUserData.enqueue(CartAddToCartCallback(this@CartActivity))

            return null
        }

    }

   /**
    * Fetches the address list; CartAddressListCallback stores it and picks the default address.
    * It is an inner class so it can reach the activity's views and prepare* helpers, and it holds
    * the activity until the callback runs.
    */
   inner class AddressListApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getAddresslist(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            // enqueue returns at once, so doInBackground returns null before any response arrives
            // and the task counts as finished while the request is still pending. Retrofit on
            // Android delivers these callbacks on the main thread, which is why views, dialogs and
            // toasts are touched directly inside CartAddressListCallback.
            call!!.enqueue(CartAddressListCallback(this@CartActivity, this))
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // onPreExecute runs before doInBackground, so inputStr is always set before the !!
            // reads it.
            inputStr = prepareAddresslistJson()

            val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
            val inflater = this@CartActivity.layoutInflater
            val language_selected = LanguagePreferences(this@CartActivity).Language()
            val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
            builder!!.setView(views)

            builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            //Grab the window of the dialog, and change the with
            val lp = WindowManager.LayoutParams()
            val window1 = customDialog!!.window
            window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window1.attributes)
            // Dialog takes 45% of the screen width

            val display = this@CartActivity.windowManager.defaultDisplay
            val size = Point()
                display.getSize(size)
            val dialogWidth = (size.x * 0.45).toInt()
            lp.width = dialogWidth
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window1.attributes = lp
        }
    }

   /**
    * Sends the selected address id for the stored order behind a progress dialog, and handles the
    * reply inline.
    */
   inner class AddressidApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getAddressId(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            // Any response or failure dismisses the dialog.
            call!!.enqueue(object : Callback<LogoutList> {
                override fun onFailure(call: Call<LogoutList>?, t: Throwable?) {
                    customDialog?.dismiss()
                }

                override fun onResponse(
                    call: Call<LogoutList>?,
                    response: Response<LogoutList>?
                ) {
                    customDialog?.dismiss()
                    if (response != null) {
                        if (response.isSuccessful) {

                            // status and the English message are read from the body. A successful
                            // response whose body has a null status throws at the !!.
                            val res_status = response.body()?.status

                            var msg=response.body()?.messageEn

                            if (res_status!!) {
                            }
                        }
                    }
                }
            })
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareAddressIDJson()

            val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
            val inflater = this@CartActivity.layoutInflater
            val language_selected = LanguagePreferences(this@CartActivity.context).Language()
            val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
            builder!!.setView(views)

            builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            //Grab the window of the dialog, and change the with
            val lp = WindowManager.LayoutParams()
            val window1 = customDialog!!.window
            window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window1.attributes)
            // Dialog takes 45% of the screen width

            val display = this@CartActivity.windowManager.defaultDisplay
            val size = Point()
                display.getSize(size)
            val dialogWidth = (size.x * 0.45).toInt()
            lp.width = dialogWidth
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window1.attributes = lp
        }
    }

   /**
    * Sends the remove-from-wishlist request behind a blocking progress dialog, which
    * RemoveWishlistItemApiCallback dismisses.
    */
   inner class RemoveWishlistItemApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getRemoveWishlistItem(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            call!!.enqueue(RemoveWishlistItemApiCallback(this@CartActivity, this))
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // The row is read here, when execute() is called. Changing wishlist_pos afterwards
            // does not change the request.
            inputStr = prepareRemoveWishlistItemJson()

            val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
            val inflater = this@CartActivity.layoutInflater
            val language_selected = LanguagePreferences(this@CartActivity.context).Language()
            val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
            builder!!.setView(views)

            builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            //Grab the window of the dialog, and change the with
            val lp = WindowManager.LayoutParams()
            val window1 = customDialog!!.window
            window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window1.attributes)
            // Dialog takes 45% of the screen width

            val display = this@CartActivity.windowManager.defaultDisplay
            val size = Point()
                display.getSize(size)
            val dialogWidth = (size.x * 0.45).toInt()
            lp.width = dialogWidth
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window1.attributes = lp
        }
    }

   /**
    * This task shows no progress dialog. CartAddItemToWishlistCallback handles the reply.
    */
   inner class AddItemToWishlistApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getAddToWishlist(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            call!!.enqueue(CartAddItemToWishlistCallback(this@CartActivity))
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // The body comes from wishlistItem_list at addItemToWishlist_pos, as they are when
            // execute() is called.
            inputStr = prepareAdditemToWishlistJson()
        }
    }

   /**
    * Requests a new token using the stored refresh token. CartRefreshTokenApiCallback saves the
    * returned tokens and repeats serviceCall(), and logs the user out on a 401.
    */
   inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getRefreshToken(
                    UserPreferences(this@CartActivity).refreshToken()!!,
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            call!!.enqueue(CartRefreshTokenApiCallback(this@CartActivity, this))
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // Any failure while building the dialog is caught. The request is still sent in
            // doInBackground, just without a progress dialog.
            try {
                val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
                val inflater = this@CartActivity.layoutInflater
                val language_selected = LanguagePreferences(this@CartActivity).Language()
                val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
                builder!!.setView(views)

                builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }


                //Grab the window of the dialog, and change the with
                val lp = WindowManager.LayoutParams()
                val window1 = customDialog!!.window
                window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window1.attributes)
                // Dialog takes 45% of the screen width

                val display = this@CartActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val dialogWidth = (size.x * 0.45).toInt()
                lp.width = dialogWidth
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window1.attributes = lp
            }catch (e: Exception){

            }
        }
    }

}
