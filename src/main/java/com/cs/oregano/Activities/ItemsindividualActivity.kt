/*
 * Opening reads the category, store and entry-point extras, registers the "ChangeAdapter" receiver
 * and calls serviceCall, which runs StoreItemsApi only when a connection is reported.
 * StoreItemsApi builds its JSON body and shows the progress dialog in onPreExecute, then only
 * enqueues the request in doInBackground, so the result arrives in a Retrofit callback and that
 * callback dismisses the dialog. A successful load replaces itemsLists, creates headerListAdapter
 * and shows the first sub-category. After that, header taps arrive as broadcasts that index into
 * the same itemsLists. A 403 goes through RefreshTokenApi, which stores new tokens and calls
 * serviceCall again.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.ItemListAdapter
import com.cs.oregano.Adapters.MenuHeaderListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.CategoryList
import com.cs.oregano.Models.PopupCategoryList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.StoreItemsList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.Serializable

/**
 * The items of one category. The answer lists the category's sub-categories, each with its items:
 * MenuHeaderListAdapter shows the sub-categories as headers and ItemListAdapter the items of the
 * selected one; a tapped item opens AdditionalActivity. Discovery categories are loaded from
 * Store/DiscoveryItems, the others from Store/StoreItems.
 */
@SuppressLint("Registered")
class ItemsindividualActivity : AppCompatActivity() {

    /**
     * itemsindividualactivity is the open screen, which PopMenuAdapter closes when another
     * category is picked. subcategoryid is the sub-category to select once the headers are shown
     * (0 for none) and str_menu_name1 the English name of the selected one; MenuHeaderListAdapter
     * reads and sets both.
     */
    companion object {
        var itemsindividualactivity: Activity? = null
        var str_menu_name1: String = ""
        var subcategoryid: Int = 0
    }

    /**
     * Set to this activity in onCreate. The callbacks, dialogs and preferences all use it as their
     * Context.
     */
    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var img_menu: ImageView
    lateinit var header_name: TextView
    lateinit var no_record_found: TextView
    lateinit var menu_list: RecyclerView
    lateinit var items_list: RecyclerView
    /**
     * Stays null until a load returns at least one sub-category. changeAdapter calls it with !!,
     * so a broadcast must not arrive before then.
     */
    var headerListAdapter: MenuHeaderListAdapter? = null

    /**
     * Replaced as a whole by each successful load, or set to an empty list when data is null.
     * Positions from the header broadcast and from showItems index into it.
     */
    var itemsLists = ArrayList<StoreItemsList.dataEntry>()

    /**
     * catId and store_id go into the request body. pos is only passed on to PopMenu.
     */
    var catId: Int = 0
    var store_id: Int = 0
    var pos: Int = 0
    /**
     * Copied into the companion subcategoryid in onCreate. Defaults to 0 when the extra is
     * missing.
     */
    var subcatid: Int = 0
    var str_menu_name: String = ""
    var store_name: String = ""
    var str_address: String = ""
    /**
     * delivery_boolean is only passed on to PopMenu. discover_boolean picks the endpoint in
     * StoreItemsApi.
     */
    var delivery_boolean: Boolean = false
    /**
     * banners_boolean and gift_boolean decide whether onCreate saves the store and location
     * through MenuDetailsData.
     */
    var banners_boolean: Boolean = false
    var discover_boolean: Boolean = false
    var gift_boolean: Boolean = false
    /**
     * sectionType, lat and long are used only in that MenuDetailsData call.
     */
    var sectionType: Int = 0
    var lat: String = ""
    var long: String = ""
    var mainCatlist: ArrayList<CategoryList>? = null
    /**
     * A null popupmainCatlist hides img_menu, while mainCatlist is only passed on to PopMenu.
     */
    var popupmainCatlist: ArrayList<PopupCategoryList>? = null

