package com.cs.oregano.Fragments

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.oregano.Widgets.GPSTracker

import java.io.Serializable

/**
 * Cart screen. It acts as its own AddToCartPos and FrequencyListener callback, wired up through
 * listener and freq_listener in onCreateView.
 */
class CartFragment : Fragment(), AddToCartPos, FrequencyListener {
    lateinit var add_menu: TextView
    lateinit var add_more_layout1: LinearLayout
    lateinit var address_layout: LinearLayout
    lateinit var address_list: ArrayList<LoadCartList.AddressEntity>
    lateinit var back_btn: ImageView
    lateinit var bottom_bar: RelativeLayout
    lateinit var bottom_bar1: CardView
    lateinit var cancel_img: ImageView
    lateinit var cart_info_list: RecyclerView
    private var cart_pos = 0
    lateinit var carts_info_layout: LinearLayout
    lateinit var change_address: LinearLayout
    lateinit var confirm_address_layout: RelativeLayout
    lateinit var confirm_layout: RelativeLayout
    lateinit var confirm_list: RecyclerView
    lateinit var empty_cart_layout: RelativeLayout
    lateinit var frequency_list: RecyclerView
    lateinit var get_direction: ImageView
    lateinit var img_arrow: ImageView
    lateinit var layout_your_order: LinearLayout
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var select_address_btn: TextView
    lateinit var select_address_layout: RelativeLayout
    lateinit var set_the_schedule: LinearLayout
    lateinit var subscription_layout: LinearLayout
    lateinit var title_bar: RelativeLayout
    lateinit var txt_address: TextView
    lateinit var txt_frequency: TextView
    lateinit var txt_net_total: TextView
    lateinit var txt_no_record_found: TextView
    lateinit var txt_order_type: TextView
    lateinit var txt_sar: TextView
    lateinit var txt_select_delivery: TextView
    lateinit var txt_select_the_cart: TextView
    lateinit var txt_your_order: TextView
    lateinit var your_order_layout: LinearLayout
    private var frequencyLists = ArrayList<LoadCartList.Frequency>()
    private var frequency_name = ""
    /**
     * -1 means no frequency is chosen. Subscribed users cannot check out until a FrequencyListener
     * callback replaces it.
     */
    private var frequency_id = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any language value other than "En" gets the Arabic layout. Both layouts must define
        // every id looked up below, because casting a missing view throws.
        if (LanguagePreferences(requireContext()).Language().equals("En")) {
            rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.activity_cart1, container, false)
        } else {
            rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.activity_cart_ar1, container, false)
        }
        // The GPS tracker is created only when the location was not set manually. Otherwise gps
        // keeps whatever value it already held.
        if (!Constants.manualloc) {
            gps = GPSTracker(requireContext())
        }
        // Reset on every view creation, so a chosen frequency does not survive the view being
        // rebuilt.
        swipe = true
        frequency_name = ""
        frequency_id = -1
        try {
            // Read from the host activity's intent. A missing extra and any exception both fall
            // back to position 0.
            cart_pos = requireActivity().intent.getIntExtra("cart_pos", 0)
        } catch (e: Exception) {
            cart_pos = 0
        }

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
        // Same view id as bottom_bar above, so layout_bottom_bar and bottom_bar refer to one view.
        layout_bottom_bar = rootView!!.findViewById(R.id.bottom_bar) as RelativeLayout
        redeem_rewards_layout = rootView!!.findViewById(R.id.redeem_reward_layout) as LinearLayout
        nested_scroll_view = rootView!!.findViewById(R.id.nested_scroll_view) as NestedScrollView

        cancel_img = rootView!!.findViewById(R.id.cancel_img) as ImageView
        img_arrow = rootView!!.findViewById(R.id.img_arrow) as ImageView
        back_btn = rootView!!.findViewById(R.id.back_btn) as ImageView
        get_direction = rootView!!.findViewById(R.id.direction) as ImageView

        bottom_bar1 = rootView!!.findViewById(R.id.bottom_bar1) as CardView

        // Set before the API calls below start, so their callbacks reach this instance.
        listener = this
        freq_listener = this
        // Tints the get_direction drawable white before showing it.
        get_direction!!.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.get_direction, Color.parseColor("#FFFFFF")))

        // Tapping here only asks for confirmation. The No/Clear dialog decides whether the cart is
        // emptied.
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

        // The back button and add_more_layout1 build the same intent from the stored menu store
        // details. Change both together.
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
            // CLEAR_TASK takes effect only together with NEW_TASK. MenuActivity becomes the sole
            // activity in a fresh task.
            main_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(main_activity)
        }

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

        // Checkout checks run in a fixed order: unavailable catalogue first, then out of stock,
        // then the subscription frequency. Only the first match shows an alert, and no later check
        // runs.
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
                // The !! throws if the stored subscribe flag is null, so the preference must be
                // set before checkout is reachable.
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
                        // Clears the payment and order globals so ConfirmationActivity starts
                        // without values from an earlier order. The non-subscription branch below
                        // repeats the same reset, so keep both lists identical.
                        Constants.isvisa = false
                        Constants.ismada = false
                        Constants.resourcePath = ""
                        Constants.payment_type = 0
                        Constants.invoice_no = ""
                        Constants.currentTime = ""
                        Constants.expectedtime = ""
                        Constants.orderId = ""
                        val intent = Intent(requireActivity(), ConfirmationActivity::class.java)
                        // Only the subscription path sends frequencyid. The plain path starts
                        // ConfirmationActivity with no extras.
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

        // When the list is hidden, the arrow shows black_down_arrow. When the list is shown, it
        // shows right_arrow.
        layout_your_order!!.setOnClickListener { v ->
            if (confirm_list!!.visibility == View.VISIBLE) {
                img_arrow!!.setImageDrawable(resources.getDrawable(R.drawable.black_down_arrow))
                confirm_list!!.visibility = View.GONE
            } else {
                img_arrow!!.setImageDrawable(resources.getDrawable(R.drawable.right_arrow))
                confirm_list!!.visibility = View.VISIBLE
            }
        }

        // Opens MainActivity as a fresh task and also finishes the host activity.
        add_menu!!.setOnClickListener { v ->
            val intent = Intent(requireActivity(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            requireActivity().finish()
        }

        // select_address_btn and change_address open AddressActivity with the same three extras.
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

        set_the_schedule!!.setOnClickListener { v ->
            if (address_list.size != 0 && address_list!![0].address != null && !address_list!![0].address.equals("")) {
                // Walks the frequencies up to the selected one; the result is not used.
                for (i in frequencyLists.indices) {
                    val id = frequencyLists[i].id
                    if (frequency_id == id) {
                        break
                    }
                }
                // With a valid address the handler ends here silently. The alert below shows only
                // when no address is set.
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

        // Reward items show as a three-column grid. The recommended list scrolls horizontally, and
        // the confirm list and wish list scroll vertically.
        var mLayoutManager_wishlist = GridLayoutManager(requireActivity(), 3)
        reward_list!!.layoutManager = mLayoutManager_wishlist
        val mLayoutManager_recommended = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mrecommend_list!!.layoutManager = mLayoutManager_recommended
        var c_mLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        confirm_list!!.layoutManager = c_mLayoutManager
        var  v_mLayoutManager = LinearLayoutManager(requireActivity())
        wish_list!!.layoutManager = v_mLayoutManager


        // The APIs are skipped only when the status text matches exactly, ignoring case. Any other
        // status lets both requests run.
        if (NetworkUtil.getConnectivityStatusString(requireContext()).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(requireContext()).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Both requests start only after every list has its layout manager, so their results
            // can be bound right away.
            WishlistApi().execute()
            CartsInfoApi().execute()
        }
        // Senders must use these exact action strings. Matching is case-sensitive, and
        // "Empty_cart" and "carts_info" differ in case style.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(Empty_cart, IntentFilter("Empty_cart"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(Carts_info, IntentFilter("carts_info"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(Reward_Items, IntentFilter("reward_items"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(AddItemToWishList, IntentFilter("onAddItemToWishList"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(WishlistAddToCart, IntentFilter("onWishListAddToCart"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(RemoveWishlistItem, IntentFilter("onRemoveWishlistItem"))
        return rootView
    }

    /**
     * These fields live on the class, not on an instance. The checkout flags and reward_list are
     * shared by every CartFragment and keep their values when the fragment is recreated.
     */
    companion object {
        private var changecatlog: Boolean = false
        private var outofstock: Boolean = false
        /**
         * Each onCreateView reassigns this to the newest view. Anything reading it through the
         * class gets the most recently inflated list.
         */
        lateinit var reward_list: RecyclerView
        private var swipe = true
    }
}
