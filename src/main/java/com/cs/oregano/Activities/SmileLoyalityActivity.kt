/*
 * Shows the user's loyalty screen with three tabs (coupons, deals and history) and starts the
 * network request that matches whichever tab is chosen. onCreate binds the views and wires the
 * tab, back and floating-menu handlers. It then applies the opening tab from the launch extras
 * and, when a connection is reported, starts the smile-details request. Each request is an inner
 * AsyncTask: onPreExecute builds the JSON body with one of the prepare…Json helpers and shows a
 * progress dialog, and doInBackground enqueues a Retrofit call whose callback deals with the
 * dialog. History is paged through shared fields (page_no, page_size, no_of_rows and the two
 * last-visible markers) that the history handlers reset, the scroll listener advances and
 * prepareLoyalityHistoryJson reads, so they must be set before each history task is executed.
 */
package com.cs.oregano.Activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DealList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.LoyalityHistoryList
import com.cs.oregano.Models.LoyalityHistorySearchList
import com.cs.oregano.Models.RefreshTokenList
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

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/** This Smile Loyality class is to show user Smiles Details. It holds the respective details and the smiles points,
 * smiles history, convert your smiles, different tiers and its redeem option*/
class SmileLoyalityActivity : AppCompatActivity() {
    lateinit var madapter: PromotionListAdapter
    lateinit var mhistoryadapter: LoyalityHistoryAdapter
    lateinit var about_smile: FloatingActionButton
    lateinit var faq: FloatingActionButton
    lateinit var tnc: FloatingActionButton
    lateinit var floatingActionMenu: FloatingActionMenu

    lateinit var img_coupon: ImageView
    lateinit var img_history: ImageView
    lateinit var img_deal: ImageView
    lateinit var txt_deals: TextView
    lateinit var img_canvas: GifImageView

    /**
     * Set to this activity at the start of onCreate. The tasks build their dialogs and read the
     * language through it, so no task may run before that assignment; reading an unset lateinit
     * throws.
     */
    lateinit var context: Context

    var wallet_amount: Double = 0.0
    var wallet_point: Double = 0.0
    var wallet_smile: Double = 0.0
    /**
     * convert_points_bool, deals_bool, loyality_history_bool and smile_loyality_bool choose which
     * request serviceCall starts, checked in that order.
     */
    var convert_points_bool: Boolean = false
    var deal_boolean: Boolean = false
    var deals_bool: Boolean = false
    var history_boolean: Boolean = false
    var loyality_history_bool: Boolean = false
    /**
     * Filled from the navigateToMain extra. When it is true, both the back button and system back
     * start MainActivity in a cleared task instead of only finishing.
     */
    var mainactivtiy_boolean: Boolean = false
    /**
     * Starts true, so onCreate first shows the coupon list; the rewardHistoryPN extra can then
     * replace that with the history view.
     */
    var coupon_boolean: Boolean = true
    /**
     * Starts true. The first LoyalityHistoryApi run that sees it true shows a progress dialog and
     * sets it false, so later page loads run without a dialog.
     */
    var loader: Boolean = true
    lateinit var txt_convert_points: TextView

    lateinit var txt_simle: TextView
    /**
     * One-based page number sent as PageNumber. It is reset to 1 whenever the history view is
     * opened and is raised only by the scroll listener.
     */
    var page_no = 1
    /**
     * Rows per history page, sent as PageSize and reset to 10 together with page_no.
     */
    var page_size = 10

    lateinit var back_btn: ImageView
    lateinit var txt_make_more_smile: TextView
    lateinit var txt_holder_name: TextView
    lateinit var holder_name: TextView
    lateinit var loyality_points: TextView
    lateinit var valid_thru: TextView
    lateinit var txt_reward_level: TextView
    lateinit var points_expire: TextView

    lateinit var smile_level: TextView
    lateinit var coupons_list: RecyclerView
    lateinit var floating_menu_bg: RelativeLayout


