package com.cs.oregano.Activities

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Adapters.AddSubItemAdapter
import com.cs.oregano.Adapters.AdditionalDrinkListAdapter
import com.cs.oregano.Adapters.GrindersAdapter
import com.cs.oregano.Adapters.RecommendedAdapter
import com.cs.oregano.Adapters.TagListAdapter1
import com.cs.oregano.Models.AdditionalList
import com.cs.oregano.Widgets.AdditionalListeners
import java.util.ArrayList

/**
 * This activity implements AdditionalListeners itself and also keeps a separate
 * AdditionalListeners reference in additionalListeners.
 */
class AdditionalActivity : AppCompatActivity(), AdditionalListeners{
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, so each must be set before first use.
     */
    lateinit var add_sub_group_adapter : AddSubItemAdapter
    lateinit var txt_add : TextView
    /**
     * The quantity starts at 1, not 0.
     */
    var qty = 1
    var item_id = 0
    var catId = 0
    var isNotifyMe = false
    var pos = 0
    lateinit var additionalListeners: AdditionalListeners
    lateinit var madapter: AdditionalDrinkListAdapter
    lateinit var madapter1: RecommendedAdapter
    lateinit var mgirnderadapter: GrindersAdapter
    lateinit var mTagadapter: TagListAdapter1
    var price_list = ArrayList<AdditionalList.PricesEntity>()
    var nutirtion_name_list = ArrayList<String>()
    var nutirtion_value_list = ArrayList<String>()
    /**
     * These lists start empty but are nullable, so they can later be set to null. Readers must
     * check for null, not just for emptiness.
     */
    var additional: ArrayList<AdditionalList.DataEntity>? = ArrayList<AdditionalList.DataEntity>()
    var suggestiveItem: ArrayList<AdditionalList.SuggestiveItems>? = ArrayList<AdditionalList.SuggestiveItems>()
    var additionalGroupType1: ArrayList<AdditionalList.AdditionalGroupsEntity>? = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    var additionalGroupType2: ArrayList<AdditionalList.AdditionalGroupsEntity>? = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    var additionalGroupType3: ArrayList<AdditionalList.AdditionalGroupsEntity>? = ArrayList<AdditionalList.AdditionalGroupsEntity>()
    var pricedrinkList = ArrayList<String>()
    var pricedrinkList1 = ArrayList<String>()
    var discount_pricedrinkList = ArrayList<String>()
    var discount_pricedrinkList1 = ArrayList<String>()
    var sizedrinkList = ArrayList<String>()
    var sizedrinkList_ar = ArrayList<String>()
    var sizeImgList = ArrayList<String>()
    var item_name: String? = ""
    var item_desc: String? = ""
    var str_item_img: String? = ""
    lateinit var wishlist_layout : ImageView
    lateinit var wishlist_layout1 : ImageView
    var itemImage = ArrayList<String>()
    var v12boolean = false
    var notify_me_bool = false
    var suggestive_boolean = false
    var add_to_cart_bool = false
    var discover_boolean = false
    var wishlist_bool = false
    var gift_boolean= false
    var banners_boolean = false
    var delivery_boolean = false
    var statusType = ""
    var sectionType = 0
    var str_menu_name = ""
    var subcatid = 0
    var store_id = 0
    /**
     * The coordinates are kept as strings and are lateinit, so they must be assigned before being
     * read or parsed.
     */
    lateinit var lat : String
    lateinit var long : String
    lateinit var str_address: String
    lateinit var store_name : String
    lateinit var context: Context
}
