/*
 * Drives the home tab. onCreateView inflates an English or Arabic layout, binds every view and
 * wires click handlers that open other activities. Screens that need an account send a signed-out
 * user to SignInActivity and set a companion flag, and onResume acts on that flag after sign-in.
 * Screen content comes from Constants.dashboardList through ServiceCall, and new data is requested
 * by AsyncTask subclasses that enqueue API calls with callback objects that receive this fragment.
 * A banner tap runs BannerClickable, then StoreDetails, then BannerClicked, which share pos,
 * ordertypeId and store_list_search, so onCreateView must have bound the views before any of them
 * runs.
 */
package com.cs.oregano.Fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cs.oregano.Activities.AdditionalActivity
import com.cs.oregano.Activities.AddressActivity
import com.cs.oregano.Activities.CateringOrderActivity
import com.cs.oregano.Activities.ContactusActivity
import com.cs.oregano.Activities.FeedBackActivity
import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Activities.ItemsindividualActivity
import com.cs.oregano.Activities.ManualLocationActivity
import com.cs.oregano.Activities.MenuActivity
import com.cs.oregano.Activities.OrderHistoryActivity
import com.cs.oregano.Activities.QuickShareActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Activities.StoreActivity
import com.cs.oregano.Activities.SubscriptionActivity
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Activities.WebViewActivity
import com.cs.oregano.Adapters.BannersAdapter
import com.cs.oregano.Adapters.DashBoardMenuAdapter
import com.cs.oregano.Adapters.HomeBulkRewardAdapter
import com.cs.oregano.Adapters.HomeViewAdapter
import com.cs.oregano.Adapters.OrderTypeMenuAdapter
import com.cs.oregano.Adapters.SecondaryBannersAdapter
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomOrderTypeDialog
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DashboardList.PopUpsEntity
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Models.DeckArrayList.BusySchedulePopupEntity
import com.cs.oregano.Models.DeckArrayList.FacilitiesPopupEntity
import com.cs.oregano.Models.DeckArrayList.SegmentsPopupEntity
import com.cs.oregano.Models.DeckArrayList.ShiftsPopupEntity
import com.cs.oregano.Models.DeckArrayList.StoreListPopupEntity
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.ClickableViewPager
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.tabs.TabLayout
import com.lovejjfg.shadowcircle.CircleImageView
import com.xujiaji.happybubble.Auto
import java.io.Serializable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Home screen. Every section is filled from the shared Constants.dashboardList, and ServiceCall
 * performs the whole refresh.
 *
 * This home tab updates the cart badge in the bottom navigation on every resume and carries out
 * any action queued before sign-in.
 *
 * The system recreates fragments through a public no-argument constructor, so state needed after
 * recreation must not be passed through constructor parameters.
 *
 * Fragment for the home screen. Its click handler turns the selected banner into either a screen
 * launch or an alert dialog, based on the current order type and the banner's fields.
 */
@SuppressLint("SetTextI18n", "StaticFieldLeak")
class HomeFragment : Fragment() {
    /**
     * Assigned once per onCreateView from whichever layout the stored language picks. Every view
     * field below is looked up inside it, so the English and Arabic layouts must both carry every
     * id that onCreateView asks for.
     */
    lateinit var rootView: View

    /**
     * These view fields are lateinit and get their values only in onCreateView. Reading one
     * earlier, for example from ServiceCall on a fragment whose view was never created, throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    lateinit var deliv_icon: ImageView
    lateinit var txt_delivery: TextView
    lateinit var pickup_icon: ImageView
    lateinit var txt_pickup: TextView
    lateinit var free_coffee_layout: LinearLayout
    lateinit var img_free_coffee: ImageView
    lateinit var txt_free_coffee: TextView
    lateinit var bonus_layout: ImageView
    lateinit var txt_bonus: TextView
    lateinit var txt_close: TextView
    lateinit var txt_done: TextView
    lateinit var cancel: TextView
    lateinit var txt_track: TextView
    lateinit var txt_fav: TextView
    lateinit var txt_dine_in: TextView
    lateinit var txt_drive_thru: TextView
    lateinit var dash_menu_list: RecyclerView

    /**
     * Created in onCreateView. In the click handlers, a getLatitude() of exactly 0.0 while
     * Constants.manualloc is false sends the user to ManualLocationActivity instead of
     * StoreActivity. prepareDashboardJson reads its coordinates whenever no manual location is
     * set.
     */
    lateinit var gps: GPSTracker
    /**
     * Written twice. onCreateView puts in a local time-of-day greeting built from the nick name,
     * and ServiceCall later replaces it with the server's first greeting when the dashboard
     * carries one.
     */
    lateinit var user_name_tv:TextView
    lateinit var txt_track_delivery:TextView
    /**
     * Assigned only when ed_txt_ordertype is tapped inside BannerClickable. That is why the
     * OrderType receiver checks isInitialized before hiding it.
     */
    lateinit var customOrderTypeDialog : CustomOrderTypeDialog

    /**
     * Holds the order-type label picked for a banner. txt_done looks this exact text up in the
     * banner's label list, so it must read "Dine-In", "PickUp", "Driver Thru" or "Delivery" to be
     * accepted.
     */
    lateinit var ed_txt_ordertype: EditText
    lateinit var bulk_list : RecyclerView
    /**
     * Scrolled to its left end in English. In any other language it is scrolled to its right end
     * and laid out right to left.
     */
    lateinit var hsv : HorizontalScrollView

    /**
     * Label of the chosen order type. The OrderType receiver writes it, and so does
     * BannerClickable when a banner offers exactly one type. BannerClickable declares a local list
     * with the same name, which hides this field, so it writes through this.orderType.
     */
    private var orderType: String = ""

    /**
     * Stays -1 until an order type broadcast arrives, so -1 and the receiver's 0 fallback mean
     * different things.
     * Any value other than 4, including this default, takes the store-based branch.
     * ordertypeId stays -1 until it is set. It is saved as is when the negative button is tapped
     * and also decides which screen opens.
     */
    private var ordertypeId: Int = -1

    // Shows the order type picked in the dialog and closes the dialog
    private val OrderType = object : BroadcastReceiver() {
        // Runs on the main thread for each local broadcast with the action "OrderType". The label
        // goes into ed_txt_ordertype and orderType, and the id into ordertypeId. The sender must
        // include a string "ordertype" extra. Without it the field shows the text null and the !!
        // below throws.
        override fun onReceive(context: Context, intent: Intent) {
            ed_txt_ordertype.setText("" + intent.getStringExtra("ordertype"))
            // customOrderTypeDialog exists only after ed_txt_ordertype has been tapped in
            // BannerClickable. Calling hide on an unassigned lateinit would throw, so a broadcast
            // that arrives before any tap skips this step and still records the choice.
            if(::customOrderTypeDialog.isInitialized){
                customOrderTypeDialog!!.hide()
            }
            setOrderType(intent.getStringExtra("ordertype")!!)

            setOrdertypeId(intent.getIntExtra("ordertype_id",0))
        }
    }

    /**
     * The four action buttons sit inside floatingActionMenu. Their click listeners are set in
     * onCreateView and do not depend on the dashboard data.
     */
    lateinit var contact_us: FloatingActionButton

    lateinit var  feed_back: FloatingActionButton
    lateinit var  share_app: FloatingActionButton
    lateinit var  free_coffee: FloatingActionButton

    lateinit var layout : ConstraintLayout
    lateinit var  floatingActionMenu : FloatingActionMenu
    lateinit var ordertype_layout : LinearLayout
    /**
     * Dimmed background behind the open floating menu. Its visibility follows the menu's toggle
     * state, and tapping it closes the menu.
     */
    lateinit var floating_menu_bg : ConstraintLayout

    /**
     * One panel serves two purposes. ServiceCall fills it either as a cart summary or as tracking
     * for the first active order, and replaces its click listener on each call to match.
     */
    lateinit var order_status_layout : ConstraintLayout
    lateinit var order_view : View
    lateinit var img_langauge : ImageView
    lateinit var img_inbox : ImageView
    lateinit var view_order : View

    lateinit var top_view : View
    lateinit var top_shadow : View
    lateinit var order_status : TextView
    lateinit var status_message : TextView
    lateinit var nested_scroll_view : NestedScrollView
    lateinit var back_btn :ImageView
    lateinit var you_have_reach:TextView
    lateinit var pickup_bg :RelativeLayout
    lateinit var pickup_bg1 : LinearLayout
    lateinit var delivery_bg1 : LinearLayout
    lateinit var dine_in_bg1 : LinearLayout
    lateinit var drive_thru_bg :RelativeLayout
    lateinit var delivery_bg :RelativeLayout
    lateinit var dine_in_bg : RelativeLayout
    lateinit var drive_thru_bg1 : LinearLayout
    lateinit var fav_bg : RelativeLayout
    lateinit var fav_bg1 : LinearLayout
    lateinit var img_track : ImageView
    lateinit var  img_driver:ImageView
    lateinit var  title_bar:ConstraintLayout
    lateinit var  main_layout:ConstraintLayout
    lateinit var  app_version_layout:ConstraintLayout

    /**
     * Main banner pager. Its item clicks index bannerlist by position, while its adapter is built
     * from a separate Constants.getBannerList() call. Both must hold the same entries in the same
     * order for a tap to act on the banner that is shown.
     */
    lateinit var autoscroll : ClickableViewPager
    lateinit var dotsIndicator : TabLayout
    lateinit var secondary_dots_indicator : TabLayout
    lateinit var secondary_banner_list : ViewPager
    lateinit var banner_ordertype_layout : ConstraintLayout

    lateinit var card_secondary_banner : LinearLayout

    lateinit var profile_img : CircleImageView
    lateinit var dash_view_list  : RecyclerView

    /**
     * Rebuilt by refreshDeck from popUps. It is cleared at the start of every rebuild, so it never
     * keeps entries from an earlier call.
     */
    var deckArrayList: ArrayList<DeckArrayList> = ArrayList<DeckArrayList>()

    /**
     * Adapter references are kept on the fragment. ServiceCall creates new banner,
     * secondary-banner, menu and bulk adapters on each call instead of updating the old instances.
     */
    var orderTypeMenuAdapter: OrderTypeMenuAdapter? = null
    var homeViewAdapter: HomeViewAdapter? = null
    var homeBulkRewardAdapter: HomeBulkRewardAdapter? = null
    var mBanners: BannersAdapter? = null
    var mSecondaryBanners: SecondaryBannersAdapter? = null
    var MenuAdapter: DashBoardMenuAdapter? = null
    /**
     * Source list for refreshDeck, which copies every entry from its start position to the end.
     * When this list is empty the deck ends up empty too.
     */
    var popUps: ArrayList<DashboardList.PopUpsEntity> =
        ArrayList<DashboardList.PopUpsEntity>()

    /**
     * English and Arabic labels for the program menu. ServiceCall builds them side by side, so
     * index i names the same entry in both lists, and DashBoardMenuAdapter receives both.
     */
    var dash_menu_lists: ArrayList<String> = ArrayList<String>()
    var dash_menu_lists_ar: ArrayList<String> = ArrayList<String>()
    /**
     * Replaced by Constants.getBannerList() at the start of ServiceCall. The banner click listener
     * indexes it by pager position. BannerClickable, StoreDetails, BannerClicked and
     * showTwoButtonAlertDialog index it by pos.
     */
    var bannerlist: ArrayList<DashboardList.BannersEntity> =
        ArrayList<DashboardList.BannersEntity>()

    /**
     * Secondary banners. ServiceCall hides card_secondary_banner when this list is empty and shows
     * it otherwise. The getter's result is forced non-null with !!, so a null list ends
     * ServiceCall before anything else is drawn.
     */
    var secondarybannerlist: ArrayList<DashboardList.SecondryBannersEntity> =
        ArrayList<DashboardList.SecondryBannersEntity>()

    /**
     * Passed to each HomeBulkRewardAdapter that onCreateView and ServiceCall create. The methods
     * here only hand it on and never add entries themselves.
     */
    var StoriesBannersList: ArrayList<DashboardList.StoriesBannersEntity> =
        ArrayList<DashboardList.StoriesBannersEntity>()

    /**
     * Closed orders from the dashboard's cart details, sent to FeedBackActivity under the extra
     * "closeOrderList". It keeps its previous value when a dashboard has no closedOrder list, and
     * it is empty until a dashboard with one has been shown.
     */
    var closeOrderlist: ArrayList<DashboardList.ClosedOrder> =
        ArrayList<DashboardList.ClosedOrder>()

    var cardViewPosition: Int = 0
    /**
     * Store entries for the banner being handled. BannerClickable clears it, StoreDetails fills
     * it, and BannerClicked and showTwoButtonAlertDialog pass it on as the "StoreList" extra or
     * read its first entry for a single-store banner.
     */
    var store_list_search: ArrayList<StoreInfoList1> = ArrayList<StoreInfoList1>()

    /**
     * Starts at -1, which lies outside any zero-based index.
     * Stays -1 until a banner is chosen, and bannerlist[-1] throws before any navigation starts.
     * `pos` stays -1 until a banner is selected. It must be set before the dialog's negative
     * button is tapped, because every bannerlist lookup in that listener uses it.
     */
    var pos: Int = -1

