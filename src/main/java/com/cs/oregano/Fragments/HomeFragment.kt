package com.cs.oregano.Fragments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cs.oregano.Adapters.BannersAdapter
import com.cs.oregano.Adapters.DashBoardMenuAdapter
import com.cs.oregano.Adapters.HomeBulkRewardAdapter
import com.cs.oregano.Adapters.HomeViewAdapter
import com.cs.oregano.Adapters.OrderTypeMenuAdapter
import com.cs.oregano.Adapters.SecondaryBannersAdapter
import com.cs.oregano.Dialogs.CustomOrderTypeDialog
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Widgets.ClickableViewPager
import com.cs.oregano.Widgets.GPSTracker
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.tabs.TabLayout
import com.lovejjfg.shadowcircle.CircleImageView
import java.util.ArrayList

class HomeFragment : Fragment() {

    lateinit var rootView: View

    lateinit var deliv_icon: ImageView
    lateinit var txt_delivery: TextView
    lateinit var pickup_icon: ImageView
    lateinit var txt_pickup: TextView
    private var deckArrayList = ArrayList<DeckArrayList>()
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


    private var mBanners: BannersAdapter? = null
    private var mSecondaryBanners: SecondaryBannersAdapter? = null
    private var popUps = ArrayList<DashboardList.PopUpsEntity>()
    private var dash_menu_lists = ArrayList<String>()
    private var dash_menu_lists_ar = ArrayList<String>()
    private var bannerlist = ArrayList<DashboardList.BannersEntity>()
    private var secondarybannerlist = ArrayList<DashboardList.SecondryBannersEntity>()
    private var StoriesBannersList = ArrayList<DashboardList.StoriesBannersEntity>()
    private var closeOrderlist = ArrayList<DashboardList.ClosedOrder>()


    private var loader: Boolean = false

    lateinit var gps: GPSTracker
    lateinit var user_name_tv:TextView
    lateinit var txt_track_delivery:TextView
    lateinit var customOrderTypeDialog : CustomOrderTypeDialog
    /**
     * The order type receiver writes to this view, so it must be assigned before that receiver is
     * registered.
     */
    lateinit var ed_txt_ordertype: EditText
    lateinit var bulk_list : RecyclerView
    private var store_list_search = ArrayList<StoreInfoList1>()
    private var mboolean = true
    lateinit var hsv : HorizontalScrollView

    /**
     * Stays empty until the receiver stores a picked type. The getter never returns null, even
     * though its type is nullable.
     */
    private var orderType: String = ""

    fun getOrderType(): String? {
        return orderType
    }

    fun setOrderType(orderType: String) {
        this.orderType = orderType
    }

    fun getOrdertypeId(): Int {
        return ordertypeId
    }

    fun setOrdertypeId(ordertypeId: Int) {
        this.ordertypeId = ordertypeId
    }

    /**
     * Stays -1 until an order type broadcast arrives, so -1 and the receiver's 0 fallback mean
     * different things.
     */
    private var ordertypeId: Int = -1

    // Shows the order type picked in the dialog and closes the dialog
    private val OrderType = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast must carry an "ordertype" string extra, because the state update below
            // asserts it is non-null and throws when it is absent.
            ed_txt_ordertype.setText("" + intent.getStringExtra("ordertype"))
            // The receiver can fire before any dialog has been assigned. Touching the unassigned
            // lateinit would throw, so hiding is skipped in that case.
            if(::customOrderTypeDialog.isInitialized){
                customOrderTypeDialog!!.hide()
            }
            setOrderType(intent.getStringExtra("ordertype")!!)

            // A broadcast without "ordertype_id" stores 0, not the -1 that marks no selection yet.
            setOrdertypeId(intent.getIntExtra("ordertype_id",0))
        }
    }

    private var fullText: String = ""

    lateinit var contact_us: FloatingActionButton
    lateinit var  feed_back: FloatingActionButton
    lateinit var  share_app: FloatingActionButton
    lateinit var  free_coffee: FloatingActionButton

    lateinit var layout : ConstraintLayout
    lateinit var  floatingActionMenu : FloatingActionMenu
    private lateinit var homeViewAdapter: HomeViewAdapter
    private lateinit var homeBulkRewardAdapter: HomeBulkRewardAdapter
    lateinit var ordertype_layout : LinearLayout
    lateinit var floating_menu_bg : ConstraintLayout

    private var dash_details_bool:Boolean = false
    private lateinit var MenuAdapter:DashBoardMenuAdapter
    private lateinit var orderTypeMenuAdapter : OrderTypeMenuAdapter


    lateinit var order_status_layout : ConstraintLayout
    lateinit var order_view : View
    lateinit var img_langauge : ImageView
    lateinit var img_inbox : ImageView
    lateinit var view_order : View

    lateinit var top_view : View
    lateinit var top_shadow : View
    lateinit var order_status : TextView
    lateinit var status_message : TextView


    private var confirm : Boolean = false
    private var delivery : Boolean = false
    private var dinein : Boolean = false
    private var pickup : Boolean = false
    private var cardViewPosition =0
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
    private var pos = -1

    internal var action = 3

    lateinit var autoscroll : ClickableViewPager
    lateinit var dotsIndicator : TabLayout
    lateinit var secondary_dots_indicator : TabLayout
    lateinit var secondary_banner_list : ViewPager
    lateinit var banner_ordertype_layout : ConstraintLayout

    lateinit var card_secondary_banner : LinearLayout
    private var banner_pos = 0
    private var banner_id = 0

    lateinit var profile_img : CircleImageView

    private var  animate_once = true
    lateinit var dash_view_list  : RecyclerView

    /**
     * These fields belong to the class, not to one fragment. Every HomeFragment instance shares
     * them, and they keep their values across fragment recreation for as long as the process
     * lives.
     */
    companion object {
        private val LOCATION_PERMS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        /**
         * Request codes tell apart which result comes back, so each one must stay distinct from
         * the other codes here.
         */
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val INITIAL_REQUEST = 1337
        private const val LOCATION_REQUEST = 3
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        /**
         * Shared by all instances, so a value set by one fragment is seen by the next one created.
         */
        private var address_boolen : Boolean = false

        private var quick_share : Boolean= false
        private var reward_view : Boolean= false
        private var subscribe_view : Boolean= false
        private var cart_view: Boolean = false
        private var order_history_fav: Boolean = false
        private var order_history: Boolean = false
        private var order_activity: Boolean = false
    }

}
