/*
 * Holds the state of a cart screen fragment: nullable references to its layouts, lists, switches
 * and text views, plus the cart's data (product items, shops, grocery lists, credits, store items,
 * addresses) and its order settings. Most view and setting fields start as null or fixed numbers.
 * The list fields start empty, except the shop and grocery lists, which start null. The layout
 * managers and the address list view are lateinit instead.
 */
package com.cs.oregano.Fragments

import android.content.SharedPreferences
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.AddressAdapter
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.GroceryListItem
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.ProductListItem
import com.cs.oregano.Models.ShopListItem
import com.cs.oregano.Models.StoreDetailsItem
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.LoginSession
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.zhy.adapter.recyclerview.CommonAdapter
import java.util.ArrayList

/**
 * Because the fragment implements both AddToCartPos and FrequencyListener, it can itself be passed
 * wherever either listener type is expected.
 */
class CartFragment : Fragment(),AddToCartPos, FrequencyListener {

	private var layout_cart: LinearLayout?=null

	private var recyclerview: RecyclerView?=null
	private var recyclerview2:RecyclerView?=null
	private var address_recycler:RecyclerView?=null
	private var additem_layout:RelativeLayout?=null
	private var address_layout:RelativeLayout?=null
	private var layout_empty:RelativeLayout?=null
	private var layout_find:RelativeLayout?=null
	private var view:View?=null


	private var session:LoginSession?=null

	private var layout_payment1: RelativeLayout?=null
	private var layout_payment2:RelativeLayout?=null
	private var item_split:Switch?=null
	private var textView7:TextView?=null
	private var new_shop:TextView?=null
	private var icecream_text:TextView?=null
	private var txt_additem_type:TextView?=null
	private var textView17:TextView?=null
	private var txt_shopwishlist:TextView?=null
	private var txt_storewishlist:TextView?=null
	private var txt_totalcredits:TextView?=null
	private var txt_find_txt:TextView?=null
	private var layout_back:RelativeLayout?=null
	private var layout_additem:RelativeLayout?=null
	private var layout_store:RelativeLayout?=null
	private var txt_empty_store:TextView?=null
	private var txt_address_taip:TextView?=null
	private var txt_address_task:TextView?=null
	private var txt_pick_taip:TextView?=null
	private var txt_pick_task:TextView?=null
	private var txt_delivery_taip:TextView?=null
	private var txt_delivery_task:TextView?=null
	private var txt_store_taip:TextView?=null
	private var txt_store_task:TextView?=null
	private var txt_pickup:TextView?=null
	private var txt_delivery:TextView?=null
	private var txt_applypromo:TextView?=null
	private var txt_enrolltaip:TextView?=null
	private var item_oldtotal:TextView?=null
	private var item_total:TextView?=null
	private var item_shipping:TextView?=null
	private var txt_place_order:TextView?=null
	private var credits_taip:TextView?=null
	private var credits_used:TextView?=null
	private var layout_usecredits:RelativeLayout?=null
	private var peice_btn_np:TextView?=null
	private var bulk_btn:TextView?=null


	/**
	 * The adapter is typed to the same element type as itemEntityList, so that list can serve as
	 * its data.
	 */
	private var adapter:CommonAdapter<ProductListItem.DataEntity.ItemsEntity>?=null

	/**
	 * Starts as an empty list rather than null, so its size and contents can be read without a
	 * null check.
	 */
	private var itemEntityList:ArrayList<ProductListItem.DataEntity.ItemsEntity> =ArrayList()
	private var storelist:ArrayList<ShopListItem.DataEntity.ShopItem>?=null

	/**
	 * Declared Boolean? yet initialised to false, so null remains a third state distinct from the
	 * starting value.
	 */
	private var cart_bool:Boolean?=false


	private var from_fragment:String?=null
	private var groceryList:ArrayList<GroceryListItem.DataEntity.ListItem>?=null

	/**
	 * Both positions default to 0, the first index of a list.
	 */
	private var shopPos:Int?=0
	private var storePos:Int?=0

	private var credits_boolean:Boolean?=false

	/**
	 * The two settings start with different values, 0 for delivery and 1 for pickup.
	 */
	private var delivery:Int?=0
	private var pickup:Int?=1

	private var order_type:Int?=0

	private var credits_list = ArrayList<LoadCartList.CreditsEntity>()

	private var promocode:String?=null

	private var language:LanguagePreferences?=null
	private var bulk_order:Int?=1

	private var frequency_date:String?=null

	private var cart_date:String?=null
	private var shop_items_entity=ArrayList<StoreDetailsItem.DataEntity.ShopItemsEntity>()

	private var instru:String?=null
	private var shop_name:String?=null

	private var address=ArrayList<AddressList.DataEntity>()


	/**
	 * Reading any of these lateinit fields before it is assigned throws
	 * UninitializedPropertyAccessException instead of returning null.
	 */
	private lateinit var layoutManager: LinearLayoutManager
	private lateinit var layoutManager2: LinearLayoutManager
	private lateinit var addressRecyclerView: RecyclerView
	/**
	 * Unlike the lateinit addressRecyclerView, the address adapter is nullable, so code must check
	 * it before use.
	 */
	private var addressAdapter: AddressAdapter?=null
	private var free_type:String?=null
	private var prefs1: SharedPreferences?=null
	private var default_type:String=""


	private var addtocartpos:AddToCartPos?=null

	/**
	 * Unlike the other Int? settings, this one starts as null, so code must handle null until a
	 * value is assigned.
	 */
	private var cart_type:Int?=null

}