    /**
     * Sent as "action" in the dashboard request. ServiceCall starts another DashboardDetails only
     * when it is 3 or 0, and writes cart counts to preferences only when it is -1. With its
     * starting value of 3, the first ServiceCall from onCreateView also requests fresh data.
     */
    var action: Int = 3

    /**
     * These four flags record which order button was tapped last. Each handler sets one to true
     * and the other three to false. onRequestPermissionsResult checks them in the order pickup,
     * dinein, confirm, delivery and acts only on the first that is true.
     */
    var dinein: Boolean = false

    var pickup: Boolean = false
    var delivery: Boolean = false
    var confirm: Boolean = false
    /**
     * Set only when onCreateView has to fetch the dashboard because none is cached.
     * DashboardDetails shows its progress dialog only while this is true and clears it at once, so
     * later fetches run without a dialog.
     */
    var loader: Boolean = false

    /**
     * Set back to true whenever the scroll view returns to the very top.
     */
    var animate_once: Boolean = true

    /**
     * Copied from the tapped banner just before ManualLocationActivity opens, and sent there as
     * "banner_id".
     */
    var banner_id: Int = 0
    var banner_pos: Int = 0
    /**
     * Greeting text built in onCreateView. The text the user actually sees is set separately on
     * user_name_tv.
     */
    var fullText: String = ""
    /**
     * Chooses what RefreshserviceCall sends: true fetches the dashboard again, false sends the
     * language-change request. It starts as false.
     */
    var dash_details_bool: Boolean = false
    var mboolean: Boolean = true

    /**
     * These fields belong to the class, not to one fragment. Every HomeFragment instance shares
     * them, and they keep their values across fragment recreation for as long as the process
     * lives.
     *
     * These flags are set just before SignInActivity starts for a signed-out user, marking which
     * screen was asked for. Living in the companion, they outlive this fragment instance and are
     * shared by every instance.
     *
     * These flags live in the companion, so they outlast this fragment instance and survive going
     * to the sign-in screen and back.
     */
    companion object {
        /**
         * Only fine location is listed, matching canAccessLocation, which tests this same single
         * permission.
         */
        private val LOCATION_PERMS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val INITIAL_REQUEST = 1337
        /**
         * The only request code that onRequestPermissionsResult handles.
         */
        private const val LOCATION_REQUEST = 3
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        // Pending actions, resumed in onResume once the user has signed in
        var quick_share = false
        var order_history = false
        var order_history_fav = false
        var order_activity = false
        var cart_view = false
        var subscribe_view = false
        /**
         * Set by several signed-out taps before SignInActivity starts. onResume answers it by
         * opening SmileLoyalityActivity with the "fav" extra.
         */
        var reward_view = false
        /**
         * Shared by all instances, so a value set by one fragment is seen by the next one created.
         * Kept at class level, so its value survives this fragment being recreated for as long as
         * the process lives.
         */
        var address_boolen = false
    }

    fun getOrderType(): String? {
        return orderType
    }

    fun setOrderType(orderType: String) {
        this.orderType = orderType
    }

    fun getOrdertypeId(): Int {
        return ordertypeId
    }

    /**
     * Called by the OrderType receiver with the value read by getIntExtra. No range check is made,
     * so any int the broadcast carries is kept and later compared with 4 in BannerClicked.
     */
    fun setOrdertypeId(ordertypeId: Int) {
        this.ordertypeId = ordertypeId
    }