    lateinit var main_layout: RelativeLayout
    /**
     * Adapter position of the last visible history row, captured by the scroll listener just
     * before it decides whether to load a page.
     */
    var lastVisibleItem = 0
    /**
     * The last visible row must be past this position before another page is requested. Starting
     * at 8 with pages of 10, the first page's last row (index 9) passes it. After that load it
     * becomes 9, so the next request needs a row of page 2 to be the last one visible.
     */
    var lastvisibleposition = 8
    lateinit var nested_scroll_view: NestedScrollView



    var min_wallet_amount: String = ""

    lateinit var history_list: RecyclerView
    lateinit var deal_list: RecyclerView
    lateinit var txt_dr_cafe: TextView
    lateinit var smile_cart_layout: ImageView
    lateinit var coupon_layout: LinearLayout
    lateinit var coupon_layout_bg: RelativeLayout
    lateinit var deal_layout: LinearLayout
    lateinit var deal_layout_bg: RelativeLayout
    lateinit var history_layout: LinearLayout
    lateinit var history_layout_bg: RelativeLayout
    lateinit var history_list_layout: RelativeLayout
    lateinit var layout_valid_thru: LinearLayout
    lateinit var points_expire_layout: LinearLayout
    lateinit var card_points_expire: CardView
    /**
     * Starts at 0 and is checked by the tab highlight code. Every branch there, including the
     * fallback used for 0, applies rewards_selection_circle.
     */
    var badge_id: Int = 0
    /**
     * Total history rows, used as the paging bound: a next page is fetched only while page_no *
     * page_size < no_of_rows. It is reset to 0 each time the history tab is opened.
     */
    var no_of_rows = 0

    var smile_loyality_bool: Boolean = false
    /**
     * History rows held so far. The scroll listener compares the last visible position with this
     * list's last index, and the list is emptied whenever paging restarts from page 1.
     */
    var loyality_history_list: ArrayList<LoyalityHistorySearchList> = ArrayList()

    lateinit var redeem_smile_layout: RelativeLayout

    /**
     * Passed as the userinfo and tiers extras when about_smile is tapped, so AboutSmilesActivity
     * receives whatever these lists hold at that moment.
     */
    var smile_userinfo_list: ArrayList<SmileDetailsList.UserInfoEntity> = ArrayList()
    var smile_tiers_list: ArrayList<SmileDetailsList.Tiers> = ArrayList()
    var customDialog1: AlertDialog? = null

