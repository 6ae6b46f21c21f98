package com.cs.oregano.Fragments

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cs.oregano.Adapters.BannersAdapter
import com.cs.oregano.Adapters.DashBoardMenuAdapter
import com.cs.oregano.Adapters.HomeBulkRewardAdapter
import com.cs.oregano.Adapters.HomeViewAdapter
import com.cs.oregano.Adapters.OrderTypeMenuAdapter
import com.cs.oregano.Adapters.SecondaryBannersAdapter
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.DeckArrayList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Widgets.ClickableViewPager
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.lovejjfg.shadowcircle.CircleImageView
import java.util.ArrayList

/**
 * The system recreates fragments through a public no-argument constructor, so state needed after
 * recreation must not be passed through constructor parameters.
 */
class HomeFragment : Fragment() {

    /**
     * Each lateinit view has no value until assigned; reading one before that throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    lateinit var feed_back: FloatingActionButton
    lateinit var dash_view_list: RecyclerView
    lateinit var secondary_banner_list: ViewPager
    lateinit var dash_menu_list: RecyclerView
    lateinit var bulk_list: RecyclerView
    lateinit var img_driver: ImageView
    lateinit var cancel: TextView
    /**
     * Lists start empty rather than null, so looping over them before data arrives simply does
     * nothing.
     */
    var deckArrayList: ArrayList<DeckArrayList> = ArrayList<DeckArrayList>()

    /**
     * The adapters stay null until created, so any use before then needs a null check or safe
     * call.
     */
    var orderTypeMenuAdapter: OrderTypeMenuAdapter? = null
    var homeViewAdapter: HomeViewAdapter? = null
    var homeBulkRewardAdapter: HomeBulkRewardAdapter? = null
    var mBanners: BannersAdapter? = null
    var mSecondaryBanners: SecondaryBannersAdapter? = null
    var MenuAdapter: DashBoardMenuAdapter? = null
    lateinit var autoscroll: ClickableViewPager
    var popUps: ArrayList<DashboardList.PopUpsEntity> =
        ArrayList<DashboardList.PopUpsEntity>()

    var dash_menu_lists: ArrayList<String> = ArrayList<String>()
    var dash_menu_lists_ar: ArrayList<String> = ArrayList<String>()
    var bannerlist: ArrayList<DashboardList.BannersEntity> =
        ArrayList<DashboardList.BannersEntity>()
    var secondarybannerlist: ArrayList<DashboardList.SecondryBannersEntity> =
        ArrayList<DashboardList.SecondryBannersEntity>()
    var StoriesBannersList: ArrayList<DashboardList.StoriesBannersEntity> =
        ArrayList<DashboardList.StoriesBannersEntity>()
    var closeOrderlist: ArrayList<DashboardList.ClosedOrder> =
        ArrayList<DashboardList.ClosedOrder>()

    lateinit var card_secondary_banner: LinearLayout
    var cardViewPosition: Int = 0
    var store_list_search: ArrayList<StoreInfoList1> = ArrayList<StoreInfoList1>()
    lateinit var dine_in_bg: RelativeLayout
    lateinit var pickup_bg1: LinearLayout
    lateinit var drive_thru_bg: RelativeLayout
    lateinit var fav_bg: RelativeLayout
    lateinit var dine_in_bg1: LinearLayout
    lateinit var drive_thru_bg1: LinearLayout
    lateinit var fav_bg1: LinearLayout
    lateinit var delivery_bg1: LinearLayout
    lateinit var pickup_icon: ImageView
    lateinit var deliv_icon: ImageView
    lateinit var profile_img: CircleImageView
    lateinit var user_name_tv: TextView
    lateinit var contact_us: FloatingActionButton
    lateinit var back_btn: ImageView
    lateinit var floatingActionMenu: FloatingActionMenu
    lateinit var free_coffee_layout: LinearLayout
    lateinit var free_coffee: FloatingActionButton
    lateinit var share_app: FloatingActionButton

}
