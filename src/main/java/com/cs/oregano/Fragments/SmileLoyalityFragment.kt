/*
 * Shows a loyalty screen with a summary, three tabs and a floating help menu, in one of two
 * layouts picked by the saved language, and starts SmileLoyalityApi as soon as the view is built
 * if the device reports a connection. The coupon, deals and history tab buttons each repaint the
 * tab circles and icon tints, swap which list is visible and start their own request task. Every
 * inner AsyncTask builds its JSON body through a prepare…Json helper on the main thread, shows a
 * progress dialog, then enqueues an HTTP call whose callback class receives both this fragment and
 * the task. The history tab pages through results via the NestedScrollView listener, which shares
 * page_no, page_size, no_of_rows and lastvisibleposition with prepareLoyalityHistoryJson. onResume
 * separately refreshes the cart item and badge in MainActivity's bottom navigation.
 */
package com.cs.oregano.Fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Activities.AboutSmilesActivity
import com.cs.oregano.Activities.WebViewActivity
import com.cs.oregano.Adapters.RewardLoginAdapter
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.LoyalityHistorySearchList
import com.cs.oregano.Models.SmileDetailsList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.cs.rac.Adapters.LoyalityHistoryAdapter
import com.cs.rac.Adapters.PromotionListAdapter
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifImageView

/**
 * Keeps all screen state in mutable fields: the lateinit views are bound once in onCreateView,
 * while the flags and counters below are read by the click handlers, the scroll listener,
 * serviceCall and the inner task classes, which are inner so they can reach these fields and the
 * fragment's context directly.
 */
class SmileLoyalityFragment  : Fragment() {

