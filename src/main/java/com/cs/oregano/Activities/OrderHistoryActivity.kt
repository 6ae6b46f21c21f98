/*
 * Shows the signed-in user's order history as a paged list that can be filtered by favourite,
 * order type, order status and subscription. The filter is held in activity fields, which
 * prepareOrderHistoryJson turns into a JSON body. OrderHistoryApi posts that body with Retrofit
 * and appends new orders, skipping invoice numbers already listed, to orderHistorySearches. It
 * then rebuilds the list adapter. Header buttons and the FilterPopup broadcast both go through
 * filter_pop, which resets paging before fetching, and scrolling to the last row fetches the next
 * page. A 403 response triggers RefreshTokenApi, which stores new tokens and calls serviceCall to
 * repeat the request, while a 401 logs the user out.
 */
package com.cs.oregano.Activities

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
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.HistoryFilterAdapter
import com.cs.oregano.Adapters.OrderHistoryListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.OrderHistoryList
import com.cs.oregano.Models.OrderHistorySearch
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderHistoryActivity : AppCompatActivity() {
    lateinit var main_layout: RelativeLayout
    lateinit var filter_list: RecyclerView
    lateinit var filter_layout: LinearLayout
    lateinit var order_history_list: RecyclerView
    /**
     * These header buttons exist only in the English layout. The other layout declares the same
     * ids as RelativeLayouts, so onCreate initialises either these fields or the *_relative
     * fields, chosen by the language check. Reading the set that was not initialised throws
     * UninitializedPropertyAccessException.
     */
    lateinit var txt_fav: LinearLayout
    lateinit var txt_dine_in: LinearLayout
    lateinit var txt_pickup: LinearLayout
    lateinit var txt_delivery: LinearLayout
    lateinit var txt_cancelled: LinearLayout
    lateinit var txt_subscription: LinearLayout
    lateinit var txt_fav_relative: RelativeLayout
    lateinit var txt_dine_in_relative: RelativeLayout
    lateinit var txt_pickup_relative: RelativeLayout
    lateinit var txt_delivery_relative: RelativeLayout
    lateinit var txt_cancelled_relative: RelativeLayout
    lateinit var txt_subscription_relation: RelativeLayout
    lateinit var history_filter: ImageView
    lateinit var back_btn: ImageView
    lateinit var mfilteradapter: HistoryFilterAdapter
    lateinit var madapter: OrderHistoryListAdapter
    lateinit var context: Context
    /**
     * Rows handed to OrderHistoryListAdapter. invoice_no holds the invoice number of each row and
     * is always added to and cleared together with it, so a response never adds an invoice that is
     * already shown.
     */
    var orderHistorySearches: ArrayList<OrderHistorySearch>? = ArrayList<OrderHistorySearch>()
    var invoice_no: ArrayList<String>? = ArrayList<String>()
    /**
     * Both flags come from the "fav" extra. favboolean is only passed to HistoryFilterAdapter,
     * while favioute is the Favourite value sent in each request and is overwritten by filter_pop.
     */
    var favboolean = false
    var favioute = false
    /**
     * Current filter, sent as OrderType, OrderStatusId and IsSubscription. A value of 0 for
     * ordertype and orderstatus is what the unfiltered "my order" entry sends.
     */
    var ordertype = 0
    var orderstatus = 0
    var isSubscription = false
    /**
     * Page counter starting at 1. The scroll listener increments it to load the next page, and
     * filter_pop sets it back to 1.
     */
    var page_no: Int = 1
    var page_size: Int = 10
    /**
     * Total order count reported by the last successful response. While it is 0 (before any load),
     * page_no * page_size < no_of_rows is false, so scrolling cannot request a second page.
     */
    var no_of_rows = 0
    /**
     * Scroll threshold. A page is requested only when the last visible index is past this value,
     * and it is then moved to that index. Starting at 8 means the first trigger needs index 9, the
     * tenth row of a first page of 10.
     */
    var lastvisibleposition: Int = 8
    var lastVisibleItem: Int = 0
    lateinit var txt_no_record_found: TextView
    /**
     * True only while the most recent request came from scrolling for more rows. In that case the
     * response scrolls to the start of the newly added page instead of to scroll_to_pos.
     */
    var scroll_to = false

    companion object {
        /**
         * Companion fields are shared by every instance of this activity rather than held per
         * screen, so onCreate resets both.
         */
        var scroll_to_pos: Int = 0
        var refresher: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "En" selects the English layout and any other language value selects the Arabic one. The
        // same check repeats wherever views or strings differ between the two.
        if (LanguagePreferences(this).Language() == "En") {
            setContentView(R.layout.activity_order_history)
        } else {
            setContentView(R.layout.activity_order_history_ar)
        }
        // Missing extras give false through the default argument, and the catch also leaves
        // favboolean false.
        try {
            favioute = intent.getBooleanExtra("fav", false)
            favboolean = intent.getBooleanExtra("fav", false)
        } catch (e: Exception) {
            favboolean = false
        }
        context = this@OrderHistoryActivity
        // refresher false means the next OrderHistoryApi shows its progress dialog. scroll_to_pos
        // 0 makes the first non-paging load scroll to the top.
        refresher = false
        scroll_to_pos = 0

        main_layout = findViewById(R.id.main_layout)
        back_btn = findViewById<ImageView>(R.id.back_btn)
        history_filter = findViewById<ImageView>(R.id.history_filter)
        filter_layout = findViewById<LinearLayout>(R.id.filter_layout)
        order_history_list = findViewById<RecyclerView>(R.id.order_history_list)
        filter_list = findViewById<RecyclerView>(R.id.filter_list)
        txt_no_record_found =
            findViewById<TextView>(R.id.txt_no_record_found)
        if (LanguagePreferences(context).Language() == "En") {
            txt_fav = findViewById<LinearLayout>(R.id.txt_fav)
            txt_dine_in = findViewById<LinearLayout>(R.id.txt_dine_in)
            txt_pickup = findViewById<LinearLayout>(R.id.txt_pickup)
            txt_delivery = findViewById<LinearLayout>(R.id.txt_delivery)
            txt_cancelled = findViewById<LinearLayout>(R.id.txt_cancelled)
            txt_subscription = findViewById<LinearLayout>(R.id.txt_subscription)

        } else {
            txt_fav_relative = findViewById<RelativeLayout>(R.id.txt_fav)
            txt_dine_in_relative = findViewById<RelativeLayout>(R.id.txt_dine_in)
            txt_pickup_relative = findViewById<RelativeLayout>(R.id.txt_pickup)
            txt_delivery_relative = findViewById<RelativeLayout>(R.id.txt_delivery)
            txt_cancelled_relative =
                findViewById<RelativeLayout>(R.id.txt_cancelled)
            txt_subscription_relation =
                findViewById<RelativeLayout>(R.id.txt_subscription)

        }
        // The filter icon starts hidden. Its click handler below toggles filter_layout, which each
        // successful load hides again.
        history_filter.visibility = View.INVISIBLE

        var filter_name: ArrayList<String> = ArrayList<String>()
        var filter_images: ArrayList<Int> = ArrayList<Int>()
        var filter_images_select: ArrayList<Int> = ArrayList<Int>()
        var MyList: ArrayList<String> = ArrayList<String>()
        // filter_name, filter_images, filter_images_select and MyList are parallel lists. Index i
        // in each describes the same chip: 0 my order, 1 favourite, 2 delivery, 3 pick up, 4 dine
        // in, 5 cancelled.
        if (LanguagePreferences(context).Language() == "En") {
            filter_name.add(getResources().getString(R.string.my_order))
            filter_name.add(getResources().getString(R.string.favourite))
            filter_name.add(getResources().getString(R.string.delivery))
            filter_name.add(getResources().getString(R.string.pick_up))
            filter_name.add(getResources().getString(R.string.dine_in))
            filter_name.add(getResources().getString(R.string.cancelled))
        } else {
            filter_name.add(getResources().getString(R.string.my_order_ar))
            filter_name.add(getResources().getString(R.string.favourite_ar))
            filter_name.add(getResources().getString(R.string.delivery_ar))
            filter_name.add(getResources().getString(R.string.pick_up_ar))
            filter_name.add(getResources().getString(R.string.dinein_ar))
            filter_name.add(getResources().getString(R.string.cancelled_ar))
        }

        filter_images.add(R.drawable.history)
        filter_images.add(R.drawable.favourite_white2x)
        filter_images.add(R.drawable.delivery_white)
        filter_images.add(R.drawable.pickup_white)
        filter_images.add(R.drawable.dinein_white)
        filter_images.add(R.drawable.history_filter_cancel)


        filter_images_select.add(R.drawable.history)
        filter_images_select.add(R.drawable.favourite_white2x)
        filter_images_select.add(R.drawable.delivery_white)
        filter_images_select.add(R.drawable.pickup_white)
        filter_images_select.add(R.drawable.dinein_white)
        filter_images_select.add(R.drawable.history_filter_cancel)


        // Filter values: favourite,order type,order status,subscription
        MyList.add("false,0,0,false")
        // Each entry lines up by index with filter_name. For example, index 2 (delivery) holds
        // "false,4,0,false", the same values txt_delivery passes to filter_pop. The chip string
        // presumably reaches FilterPopup as its "id" extra.
        MyList.add("true,0,0,false")
        MyList.add("false,4,0,false")
        MyList.add("false,3,0,false")
        MyList.add("false,1,0,false")
        MyList.add("false,0,4,false")
        val filterLayoutManager: LinearLayoutManager
        // For non-English the horizontal chip list uses reverseLayout = true, so the first chip is
        // placed at the right-hand end.
        if (LanguagePreferences(context).Language() == "En") {
            filterLayoutManager =
                LinearLayoutManager(this@OrderHistoryActivity, RecyclerView.HORIZONTAL, false)
        } else {
            filterLayoutManager =
                LinearLayoutManager(this@OrderHistoryActivity, RecyclerView.HORIZONTAL, true)
        }
        filter_list.layoutManager = filterLayoutManager
        mfilteradapter = HistoryFilterAdapter(
            context!!,
            filter_name,
            filter_images,
            filter_images_select,
            MyList,
            favboolean,
            this@OrderHistoryActivity
        )
        filter_list.adapter = mfilteradapter
        // The lists are already empty when created. Clearing here keeps the row list and invoice
        // list starting out together.
        orderHistorySearches!!.clear()
        invoice_no!!.clear()

        back_btn.setOnClickListener {
            finish()
        }

        // Each header button calls filter_pop with the same four values as the matching MyList
        // entry. Favourite passes fav true, dine in ordertype 1, pick up 3, delivery 4, and
        // cancelled orderstatus 4.
        if (LanguagePreferences(context).Language() == "En") {
            txt_fav.setOnClickListener {

                filter_pop(true,0,0,false)

            }
        } else {
            txt_fav_relative.setOnClickListener {

                filter_pop(true,0,0,false)

            }
        }
        if (LanguagePreferences(context).Language() == "En") {
            txt_dine_in.setOnClickListener {

                filter_pop(false,1,0,false)

            }
        } else {
            txt_dine_in_relative.setOnClickListener {

                filter_pop(false,1,0,false)

            }
        }
        if (LanguagePreferences(context).Language() == "En") {
            txt_pickup.setOnClickListener {

                filter_pop(false,3,0,false)

            }
        } else {
            txt_pickup_relative.setOnClickListener {

                filter_pop(false,3,0,false)

            }
        }
        if (LanguagePreferences(context).Language() == "En") {
            txt_delivery.setOnClickListener {

                filter_pop(false,4,0,false)

            }
        } else {
            txt_delivery_relative.setOnClickListener {

                filter_pop(false,4,0,false)

            }
        }
        if (LanguagePreferences(context).Language() == "En") {
            txt_cancelled.setOnClickListener {

                filter_pop(false,0,4,false)

            }
        } else {
            txt_cancelled_relative.setOnClickListener {

                filter_pop(false,0,4,false)

            }
        }



        if (LanguagePreferences(context).Language() == "En") {
            txt_subscription.setOnClickListener {

            }
        } else {
            txt_subscription_relation.setOnClickListener {

            }
        }


        // Toggles the filter chip row between VISIBLE and GONE. GONE lets the order list take the
        // freed space.
        history_filter.setOnClickListener {

            if (filter_layout.getVisibility() == View.VISIBLE) {
                filter_layout.setVisibility(View.GONE)
            } else {

                filter_layout.setVisibility(View.VISIBLE)

            }


        }

        // The same manager is read by the scroll listener below, so it must stay the layout
        // manager of order_history_list.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        order_history_list.layoutManager = linearLayoutManager

        order_history_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerview: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerview, dx, dy)


                // Index of the last row at least partly on screen, or RecyclerView.NO_POSITION
                // (-1) when nothing is laid out.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()




                // Both conditions must hold. With 10 rows loaded and lastvisibleposition 8,
                // showing index 9 passes both. lastvisibleposition then becomes 9, so the next
                // page is only requested once index 19 is the last row of a 20-row list.
                if (lastvisibleposition < lastVisibleItem && lastVisibleItem == orderHistorySearches!!.size - 1
                ) {
                    // More pages exist while the rows requested so far are fewer than the server
                    // total. With page_size 10 and 25 orders, page 1 gives 10 < 25 and page 2 is
                    // fetched, page 2 gives 20 < 25 and page 3 is fetched, and page 3 gives 30 >
                    // 25 so loading stops.
                    if (page_no * page_size < no_of_rows) {
                        // scroll_to makes the response scroll to the new page's first row.
                        // scroll_to_pos 10 becomes the position used by later non-paging reloads,
                        // such as onResume.
                        scroll_to_pos = 10
                        scroll_to = true
                        page_no++
                        OrderHistoryApi().execute()
                        lastvisibleposition = lastVisibleItem
                    }


                }

            }
        })





        // Both receivers are unregistered in onDestroy. Refresh re-runs the current query, and
        // FilterPopup applies a filter chosen outside this activity.
        LocalBroadcastManager.getInstance(this@OrderHistoryActivity)
            .registerReceiver(Refresh, IntentFilter("Refresh"))

        LocalBroadcastManager.getInstance(this@OrderHistoryActivity)
            .registerReceiver(FilterPopup, IntentFilter("FilterPopup"))

    }

    /**
     * Common entry for every filter change. It stores the new filter, resets paging and empties
     * the shown rows before requesting page 1. Offline, it only shows a toast and the lists stay
     * cleared.
     */
    fun filter_pop(
        fav: Boolean,
        ordertypevalue: Int,
        orderstat: Int,
        issub: Boolean
    ) {
        favioute = fav
        ordertype = ordertypevalue
        orderstatus = orderstat
        isSubscription = issub

        // Resetting page_no and lastvisibleposition restarts paging for the new filter. Without
        // clearing invoice_no, orders already seen under the old filter would be skipped in the
        // new results.
        page_no = 1
        lastvisibleposition = 8
        scroll_to = false
        scroll_to_pos = 0
        orderHistorySearches!!.clear()
        invoice_no!!.clear()

        // Connectivity is decided by comparing NetworkUtil's status text against this exact
        // phrase, ignoring case.
        if (NetworkUtil.getConnectivityStatusString(this@OrderHistoryActivity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show();
            } else {

                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show();
            }

        } else {
            OrderHistoryApi().execute()

        }

    }

    /**
     * Reloads with the current filter and page_no without clearing rows. Orders already listed are
     * skipped by invoice number, so only new invoices are appended.
     */
    private val Refresh: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            scroll_to = false
            OrderHistoryApi().execute()
        }
    }

    /**
     * Expects a non-null "id" extra of four comma-separated fields in the order favourite, order
     * type, order status, subscription. For example, "false,3,0,false" gives filter_pop(false, 3,
     * 0, false). An empty id does nothing.
     */
    private val FilterPopup: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The !! throws when the broadcast carries no "id" extra.
            var id = intent.getStringExtra("id")!!
            if (id != "") {
                var idlist = id.split(",")
               // String.toBoolean is true only for "true" in any letter case. Any other text gives
               // false, while toInt throws on text that is not a number.
               var fav:Boolean = idlist.get(0).toBoolean()
               var ordertype:Int = idlist.get(1).toInt()
               var orderstatus:Int = idlist.get(2).toInt()
               var issubscription:Boolean = idlist.get(3).toBoolean()

                filter_pop(fav,ordertype,orderstatus,issubscription)
            }


        }
    }


    /**
     * The AsyncTask only builds the request body and enqueues a Retrofit call. Retrofit runs the
     * HTTP request on its own thread and, on Android, calls onResponse and onFailure on the main
     * thread. That is why the callbacks update views directly and dismiss the dialog there instead
     * of in onPostExecute.
     */
    private inner class OrderHistoryApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built on the main thread when execute is called, so it captures page_no
            // and the filter as they are at that moment. Changes made later do not reach this
            // request.
            inputStr = prepareOrderHistoryJson()
            // When refresher is set, this run shows no progress dialog and clears the flag, so
            // only one request skips the dialog. customDialog then stays null and the callbacks'
            // dismiss is skipped.
            if (refresher.not()) {
                val dialogBuilder = AlertDialog.Builder(context)
                val inflater = layoutInflater
                var dialogView:View
                if (LanguagePreferences(this@OrderHistoryActivity).Language() == "En") {
                     dialogView =
                        inflater.inflate(R.layout.progress_bar_alert, null)
                }else{
                     dialogView =
                        inflater.inflate(R.layout.progress_bar_alert_ar, null)

                }

                dialogBuilder.setView(dialogView)

                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                //For Dialog box Width
                val params = WindowManager.LayoutParams()
                // Sizing runs even when show threw BadTokenException. It needs the dialog's
                // window, which create has already made.
                val window: Window = customDialog!!.getWindow()!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                params.copyFrom(window.attributes)
                val display: Display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // The dialog is 45% of the display width with content height. For example, a 1080
                // px wide display gives (1080 * 0.45).toInt() = 486 px.
                params.width = (width * 0.45).toInt()
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = params
            }else {
                refresher = false
            }
        }

        /**
         * Returns null right after enqueuing. The real result is handled in the callbacks below.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiInterface.getOrderHistory(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            // call!! assumes getOrderHistory returns a call object. The callback holds references
            // to the activity's fields and views.
            call!!.enqueue(object : Callback<OrderHistoryList?> {
                override fun onResponse(
                    call: Call<OrderHistoryList?>,
                    response: Response<OrderHistoryList?>
                ) {
                    if (response.isSuccessful) {
                        // A successful HTTP status with a null body throws here. The throw happens
                        // before the try block below.
                        var myList = response.body()!!
                        if (myList.status)
                        {
                            // Any exception in this block is logged and ends processing of this
                            // response. Rows added before it stay in the list, but no_of_rows and
                            // the adapter are not updated for this response.
                            try {


                            Log.i("TAG", "onResponse: "+myList.orders!!.size)
                            Log.i("TAG", "onResponse: "+response)
                            filter_layout.visibility = View.GONE
                            // Orders are appended in server order. Any order whose invoiceNo
                            // already appears in invoice_no is skipped, so repeating the same page
                            // adds nothing.
                            for (i in 0 until myList.orders!!.size) {
                                if (invoice_no!!.contains(myList.orders!!.get(i).invoiceNo).not()
                                ) {
                                    var search = OrderHistorySearch()

                                    search.orderId = (myList.orders!!.get(i).orderId)
                                    search.invoice_no = (myList.orders!!.get(i).invoiceNo)
                                    search.expectedTime = (myList.orders!!.get(i).expectedTime)
                                    // Store fields are read from the first store entry, so each
                                    // order needs a non-null store list with at least one element.
                                    search.storeNameEn = (myList.orders!!.get(i).store!![0].storeNameEn)
                                    search.storeNameAr = (myList.orders!!.get(i).store!![0].storeNameAr)
                                    search.storeAddressEn = (myList.orders!!.get(i).store!![0].storeAddressEn)
                                    search.storeAddressAr = (myList.orders!!.get(i).store!![0].storeAr)
                                    search.netPrice = (myList.orders!!.get(i).netPrice)
                                    search.orderStatus = (myList.orders!!.get(i).orderStatus)
                                    search.shippingTime = (myList.orders!!.get(i).shippingTime)
                                    search.totalItems = (myList.orders!!.get(i).totalItems)
                                    search.isArchive = (myList.orders!!.get(i).isArchive)
                                    // value1 is the first rating's value, or -1 when the rating
                                    // list is null or empty. Rows use -1 to mean "no rating".
                                    if (myList.orders!!.get(i).orderRating != null) {
                                        if (myList.orders!!.get(i).orderRating!!.size != 0) {
                                            search.value1 = (myList.orders!!.get(i)
                                                .orderRating!![0].value)
                                        } else {
                                            search.value1 = -1
                                        }
                                    } else {
                                        search.value1 = -1
                                    }
                                    // Empty string when there is no delivery address. When an
                                    // address exists, its contactPerson must be non-null or the !!
                                    // throws.
                                    search.contactPerson = (if (myList.orders!!.get(i).deliveryAddress != null && myList.orders!!.get(i).deliveryAddress!!.size != 0) (myList.orders!!.get(i).deliveryAddress!![0].contactPerson!!) else "")
                                    search.ordertype = (myList.orders!!.get(i).orderType)
                                    search.ordertype = (myList.orders!!.get(i).orderType)
                                    search.sectionType = (myList.orders!!.get(i).sectionType)
                                    search.favouriteName = (myList.orders!!.get(i).favouriteName)
                                    search.favourite = (myList.orders!!.get(i).favourite)
                                    search.isSubscription =
                                        (myList.orders!!.get(i).isSubscription)
                                    search.upcoming = (myList.orders!!.get(i).upcoming)
                                    // lastDigits is set only when payment details exist. Otherwise
                                    // it keeps OrderHistorySearch's default value.
                                    if (myList.orders!!.get(i).orderPaymentDetails != null) {
                                        if (myList.orders!!.get(i).orderPaymentDetails!!.size != 0)
                                            search.lastDigits =
                                                (myList.orders!!.get(i).orderPaymentDetails!![0].lastDigits)
                                    }
                                    search.paymentMode = (myList.orders!!.get(i).paymentType)
                                    search.paymentModeAr = (myList.orders!!.get(i).paymentTypeAr)
                                    search.paymentModeimg = (myList.orders!!.get(i).paymentIcon)
                                    if (myList.orders!!.get(i).deliveryAddress != null) {
                                        if (myList.orders!!.get(i).deliveryAddress!!.size != 0)
                                            search.userAddress =
                                                (myList.orders!!.get(i).deliveryAddress!![0].details)
                                        else {
                                            search.userAddress = ("")
                                        }
                                    } else {
                                        search.userAddress = ("")

                                    }
                                    orderHistorySearches!!.add(search)
                                    // The invoice number is recorded after the row is added, so
                                    // both lists grow together. A null invoiceNo throws here after
                                    // the row has already been added.
                                    invoice_no!!.add(search.invoice_no!!)
                                }
                            }
                            // The empty-state text is shown only when no rows have accumulated
                            // across all loaded pages, not merely when this page returned none.
                            if (orderHistorySearches!!.size == 0) {
                                txt_no_record_found.visibility = View.VISIBLE
                            } else {
                                txt_no_record_found.visibility = View.GONE
                            }


                            if (scroll_to) {
                                // After a page is appended, this scrolls to the first row of the
                                // new page. For example, 10 rows growing to 20 gives position 10.
                                // Fewer new rows move the position back accordingly, and a
                                // negative value is possible when the list holds fewer than 10
                                // rows.
                                order_history_list.layoutManager!!.scrollToPosition(orderHistorySearches!!.size - 10)
                            } else {
                                // Used after a refresh or filter change, where scroll_to is false.
                                // scroll_to_pos is 0 on a new screen or filter, and is set to
                                // 10 once any further page has loaded.
                                order_history_list.layoutManager!!.scrollToPosition(scroll_to_pos)
                            }


                            Log.i("TAG", "onResponse: " + orderHistorySearches!!.size)
                            // Stored after the rows are merged. The scroll listener compares it
                            // with page_no * page_size to decide whether another page exists.
                            no_of_rows = myList.totalOrders
                            Log.i("TAG", "no_of_rows: " + no_of_rows)



                            // A new adapter over the same shared list is set on every successful
                            // response. RecyclerView therefore redraws all rows, while the scroll
                            // position set above is applied by the layout manager.
                            madapter = OrderHistoryListAdapter(
                                this@OrderHistoryActivity,
                                orderHistorySearches,
                                this@OrderHistoryActivity
                            )
                            order_history_list.adapter = madapter
                            }catch (e:Exception) {
                                Log.i("TAG", "exception: "+e)
                            }



                        } else {
                            // The server answered with status false. Existing rows stay as they
                            // are, and the server's message is shown in the current language's
                            // alert with the app name as title.
                            if (orderHistorySearches!!.size == 0) {
                                txt_no_record_found.visibility = View.VISIBLE
                            } else {
                                txt_no_record_found.visibility = View.GONE
                            }
                            val messageEn = myList.messageEn
                            if (LanguagePreferences(context).Language().equals(
                                    "En",
                                    ignoreCase = true
                                )
                            ) {
                                Constants.showOneButtonAlertDialog(
                                    messageEn,
                                    context!!.getResources().getString(R.string.app_name),
                                    context!!.getResources().getString(
                                        R.string.ok
                                    ), this@OrderHistoryActivity
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    myList.messageAr,
                                    context!!.getResources().getString(R.string.app_name_ar),
                                    context!!.getResources().getString(
                                        R.string.ok_ar
                                    ), this@OrderHistoryActivity
                                )
                            }
                        }
                    } else {
                        // Non-2xx responses leave the list untouched and only update the
                        // empty-state text before handling the status code.
                        if (orderHistorySearches!!.size == 0) {
                            txt_no_record_found.visibility = View.VISIBLE
                        } else {
                            txt_no_record_found.visibility = View.GONE
                        }
                        Log.i("TAG", "onrespon: ")
                        // A 403 while online starts RefreshTokenApi, which on success repeats this
                        // request through serviceCall. A 403 while offline only shows the
                        // connection toast.
                        if (response.code() == 403) {
                            if (NetworkUtil.getConnectivityStatusString(this@OrderHistoryActivity).equals("Not connected to Internet", ignoreCase = true)) {
                                if (LanguagePreferences(this@OrderHistoryActivity).Language().equals(
                                        "En",
                                        ignoreCase = true
                                    )
                                ) {
                                    Toast.makeText(
                                        this@OrderHistoryActivity,
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show();
                                } else {

                                    Toast.makeText(
                                        this@OrderHistoryActivity,
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show();
                                }
                            }else {
                                RefreshTokenApi().execute()
                            }

                        } else if (response.code() == 401) {
                            // A 401 does not retry and hands off to LogoutAsyncTask.
                            LogoutAsyncTask(this@OrderHistoryActivity).execute()

                        } else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(context).Language().equals(
                                    "En",
                                    ignoreCase = true
                                )
                            ) {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show();
                            } else {

                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show();
                            }


                        }
                    }
                    // Runs for every HTTP response, successful or not. The dialog is null when
                    // this run skipped it because of refresher.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Network or conversion failures keep the current rows. The toast tells apart
                // being offline from being unable to reach the server.
                override fun onFailure(call: Call<OrderHistoryList?>, t: Throwable) {
                    if (orderHistorySearches!!.size == 0) {
                        txt_no_record_found.visibility = View.VISIBLE
                    } else {
                        txt_no_record_found.visibility = View.GONE
                    }
                    if (NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(context).Language().equals(
                                "En",
                                ignoreCase = true
                            )
                        ) {
                            Toast.makeText(
                                context,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show();
                        } else {

                            Toast.makeText(
                                context,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show();
                        }


                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(
                                context,
                                R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show();
                        } else {

                            Toast.makeText(
                                context,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show();
                        }

                    }
                    Log.i("TAG", "onFailure: " + t)
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }

    }


    /**
     * Builds the request body from the current paging and filter fields. For example, page 2 of
     * delivery orders gives Pageno 2, Pagesize 10, Favourite false, OrderType 4, OrderStatusId 0
     * and IsSubscription false.
     */
    private fun prepareOrderHistoryJson(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Pageno", page_no)
            jsonObject.put("Pagesize", page_size)
            jsonObject.put("Favourite", favioute)
            jsonObject.put("OrderType", ordertype)
            jsonObject.put("OrderStatusId", orderstatus)
            jsonObject.put("IsSubscription", isSubscription)
            // RequestBy is always sent as the constant 2 in this request.
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            // A JSONException is only printed, and whatever keys were put before it are still
            // sent.
            e.printStackTrace()
        }
        Log.i("TAG", "prepareOrderHistoryJson: " + jsonObject)
        return jsonObject.toString()
    }

    /**
     * Repeats the order history request with the current filter and page state, after the same
     * connectivity check used elsewhere. RefreshTokenApi calls it once new tokens are stored.
     */
    fun serviceCall() {
        if (NetworkUtil.getConnectivityStatusString(this@OrderHistoryActivity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(context).Language() == "En") {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show();
            } else {

                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show();
            }

        } else {
            OrderHistoryApi().execute()

        }
    }

    /**
     * Renews the session after a 403 from the order history call. The stored refresh token goes in
     * as the call's first argument. On success both tokens are saved and the order request is
     * repeated through serviceCall.
     */
    private inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // prepareRefreshTokenJson returns an empty JSON object, "{}", so the token reaches the
            // server only through the call's first argument.
            inputStr = prepareRefreshTokenJson()
            // Unlike OrderHistoryApi, this dialog is always shown. Any exception while building or
            // sizing it is swallowed so the request still goes out.
            try {

                val dialogBuilder = AlertDialog.Builder(context)
                val inflater = layoutInflater
              var dialogView:View
                    if (LanguagePreferences(this@OrderHistoryActivity).Language() == "En") {
                         dialogView =
                            inflater.inflate(R.layout.progress_bar_alert, null)
                    }else{
                         dialogView =
                            inflater.inflate(R.layout.progress_bar_alert_ar, null)

                    }
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                //For Dialog box Width
                val params = WindowManager.LayoutParams()
                val window: Window = customDialog!!.getWindow()!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                params.copyFrom(window.attributes)
                val display: Display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                params.width = (width * 0.45).toInt()
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = params
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val userPreferences = UserPreferences(this@OrderHistoryActivity)
            // The !! throws in the background method if no refresh token is stored.
            val call = apiInterface.getRefreshToken(
                userPreferences.refreshToken()!!,
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(
                    call: Call<RefreshTokenList?>,
                    response: Response<RefreshTokenList?>
                ) {
                    if (response.isSuccessful) {
                        val myList = response.body()!!
                        // A null status throws before the check. Status false does nothing further
                        // and only dismisses the dialog.
                        if (myList.status!!) {
                            try {
                                // The new refresh token and auth token are stored before
                                // serviceCall, so the repeated request uses the new auth token. A
                                // null field makes the try end silently with no retry.
                                UserPreferences(this@OrderHistoryActivity).TokenData(
                                    myList.data!!.refreshToken!!,
                                    myList.data!!.authToken!!
                                )
                                serviceCall()
                            } catch (_: java.lang.Exception) {
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 from the refresh endpoint logs the user out. Any other status
                            // only shows the cannot-reach-server toast.
                            if (response.code() == 401) {

                                LogoutAsyncTask(this@OrderHistoryActivity).execute()
                            } else {
                                if (LanguagePreferences(context).Language().equals(
                                        "En",
                                        ignoreCase = true
                                    )
                                ) {
                                    Toast.makeText(
                                        this@OrderHistoryActivity,
                                        R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show();
                                } else {

                                    Toast.makeText(
                                        context,
                                        R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }
                        } catch (_: Exception) {
                        }
                    }
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Any failure just shows a toast and dismisses the dialog. The order history
                // request is not repeated.
                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@OrderHistoryActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(context).Language().equals(
                                    "En",
                                    ignoreCase = true
                                )
                            ) {
                                Toast.makeText(
                                    this@OrderHistoryActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                )
                                    .show();
                            } else {

                                Toast.makeText(
                                    context,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                )
                                    .show();
                            }


                        } else {
                            if (LanguagePreferences(context).Language().equals(
                                    "En",
                                    ignoreCase = true
                                )
                            ) {
                                Toast.makeText(
                                    this@OrderHistoryActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show();
                            } else {

                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show();
                            }

                        }
                    } catch (_: Exception) {

                    }
                    Log.i("TAG", "onFailure: " + t)
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /**
     * onResume also runs after onCreate, and onCreate starts no request, so this is where the
     * first page is loaded. On later resumes it re-fetches the current page_no without clearing
     * rows, and new invoices are appended.
     */
    override fun onResume() {
        super.onResume()
        scroll_to = false
        if (NetworkUtil.getConnectivityStatusString(this@OrderHistoryActivity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show();
            } else {

                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                ).show();
            }

        } else {
            // scroll_to was set false above, so the response scrolls to scroll_to_pos instead of
            // the start of a new page.
            OrderHistoryApi().execute()

        }
    }

    /**
     * Unregisters the two receivers registered in onCreate, so broadcasts no longer reach the
     * destroyed activity.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this@OrderHistoryActivity).unregisterReceiver(Refresh)
        LocalBroadcastManager.getInstance(this@OrderHistoryActivity).unregisterReceiver(FilterPopup)
        super.onDestroy()
    }

    /**
     * Always returns "{}". The JSON object gets no keys before it is logged and serialised.
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + jsonObject)
        return jsonObject.toString()
    }
}
