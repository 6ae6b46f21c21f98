package com.cs.oregano.Activities

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.StoreListAdapter
import com.cs.oregano.Models.StoreFilterList
import com.cs.oregano.Models.StoreInfoList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.MakeAsFavListener
import java.util.ArrayList

/**
 * Screen that holds the store list and its filter state; it also registers itself as a
 * MakeAsFavListener.
 */
class StoreActivity : AppCompatActivity(), MakeAsFavListener {
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var store_list: RecyclerView
    lateinit var store_not_available: TextView
    lateinit var madapter: StoreListAdapter
    lateinit var makeAsFavListener: MakeAsFavListener
    /**
     * Nullable, yet it starts as an empty list, so reads see empty rather than null until null is
     * assigned.
     */
    var store_list_search: ArrayList<StoreInfoList1>? = ArrayList<StoreInfoList1>()
    var ordertypepos = 0
    var ordertypepos1 = 0
    lateinit var cart_count: TextView
    lateinit var count_layout: RelativeLayout
    lateinit var back_btn: ImageView
    lateinit var context: Context
    var discoverboolean: Boolean = false
    var store_info_list: ArrayList<StoreInfoList.dataEntry>? = ArrayList<StoreInfoList.dataEntry>()
    var order_fragement = false
    lateinit var txt_total_price: TextView
    lateinit var total_count: ImageView
    lateinit var view_cart_layout: RelativeLayout
    var filter_order_type: ArrayList<StoreInfoList.OrderTypes>? = ArrayList<StoreInfoList.OrderTypes>()
    var filter_store_type: ArrayList<StoreInfoList.StoreTypes>? = ArrayList<StoreInfoList.StoreTypes>()
    var filter_facilities: ArrayList<StoreInfoList.FilterFacilities>? = ArrayList<StoreInfoList.FilterFacilities>()
    var filter_segments: ArrayList<StoreInfoList.FilterSegments>? = ArrayList<StoreInfoList.FilterSegments>()
    var filter_nameEn: ArrayList<String>? = ArrayList<String>()
    var filter_nameAr: ArrayList<String>? = ArrayList<String>()
    var filter_id: ArrayList<Int>? = ArrayList<Int>()
    var storeFilterlist: ArrayList<StoreFilterList.FiltersGroupEntity>? = ArrayList<StoreFilterList.FiltersGroupEntity>()
    var ordertype_name: String = ""
    var storetype_name: String = ""
    var facility_name: String = ""
    var segment_name: String = ""
    /**
     * Starts at -1 so the unset state differs from a zero value.
     */
    var storeType: Int = -1

    lateinit var gps: GPSTracker
    var storelist: ArrayList<StoreInfoList1>? = ArrayList<StoreInfoList1>()

    // State shared across instances of this screen
    companion object {
        // These values belong to the class, not to one screen, so they keep whatever a previous
        // visit set until the process ends or they are reassigned.
        var swipe = true
        var dashpopup: Boolean = false
        var view_cart: Boolean = false
        var delivery_boolean: Boolean = false
        var bannerboolean: Boolean = false
        var catId: Int = 0
        var subcatid: Int = 0
        var BannerStoreType: Int = 0
        var str_menu_name = ""
        var type = ""
        var pos: Int = 0
        var item_id: Int = 0
        var item_name = ""
    }

}