    /**
     * MenuHeaderListAdapter announces the selected header's position through the local
     * "ChangeAdapter" broadcast; its items replace the list.
     */
    private val changeAdapter: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without "pos" selects the first sub-category, position 0.
            val position = intent!!.getIntExtra("pos", 0)
            // The items list is rebuilt before the headers are redrawn, so the adapter can redraw
            // the selected header against the new selection.
            showItems(position)
            headerListAdapter!!.notifyDataSetChanged()
            menu_list.scrollToPosition(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact string "En" picks the English layout; any other stored value, including
        // "en", opens the Arabic layout.
        if (LanguagePreferences(this).Language().equals("En")) {
            setContentView(R.layout.activity_item_list)
        } else {
            setContentView(R.layout.activity_item_list_ar)
        }
        context = this
        // Set before the load starts, so PopMenuAdapter can close this screen while the request is
        // still running.
        itemsindividualactivity = this

        // Missing int extras fall back to 0, which then goes into the request as the store or
        // category id.
        catId = intent.getIntExtra("catId", 0)
        store_id = intent.getIntExtra("store_id", 0)
        pos = intent.getIntExtra("pos", 0)
        subcatid = intent.getIntExtra("subcatid", 0)
        store_name = intent.getStringExtra("store_name") ?: ""
        str_address = intent.getStringExtra("address") ?: ""
        str_menu_name = intent.getStringExtra("str_menu_name") ?: ""
        delivery_boolean = intent.getBooleanExtra("delivery_boolean", false)
        banners_boolean = intent.getBooleanExtra("banners_boolean", false)
        discover_boolean = intent.getBooleanExtra("discover_boolean", false)
        gift_boolean = intent.getBooleanExtra("gift_boolean", false)
        // Banner and gift entries send "" in place of the category lists; the cast then fails and
        // the lists stay null, which hides the category menu.
        try {
            // This cast is not checked element by element. A missing extra gives null without an
            // exception, so it also hides the menu button.
            mainCatlist = intent.getSerializableExtra("mainCatlist") as ArrayList<CategoryList>?
            popupmainCatlist = intent.getSerializableExtra("popupmainCatlist") as ArrayList<PopupCategoryList>?
        } catch (e: Exception) {
            mainCatlist = null
            popupmainCatlist = null
        }
        // sectionType is read before the two strings, so it keeps its value when they fail.
        try {
            sectionType = intent.getIntExtra("SectionType", 0)
            // If "lat" is present but "long" is missing, the !! on long throws. The catch then
            // resets both to "", dropping the latitude that was just read.
            lat = intent.getStringExtra("lat")!!
            long = intent.getStringExtra("long")!!
        } catch (e: Exception) {
            lat = ""
            long = ""
        }

        // Both companion values are reset on every open, so a selection from an earlier copy of
        // this screen does not carry over.
        subcategoryid = subcatid
        str_menu_name1 = ""

        back_btn = findViewById(R.id.back_btn)
        img_menu = findViewById(R.id.img_menu)
        header_name = findViewById(R.id.header_name)
        no_record_found = findViewById(R.id.no_record_found)
        menu_list = findViewById(R.id.menu_list)
        items_list = findViewById(R.id.items_list)

        header_name.text = str_menu_name
        // The sub-category headers scroll horizontally in one row, and the items fill a grid two
        // columns wide.
        menu_list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        items_list.layoutManager = GridLayoutManager(context, 2)

        // Opened from a banner or a gift tile, the menu screen was skipped: the store and location
        // are saved so that the cart can go back to this store's menu.
        if (banners_boolean || gift_boolean) {
            // store_name is passed for both name parameters of MenuDetailsData.
            LanguagePreferences(context).MenuDetailsData(str_address, store_id, store_name, store_name, sectionType, lat, long)
        }

        back_btn.setOnClickListener {
            finish()
        }

        if (popupmainCatlist == null) {
            img_menu.visibility = View.GONE
        }
        // PopMenu receives the same category lists and store details, so the category menu can be
        // rebuilt there. subcatid and the banner, gift and discovery flags are not passed on.
        img_menu.setOnClickListener {
            val intent = Intent(context, PopMenu::class.java)
            intent.putExtra("store_name", store_name)
            intent.putExtra("address", str_address)
            intent.putExtra("catId", catId)
            intent.putExtra("store_id", store_id)
            intent.putExtra("str_menu_name", str_menu_name)
            intent.putExtra("pos", pos)
            intent.putExtra("delivery_boolean", delivery_boolean)
            intent.putExtra("mainCatlist", mainCatlist as Serializable?)
            intent.putExtra("popupmainCatlist", popupmainCatlist as Serializable?)
            startActivity(intent)
        }

        // Registered before the first load and removed in onDestroy with the same context. The
        // receiver therefore only works while this activity exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(changeAdapter, IntentFilter("ChangeAdapter"))

        serviceCall()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(changeAdapter)
        super.onDestroy()
    }

    /**
     * Also called by RefreshTokenApi after new tokens are stored. When offline, it shows a toast
     * and starts no request and no dialog.
     */
    fun serviceCall() {
        if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language().equals("En", true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            StoreItemsApi().execute()
        }
    }

    /**
     * Shows the items of the sub-category at [position].
     */
    fun showItems(position: Int) {
        // position must be a valid index into itemsLists. A new ItemListAdapter is built for every
        // change, and this activity is passed to it with the store id.
        items_list.adapter = ItemListAdapter(context, itemsLists[position].items, store_id, this)
    }

