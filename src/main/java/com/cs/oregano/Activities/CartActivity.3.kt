package com.cs.oregano.Activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil

import java.io.Serializable
import java.util.ArrayList

/**
 * Cart screen. Checkout is gated in order by the shared changecatlog and outofstock flags, then,
 * for subscribers only, by a chosen frequency. It acts as both the AddToCartPos and
 * FrequencyListener for its own lists.
 */
class CartActivity : AppCompatActivity(), AddToCartPos,FrequencyListener {
    lateinit var txt_frequency: TextView
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var change_address: LinearLayout
    lateinit var add_more_layout1: LinearLayout
    lateinit var layout_your_order: LinearLayout
    lateinit var confirm_layout: RelativeLayout
    lateinit var bottom_bar1: CardView
    lateinit var subscription_layout: LinearLayout
    lateinit var confirm_address_layout: RelativeLayout
    lateinit var cancel_img: ImageView
    lateinit var txt_address: TextView
    lateinit var txt_order_type: TextView
    lateinit var select_address_layout: RelativeLayout
    lateinit var select_address_btn: TextView
    lateinit var cart_info_list: RecyclerView
    lateinit var frequency_list: RecyclerView
    lateinit var confirm_list: RecyclerView
    lateinit var carts_info_layout: LinearLayout
    lateinit var set_the_schedule: LinearLayout
    lateinit var img_arrow: ImageView
    lateinit var txt_no_record_found: TextView
    private var cart_pos = 0
    private var changeAddress = false
    private var frequencyLists = java.util.ArrayList<LoadCartList.Frequency>()
    private var frequency_name = ""
    private var frequency_id = -1
    lateinit var empty_cart_layout: RelativeLayout
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var back_btn: ImageView
    lateinit var add_menu: TextView
    lateinit var get_direction: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before any LanguagePreferences lookup, because the layout choice just below
        // already reads preferences through it.
        context = this@CartActivity
        // Only the exact value "En" picks the English layout. Any other value, including null,
        // falls to the Arabic one. The same split decides every string set used in this screen.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_cart1)
        } else {
            setContentView(R.layout.activity_cart_ar1)
        }
        // These are reset on every onCreate so a recreated screen starts with no frequency chosen.
        // A frequency_id of -1 means none is selected, and checkout for subscribers is blocked
        // while it stays -1.
        swipe = true
        frequency_name = ""
        frequency_id = -1

        try {
            // When no "cart_pos" extra was sent, the value is 0.
            cart_pos = intent.getIntExtra("cart_pos", 0)
        } catch (e: Exception) {
            cart_pos = 0
        }
        try {
            // When no "changeAddress" extra was sent, the value is false.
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

        // Both listeners are set before CartsInfoApi and WishlistApi are started further down.
        listener = this
        freq_listener = this
        // The !! means a null from IsSubscribe() throws NullPointerException here. Subscribers see
        // the subscription block, and everyone else has it removed from layout.
        val isSubscribe = LanguagePreferences(context).IsSubscribe()!!
        if (isSubscribe) {
            subscription_layout.visibility = View.VISIBLE
        } else {
            subscription_layout.visibility = View.GONE
        }
        empty_cart_layout.setOnClickListener {
            if (LanguagePreferences(context).Language().equals("En")) {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc), context.resources.getString(R.string.app_name), context.resources.getString(R.string.no), context.resources.getString(R.string.clear), this)
            } else {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc_ar), context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.no_ar), context.resources.getString(R.string.clear_ar), this)
            }
        }
        // Both the back button and "add more" finish this screen and reopen MenuActivity for the
        // store last saved in preferences. The store name follows the current language.
        back_btn.setOnClickListener {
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

            // NEW_TASK together with CLEAR_TASK wipes the existing task, so MenuActivity becomes
            // its only activity and back from it leaves the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
        }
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
            // Same task-clearing flags as the back button, so both paths land in the same state.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
        }
        empty_cart_layout.setOnClickListener {
            if (LanguagePreferences(context).Language().equals("En")) {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc), context.resources.getString(R.string.app_name), context.resources.getString(R.string.no), context.resources.getString(R.string.clear), this)
            } else {
                showTwoButtonAlertDialog("" + context.resources.getString(R.string.empty_cart_desc_ar), context.resources.getString(R.string.app_name_ar), context.resources.getString(R.string.no_ar), context.resources.getString(R.string.clear_ar), this)
            }
        }

        // Tints the direction icon white at runtime.
        get_direction.setImageDrawable(
            com.cs.oregano.Constants.changeDrawableColor(
                context,
                R.drawable.get_direction,
                Color.parseColor("#FFFFFF")
            )
        )
        // changecatlog wins over outofstock when both are set, and either one stops checkout
        // before the subscription check runs. Both flags live in the companion object, so they are
        // shared by every instance and outlive this screen.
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
                val isSubscribe = LanguagePreferences(this@CartActivity).IsSubscribe()!!
                if (isSubscribe) {
                    // Subscribers must pick a frequency first. While frequency_id is -1 only the
                    // prompt is shown and nothing is started.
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
                        // Resets the payment and order fields held in Constants to false, 0 or
                        // empty before ConfirmationActivity opens. This screen stays on the back
                        // stack.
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
                    // Same reset as the subscriber path. Here "frequencyid" is sent with whatever
                    // frequency_id holds, which is -1 unless a frequency was picked.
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

        // Tapping toggles the order list. A down arrow shows while it is hidden and a right arrow
        // while it is shown.
        layout_your_order.setOnClickListener {
            if (confirm_list.visibility == View.VISIBLE) {
                img_arrow.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                confirm_list.visibility = View.GONE
            } else {
                img_arrow.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                confirm_list.visibility = View.VISIBLE
            }
        }
        add_menu.setOnClickListener {

            // Clears the whole task and restarts at MainActivity, then closes this screen.
            val intent = Intent(this@CartActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
            finish()
        }
        select_address_btn.setOnClickListener {

            // Opens address selection in confirm mode for the current order id, and this screen
            // finishes. Change-address below does exactly the same.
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
        set_the_schedule.setOnClickListener {
            // Only the first entry of address_list is checked. It must be present, non-null and
            // not empty, or else the select-address prompt is shown.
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
        // The reward list is a 3-column grid, recommendations scroll horizontally, and the confirm
        // list is vertical.
        val layoutManager1 = GridLayoutManager(context, 3)
        reward_list.setLayoutManager(layoutManager1)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mrecommend_list.setLayoutManager(layoutManager)
        val layoutManager2 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        confirm_list!!.setLayoutManager(layoutManager2)
        // Connectivity is read by comparing NetworkUtil's status text, ignoring case. Any other
        // text counts as connected and starts both loads.
        if (!NetworkUtil.getConnectivityStatusString(context)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            CartsInfoApi().execute()
            // Passes an empty varargs array, so the task gets no parameters.
            WishlistApi().execute(*arrayOfNulls<String>(0))
        } else {
            // This check ignores case, so "en" picks English here as well.
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Any in-process "Empty_cart" broadcast sent through LocalBroadcastManager closes this
        // screen. Broadcasts from other apps never reach it.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(Empty_cart, IntentFilter("Empty_cart"))
    }

    private val Empty_cart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Companion state is static: one copy per process, kept across instances and recreations until
     * the process dies.
     */
    companion object {
        var changecatlog = false
        var outofstock = false
        lateinit var reward_list: RecyclerView
        /**
         * Set back to true on every onCreate.
         */
        var swipe = true

    }
}
