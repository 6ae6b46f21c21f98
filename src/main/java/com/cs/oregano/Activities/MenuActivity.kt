package com.cs.oregano.Activities

import android.annotation.SuppressLint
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.SubMenuListAdapter
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.NewCatList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * The menu of one store: its categories grouped under their main categories. A SectionType of 0
 * (a store picked from the store list) loads Store/StoreCategories; SectionType 1 (a delivery
 * address) and 2 (banners, beans and merchandise) load Store/Delivery. StoreCatCallback and
 * StoreDeliveryCallback fill the list, the total price and the cart bar.
 */
@SuppressLint("Registered")
class MenuActivity : AppCompatActivity() {

    /**
     * Kept across instances so that, after a sign-in started from the cart bar, onResume knows to
     * open the cart.
     */
    companion object {
        var count_cart: Boolean = false
        var view_cart: Boolean = false
    }

    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var img_search: ImageView
    lateinit var txt_store_name: TextView
    lateinit var no_record_found: TextView
    lateinit var txt_total_price: TextView
    lateinit var view_cart_layout: RelativeLayout
    var items_list: RecyclerView? = null
    var madapter: SubMenuListAdapter? = null

    var cat_list = ArrayList<NewCatList>()

    var store_name: String = ""
    var str_address: String = ""
    var store_id: Int = 0
    var sectionType: Int = 0
    var lat: String = ""
    var long: String = ""
    var main_activity: Boolean = false
    var store_fragment: Boolean = false
    /**
     * The search index of this store's items, set by StoreCatCallback; ItemSearchActivity searches
     * it.
     */
    var searchIndex: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (LanguagePreferences(this).Language().equals("En")) {
            setContentView(R.layout.activity_menu)
        } else {
            setContentView(R.layout.activity_menu_ar)
        }
        context = this

        store_name = intent.getStringExtra("store_name") ?: ""
        str_address = intent.getStringExtra("address") ?: ""
        store_id = intent.getIntExtra("store_id", 0)
        // The store list sends no SectionType, lat or long; its menu is the store's categories.
        try {
            sectionType = intent.getIntExtra("SectionType", 0)
            lat = intent.getStringExtra("lat")!!
            long = intent.getStringExtra("long")!!
        } catch (e: Exception) {
            lat = ""
            long = ""
        }
        main_activity = intent.getBooleanExtra("main_activity", false)
        store_fragment = intent.getBooleanExtra("store_fragment", false)

        back_btn = findViewById(R.id.back_btn)
        img_search = findViewById(R.id.img_search)
        txt_store_name = findViewById(R.id.store_name)
        no_record_found = findViewById(R.id.no_record_found)
        txt_total_price = findViewById(R.id.txt_total_price)
        view_cart_layout = findViewById(R.id.view_cart_layout)
        items_list = findViewById(R.id.items_list)

        txt_store_name.text = store_name
        view_cart_layout.visibility = View.GONE
        items_list!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        back_btn.setOnClickListener {
            onBackPressed()
        }

        img_search.setOnClickListener {
            // Only the store categories answer carries a search index.
            if (searchIndex != null && searchIndex != "") {
                val intent = Intent(context, ItemSearchActivity::class.java)
                intent.putExtra("store_name", store_name)
                intent.putExtra("searchIndex", searchIndex)
                intent.putExtra("store_id", store_id)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The SignIn flag is used once and cleared here. A pending cart tap opens the cart once the
        // user is signed in; without the flag the pending taps are dropped.
        if (LanguagePreferences(context).SignIn()!!) {
            LanguagePreferences(context).SignIn(false)
            if (view_cart || count_cart) {
                view_cart = false
                count_cart = false
                if (UserPreferences(context).checkLoginStatus()) {
                    startActivity(Intent(context, CartActivity::class.java))
                }
            }
        } else {
            view_cart = false
            count_cart = false
        }
        // The menu is loaded on every resume, so the cart bar shows what was added on the item
        // screens.
        serviceCall()
    }

    fun serviceCall() {
        if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            // The callbacks only append to cat_list; clearing it here keeps just the latest answer.
            cat_list.clear()
            if (sectionType == 0) {
                StoreCatApi().execute()
            } else {
                StoreDeliveryApi().execute()
            }
        }
    }

    /**
     * Opened as the only screen of its task (from the cart) or from the store tab, the menu goes
     * back to the main screen instead of leaving the app.
     */
    override fun onBackPressed() {
        if (main_activity || store_fragment) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("store_fragment", store_fragment)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun prepareStoreCatJson(): String {
        val obj = JSONObject()
        try {
            obj.put("StoreId", store_id)
            obj.put("OrderTypeId", LanguagePreferences(context).OrderType())
            obj.put("IsSubscription", LanguagePreferences(context).IsSubscribe())
            obj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareStoreCatJson: $obj")
        return obj.toString()
    }

    private fun prepareStoreDeliveryJson(): String {
        val obj = JSONObject()
        try {
            obj.put("StoreId", store_id)
            obj.put("SectionType", sectionType)
            obj.put("Latitude", lat)
            obj.put("Longitude", long)
            obj.put("OrderTypeId", LanguagePreferences(context).OrderType())
            obj.put("IsSubscription", LanguagePreferences(context).IsSubscribe())
            obj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareStoreDeliveryJson: $obj")
        return obj.toString()
    }

    /**
     * The non-cancelable progress dialog of the API tasks, 45% of the screen wide. The callbacks
     * dismiss it.
     */
    @SuppressLint("InflateParams")
    private fun showProgressDialog(): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(context)
        val dialogView: View = if (LanguagePreferences(context).Language().equals("En", false)) {
            layoutInflater.inflate(R.layout.progress_bar_alert, null)
        } else {
            layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
        }
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        val customDialog = dialogBuilder.create()
        try {
            customDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("WindowManagerBad ", e.toString())
        }
        val window = customDialog.window
        val layoutParams = WindowManager.LayoutParams()
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.copyFrom(window.attributes)
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        layoutParams.width = (size.x * 0.45).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        return customDialog
    }

    /**
     * Loads the store's categories; StoreCatCallback shows them.
     */
    inner class StoreCatApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareStoreCatJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client?.create(APIInterface::class.java)
            val call = apiService?.getStore_category(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(StoreCatCallback(this@MenuActivity, this))
            return null
        }
    }

    /**
     * Loads the delivery menu for the section and location; StoreDeliveryCallback shows it.
     */
    inner class StoreDeliveryApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareStoreDeliveryJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client?.create(APIInterface::class.java)
            val call = apiService?.getStore_delivery(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(StoreDeliveryCallback(this@MenuActivity, this))
            return null
        }
    }
}
