package com.cs.oregano.Fragments

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.BadTokenException
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.AddressAdapter
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.Models.GroceryListItem
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.ProductListItem
import com.cs.oregano.Models.ShopListItem
import com.cs.oregano.Models.StoreDetailsItem
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.LoginSession
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener
import com.zhy.adapter.recyclerview.CommonAdapter
import java.util.ArrayList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call

class CartFragment : Fragment(),AddToCartPos, FrequencyListener {

	companion object {
		private val ARG_PARAM1 = "param1"
		private val ARG_PARAM2 = "param2"

		/**
		 * Evaluated once, when the companion object is first used, so the id stays fixed for the
		 * life of the process and differs between launches.
		 */
		private val ChannelID = "Order" +System.currentTimeMillis()
	}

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


	private var adapter:CommonAdapter<ProductListItem.DataEntity.ItemsEntity>?=null

	private var itemEntityList:ArrayList<ProductListItem.DataEntity.ItemsEntity> =ArrayList()

	private var cartInfolist=ArrayList<CartsInfoList.DataEntity>()
	private var storelist:ArrayList<ShopListItem.DataEntity.ShopItem>?=null

	private var cart_bool:Boolean?=false


	private var from_fragment:String?=null
	private var groceryList:ArrayList<GroceryListItem.DataEntity.ListItem>?=null

	private var shopPos:Int?=0
	private var storePos:Int?=0

	private var credits_boolean:Boolean?=false

	private var delivery:Int?=0
	private var pickup:Int?=1

	private var order_type:Int?=0

	var frequency_bool:Boolean=false
	var wishlist_bool:Boolean=false

	private var credits_list = ArrayList<LoadCartList.CreditsEntity>()

	private var promocode:String?=null

	private var language:LanguagePreferences?=null
	private var bulk_order:Int?=1

	private var product_Id:Int?=0
	private var product_size_Id:Int?=0
	private var product_qty:Int?=0
	private var product_cost:Double?=0.0
	private var product_nrp:Double?=0.0

	private var frequency_date:String?=null

	private var cart_date:String?=null
	private var shop_items_entity=ArrayList<StoreDetailsItem.DataEntity.ShopItemsEntity>()

	private var instru:String?=null
	private var shop_name:String?=null

	private var address=ArrayList<AddressList.DataEntity>()


	private lateinit var layoutManager: LinearLayoutManager
	private lateinit var layoutManager2: LinearLayoutManager
	private lateinit var addressRecyclerView: RecyclerView
	private var addressAdapter: AddressAdapter?=null
	private var free_type:String?=null
	private var prefs1: SharedPreferences?=null
	private var default_type:String=""


	private var addtocartpos:AddToCartPos?=null

	private var cart_type:Int?=null


	/**
	 * Fetches cart info. onPreExecute runs on the main thread, so the JSON is built from fragment
	 * state there; doInBackground only enqueues the call.
	 */
	inner class CartsInfoApi : AsyncTask<String, Int, String>() {
		var inputStr: String? =null
		var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()
			inputStr = prepareCartsInfoJson()

			// Cleared before the request is sent, so anything reading the list through
			// getCartInfolist sees it empty until the callback fills it again.
			cartInfolist.clear()

			// Builds the dialog only while the fragment is attached; requireContext and
			// requireActivity below throw when it is detached.
			if (isAdded && requireActivity() != null) {
				val dialogBuilder = context?.let { AlertDialog.Builder(it) }
				val inflater = layoutInflater
				val dialogView: View
				// The match is case-sensitive ("En" and not "en"); any other value, including
				// "en", gets the _ar layout.
				if (LanguagePreferences(requireContext()).Language().equals("En",false))
					dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
				else
					dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

				dialogBuilder!!.setView(dialogView)
				dialogBuilder.setCancelable(false)
				customDialog = dialogBuilder.create()
				// show() throws BadTokenException when the activity window is gone; it is logged,
				// and sizing still runs on the unshown dialog.
				try {
					customDialog!!.show()
				} catch (e: BadTokenException) {
					Log.e("WindowManagerBad ", e.toString() + "")
				}

				val lp = WindowManager.LayoutParams()
				val window = customDialog!!.window
				window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				lp.copyFrom(window.attributes)
				val display = requireActivity().windowManager.defaultDisplay
				val size = Point()
				display.getSize(size)
				// The dialog is 45% of the display width, e.g. 1080 px wide gives (1080 *
				// 0.45).toInt() = 486 px; height follows the content.
				lp.width = (size.x * 0.45).toInt()
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT
				window.attributes = lp
			}
		}

