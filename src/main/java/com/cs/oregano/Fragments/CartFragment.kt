package com.cs.oregano.Fragments

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.cs.oregano.Adapters.ConfirmItemsListAdapter
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.cs.oregano.Widgets.GPSTracker
import java.util.ArrayList

// Cart screen: view references, list holders, and the id and text state it keeps.
class CartFragment : Fragment(), AddToCartPos, FrequencyListener {

    /**
     * These view references are lateinit, so touching any of them before assignment throws
     * UninitializedPropertyAccessException rather than yielding null.
     */
    lateinit var add_more_layout1: LinearLayout
    lateinit var select_address_layout: RelativeLayout
    lateinit var confirm_address_layout: RelativeLayout
    lateinit var bottom_bar: RelativeLayout
    lateinit var empty_cart_layout: RelativeLayout
    lateinit var no_record_found_layout: RelativeLayout
    lateinit var txt_no_record_found: TextView
    lateinit var add_menu: TextView
    lateinit var txt_cart: TextView
    lateinit var txt_select_delivery: TextView
    lateinit var madapter: ConfirmItemsListAdapter
    lateinit var cancel_img: ImageView
    lateinit var back_btn: ImageView
    lateinit var get_direction: ImageView
    lateinit var order_type_to: TextView
    lateinit var txt_your_order: TextView
    lateinit var select_address_btn: TextView

    lateinit var img_arrow: ImageView
    lateinit var txt_frequency: TextView
    lateinit var txt_order_type: TextView
    lateinit var txt_sar: TextView
    lateinit var txt_net_total: TextView
    lateinit var txt_select_the_cart: TextView
    lateinit var txt_address: TextView

    var str_ed_note = ""
    var Qty:Int = 0

    lateinit var nested_scroll_view: NestedScrollView
    /**
     * Unlike the two lists below, this one has no initial value, so reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var address_list:ArrayList<LoadCartList.AddressEntity>
    /**
     * These start as empty lists, so they can be read or iterated before any data is loaded.
     */
    var frequencyLists: ArrayList<LoadCartList.Frequency> = ArrayList()
    var addressLists: ArrayList<AddressList.dateEntry> = ArrayList()

    /**
     * This is also lateinit and must be assigned before any call goes through it, even though this
     * fragment itself implements AddToCartPos.
     */
    lateinit var listener: AddToCartPos
    lateinit var gps: GPSTracker

    var menu_item_name =""
    var menu_item_price  =""

    var orderid: Int = 0
    var main_categoryid: Int = 0
    var addressid: Int = 0
    var categoryid: Int = 0
    var sub_categoryid: Int = 0
    var menu_itemid: Int = 0
    var store_id: Int = 0
    var size_id: Int = 0

    var str_CrossItems_promoid: Int = 0
    var str_CrossItems_promoCode = ""

    var address_default = true
    var address_btn_boolean = false

}