    /**
     * Language preferences supply the order type and the subscription flag, so the same category
     * can return different items when those settings change.
     */
    private fun prepareStoreItemsJson(): String {
        val obj = JSONObject()
        try {
            obj.put("StoreId", store_id)
            obj.put("CategoryId", catId)
            obj.put("OrderTypeId", LanguagePreferences(context).OrderType())
            obj.put("IsSubscription", LanguagePreferences(context).IsSubscribe())
            obj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareStoreItemsJson: $obj")
        return obj.toString()
    }

    /**
     * Always "{}": the refresh token goes in a header.
     */
    private fun prepareRefreshTokenJson(): String {
        val obj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $obj")
        return obj.toString()
    }

    /**
     * The non-cancelable progress dialog of the API tasks, 45% of the screen wide.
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
        // The dialog is created and shown here and returned to the caller. Only the task that
        // started it dismisses it.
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
        // 45% of the display width in pixels. For example, a display 1080 px wide gives a dialog
        // (1080 * 0.45).toInt() = 486 px wide.
        layoutParams.width = (size.x * 0.45).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        return customDialog
    }

    /**
     * Loads the category's sub-categories and items. A 403 refreshes the token and loads again; a
     * 401 logs out.
     */
    inner class StoreItemsApi : AsyncTask<String, Int, String>() {
        /**
         * Both fields are filled in onPreExecute. The response callbacks dismiss customDialog
         * later, because this task finishes before the request does.
         */
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built before the background step, from the store and category ids in
            // place at this point.
            inputStr = prepareStoreItemsJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val body = RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            // The call is only enqueued here, and doInBackground returns null at once. The
            // response is handled in the callbacks below, not in onPostExecute.
            val call = if (discover_boolean) apiService.getStore_discover_item(body) else apiService.getStore_item(body)
            call.enqueue(object : Callback<StoreItemsList> {
                override fun onResponse(call: Call<StoreItemsList>, response: Response<StoreItemsList>) {
                    if (response.isSuccessful) {
                        // A successful HTTP response is assumed to have a body; a null body throws
                        // here.
                        val storeItemsList = response.body()!!
                        if (storeItemsList.status) {
                            itemsLists = storeItemsList.data ?: ArrayList()
                            if (itemsLists.size == 0) {
                                no_record_found.visibility = View.VISIBLE
                            } else {
                                no_record_found.visibility = View.GONE
                                // The first sub-category is shown until the one asked for by
                                // subcategoryid is found while the headers are bound.
                                str_menu_name1 = itemsLists[0].nameEn ?: ""
                                // A new adapter is built on every successful load, so
                                // changeAdapter always redraws the adapter for the current
                                // itemsLists.
                                headerListAdapter = MenuHeaderListAdapter(context, itemsLists)
                                menu_list.adapter = headerListAdapter
                                showItems(0)
                            }
                        } else {
                            // A status=false reply keeps the previous itemsLists and adapters. It
                            // only shows the empty label and the server's message in the chosen
                            // language.
                            no_record_found.visibility = View.VISIBLE
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Constants.showOneButtonAlertDialog(storeItemsList.messageEn,
                                    resources.getString(R.string.app_name), resources.getString(R.string.ok), this@ItemsindividualActivity)
                            } else {
                                Constants.showOneButtonAlertDialog(storeItemsList.messageAr,
                                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this@ItemsindividualActivity)
                            }
                        }
                    } else {
                        // The empty label is shown on every HTTP error, including the 403 that
                        // triggers a refresh and a new load.
                        no_record_found.visibility = View.VISIBLE
                        if (response.code() == 403) {
                            // Each 403 starts one refresh, and each successful refresh starts one
                            // new load. Repeated 403s therefore alternate between the two tasks,
                            // each with its own progress dialog.
                            RefreshTokenApi().execute()
                        } else if (response.code() == 401) {
                            LogoutAsyncTask(this@ItemsindividualActivity).execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // Dismissed on every response path, after any refresh or logout task has been
                    // started.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<StoreItemsList>, t: Throwable) {
                    // A network failure shows the empty label and a connection or server message.
                    // It leaves the previous itemsLists in place.
                    no_record_found.visibility = View.VISIBLE
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /**
     * Renews the tokens after a 403 and loads the items again; a 401 here means the refresh token
     * was refused, which logs out.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is sent as the first argument of getRefreshToken. Its body
            // is the empty JSON from prepareRefreshTokenJson.
            val call = apiService.getRefreshToken(
                UserPreferences(this@ItemsindividualActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            call.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    if (response.isSuccessful) {
                        val refreshTokenList = response.body()!!
                        // A status=false reply stores nothing and does not reload; only the dialog
                        // below is dismissed.
                        if (refreshTokenList.status) {
                            // The refresh token is passed first and the auth token second. Both
                            // are stored before serviceCall builds the next request.
                            UserPreferences(this@ItemsindividualActivity).TokenData(
                                refreshTokenList.data!!.refreshToken!!,
                                refreshTokenList.data!!.authToken!!
                            )
                            // serviceCall checks connectivity again, so an offline device shows a
                            // toast here instead of reloading.
                            serviceCall()
                        }
                    } else {
                        // Any other error code only shows the unreachable-server toast, and the
                        // items stay as they were.
                        if (response.code() == 401) {
                            LogoutAsyncTask(this@ItemsindividualActivity).execute()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // Dismissed on every response path, after any reload or logout has been
                    // started.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    // The connection check decides which message appears; both branches then log
                    // the failure and dismiss the dialog.
                    if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", true)) {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }
}
