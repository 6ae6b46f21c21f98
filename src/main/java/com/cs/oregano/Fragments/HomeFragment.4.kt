package com.cs.oregano.Fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.CateringOrderActivity
import com.cs.oregano.Activities.ContactusActivity
import com.cs.oregano.Activities.FeedBackActivity
import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.QuickShareActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Activities.WebViewActivity
import com.cs.oregano.Adapters.HomeBulkRewardAdapter
import com.cs.oregano.Adapters.HomeViewAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.ClickableViewPager
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.tabs.TabLayout
import com.lovejjfg.shadowcircle.CircleImageView
import java.util.ArrayList
import java.util.Calendar

class HomeFragment : Fragment() {

    var StoriesBannersList = ArrayList<DashboardList.StoriesBannersEntity>()
    private var closeOrderlist = ArrayList<DashboardList.ClosedOrder>()
    var ordertypeId: Int = -1
    lateinit var ordertype_layout: LinearLayout
    lateinit var hsv: HorizontalScrollView
    lateinit var txt_fav: TextView
    lateinit var layout: ConstraintLayout
    lateinit var main_layout: ConstraintLayout
    lateinit var title_bar: ConstraintLayout
    lateinit var profile_img: CircleImageView
    lateinit var img_free_coffee: ImageView
    lateinit var txt_free_coffee: TextView
    lateinit var autoscroll: ClickableViewPager
    lateinit var fav_bg: RelativeLayout
    lateinit var fav_bg1: LinearLayout
    lateinit var back_btn: ImageView
    lateinit var order_status_layout: ConstraintLayout
    lateinit var bonus_layout: ImageView
    lateinit var top_view: View
    lateinit var top_shadow: View
    lateinit var nested_scroll_view: NestedScrollView
    /**
     * Re-armed whenever the scroll view returns to the very top.
     */
    var animate_once = true
    lateinit var status_message: TextView
    lateinit var txt_bonus: TextView
    lateinit var you_have_reach: TextView
    lateinit var bulk_list: RecyclerView
    lateinit var img_track: ImageView
    lateinit var img_inbox: ImageView
    lateinit var cancel: TextView
    lateinit var deliv_icon: ImageView
    lateinit var pickup_icon: ImageView
    lateinit var txt_track: TextView
    lateinit var floatingActionMenu: FloatingActionMenu
    lateinit var floating_menu_bg: ConstraintLayout
    lateinit var app_version_layout: ConstraintLayout
    lateinit var free_coffee_layout: LinearLayout
    lateinit var free_coffee: FloatingActionButton
    lateinit var share_app: FloatingActionButton
    lateinit var contact_us: FloatingActionButton
    lateinit var feed_back: FloatingActionButton
    lateinit var banner_ordertype_layout: ConstraintLayout
    lateinit var txt_delivery: TextView
    lateinit var txt_pickup: TextView
    lateinit var txt_dine_in: TextView
    lateinit var txt_drive_thru: TextView
    lateinit var order_status: TextView
    lateinit var user_name_tv: TextView
    lateinit var ed_txt_ordertype: EditText
    lateinit var txt_done: TextView
    lateinit var txt_close: TextView
    lateinit var pickup_bg: RelativeLayout
    lateinit var pickup_bg1: LinearLayout
    lateinit var delivery_bg: RelativeLayout
    lateinit var delivery_bg1: LinearLayout
    lateinit var dine_in_bg: RelativeLayout
    lateinit var dine_in_bg1: LinearLayout
    lateinit var drive_thru_bg: RelativeLayout
    lateinit var drive_thru_bg1: LinearLayout
    private var homeViewAdapter: HomeViewAdapter? = null
    private var homeBulkRewardAdapter: HomeBulkRewardAdapter? = null
    lateinit var dash_menu_list: RecyclerView
    lateinit var dash_view_list: RecyclerView
    lateinit var card_secondary_banner: LinearLayout
    lateinit var secondary_dots_indicator: TabLayout
    /**
     * These record which order-type tile was tapped last. In this method confirm is only ever set
     * to false.
     */
    private var delivery: Boolean = false
    private var pickup: Boolean = false
    private var dinein: Boolean = false
    private var confirm: Boolean = false
    private var fullText: String = ""
    private var loader: Boolean = false