    /**
     * Holds whichever of the two layouts onCreateView inflates; every findViewById call searches
     * it, so both layouts must define each id used there, because a missing id makes the
     * assignment to the non-null lateinit field throw.
     */
    lateinit var rootView: View
    lateinit var card_reward_list: CardView
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var reward_list: RecyclerView
    lateinit var back_btn: ImageView
    lateinit var img_coupon: ImageView
    lateinit var img_deal: ImageView
    lateinit var img_history: ImageView
    lateinit var img_canvas: GifImageView
    lateinit var txt_make_more_smile: TextView
    lateinit var txt_holder_name: TextView
    lateinit var holder_name: TextView
    lateinit var loyality_points: TextView
    lateinit var valid_thru: TextView
    lateinit var txt_reward_level: TextView
    lateinit var points_expire: TextView
    lateinit var smile_level: TextView
    lateinit var txt_simle: TextView
    lateinit var txt_convert_points: TextView
    lateinit var txt_dr_cafe: TextView
    lateinit var txt_deals: TextView
    lateinit var smile_cart_layout: ImageView
    lateinit var redeem_smile_layout: RelativeLayout
    lateinit var coupon_layout_bg: RelativeLayout
    lateinit var deal_layout_bg: RelativeLayout
    lateinit var history_layout_bg: RelativeLayout
    lateinit var history_list_layout: RelativeLayout
    lateinit var coupon_layout: LinearLayout
    lateinit var deal_layout: LinearLayout
    lateinit var history_layout: LinearLayout
    lateinit var layout_valid_thru: LinearLayout
    lateinit var points_expire_layout: LinearLayout
    lateinit var card_points_expire: CardView
    lateinit var coupons_list: RecyclerView
    lateinit var deal_list: RecyclerView
    lateinit var history_list: RecyclerView
    lateinit var madapter: PromotionListAdapter
    lateinit var mhistoryadapter: LoyalityHistoryAdapter
    lateinit var floating_menu_bg: RelativeLayout
    lateinit var floating_menu: RelativeLayout
    lateinit var floatingActionMenu: FloatingActionMenu
    lateinit var about_smile: FloatingActionButton
    lateinit var faq: FloatingActionButton
    lateinit var tnc: FloatingActionButton
    lateinit var main_layout: RelativeLayout
    /**
     * Nullable because it is built through activity?.let, which yields null when the fragment has
     * no activity at that moment.
     */
    var rewardLoginAdapter: RewardLoginAdapter? = null
    /**
     * These four flags are read in this class only by serviceCall, which runs the task for the
     * first flag that is true, checking convert, deals, history and then smile in that order.
     */
    var loyality_history_bool: Boolean = false
    var smile_loyality_bool: Boolean = false
    var deals_bool: Boolean = false
    var convert_points_bool: Boolean = false
    var customDialog1: AlertDialog? = null
    var wallet_amount = 0.0
    /**
     * Compared with min_wallet_amount by the redeem click handler: conversion is requested only
     * when wallet_smile is strictly greater.
     */
    var wallet_smile = 0.0
    var wallet_point = 0.0
    var min_wallet_amount: String = ""
    /**
     * Chooses a branch in each tab click handler; values 1 to 4 and any other value all set the
     * same rewards_selection_circle drawable at present.
     */
    var badge_id: Int = 0
    /**
     * One-based page number sent as PageNumber; in this class only the scroll listener advances it
     * and nothing resets it, so a later history request uses whatever page was reached last.
     */
    var page_no: Int = 1
    /**
     * Rows per page sent as PageSize, and also the factor in the page_size * page_no < no_of_rows
     * test that decides whether another page exists.
     */
    var page_size: Int = 10
    var lastVisibleItem = 0
    /**
     * Total row count that paging compares against; while it is 0 the test page_size * page_no < 0
     * can never pass, so no page beyond the first is requested.
     */
    var no_of_rows: Int = 0
    /**
     * Adapter position the last visible row must exceed before another page is requested; it
     * starts at 8 and is moved to the current last visible position after each request, so
     * reaching the same bottom row again does not fire a second request.
     */
    var lastvisibleposition: Int = 8
    /**
     * Cleared each time the view is created; the paging check compares the last visible position
     * with its last index.
     */
    var loyality_history_list: ArrayList<LoyalityHistorySearchList> = ArrayList<LoyalityHistorySearchList>()
    var smile_userinfo_list: ArrayList<SmileDetailsList.UserInfoEntity> = ArrayList()
    var smile_tiers_list: ArrayList<SmileDetailsList.Tiers> = ArrayList()
    var deal_boolean: Boolean = false
    var history_boolean: Boolean = false
    var coupon_boolean: Boolean = true
    /**
     * True until the first LoyalityHistoryApi runs; that task clears it, so only the first history
     * request shows a progress dialog and later pages load without one.
     */
    var loader: Boolean = true
    /**
     * With several grouping separators, DecimalFormat uses the interval after the last one, so
     * this pattern groups by three and shows no fraction: 1234567.6 formats as 1,234,568 under the
     * default HALF_EVEN rounding.
     */
    var decimalFormat: DecimalFormat = DecimalFormat("##,##,##0")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // equals without ignoreCase is case-sensitive, so only exactly "En" selects the first
        // layout; any other value, "en" included, gets the alternate layout.
        if (LanguagePreferences(activity).Language().equals("En")) {
            rootView = inflater.inflate(R.layout.activity_dr_cafe_smile, container, false)
        } else {
            rootView = inflater.inflate(R.layout.activity_dr_cafe_smile_ar, container, false)

        }
        main_layout = rootView.findViewById(R.id.main_layout)
        card_reward_list = rootView.findViewById(R.id.card_reward_list)
        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view)
        reward_list = rootView.findViewById(R.id.reward_list)
        back_btn = rootView.findViewById(R.id.back_btn)
        img_coupon = rootView.findViewById(R.id.img_coupon)
        img_history = rootView.findViewById(R.id.img_history)
        img_deal = rootView.findViewById(R.id.img_deal)
        img_canvas = rootView.findViewById(R.id.img_canvas)
        txt_make_more_smile = rootView.findViewById(R.id.txt_make_more_smile)
        txt_holder_name = rootView.findViewById(R.id.txt_holder_name)
        holder_name = rootView.findViewById(R.id.holder_name)
        loyality_points = rootView.findViewById(R.id.loyality_points)
        valid_thru = rootView.findViewById(R.id.valid_thru)
        txt_reward_level = rootView.findViewById(R.id.txt_reward_level)
        points_expire = rootView.findViewById(R.id.points_expire)
        smile_level = rootView.findViewById(R.id.smile_level)
        txt_simle = rootView.findViewById(R.id.txt_simle)
        txt_convert_points = rootView.findViewById(R.id.txt_convert_points)
        txt_dr_cafe = rootView.findViewById(R.id.txt_dr_cafe)
        txt_deals = rootView.findViewById(R.id.txt_deals)
        smile_cart_layout = rootView.findViewById(R.id.reward_level_bg)
        redeem_smile_layout = rootView.findViewById(R.id.redeem_smile_layout)
        coupon_layout_bg = rootView.findViewById(R.id.coupon_layout_bg)
        deal_layout_bg = rootView.findViewById(R.id.deal_layout_bg)
        history_layout_bg = rootView.findViewById(R.id.history_layout_bg)
        history_list_layout = rootView.findViewById(R.id.history_list_layout)
        coupon_layout = rootView.findViewById(R.id.coupon_layout)
        deal_layout = rootView.findViewById(R.id.deal_layout)
        history_layout = rootView.findViewById(R.id.history_layout)
        layout_valid_thru = rootView.findViewById(R.id.layout_valid_thru)
        points_expire_layout = rootView.findViewById(R.id.points_expire_layout)
        card_points_expire = rootView.findViewById(R.id.card_points_expire)
        coupons_list = rootView.findViewById(R.id.coupons_list)
        deal_list = rootView.findViewById(R.id.deals_list)
        history_list = rootView.findViewById(R.id.history_list)
        floating_menu_bg = rootView.findViewById(R.id.floating_menu_bg)
        floating_menu = rootView.findViewById(R.id.img_bg)
        floatingActionMenu = rootView.findViewById(R.id.floatingActionMenu)
        about_smile = rootView.findViewById(R.id.about_smile)
        faq = rootView.findViewById(R.id.faq)
        tnc = rootView.findViewById(R.id.tnc)
        // Stops the menu's icon from animating on open and close.
        floatingActionMenu.setIconAnimated(false)
        // The back button is hidden and its listener does nothing, so this screen offers no back
        // action of its own.
        back_btn.visibility = View.GONE
        back_btn.setOnClickListener {
        }
        // Handler() with no argument binds to the current thread's looper, the main thread here,
        // so after 1500 ms the GIF view is hidden on the UI thread even if no request has
        // finished.
        Handler().postDelayed({
            img_canvas.visibility = View.GONE
        }, 1500)
        val layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        reward_list.layoutManager = layoutManager
        // Both arguments come from the host activity; if activity is null the adapter stays null
        // and the list gets no adapter.
        rewardLoginAdapter =
            activity?.let { RewardLoginAdapter(it, requireActivity()) }
        reward_list.adapter = rewardLoginAdapter
        Log.i("TAG", "userid: " + UserPreferences(activity).userId())
        // A userId of 0 shows only the reward card and hides the scroll view, floating menu and
        // GIF; the network request at the end of this method is still issued in both cases.
        val id = UserPreferences(activity).userId()
        if (id == 0) {
            floating_menu.visibility = View.GONE
            img_canvas.visibility = View.GONE
            card_reward_list.visibility = View.VISIBLE
            nested_scroll_view.visibility = View.GONE
        } else {
            card_reward_list.visibility = View.GONE
            nested_scroll_view.visibility = View.VISIBLE
        }
        // The dimming background follows the menu state: it becomes visible when the menu opens
        // and is hidden when it closes.
        floatingActionMenu.setOnMenuToggleListener { opened ->
            if (opened) {
                floating_menu_bg.visibility = View.VISIBLE
            } else {
                floating_menu_bg.visibility = View.GONE
            }
        }
        // Tapping the dim background closes the menu without animation; the visibility check
        // ignores taps once it is already hidden.
        floating_menu_bg.setOnClickListener {
            if (floating_menu_bg.visibility == View.VISIBLE) {
                floating_menu_bg.visibility = View.GONE
                floatingActionMenu.toggle(false)
            }
        }
        // Passes the user info and tier lists as they stand at click time; both are ArrayLists,
        // which implement Serializable, so the casts succeed even when the lists are empty.
        about_smile.setOnClickListener {
            startActivity(Intent(activity, AboutSmilesActivity::class.java).putExtra("userinfo", smile_userinfo_list as Serializable)
                .putExtra("tiers", smile_tiers_list as Serializable))
        }
        // Opens the web view with a header and URL chosen by the same exact "En" test as the
        // layout, so the title and page language match the inflated layout.
        tnc.setOnClickListener {
            val reward_intent = Intent(activity, WebViewActivity::class.java)
            if (LanguagePreferences(activity).Language().equals("En")) {
                reward_intent.putExtra(
                    "str_header",
                    BasicApplication.context!!
                        .resources.getString(R.string.reward_terms_and_condition)
                )
                reward_intent.putExtra("str_url", Constants.reward_terms_condition)
            } else {
                reward_intent.putExtra(
                    "str_header",
                    BasicApplication.context!!
                        .resources.getString(R.string.reward_terms_and_condition_ar)
                )
                reward_intent.putExtra("str_url", Constants.reward_terms_condition_ar)
            }
            // An extra flag handed to WebViewActivity alongside the header and URL.
            reward_intent.putExtra("smile_loyality", true)
            requireActivity().startActivity(reward_intent)
        }
        // Starts each new view with an empty history, so the paging index checks begin from
        // scratch even when the fragment instance is reused.
        loyality_history_list.clear()
        val layoutManager1: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        coupons_list.layoutManager = layoutManager1
        val mLayoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL,
            false
        )
        // History rows sit inside a NestedScrollView; auto-measure lets the list size itself to
        // its rows, and with nested scrolling off the outer scroll view does the scrolling, which
        // is why paging is driven by the scroll view's listener and not the RecyclerView's.
        mLayoutManager.isAutoMeasureEnabled = true
        history_list.layoutManager = mLayoutManager
        history_list.isNestedScrollingEnabled = false
        val layoutManager2 =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        deal_list.layoutManager = layoutManager2
        val isLoading = false
        val isLastPage = false
        // Fires on every scroll of the outer view; it asks for the next history page only when the
        // history tab is showing, the user is scrolling down at the bottom, the last visible row
        // is the list's last item, and more rows remain.
        nested_scroll_view.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (coupons_list.visibility == View.GONE && txt_deals.visibility == View.GONE && deal_list.visibility == View.GONE) {
                if (v == null) return@setOnScrollChangeListener
                // The scroll view's last child holds the whole content, so its measured height is
                // the full scrollable height.
                val view = v.getChildAt(v.childCount - 1)
                if (view != null) {
                    // At the bottom when scrollY reaches content height minus viewport height:
                    // content 3000 px in an 1800 px viewport triggers at scrollY >= 1200, and
                    // scrollY > oldScrollY limits it to downward scrolls.
                    if (scrollY >= view.measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                        if (!isLoading && !isLastPage) {
                            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()
                            // Example: with 10 rows loaded and row 9 visible, 9 > 8 and 9 == 10 -
                            // 1, so page 2 is requested and lastvisibleposition becomes 9.
                            if (lastvisibleposition < lastVisibleItem) {
                                if (lastVisibleItem == loyality_history_list.size - 1) {
                                    // Another page is requested only while the rows already
                                    // covered are fewer than no_of_rows. With page_size 10 and
                                    // no_of_rows 25: on page 1, 10 < 25 so page 2 is requested;
                                    // 20 < 25 requests page 3; then 30 > 25 and loading stops.
                                    if (page_size * page_no < no_of_rows) {
                                        page_no++
                                        LoyalityHistoryApi().execute()
                                        // Recording the position that triggered the load means
                                        // further bottom scroll events on the same row fail the
                                        // check above until new rows push the last visible
                                        // position past it.
                                        lastvisibleposition = lastVisibleItem
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // coupon_boolean starts true, so the coupon list is the tab shown first and the deals
        // text, deals list and history section start hidden.
        if (coupon_boolean) {
            coupons_list.visibility = View.VISIBLE
            txt_deals.visibility = View.GONE
            deal_list.visibility = View.GONE
            history_list_layout.visibility = View.GONE
        }
        redeem_smile_layout.setOnClickListener {
            // The comparison runs only when parsing succeeds, and `== true` turns a null result
            // into false: min "100" with wallet_smile 150 converts, while 150 against 150 does
            // not.
            if (min_wallet_amount.toDoubleOrNull()?.let { it < wallet_smile } == true) {
                ConvertPointsApi().execute()
            }
        }
        // Selecting the coupon tab highlights its circle, resets the other two, tints the coupon
        // icon with "#FFFFFF" and the history icon with "#F5C473", shows only the coupon list, and
        // reloads the summary through SmileLoyalityApi.
        coupon_layout.setOnClickListener {
            if (badge_id == 1) {
                coupon_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 2) {
                coupon_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 3) {
                coupon_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 4) {
                coupon_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else {
                coupon_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            }
            deal_layout_bg.background =
                resources.getDrawable(R.drawable.store_ordertype_white_circle)
            // Restores the plain deal icon, undoing the tint the deals tab applies when it is
            // selected.
            img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            history_layout_bg.background =
                resources.getDrawable(R.drawable.store_ordertype_white_circle)
            coupons_list.visibility = View.VISIBLE
            deal_list.visibility = View.GONE
            txt_deals.visibility = View.GONE
            history_list_layout.visibility = View.GONE
            img_coupon.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.dr_cafe_coupon,
                    Color.parseColor("#FFFFFF")
                )
            )
            img_history.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.smiles_history,
                    Color.parseColor("#F5C473")
                )
            )
            // Connectivity is judged by comparing NetworkUtil's status text, ignoring case; any
            // other text counts as connected and the request is started.
            if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                SmileLoyalityApi().execute()
            } else {
                // This message choice ignores case, unlike the layout choice in this method, so
                // "en" gets the layout for other languages but the English error text.
                if (LanguagePreferences(requireActivity()).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Selecting the deals tab highlights its circle, clears the coupon and history circles,
        // shows only the deals list and starts DealsApi when a connection is reported.
        deal_layout.setOnClickListener {
            coupon_layout_bg.background =
                resources.getDrawable(R.drawable.store_ordertype_white_circle)
            if (badge_id == 1) {
                deal_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            } else if (badge_id == 2) {
                deal_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            } else if (badge_id == 3) {
                deal_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            } else if (badge_id == 4) {
                deal_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            } else {
                deal_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            }
            history_layout_bg.background =
                resources.getDrawable(R.drawable.store_ordertype_white_circle)
            img_coupon.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.dr_cafe_coupon,
                    Color.parseColor("#F5C473")
                )
            )
            img_history.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.smiles_history,
                    Color.parseColor("#F5C473")
                )
            )
            // Runs after the badge branch above, so this "#FFFFFF"-tinted icon replaces the plain
            // smiles_deal drawable set there.
            img_deal.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.smiles_deal,
                    Color.parseColor("#FFFFFF")
                )
            )
            coupons_list.visibility = View.GONE
            deal_list.visibility = View.VISIBLE
            if (!NetworkUtil.getConnectivityStatusString(activity).equals(
                    "Not connected to Internet",
                    ignoreCase = true
                )
            ) {
                DealsApi().execute()
            } else {
                if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // The "no deals" message is filled in for the current language but left GONE by this
            // handler.
            txt_deals.visibility = View.GONE
            if (LanguagePreferences(activity).Language().equals("En")) {
                txt_deals.text = "" + resources
                    .getString(R.string.no_deals_available_for_now)
            } else {
                txt_deals.text = "" + resources
                    .getString(R.string.no_deals_available_for_now_ar)
            }
            history_list_layout.visibility = View.GONE
        }
        // Selecting the history tab shows the history section, hides both deal views and the
        // coupon list, and requests history using the current page_no and page_size.
        history_layout.setOnClickListener {
            coupon_layout_bg.background =
                resources.getDrawable(R.drawable.store_ordertype_white_circle)
            deal_layout_bg.background =
                resources.getDrawable(R.drawable.store_ordertype_white_circle)
            if (badge_id == 1) {
                history_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 2) {
                history_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 3) {
                history_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 4) {
                history_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            } else {
                history_layout_bg.background =
                    resources.getDrawable(R.drawable.rewards_selection_circle)
            }
            img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            coupons_list.visibility = View.GONE
            txt_deals.visibility = View.GONE
            deal_list.visibility = View.GONE
            // Once this section is visible and the other three views are GONE, the scroll
            // listener's tab check passes and paging becomes active.
            history_list_layout.visibility = View.VISIBLE
            img_coupon.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.dr_cafe_coupon,
                    Color.parseColor("#F5C473")
                )
            )
            img_history.setImageDrawable(
                Constants.changeDrawableColor(
                    activity,
                    R.drawable.smiles_history,
                    Color.parseColor("#FFFFFF")
                )
            )
            if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                LoyalityHistoryApi().execute()
            } else {
                if (LanguagePreferences(requireActivity()).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Runs once per view creation, after all listeners are set, so the summary request starts
        // whichever view the userId check chose.
        if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                "Not connected to Internet",
                ignoreCase = true
            )
        ) {
            SmileLoyalityApi().execute()
        } else {
            if (LanguagePreferences(requireActivity()).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(
                    requireActivity(),
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                Toast.makeText(
                    requireActivity(),
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        return rootView
    }

    /**
     * Request body for ConvertPointsApi: only RequestBy 2, so the result is {"RequestBy":2}.
     */
    private fun prepareLoyalityPointsJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoyalityJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Builds the same {"RequestBy":2} body as the points request; only the task and endpoint that
     * use it differ.
     */
    private fun prepareDealsJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoyalityJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Reads page_no and page_size at the moment a history task starts, so page 2 with the defaults
     * gives {"PageSize":10,"PageNumber":2,"Action":1,"RequestBy":2}; advancing page_no before
     * execute, as the scroll listener does, is what makes a new page load.
     */
    private fun prepareLoyalityHistoryJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("PageSize", page_size)
            mainObj.put("PageNumber", page_no)
            mainObj.put("Action", 1)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoyalityJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Body for SmileLoyalityApi, again only RequestBy 2.
     */
    private fun prepareSmileLoyalityJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoadcartJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Starts at most one task: the first true flag among convert_points_bool, deals_bool,
     * loyality_history_bool and smile_loyality_bool wins, and if none is true nothing happens;
     * each branch checks connectivity first and shows a toast when offline.
     */
    fun serviceCall() {
        if (convert_points_bool) {
            if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                ConvertPointsApi().execute()
            } else {
                // ignoreCase = false makes this an exact "En" match, the same rule the layout
                // choice uses.
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (deals_bool) {
            if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                DealsApi().execute()
            } else {
                if (LanguagePreferences(context)
                        .Language()
                        .equals("En", ignoreCase = false)
                ) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (loyality_history_bool) {
            if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                LoyalityHistoryApi().execute()
            } else {
                if (LanguagePreferences(context)
                        .Language()
                        .equals("En", ignoreCase = false)
                ) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (smile_loyality_bool) {
            if (!NetworkUtil.getConnectivityStatusString(requireActivity()).equals(
                    "Not connected to Internet", ignoreCase = true
                )
            ) {
                SmileLoyalityApi().execute()
            } else {
                if (LanguagePreferences(context)
                        .Language()
                        .equals("En", ignoreCase = false)
                ) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Always produces an empty JSON object, {}, for RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Recomputes the cart count each time the fragment resumes and rewrites the cart item in the
     * bottom navigation: its icon, an order or cart title, and a red badge showing Totalcount when
     * that is not 0.
     */
    override fun onResume() {
        super.onResume()
        // Every step sits in a try whose catch is empty, so a null count, a null
        // MainActivity.navigation or a missing menu item makes the rest of the update stop
        // silently without crashing the resume.
        try {
            val subtotalcount = LanguagePreferences(activity).SubTotalcount()!!
            val nonsubtotalcount = LanguagePreferences(activity).NonSubTotalcount()!!
            // Example: 2 and 3 give 5, which is stored through CartCountDetailsData; the badge
            // below reads Totalcount separately rather than this sum.
            val count: Int = subtotalcount + nonsubtotalcount
            LanguagePreferences(activity).CartCountDetailsData(count)
            val menu = MainActivity.navigation!!.menu
            // The cart item sits at index 2 when the language is exactly "Ar" and at index 1
            // otherwise, so the index must follow the menu layout used for each language.
            if (LanguagePreferences(context).Language().equals("Ar", ignoreCase = false)) {
                if (LanguagePreferences(context).Totalcount() == 0) {
                    var item: MenuItem? = menu.getItem(2)
                    item!!.setIcon(R.drawable.b_order)
                    // Within the "Ar" branch this exact "En" test cannot pass, so the _ar title is
                    // always the one set here.
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        item.title = resources.getString(R.string.order)
                    } else {
                        item.title = resources.getString(R.string.order_ar)
                    }
                    MainActivity.navigation!!.removeBadge(item.itemId)
                } else {
                    var item: MenuItem? = menu.getItem(2)
                    item!!.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        item.title = resources.getString(R.string.cart)
                    } else {
                        item.title = resources.getString(R.string.cart_ar)
                    }
                    // getOrCreateBadge reuses an existing badge for the item, so repeated resumes
                    // update the number and not stack badges; a count of 0 takes the branch that
                    // removes the badge.
                    val badge = MainActivity.navigation!!.getOrCreateBadge(item.itemId)
                    badge.isVisible = true
                    badge.number = LanguagePreferences(context).Totalcount()!!
                    badge.backgroundColor = resources.getColor(R.color.red)
                }
            } else {
                if (LanguagePreferences(context).Totalcount() == 0) {
                    var item: MenuItem? = menu.getItem(1)
                    item!!.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        item.title = resources.getString(R.string.order)
                    } else {
                        item.title = resources.getString(R.string.order_ar)
                    }
                    MainActivity.navigation!!.removeBadge(item.itemId)
                } else {
                    var item: MenuItem? = menu.getItem(1)
                    item!!.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
                        item.title = resources.getString(R.string.cart)
                    } else {
                        item.title = resources.getString(R.string.cart_ar)
                    }
                    val badge = MainActivity.navigation!!.getOrCreateBadge(item.itemId)
                    badge.isVisible = true
                    badge.number = LanguagePreferences(context).Totalcount()!!
                    badge.backgroundColor = resources.getColor(R.color.red)
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Requests the summary; onPreExecute builds the body and shows the dialog on the main thread,
     * and doInBackground then only enqueues the call, so the task ends long before the response
     * arrives.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SmileLoyalityApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareSmileLoyalityJson()
            try {
                // context!! throws if the fragment is detached; the surrounding catch swallows it,
                // so the task still reaches doInBackground with inputStr already set and only the
                // dialog is skipped.
                val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
                val inflater = layoutInflater
                val dialogLayout: View = if (LanguagePreferences(activity).Language().equals(
                        "En",
                        ignoreCase = false
                    )
                ) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder.setView(dialogLayout)
                builder.setCancelable(false)
                // The dialog is stored on the task so the callback, which receives this task, can
                // reach it once the response arrives.
                customDialog = builder.create()
                try {
                    // show() can throw BadTokenException when the activity window can no longer
                    // host a dialog; it is logged and the sizing code still runs on the unshown
                    // dialog.
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = activity!!.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // The dialog width is 45 percent of the screen width: a 1080 px wide display gives
                // (1080 * 0.45).toInt() = 486 px, with the height wrapping its content.
                val width = (size.x * 0.45).toInt()
                val height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.width = width
                layoutParams.height = height
                window.attributes = layoutParams
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String?): String? {
            // Runs on the AsyncTask worker thread; inputStr!! depends on onPreExecute having set
            // it, which AsyncTask guarantees by calling onPreExecute first.
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val mediaType = "application/json".toMediaTypeOrNull()
            val body = RequestBody.create(mediaType, inputStr!!)
            val call = apiService.getdrCafesmile(body)
            // enqueue returns at once, so doInBackground always returns null and onPostExecute is
            // never given a result. The response is handled in SmileDetailsCallback,
            // which receives both the fragment and this task, including its customDialog.
            call!!.enqueue(SmileDetailsCallback(this@SmileLoyalityFragment, this))
            return null
        }
    }

    /**
     * Follows the same dialog-then-enqueue pattern as the other tasks, but sends the stored
     * refresh token with an empty JSON body.
     */
    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                )
                val inflater = requireActivity().layoutInflater
                val dialogLayout: View = if (LanguagePreferences(requireActivity())
                        .Language()
                        .equals("En", ignoreCase = false)
                ) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder.setView(dialogLayout)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = requireActivity().windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = (size.x * 0.45).toInt()
                val height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.width = width
                layoutParams.height = height
                window.attributes = layoutParams
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // Read on the worker thread; the !! throws there if no refresh token is stored, before
            // any request is made.
            val auth = UserPreferences(requireActivity()).refreshToken()!!
            val mediaType = "application/json".toMediaTypeOrNull()
            val body = RequestBody.create(mediaType, inputStr!!)
            val call = apiService.getRefreshToken(auth, body)
            // The response goes to SmileLoyalityRefreshTokenCallback, together with this task and its
            // dialog.
            call!!.enqueue(SmileLoyalityRefreshTokenCallback(this@SmileLoyalityFragment, this))
            return null
        }
    }

    /**
     * Loads one history page; the body is built in onPreExecute, so page_no must already hold the
     * wanted page when execute is called.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoyalityHistoryApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoyalityHistoryJson()
            try {
                // Only the first history request builds a dialog; for later pages customDialog
                // stays null when the callback receives this task.
                if (loader) {
                    loader = false
                    val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(
                        context!!
                    )
                    val inflater = layoutInflater
                    val dialogLayout: View = if (LanguagePreferences(context)
                            .Language()
                            .equals("En", ignoreCase = false)
                    ) {
                        inflater.inflate(R.layout.progress_bar_alert, null)
                    } else {
                        inflater.inflate(R.layout.progress_bar_alert_ar, null)
                    }
                    builder.setView(dialogLayout)
                    builder.setCancelable(false)
                    customDialog = builder.create()
                    try {
                        customDialog!!.show()
                    } catch (e: WindowManager.BadTokenException) {
                        Log.e("WindowManagerBad ", e.toString())
                    }
                    val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
                    val window = customDialog!!.window
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    layoutParams.copyFrom(window.attributes)
                    val display = activity!!.windowManager.defaultDisplay
                    val size = Point()
                    display.getSize(size)
                    val width = (size.x * 0.45).toInt()
                    val height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.width = width
                    layoutParams.height = height
                    window.attributes = layoutParams
                }
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val mediaType = "application/json".toMediaTypeOrNull()
            val body = RequestBody.create(mediaType, inputStr!!)
            val call = apiService.getLoyalityhistory(body)
            // As with the other tasks, the response goes to LoyalityHistoryCallback,
            // which is given this task and its dialog. This method returns before the response
            // arrives.
            call!!.enqueue(LoyalityHistoryCallback(this@SmileLoyalityFragment, this))
            return null
        }
    }

    /**
     * Loads the deals list with the {"RequestBy":2} body and always tries to show a progress
     * dialog.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DealsApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareDealsJson()
            // Unlike the other tasks, this setup has no surrounding try, so a null context or
            // activity here throws out of execute on the main thread and the request is never
            // enqueued.
            val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
            val inflater = layoutInflater
            val dialogLayout: View = if (LanguagePreferences(context)
                    .Language()
                    .equals("En", ignoreCase = false)
            ) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder.setView(dialogLayout)
            builder.setCancelable(false)
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = activity!!.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = (size.x * 0.45).toInt()
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.width = width
            layoutParams.height = height
            window.attributes = layoutParams
        }

        override fun doInBackground(vararg strings: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val mediaType = "application/json".toMediaTypeOrNull()
            val body = RequestBody.create(mediaType, inputStr!!)
            val call = apiService.getdeals(body)
            // The response goes to DealsCallback, together with this task and its dialog.
            call!!.enqueue(DealsCallback(this@SmileLoyalityFragment, this))
            return null
        }
    }

    /**
     * Started from the redeem button or from serviceCall; it sends the {"RequestBy":2} body to the
     * points-conversion endpoint behind the usual progress dialog.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ConvertPointsApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoyalityPointsJson()
            try {
                val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
                val inflater = layoutInflater
                val dialogLayout: View = if (LanguagePreferences(context)
                        .Language()
                        .equals("En", ignoreCase = false)
                ) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder.setView(dialogLayout)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = activity!!.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = (size.x * 0.45).toInt()
                val height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.width = width
                layoutParams.height = height
                window.attributes = layoutParams
            } catch (e: Exception) {
            }
        }

        /**
         * The vararg argument is ignored, as in the other tasks; all input comes from inputStr set
         * in onPreExecute.
         */
        override fun doInBackground(vararg p0: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val mediaType = "application/json".toMediaTypeOrNull()
            val body = RequestBody.create(mediaType, inputStr!!)
            val call = apiService.getConvertPoints(body)
            // The response goes to ConvertPointsCallback, together with this task and its
            // dialog.
            call!!.enqueue(ConvertPointsCallback(this@SmileLoyalityFragment, this))
            return null
        }
    }
}