    /**
     * Runs the setup in a fixed order: layout by language, launch extras, view lookups, listeners,
     * list managers, the initial tab and finally the smile-details request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any language value other than exactly En gets the _ar layout. Both layouts need every id
        // looked up below, because a null from findViewById fails the non-null cast.
        if (LanguagePreferences(this).Language() == "En") {
            setContentView(R.layout.activity_dr_cafe_smile)
        } else {
            setContentView(R.layout.activity_dr_cafe_smile_ar)
        }
        context = this

        // If reading either extra fails, the failure is swallowed and both flags stay false. That
        // means the coupon tab opens and back simply finishes.
        try {
            history_boolean = intent.getBooleanExtra("rewardHistoryPN", false)
            mainactivtiy_boolean = intent.getBooleanExtra("navigateToMain", false)

        } catch (e: Exception) {
        }

        main_layout = findViewById(R.id.main_layout) as RelativeLayout
        nested_scroll_view = findViewById(R.id.nested_scroll_view) as NestedScrollView

        back_btn = findViewById(R.id.back_btn) as ImageView
        img_coupon = findViewById(R.id.img_coupon) as ImageView
        img_history = findViewById(R.id.img_history) as ImageView
        img_deal = findViewById(R.id.img_deal) as ImageView
        img_canvas = findViewById(R.id.img_canvas) as GifImageView
        txt_make_more_smile = findViewById(R.id.txt_make_more_smile) as TextView

        txt_holder_name = findViewById(R.id.txt_holder_name) as TextView
        holder_name = findViewById(R.id.holder_name) as TextView
        loyality_points = findViewById(R.id.loyality_points) as TextView
        valid_thru = findViewById(R.id.valid_thru) as TextView
        txt_reward_level = findViewById(R.id.txt_reward_level) as TextView
        points_expire = findViewById(R.id.points_expire) as TextView

        smile_level = findViewById(R.id.smile_level) as TextView
        txt_simle = findViewById(R.id.txt_simle) as TextView
        txt_convert_points = findViewById(R.id.txt_convert_points) as TextView
        txt_dr_cafe = findViewById(R.id.txt_dr_cafe) as TextView
        txt_deals = findViewById(R.id.txt_deals) as TextView

        smile_cart_layout = findViewById(R.id.reward_level_bg) as ImageView
        redeem_smile_layout = findViewById(R.id.redeem_smile_layout) as RelativeLayout

        coupon_layout_bg = findViewById(R.id.coupon_layout_bg) as RelativeLayout
        deal_layout_bg = findViewById(R.id.deal_layout_bg) as RelativeLayout
        history_layout_bg = findViewById(R.id.history_layout_bg) as RelativeLayout
        history_list_layout = findViewById(R.id.history_list_layout) as RelativeLayout
        coupon_layout = findViewById(R.id.coupon_layout) as LinearLayout
        deal_layout = findViewById(R.id.deal_layout) as LinearLayout
        history_layout = findViewById(R.id.history_layout) as LinearLayout
        layout_valid_thru = findViewById(R.id.layout_valid_thru) as LinearLayout
        points_expire_layout = findViewById(R.id.points_expire_layout) as LinearLayout
        card_points_expire = findViewById(R.id.card_points_expire) as CardView

        coupons_list = findViewById(R.id.coupons_list) as RecyclerView
        deal_list = findViewById(R.id.deals_list) as RecyclerView
        history_list = findViewById(R.id.history_list) as RecyclerView
        floating_menu_bg = findViewById(R.id.floating_menu_bg) as RelativeLayout
        floatingActionMenu = findViewById(R.id.floatingActionMenu) as FloatingActionMenu
        about_smile = findViewById(R.id.about_smile) as FloatingActionButton
        faq = findViewById(R.id.faq) as FloatingActionButton
        tnc = findViewById(R.id.tnc) as FloatingActionButton
        floatingActionMenu.setIconAnimated(false)
        // When navigateToMain was passed, NEW_TASK plus CLEAR_TASK makes MainActivity replace the
        // whole task. Otherwise only this screen closes.
        back_btn.setOnClickListener {

            if (mainactivtiy_boolean) {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                finish()
            }

        }

        // floating_menu_bg is a backdrop that is visible only while the floating menu is open.
        floatingActionMenu.setOnMenuToggleListener { opened ->
            if (opened) {

                floating_menu_bg.visibility = View.VISIBLE
            } else {
                floating_menu_bg.visibility = View.GONE
            }
        }

        // Tapping the visible backdrop hides it and closes the menu without animation.
        floating_menu_bg.setOnClickListener {
            if (floating_menu_bg.visibility == View.VISIBLE) {
                floating_menu_bg.visibility = View.GONE
                floatingActionMenu.toggle(false)
            }
        }

        // The header string and URL follow the current language, and smile_loyality is sent as
        // true. The header is read through BasicApplication.context, which must be set or the !!
        // throws.
        tnc.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            if (LanguagePreferences(this).Language() == "En") {
                intent.putExtra("str_header", BasicApplication.context!!.resources.getString(R.string.reward_terms_and_condition))
                intent.putExtra("str_url", Constants.reward_terms_condition)

            } else {
                intent.putExtra("str_header", BasicApplication.context!!.resources.getString(R.string.reward_terms_and_condition_ar))
                intent.putExtra("str_url", Constants.reward_terms_condition_ar)

            }
            intent.putExtra("smile_loyality", true)
            startActivity(intent)
        }

        about_smile.setOnClickListener {
            var intent: Intent = Intent(this, AboutSmilesActivity::class.java)
            intent.putExtra("userinfo", smile_userinfo_list)
            intent.putExtra("tiers", smile_tiers_list)
            startActivity(intent)

        }
        loyality_history_list.clear()
        var mlinearlayoutmanager = LinearLayoutManager(this)
        // The coupon list uses a default vertical LinearLayoutManager.
        coupons_list.setLayoutManager(mlinearlayoutmanager);
        // Also read by the history pagination below
        var mlinearlayoutmanager2 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        history_list.layoutManager = mlinearlayoutmanager2
        // Nested scrolling is off, so this list moves with nested_scroll_view, and the listener
        // below detects paging from that view's scroll events.
        history_list.isNestedScrollingEnabled = false
        var mlinearlayoutmanager3 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        deal_list.layoutManager = mlinearlayoutmanager3

        // These two locals are captured by the scroll lambda and checked before each page request.
        var isLoading = false
        var isLastPage = false
        // Paging acts only while the history view is shown. That view is recognised by
        // coupons_list, txt_deals and deal_list all being GONE.
        nested_scroll_view.setOnScrollChangeListener { nestedScrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (coupons_list.getVisibility() == View.GONE && txt_deals.getVisibility() == View.GONE && deal_list.getVisibility() == View.GONE) {
                if (nestedScrollView == null) return@setOnScrollChangeListener
                // The last child holds the scroll content. Its height minus the viewport height is
                // the largest scrollY the view can reach.
                val view = nestedScrollView.getChildAt(nestedScrollView.childCount - 1)
                //Get diff between full height of your scrollview contents and
                //the scroll position plus the height of the scrollview (i.e. what you can see)
                if (view != null) {
                    // Example: content 2400 px tall in a 1600 px viewport gives a diff of 800, so
                    // a scrollY of 800 means the bottom has been reached.
                    val diff = view.measuredHeight - nestedScrollView.measuredHeight
                    //if they're equal, we're at the bottom
                    if (scrollY >= diff) {
                        // Only downward movement counts, so scrolling back up near the bottom
                        // never requests a page.
                        if (scrollY > oldScrollY) {
                            if (!isLoading && !isLastPage) {
                                val pastVisibleItem = mlinearlayoutmanager2.findLastVisibleItemPosition()
                                lastVisibleItem = pastVisibleItem
                                // Two conditions must both hold. The last visible row must be
                                // beyond the one that triggered the previous load, and it must be
                                // the final row held in loyality_history_list.
                                if (lastvisibleposition < lastVisibleItem && pastVisibleItem == loyality_history_list.size - 1) {
                                    // Example with no_of_rows 25: page 1 gives 10 < 25 and loads
                                    // page 2, page 2 gives 20 < 25 and loads page 3, page 3 gives
                                    // 30 > 25 and loading stops.
                                    if (page_no * page_size < no_of_rows) {
                                        page_no = page_no + 1
                                        LoyalityHistoryApi().execute()
                                        // Recording the trigger position stops further scroll
                                        // events on that same row from requesting page after page
                                        // before new rows arrive.
                                        lastvisibleposition = lastVisibleItem
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // coupon_boolean still holds its initial true here, so the coupon list is shown first. The
        // history block below may then override these visibilities.
        if (coupon_boolean) {
            coupons_list.visibility = View.VISIBLE
            txt_deals.visibility = View.GONE
            deal_list.visibility = View.GONE
            history_list_layout.visibility = View.GONE

        }

        // Opened with rewardHistoryPN: switch straight to the history view using the same steps as
        // the history tab click, but only for a signed-in user.
        if (history_boolean) {
            Log.d("TAG", "history_boolean: $history_boolean")
            if (UserPreferences(this).checkLoginStatus()) {
                coupon_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
                deal_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
                // A badge_id outside 1 to 4, including the initial 0, also highlights the history
                // circle, since the history list is the one
                // shown.
                if (badge_id == 1) {
                    history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                } else if (badge_id == 2) {
                    history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                } else if (badge_id == 3) {
                    history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                } else if (badge_id == 4) {
                    history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                } else {
                    history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                }
                // The deal icon goes back to its untinted smiles_deal image whenever another tab
                // is selected.
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
                coupons_list.visibility = View.GONE
                deal_list.visibility = View.GONE
                txt_deals.visibility = View.GONE
                history_list_layout.visibility = View.VISIBLE

                // The selected tab's icon is tinted #FFFFFF and the other icons #F5C473, the same
                // scheme the tab handlers below use.
                img_coupon.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.dr_cafe_coupon, Color.parseColor("#F5C473")))
                img_history.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.smiles_history, Color.parseColor("#FFFFFF")))
                // Paging is reset before the first request, so prepareLoyalityHistoryJson sends
                // PageNumber 1 and PageSize 10, and the paging bound starts from 0 rows.
                page_no = 1
                page_size = 10
                lastVisibleItem = 0
                no_of_rows = 0
                lastvisibleposition = 8
                loyality_history_list.clear()
                // Any status text other than Not connected to Internet, compared ignoring case,
                // counts as online.
                if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet",
                                ignoreCase = true)) {
                    LoyalityHistoryApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // A signed-out user is sent to SignInActivity. This screen is not finished, so it
                // stays underneath showing the coupon list.
                startActivity(Intent(context, SignInActivity::class.java))
            }

        }



        // The coupon tab highlights its own circle, clears the other two, shows coupons_list and
        // fetches smile details again.
        coupon_layout.setOnClickListener {
            if (badge_id == 1) {
                coupon_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 2) {
                coupon_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)


            } else if (badge_id == 3) {
                coupon_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)


            } else if (badge_id == 4) {
                coupon_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)


            } else {
                coupon_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
            }
            // Removes the highlight from the deal and history circles and resets the deal icon
            // before the coupon list is shown.
            deal_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
            img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            history_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
            coupons_list.visibility = View.VISIBLE
            txt_deals.visibility = View.GONE
            deal_list.visibility = View.GONE
            history_list_layout.visibility = View.GONE

            img_coupon.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.dr_cafe_coupon, Color.parseColor("#FFFFFF")))
            img_history.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.smiles_history, Color.parseColor("#F5C473")))

            if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet",
                            ignoreCase = true)) {
                // Every click on the coupon tab starts a fresh smile-details request, each with
                // its own progress dialog.
                SmileLoyalityApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }

            }


        }
        // The deal tab highlights its circle, shows deal_list and requests deals. Because
        // deal_list becomes visible, the history paging listener stops acting.
        deal_layout.setOnClickListener {
            coupon_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
            if (badge_id == 1) {
                deal_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            } else if (badge_id == 2) {
                deal_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))

            } else if (badge_id == 3) {
                deal_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))

            } else if (badge_id == 4) {
                deal_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))

            } else {
                deal_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
                img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            }
            // Clears the history highlight; the coupon highlight was already cleared at the start
            // of this handler.
            history_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
            coupons_list.visibility = View.GONE
            deal_list.visibility = View.VISIBLE

            img_coupon.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.dr_cafe_coupon, Color.parseColor("#F5C473")))
            img_history.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.smiles_history, Color.parseColor("#F5C473")))
            // This tinted image replaces the plain smiles_deal set in the branch above, so the
            // deal icon ends up tinted #FFFFFF.
            img_deal.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.smiles_deal, Color.parseColor("#FFFFFF")))


            if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet",
                            ignoreCase = true)) {
                DealsApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
            // The no-deals text is filled in the current language here but stays GONE.
            txt_deals.visibility = View.GONE
            if (LanguagePreferences(context).Language() == "En") {
                txt_deals.text = "" + resources.getString(R.string.no_deals_available_for_now)
            } else {
                txt_deals.text = "" + resources.getString(R.string.no_deals_available_for_now_ar)
            }

            // Hiding the history layout together with showing deal_list keeps the paging
            // conditions false while deals are shown.
            history_list_layout.visibility = View.GONE

        }
        // The history tab highlights its circle, shows history_list_layout and starts paging again
        // from the first page.
        history_layout.setOnClickListener {
            coupon_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
            deal_layout_bg.background = resources.getDrawable(R.drawable.store_ordertype_circle_white)
            if (badge_id == 1) {
                history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
            } else if (badge_id == 2) {
                history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)

            } else if (badge_id == 3) {
                history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)

            } else if (badge_id == 4) {
                history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)

            } else {
                history_layout_bg.background = resources.getDrawable(R.drawable.rewards_selection_circle)
            }
            img_deal.setImageDrawable(resources.getDrawable(R.drawable.smiles_deal))
            coupons_list.visibility = View.GONE
            deal_list.visibility = View.GONE
            txt_deals.visibility = View.GONE
            history_list_layout.visibility = View.VISIBLE

            img_coupon.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.dr_cafe_coupon, Color.parseColor("#F5C473")))
            img_history.setImageDrawable(Constants.changeDrawableColor(context, R.drawable.smiles_history, Color.parseColor("#FFFFFF")))

            // Paging restarts from scratch on each open. With no_of_rows at 0 after this reset,
            // page_no * page_size is 10, which is not below 0, so no second page loads unless
            // no_of_rows is set higher than 10.
            page_no = 1
            page_size = 10
            lastVisibleItem = 0
            no_of_rows = 0
            lastvisibleposition = 8
            // Rows from an earlier visit are dropped so that positions in the list start again
            // from 0.
            loyality_history_list.clear()
            if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet",
                            ignoreCase = true)) {
                LoyalityHistoryApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs on every launch when online. A launch straight into history therefore starts both
        // the history request and this smile-details request, each showing a dialog.
        if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet",
                        ignoreCase = true)) {
            SmileLoyalityApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Input Jsons for the Respective API Calls
     * PrepareLoyalityHistory, SmileLoyalityJson, LoyalityPointsJson, DealsJson
     */
    private fun prepareLoyalityPointsJson(): String {
        // Builds {"RequestBy":2}, the only field sent with the convert-points request.
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoyalityJson: $mainObj")
        return mainObj.toString()
    }