    /**
     * These flags are set just before SignInActivity starts for a signed-out user, marking which
     * screen was asked for. Living in the companion, they outlive this fragment instance and are
     * shared by every instance.
     */
    companion object {
        var order_activity: Boolean = false
        var order_history: Boolean = false
        var order_history_fav: Boolean = false
        var reward_view: Boolean = false
        var quick_share: Boolean = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the exact value "En" selects the English layout. Any other stored value, including
        // a different case, inflates the Arabic layout.
        if (LanguagePreferences(activity).Language().equals("En")) {
            rootView = inflater.inflate(R.layout.home_screen, container, false)
        } else {
            rootView = inflater.inflate(R.layout.home_screen_ar, container, false)
        }
        layout = rootView.findViewById(R.id.layout)
        title_bar = rootView.findViewById(R.id.title_bar)
        main_layout = rootView.findViewById(R.id.main_layout)
        order_status_layout = rootView.findViewById(R.id.order_status_layout)
        bonus_layout = rootView.findViewById(R.id.bonus_layout)
        floating_menu_bg = rootView.findViewById(R.id.floating_menu_bg)
        app_version_layout = rootView.findViewById(R.id.app_version_layout)
        dotsIndicator = rootView.findViewById(R.id.dots_indicator)
        secondary_dots_indicator = rootView.findViewById(R.id.secondary_dots_indicator)
        top_view = rootView.findViewById(R.id.top_view)
        top_shadow = rootView.findViewById(R.id.top_shadow)
        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view)
        back_btn = rootView.findViewById(R.id.back_btn)
        deliv_icon = rootView.findViewById(R.id.deliv_icon)
        pickup_icon = rootView.findViewById(R.id.pickup_icon)
        txt_delivery = rootView.findViewById(R.id.txt_delivery)
        txt_pickup = rootView.findViewById(R.id.txt_pickup)
        txt_dine_in = rootView.findViewById(R.id.txt_dine_in)
        txt_drive_thru = rootView.findViewById(R.id.txt_drive_thru)
        txt_fav = rootView.findViewById(R.id.txt_fav)
        order_status = rootView.findViewById(R.id.order_status)
        status_message = rootView.findViewById(R.id.status_message)
        txt_track = rootView.findViewById(R.id.txt_track)
        txt_bonus = rootView.findViewById(R.id.txt_bonus)
        you_have_reach = rootView.findViewById(R.id.you_have_reach)
        img_track = rootView.findViewById(R.id.img_track)
        img_inbox = rootView.findViewById(R.id.img_inbox)
        img_free_coffee = rootView.findViewById(R.id.img_free_coffee)
        delivery_bg = rootView.findViewById(R.id.delivery_bg)
        pickup_bg = rootView.findViewById(R.id.pickup_bg)
        dine_in_bg = rootView.findViewById(R.id.dine_in_bg)
        drive_thru_bg = rootView.findViewById(R.id.drive_thru_bg)
        fav_bg = rootView.findViewById(R.id.fav_bg)
        delivery_bg1 = rootView.findViewById(R.id.delivery_bg1)
        pickup_bg1 = rootView.findViewById(R.id.pickup_bg1)
        dine_in_bg1 = rootView.findViewById(R.id.dine_in_bg1)
        drive_thru_bg1 = rootView.findViewById(R.id.drive_thru_bg1)
        fav_bg1 = rootView.findViewById(R.id.fav_bg1)
        autoscroll = rootView.findViewById(R.id.autoscroll)
        dash_menu_list = rootView.findViewById(R.id.dash_menu_list)
        dash_view_list = rootView.findViewById(R.id.dash_view_list)
        bulk_list = rootView.findViewById(R.id.bulk_list)
        cancel = rootView.findViewById(R.id.cancel)
        user_name_tv = rootView.findViewById(R.id.greeting_user_name)
        profile_img = rootView.findViewById(R.id.profile_img)
        floatingActionMenu = rootView.findViewById(R.id.floatingActionMenu)
        free_coffee = rootView.findViewById(R.id.free_coffee)
        share_app = rootView.findViewById(R.id.share_app)
        contact_us = rootView.findViewById(R.id.contact_us)
        feed_back = rootView.findViewById(R.id.feed_back)
        banner_ordertype_layout = rootView.findViewById(R.id.banner_ordertype_layout)
        ordertype_layout = rootView.findViewById(R.id.ordertype_layout)
        ed_txt_ordertype = rootView.findViewById(R.id.ed_txt_ordertype)
        txt_done = rootView.findViewById(R.id.txt_done)
        txt_close = rootView.findViewById(R.id.txt_close)
        img_langauge = rootView.findViewById(R.id.img_language)
        txt_free_coffee = rootView.findViewById(R.id.txt_free_coffee)
        hsv = rootView.findViewById(R.id.hsv)
        free_coffee_layout = rootView.findViewById(R.id.free_coffee_layout)
        secondary_banner_list = rootView.findViewById(R.id.SecondaryBanner)
        card_secondary_banner = rootView.findViewById(R.id.card_secondary_banner)