		/**
		 * enqueue returns at once and the response arrives later, so this returns null before any
		 * result exists. The task is handed to the callback, which gives it access to
		 * customDialog; nothing in this class dismisses the dialog.
		 */
		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			// inputStr!! throws if the JSON builder returned null.
			val cartsInfoListCall = api.getCartsInfo(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			cartsInfoListCall!!.enqueue(CartsInfoCallback(this@CartFragment,this))
			return null
		}
	}



	/**
	 * Returns the live list, not a copy; the CartsInfoApi task clears it whenever it starts.
	 */
	fun getCartInfolist(): ArrayList<CartsInfoList.DataEntity> {
		return cartInfolist
	}



	/**
	 * Same pattern as CartsInfoApi, but without the isAdded check. Any exception while building
	 * the dialog is swallowed, so the request is still sent.
	 */
	inner class LoadCartApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null
	   	var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()

			inputStr = prepareLoadcartJson()

			try {

			val dialogBuilder = context?.let { AlertDialog.Builder(it) }
			val inflater = layoutInflater
			val dialogView: View
			if (LanguagePreferences(requireContext()).Language().equals("En",false))
				dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
			else
				dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

			dialogBuilder!!.setView(dialogView)
			dialogBuilder.setCancelable(false)
			customDialog= dialogBuilder.create()
			try {
				customDialog!!.show()
			} catch (e: BadTokenException) {
				Log.e("WindowManagerBad ", e.toString() + "")
			}

			val lp = WindowManager.LayoutParams()
			val window = customDialog!!.window
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			lp.copyFrom(window.attributes)
			val display = requireActivity().windowManager.defaultDisplay
			val size = Point()
			display.getSize(size)
			lp.width = (size.x * 0.45).toInt()
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT
			window.attributes = lp

		}catch (e:Exception){

		}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val loadCartListCall = api.getLoadCart(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			loadCartListCall!!.enqueue(LoadCartCallback(this@CartFragment,this))
			return null
		}
	}


	/**
	 * Sends no progress dialog. The body is chosen by wishlist_bool as it stands when execute() is
	 * called.
	 */
	inner class AddToCartApi : AsyncTask<String, Int, String>() {
		var inputStr: String? =null

		override fun onPreExecute() {
			super.onPreExecute()
			if (wishlist_bool) {
				inputStr = prepareWishlistAddToCartJson()
			}else {
				inputStr = prepareAddToCartJson()
			}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val addToCartListCall = api.getAddToCart(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			addToCartListCall!!.enqueue(AddToCartCallback(this@CartFragment))
			return null
		}
	}



	/**
	 * The product fields are stored before execute(). onPreExecute runs synchronously inside
	 * execute() on the calling thread, so the JSON is built after these assignments.
	 */
	override fun onAddtocart_Clicked(quantity: Int, prd_id: Int?, size_id: Int?, product_cost: Double?,nrp:Double?) {

			product_Id = prd_id
			product_size_Id = size_id
			this.product_cost = product_cost
			product_nrp = nrp
			product_qty = quantity
			AddToCartApi().execute()

	}






	/**
	 * With frequency_bool set, the same JSON goes to getUpdateFreq instead of getEmptyCart. Both
	 * results are handled by EmptyCartCallback.
	 */
	inner class EmptyCartApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null
	   	var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()


			inputStr = prepareEmptyCartJson()

			try {
			val dialogBuilder = context?.let { AlertDialog.Builder(it) }
			val inflater = layoutInflater
			val dialogView: View
			if (LanguagePreferences(requireContext()).Language().equals("En",false))
				dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
			else
				dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

			dialogBuilder!!.setView(dialogView)
			dialogBuilder.setCancelable(false)
			customDialog= dialogBuilder.create()
			try {
				customDialog!!.show()
			} catch (e: BadTokenException) {
				Log.e("WindowManagerBad ", e.toString() + "")
			}

			val lp = WindowManager.LayoutParams()
			val window = customDialog!!.window
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			lp.copyFrom(window.attributes)
			val display = requireActivity().windowManager.defaultDisplay
			val size = Point()
			display.getSize(size)
			lp.width = (size.x * 0.45).toInt()
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT
			window.attributes = lp
		}catch (e:Exception){

		}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			// Both endpoints return Call<LogoutList>, which is why one variable can hold either.
			val emptyCartListCall:Call<LogoutList>?
			if (frequency_bool){
				emptyCartListCall = api.getUpdateFreq(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			}else {
				emptyCartListCall = api.getEmptyCart(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			}
			emptyCartListCall!!.enqueue(EmptyCartCallback(this@CartFragment,this))
			return null
		}
	}


	/**
	 * No progress dialog is shown; only the JSON is prepared on the main thread.
	 */
	inner class AddItemToWishlistApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null

		override fun onPreExecute() {
			super.onPreExecute()

			inputStr = prepareAdditemToWishlistJson()
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val addToWishlistListCall = api.getAddToWishlist(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			addToWishlistListCall!!.enqueue(AddItemToWishlistCallback(this@CartFragment))
			return null
		}
	}

	/**
	 * Loads the address list behind the same 45%-width progress dialog. Failures while building
	 * the dialog are swallowed, and the request is sent regardless.
	 */
	inner class AddressListApi : AsyncTask<String, Int, String>() {
		var inputStr: String? = null
		var customDialog: AlertDialog? = null
		override fun onPreExecute() {
			super.onPreExecute()

			inputStr = prepareAddresslistJson()

			try {
				val dialogBuilder = context?.let { AlertDialog.Builder(it) }
				val inflater = layoutInflater
				val dialogView: View
				if (LanguagePreferences(requireContext()).Language().equals("En",false))
					dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
				else
					dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

				dialogBuilder!!.setView(dialogView)
				dialogBuilder.setCancelable(false)
				customDialog= dialogBuilder.create()
				try {
					customDialog!!.show()
				} catch (e: BadTokenException) {
					Log.e("WindowManagerBad ", e.toString() + "")
				}

				val lp = WindowManager.LayoutParams()
				val window = customDialog!!.window
				window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				lp.copyFrom(window.attributes)
				val display = requireActivity().windowManager.defaultDisplay
				val size = Point()
				display.getSize(size)
				lp.width = (size.x * 0.45).toInt()
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT
				window.attributes = lp
			}catch (e:Exception){

			}
		}

		override fun doInBackground(vararg params: String): String? {
			val api = ApiClient.client!!.create(APIInterface::class.java)
			val addressListCall = api.getAddresslist(RequestBody.create("application/json".toMediaTypeOrNull(),inputStr!!))
			addressListCall!!.enqueue(AddressListCallback(this@CartFragment,this))
			return null
		}
	}

}