    private fun prepareDealsJson(): String {
        // The deals request body is likewise only {"RequestBy":2}.
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoyalityJson: $mainObj")
        return mainObj.toString()
    }

    private fun prepareLoyalityHistoryJson(): String {
        // Reads page_size and page_no at the moment onPreExecute runs, so they must be set before
        // execute(). For the second page the body holds PageSize 10, PageNumber 2, Action 1 and
        // RequestBy 2.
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

    private fun prepareSmileLoyalityJson(): String {
        // The smile-details body carries only RequestBy 2.
        val mainObj = JSONObject()
        try {
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoadcartJson: $mainObj")
        return mainObj.toString()
    }

    /** Runs the API call selected by the current section flag */
    fun serviceCall() {
        // The first flag found true wins, so with deals_bool and smile_loyality_bool both set only
        // DealsApi runs. With no flag set, nothing is requested.
        if (convert_points_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet",
                            ignoreCase = true)) {
                ConvertPointsApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }

            }
        } else if (deals_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet",
                            ignoreCase = true)) {
                DealsApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (loyality_history_bool) {

            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet",
                            ignoreCase = true)) {
                LoyalityHistoryApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (smile_loyality_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet",
                            ignoreCase = true)) {
                SmileLoyalityApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun prepareRefreshTokenJson(): String {
        // An empty JSONObject serialises to {}, so the refresh request body is empty. The token
        // itself travels as a separate argument to getRefreshToken.
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

    /** Requests a new access token using the stored refresh token */
    internal inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        /**
         * Body built by prepareRefreshTokenJson in onPreExecute on the main thread, then read in
         * doInBackground.
         */
        var inputStr: String? = null
        /**
         * Created in onPreExecute and dismissed from the Retrofit callback, so the dialog stays up
         * after doInBackground returns.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // The whole dialog setup sits inside a catch-all, so any failure there skips the
            // dialog while the request still runs.
            try {
                val dialogBuilder =
                        if (context != null) androidx.appcompat.app.AlertDialog.Builder(context!!) else null
                val inflater = layoutInflater
                val dialogView: View?
                dialogView = if (LanguagePreferences(this@SmileLoyalityActivity).Language() == "En") inflater.inflate(
                        R.layout.progress_bar_alert,
                        null
                ) else inflater.inflate(R.layout.progress_bar_alert_ar, null)
                dialogBuilder!!.setView(dialogView)
                // Not cancelable: the user cannot close it, and only the request callbacks dismiss
                // it.
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                // show() throws BadTokenException when the activity window is no longer valid. The
                // exception is logged and the sizing below still runs.
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = this@SmileLoyalityActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // The dialog is 45% of the display width; for example, 1080 px gives (1080 *
                // 0.45).toInt() = 486 px. Height wraps its content.
                lp.width = (width.toDouble() * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            // ApiClient.client must already be built, or the !! throws on the background thread.
            val retrofit: Retrofit = ApiClient.client!!
            val apiInterface: APIInterface
            apiInterface = retrofit.create(APIInterface::class.java)
            // A stored refresh token is required, because a null one makes the !! below throw.
            val access_tocken: String? = UserPreferences(this@SmileLoyalityActivity).refreshToken()

            val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(),
                    inputStr!!)
            val response: Call<RefreshTokenList> = apiInterface.getRefreshToken(access_tocken!!, body)!!
            // enqueue returns at once and Retrofit runs the call on its own thread, so this task
            // finishes with null before any response. On Android the callbacks arrive on the main
            // thread, where they only dismiss the dialog.
            response.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }

    }

    /**
     * Requests one page of loyalty history using the page_no and page_size values present when
     * onPreExecute runs.
     */
    internal inner class LoyalityHistoryApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoyalityHistoryJson()

            // Only the run that finds loader true builds a dialog. On later page loads
            // customDialog stays null, so the safe-call dismiss in the callbacks does nothing.
            if (loader) {
                loader = false

                val dialogBuilder =
                        if (context != null) androidx.appcompat.app.AlertDialog.Builder(context!!) else null
                val inflater = layoutInflater
                val dialogView: View?
                dialogView = if (LanguagePreferences(context!!).Language() == "En") inflater.inflate(
                        R.layout.progress_bar_alert, null
                ) else inflater.inflate(R.layout.progress_bar_alert_ar, null)
                dialogBuilder!!.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // The same sizing as the other tasks: 45% of the display width with wrapped
                // height.
                lp.width = (width.toDouble() * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = lp
            }

        }

        override fun doInBackground(vararg params: String?): String? {
            val retrofit: Retrofit = ApiClient.client!!
            val apiInterface: APIInterface
            apiInterface = retrofit.create(APIInterface::class.java)

            val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(),
                    inputStr!!)
            // This call takes only the JSON body, with no token argument.
            val response: Call<LoyalityHistoryList> = apiInterface.getLoyalityhistory(body)!!
            response.enqueue(object : Callback<LoyalityHistoryList> {
                // Success and failure are handled alike here: both only dismiss the dialog.
                override fun onResponse(call: Call<LoyalityHistoryList>, response: Response<LoyalityHistoryList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LoyalityHistoryList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })


            return null
        }

    }

    /**
     * Posts the convert-points request. Unlike the history task, it shows its dialog on every run;
     * it is started only from serviceCall.
     */
    internal inner class ConvertPointsApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoyalityPointsJson()
            // Reading context throws if onCreate has not assigned it yet, so the null check never
            // sees an unset value.
            val dialogBuilder =
                    if (context != null) androidx.appcompat.app.AlertDialog.Builder(context!!) else null
            val inflater = layoutInflater
            val dialogView: View?
            dialogView = if (LanguagePreferences(context!!).Language() == "En") inflater.inflate(
                    R.layout.progress_bar_alert, null
            ) else inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                // If show() fails with BadTokenException, the dialog still exists and the window
                // sizing below continues on it.
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width.toDouble() * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val retrofit: Retrofit = ApiClient.client!!
            val apiInterface: APIInterface
            apiInterface = retrofit.create(APIInterface::class.java)
            val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(),
                    inputStr!!)
            // The response is parsed as LogoutList, and both callbacks only dismiss the dialog.
            val response: Call<LogoutList> = apiInterface.getConvertPoints(body)!!
            response.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Requests deals with a body holding only RequestBy 2. It is started from the deal tab and
     * from serviceCall when deals_bool is the first flag that is set.
     */
    internal inner class DealsApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built here on the main thread, before doInBackground reads it.
            inputStr = prepareDealsJson()
            val dialogBuilder =
                    if (context != null) androidx.appcompat.app.AlertDialog.Builder(context!!) else null
            val inflater = layoutInflater
            val dialogView: View?
            dialogView = if (LanguagePreferences(context!!).Language() == "En") inflater.inflate(
                    R.layout.progress_bar_alert, null
            ) else inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width.toDouble() * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT


            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val retrofit: Retrofit = ApiClient.client!!
            val apiInterface: APIInterface
            apiInterface = retrofit.create(APIInterface::class.java)
            val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(),
                    inputStr!!)
            // The response is parsed as DealList, and both callbacks only dismiss the dialog.
            val response: Call<DealList> = apiInterface.getdeals(body)!!
            response.enqueue(object : Callback<DealList> {
                override fun onResponse(call: Call<DealList>, response: Response<DealList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<DealList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Requests the smile details. It is started at the end of onCreate, on each coupon-tab click,
     * and from serviceCall when smile_loyality_bool is selected.
     */
    internal inner class SmileLoyalityApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareSmileLoyalityJson()

            val dialogBuilder =
                    if (context != null) androidx.appcompat.app.AlertDialog.Builder(context!!) else null
            val inflater = layoutInflater
            val dialogView: View?
            dialogView = if (LanguagePreferences(this@SmileLoyalityActivity).Language() == "En") inflater.inflate(
                    R.layout.progress_bar_alert, null
            ) else inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = this@SmileLoyalityActivity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width.toDouble() * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val retrofit: Retrofit = ApiClient.client!!
            val apiInterface: APIInterface
            apiInterface = retrofit.create(APIInterface::class.java)
            val body: RequestBody = RequestBody.create("application/json".toMediaTypeOrNull(),
                    inputStr!!)
            // getdrCafesmile must return a non-null Call, because the !! throws otherwise.
            val response: retrofit2.Call<SmileDetailsList> = apiInterface.getdrCafesmile(body)!!
            // Unlike the inline callbacks in the other tasks, the response goes to
            // SmileDetailsCallback. That callback is given this activity and this task.
            response.enqueue(SmileDetailsCallback(this@SmileLoyalityActivity, this))

            return null
        }
    }


    /**
     * System back does not call super and follows the same navigateToMain rule as back_btn.
     */
    override fun onBackPressed() {
        if (mainactivtiy_boolean) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }
}