        // A signed-out user's stored data is reset to id 0 and empty fields. The userId() != 0
        // checks below treat that id as "guest".
        if (!UserPreferences(activity!!).checkLoginStatus()) {
            UserPreferences(context).saveUserData(false, 0, "", "", "", "", "")
        }

        // The scroll is posted so it runs after layout, when the content width is known. In Arabic
        // the strip starts from the right edge and lays out right to left.
        if (LanguagePreferences(activity).Language().equals("En")) {
            hsv.post { hsv.fullScroll(View.FOCUS_LEFT) }
        } else {
            hsv.post { hsv.fullScroll(View.FOCUS_RIGHT) }
            hsv.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        gps = GPSTracker(activity!!)

        if (nested_scroll_view != null) {
            // Any downward scroll shows the label and shadow. Only returning exactly to the top
            // hides them and re-arms animate_once. Scrolling up partway leaves them visible.
            nested_scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                if (scrollY > oldScrollY) {
                    txt_free_coffee.visibility = View.VISIBLE
                    top_shadow.visibility = View.VISIBLE
                }
                if (scrollY == 0) {
                    animate_once = true
                    txt_free_coffee.visibility = View.GONE
                    top_shadow.visibility = View.GONE
                }
                val diff = v.measuredHeight - (v.getChildAt(0).measuredHeight)
            }
            )
        }

        free_coffee_layout.setOnClickListener {
            floatingActionMenu.toggle(true)
        }
        // The dimmed background tracks the menu's open state. Tapping it closes both, so the two
        // never disagree.
        floatingActionMenu.setOnMenuToggleListener { opened ->
            if (opened) {
                floating_menu_bg.visibility = View.VISIBLE
            } else {
                floating_menu_bg.visibility = View.GONE
            }
        }
        floating_menu_bg.setOnClickListener {
            if (floating_menu_bg.visibility == View.VISIBLE) {
                floating_menu_bg.visibility = View.GONE
                floatingActionMenu.toggle(false)
            }
        }

        // Guests set quick_share before signing in, so the request is recorded for after login.
        free_coffee.setOnClickListener {
            if (UserPreferences(activity).checkLoginStatus()) {
                startActivity(Intent(activity, QuickShareActivity::class.java))
            } else {
                quick_share = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }

        }
        contact_us.setOnClickListener {
            startActivity(Intent(activity, ContactusActivity::class.java))
        }
        feed_back.setOnClickListener {
            // An ArrayList resolves to the Serializable overload of putExtra, so every ClosedOrder
            // is serialized into the intent. This method never fills the list, so it is empty
            // unless filled elsewhere.
            startActivity(Intent(activity, FeedBackActivity::class.java).putExtra("closeOrderList", closeOrderlist))
        }
        share_app.setOnClickListener {
            // The share sheet opens 200 ms after the tap. The Handler is created on the main
            // thread, so the delayed block runs there. This language check ignores case, unlike
            // the layout choice above.
            Handler().postDelayed({
                if (LanguagePreferences(context).Language().equals("En", true)) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Introducing the latest mobile ordering & pickup app from OREGANO, revolutionizing your pizza cravings! Order your favorite pizzas and food  items hassle-free for delivery, pickup, or dine-in.\n Download the app now to savor the ultimate pizza experience! \uD83D\uDCF1\uD83C\uDF55 http://app.example/download")
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out oregano user App !")
                    startActivity(Intent.createChooser(shareIntent, "Share"))
                } else {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "نقدم لكم احدث تطبيق للطلب والإستلام من اوريجانو، الشكل الجديد بيخليك تشتهي البيتزا والاطباق الشهية من اوريجانو \nاطلب الي تشتهي الحين ونوصلك بأسرع مما تتخيل او تقدر تستلم طلبك من الفرع\nحمل التطبيق الحين عشان تستمتع بأفضل تجربة للبيتزا http://app.example/download")
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out oregano user App !")
                    startActivity(Intent.createChooser(shareIntent, "Share"))
                }
            }, 200)
        }

        // A signed-in user's language change goes through ChangeLangApi, so it needs a connection.
        // A guest's language is flipped locally, and the activity is recreated so the other layout
        // is inflated.
        img_langauge.setOnClickListener {
            if (UserPreferences(activity).userId() != 0) {
                // Connectivity is judged by comparing the returned status text, ignoring case. Any
                // other text counts as connected.
                if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                    ChangeLangApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                if (LanguagePreferences(activity).Language().equals("En")) {
                    LanguagePreferences(activity).ChangelanguageData("Ar")
                } else {
                    LanguagePreferences(activity).ChangelanguageData("En")
                }
                activity!!.recreate()

            }
        }


        // HOUR_OF_DAY runs from 0 to 23 and every hour falls in one range, so greeting is always
        // set. For example, 04:30 gives "Good Evening ". The trailing space separates the greeting
        // from the name.
        val tochangeDay = Calendar.getInstance()
        val lastPeriodOfDay = tochangeDay.get(Calendar.HOUR_OF_DAY)
        var greeting: String? = null

        when (lastPeriodOfDay) {
            in 5..11 -> {
                greeting = "Good Morning "
            }
            in 12..16 -> {
                greeting = "Good Afternoon "
            }
            in 17..23 -> {
                greeting = "Good Evening "
            }
            in 0..4 -> {
                greeting = "Good Evening "
            }
        }


        // fullText keeps the nickname exactly as stored, while the label below shows the
        // capitalised form.
        if (UserPreferences(activity).userId() != 0) {
            fullText = greeting + UserPreferences(activity).NickName() + " \uD83D\uDE4B"
            // Both branches hide the dashboard view list. The bonus tile is shown here only for
            // guests.
            dash_view_list.visibility = View.GONE
        } else {
            fullText = "Gust" + " \uD83D\uDE4B"
            bonus_layout.visibility = View.VISIBLE
        }


        // Each space-separated word of the nickname gets an upper-case first letter, e.g. "sara
        // ali" becomes "Sara Ali". Double spaces give empty pieces, which are kept, so the spacing
        // is preserved. A signed-in user must have a nickname stored, or the !! throws.
        if (UserPreferences(activity).userId() != 0) {
            val nick_name = UserPreferences(activity).NickName()!!
            val split = nick_name.split(' ')
            user_name_tv.text = greeting + split.joinToString(" ") {
                it.trim().replaceFirstChar { c -> c.uppercase() }
            } + " \uD83D\uDE4B"
            dash_view_list.visibility = View.GONE
        } else {
            user_name_tv.text = "Gust" + " \uD83D\uDE4B"
            dash_view_list.visibility = View.GONE
            bonus_layout.visibility = View.VISIBLE
        }


        // Banner taps act only when isclick is set. navigateto picks the target: 45 loyalty, 40
        // nothing, 36 store list, 35 order history, 30 web page, 25 gift items, 15 catering. Any
        // other code opens manual location when there is no fix, otherwise BannerClickable.
        // position must be a valid index into bannerlist.
        autoscroll!!.setOnItemClickListener(object : ClickableViewPager.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (bannerlist!![position].isclick) {
                    if (bannerlist!![position].navigateto == 45) {
                        if (UserPreferences(activity).checkLoginStatus()) {
                            val intent = Intent(activity, SmileLoyalityActivity::class.java)
                            startActivity(intent)
                        } else {
                            reward_view = true
                            val intent = Intent(activity, SignInActivity::class.java)
                            intent.putExtra("order_fragement", true)
                            startActivity(intent)
                        }
                    } else if (bannerlist!![position].navigateto == 40) {

                    } else if (bannerlist!![position].navigateto == 36) {
                        val ordertypelist = ArrayList<String>()
                        val typelist = ArrayList<Int>()
                        ordertypelist.clear()
                        // Order-type codes used on this screen are 1 dine-in, 2 drive-thru, 3
                        // pickup and 4 delivery. These match the values passed to OrderTypeData by
                        // the tiles below.
                        if (bannerlist!![position].dineId) {
                            ordertypelist.add("Dine-In")
                            typelist.add(1)
                        }
                        if (bannerlist!![position].takeAway) {
                            ordertypelist.add("PickUp")
                            typelist.add(3)
                        }
                        if (bannerlist!![position].driveThru) {
                            ordertypelist.add("Driver Thru")
                            typelist.add(2)
                        }
                        if (bannerlist!![position].delivery) {
                            ordertypelist.add("Delivery")
                            typelist.add(4)
                        }
                        // On API 23 and up, both permission outcomes run the same check. A
                        // latitude of exactly 0.0 with no manual location counts as "no position"
                        // and opens ManualLocationActivity. Otherwise the order type is saved and
                        // the store list opens. Below API 23 the store list opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!canAccessLocation()) {
                                if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                                    val intent = Intent(context, ManualLocationActivity::class.java)
                                    intent.putExtra("discoverboolean", true)
                                    // ordertypeId starts at -1 and this method never assigns it,
                                    // so this path passes -1 unless it was set elsewhere.
                                    intent.putExtra("ordertype", ordertypeId)
                                    startActivity(intent)
                                } else {
                                    LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                    val intent = Intent(context, StoreActivity::class.java)
                                    intent.putExtra("discoverboolean", true)
                                    startActivity(intent)
                                }
                            } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                                val intent = Intent(activity, ManualLocationActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                intent.putExtra("ordertype", ordertypeId)
                                startActivity(intent)
                            } else {
                                LanguagePreferences(activity).OrderTypeData(ordertypeId, 0)
                                val intent = Intent(activity, StoreActivity::class.java)
                                intent.putExtra("discoverboolean", true)
                                startActivity(intent)
                            }
                        } else {
                            LanguagePreferences(activity).OrderTypeData(ordertypeId, 0)
                            val intent = Intent(activity, StoreActivity::class.java)
                            intent.putExtra("discoverboolean", true)
                            startActivity(intent)
                        }
                    } else if (bannerlist!![position].navigateto == 35) {
                        if (UserPreferences(activity).checkLoginStatus()) {
                            val intent = Intent(activity, OrderHistoryActivity::class.java)
                            startActivity(intent)
                        } else {
                            order_history = true
                            val intent = Intent(activity, SignInActivity::class.java)
                            intent.putExtra("order_fragement", true)
                            startActivity(intent)
                        }

                    } else if (bannerlist!![position].navigateto == 30) {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                            intent.putExtra("str_header", bannerlist!![position].bannerName)
                            intent.putExtra("str_url", bannerlist!![position].externalUrl)
                        } else {
                            intent.putExtra("str_header", bannerlist!![position].bannerNameAr)
                            intent.putExtra("str_url", bannerlist!![position].externalUrl)
                        }
                        intent.putExtra("setting_fragment", true)
                        startActivity(intent)
                    } else if (bannerlist!![position].navigateto == 25) {
                        // The gift banner stores order type 4 before opening the items screen. The
                        // screen gets fixed ids: category 13, store 190, section type 2, and
                        // coordinates "0" as strings.
                        LanguagePreferences(context).OrderTypeData(4, 0)
                        val intent = Intent(context, ItemsindividualActivity::class.java)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra("store_name", context?.resources?.getString(R.string.beans_merchandise))
                            intent.putExtra("address", context?.resources?.getString(R.string.beans_merchandise))
                        } else {
                            intent.putExtra("store_name", context?.resources?.getString(R.string.beans_merchandise_ar))
                            intent.putExtra("address", context?.resources?.getString(R.string.beans_merchandise_ar))
                        }
                        intent.putExtra("catId", 13)
                        intent.putExtra("store_id", 190)
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        intent.putExtra("pos", 0)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra("str_menu_name", "Gift & More")
                        } else {
                            intent.putExtra("str_menu_name", "الهدايا و أكثر")
                        }
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra("banners_boolean", false)
                        intent.putExtra("gift_boolean", true)
                        intent.putExtra("subcatid", 13)
                        intent.putExtra("SectionType", 2)
                        intent.putExtra("lat", "0")
                        intent.putExtra("long", "0")
                        // Extras are keyed, so this empty "address" replaces the localized name
                        // put above. The receiver sees an empty address.
                        intent.putExtra("address", "")
                        context!!.startActivity(intent)
                    } else if (bannerlist!![position].navigateto == 15) {
                        val intent = Intent(requireActivity(), CateringOrderActivity::class.java)
                        startActivity(intent)
                    } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                        val ordertypelist = ArrayList<String>()
                        val typelist = ArrayList<Int>()
                        ordertypelist.clear()
                        if (bannerlist!![position].dineId) {
                            ordertypelist.add("Dine-In")
                            typelist.add(1)
                        }
                        if (bannerlist!![position].takeAway) {
                            ordertypelist.add("PickUp")
                            typelist.add(3)
                        }
                        if (bannerlist!![position].driveThru) {
                            ordertypelist.add("Driver Thru")
                            typelist.add(2)
                        }
                        if (bannerlist!![position].delivery) {
                            ordertypelist.add("Delivery")
                            typelist.add(4)
                        }
                        banner_id = bannerlist!![position].id
                        val intent = Intent(activity, ManualLocationActivity::class.java)
                        intent.putExtra("banner", true)
                        intent.putExtra("banner_id", banner_id)
                        intent.putExtra("ordertype", ordertypeId)
                        startActivity(intent)
                    } else {
                        BannerClickable(position)
                    }
                }
            }
        })

        // The back button is sized to 70% of the screen width. For example, a 1080 px wide display
        // gives 756 px.
        val params: ViewGroup.LayoutParams = back_btn.layoutParams
        val display: Display = activity!!.windowManager.defaultDisplay
        val width = Point()
        display.getSize(width)
        params.width = (width.x * 0.7).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        back_btn.requestLayout()

        val layoutManager5 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        dash_view_list.layoutManager = layoutManager5
        homeViewAdapter = activity?.let { HomeViewAdapter(it, activity!!) }
        dash_view_list.adapter = homeViewAdapter

        val layoutManager6 = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        bulk_list.layoutManager = layoutManager6
        // The adapter gets StoriesBannersList, which is empty when the view is created.
        homeBulkRewardAdapter = HomeBulkRewardAdapter(requireActivity(), StoriesBannersList, requireActivity() as Activity)
        bulk_list.adapter = homeBulkRewardAdapter

        // The drive-thru tile and its label open order history rather than a store list.
        // Signed-out users set order_history before signing in.
        drive_thru_bg.setOnClickListener {
            if (UserPreferences(activity).checkLoginStatus()) {
                val intent = Intent(activity, OrderHistoryActivity::class.java)
                startActivity(intent)
            } else {
                order_history = true
                val intent = Intent(activity, SignInActivity::class.java)
                startActivity(intent)
            }
        }

        fav_bg.setOnClickListener {
            if (UserPreferences(activity).checkLoginStatus()) {
                val intent = Intent(activity, OrderHistoryActivity::class.java)
                intent.putExtra("fav", true)
                startActivity(intent)
            } else {
                order_history_fav = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }
        }

        txt_fav.setOnClickListener {
            if (UserPreferences(activity).checkLoginStatus()) {
                val intent = Intent(activity, OrderHistoryActivity::class.java)
                intent.putExtra("fav", true)
                startActivity(intent)
            } else {
                order_history_fav = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }
        }

        txt_drive_thru.setOnClickListener {
            if (UserPreferences(activity).checkLoginStatus()) {
                val intent = Intent(activity, OrderHistoryActivity::class.java)
                startActivity(intent)
            } else {
                order_history = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }

        }

        // Order type 4 is saved before the login check, so it is stored even when sign-in is
        // required. This guest path passes order_fragement and leaves order_activity unset.
        delivery_bg.setOnClickListener {
            LanguagePreferences(activity).OrderTypeData(4, 0)
            if (UserPreferences(activity).checkLoginStatus()) {
                val intent = Intent(requireActivity(), AddressActivity::class.java)
                intent.putExtra("SectionType", 1)
                startActivity(intent)
            } else {
                val intent = Intent(activity, SignInActivity::class.java)
                intent.putExtra("order_fragement", true)
                startActivity(intent)
            }
        }

        // Pickup sends ordertype 3 to ManualLocationActivity, while the pickup label below sends
        // ordertypeId.
        pickup_bg.setOnClickListener {
            pickup = true
            dinein = false
            confirm = false
            delivery = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                        val intent = Intent(activity, ManualLocationActivity::class.java)
                        intent.putExtra("ordertype", 3)
                        startActivity(intent)
                    } else {
                        LanguagePreferences(activity).OrderTypeData(3, 0)
                        startActivity(Intent(activity, StoreActivity::class.java))
                    }
                } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                    val intent = Intent(activity, ManualLocationActivity::class.java)
                    intent.putExtra("ordertype", 3)
                    startActivity(intent)
                } else {
                    LanguagePreferences(activity).OrderTypeData(3, 0)
                    startActivity(Intent(activity, StoreActivity::class.java))
                }
            } else {
                LanguagePreferences(activity).OrderTypeData(3, 0)
                startActivity(Intent(activity, StoreActivity::class.java))
            }
        }

        // Dine-in saves type 1 for the store list but sends ordertypeId to ManualLocationActivity.
        dine_in_bg.setOnClickListener {
            pickup = false
            dinein = true
            confirm = false
            delivery = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                        val intent = Intent(activity, ManualLocationActivity::class.java)
                        intent.putExtra("ordertype", ordertypeId)
                        startActivity(intent)
                    } else {
                        LanguagePreferences(activity).OrderTypeData(1, 0)
                        startActivity(Intent(activity, StoreActivity::class.java))
                    }
                } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                    val intent = Intent(activity, ManualLocationActivity::class.java)
                    intent.putExtra("ordertype", ordertypeId)
                    startActivity(intent)
                } else {
                    LanguagePreferences(activity).OrderTypeData(1, 0)
                    startActivity(Intent(activity, StoreActivity::class.java))
                }
            } else {
                LanguagePreferences(activity).OrderTypeData(1, 0)
                startActivity(Intent(activity, StoreActivity::class.java))
            }
        }

        // Unlike the delivery tile, the guest path here sets order_activity and passes no
        // order_fragement extra.
        txt_delivery.setOnClickListener {
            LanguagePreferences(activity).OrderTypeData(4, 0)
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                val intent = Intent(requireActivity(), AddressActivity::class.java)
                intent.putExtra("SectionType", 1)
                startActivity(intent)
            } else {
                order_activity = true
                val intent = Intent(requireActivity(), SignInActivity::class.java)
                startActivity(intent)
            }
        }

        txt_pickup.setOnClickListener {
            pickup = true
            dinein = false
            confirm = false
            delivery = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                        val intent = Intent(activity, ManualLocationActivity::class.java)
                        intent.putExtra("ordertype", ordertypeId)
                        startActivity(intent)
                    } else {
                        LanguagePreferences(activity).OrderTypeData(3, 0)
                        startActivity(Intent(activity, StoreActivity::class.java))
                    }
                } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                    val intent = Intent(activity, ManualLocationActivity::class.java)
                    intent.putExtra("ordertype", ordertypeId)
                    startActivity(intent)
                } else {
                    LanguagePreferences(activity).OrderTypeData(3, 0)
                    startActivity(Intent(activity, StoreActivity::class.java))
                }
            } else {
                LanguagePreferences(activity).OrderTypeData(3, 0)
                startActivity(Intent(activity, StoreActivity::class.java))
            }
        }

        txt_dine_in.setOnClickListener {
            pickup = false
            dinein = true
            confirm = false
            delivery = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                        val intent = Intent(activity, ManualLocationActivity::class.java)
                        intent.putExtra("ordertype", ordertypeId)
                        startActivity(intent)
                    } else {
                        LanguagePreferences(activity).OrderTypeData(1, 0)
                        startActivity(Intent(activity, StoreActivity::class.java))
                    }
                } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                    val intent = Intent(activity, ManualLocationActivity::class.java)
                    intent.putExtra("ordertype", ordertypeId)
                    startActivity(intent)
                } else {
                    LanguagePreferences(activity).OrderTypeData(1, 0)
                    startActivity(Intent(activity, StoreActivity::class.java))
                }
            } else {
                LanguagePreferences(activity).OrderTypeData(1, 0)
                startActivity(Intent(activity, StoreActivity::class.java))
            }
        }

        bonus_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                startActivity(Intent(activity, SmileLoyalityActivity::class.java))
            } else {
                reward_view = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }

        }

        // The inbox reuses reward_view for its sign-in redirect, the same flag the bonus tile
        // sets.
        img_inbox.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                startActivity(Intent(activity, InboxActivity::class.java))
            } else {
                reward_view = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }
        }

        // The dashboard is fetched only when nothing is held in Constants.dashboardList. When
        // offline, a toast is shown and nothing loads; loader stays true. A held list goes
        // straight to ServiceCall.
        if (Constants.dashboardList == null) {
            loader = true
            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", ignoreCase = true)) {
                DashboardDetails().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            ServiceCall(activity!!)
        }
        // Setting any click listener makes the view clickable, so taps on the version bar stop
        // there instead of reaching views behind it.
        app_version_layout.setOnClickListener { }

        return rootView
    }

}