    /**
     * Builds the screen in one pass: inflate by language, bind every view, attach all listeners,
     * then either draw the cached dashboard through ServiceCall or fetch it, and register the
     * OrderType receiver last. The !! on activity means this must run while the fragment is
     * attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The stored language must equal "En" exactly, case included, to get the English layout.
        // Any other value, such as "Ar" or "en", gets the Arabic one.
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

        // For a signed-out user the stored user record is overwritten with false, 0 and empty
        // strings each time the view is created, before any handler below reads it.
        if (!UserPreferences(activity!!).checkLoginStatus()) {
            UserPreferences(context).saveUserData(false, 0, "", "", "", "", "")
        }

        // post waits until after the first layout pass; called now, fullScroll would run before
        // the row has any measured width. In Arabic the row is also switched to right-to-left so
        // it starts from the right edge.
        if (LanguagePreferences(activity).Language().equals("En")) {
            hsv.post { hsv.fullScroll(View.FOCUS_LEFT) }
        } else {
            hsv.post { hsv.fullScroll(View.FOCUS_RIGHT) }
            hsv.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        gps = GPSTracker(activity!!)

        if (nested_scroll_view != null) {
            // Any downward step shows the free-coffee label and the top shadow. They hide again
            // only when scrollY reaches 0. For example, scrolling from 0 to 200 shows them, from
            // 200 to 50 keeps them, and from 50 to 0 hides them.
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

        // Tapping the free-coffee area opens or closes the floating menu with animation.
        free_coffee_layout.setOnClickListener {
            floatingActionMenu.toggle(true)
        }
        // Keeps the dimmed background in step with the menu, whichever control opened or closed
        // it.
        floatingActionMenu.setOnMenuToggleListener { opened ->
            if (opened) {
                floating_menu_bg.visibility = View.VISIBLE
            } else {
                floating_menu_bg.visibility = View.GONE
            }
        }
        // The visibility check means a tap acts only while the menu is open, and toggle(false)
        // closes it without animation.
        floating_menu_bg.setOnClickListener {
            if (floating_menu_bg.visibility == View.VISIBLE) {
                floating_menu_bg.visibility = View.GONE
                floatingActionMenu.toggle(false)
            }
        }

        // Signed-in users go straight to QuickShareActivity. Otherwise quick_share is set before
        // SignInActivity starts, so onResume can open QuickShareActivity once the sign-in marker
        // is present.
        free_coffee.setOnClickListener {
            if (UserPreferences(activity).checkLoginStatus()) {
                startActivity(Intent(activity, QuickShareActivity::class.java))
            } else {
                quick_share = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }

        }
        // Contact and feedback open without a sign-in check.
        contact_us.setOnClickListener {
            startActivity(Intent(activity, ContactusActivity::class.java))
        }
        feed_back.setOnClickListener {
            // Passes the closed orders from the last dashboard. The list is empty if no dashboard
            // with closed orders has arrived yet.
            startActivity(Intent(activity, FeedBackActivity::class.java).putExtra("closeOrderList", closeOrderlist))
        }
        share_app.setOnClickListener {
            // The chooser opens 200 ms after the tap. The language test here ignores case, unlike
            // the exact "En" check in onCreateView, so a stored "en" still gets the English share
            // text.
            Handler().postDelayed({
                if (LanguagePreferences(context).Language().equals("En", true)) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Introducing the latest mobile ordering & pickup app from OREGANO, revolutionizing your pizza cravings! Order your favorite pizzas and food  items hassle-free for delivery, pickup, or dine-in.\n Download the app now to savor the ultimate pizza experience! \uD83D\uDCF1\uD83C\uDF55 http://app.example/download")
                    // The subject line is the same English text in both branches. Only the message
                    // body follows the language.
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

        img_langauge.setOnClickListener {
            // Signed-in users, with a userId other than 0, change language through ChangeLangApi
            // so the request reaches the server. Guests flip the stored value locally without any
            // request.
            if (UserPreferences(activity).userId() != 0) {
                // Connectivity is judged by comparing NetworkUtil's status text with "Not
                // connected to Internet", ignoring case. Any other text counts as online.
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
                // Guests toggle between exactly "En" and "Ar", and any stored value other than
                // "En" becomes "En". recreate rebuilds the activity, so this fragment's view is
                // inflated again from the other layout.
                if (LanguagePreferences(activity).Language().equals("En")) {
                    LanguagePreferences(activity).ChangelanguageData("Ar")
                } else {
                    LanguagePreferences(activity).ChangelanguageData("En")
                }
                activity!!.recreate()

            }
        }


        // The hour, 0 to 23, picks the greeting: 5 to 11 morning, 12 to 16 afternoon, 17 to 23 and
        // 0 to 4 evening. Every hour falls in one range, so greeting is never left null. At 14:00
        // it is "Good Afternoon ".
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


        // fullText uses the raw nick name, while the label set below capitalizes each word.
        if (UserPreferences(activity).userId() != 0) {
            fullText = greeting + UserPreferences(activity).NickName() + " \uD83D\uDE4B"
            dash_view_list.visibility = View.GONE
        } else {
            fullText = "Gust" + " \uD83D\uDE4B"
            bonus_layout.visibility = View.VISIBLE
        }


        // The nick name is split on single spaces and each word gets an upper-case first letter,
        // so "big fan" shows as "Big Fan". Two spaces in a row produce an empty word that stays
        // empty. NickName() must not return null for a signed-in user, or the !! throws.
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


        // Dispatches a main-banner tap by the banner's navigateto value, checked in a fixed order,
        // and a banner with isclick false ignores the tap. Values without their own branch go to
        // ManualLocationActivity when there is no position and no manual location, and to
        // BannerClickable otherwise.
        autoscroll!!.setOnItemClickListener(object : ClickableViewPager.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (bannerlist!![position].isclick) {
                    // navigateto 45 opens SmileLoyalityActivity. A guest instead goes to
                    // SignInActivity with reward_view set and "order_fragement" true.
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
                        // The store list is reached with the field ordertypeId, which is -1 unless
                        // an OrderType broadcast has set it. On M and above both permission
                        // outcomes run the same position test: latitude 0.0 with no manual
                        // location opens ManualLocationActivity with that id, and anything else
                        // saves the id and opens StoreActivity. Below M the store list opens
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!canAccessLocation()) {
                                if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                                    val intent = Intent(context, ManualLocationActivity::class.java)
                                    intent.putExtra("discoverboolean", true)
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
                        // navigateto 30 opens WebViewActivity. Only the header follows the
                        // language; the URL is the banner's externalUrl in both cases.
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
                        // navigateto 25 saves order type 4 and opens ItemsindividualActivity with
                        // the fixed category, store and subcategory ids written below and zero
                        // coordinates. The banner's own ids are not used.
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
                        intent.putExtra("address", "")
                        context!!.startActivity(intent)
                    } else if (bannerlist!![position].navigateto == 15) {
                        // navigateto 15 opens CateringOrderActivity with no extras.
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
                        // With a usable position the banner goes through the order-type flow in
                        // BannerClickable.
                        BannerClickable(position)
                    }
                }
            }
        })

        val params: ViewGroup.LayoutParams = back_btn.layoutParams
        val display: Display = activity!!.windowManager.defaultDisplay
        val width = Point()
        display.getSize(width)
        // back_btn is sized to 70% of the screen width. On a display 1080 pixels wide that is 756
        // pixels.
        params.width = (width.x * 0.7).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        back_btn.requestLayout()

        val layoutManager5 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        dash_view_list.layoutManager = layoutManager5
        homeViewAdapter = activity?.let { HomeViewAdapter(it, activity!!) }
        dash_view_list.adapter = homeViewAdapter

        val layoutManager6 = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        bulk_list.layoutManager = layoutManager6
        // bulk_list gets an adapter at once, so it has one before any dashboard arrives.
        // ServiceCall replaces it with a new one.
        homeBulkRewardAdapter = HomeBulkRewardAdapter(requireActivity(), StoriesBannersList, requireActivity() as Activity)
        bulk_list.adapter = homeBulkRewardAdapter

        // drive_thru_bg and txt_drive_thru open the full order history, while fav_bg and txt_fav
        // open it with the "fav" extra. A guest gets the matching pending flag and goes to
        // sign-in.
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

        // The delivery order type, 4, is saved before the sign-in check, so it is stored even when
        // the user is sent to sign in. A signed-out user gets "order_fragement" here and no
        // pending flag.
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

        // Pickup sends ordertype 3 to ManualLocationActivity, as does the pickup label below.
        pickup_bg.setOnClickListener {
            // Marks pickup as the pending choice for onRequestPermissionsResult and clears the
            // other three.
            pickup = true
            dinein = false
            confirm = false
            delivery = false

            // Below Android M runtime permissions do not apply, so the store list opens directly.
            // On M and above both permission branches run the same test: latitude 0.0 with no
            // manual location opens ManualLocationActivity, and otherwise type 3 is saved and
            // StoreActivity opens.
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

        // Dine-in saves type 1 for the store list and sends type 1 to ManualLocationActivity.
        dine_in_bg.setOnClickListener {
            // Marks dine-in as the pending choice and clears the other three.
            pickup = false
            dinein = true
            confirm = false
            delivery = false

            // Same decision as pickup, with order type 1 in place of 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                        val intent = Intent(activity, ManualLocationActivity::class.java)
                        intent.putExtra("ordertype", 1)
                        startActivity(intent)
                    } else {
                        LanguagePreferences(activity).OrderTypeData(1, 0)
                        startActivity(Intent(activity, StoreActivity::class.java))
                    }
                } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                    val intent = Intent(activity, ManualLocationActivity::class.java)
                    intent.putExtra("ordertype", 1)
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

        // Same as delivery_bg, except that a signed-out tap sets order_activity before sign-in and
        // does not add the "order_fragement" extra.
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

        // Repeats pickup_bg for the text label, with the same flags and order type 3.
        txt_pickup.setOnClickListener {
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

        // Repeats dine_in_bg for the text label, with order type 1.
        txt_dine_in.setOnClickListener {
            pickup = false
            dinein = true
            confirm = false
            delivery = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                        val intent = Intent(activity, ManualLocationActivity::class.java)
                        intent.putExtra("ordertype", 1)
                        startActivity(intent)
                    } else {
                        LanguagePreferences(activity).OrderTypeData(1, 0)
                        startActivity(Intent(activity, StoreActivity::class.java))
                    }
                } else if (gps!!.getLatitude() == 0.0 && !Constants.manualloc) {
                    val intent = Intent(activity, ManualLocationActivity::class.java)
                    intent.putExtra("ordertype", 1)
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

        // Loyalty entry: signed-in users reach SmileLoyalityActivity, and guests go to sign-in
        // with reward_view pending.
        bonus_layout.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                startActivity(Intent(activity, SmileLoyalityActivity::class.java))
            } else {
                reward_view = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }

        }

        // Signed-in users open InboxActivity; guests are sent to sign-in.
        img_inbox.setOnClickListener {
            if (UserPreferences(requireActivity()).checkLoginStatus()) {
                startActivity(Intent(activity, InboxActivity::class.java))
            } else {
                reward_view = true
                startActivity(Intent(activity, SignInActivity::class.java))
            }
        }

        // With no cached dashboard, the first fetch shows the progress dialog through loader;
        // offline, only a toast appears and the views keep their layout defaults. With a cached
        // dashboard, ServiceCall draws it at once and, while action is still 3, also requests a
        // fresh copy.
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
        // An empty listener still makes the view clickable, so taps on it are consumed instead of
        // reaching views behind it.
        app_version_layout.setOnClickListener { }

        // Registered after all views are bound, because onReceive writes to ed_txt_ordertype.
        // onDestroyView removes it again.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(OrderType, IntentFilter("OrderType"))
        return rootView
    }

    /**
     * Unregistering here pairs with the registration in onCreateView. Each view instance holds
     * exactly one registration, and no broadcast reaches a destroyed view.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(OrderType)
        super.onDestroyView()
    }

    /**
     * True only when fine location has been granted; coarse location alone does not count.
     */
    private fun canAccessLocation() = (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this may
     * be called only while attached.
     */
    private fun hasPermission(perm: String): Boolean {
        return ActivityCompat.checkSelfPermission(requireActivity(), perm) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only the first true flag is acted on. Each step sits in its own try with an empty catch, so
     * a failure, such as a detached fragment, ends that step without any message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only LOCATION_REQUEST is handled; results for any other code are ignored.
            LOCATION_REQUEST -> {
                // The permission is checked again instead of reading grantResults, so the branch
                // follows the current grant state.
                if (canAccessLocation()) {
                    if (pickup){
                        try {
                            LanguagePreferences(activity).OrderTypeData(3, 0)
                            val intent1 = Intent(activity, StoreActivity::class.java)
                            startActivity(intent1)
                        }catch (e : Exception){

                        }
                    }else if (dinein){
                        try {
                            LanguagePreferences(activity).OrderTypeData(1, 0)
                            val intent = Intent(activity, StoreActivity::class.java)
                            startActivity(intent)
                        }catch (e : Exception){

                        }
                    }else if (confirm){
                        // confirm comes from the cart summary tap. A signed-in user sees
                        // CartFragment replace the current content, tagged "cart_fragment", and a
                        // guest goes to sign-in with cart_view pending. The isDestroyed check
                        // stops a commit to a fragment manager that is already destroyed.
                        try {
                            if (UserPreferences(activity).checkLoginStatus()){
                                if (activity != null) {
                                    val fm: Fragment = CartFragment()
                                    if (!requireActivity().supportFragmentManager.isDestroyed) {
                                        requireActivity().supportFragmentManager.beginTransaction()
                                            .replace(R.id.fragment_layout, fm, "cart_fragment")
                                            .commit()
                                    }
                                }
                            }
                            else{
                                cart_view = true
                                startActivity(Intent(activity, SignInActivity::class.java))
                            }
                        }catch (e : Exception){

                        }
                    }
                    else if (delivery){
                        // Saves order type 4, then opens AddressActivity, or sign-in with
                        // order_activity pending.
                        try {
                            LanguagePreferences(activity).OrderTypeData(4, 0)
                            if (UserPreferences(requireActivity()).checkLoginStatus()){
                                val intent = Intent(requireActivity(), AddressActivity::class.java)
                                intent.putExtra("SectionType", 1)
                                startActivity(intent)
                            }
                            else{
                                order_activity = true
                                startActivity(Intent(requireActivity(), SignInActivity::class.java))
                            }
                        }catch (e : Exception){

                        }
                    }
                    else{
                        // With no choice pending, a grant starts a fresh dashboard request when
                        // online, or shows the connection toast when offline.
                        try {
                            if (!NetworkUtil.getConnectivityStatusString(activity).equals("Not connected to Internet", true)){
                                DashboardDetails().execute()
                            }
                            else{
                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }catch (e : Exception){

                        }
                    }

                }
                else {
                    // When permission is denied, pickup and dine-in fall back to manual location
                    // with type 3 and type 1.
                    if (pickup){
                        try {
                            val intent = Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", 3)
                            startActivity(intent)
                        }catch (e : Exception){

                        }
                    }else if (dinein){
                        try {
                            val intent = Intent(activity, ManualLocationActivity::class.java)
                            intent.putExtra("ordertype", 1)
                            startActivity(intent)
                        }catch (e : Exception){

                        }
                    }
                    // The denial message appears in every case, after any fallback screen has been
                    // started.
                    try {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)){
                            Toast.makeText(activity, "Location permission denied, Unable to show nearby stores", Toast.LENGTH_LONG).show()
                        }
                        else{
                            Toast.makeText(activity, "خطأ في الموقع لايمكن عرض المتجر", Toast.LENGTH_LONG).show()
                        }
                    }catch (e : Exception){

                    }


                }
            }
        }

    }

    /**
     * Collects the order types the banner allows into two parallel lists, always in the order
     * Dine-In 1, PickUp 3, Driver Thru 2, Delivery 4. A banner with dineId and delivery gives the
     * labels [Dine-In, Delivery] and the ids [1, 4]. More than one type shows the picker, exactly
     * one goes straight to StoreDetails, and none does nothing.
     */
    fun BannerClickable(position: Int){
        // pos is stored first, because StoreDetails, BannerClicked and showTwoButtonAlertDialog
        // read the banner through it and not through a parameter.
        pos = position
        // Cleared up front so that stores from an earlier banner never mix with this one's.
        store_list_search.clear()
        val orderType = ArrayList<String>()
        val orderTypeid = ArrayList<Int>()
        orderType.clear()
        if (bannerlist[position].dineId) {
            orderType.add("Dine-In")
            orderTypeid.add(1)
        }
        if (bannerlist[position].takeAway) {
            orderType.add("PickUp")
            orderTypeid.add(3)
        }
        if (bannerlist[position].driveThru) {
            orderType.add("Driver Thru")
            orderTypeid.add(2)
        }
        if (bannerlist[position].delivery) {
            orderType.add("Delivery")
            orderTypeid.add(4)
        }
        if (orderType.size > 1){
            // The picker layout stays open until Done is pressed with a valid label, or until
            // Close is pressed.
            banner_ordertype_layout.visibility = View.VISIBLE
            // Each call installs a new listener that replaces the previous one, so the dialog
            // always lists this banner's types.
            ed_txt_ordertype.setOnClickListener {
                // The dialog is anchored to the text field and placed around it. The OrderType
                // receiver hides it when an order-type broadcast arrives.
                customOrderTypeDialog = CustomOrderTypeDialog(context, orderType, orderTypeid)
                    .setClickedView(ed_txt_ordertype)
                    .autoPosition(Auto.AROUND) as CustomOrderTypeDialog
                customOrderTypeDialog!!.show()
            }
            // A previously chosen Constants.order_type is shown as the default. An empty value
            // leaves the field as it is.
            if (Constants.order_type.equals("")){}else{
                ed_txt_ordertype.setText(Constants.order_type)
            }

            txt_done.setOnClickListener {
                // Done needs an order type offered by this banner before it loads stores and hides
                // the layout.
                val typeIndex = orderType.indexOf(ed_txt_ordertype.text.toString())
                // If the field reads "PickUp" for a banner offering Dine-In and PickUp, typeIndex
                // is 1 and ordertypeId becomes 3. Text that is not in this banner's list, such as
                // a default carried over from another banner, gives -1 and the alert.
                if (typeIndex < 0){
                    Constants.showOneButtonAlertDialog("Please select ordertype",resources.getString(R.string.app_name), resources.getString(R.string.ok), requireActivity())
                }else {
                    // ordertypeId must be set before StoreDetails runs, because the busy-schedule
                    // match there compares against it.
                    ordertypeId = orderTypeid[typeIndex]
                    StoreDetails()
                    banner_ordertype_layout.visibility = View.GONE
                }
            }

            txt_close.setOnClickListener {
                // Close only hides the picker; ordertypeId and pos keep their values.
                banner_ordertype_layout.visibility = View.GONE
            }

        }else if (orderType.size == 1){
            if (orderType.size > 0){
                // this.orderType is the field here; the bare name refers to the local label list.
                this.orderType = orderType[0]
                ordertypeId = orderTypeid[0]
                StoreDetails()
            }

        }
    }

    /**
     * Turns the banner at pos into StoreInfoList1 entries in store_list_search and then calls
     * BannerClicked. Entries are copied only for bannerStoreType 0, so other types reach
     * BannerClicked with an empty list. When the banner has no storeList at all, nothing happens
     * and no screen opens.
     */
    fun StoreDetails() {
        if (bannerlist[pos].storeList != null) {
            if (bannerlist[pos].bannerStoreType == 0) {
                for (i in bannerlist[pos].storeList!!.indices) {
                    // Defaults for a store with no matching busy entry: not busy, and 0 minutes.
                    var opensInMinute = 0
                    var busy = false

                    // A null busySchedule counts as empty. Only its first entry is read, and only when
                    // that entry's orderTypeId equals ordertypeId and it is marked busy.
                    if (bannerlist[pos].storeList!![i].busySchedule.orEmpty().isNotEmpty()) {
                        // For a store whose first busy entry is orderTypeId 3, isBusy true,
                        // opensInMinute 20, an ordertypeId of 3 gives busy true and 20 minutes. An
                        // ordertypeId of 1 leaves busy false and 0 minutes.
                        if (ordertypeId == bannerlist[pos].storeList!![i].busySchedule!![0].orderTypeId) {
                            if (bannerlist[pos].storeList!![i].busySchedule!![0].isBusy) {
                                opensInMinute =
                                    bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.opensInMinute
                                busy = bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.isBusy
                            }
                        }
                    }

                    // A new object for each store, so every entry in store_list_search is a
                    // separate instance.
                    var storeList = StoreInfoList1()

                    storeList.nameEn = bannerlist[pos].storeList!![i]!!.nameEn
                    storeList.nameAr = bannerlist[pos].storeList!![i]!!.nameAr
                    storeList.addressEn = bannerlist[pos].storeList!![i]!!.addressEn
                    storeList.addressAr = bannerlist[pos].storeList!![i]!!.addressAr
                    storeList.latitude = bannerlist[pos].storeList!![i]!!.latitude
                    storeList.longitude = bannerlist[pos].storeList!![i]!!.longitude
                    storeList.currentDateTime = bannerlist[pos].storeList!![i]!!.currentDateTime
                    storeList.distance = bannerlist[pos].storeList!![i]!!.distance
                    storeList.store_distance = bannerlist[pos].storeList!![i]!!.store_distance
                    storeList.id = bannerlist[pos].storeList!![i]!!.id
                    storeList.storeType = bannerlist[pos].storeList!![i]!!.storeType
                    storeList.opensInMinutes = opensInMinute
                    storeList.storeStatus =
                        bannerlist[pos].storeList!![i]!!.storeStatus

                    storeList.shiftOpen =
                        bannerlist[pos].storeList!![i]!!.isShiftOpen
                    storeList.storeStatus =
                        bannerlist[pos].storeList!![i]!!.storeStatus
                    // orderTypeBusy is what BannerClicked tests before a single-store banner may
                    // open its menu.
                    storeList.orderTypeBusy = busy
                    storeList.is24x7 =
                        bannerlist[pos].storeList!![i]!!.is24x7
                    storeList.favourite = bannerlist[pos].storeList!![i]!!.favourite
                    // A null mobileNo is copied as "".
                    storeList.phone_no = bannerlist[pos].storeList!![i]!!.mobileNo ?: ""


                    val shiftList: ArrayList<StoreInfoList1.Shift> =
                        ArrayList<StoreInfoList1.Shift>()
                    // shifts, facilities and segments: a null or empty source list gives an empty
                    // copied list.
                    for (j in bannerlist[pos].storeList!![i]!!.shifts.orEmpty().indices) {
                        // Each shift field is copied one by one, with weekDay and wkday kept as
                        // separate values.
                        var shift = StoreInfoList1.Shift()
                        shift.id = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.id
                        shift.shiftId = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.shiftId
                        shift.weekDay = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.weekDay
                        shift.wkDay = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.wkday
                        shift.startTime = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.startTime
                        shift.endTime = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.endTime
                        shift.startDateTime =
                            bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.startDateTime
                        shift.endDateTime =
                            bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.endDateTime
                        shift.isClose = bannerlist[pos].storeList!!.get(i)!!.shifts!!.get(j)!!.isClose
                        shiftList.add(shift)
                    }

                    val facilitiesList: ArrayList<StoreInfoList1.Facilities> =
                        ArrayList()
                    for (k in bannerlist[pos].storeList!![i]!!.facilities.orEmpty().indices) {
                        val facilities = StoreInfoList1.Facilities()
                        facilities.id = bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.id
                        facilities.nameEn =
                            bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.nameEn
                        facilities.nameAr =
                            bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.nameAr
                        facilities.image =
                            bannerlist[pos].storeList!!.get(i)!!.facilities!!.get(k)!!.image
                        facilitiesList.add(facilities)
                    }

                    val segmentsList: ArrayList<StoreInfoList1.Segments> =
                        ArrayList()
                    for (l in bannerlist[pos].storeList!![i]!!.segments.orEmpty().indices) {
                        val segments = StoreInfoList1.Segments()
                        segments.id = bannerlist[pos].storeList!!.get(i)!!.segments!!.get(l)!!.id
                        segments.nameEn =
                            bannerlist[pos].storeList!!.get(i)!!.segments!!.get(l)!!.nameEn
                        segments.nameAr =
                            bannerlist[pos].storeList!!.get(i)!!.segments!!.get(l)!!.nameAr
                        segmentsList.add(segments)
                    }

                    storeList.shifts = shiftList
                    storeList.segments = segmentsList
                    storeList.facilities = facilitiesList
                    // Entries are added in the order of the banner's storeList, so index 0 here is
                    // the banner's first store.
                    store_list_search.add(storeList)
                }
            }
            // Called even when the copy loop was skipped, so BannerClicked can receive an empty
            // store_list_search.
            BannerClicked()
        }
    }

    /**
     * Opens the screen for the banner at pos once ordertypeId is known. Delivery, 4, goes to
     * AddressActivity or MenuActivity. Other types go to StoreActivity when the banner has store
     * type 1 or lists several stores; with exactly one store, that store's state is checked before
     * it opens or an alert shows. Any exception is caught and ignored, so a failure leaves the
     * user on this screen.
     */
    fun BannerClicked() {
        try {
            if (ordertypeId == 4) {
                // The order type is saved before any branch, so it is stored even if the user is
                // then sent to sign in.
                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                // navigateto 1 with delivery sends a signed-in user to choose an address, carrying
                // the store list and the banner's category and item.
                if (bannerlist[pos].navigateto == 1) {
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val intent = Intent(context, AddressActivity::class.java)
                        // The cast selects the Serializable overload of putExtra for the list.
                        intent.putExtra("StoreList", store_list_search as Serializable)
                        intent.putExtra("catId", bannerlist[pos].categoryId)
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        intent.putExtra("pos", 0)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                        } else {
                            intent.putExtra("str_menu_name", bannerlist[pos].categoryAr)
                        }
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                        intent.putExtra("item_id", bannerlist[pos].itemId)
                        if (LanguagePreferences(context).Language().equals("En")) {
                            intent.putExtra("item_name", bannerlist[pos].itemEn)
                        } else {
                            intent.putExtra("item_name", bannerlist[pos].itemAr)
                        }
                        intent.putExtra("bannerboolean", true)
                        requireActivity().startActivity(intent)
                    } else {
                        // address_boolen makes onResume open AddressActivity after sign-in,
                        // without the store and item extras given in the signed-in branch.
                        address_boolen = true
                        val intent = Intent(activity, SignInActivity::class.java)
                        context!!.startActivity(intent)
                    }
                } else {
                    Log.d("TAG", "BannerClicked: ")
                    // Any other navigateto with delivery opens MenuActivity with blank coordinates
                    // and passes the banner's navigateto value as store_id.
                    val intent = Intent(requireActivity(), MenuActivity::class.java)
                    if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                        intent.putExtra("store_name", bannerlist[pos].bannerName)
                    } else {
                        intent.putExtra("store_name", bannerlist[pos].bannerNameAr)
                    }
                    intent.putExtra("SectionType", 2)
                    intent.putExtra("lat", "")
                    intent.putExtra("long", "")
                    if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                        intent.putExtra("address", bannerlist[pos].bannerName)
                    } else {
                        intent.putExtra("address", bannerlist[pos].bannerNameAr)
                    }
                    intent.putExtra("store_id", bannerlist[pos].navigateto)
                    intent.putExtra("emptycart", false)
                    startActivity(intent)
                }
            } else {
                // bannerStoreType 1 always opens the store list and passes the type on as
                // "BannerStoreType".
                if (bannerlist[pos].bannerStoreType == 1) {
                    LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(context, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("BannerStoreType", bannerlist[pos].bannerStoreType)
                    intent.putExtra("catId", bannerlist[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                    } else intent.putExtra("str_menu_name", bannerlist[pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                    intent.putExtra("item_id", bannerlist[pos].itemId)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    startActivity(intent)
                } else if (bannerlist[pos].storeList!!.size > 1) {
                    LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(context, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search as Serializable)
                    intent.putExtra("catId", bannerlist[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                    } else intent.putExtra("str_menu_name", bannerlist[pos].categoryAr)
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                    intent.putExtra("item_id", bannerlist[pos].itemId)
                    if (LanguagePreferences(context).Language().equals("En")) {
                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    startActivity(intent)
                } else if (bannerlist[pos].storeList!!.size == 1) {
                    if (store_list_search!![0].storeStatus) {
                        if (store_list_search!![0].is24x7) {
                            if (!store_list_search!![0].orderTypeBusy) {
                                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                // A banner tied to an item, with itemId not 0, opens
                                // AdditionalActivity for that item. An itemId of 0 opens
                                // ItemsindividualActivity for the category.
                                if (bannerlist[pos].itemId != 0) {
                                    val intent =
                                        Intent(context, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", bannerlist[pos].itemId)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                                    }
                                    // banners_boolean is true on both single-store destinations,
                                    // while the store-list paths above send bannerboolean instead.
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                } else {
                                    val intent =
                                        Intent(context, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                }
                            } else {
                                // Busy message: the busy text, the minutes and the unit, joined by
                                // spaces. With opensInMinutes 15 it reads as the busy text, then
                                // 15, then the minutes unit, in the user's language.
                                val task_name: String
                                val dialog_title: String
                                val dialog_button: String
                                if (LanguagePreferences(requireActivity()).Language()
                                        .equals("En")
                                ) {
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources().getString(R.string.caps_mins)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok
                                        )
                                } else {
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in_ar
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources()
                                        .getString(R.string.caps_mins_ar)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name_ar
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok_ar
                                        )
                                }
                                Constants.showOneButtonAlertDialog(
                                    task_name,
                                    dialog_title,
                                    dialog_button,
                                    requireActivity()
                                )
                            }
                        } else if (store_list_search!![0].isShiftOpen) {
                            if (!store_list_search!![0].orderTypeBusy) {
                                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                                if (bannerlist[pos].itemId != 0) {
                                    val intent =
                                        Intent(context, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", bannerlist[pos].itemId)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("item_name", bannerlist[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", bannerlist[pos].itemAr)
                                    }
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                } else {
                                    val intent =
                                        Intent(context, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!
                                                .nameEn
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!
                                                .addressEn
                                        )
                                    } else {
                                        intent.putExtra(
                                            "store_name",
                                            bannerlist[pos].storeList!![0]!!.nameAr
                                        )
                                        intent.putExtra(
                                            "address",
                                            bannerlist[pos].storeList!![0]!!.addressAr
                                        )
                                    }
                                    intent.putExtra("catId", bannerlist[pos].categoryId)
                                    intent.putExtra("store_id", bannerlist[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(context).Language()
                                            .equals("En")
                                    ) {
                                        intent.putExtra("str_menu_name", bannerlist[pos].categoryEn)
                                    } else intent.putExtra(
                                        "str_menu_name",
                                        bannerlist[pos].categoryAr
                                    )
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", bannerlist[pos].subCategoryId)
                                    requireActivity().startActivity(intent)
                                }
                            } else {
                                val task_name: String
                                val dialog_title: String
                                val dialog_button: String
                                if (LanguagePreferences(requireActivity()).Language()
                                        .equals("En")
                                ) {
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources().getString(R.string.caps_mins)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok
                                        )
                                } else {
                                    task_name = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.store_is_busy_will_be_open_in_ar
                                        ) + " " + store_list_search!![0].opensInMinutes + " " + BasicApplication.getContext()!!
                                        .getResources()
                                        .getString(R.string.caps_mins_ar)
                                    dialog_title = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.app_name_ar
                                        )
                                    dialog_button = BasicApplication.getContext()!!.getResources()
                                        .getString(
                                            R.string.ok_ar
                                        )
                                }
                                Constants.showOneButtonAlertDialog(
                                    task_name,
                                    dialog_title,
                                    dialog_button,
                                    requireActivity()
                                )
                            }
                        } else {
                            val task_name: String
                            val dialog_title: String
                            val dialog_button: String
                            if (LanguagePreferences(requireActivity()).Language()
                                    .equals("En")
                            ) {
                                task_name = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.store_is_close
                                    )
                                dialog_title = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.app_name
                                    )
                                dialog_button = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.ok
                                    )
                            } else {
                                task_name = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.store_is_close_ar
                                    )
                                dialog_title = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.app_name_ar
                                    )
                                dialog_button = BasicApplication.getContext()!!.getResources()
                                    .getString(
                                        R.string.ok_ar
                                    )
                            }
                            Constants.showOneButtonAlertDialog(
                                task_name,
                                dialog_title,
                                dialog_button,
                                requireActivity()
                            )
                        }
                    } else {
                        val task_name: String
                        val dialog_title: String
                        val dialog_button: String
                        if (LanguagePreferences(requireActivity()).Language()
                                .equals("En")
                        ) {
                            task_name = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.store_is_close
                                )
                            dialog_title = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.app_name
                                )
                            dialog_button = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.ok
                                )
                        } else {
                            task_name = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.store_is_close_ar
                                )
                            dialog_title = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.app_name_ar
                                )
                            dialog_button = BasicApplication.getContext()!!.getResources()
                                .getString(
                                    R.string.ok_ar
                                )
                        }
                        Constants.showOneButtonAlertDialog(
                            task_name,
                            dialog_title,
                            dialog_button,
                            requireActivity()
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows a two-button dialog. The positive button only dismisses it. The negative button
     * dismisses it, saves ordertypeId and the first store of the banner at pos, and opens the same
     * destinations BannerClicked uses for a single store. pos must be a valid index and that
     * banner's storeList must have at least one entry, or the tap throws outside this method's
     * try.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showTwoButtonAlertDialog(
        descriptionStr: String?,
        titleStr: String?,
        buttonStr: String?,
        buttonStr_no: String?,
        context: Activity
    ) {

        try {
            val pref = requireContext().getSharedPreferences(
                "LANGUAGE_PREFS",
                Context.MODE_PRIVATE
            )
            pref.getString("language", "En")

            val builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            var dialogView: View
            // The layout follows the language with case ignored here, while the later checks in
            // this dialog compare case-sensitively.
            dialogView = if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = true)
            ) {
                inflater.inflate(R.layout.alert_dialog, null)
            } else {
                inflater.inflate(R.layout.alert_dialog_arabic, null)
            }
            builder.setView(dialogView)

            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false)
            val tv_title = dialogView.findViewById<View>(R.id.title) as TextView
            val tv_desc = dialogView.findViewById<View>(R.id.desc) as TextView
            val tv_pos = dialogView.findViewById<View>(R.id.pos_btn) as TextView
            val tv_ngt = dialogView.findViewById<View>(R.id.ngt_btn) as TextView
            val vertical_line = dialogView?.findViewById<View>(R.id.vert_line) as View
            tv_title.text = titleStr
            tv_pos.text = buttonStr
            tv_ngt.text = buttonStr_no
            tv_desc.text = descriptionStr

            val ad = builder.create()
            // Shown before the colors and the window size are set; the window already exists once
            // the dialog has been created.
            ad.show()

            tv_pos.setTextColor(context.resources.getColor(R.color.btn_text_color))
            tv_ngt.setTextColor(context.resources.getColor(R.color.btn_text_color))


            tv_ngt.setOnClickListener {
                ad!!.dismiss()
                // Both values go to preferences before any screen opens.
                LanguagePreferences(context).OrderTypeData(ordertypeId, 0)
                LanguagePreferences(context).StoreDetailsData(
                    bannerlist.get(pos).storeList!!.get(0)!!.id, bannerlist.get(pos).storeList!!
                        .get(0)!!.nameEn, bannerlist.get(pos).storeList!!.get(0)!!.nameAr
                )
                // Delivery, 4, goes to AddressActivity with the store list. Other types go
                // straight to the store's item or category screen.
                if (ordertypeId == 4) {
                    val intent_obj = Intent(context, AddressActivity::class.java)
                    intent_obj.putExtra(
                        "StoreList",
                        store_list_search as Serializable?
                    )
                    intent_obj.putExtra("catId", bannerlist.get(pos).categoryId)
                    intent_obj
                        .putExtra(
                            "mainCatlist",
                            ""
                        )
                    intent_obj
                        .putExtra(
                            "popupmainCatlist",
                            ""
                        )
                    intent_obj.putExtra(
                        "pos",
                        0
                    )
                    if (LanguagePreferences(context).Language().equals(
                            "En",
                            false
                        )
                    ) {
                        intent_obj
                            .putExtra(
                                "str_menu_name",
                                bannerlist.get(pos).categoryEn
                            )
                    } else {
                        intent_obj
                            .putExtra(
                                "str_menu_name",
                                bannerlist.get(pos).categoryAr
                            )
                    }
                    intent_obj
                        .putExtra(
                            "delivery_boolean",
                            false
                        )
                    intent_obj.putExtra(
                        "subcatid",
                        bannerlist.get(pos).subCategoryId
                    )
                    intent_obj.putExtra(
                        "item_id",
                        bannerlist.get(pos).itemId
                    )
                    if (LanguagePreferences(context).Language().equals(
                            "En",
                            false
                        )
                    ) {
                        intent_obj.putExtra(
                            "item_name",
                            bannerlist.get(pos).itemEn
                        )
                    } else {
                        intent_obj.putExtra(
                            "item_name",
                            bannerlist.get(pos).itemAr
                        )
                    }
                    intent_obj.putExtra(
                        "bannerboolean",
                        true
                    )

                    requireContext().startActivity(intent_obj)
                } else {
                    if (bannerlist.get(pos).itemId != 0) {
                        val intent_obj = Intent(context, AdditionalActivity::class.java)
                        intent_obj.putExtra("store_id", bannerlist.get(pos).storeList!!.get(0)!!.id)
                        intent_obj.putExtra("item_id", bannerlist.get(pos).itemId)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra("item_name", bannerlist.get(pos).itemEn)
                        } else {
                            intent_obj.putExtra("item_name", bannerlist.get(pos).itemAr)
                        }
                        intent_obj.putExtra("banners_boolean", true)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameEn
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressEn
                            )
                        } else {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameAr
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressAr
                            )
                        }


                        intent_obj.putExtra("catId", bannerlist.get(pos).categoryId)
                        intent_obj.putExtra("mainCatlist", "")
                        intent_obj.putExtra("popupmainCatlist", "")
                        intent_obj.putExtra("pos", 0)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryEn)
                        } else {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryAr)
                        }

                        intent_obj.putExtra("delivery_boolean", false)
                        intent_obj.putExtra("subcatid", bannerlist.get(pos).subCategoryId)
                        requireContext().startActivity(intent_obj)
                    } else {
                        val intent_obj = Intent(context, ItemsindividualActivity::class.java)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameEn
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressEn
                            )
                        } else {
                            intent_obj.putExtra(
                                "store_name",
                                bannerlist.get(pos).storeList!!.get(0)!!.nameAr
                            )
                            intent_obj.putExtra(
                                "address",
                                bannerlist.get(pos).storeList!!.get(0)!!.addressAr
                            )
                        }
                        intent_obj.putExtra("catId", bannerlist.get(pos).categoryId)
                        intent_obj.putExtra("store_id", bannerlist.get(pos).storeList!!.get(0)!!.id)
                        intent_obj.putExtra("mainCatlist", "")
                        intent_obj.putExtra("popupmainCatlist", "")
                        intent_obj.putExtra("pos", 0)
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = false)
                        ) {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryEn)
                        } else {
                            intent_obj.putExtra("str_menu_name", bannerlist.get(pos).categoryAr)
                        }
                        intent_obj.putExtra("delivery_boolean", false)
                        intent_obj.putExtra("banners_boolean", true)
                        intent_obj.putExtra("subcatid", bannerlist.get(pos).subCategoryId)
                        requireContext().startActivity(intent_obj)
                    }
                }
            }
            // The positive button changes nothing else.
            tv_pos.setOnClickListener { ad!!.dismiss() }
            val lp = WindowManager.LayoutParams()
            val window = ad.window
            // The transparent window background lets the custom layout's own shape show. The width
            // is 85% of the screen, which is 918 pixels on a display 1080 pixels wide.
            window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            lp.copyFrom(window.attributes)
            val display = context.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            @Suppress("DEPRECATION") val width = (size.x * 0.85).toInt()
            lp.width = width
            @Suppress("DEPRECATION") val height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = height
            window.attributes = lp
        } catch (e: Exception) {
        }
    }

    //---------------------prepareLoyalityPointsJson-----------------------------------

    private fun prepareLoyalityPointsJson(): String {
        // Request body for loyalty points. A user id of 57 gives {"UserId":57,"RequestBy":2}.
        val jsonObject = JSONObject()
        try {

            jsonObject.put("UserId", UserPreferences(context).userId())
            jsonObject.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLoyalityJson: $jsonObject")
        return jsonObject.toString()
    }

    //---------------------prepareDashboardJson-----------------------------------

    private fun prepareDashboardJson(): String {
        val lat: String
        val lng: String
        // Manual coordinates take precedence when Constants.manualloc is set; otherwise the
        // tracker's values are turned into text.
        if (Constants.manualloc) {
            lat = Constants.manual_lat
            lng = Constants.manual_long
        } else {
            lat = gps.getLatitude().toString()
            lng = gps.getLongitude().toString()
        }
        Log.i("TAG", "prepareDashboardJson: $lat")
        val jsonObject = JSONObject()
        var pInfo: PackageInfo? = null
        try {
            try {
                pInfo = requireActivity().packageManager.getPackageInfo(
                    requireActivity().packageName,
                    0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If getPackageInfo failed, pInfo is null and !! throws. The outer catch then returns
            // the object with no keys, {}.
            val version: String = pInfo!!.versionName
            jsonObject.put("UserId", UserPreferences(context).userId())
            jsonObject.put("AppVersion", version)
            jsonObject.put("AppType", "Android")
            // DeviceToken is read from SplashScreenActivity.regId as it stands when the request is
            // built.
            jsonObject.put("DeviceToken", SplashScreenActivity.regId)

            // No location fix yet: fall back to fixed default coordinates
            if (lat == "0.0") {
                // Only the exact text "0.0" selects the default pair; a manual latitude stored as
                // "0" would be sent unchanged.
                jsonObject.put("Latitude", "24.723394")
                jsonObject.put("Longitude", "46.636516")
            } else {
                jsonObject.put("Latitude", lat)
                jsonObject.put("Longitude", lng)
            }
            // The field action is sent unchanged, so the server receives whatever value the
            // fragment currently holds.
            jsonObject.put("action", action)
            jsonObject.put("RequestBy", 2)
        } catch (je: Exception) {
            je.printStackTrace()
        }

        Log.i("TAG", "prepareDashboardJson: $jsonObject")

        return jsonObject.toString()
    }

    //---------------------prepareRefreshTokenJson-----------------------------------

    private fun prepareRefreshTokenJson(): String {
        // Always returns {}, the text of an empty object. The refresh token itself goes to
        // getRefreshToken as a separate argument.
        val jsonObject = JSONObject()


        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")

        return jsonObject.toString()
    }

    //---------------------RefreshserviceCall-----------------------------------

    fun RefreshserviceCall() {
        // dash_details_bool chooses the request: true fetches the dashboard again, false sends the
        // language change again. Offline, both paths show the connection toast in the current
        // language.
        if (dash_details_bool) {
            if (!NetworkUtil.getConnectivityStatusString(activity)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                DashboardDetails().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            if (!NetworkUtil.getConnectivityStatusString(activity)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                ChangeLangApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        activity,
                        R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /*-------------------------------Change Lang json-------------------------------------------------------*/
    private fun prepareChangeLangJson(): String {
        val jsonObject = JSONObject()
        try {

            // Asks for the language opposite to the stored one: exactly "En" gives "Ar", and
            // anything else gives "En". DeviceInfo is sent empty.
            if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) {
                jsonObject.put("Language", "Ar")
            } else {
                jsonObject.put("Language", "En")
            }
            jsonObject.put("DeviceToken", SplashScreenActivity.regId)
            jsonObject.put("DeviceInfo", "")
            jsonObject.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "preparelogoutJson: $jsonObject")

        return jsonObject.toString()
    }

    fun setdata() {
        // Rebuilds the whole deck from the first pop-up, because reqCode 0 skips the search.
        refreshDeck(0)
    }

    // Holds the deck-refresh logic: it finds the starting position in the pop-up list, then copies each
    // pop-up and its nested store, busy-schedule, shift, facility and segment data into DeckArrayList entries.
    private fun refreshDeck(reqCode: Int) {
        // Start one entry before the matching pop-up, or at the beginning when there is no match
        var startPosition = 0
        // With pop-up ids [7, 12, 20], reqCode 12 matches index 1 and the deck starts at index 0,
        // and reqCode 20 starts it at 1. reqCode 7, 0 or an id not in the list starts it at 0.
        if (reqCode!=0) {
            for (i in 0 until popUps.size) {
                if (reqCode==popUps[i].id) {
                    startPosition=if (i>0)  i-1 else i
                    break
                }
            }
        }
        Log.d("TAG", "refreshDeck: $startPosition")
        // Cleared first so that repeated calls replace the deck instead of adding to it.
        deckArrayList.clear()
        for (i in startPosition until popUps.size) {
            val deckArrayItem = DeckArrayList()
            deckArrayItem.apply {
                id = popUps[i].id
                bannerName = popUps[i].bannerName
                bannerNameAr = popUps[i].bannerNameAr
                bannerImageEn = popUps[i].bannerImageEn
                bannerImageAr = popUps[i].bannerImageAr
                bannerStoreType = popUps[i].bannerStoreType
                isClick = popUps[i].isClick
                mainCategoryId = popUps[i].mainCategoryId
                mainCategoryEn = popUps[i].mainCategoryEn
                navigateTo = popUps[i].navigateTo
                externalUrl = popUps[i].externalUrl
                mainCategoryAr = popUps[i].mainCategoryAr
                categoryId = popUps[i].categoryId
                categoryEn = popUps[i].categoryEn
                categoryAr = popUps[i].categoryAr
                subCategoryId = popUps[i].subCategoryId
                subCategoryEn = popUps[i].subCategoryEn
                subCategoryAr = popUps[i].subCategoryAr
                itemId = popUps[i].itemId
                itemEn = popUps[i].itemEn
                itemAr = popUps[i].itemAr
                dineId = popUps[i].dineId
                takeAway = popUps[i].takeAway
                driveThru = popUps[i].driveThru
                delivery = popUps[i].delivery
                sequenceId = popUps[i].sequenceId
            }
            val storeListArrayList = ArrayList<StoreListPopupEntity>()
            // Unlike StoreDetails, this copy forces every nested list with !!. Each pop-up needs a
            // non-null storeList, and each store needs non-null busySchedule, shifts, facilities
            // and segments. A null anywhere throws out of refreshDeck, which has no catch, and
            // leaves the deck partly built.
            for (j in 0 until popUps[i].storeList!!.size) {
                val storeList = StoreListPopupEntity()
                storeList.id = popUps[i]!!.storeList!![j]!!.id
                storeList.storeCode = popUps[i]!!.storeList!![j]!!.storeCode
                storeList.nameEn = popUps[i]!!.storeList!![j]!!.nameEn
                storeList.nameAr = popUps[i]!!.storeList!![j]!!.nameAr
                storeList.descEn = popUps[i]!!.storeList!![j]!!.descEn
                storeList.descAr = popUps[i]!!.storeList!![j]!!.descAr
                storeList.landlineNo = popUps[i]!!.storeList!![j]!!.landlineNo
                storeList.latitude = popUps[i]!!.storeList!![j]!!.latitude
                storeList.storeType = popUps[i]!!.storeList!![j]!!.storeType
                storeList.longitude = popUps[i]!!.storeList!![j]!!.longitude
                storeList.distance = popUps[i]!!.storeList!![j]!!.distance
                storeList.store_distance = popUps[i]!!.storeList!![j]!!.store_distance
                storeList.mobileNo = popUps[i]!!.storeList!![j]!!.mobileNo
                storeList.addressEn = popUps[i]!!.storeList!![j]!!.addressEn
                storeList.addressAr = popUps[i]!!.storeList!![j]!!.addressAr
                storeList.exclusiveForWomen = popUps[i]!!.storeList!![j]!!.exclusiveForWomen
                storeList.storeStatus  = popUps[i]!!.storeList!![j]!!.storeStatus
                storeList.isTrending = popUps[i]!!.storeList!![j]!!.isTrending
                storeList.isActive = popUps[i]!!.storeList!![j]!!.isActive
                storeList.imagePath = popUps[i]!!.storeList!![j]!!.imagePath
                storeList.favourite = popUps[i]!!.storeList!![j]!!.favourite
                storeList.groupId = popUps[i]!!.storeList!![j]!!.groupId
                storeList.groupNameEn = popUps[i]!!.storeList!![j]!!.groupNameEn
                storeList.groupNameAr = popUps[i]!!.storeList!![j]!!.groupNameAr
                storeList.storeLaunchDate = popUps[i]!!.storeList!![j]!!.storeLaunchDate
                storeList.freeDrinkLimit = popUps[i]!!.storeList!![j]!!.freeDrinkLimit
                storeList.countryId = popUps[i]!!.storeList!![j]!!.countryId
                storeList.countryNameEn = popUps[i]!!.storeList!![j]!!.countryNameEn
                storeList.countryNameAr = popUps[i]!!.storeList!![j]!!.countryNameAr
                storeList.is24x7 = popUps[i]!!.storeList!![j]!!.is24x7
                storeList.isStoreCloseToday = popUps[i]!!.storeList!![j]!!.isStoreCloseToday
                storeList.isShiftOpen = popUps[i]!!.storeList!![j]!!.isShiftOpen
                storeList.currentDateTime = popUps[i]!!.storeList!![j]!!.currentDateTime

                // All busy entries are copied here, not only the first one that StoreDetails
                // reads.
                val busyScheduleArrayList = ArrayList<BusySchedulePopupEntity>()
                for (k in 0 until popUps[i]!!.storeList!![j]!!.busySchedule!!.size) {
                    val busySchedule = BusySchedulePopupEntity()
                    busySchedule.orderTypeId = popUps[i]!!.storeList!![j]!!.busySchedule!![k]!!.orderTypeId
                    busySchedule.isBusy = popUps[i]!!.storeList!![j]!!.busySchedule!![k]!!.isBusy
                    busySchedule.opensInMinute = popUps[i]!!.storeList!![j]!!.busySchedule!![k]!!.opensInMinute

                    busyScheduleArrayList.add(busySchedule)
                }
                storeList.busySchedule = busyScheduleArrayList

                val shiftsArrayList = ArrayList<ShiftsPopupEntity>()
                for (k in 0 until popUps[i]!!.storeList!![j]!!.shifts!!.size) {
                    val shifts = ShiftsPopupEntity()
                    shifts.id = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.id
                    shifts.shiftId = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.shiftId
                    shifts.weekDay = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.weekDay
                    shifts.startDateTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.startDateTime
                    shifts.startTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.startTime
                    shifts.endDateTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.endDateTime
                    shifts.endTime = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.endTime
                    shifts.isClose = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.isClose
                    shifts.wkday = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.wkday
                    shifts.businessDate = popUps[i]!!.storeList!![j]!!.shifts!![k]!!.businessDate

                    shiftsArrayList.add(shifts)
                }
                storeList.shifts = shiftsArrayList

                val facilitiesArrayList = ArrayList<FacilitiesPopupEntity>()
                for (k in 0 until popUps[i]!!.storeList!![j]!!.facilities!!.size) {
                    val facilities = FacilitiesPopupEntity()
                    facilities.id = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.id
                    facilities.nameEn = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.nameEn
                    facilities.nameAr = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.nameAr
                    facilities.image = popUps[i]!!.storeList!![j]!!.facilities!![k]!!.image

                    facilitiesArrayList.add(facilities)
                }
                storeList.facilities = facilitiesArrayList

                val segmentsArrayList = ArrayList<SegmentsPopupEntity>()
                for (k in 0 until popUps[i]!!.storeList!![j]!!.segments!!.size) {
                    val segments = SegmentsPopupEntity()
                    segments.id = popUps[i]!!.storeList!![j]!!.segments!![k]!!.id
                    segments.nameEn = popUps[i]!!.storeList!![j]!!.segments!![k]!!.nameEn
                    segments.nameAr = popUps[i]!!.storeList!![j]!!.segments!![k]!!.nameAr
                    segmentsArrayList.add(segments)
                }
                storeList.segments = segmentsArrayList

                storeListArrayList.add(storeList)
            }

            // The store list is attached after all of its nested copies are complete.
            deckArrayList.add(deckArrayItem.apply {
                storeList = storeListArrayList
            })
        }
        Log.d("TAG", "refreshDeck: "+deckArrayList.size)
    }

    // Loads the dashboard data and refreshes the banners, menu, cart and order status views.
    fun ServiceCall(activity: FragmentActivity) {
        // Everything below runs inside one try. Any exception stops the refresh where it happened,
        // leaves the views partly updated, skips the follow-up fetch at the end, and is only
        // printed.
        try {
            bannerlist = Constants.getBannerList()
            secondarybannerlist = Constants.getSecondarybannerList()!!
            Log.d("TAG", "Constants.bannerList: " + bannerlist!!.size)
            if (Constants.dashboardList != null) {
                // When the server sends greetings, the first one replaces the local time-of-day
                // greeting in the stored language.
                if (Constants.dashboardList!!.greetings != null) {
                    val greetings = Constants.dashboardList!!.greetings
                    if (greetings!!.size != 0) {
                        if (LanguagePreferences(requireActivity()).Language().equals("En")) {
                            user_name_tv.text = "" + greetings[0]!!.greetingEn
                        } else {
                            user_name_tv.text = "" + greetings[0]!!.greetingAr
                        }
                    }
                }
                // closeOrderlist changes only when the dashboard carries a closed-order list.
                if (Constants.dashboardList!!.cartDetails?.closedOrder != null) {
                    closeOrderlist = Constants.dashboardList!!.cartDetails!!.closedOrder!!
                }
                if (Constants.dashboardList!!.cartDetails != null) {
                    val userId = UserPreferences(activity).userId()
                    // Signed-in users see the loyalty card, and the dash view list stays hidden.
                    if (userId != 0) {
                        dash_view_list.visibility = View.GONE
                        bonus_layout.visibility = View.VISIBLE
                    }
                    // A null or empty base path keeps the Constants.IMAGE_URL that was stored
                    // before; the profile path below follows the same rule.
                    if (Constants.dashboardList!!.cartDetails!!.imageBasePathUrl != null) {
                        if (!Constants.dashboardList!!.cartDetails!!.imageBasePathUrl.equals("")) {
                            Constants.IMAGE_URL = Constants.dashboardList!!.cartDetails!!.imageBasePathUrl
                        }
                    }

                    if (Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl != null) {
                        if (!Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl.equals("")) {
                            Constants.PROFILE_IMAGE_URL = Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl
                        }

                        Log.d("TAG", "PROFILE_IMAGE_URL" + Constants.dashboardList!!.cartDetails!!.profileImageBasePathUrl)
                    }

                    // DecimalFormat groups by the last interval in the pattern, three digits, so
                    // 1234567 points display as 1,234,567 in a locale that uses commas.
                    val format = DecimalFormat("##,##,##0")

                    if (LanguagePreferences(context).Language().equals("En")) {
                        txt_bonus.text = "" + Constants.dashboardList!!.cartDetails!!.greetingsEn
                        you_have_reach.text =
                            "" + requireContext().resources.getString(R.string.you_have_reach) + " " + format.format(Constants.dashboardList!!.cartDetails!!.loyaltyPoints) + " " + requireContext().resources.getString(R.string.point)
                    } else {
                        txt_bonus.text = "" + Constants.dashboardList!!.cartDetails!!.greetingsAr
                        you_have_reach.text =
                            "" + requireContext().resources.getString(R.string.you_have_reach_ar) + " " + format.format(Constants.dashboardList!!.cartDetails!!.loyaltyPoints) + " " + requireContext().resources.getString(R.string.point_ar)
                    }

                    // badgeId values 1 to 4 each set the two text colors. Any other value leaves
                    // the colors from the layout or from an earlier call.
                    if ((Constants.dashboardList!!.cartDetails!!.badgeId == 1)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#2D6E82"))
                    } else if ((Constants.dashboardList!!.cartDetails!!.badgeId == 2)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#5E5E5E"))
                    } else if ((Constants.dashboardList!!.cartDetails!!.badgeId == 3)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#835C1D"))
                    } else if ((Constants.dashboardList!!.cartDetails!!.badgeId == 4)) {
                        txt_bonus.setTextColor(Color.parseColor("#FFFFFF"))
                        you_have_reach.setTextColor(Color.parseColor("#FFFFFF"))
                    }

                    val qty = Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                    Log.i("TAG", "qty: $qty")
                    // currentTime must be present; the !! throws and ends the refresh otherwise.
                    LanguagePreferences(context).CurrentDateTimeData(Constants.dashboardList!!.cartDetails!!.currentTime!!)

                    // The store from the cart details is saved to preferences on every refresh
                    // that has cart details.
                    LanguagePreferences(context).StoreDetailsData(Constants.dashboardList!!.cartDetails!!.storeId, Constants.dashboardList!!.cartDetails!!.storeNameEn, Constants.dashboardList!!.cartDetails!!.storeNameAr)

                    // Cart counts are written only when action is -1. With any other action, the
                    // badge below uses the counts already stored. For example, 2 items plus 1 sub
                    // item saves 1, 2 and 3.
                    if (action == -1) {
                        val cartcount =
                            Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                        LanguagePreferences(context).SubCartCountDetailsData(Constants.dashboardList!!.cartDetails!!.subItemQty!!)
                        LanguagePreferences(context).NonSubCartCountDetailsData(Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!!)
                        LanguagePreferences(context).CartCountDetailsData(cartcount)
                        Log.d("TAG", "action: $action")
                        Log.d("TAG", "cartcount: $cartcount")
                    }
                    // Prices are always stored. A total of 45.5 and a subtotal of 10.0 store 10.0,
                    // 45.5 and 55.5 as floats.
                    val cartprice =
                        Constants.dashboardList!!.cartDetails!!.totalPrice + Constants.dashboardList!!.cartDetails!!.subTotalPrice
                    LanguagePreferences(context).SubCartPriceDetailsData(Constants.dashboardList!!.cartDetails!!.subTotalPrice.toFloat())
                    LanguagePreferences(context).NonSubCartPriceDetailsData(Constants.dashboardList!!.cartDetails!!.totalPrice.toFloat())
                    LanguagePreferences(context).CartPriceDetailsData(cartprice.toFloat())

                    // The cart tab sits at index 2 when the language is exactly "Ar" and at index
                    // 1 otherwise. A stored total of 0 removes the badge and titles the tab as
                    // order; a total of 3 titles it as cart with a red badge showing 3.
                    // MainActivity.navigation must be set, or the !! ends the refresh.
                    val bottomNavigationMenu: Menu = MainActivity.navigation!!.menu
                    if (LanguagePreferences(context).Language().equals("Ar")) {
                        if ((LanguagePreferences(context).Totalcount() == 0)) {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(2)
                            MainActivity.navigation!!.removeBadge(insertMenu.itemId)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.order)
                            } else {
                                insertMenu.title = resources.getString(R.string.order_ar)
                            }
                        } else {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(2)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.cart)
                            } else {
                                insertMenu.title = resources.getString(R.string.cart_ar)
                            }
                            val badgeDrawable = MainActivity.navigation!!.getOrCreateBadge(insertMenu.itemId)
                            badgeDrawable.isVisible = true
                            badgeDrawable.number = LanguagePreferences(context).Totalcount()!!
                            badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                        }
                    } else {
                        if ((LanguagePreferences(context).Totalcount() == 0)) {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(1)
                            MainActivity.navigation!!.removeBadge(insertMenu.itemId)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.order)
                            } else {
                                insertMenu.title = resources.getString(R.string.order_ar)
                            }
                        } else {
                            val insertMenu: MenuItem = bottomNavigationMenu.getItem(1)
                            insertMenu.setIcon(R.drawable.b_order)
                            if (LanguagePreferences(context).Language().equals("En")) {
                                insertMenu.title = resources.getString(R.string.cart)
                            } else {
                                insertMenu.title = resources.getString(R.string.cart_ar)
                            }
                            val badgeDrawable = MainActivity.navigation!!.getOrCreateBadge(insertMenu.itemId)
                            badgeDrawable.isVisible = true
                            badgeDrawable.number = LanguagePreferences(context).Totalcount()!!
                            badgeDrawable.backgroundColor = resources.getColor(R.color.red)
                        }
                    }
                }
                // Resets the stored subscribe flag to false on every refresh that has dashboard
                // data.
                LanguagePreferences(activity).SubscribeData(false)
                // themes must be non-null. theme_list1 is cleared before the copy, so after each
                // call it holds exactly one entry per theme.
                Constants.theme_list = Constants.dashboardList!!.themes!!
                Constants.theme_list1.clear()
                for (i in Constants.dashboardList!!.themes!!.indices) {
                    val themesList = DashboardList.ThemesList()
                    themesList.id = Constants.dashboardList!!.themes!![i]!!.id
                    themesList.themeName = Constants.dashboardList!!.themes!![i]!!.themeName
                    themesList.image = Constants.dashboardList!!.themes!![i]!!.image
                    themesList.backgroundColor = Constants.dashboardList!!.themes!![i]!!.backgroundColor
                    themesList.foregroundColor = Constants.dashboardList!!.themes!![i]!!.foregroundColor
                    themesList.defaultSelection = Constants.dashboardList!!.themes!![i]!!.defaultSelection
                    themesList.isSelected = Constants.dashboardList!!.themes!![i]!!.isSelected
                    Constants.theme_list1.add(themesList)
                }
                val order = Constants.dashboardList!!.orders

                Log.i("TAG", "order.size: " + order?.size)
                // The order panel shows the cart summary when there are no orders and the cart
                // holds items, and is hidden when the cart is empty. With at least one order it
                // tracks the first order. A null order list is handled like an empty one.
                if (Constants.dashboardList!!.orders != null) {
                    if (Constants.dashboardList!!.orders!!.size == 0) {
                        if (Constants.dashboardList!!.cartDetails != null) {
                            // cartItemsQuantity 0 and subItemQty 0 hide the panel. Values 2 and 1
                            // show the summary with 3 items in the current language.
                            if ((Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!!
                                    + Constants.dashboardList!!.cartDetails!!.subItemQty!!) == 0
                            ) {
                                order_status_layout.visibility = View.GONE
                            } else {
                                order_status_layout.visibility = View.VISIBLE

                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    txt_track.text = "" + resources.getString(R.string.cart)
                                    order_status.text = "" + resources.getString(R.string.cart)
                                } else {
                                    txt_track.text = "" + resources.getString(R.string.cart_ar)
                                    order_status.text = "" + resources.getString(R.string.cart_ar)
                                }

                                img_track.setImageDrawable(resources.getDrawable(R.drawable.order_bag_white))
                                val qty = Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = requireContext().resources.getString(R.string.you_have) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart)
                                } else {
                                    status_message.text =
                                        requireContext().resources.getString(R.string.you_have_ar) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart_ar)
                                }

                                // This tap listener replaces any earlier one. On M and above both
                                // branches first select bottom-navigation item 1 and then swap in
                                // CartFragment. Below M the fragment is swapped without changing
                                // the selected item.
                                order_status_layout.setOnClickListener {
                                    dinein = false
                                    pickup = false
                                    confirm = true
                                    delivery = false
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!canAccessLocation()) {
                                            if (UserPreferences(activity).checkLoginStatus()) {
                                                val menu: Menu = MainActivity.navigation!!.menu
                                                val insertMenu: MenuItem = menu.getItem(1)
                                                MainActivity.navigation!!.selectedItemId = insertMenu.itemId

                                                val fragment = CartFragment()
                                                if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                            } else {
                                                cart_view = true
                                                val intent = Intent(activity, SignInActivity::class.java)
                                                startActivity(intent)
                                            }
                                        } else {
                                            if (UserPreferences(activity).checkLoginStatus()) {
                                                val menu: Menu = MainActivity.navigation!!.menu
                                                val insertMenu: MenuItem = menu.getItem(1)
                                                MainActivity.navigation!!.selectedItemId = insertMenu.itemId

                                                val fragment = CartFragment()
                                                if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()

                                            } else {
                                                cart_view = true
                                                val intent = Intent(activity, SignInActivity::class.java)
                                                startActivity(intent)
                                            }
                                        }
                                    } else {
                                        if (UserPreferences(activity).checkLoginStatus()) {
                                            val fragment = CartFragment()
                                            if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                        } else {
                                            cart_view = true
                                            val intent = Intent(activity, SignInActivity::class.java)
                                            startActivity(intent)
                                        }
                                    }
                                }

                            }
                        } else {
                            order_status_layout.visibility = View.GONE
                        }

                    } else {
                        Log.i("TAG", "Orderdisplayed: ")
                        order_status_layout.visibility = View.VISIBLE
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            txt_track.text = "" + resources.getString(R.string.track_order)
                        } else {
                            txt_track.text = "" + resources.getString(R.string.track_order_ar)
                        }
                        img_track.setImageDrawable(resources.getDrawable(R.drawable.icon_driver_white))
                        // Both times must match this pattern with a literal T; parse errors are
                        // caught.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        Calendar.getInstance()
                        var d1: Date? = null
                        var d2: Date? = null

                        try {
                            d1 = dateFormat.parse(Constants.dashboardList!!.orders!![0].expectedTime!!)
                            d2 = dateFormat.parse(Constants.dashboardList!!.cartDetails!!.currentTime!!)
                        } catch (e: Exception) {
                            d2 = null
                        }
                        // For example, an expected time 35 min 30 s after the current time gives
                        // diff 2130000 ms, diffSeconds 30, diffMinutes 35 and diffHours 0. Each
                        // part is a remainder, so 1 h 35 min still gives diffMinutes 35, and an
                        // expected time already passed gives negative parts. If either time failed
                        // to parse, the difference is taken as 0 and the status text and tap action
                        // below are still set.
                        val diff = if (d1 != null && d2 != null) d1.time - d2.time else 0L
                        val diffSeconds = diff / 1000 % 60
                        val diffMinutes = diff / (60 * 1000) % 60
                        val diffHours = diff / (60 * 60 * 1000) % 24
                        val diff1 = diffMinutes.toString()
                        Log.i("TAG", "diff1: $diff1")
                        if (LanguagePreferences(activity).Language().equals("En")) {
                            order_status.text = "" + Constants.dashboardList!!.orders!![0].orderStatus

                        } else {
                            order_status.text = "" + Constants.dashboardList!!.orders!![0].orderStatusAr

                        }
                        // orderType is compared as the string "4". Status 2 gives confirmed and 7
                        // ready in both branches. Status 6 gives preparing for "4" and accepted
                        // otherwise. Status 9 gives rider picking up only for "4". Status 10 gives
                        // rider nearby for "4" and served otherwise. Any other id leaves
                        // status_message unchanged.
                        if (Constants.dashboardList!!.orders!![0].orderType.equals("4")) {
                            if ((Constants.dashboardList!!.orders!![0].orderStatusId == 2)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 6)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.preparing_your_order)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.preparing_your_order_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 7)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 9)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.rider_is_picking_up_your_order)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.rider_is_picking_up_your_order_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 10)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.rider_is_nearby_your_place)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.rider_is_nearby_your_place_ar)
                                }
                            }
                        } else {
                            if ((Constants.dashboardList!!.orders!![0].orderStatusId == 2)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_confirmed_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 6)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_is_accepted)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_is_accepted_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 7)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.order_is_ready_ar)
                                }
                            } else if ((Constants.dashboardList!!.orders!![0].orderStatusId == 10)) {
                                if (LanguagePreferences(activity).Language().equals("En")) {
                                    status_message.text = "" + resources.getString(R.string.your_order_has_been_served)
                                } else {
                                    status_message.text = "" + resources.getString(R.string.your_order_has_been_served_ar)
                                }
                            }
                        }
                        diff1.toInt()

                        // Tapping the panel opens tracking for the first order's id.
                        order_status_layout.setOnClickListener {
                            val intent = Intent(activity, TrackOrderActivity::class.java)
                            intent.putExtra("Orderid", Constants.dashboardList!!.orders!![0].orderId)
                            startActivity(intent)
                        }
                    }
                } else {
                    // A null order list behaves like an empty one, except that the cart tap below
                    // never changes the bottom-navigation selection.
                    if (Constants.dashboardList!!.cartDetails != null) {
                        if ((Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!!
                                + Constants.dashboardList!!.cartDetails!!.subItemQty!!) == 0
                        ) {
                            order_status_layout.visibility = View.GONE
                        } else {
                            order_status_layout.visibility = View.VISIBLE

                            if (LanguagePreferences(activity).Language().equals("En")) {
                                txt_track.text = "" + resources.getString(R.string.cart)
                                order_status.text = "" + resources.getString(R.string.cart)
                            } else {
                                txt_track.text = "" + resources.getString(R.string.cart_ar)
                                order_status.text = "" + resources.getString(R.string.cart_ar)
                            }

                            img_track.setImageDrawable(resources.getDrawable(R.drawable.order_bag_white))
                            val qty = Constants.dashboardList!!.cartDetails!!.cartItemsQuantity!! + Constants.dashboardList!!.cartDetails!!.subItemQty!!
                            if (LanguagePreferences(activity).Language().equals("En")) {
                                status_message.text = requireContext().resources.getString(R.string.you_have) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart)
                            } else {
                                status_message.text = requireContext().resources.getString(R.string.you_have_ar) + " " + qty + " " + requireContext().resources.getString(R.string.items_in_cart_ar)
                            }

                            order_status_layout.setOnClickListener {
                                dinein = false
                                pickup = false
                                confirm = true
                                delivery = false
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!canAccessLocation()) {
                                        if (UserPreferences(activity).checkLoginStatus()) {
                                            val fragment = CartFragment()
                                            if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                        } else {
                                            cart_view = true
                                            val intent = Intent(activity, SignInActivity::class.java)
                                            startActivity(intent)
                                        }
                                    } else {
                                        if (UserPreferences(activity).checkLoginStatus()) {

                                            val fragment = CartFragment()
                                            if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()

                                        } else {
                                            cart_view = true
                                            val intent = Intent(activity, SignInActivity::class.java)
                                            startActivity(intent)
                                        }
                                    }
                                } else {
                                    if (UserPreferences(activity).checkLoginStatus()) {
                                        val fragment = CartFragment()
                                        if (!requireActivity().supportFragmentManager.isDestroyed) requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment, "cart_fragment").commit()
                                    } else {
                                        cart_view = true
                                        val intent = Intent(activity, SignInActivity::class.java)
                                        startActivity(intent)
                                    }
                                }
                            }

                        }
                    } else {
                        order_status_layout.visibility = View.GONE
                    }
                }


                // Both lists are rebuilt on each call, in this order: subscription if enabled,
                // gift if enabled, "beta" always, bulk order always, catering if enabled. With
                // subscription and catering on and gift off, the list is subscription, beta, bulk
                // order, catering. If programs is null both lists stay empty, and when it is
                // present subscription, gift and catering must be non-null.
                dash_menu_lists.clear()
                dash_menu_lists_ar.clear()
                if (Constants.dashboardList!!.programs != null) {
                    if ((Constants.dashboardList!!.programs!!.subscription!!.status)) {
                        dash_menu_lists.add(requireContext().resources.getString(R.string.subscription))
                        dash_menu_lists_ar.add(requireContext().resources.getString(R.string.subscription_ar))
                    }

                    if ((Constants.dashboardList!!.programs!!.gift!!.status)) {
                        dash_menu_lists.add(requireContext().resources.getString(R.string.gift))
                        dash_menu_lists_ar.add(requireContext().resources.getString(R.string.gift_ar))
                    }


                    dash_menu_lists.add(("beta"))
                    dash_menu_lists_ar.add(("beta"))

                    dash_menu_lists.add(("" + requireContext().resources.getString(R.string.bulk_order)))
                    dash_menu_lists_ar.add(("" + requireContext().resources.getString(R.string.bulk_order_ar)))


                    if ((Constants.dashboardList!!.programs!!.catering!!.status)) {
                        dash_menu_lists.add(requireContext().resources.getString(R.string.catering))
                        dash_menu_lists_ar.add(requireContext().resources.getString(R.string.catering_ar))
                    }

                }

                val layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager
                dash_menu_list.layoutManager = layoutManager

                // A new horizontal layout manager and a new adapter are set on every call, so the
                // menu always shows the lists just built.
                MenuAdapter = DashBoardMenuAdapter(activity, dash_menu_lists, dash_menu_lists_ar, requireActivity())
                dash_menu_list.adapter = MenuAdapter
                val name_list = ArrayList<String?>()
                val name_list1 = ArrayList<String?>()
                val myDrawableList = ArrayList<Drawable>()
                // Each enabled order type shows its tile and label, and each disabled one hides
                // them. A null orderTypes leaves their visibility as it was.
                if (Constants.dashboardList!!.orderTypes != null) {
                    if (Constants.dashboardList!!.orderTypes!!.delivery!!.status) {
                        delivery_bg1.visibility = View.VISIBLE
                        txt_delivery.visibility = View.VISIBLE
                        name_list.add(requireActivity().resources.getString(R.string.delivery))
                        name_list1.add(requireActivity().resources.getString(R.string.delivery_ar))
                        myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.store_details_delivery))
                    } else {
                        delivery_bg1.visibility = View.GONE
                        txt_delivery.visibility = View.GONE
                    }
                    if (Constants.dashboardList!!.orderTypes!!.pickUp!!.status) {
                        pickup_bg1.visibility = View.VISIBLE
                        txt_pickup.visibility = View.VISIBLE
                        name_list.add(requireActivity().resources.getString(R.string.pick_up))
                        name_list1.add(requireActivity().resources.getString(R.string.pick_up_ar))
                        myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.store_details_pickup))
                    } else {
                        pickup_bg1.visibility = View.GONE
                        txt_pickup.visibility = View.GONE
                    }
                    if (Constants.dashboardList!!.orderTypes!!.dineIn!!.status) {
                        dine_in_bg1.visibility = View.VISIBLE
                        txt_dine_in.visibility = View.VISIBLE
                        name_list.add(requireActivity().resources.getString(R.string.dine_in))
                        name_list1.add(requireActivity().resources.getString(R.string.dinein_ar))
                        myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.store_details_dinein))
                    } else {
                        dine_in_bg1.visibility = View.GONE
                        txt_dine_in.visibility = View.GONE
                    }
                }

                name_list.add(requireActivity().resources.getString(R.string.history))
                name_list1.add(requireActivity().resources.getString(R.string.history_ar))
                myDrawableList.add(requireActivity().resources.getDrawable(R.drawable.history))
                // For signed-in users cartDetails is forced with !!. If it is null the refresh
                // stops here, before the banners are set up.
                if (UserPreferences(activity).checkLoginStatus()) {
                    Log.d("TAG", "IsFavourite: " + Constants.dashboardList!!.cartDetails!!.isFavourite)
                    if (Constants.dashboardList!!.cartDetails!!.isFavourite > 0) {
                        fav_bg1.visibility = View.VISIBLE
                        txt_fav.visibility = View.VISIBLE
                    } else {
                        fav_bg1.visibility = View.VISIBLE
                        txt_fav.visibility = View.VISIBLE
                    }
                } else {
                    fav_bg1.visibility = View.VISIBLE
                    txt_fav.visibility = View.VISIBLE
                }

                // The pager adapter is built from a new Constants.getBannerList() call, while taps
                // read the bannerlist set at the top of this method.
                mBanners = BannersAdapter(getActivity(), Constants.getBannerList(), requireActivity())

                Log.d("TAG", "autoscroll: " + bannerlist!!.size)
                autoscroll.adapter = mBanners
                mBanners!!.notifyDataSetChanged()
                // In Arabic the dots indicator is turned 180 degrees so that it runs right to
                // left.
                if (LanguagePreferences(activity).Language().equals("Ar")) {
                    dotsIndicator.rotation = 180F
                }
                // Auto-scroll moves every 3000 ms and wraps from the last banner back to the
                // first.
                autoscroll.setSlideInterval(3000)
                autoscroll.setCycle(true)
                autoscroll.startAutoScroll()
                dotsIndicator.setupWithViewPager(autoscroll, true)

                if (secondarybannerlist.size == 0) {
                    card_secondary_banner.visibility = View.GONE
                } else {
                    card_secondary_banner.visibility = View.VISIBLE
                }
                // The adapter is null when the fragment is detached; the !! that follows then
                // throws and ends the refresh.
                mSecondaryBanners = if (getActivity() != null) {
                    SecondaryBannersAdapter(
                        getActivity(), secondarybannerlist, requireActivity()
                    )
                } else {
                    null
                }
                secondary_banner_list!!.adapter = mSecondaryBanners
                mSecondaryBanners!!.notifyDataSetChanged()
                mSecondaryBanners!!.notifyDataSetChanged()
                if (LanguagePreferences(requireContext()).Language().equals("Ar")) {
                    secondary_dots_indicator!!.rotation = 180F
                }
                secondary_dots_indicator!!.setupWithViewPager(secondary_banner_list, true)

                val bulkpLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false) as RecyclerView.LayoutManager
                bulk_list.layoutManager = bulkpLayoutManager
                homeBulkRewardAdapter =
                    requireActivity().let { HomeBulkRewardAdapter(it, StoriesBannersList, requireActivity()) }
                bulk_list.adapter = homeBulkRewardAdapter
            } else {
                mBanners = BannersAdapter(getActivity(), bannerlist, requireActivity())

                Log.d("TAG", "autoscroll1: " + bannerlist!!.size)
                autoscroll.adapter = mBanners
                mBanners!!.notifyDataSetChanged()
                if (LanguagePreferences(activity).Language().equals("Ar")) {
                    dotsIndicator.rotation = 180F
                }
                autoscroll.setSlideInterval(3000)
                autoscroll.setCycle(true)
                autoscroll.startAutoScroll()
                dotsIndicator.setupWithViewPager(autoscroll, true)
                if (secondarybannerlist.size == 0) {
                    card_secondary_banner.visibility = View.GONE
                } else {
                    card_secondary_banner.visibility = View.VISIBLE
                }
                mSecondaryBanners = if (getActivity() != null) {
                    SecondaryBannersAdapter(
                        getActivity(), secondarybannerlist, requireActivity()
                    )
                } else {
                    null
                }
                secondary_banner_list!!.adapter = mSecondaryBanners
                mSecondaryBanners!!.notifyDataSetChanged()
                if (LanguagePreferences(requireContext()).Language().equals("Ar")) {
                    secondary_dots_indicator!!.rotation = 180F
                }
                secondary_dots_indicator!!.setupWithViewPager(secondary_banner_list, true)

                val layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false) as RecyclerView.LayoutManager
                bulk_list.layoutManager = layoutManager
                homeBulkRewardAdapter =
                    requireActivity().let { HomeBulkRewardAdapter(it, StoriesBannersList, requireActivity()) }
                bulk_list.adapter = homeBulkRewardAdapter
            }
            // Only actions 3 and 0 start another dashboard request; for any other value nothing
            // more is fetched here.
            if (action == 3) {
                if (!NetworkUtil.getConnectivityStatusString(activity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) DashboardDetails().execute() else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else if (action == 0) {
                if (!NetworkUtil.getConnectivityStatusString(activity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) DashboardDetails().execute() else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every resume closes a SubscriptionActivity left open, redraws the cart tab badge from the
     * stored counts and, right after a sign-in, runs the action that was pending. Each part sits
     * in its own try, so a failure in one does not stop the others.
     */
    override fun onResume() {
        super.onResume()


        try {
            // SubscriptionActivity.activity is a static reference; when it is set, that activity
            // is finished here.
            if (SubscriptionActivity.activity != null) {
                SubscriptionActivity.activity!!.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // A null MainActivity.navigation makes the !! throw, and the badge update is skipped.
            val menu = MainActivity.navigation!!.menu
            // The order/cart tab sits at index 2 in the Arabic menu and at index 1 otherwise
            if (LanguagePreferences(getContext()).Language().equals("Ar", ignoreCase = false)) {

                // A stored total of 0 shows the order title without a badge. A total of 5 shows
                // the cart title with a red badge of 5.
                if (LanguagePreferences(getContext()).Totalcount() == 0) {
                    val item = menu.getItem(2)
                    item.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(getContext()).Language().equals("En", ignoreCase = false)) {
                        item.title = getResources().getString(R.string.order)
                    } else {
                        item.title = getResources().getString(R.string.order_ar)
                    }
                    MainActivity.navigation!!.removeBadge(item.itemId)
                } else {
                    val item = menu.getItem(2)
                    item.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(getContext()).Language().equals("En", ignoreCase = false)) {
                        item.title = getResources().getString(R.string.cart)
                    } else {
                        item.title = getResources().getString(R.string.cart_ar)
                    }
                    val badge = MainActivity.navigation!!.getOrCreateBadge(item.itemId)
                    badge.isVisible = true
                    badge.number = LanguagePreferences(getContext()).Totalcount()!!
                    badge.backgroundColor = getResources().getColor(R.color.red)
                }
            } else {
                if (LanguagePreferences(getContext()).Totalcount() == 0) {
                    val item = menu.getItem(1)
                    item.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(getContext()).Language().equals("En", ignoreCase = false)) {
                        item.title = getResources().getString(R.string.order)
                    } else {
                        item.title = getResources().getString(R.string.order_ar)
                    }
                    MainActivity.navigation!!.removeBadge(item.itemId)
                } else {
                    val item = menu.getItem(1)
                    item.setIcon(R.drawable.b_order)
                    if (LanguagePreferences(getContext()).Language().equals("En", ignoreCase = false)) {
                        item.title = getResources().getString(R.string.cart)
                    } else {
                        item.title = getResources().getString(R.string.cart_ar)
                    }
                    val badge = MainActivity.navigation!!.getOrCreateBadge(item.itemId)
                    badge.isVisible = true
                    badge.number = LanguagePreferences(getContext()).Totalcount()!!
                    badge.backgroundColor = getResources().getColor(R.color.red)
                }
            }
        } catch (e: Exception) {

        }
        try {
            // After a sign-in, continue with the action that asked for it
            if (LanguagePreferences(getContext()).SignIn()!!) {
                // The sign-in marker is cleared first, so the pending action runs once. The flags
                // form an else-if chain: only the first true one runs and is cleared, and any
                // other true flags stay set until a resume without the marker clears them.
                LanguagePreferences(getContext()).SignIn(false)
                if (quick_share) {
                    quick_share = false
                    // Each action also checks the login status and does nothing while the user is
                    // still signed out.
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val i = Intent(activity, QuickShareActivity::class.java)
                        startActivity(i)
                    }
                } else if (order_history) {
                    order_history = false
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val i = Intent(activity, OrderHistoryActivity::class.java)
                        startActivity(i)
                    }
                } else if (order_history_fav) {
                    order_history_fav = false
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val i = Intent(activity, OrderHistoryActivity::class.java)
                        i.putExtra("fav", true)
                        startActivity(i)
                    }
                } else if (reward_view) {
                    reward_view = false
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val i = Intent(activity, SmileLoyalityActivity::class.java)
                        i.putExtra("fav", true)
                        startActivity(i)
                    }
                } else if (cart_view) {
                    cart_view = false
                    // Like the cart tap, this swaps CartFragment into the main container with the
                    // tag "cart_fragment".
                    if (UserPreferences(activity).checkLoginStatus() && activity != null) {
                        val fragment: androidx.fragment.app.Fragment = CartFragment()
                        if (!requireActivity().supportFragmentManager.isDestroyed) {
                            requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(R.id.fragment_layout, fragment, "cart_fragment")
                                    .commit()
                        }
                    }
                } else if (address_boolen) {
                    address_boolen = false
                    if (UserPreferences(activity).checkLoginStatus()) {
                        val i = Intent(activity, AddressActivity::class.java)
                        i.putExtra("fav", true)
                        startActivity(i)
                    }
                }
            } else {
                // Without the sign-in marker, pending actions are dropped, so a later sign-in does
                // not run them again.
                quick_share = false
                cart_view = false
                order_history = false
                order_history_fav = false
                reward_view = false
                address_boolen = false
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Sends the refresh-token request. onPreExecute builds the body and shows a progress dialog
     * 45% of the screen wide. doInBackground enqueues the call with HomeRefreshTokenCallback,
     * handing it this fragment and this task, and returns null without waiting for a response.
     */
    inner class RefreshTokenApi: AsyncTask<String, Int, String>() {
        /**
         * Kept on the task, which the callback receives, so the progress dialog can be reached
         * from there.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()

            try {
                // context is null once the fragment is detached. The !! below then throws, the
                // outer catch swallows it, and the request still goes out without a dialog.
                val dialogBuilder = context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                val dialog_layout: View = layoutInflater.inflate(if (LanguagePreferences(requireActivity()).Language().equals("En", ignoreCase = false)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
                dialogBuilder!!.setView(dialog_layout)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    // A BadTokenException from show is caught on its own, so the window sizing
                    // below still runs.
                    customDialog?.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog?.window!!.getAttributes())
                val display = requireActivity().windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // 45% of the screen width, which is 486 pixels on a display 1080 pixels wide.
                layoutParams.width = (width * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog?.window!!.setAttributes(layoutParams)
            } catch (e: Exception) {
            }
        }
        override fun doInBackground(vararg params: String?): String? {
            val apieInterface = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is forced with !!, so a missing token throws on the worker
            // thread.
            val projectChartCall = apieInterface.getRefreshToken(UserPreferences(requireActivity()).refreshToken()!!, inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))
            projectChartCall!!.enqueue(HomeRefreshTokenCallback(this@HomeFragment, this))
            return null
        }
    }

    /**
     * This asks the server to switch language. On success the stored language is toggled and the
     * host activity is recreated.
     */
    inner class ChangeLangApi: AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is prepared on the main thread before the worker starts, so it reflects the
            // language stored at that moment.
            inputStr = prepareChangeLangJson()
            try {
                val dialogBuilder = context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                val dialog_layout: View = layoutInflater.inflate(if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
                dialogBuilder!!.setView(dialog_layout)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog?.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog?.window!!.getAttributes())
                val display = activity!!.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                layoutParams.width = (width * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog?.window!!.setAttributes(layoutParams)
            } catch (e: Exception) {
            }
        }
        override fun doInBackground(vararg params: String?): String? {
            val apieInterface = ApiClient.client!!.create(APIInterface::class.java)
            val projectChartCall = apieInterface.getLanguageChange(inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))
            // The response goes to ChangeLangApiCallback, which receives this fragment and this
            // task. Nothing waits here, and doInBackground returns null at once.
            projectChartCall!!.enqueue(ChangeLangApiCallback(this@HomeFragment, this))
            return null
        }
    }

    /**
     * This loads the dashboard and caches its banner lists. It refreshes the token on 403 and logs
     * out on 401.
     */
    inner class DashboardDetails : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built on the main thread, where the tracker and the preferences are
            // read.
            inputStr = prepareDashboardJson()
            try {
                // The progress dialog appears only for the first fetch that onCreateView
                // requested, and loader is cleared at once.
                if (loader) {
                    loader = false
                    val dialogBuilder = context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                    val dialog_layout: View = layoutInflater.inflate(if (LanguagePreferences(activity).Language().equals("En", ignoreCase = false)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
                    dialogBuilder!!.setView(dialog_layout)
                    dialogBuilder.setCancelable(false)
                    customDialog = dialogBuilder.create()
                    try {
                        customDialog!!.show()
                    } catch (e: WindowManager.BadTokenException) {
                        Log.e("WindowManagerBad ", e.toString())
                    }
                    val layoutParams = WindowManager.LayoutParams()
                    customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    layoutParams.copyFrom(customDialog!!.window!!.attributes)
                    val display = activity!!.windowManager.defaultDisplay
                    val size = Point()
                    display.getSize(size)
                    val width = size.x
                    layoutParams.width = (width * 0.45).toInt()
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    customDialog!!.window!!.attributes = layoutParams
                }
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apieInterface = ApiClient.client!!.create(APIInterface::class.java)
            val projectChartCall = apieInterface.getDashboard(inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))
            // DashboardDetailsCallback receives this fragment and this task and handles the
            // result; doInBackground returns null at once.
            projectChartCall!!.enqueue(DashboardDetailsCallback(this@HomeFragment, this))
            return null
        }
    }
}
