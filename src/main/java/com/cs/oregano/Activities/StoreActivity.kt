/*
 * Shows a list of stores with a cart summary, taken either from a list passed in the launching
 * Intent or from a store request sent to the server. onCreate reads the Intent extras into
 * instance and companion fields and fills the cart price and count from LanguagePreferences. It
 * then either binds the passed list directly or starts StoreSApi. StoreSApi builds its request
 * body with prepareStoreDetailsJson, shows a progress dialog and enqueues a Retrofit call whose
 * body is handed to ServiceCall. ServiceCall copies the response entries into StoreInfoList1
 * objects filtered by storeType, facility_name and segment_name, rebuilds the filter groups and
 * each store's features list, and binds a new StoreListAdapter. makeasfav and serviceCall fetch
 * again through the same path, while onResume refreshes the cart figures and, after sign-in,
 * continues to the cart.
 */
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
import android.annotation.SuppressLint
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements MakeAsFavListener so that StoreListAdapter can call makeasfav on this activity;
 * makeAsFavListener is set to this in onCreate before any adapter is built. The fields hold the
 * views found in onCreate, the latest server response split into its parts, and the filter state
 * that ServiceCall reads when it rebuilds the list.
 */
class StoreActivity : AppCompatActivity(), MakeAsFavListener {
    /**
     * Shows store_list_search. Its layout manager and adapter are replaced each time the list is
     * bound: by onCreate on the passed-list path, or by ServiceCall after every response.
     */
    lateinit var store_list: RecyclerView
    /**
     * ServiceCall shows this when the filtered list ends up empty and hides it otherwise. The
     * passed-list path in onCreate leaves it as the layout defines it.
     */
    lateinit var store_not_available: TextView
    /**
     * lateinit, and assigned only when a list is bound. On the fetch path it stays unset until the
     * first response reaches ServiceCall, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var madapter: StoreListAdapter
    /**
     * Set to this activity in onCreate and passed to every StoreListAdapter, so favourite
     * callbacks from the list arrive at makeasfav.
     */
    lateinit var makeAsFavListener: MakeAsFavListener
    /**
     * Nullable, yet it starts as an empty list, so reads see empty rather than null until null is
     * assigned.
     *
     * Holds the filtered copies the adapter displays. ServiceCall rebuilds it on every call.
     */
    private var store_list_search: ArrayList<StoreInfoList1?>? = ArrayList()
    var ordertypepos = 0
    var ordertypepos1 = 0
    /**
     * Shows the cart item count for the current subscription mode. It is set in onCreate and again
     * in onResume, so it matches the preferences after the user returns from the cart.
     */
    lateinit var cart_count: TextView
    /**
     * Hidden only when both the subscription count and the non-subscription count are 0. A null
     * count leaves it visible in both onCreate and onResume.
     */
    lateinit var count_layout: RelativeLayout
    lateinit var back_btn: ImageView
    /**
     * Set to the activity at the very start of onCreate. Every later LanguagePreferences(context),
     * UserPreferences(context) and toast depends on it, so code that reads it must not be moved
     * above that assignment.
     */
    lateinit var context: Context
    /**
     * Read from the "discoverboolean" extra (false when absent) and only passed on to each
     * StoreListAdapter.
     */
    var discoverboolean: Boolean = false
    /**
     * Raw store entries of the latest response. ServiceCall makes this field point to the
     * response's data list rather than copying it, then copies each matching entry into a new
     * StoreInfoList1 in store_list_search.
     */
    private var store_info_list = ArrayList<StoreInfoList.dataEntry>()
    /**
     * Read from the "order_fragement" extra. The back button and onBackPressed branch on it, but
     * both branches call finish.
     */
    var order_fragement = false
    /**
     * Cart total text: the price from LanguagePreferences formatted by Constants.decimalFormat,
     * followed by " SAR" in English or by a space and the sar_ar string otherwise.
     */
    lateinit var txt_total_price: TextView
    /**
     * Cart icon. onCreate makes it visible unconditionally, and a tap opens the cart when logged
     * in or sign-in when not.
     */
    lateinit var total_count: ImageView
    /**
     * View-cart bar. It is gone when the count for the current subscription mode equals 0 and
     * visible otherwise, which includes a null count.
     */
    lateinit var view_cart_layout: RelativeLayout
    /**
     * Filter options from the latest response (order types here; store types, facilities and
     * segments below). ServiceCall turns each list into one group of storeFilterlist with one
     * FilterItemsEntity per option.
     */
    private var filter_order_type = ArrayList<StoreInfoList.OrderTypes>()
    private var filter_store_type = ArrayList<StoreInfoList.StoreTypes>()
    private var filter_facilities = ArrayList<StoreInfoList.FilterFacilities>()
    private var filter_segments = ArrayList<StoreInfoList.FilterSegments>()
    /**
     * filter_nameEn, filter_nameAr and filter_id are parallel lists: index k of each describes the
     * same filter group. They must be cleared and filled together in the same order, as
     * ServiceCall does, or names and ids would pair up wrongly.
     */
    private var filter_nameEn = ArrayList<String>()
    private var filter_nameAr = ArrayList<String>()
    private var filter_id = ArrayList<Int>()
    /**
     * The four filter groups built by ServiceCall, each holding its items. It is cleared at the
     * start of every ServiceCall, so groups do not pile up across responses.
     */
    private var storeFilterlist = ArrayList<StoreFilterList.FiltersGroupEntity>()
    /**
     * ordertype_name, storetype_name, facility_name and segment_name are reset to empty in
     * onCreate. ServiceCall reads only facility_name and segment_name: which of them is empty
     * picks its filtering branch, and each is matched by substring against a store's English
     * facility or segment names.
     */
    var ordertype_name: String = ""
    var storetype_name: String = ""
    var facility_name: String = ""
    var segment_name: String = ""
    /**
     * Starts at -1 so the unset state differs from a zero value.
     *
     * -1 turns the store-type filter off. Any other value is compared with each store's type
     * before the store is listed.
     */
    var storeType: Int = -1

    /**
     * Created in onCreate before StoreSApi can start, because prepareStoreDetailsJson reads its
     * latitude and longitude whenever Constants.manualloc is false.
     */
    lateinit var gps: GPSTracker
    /**
     * List handed in through the "StoreList" extra. On the passed-list path onCreate points
     * store_list_search at this same list object, so the features lists it adds are attached to
     * these entries too.
     */
    private var storelist: ArrayList<StoreInfoList1?>? = ArrayList()

    // State shared across instances of this screen
    companion object {
        var swipe = true
        // Set from the "dashpopup" extra, and reset to false when any read in that second extras
        // block throws.
        var dashpopup: Boolean = false
        // Set when the view-cart bar is tapped while logged out, just before SignInActivity opens.
        // onResume reads it after sign-in to open the cart and clears it. As a companion field it
        // outlives this instance.
        var view_cart: Boolean = false
        var delivery_boolean: Boolean = false
        // True only when the first extras block in onCreate reads every extra without throwing. It
        // selects the passed-list path, is passed to each StoreListAdapter, and makes makeasfav do
        // nothing.
        var bannerboolean: Boolean = false
        // catId, pos, subcatid and item_id are read with getIntExtra, so a missing extra sets them
        // to 0 rather than keeping an older value.
        var catId: Int = 0
        var subcatid: Int = 0
        // On the banner path, 1 means "fetch from the server instead". Any other value, including
        // the default 0 from a missing extra, shows the passed list.
        var BannerStoreType: Int = 0
        // The string extras are read with !!, so when one is missing the assignment throws before
        // it happens. This companion field then keeps whatever an earlier instance left in it.
        var str_menu_name = ""
        var type = ""
        var pos: Int = 0
        var item_id: Int = 0
        var item_name = ""
    }
    /**
     * Order matters here. context must be set first. The views and gps must exist before StoreSApi
     * starts, because its onPreExecute runs on this thread during execute and reads gps.
     * makeAsFavListener must be set before any adapter is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@StoreActivity
        // Case-sensitive compare: only exactly "En" picks the English layout, and any other value,
        // including "en", loads the Arabic one. Later checks in this class use ignoreCase = true,
        // so for a lowercase value the layout and the toasts can differ in language.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            setContentView(R.layout.activity_store)
        } else {
            setContentView(R.layout.activity_store_ar)
        }

        //TO SHOW STORES BY SEARCHING WITH SERVICE TYPE
        try {

            // getBooleanExtra returns the default false when the extra is absent, so this try
            // mostly guards unexpected failures of the Intent itself.
            discoverboolean = intent.getBooleanExtra("discoverboolean", false)
            Log.d("TAG", "discoverboolean: " + discoverboolean)


        } catch (e: Exception) {
            discoverboolean = false
        }

            try {

                // Any exception in this block stops the remaining reads and sets bannerboolean
                // back to false, which sends onCreate down the fetch path. Examples are an absent
                // StoreList extra (the null cannot be cast to the non-null ArrayList type) or a
                // missing string extra hitting !!. Values read before the throw keep their new
                // values.
                bannerboolean = intent.getBooleanExtra("bannerboolean", false)
                // Unchecked cast of the serialized extra. A list holding other element types would
                // not fail here but only later, when its items are used as StoreInfoList1.
                storelist = intent.getSerializableExtra("StoreList") as ArrayList<StoreInfoList1?>
                // catId and the extras after it are read again by the next block, so that block's
                // values are the ones that remain.
                catId = intent.getIntExtra("catId", 0);
                BannerStoreType = intent.getIntExtra("BannerStoreType", 0)
                pos = intent.getIntExtra("pos", 0)
                str_menu_name = intent.getStringExtra("str_menu_name")!!
                delivery_boolean = intent.getBooleanExtra("delivery_boolean", false)
                subcatid = intent.getIntExtra("subcatid", 0)
                item_id = intent.getIntExtra("item_id", 0)
                item_name = intent.getStringExtra("item_name")!!

            } catch (e: Exception) {
                e.printStackTrace()
                bannerboolean = false
            }
        try {

            // Reads the same menu extras a second time, plus dashpopup. When a string extra is
            // missing, !! throws and the rest of the block is skipped. dashpopup then becomes
            // false, while Int values already read stay set.
            dashpopup = intent.getBooleanExtra("dashpopup", false)
            catId = intent.getIntExtra("catId", 0);
            pos = intent.getIntExtra("pos", 0)
            str_menu_name = intent.getStringExtra("str_menu_name")!!
            delivery_boolean = intent.getBooleanExtra("delivery_boolean", false)
            subcatid = intent.getIntExtra("subcatid", 0)
            item_id = intent.getIntExtra("item_id", 0)
            item_name = intent.getStringExtra("item_name")!!

        } catch (e: Exception) {

            dashpopup = false
        }

        try {

            // Only the back handlers read this value.
            order_fragement = intent.getBooleanExtra("order_fragement", false)


        } catch (e: Exception) {

        }


        //SERVICE TYPE
        ordertype_name=""
        storetype_name=""
        facility_name=""
        segment_name=""
        // Created here, before StoreSApi can start further down. The same object supplies the
        // location written to Constants at the end of onCreate.
        gps = GPSTracker(context)

        // Must be assigned before the passed-list branch below constructs StoreListAdapter with
        // it.
        makeAsFavListener = this@StoreActivity
        back_btn = findViewById(R.id.back_btn)
        store_not_available = findViewById(R.id.store_not_available)
        txt_total_price = findViewById(R.id.total_price)
        view_cart_layout = findViewById(R.id.view_cart_layout)
        cart_count = findViewById(R.id.cartcount)
        count_layout = findViewById(R.id.count_layout)
        total_count = findViewById(R.id.total_count)
        store_list = findViewById(R.id.store_list)
        // Both branches call finish, so the back button closes this screen whatever
        // order_fragement holds.
        back_btn.setOnClickListener {


            if(order_fragement) {
                finish()
            }else
            {

                finish()
            }
        }
        // IsSubscribe()!! throws if the preference returns null. Subscribed users see
        // SubTotalprice and others NonSubTotalprice. onResume repeats the same text, so the total
        // is current after returning from the cart.
        if (LanguagePreferences(this@StoreActivity).IsSubscribe()!!) {

            if (LanguagePreferences(this@StoreActivity).Language().equals("En")) {
                txt_total_price.setText( Constants.decimalFormat.format( LanguagePreferences(this@StoreActivity).SubTotalprice()) + " SAR" )
            } else {

                txt_total_price.setText( Constants.decimalFormat.format( LanguagePreferences(this@StoreActivity).SubTotalprice()) + " " + getResources().getString(R.string.sar_ar) )
            }
        } else {

            if (LanguagePreferences(this@StoreActivity).Language().equals("En")) {
                txt_total_price.setText( Constants.decimalFormat.format( LanguagePreferences(this@StoreActivity).NonSubTotalprice()) + " SAR" )
            } else {

                txt_total_price.setText( Constants.decimalFormat.format( LanguagePreferences(this@StoreActivity).NonSubTotalprice()) + " " + getResources().getString(R.string.sar_ar) )
            }

        }

        // count_layout is hidden only when both counts are non-null and 0. Example: subscription 0
        // and non-subscription 2 reaches the inner else and shows it. A null subscription count
        // skips the inner check and also shows it.
        if (LanguagePreferences(this@StoreActivity).SubTotalcount() != null && LanguagePreferences(this@StoreActivity).SubTotalcount()==0) {
            if (LanguagePreferences(this@StoreActivity).NonSubTotalcount() != null && LanguagePreferences(this@StoreActivity).NonSubTotalcount()==0) {
                count_layout.visibility = View.GONE
            } else {
                count_layout.visibility = View.VISIBLE
            }
        }else
        {
            count_layout.visibility = View.VISIBLE
        }

        // The icon itself is shown unconditionally. Only the badge layout above and the view-cart
        // bar below depend on the counts.
        total_count.visibility = View.VISIBLE
        // Shows the count that matches the price mode chosen above, so the badge and the total
        // come from the same pair of preferences.
        if (LanguagePreferences(this@StoreActivity).IsSubscribe()!!) {
            cart_count.setText("" + LanguagePreferences(this@StoreActivity).SubTotalcount())
        } else {
            cart_count.setText("" + LanguagePreferences(this@StoreActivity).NonSubTotalcount())
        }




        // A tap opens CartActivity when UserPreferences reports a login. Otherwise it sets
        // MenuActivity.count_cart and opens SignInActivity; this class only sets that flag and
        // never reads it.
        total_count.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {

                 startActivity( Intent(this@StoreActivity,CartActivity::class.java))
                } else {
                    MenuActivity.count_cart=true
                    startActivity(Intent(this@StoreActivity,SignInActivity::class.java))
                }
        })

        // Provisional layout manager. Whichever path binds the list later sets its own vertical
        // LinearLayoutManager in its place.
        val layoutManager = LinearLayoutManager(context)
        store_list.setLayoutManager(layoutManager)


        // Chooses the data source. bannerboolean with BannerStoreType 1 fetches from the server.
        // bannerboolean with any other type shows the passed storelist as is. Without
        // bannerboolean it always fetches. No other store source is used.
        if(bannerboolean) {
            if (BannerStoreType == 1) {
                // storeType is still at its initial -1 at this point, so the store-type filter in
                // ServiceCall is off for this fetch.
                Log.d("TAG", "storeType: " + storeType)
                // Connectivity is judged by comparing NetworkUtil's status text with "Not
                // connected to Internet", ignoring case. Any other text counts as connected and
                // the request is started.
                if (!NetworkUtil.getConnectivityStatusString(context)
                                .equals("Not connected to Internet", ignoreCase = true)
                ) {

                    // execute runs onPreExecute on this thread first, which builds the request
                    // body and shows the progress dialog, then runs doInBackground on a worker
                    // thread.
                    StoreSApi().execute()

                } else {

                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                        Toast.makeText(
                                context,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                        ).show()
                    } else {

                        Toast.makeText(
                                context,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {

                 // Plain reference assignment: store_list_search and storelist now name the same
                 // list. Any later clear of store_list_search, as ServiceCall does, empties
                 // storelist as well.
                 store_list_search = storelist

                // This branch runs only after every extra of the banner block was read, so
                // storelist is non-null here. The !! on each store's segments and facilities still
                // throw if a store lacks either list.
                for (pos1 in storelist!!.indices) {
                    //LIST OF features

                    val featureslist: ArrayList<StoreInfoList1.FeaturesList> = ArrayList()

                    // Each segment becomes one FeaturesList entry. Its image is a fixed local name
                    // chosen by segment id, and its display name is the segment's English name.
                    for (index2 in store_list_search?.get(pos1)!!.segments?.indices!!) {

                        val storeImage =
                            StoreInfoList1.FeaturesList()

                        // Only ids 1 to 6 get a name and imageBoolean true. For example, a segment
                        // with id 3 gets "store_details_univer". A segment with id 7 matches none
                        // of these checks, yet still adds an entry with FeaturesList's default
                        // values.
                        if (store_list_search?.get(pos1)!!.segments!![index2].id == 1) {
                            storeImage.featuresImage = "store_details_airport"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].id == 2) {
                            storeImage.featuresImage = "store_details_hospital"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].id == 3) {
                            storeImage.featuresImage = "store_details_univer"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].id == 4) {
                            storeImage.featuresImage = "store_details_meeting"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].id == 5) {
                            storeImage.featuresImage = "store_details_shopping_mall"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].id == 6) {
                            storeImage.featuresImage = "store_details_family"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        // Added once per segment whether or not any id check matched, so the list
                        // has exactly one entry per segment followed by one per facility.
                        featureslist.add(storeImage)
                    }
                    // Facility entries take their image value from the facility itself and carry
                    // imageBoolean false, while segment entries carry a local name and
                    // imageBoolean true. image and nameEn are read with !!, so a facility missing
                    // either throws here.
                    for (index2 in store_list_search?.get(pos1)!!.facilities?.indices!!) {

                        val storeImage =
                            StoreInfoList1.FeaturesList()

                        storeImage.featuresImage =store_list_search?.get(pos1)!!.facilities?.get(index2)!!.image!!
                        storeImage.featureName =
                            store_list_search?.get(pos1)!!.facilities?.get(index2)!!.nameEn!!
                        storeImage.imageBoolean = false

                        if ( store_list_search?.get(pos1)!!.facilities?.get(index2)!!.id ==1)
                        {

                        }
                        featureslist.add(storeImage)
                    }

                    // Segments come first, then facilities, each in source order. The new list
                    // replaces any featuresList the store already had.
                    store_list_search!![pos1]!!.featuresList = featureslist
                }
                // Replaces the provisional layout manager set earlier with a vertical,
                // non-reversed one.
                val layoutManager1 = LinearLayoutManager(
                    context, RecyclerView.VERTICAL, false
                )
                store_list.setLayoutManager(layoutManager1)
                // Binds the passed list without any network call. The empty-list message is not
                // updated on this path, unlike in ServiceCall.
                madapter = StoreListAdapter(context, store_list_search, makeAsFavListener, false, discoverboolean, bannerboolean,this)
                Log.d("TAG", "ActivityStoreListAdapter: " + bannerboolean)
                store_list.setAdapter(madapter)
            }
        }
        else {

            // Same connectivity check and toast as the BannerStoreType 1 case above. The toast
            // language follows the ignoreCase = true "En" check.
            if (!NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
            ) {

                StoreSApi().execute()

            } else {

                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                    Toast.makeText(
                            context,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                    ).show()
                } else {

                    Toast.makeText(
                            context,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }


        // The bar follows only the count of the current mode. Example: a subscribed user with
        // SubTotalcount 0 gets the bar hidden even when NonSubTotalcount is 3, while count_layout
        // above stays visible for that case.
        if (LanguagePreferences(this@StoreActivity).IsSubscribe()!!) {

            if (LanguagePreferences(this@StoreActivity).SubTotalcount() != null && LanguagePreferences(this@StoreActivity).SubTotalcount()!!.equals(0)) {
                view_cart_layout.visibility = View.GONE
            }else
            {
                view_cart_layout.visibility = View.VISIBLE
            }
        }else
        {
            if (LanguagePreferences(this@StoreActivity).NonSubTotalcount() != null && LanguagePreferences(this@StoreActivity).NonSubTotalcount()!!.equals(0)) {
                view_cart_layout.visibility = View.GONE
            }else
            {
                view_cart_layout.visibility = View.VISIBLE
            }
        }

        // When logged in, order type and menu details in preferences are reset before opening the
        // cart. When logged out, view_cart records the intent so that onResume can open the cart
        // once sign-in returns here.
        view_cart_layout.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                LanguagePreferences(context).OrderTypeData(0, 0)
                LanguagePreferences(context).MenuDetailsData("", 0, "", "", 0, "", "")

                startActivity(Intent(context, CartActivity::class.java))

            } else {
                view_cart=true
                startActivity( Intent(context, SignInActivity::class.java))
            }

        })


        // Written as strings for other code reading Constants. These lines run after StoreSApi has
        // already been started above, and prepareStoreDetailsJson took its numbers straight from
        // gps or the manual values, so the request does not depend on these assignments.
        if(Constants.manualloc)
        {
            Constants.user_lat = Constants.manual_lat
            Constants.user_long = Constants.manual_long
        }else {
            Constants.user_lat =  gps.getLatitude().toString()
            Constants.user_long =  gps.getLongitude().toString()
        }

    }


    /**
     * Converts a 24-hour "HH:mm:ss" string to 12-hour "hh:mm a". For example, "14:05:00" parses to
     * a Date and formats as "02:05 PM", with the AM/PM marker taken from the default locale. Extra
     * text after the seconds is ignored by parse, and text that cannot be parsed returns the fixed
     * fallback instead of throwing.
     */
    fun convertTime(time: String): String {

        try {
            val _24HourSDF = SimpleDateFormat("HH:mm:ss")
            val _12HourSDF = SimpleDateFormat("hh:mm a")
            val _24HourDt = _24HourSDF.parse(time)

            return _12HourSDF.format(_24HourDt)
        } catch (e: ParseException) {
            // ParseException is the only exception caught. It covers input such as "" or "abc".
            return "12.50 AM"
        }
    }

    /**
     * The default back handling runs first, then finish is called in both branches.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (order_fragement) {
            finish()
        } else {
            finish()
        }
    }

    /**
     * Builds the JSON body that StoreSApi sends to getStore. It holds the user id, the device
     * token from SplashScreenActivity.regId, a location, the stored order type and two fixed
     * numbers.
     */
    private fun prepareStoreDetailsJson(): String {
        val mobile = JSONObject()
        try {
            mobile.put("UserId", UserPreferences(context).userId())
            mobile.put("DeviceToken", SplashScreenActivity.regId)
            // A manual location wins over GPS. The manual values come from Constants, while GPS
            // values are read from gps at the moment this method runs, which is during StoreSApi's
            // onPreExecute.
            if (Constants.manualloc) {
                mobile.put("Latitude", Constants.manual_lat)
                mobile.put("Longitude", Constants.manual_long)
            } else {
                mobile.put("Latitude", gps.getLatitude())
                mobile.put("Longitude", gps.getLongitude())
            }

            // onlineStores and RequestBy are the same fixed numbers on every request; only the
            // user, token, location and order type vary.
            mobile.put("orderType", LanguagePreferences(this).OrderType())
            mobile.put("onlineStores", 1)
            mobile.put("RequestBy", 2)
        } catch (e: JSONException) {
            // On JSONException the keys added so far are kept and the partial object is still
            // returned, so the request goes out with fewer fields rather than failing.
            e.printStackTrace()
        }
        Log.i("TAG", "prepareStoreJson: " + mobile)
        return mobile.toString()
    }

    /**
     * Public entry point for reloading the list. When connected it starts StoreSApi; otherwise it
     * shows the connection toast through applicationContext, with a case-sensitive "En" check
     * choosing the language.
     */
    fun serviceCall() {
        val status = NetworkUtil.getConnectivityStatusString(this)
        if (status.equals("Not connected to Internet", true)) {
            if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT)
                    .show()
            }else{
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

        } else {
            StoreSApi().execute()
        }
    }

    /**
     * Returns the text of an empty JSONObject, "{}". RefreshTokenApi sends it as the request body
     * beside the refresh token.
     */
    private fun prepareRefreshTokenJson(): String {
        val mobile = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + mobile)
        return mobile.toString()
    }

    /**
     * Called from StoreSApi's response callback with a non-null body. It replaces the cached
     * response lists, rebuilds store_list_search under the current storeType, facility_name and
     * segment_name, builds the four filter groups, attaches a features list to each listed store
     * and binds a new adapter. activity is used only as the context of the new layout manager.
     */
    fun ServiceCall(storeList: StoreInfoList,activity: FragmentActivity){

                Log.i("TAG", "onResponse: " + storeList.messageEn)
                // The old lists are cleared before the fields are pointed at the new response
                // lists, so the previous response's lists are emptied rather than merged with the
                // new data.
                store_info_list.clear()
                filter_order_type.clear()
                filter_store_type.clear()
                filter_facilities.clear()
                filter_segments.clear()
                // Each !! throws a NullPointerException inside the response callback when the
                // response lacks that list. The new lists are then only partly installed and the
                // screen is not rebound.
                this@StoreActivity.store_info_list = storeList.data!!
                filter_order_type = storeList.orderTypes!!
                filter_store_type = storeList.storeTypes!!
                filter_facilities = storeList.filterFacilities!!
                filter_segments = storeList.filterSegments!!
                // Clears the list the current adapter is showing. The adapter is replaced further
                // down in this method, after the new items have been added.
                store_list_search!!.clear()
                storeFilterlist.clear()
                // Four exclusive cases: no facility or segment filter; facilities only; segments
                // only; both. Within each case, storeType -1 lists every store and any other value
                // keeps only stores of that type. onCreate sets both names to empty, so unless
                // other code sets them the first case runs.
                if (facility_name == "" && segment_name == ""){
                    for (pos  in store_info_list.indices) {
                        // storeType -1 turns the type filter off and the else branch copies every
                        // store. Any other value copies only the stores that pass the === test
                        // against it.
                        if (storeType != -1) {
                            if (store_info_list.get(pos).storeType === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                val store_array = StoreInfoList1()
                                store_array.nameEn = store_info_list.get(pos).nameEn
                                store_array.nameAr = store_info_list.get(pos).nameAr
                                store_array.addressEn = store_info_list.get(pos).addressEn
                                store_array.addressAr = store_info_list.get(pos).addressAr
                                store_array.latitude = store_info_list.get(pos).latitude
                                store_array.longitude = store_info_list.get(pos).longitude
                                store_array.currentDateTime =
                                    store_info_list.get(
                                        pos
                                    ).currentDateTime
                                // A null shiftBusinessDate is stored as "", so the copy never
                                // carries null in that field. The other fields are copied as they
                                // are.
                                if (store_info_list.get(pos).shiftBusinessDate != null) {
                                    store_array.shiftBusinessDate =
                                        store_info_list.get(pos).shiftBusinessDate
                                } else {
                                    store_array.shiftBusinessDate = ""
                                }
                                store_array.distance = store_info_list.get(pos).distance
                                store_array.store_distance =
                                    store_info_list.get(
                                        pos
                                    ).store_distance
                                store_array.storeImg =
                                    store_info_list.get(
                                        pos
                                    ).imagePath
                                store_array.id = store_info_list.get(pos).id
                                store_array.storeType =
                                    store_info_list.get(
                                        pos
                                    ).storeType
                                store_array.opensInMinutes =
                                    store_info_list.get(
                                        pos
                                    ).opensInMinutes
                                store_array.storeStatus =
                                    store_info_list.get(
                                        pos
                                    ).storeStatus
                                store_array.isShiftOpen =
                                    store_info_list.get(
                                        pos
                                    ).isShiftOpen
                                store_array.orderTypeBusy =
                                    store_info_list.get(
                                        pos
                                    ).orderTypeBusy
                                store_array.is24x7 = store_info_list.get(pos).is24x7
                                store_array.favourite =
                                    store_info_list.get(
                                        pos
                                    ).favourite
                                // mobileNo!! throws when a store has no mobile number, which ends
                                // ServiceCall before the adapter is rebound.
                                store_array.phone_no =
                                    store_info_list.get(
                                        pos
                                    ).mobileNo!!
                                // Shifts are copied field by field into new StoreInfoList1.Shift
                                // objects, so the displayed items do not share shift objects with
                                // store_info_list. shifts!! throws when a store has no shift list.
                                val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                for (index in store_info_list.get(pos).shifts!!
                                    .indices) {
                                    val shift = StoreInfoList1.Shift()
                                    shift.id =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).id
                                    shift.shiftId =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).shiftId
                                    shift.weekDay =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).weekDay
                                    shift.wkDay =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).wkDay
                                    shift.startTime =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).startTime
                                    shift.endTime =
                                        store_info_list.get(pos).shifts!!
                                            .get(index).endTime
                                    shift.startDateTime =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).startDateTime
                                    shift.endDateTime =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).endDateTime
                                    shift.isClose =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).isClose
                                    shiftArray.add(shift)
                                }
                                // Copies id, both names and image of every facility into new
                                // StoreInfoList1.Facilities objects. facilities!! throws when the
                                // list is null.
                                val arr_facilities =
                                    java.util.ArrayList<StoreInfoList1.Facilities>()
                                for (j in store_info_list.get(pos)
                                    .facilities!!.indices) {
                                    val facilities = StoreInfoList1.Facilities()
                                    facilities.id =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).id
                                    facilities.nameEn =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).nameEn
                                    facilities.nameAr =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).nameAr
                                    facilities.image =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).image
                                    arr_facilities.add(facilities)
                                }
                                // Copies id and both names of every segment. Segments have no
                                // image here; the features step further down assigns one by id.
                                val arr_segments =
                                    java.util.ArrayList<StoreInfoList1.Segments>()
                                for (myCnt in store_info_list.get(pos)
                                    .segments!!.indices) {
                                    val segments = StoreInfoList1.Segments()
                                    segments.id =
                                        store_info_list.get(pos)
                                            .segments!!.get(myCnt).id
                                    segments.nameEn =
                                        store_info_list.get(pos)
                                            .segments!!.get(myCnt).nameEn
                                    segments.nameAr =
                                        store_info_list.get(pos)
                                            .segments!!.get(myCnt).nameAr
                                    arr_segments.add(segments)
                                }
                                // The new lists are attached only after all three are complete,
                                // and then the store is appended, so store_list_search keeps the
                                // response's order.
                                store_array.shifts = shiftArray
                                store_array.segments = arr_segments
                                store_array.facilities = arr_facilities
                                store_list_search!!.add(store_array)
                            }
                        } else {
                            // Same field-by-field copy as the branch above, without the type
                            // check: with storeType at -1, every store in the response is listed.
                            val store_array = StoreInfoList1()
                            store_array.nameEn = store_info_list.get(pos).nameEn
                            store_array.nameAr = store_info_list.get(pos).nameAr
                            store_array.addressEn = store_info_list.get(pos).addressEn
                            store_array.addressAr = store_info_list.get(pos).addressAr
                            store_array.latitude = store_info_list.get(pos).latitude
                            store_array.longitude = store_info_list.get(pos).longitude
                            store_array.currentDateTime =
                                store_info_list.get(
                                    pos
                                ).currentDateTime
                            if (store_info_list.get(pos).shiftBusinessDate != null) {
                                store_array.shiftBusinessDate =
                                    store_info_list.get(pos).shiftBusinessDate
                            } else {
                                store_array.shiftBusinessDate = ""
                            }
                            store_array.distance = store_info_list.get(pos).distance
                            store_array.store_distance =
                                store_info_list.get(
                                    pos
                                ).store_distance
                            store_array.storeImg =
                                store_info_list.get(
                                    pos
                                ).imagePath
                            store_array.id = store_info_list.get(pos).id
                            store_array.storeType =
                                store_info_list.get(
                                    pos
                                ).storeType
                            store_array.opensInMinutes =
                                store_info_list.get(
                                    pos
                                ).opensInMinutes
                            store_array.storeStatus =
                                store_info_list.get(
                                    pos
                                ).storeStatus
                            store_array.isShiftOpen =
                                store_info_list.get(
                                    pos
                                ).isShiftOpen
                            store_array.orderTypeBusy =
                                store_info_list.get(
                                    pos
                                ).orderTypeBusy
                            store_array.is24x7 = store_info_list.get(pos).is24x7
                            store_array.favourite =
                                store_info_list.get(
                                    pos
                                ).favourite
                            store_array.phone_no =
                                store_info_list.get(
                                    pos
                                ).mobileNo!!
                            val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                            for (index in store_info_list.get(pos).shifts!!
                                .indices) {
                                val shift = StoreInfoList1.Shift()
                                shift.id =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).id
                                shift.shiftId =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).shiftId
                                shift.weekDay =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).weekDay
                                shift.wkDay =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).wkDay
                                shift.startTime =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).startTime
                                shift.endTime =
                                    store_info_list.get(pos).shifts!!
                                        .get(index).endTime
                                shift.startDateTime =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).startDateTime
                                shift.endDateTime =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).endDateTime
                                shift.isClose =
                                    store_info_list.get(pos)
                                        .shifts!!.get(index).isClose
                                shiftArray.add(shift)
                            }
                            val arr_facilities =
                                java.util.ArrayList<StoreInfoList1.Facilities>()
                            for (j in store_info_list.get(pos)
                                .facilities!!.indices) {
                                val facilities = StoreInfoList1.Facilities()
                                facilities.id =
                                    store_info_list.get(pos)
                                        .facilities!!.get(j).id
                                facilities.nameEn =
                                    store_info_list.get(pos)
                                        .facilities!!.get(j).nameEn
                                facilities.nameAr =
                                    store_info_list.get(pos)
                                        .facilities!!.get(j).nameAr
                                facilities.image =
                                    store_info_list.get(pos)
                                        .facilities!!.get(j).image
                                arr_facilities.add(facilities)
                            }
                            val arr_segments =
                                java.util.ArrayList<StoreInfoList1.Segments>()
                            for (myCnt in store_info_list.get(pos)
                                .segments!!.indices) {
                                val segments = StoreInfoList1.Segments()
                                segments.id =
                                    store_info_list.get(pos)
                                        .segments!!.get(myCnt).id
                                segments.nameEn =
                                    store_info_list.get(pos)
                                        .segments!!.get(myCnt).nameEn
                                segments.nameAr =
                                    store_info_list.get(pos)
                                        .segments!!.get(myCnt).nameAr
                                arr_segments.add(segments)
                            }
                            store_array.shifts = shiftArray
                            store_array.segments = arr_segments
                            store_array.facilities = arr_facilities
                            store_list_search!!.add(store_array)
                        }
                    }
                }else if (!facility_name.equals("") && segment_name.equals("")){
                    // Facility filter only. A store is listed when any of its facility English
                    // names occurs inside facility_name. Example: with facility_name
                    // "Wifi,Parking", a store whose facilities are "Parking" and "Kids Area" is
                    // listed, and one with only "Kids Area" is not.
                    for (xIndex  in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(xIndex).storeType === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // -1 once the store has been added, so it is added only once
                                var beginFlag = xIndex
                                for (j in store_info_list.get(xIndex).facilities!!.indices) {
                                    // Substring test of the whole filter text, not a comparison
                                    // with separate names. Example: a facility named "Park" would
                                    // also match "Wifi,Parking". A null facility name throws at
                                    // !!.
                                    if (facility_name.contains(store_info_list.get(xIndex).facilities!!.get(j).nameEn!!)
                                        && beginFlag == xIndex
                                    ) {
                                        // The listed copy holds all of the store's facilities and
                                        // segments, not only the ones that matched.
                                        val store_array = StoreInfoList1()
                                        store_array.nameEn = store_info_list.get(xIndex).nameEn
                                        store_array.nameAr = store_info_list.get(xIndex).nameAr
                                        store_array.addressEn = store_info_list.get(xIndex).addressEn
                                        store_array.addressAr = store_info_list.get(xIndex).addressAr
                                        store_array.latitude = store_info_list.get(xIndex).latitude
                                        store_array.longitude = store_info_list.get(xIndex).longitude
                                        store_array.currentDateTime =
                                            store_info_list.get(
                                                xIndex
                                            ).currentDateTime
                                        if (store_info_list.get(xIndex).shiftBusinessDate != null) {
                                            store_array.shiftBusinessDate =
                                                store_info_list.get(xIndex).shiftBusinessDate
                                        } else {
                                            store_array.shiftBusinessDate = ""
                                        }
                                        store_array.distance = store_info_list.get(xIndex).distance
                                        store_array.store_distance =
                                            store_info_list.get(
                                                xIndex
                                            ).store_distance
                                        store_array.storeImg =
                                            store_info_list.get(
                                                xIndex
                                            ).imagePath
                                        store_array.id = store_info_list.get(xIndex).id
                                        store_array.storeType =
                                            store_info_list.get(
                                                xIndex
                                            ).storeType
                                        store_array.opensInMinutes =
                                            store_info_list.get(
                                                xIndex
                                            ).opensInMinutes
                                        store_array.storeStatus =
                                            store_info_list.get(
                                                xIndex
                                            ).storeStatus
                                        store_array.isShiftOpen =
                                            store_info_list.get(
                                                xIndex
                                            ).isShiftOpen
                                        store_array.orderTypeBusy =
                                            store_info_list.get(
                                                xIndex
                                            ).orderTypeBusy
                                        store_array.is24x7 = store_info_list.get(xIndex).is24x7
                                        store_array.favourite =
                                            store_info_list.get(
                                                xIndex
                                            ).favourite
                                        store_array.phone_no =
                                            store_info_list.get(
                                                xIndex
                                            ).mobileNo!!
                                        val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                        for (index in store_info_list.get(xIndex)
                                            .shifts!!.indices) {
                                            val shift = StoreInfoList1.Shift()
                                            shift.id =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).id
                                            shift.shiftId =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).shiftId
                                            shift.weekDay =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).weekDay
                                            shift.wkDay =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).wkDay
                                            shift.startTime =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).startTime
                                            shift.endTime =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).endTime
                                            shift.startDateTime =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index)
                                                    .startDateTime
                                            shift.endDateTime =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).endDateTime
                                            shift.isClose =
                                                store_info_list.get(xIndex)
                                                    .shifts!!.get(index).isClose
                                            shiftArray.add(shift)
                                        }
                                        val arr_facilities =
                                            java.util.ArrayList<StoreInfoList1.Facilities>()
                                        for (myCnt in store_info_list.get(xIndex)
                                            .facilities!!.indices) {
                                            val facilities = StoreInfoList1.Facilities()
                                            facilities.id =
                                                store_info_list.get(xIndex)
                                                    .facilities!!.get(myCnt).id
                                            facilities.nameEn =
                                                store_info_list.get(xIndex)
                                                    .facilities!!.get(myCnt).nameEn
                                            facilities.nameAr =
                                                store_info_list.get(xIndex)
                                                    .facilities!!.get(myCnt).nameAr
                                            facilities.image =
                                                store_info_list.get(xIndex)
                                                    .facilities!!.get(myCnt).image
                                            arr_facilities.add(facilities)
                                        }
                                        val arr_segments =
                                            java.util.ArrayList<StoreInfoList1.Segments>()
                                        for (myCnt in store_info_list.get(xIndex)
                                            .segments!!.indices) {
                                            val segments = StoreInfoList1.Segments()
                                            segments.id =
                                                store_info_list.get(xIndex)
                                                    .segments!!.get(myCnt).id
                                            segments.nameEn =
                                                store_info_list.get(xIndex)
                                                    .segments!!.get(myCnt).nameEn
                                            segments.nameAr =
                                                store_info_list.get(xIndex)
                                                    .segments!!.get(myCnt).nameAr
                                            arr_segments.add(segments)
                                        }
                                        store_array.shifts = shiftArray
                                        store_array.segments = arr_segments
                                        store_array.facilities = arr_facilities
                                        store_list_search!!.add(store_array)
                                        beginFlag = -1
                                    }
                                }
                            }
                        } else {
                            // Same facility test without the type check, so every store in the
                            // response is examined.
                            var beginFlag = xIndex
                            for (j in store_info_list.get(xIndex).facilities!!.indices) {
                                if (facility_name.contains(store_info_list.get(xIndex).facilities!!.get(j).nameEn!!)
                                    && beginFlag == xIndex
                                ) {
                                    val store_array = StoreInfoList1()
                                    store_array.nameEn = store_info_list.get(xIndex).nameEn
                                    store_array.nameAr = store_info_list.get(xIndex).nameAr
                                    store_array.addressEn = store_info_list.get(xIndex).addressEn
                                    store_array.addressAr = store_info_list.get(xIndex).addressAr
                                    store_array.latitude = store_info_list.get(xIndex).latitude
                                    store_array.longitude = store_info_list.get(xIndex).longitude
                                    store_array.currentDateTime =
                                        store_info_list.get(
                                            xIndex
                                        ).currentDateTime
                                    if (store_info_list.get(xIndex).shiftBusinessDate != null) {
                                        store_array.shiftBusinessDate =
                                            store_info_list.get(xIndex).shiftBusinessDate
                                    } else {
                                        store_array.shiftBusinessDate = ""
                                    }
                                    store_array.distance = store_info_list.get(xIndex).distance
                                    store_array.store_distance =
                                        store_info_list.get(
                                            xIndex
                                        ).store_distance
                                    store_array.storeImg =
                                        store_info_list.get(
                                            xIndex
                                        ).imagePath
                                    store_array.id = store_info_list.get(xIndex).id
                                    store_array.storeType =
                                        store_info_list.get(
                                            xIndex
                                        ).storeType
                                    store_array.opensInMinutes =
                                        store_info_list.get(
                                            xIndex
                                        ).opensInMinutes
                                    store_array.storeStatus =
                                        store_info_list.get(
                                            xIndex
                                        ).storeStatus
                                    store_array.isShiftOpen =
                                        store_info_list.get(
                                            xIndex
                                        ).isShiftOpen
                                    store_array.orderTypeBusy =
                                        store_info_list.get(
                                            xIndex
                                        ).orderTypeBusy
                                    store_array.is24x7 = store_info_list.get(xIndex).is24x7
                                    store_array.favourite =
                                        store_info_list.get(
                                            xIndex
                                        ).favourite
                                    store_array.phone_no =
                                        store_info_list.get(
                                            xIndex
                                        ).mobileNo!!
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(xIndex)
                                        .shifts!!.indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.id =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).id
                                        shift.shiftId =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).shiftId
                                        shift.weekDay =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).weekDay
                                        shift.wkDay =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).wkDay
                                        shift.startTime =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).startTime
                                        shift.endTime =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).endTime
                                        shift.startDateTime =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).startDateTime
                                        shift.endDateTime =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).endDateTime
                                        shift.isClose =
                                            store_info_list.get(xIndex)
                                                .shifts!!.get(index).isClose
                                        shiftArray.add(shift)
                                    }
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (myCnt in store_info_list.get(xIndex)
                                        .facilities!!.indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.id =
                                            store_info_list.get(xIndex)
                                                .facilities!!.get(myCnt).id
                                        facilities.nameEn =
                                            store_info_list.get(xIndex)
                                                .facilities!!.get(myCnt).nameEn
                                        facilities.nameAr =
                                            store_info_list.get(xIndex)
                                                .facilities!!.get(myCnt).nameAr
                                        facilities.image =
                                            store_info_list.get(xIndex)
                                                .facilities!!.get(myCnt).image
                                        arr_facilities.add(facilities)
                                    }
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(xIndex)
                                        .segments!!.indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.id =
                                            store_info_list.get(xIndex)
                                                .segments!!.get(myCnt).id
                                        segments.nameEn =
                                            store_info_list.get(xIndex)
                                                .segments!!.get(myCnt).nameEn
                                        segments.nameAr =
                                            store_info_list.get(xIndex)
                                                .segments!!.get(myCnt).nameAr
                                        arr_segments.add(segments)
                                    }
                                    store_array.shifts = shiftArray
                                    store_array.segments = arr_segments
                                    store_array.facilities = arr_facilities
                                    store_list_search!!.add(store_array)
                                    beginFlag = -1
                                }
                            }
                        }
                    }
                } else if (facility_name.equals("") && !segment_name.equals("")) {
                    // Segment filter only, mirroring the facility branch. A store is listed when
                    // any segment English name occurs inside segment_name, and it is added at most
                    // once because beginFlag stops further matches for that store.
                    for (i in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(i).storeType === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // -1 once the store has been added, so it is added only once
                                var beginFlag = i
                                for (j in store_info_list.get(i)
                                    .segments!!.indices) {
                                    // Substring test again. Example: with segment_name
                                    // "Airport,Hospital", a store with a segment named "Hospital"
                                    // matches, and the rest of that store's segments are then
                                    // skipped by the beginFlag check.
                                    if (segment_name.contains(store_info_list.get(i).segments!!
                                            .get(j).nameEn!!
                                        ) && beginFlag == i
                                    ) {
                                        val store_array = StoreInfoList1()
                                        store_array.nameEn = store_info_list.get(i).nameEn
                                        store_array.nameAr = store_info_list.get(i).nameAr
                                        store_array.addressEn = store_info_list.get(i).addressEn
                                        store_array.addressAr = store_info_list.get(i).addressAr
                                        store_array.latitude = store_info_list.get(i).latitude
                                        store_array.longitude = store_info_list.get(i).longitude
                                        store_array.currentDateTime =
                                            store_info_list.get(
                                                i
                                            ).currentDateTime
                                        if (store_info_list.get(i).shiftBusinessDate != null) {
                                            store_array.shiftBusinessDate =
                                                store_info_list.get(i).shiftBusinessDate
                                        } else {
                                            store_array.shiftBusinessDate = ""
                                        }
                                        store_array.distance = store_info_list.get(i).distance
                                        store_array.store_distance =
                                            store_info_list.get(
                                                i
                                            ).store_distance
                                        store_array.storeImg =
                                            store_info_list.get(
                                                i
                                            ).imagePath
                                        store_array.id = store_info_list.get(i).id
                                        store_array.storeType =
                                            store_info_list.get(
                                                i
                                            ).storeType
                                        store_array.opensInMinutes =
                                            store_info_list.get(
                                                i
                                            ).opensInMinutes
                                        store_array.storeStatus =
                                            store_info_list.get(
                                                i
                                            ).storeStatus
                                        store_array.isShiftOpen =
                                            store_info_list.get(
                                                i
                                            ).isShiftOpen
                                        store_array.orderTypeBusy =
                                            store_info_list.get(
                                                i
                                            ).orderTypeBusy
                                        store_array.is24x7 = store_info_list.get(i).is24x7
                                        store_array.favourite =
                                            store_info_list.get(
                                                i
                                            ).favourite
                                        store_array.phone_no =
                                            store_info_list.get(
                                                i
                                            ).mobileNo!!
                                        val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                        for (index in store_info_list.get(i)
                                            .shifts!!.indices) {
                                            val shift = StoreInfoList1.Shift()
                                            shift.id =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).id
                                            shift.shiftId =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).shiftId
                                            shift.weekDay =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).weekDay
                                            shift.wkDay =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).wkDay
                                            shift.startTime =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).startTime
                                            shift.endTime =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).endTime
                                            shift.startDateTime =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index)
                                                    .startDateTime
                                            shift.endDateTime =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).endDateTime
                                            shift.isClose =
                                                store_info_list.get(i)
                                                    .shifts!!.get(index).isClose
                                            shiftArray.add(shift)
                                        }
                                        val arr_facilities =
                                            java.util.ArrayList<StoreInfoList1.Facilities>()
                                        for (myCnt in store_info_list.get(i)
                                            .facilities!!.indices) {
                                            val facilities = StoreInfoList1.Facilities()
                                            facilities.id =
                                                store_info_list.get(i)
                                                    .facilities!!.get(myCnt).id
                                            facilities.nameEn =
                                                store_info_list.get(i)
                                                    .facilities!!.get(myCnt).nameEn
                                            facilities.nameAr =
                                                store_info_list.get(i)
                                                    .facilities!!.get(myCnt).nameAr
                                            facilities.image =
                                                store_info_list.get(i)
                                                    .facilities!!.get(myCnt).image
                                            arr_facilities.add(facilities)
                                        }
                                        val arr_segments =
                                            java.util.ArrayList<StoreInfoList1.Segments>()
                                        for (myCnt in store_info_list.get(i)
                                            .segments!!.indices) {
                                            val segments = StoreInfoList1.Segments()
                                            segments.id =
                                                store_info_list.get(i)
                                                    .segments!!.get(myCnt).id
                                            segments.nameEn =
                                                store_info_list.get(i)
                                                    .segments!!.get(myCnt).nameEn
                                            segments.nameAr =
                                                store_info_list.get(i)
                                                    .segments!!.get(myCnt).nameAr
                                            arr_segments.add(segments)
                                        }
                                        store_array.shifts = shiftArray
                                        store_array.segments = arr_segments
                                        store_array.facilities = arr_facilities
                                        store_list_search!!.add(store_array)
                                        beginFlag = -1
                                    }
                                }
                            }
                        } else {
                            // Same segment test without the type check, so every store in the
                            // response is examined.
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .segments!!.indices) {
                                if (segment_name.contains(store_info_list.get(i).segments!!
                                        .get(j).nameEn!!
                                    ) && beginFlag == i
                                ) {
                                    val store_array = StoreInfoList1()
                                    store_array.nameEn = store_info_list.get(i).nameEn
                                    store_array.nameAr = store_info_list.get(i).nameAr
                                    store_array.addressEn = store_info_list.get(i).addressEn
                                    store_array.addressAr = store_info_list.get(i).addressAr
                                    store_array.latitude = store_info_list.get(i).latitude
                                    store_array.longitude = store_info_list.get(i).longitude
                                    store_array.currentDateTime =
                                        store_info_list.get(
                                            i
                                        ).currentDateTime
                                    if (store_info_list.get(i).shiftBusinessDate != null) {
                                        store_array.shiftBusinessDate =
                                            store_info_list.get(i).shiftBusinessDate
                                    } else {
                                        store_array.shiftBusinessDate = ""
                                    }
                                    store_array.distance = store_info_list.get(i).distance
                                    store_array.store_distance =
                                        store_info_list.get(
                                            i
                                        ).store_distance
                                    store_array.storeImg =
                                        store_info_list.get(
                                            i
                                        ).imagePath
                                    store_array.id = store_info_list.get(i).id
                                    store_array.storeType =
                                        store_info_list.get(
                                            i
                                        ).storeType
                                    store_array.opensInMinutes =
                                        store_info_list.get(
                                            i
                                        ).opensInMinutes
                                    store_array.storeStatus =
                                        store_info_list.get(
                                            i
                                        ).storeStatus
                                    store_array.isShiftOpen =
                                        store_info_list.get(
                                            i
                                        ).isShiftOpen
                                    store_array.orderTypeBusy =
                                        store_info_list.get(
                                            i
                                        ).orderTypeBusy
                                    store_array.is24x7 = store_info_list.get(i).is24x7
                                    store_array.favourite =
                                        store_info_list.get(
                                            i
                                        ).favourite
                                    store_array.phone_no =
                                        store_info_list.get(
                                            i
                                        ).mobileNo!!
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(i)
                                        .shifts!!.indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.id =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).id
                                        shift.shiftId =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).shiftId
                                        shift.weekDay =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).weekDay
                                        shift.wkDay =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).wkDay
                                        shift.startTime =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).startTime
                                        shift.endTime =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).endTime
                                        shift.startDateTime =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).startDateTime
                                        shift.endDateTime =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).endDateTime
                                        shift.isClose =
                                            store_info_list.get(i)
                                                .shifts!!.get(index).isClose
                                        shiftArray.add(shift)
                                    }
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (myCnt in store_info_list.get(i)
                                        .facilities!!.indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.id =
                                            store_info_list.get(i)
                                                .facilities!!.get(myCnt).id
                                        facilities.nameEn =
                                            store_info_list.get(i)
                                                .facilities!!.get(myCnt).nameEn
                                        facilities.nameAr =
                                            store_info_list.get(i)
                                                .facilities!!.get(myCnt).nameAr
                                        facilities.image =
                                            store_info_list.get(i)
                                                .facilities!!.get(myCnt).image
                                        arr_facilities.add(facilities)
                                    }
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(i)
                                        .segments!!.indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.id =
                                            store_info_list.get(i)
                                                .segments!!.get(myCnt).id
                                        segments.nameEn =
                                            store_info_list.get(i)
                                                .segments!!.get(myCnt).nameEn
                                        segments.nameAr =
                                            store_info_list.get(i)
                                                .segments!!.get(myCnt).nameAr
                                        arr_segments.add(segments)
                                    }
                                    store_array.shifts = shiftArray
                                    store_array.segments = arr_segments
                                    store_array.facilities = arr_facilities
                                    store_list_search!!.add(store_array)
                                    beginFlag = -1
                                }
                            }
                        }
                    }
                } else if (!facility_name.equals("") && !segment_name.equals("")) {
                    // Both filters set. A first pass records in posArray the index of every store
                    // that matches any facility or any segment (a union, not an intersection). A
                    // second pass then copies those stores in response order. Example: a store
                    // matching only the facility filter is still listed.
                    val posArray = java.util.ArrayList<Int>()
                    for (i in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(i).storeType === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // Here beginFlag is set to 0 after a match, not -1. For the store
                                // at index 0 the flag therefore still equals i and later
                                // facilities keep matching, so the contains check before add is
                                // what stops that index being recorded twice.
                                var beginFlag = i
                                for (j in store_info_list.get(i)
                                    .facilities!!.indices) {
                                    if (facility_name.contains(store_info_list.get(i).facilities!!
                                            .get(j).nameEn!!
                                        ) && beginFlag == i
                                    ) {
                                        // Ensures each index appears once, even if the same store
                                        // matches both in the facility loop and in the segment
                                        // loop below.
                                        if (!posArray.contains(i)) posArray.add(i)
                                        beginFlag = 0
                                    }
                                }
                            }
                        } else {
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .facilities!!.indices) {
                                if (facility_name.contains(store_info_list.get(i).facilities!!
                                        .get(j).nameEn!!
                                    ) && beginFlag == i
                                ) {
                                    if (!posArray.contains(i)) // Only add if it does not exist
                                        posArray.add(i)
                                    beginFlag = 0
                                }
                            }
                        }
                        // The segment pass for the same store index. It adds to the same posArray,
                        // so a store found by either pass is listed once.
                        if (storeType != -1) {
                            if (store_info_list.get(i).storeType === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                var beginFlag = i
                                for (j in store_info_list.get(i)
                                    .segments!!.indices) {
                                    if (segment_name.contains(store_info_list.get(i).segments!!
                                            .get(j).nameEn!!
                                        ) && beginFlag == i
                                    ) {
                                        if (!posArray.contains(i)) posArray.add(i)
                                        beginFlag = 0
                                    }
                                }
                            }
                        } else {
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .segments!!.indices) {
                                if (segment_name.contains(store_info_list.get(i).segments!!
                                        .get(j).nameEn!!
                                    ) && beginFlag == i
                                ) {
                                    if (!posArray.contains(i)) // Only add if it does not exist
                                        posArray.add(i)
                                    beginFlag = 0
                                }
                            }
                        }
                    }
                    // The second pass walks the response in order and copies only the recorded
                    // indices. The listed order therefore follows the response, not the order in
                    // which matches were found.
                    for (pos  in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(pos).storeType === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // posArray.contains scans the list on each call, so this pass
                                // costs about stores × matches comparisons. That is fine for short
                                // lists.
                                if (posArray.contains(pos)) {
                                    val store_array = StoreInfoList1()
                                    store_array.nameEn = store_info_list.get(pos).nameEn
                                    store_array.nameAr = store_info_list.get(pos).nameAr
                                    store_array.addressEn = store_info_list.get(pos).addressEn
                                    store_array.addressAr = store_info_list.get(pos).addressAr
                                    store_array.latitude = store_info_list.get(pos).latitude
                                    store_array.longitude = store_info_list.get(pos).longitude
                                    store_array.currentDateTime =
                                        store_info_list.get(
                                            pos
                                        ).currentDateTime
                                    if (store_info_list.get(pos).shiftBusinessDate != null) {
                                        store_array.shiftBusinessDate =
                                            store_info_list.get(pos).shiftBusinessDate
                                    } else {
                                        store_array.shiftBusinessDate = ""
                                    }
                                    store_array.distance = store_info_list.get(pos).distance
                                    store_array.store_distance =
                                        store_info_list.get(
                                            pos
                                        ).store_distance
                                    store_array.storeImg =
                                        store_info_list.get(
                                            pos
                                        ).imagePath
                                    store_array.id = store_info_list.get(pos).id
                                    store_array.storeType =
                                        store_info_list.get(
                                            pos
                                        ).storeType
                                    store_array.opensInMinutes =
                                        store_info_list.get(
                                            pos
                                        ).opensInMinutes
                                    store_array.storeStatus =
                                        store_info_list.get(
                                            pos
                                        ).storeStatus
                                    store_array.isShiftOpen =
                                        store_info_list.get(
                                            pos
                                        ).isShiftOpen
                                    store_array.orderTypeBusy =
                                        store_info_list.get(
                                            pos
                                        ).orderTypeBusy
                                    store_array.is24x7 = store_info_list.get(pos).is24x7
                                    store_array.favourite =
                                        store_info_list.get(
                                            pos
                                        ).favourite
                                    store_array.phone_no =
                                        store_info_list.get(
                                            pos
                                        ).mobileNo!!
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(pos)
                                        .shifts!!.indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.id =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).id
                                        shift.shiftId =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).shiftId
                                        shift.weekDay =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).weekDay
                                        shift.wkDay =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).wkDay
                                        shift.startTime =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).startTime
                                        shift.endTime =
                                            store_info_list.get(pos).shifts!!
                                                .get(index).endTime
                                        shift.startDateTime =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).startDateTime
                                        shift.endDateTime =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).endDateTime
                                        shift.isClose =
                                            store_info_list.get(pos)
                                                .shifts!!.get(index).isClose
                                        shiftArray.add(shift)
                                    }
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (j in store_info_list.get(pos)
                                        .facilities!!.indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.id =
                                            store_info_list.get(pos)
                                                .facilities!!.get(j).id
                                        facilities.nameEn =
                                            store_info_list.get(pos)
                                                .facilities!!.get(j).nameEn
                                        facilities.nameAr =
                                            store_info_list.get(pos)
                                                .facilities!!.get(j).nameAr
                                        facilities.image =
                                            store_info_list.get(pos)
                                                .facilities!!.get(j).image
                                        arr_facilities.add(facilities)
                                    }
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(pos)
                                        .segments!!.indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.id =
                                            store_info_list.get(pos)
                                                .segments!!.get(myCnt).id
                                        segments.nameEn =
                                            store_info_list.get(pos)
                                                .segments!!.get(myCnt).nameEn
                                        segments.nameAr =
                                            store_info_list.get(pos)
                                                .segments!!.get(myCnt).nameAr
                                        arr_segments.add(segments)
                                    }
                                    store_array.shifts = shiftArray
                                    store_array.segments = arr_segments
                                    store_array.facilities = arr_facilities
                                    store_list_search!!.add(store_array)
                                }
                            }
                        } else {
                            // Without a type filter, every recorded index is copied.
                            if (posArray.contains(pos)) {
                                val store_array = StoreInfoList1()
                                store_array.nameEn = store_info_list.get(pos).nameEn
                                store_array.nameAr = store_info_list.get(pos).nameAr
                                store_array.addressEn = store_info_list.get(pos).addressEn
                                store_array.addressAr = store_info_list.get(pos).addressAr
                                store_array.latitude = store_info_list.get(pos).latitude
                                store_array.longitude = store_info_list.get(pos).longitude
                                store_array.currentDateTime =
                                    store_info_list.get(
                                        pos
                                    ).currentDateTime
                                if (store_info_list.get(pos).shiftBusinessDate != null) {
                                    store_array.shiftBusinessDate =
                                        store_info_list.get(pos).shiftBusinessDate
                                } else {
                                    store_array.shiftBusinessDate = ""
                                }
                                store_array.distance = store_info_list.get(pos).distance
                                store_array.store_distance =
                                    store_info_list.get(
                                        pos
                                    ).store_distance
                                store_array.storeImg =
                                    store_info_list.get(
                                        pos
                                    ).imagePath
                                store_array.id = store_info_list.get(pos).id
                                store_array.storeType =
                                    store_info_list.get(
                                        pos
                                    ).storeType
                                store_array.opensInMinutes =
                                    store_info_list.get(
                                        pos
                                    ).opensInMinutes
                                store_array.storeStatus =
                                    store_info_list.get(
                                        pos
                                    ).storeStatus
                                store_array.isShiftOpen =
                                    store_info_list.get(
                                        pos
                                    ).isShiftOpen
                                store_array.orderTypeBusy =
                                    store_info_list.get(
                                        pos
                                    ).orderTypeBusy
                                store_array.is24x7 = store_info_list.get(pos).is24x7
                                store_array.favourite =
                                    store_info_list.get(
                                        pos
                                    ).favourite
                                store_array.phone_no =
                                    store_info_list.get(
                                        pos
                                    ).mobileNo!!
                                val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                for (index in store_info_list.get(pos)
                                    .shifts!!.indices) {
                                    val shift = StoreInfoList1.Shift()
                                    shift.id =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).id
                                    shift.shiftId =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).shiftId
                                    shift.weekDay =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).weekDay
                                    shift.wkDay =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).wkDay
                                    shift.startTime =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).startTime
                                    shift.endTime =
                                        store_info_list.get(pos).shifts!!
                                            .get(index).endTime
                                    shift.startDateTime =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).startDateTime
                                    shift.endDateTime =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).endDateTime
                                    shift.isClose =
                                        store_info_list.get(pos)
                                            .shifts!!.get(index).isClose
                                    shiftArray.add(shift)
                                }
                                val arr_facilities =
                                    java.util.ArrayList<StoreInfoList1.Facilities>()
                                for (j in store_info_list.get(pos)
                                    .facilities!!.indices) {
                                    val facilities = StoreInfoList1.Facilities()
                                    facilities.id =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).id
                                    facilities.nameEn =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).nameEn
                                    facilities.nameAr =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).nameAr
                                    facilities.image =
                                        store_info_list.get(pos)
                                            .facilities!!.get(j).image
                                    arr_facilities.add(facilities)
                                }
                                val arr_segments =
                                    java.util.ArrayList<StoreInfoList1.Segments>()
                                for (myCnt in store_info_list.get(pos)
                                    .segments!!.indices) {
                                    val segments = StoreInfoList1.Segments()
                                    segments.id =
                                        store_info_list.get(pos)
                                            .segments!!.get(myCnt).id
                                    segments.nameEn =
                                        store_info_list.get(pos)
                                            .segments!!.get(myCnt).nameEn
                                    segments.nameAr =
                                        store_info_list.get(pos)
                                            .segments!!.get(myCnt).nameAr
                                    arr_segments.add(segments)
                                }
                                store_array.shifts = shiftArray
                                store_array.segments = arr_segments
                                store_array.facilities = arr_facilities
                                store_list_search!!.add(store_array)
                            }
                        }
                    }
                    Log.i("TAG", "pos: " + posArray.size)
                }
                Log.i("TAG", "store_list_search.size: " + store_list_search!!.size)

                /*filter sheet*/

                filter_nameEn.clear()
                filter_nameAr.clear()
                filter_id.clear()
                // The four groups are: index 0 "Order Type" with id 1, index 1 "Store Type" with
                // id 2, index 2 "Facilities" with id 3, and index 3 "Segments" with id 4. The loop
                // below relies on these ids to choose each group's item source.
                filter_nameEn.add("Order Type")
                filter_nameEn.add("Store Type")
                filter_nameEn.add("Facilities")
                filter_nameEn.add("Segments")
                filter_nameAr.add(resources.getString(R.string.order_type_ar))
                filter_nameAr.add(resources.getString(R.string.store_type_ar))
                filter_nameAr.add(resources.getString(R.string.facilities_ar))
                filter_nameAr.add(resources.getString(R.string.segments_ar))
                filter_id.add(1)
                filter_id.add(2)
                filter_id.add(3)
                filter_id.add(4)

                // Builds one FiltersGroupEntity per group name. The group's id decides which
                // response list fills its filterItems, and exactly one of the four checks below
                // matches each id.
                for(k in filter_nameEn.indices){
                    val filterList =  StoreFilterList.FiltersGroupEntity()
                    filterList.nameEn = filter_nameEn.get(k)
                    filterList.nameAr = filter_nameAr.get(k)
                    filterList.id = filter_id.get(k)
                    val filter_array = filter_id.get(k)
                    // Order types: each item gets groupFilterId 1 and its own id as orderTypeId.
                    // storeTypeId stays 0, and both flags are false.
                    if (filter_array == 1) {
                        val filter_orderArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_order_type.indices) {
                            val filterOrdder = StoreFilterList.FilterItemsEntity()
                            filterOrdder.id = filter_order_type.get(i).id
                            filterOrdder.nameEn = filter_order_type.get(i).nameEn
                            filterOrdder.nameAr = filter_order_type.get(i).nameAr
                            filterOrdder.image = filter_order_type.get(i).image
                            filterOrdder.groupFilterId = 1
                            filterOrdder.filterId = 0
                            filterOrdder.orderTypeId = filter_order_type.get(i).id
                            filterOrdder.storeTypeId = 0
                            filterOrdder.isFacility = false
                            filterOrdder.isSegment = false
                            filter_orderArray.add(filterOrdder)
                        }
                        filterList.filterItems = filter_orderArray
                    }

                    // store Type
                    if (filter_array == 2) {
                        val filter_storeArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_store_type.indices) {
                            val filterStore = StoreFilterList.FilterItemsEntity()
                            filterStore.id = filter_store_type.get(i).id
                            filterStore.nameEn = filter_store_type.get(i).nameEn
                            filterStore.nameAr = filter_store_type.get(i).nameAr
                            filterStore.image = filter_store_type.get(i).image
                            filterStore.groupFilterId = 2
                            filterStore.filterId = 0
                            filterStore.orderTypeId = 0
                            filterStore.storeTypeId = filter_store_type.get(i).id
                            filterStore.isFacility = false
                            filterStore.isSegment = false
                            filter_storeArray.add(filterStore)
                        }
                        filterList.filterItems = filter_storeArray
                    }

                    // Facilities
                    if (filter_array == 3) {
                        val filter_facilityArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_facilities.indices) {
                            val filterFacility = StoreFilterList.FilterItemsEntity()
                            filterFacility.id = filter_facilities.get(i).id
                            filterFacility.nameEn = filter_facilities.get(i).nameEn
                            filterFacility.nameAr = filter_facilities.get(i).nameAr
                            filterFacility.image = filter_facilities.get(i).image
                            filterFacility.groupFilterId = 3
                            filterFacility.filterId = 0
                            filterFacility.orderTypeId = 0
                            filterFacility.storeTypeId = 0
                            filterFacility.isFacility = true
                            filterFacility.isSegment = false
                            filter_facilityArray.add(filterFacility)
                        }
                        filterList.filterItems = filter_facilityArray
                    }
                    // Segments
                    if (filter_array == 4) {
                        val filter_segArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_segments.indices) {
                            val filterSegment = StoreFilterList.FilterItemsEntity()
                            filterSegment.id = filter_segments.get(i).id
                            filterSegment.nameEn = filter_segments.get(i).nameEn
                            filterSegment.nameAr = filter_segments.get(i).nameAr
                            filterSegment.image = filter_segments.get(i).image
                            filterSegment.groupFilterId = 4
                            filterSegment.filterId = 0
                            filterSegment.orderTypeId = 0
                            filterSegment.storeTypeId = 0
                            filterSegment.isFacility = false
                            filterSegment.isSegment = true
                            filter_segArray.add(filterSegment)
                        }
                        filterList.filterItems = filter_segArray
                    }
                    // Each group is added even when its source list is empty. Such a group then
                    // keeps whatever filterItems FiltersGroupEntity starts with.
                    storeFilterlist.add(filterList)
                  }



                val filters_list_array = Gson().toJsonTree(storeFilterlist) as JsonArray
            /* Build the features list of each filtered store from its segments and facilities */
                for (i  in 0 until store_list_search!!.size){
                    // A fresh list per store, so no feature entries carry over from the previous
                    // store or from the passed-list path.
                    var featuresLists = ArrayList<StoreInfoList1.FeaturesList>()

                    // Same id-to-local-name mapping as the passed-list path in onCreate. Here
                    // names are copied without !!, so a null segment name is stored as null
                    // instead of throwing.
                    for (j in 0 until  store_list_search!!.get(i)!!.segments!!.size){

                        val segmentList = StoreInfoList1.FeaturesList()

                        if (store_list_search!!.get(i)!!.segments!!.get(j).id == 1){

                            segmentList.featuresImage = "store_details_airport"
                            segmentList.featureName = store_list_search!!.get(i)!!.segments!!.get(j).nameEn
                            segmentList.imageBoolean = true
                        }

                        if (store_list_search!!.get(i)!!.segments!!.get(j).id == 2){

                            segmentList.featuresImage = "store_details_hospital"
                            segmentList.featureName = store_list_search!!.get(i)!!.segments!!.get(j).nameEn
                            segmentList.imageBoolean = true
                        }

                        if (store_list_search!!.get(i)!!.segments!!.get(j).id == 3){

                            segmentList.featuresImage = "store_details_univer"
                            segmentList.featureName = store_list_search!!.get(i)!!.segments!!.get(j).nameEn
                            segmentList.imageBoolean = true
                        }

                        if (store_list_search!!.get(i)!!.segments!!.get(j).id == 4){

                            segmentList.featuresImage = "store_details_meeting"
                            segmentList.featureName = store_list_search!!.get(i)!!.segments!!.get(j).nameEn
                            segmentList.imageBoolean = true
                        }

                        if (store_list_search!!.get(i)!!.segments!!.get(j).id == 5){

                            segmentList.featuresImage = "store_details_shopping_mall"
                            segmentList.featureName = store_list_search!!.get(i)!!.segments!!.get(j).nameEn
                            segmentList.imageBoolean = true
                        }

                        if (store_list_search!!.get(i)!!.segments!!.get(j).id == 6){

                            segmentList.featuresImage = "store_details_family"
                            segmentList.featureName = store_list_search!!.get(i)!!.segments!!.get(j).nameEn
                            segmentList.imageBoolean = true
                        }

                        // One entry per segment even for ids outside 1 to 6; such entries keep
                        // FeaturesList's default values.
                        featuresLists.add(segmentList)
                    }

                    // Facility entries use the facility's own image value with imageBoolean false
                    // and are appended after all segment entries.
                    for (j in 0 until  store_list_search!!.get(i)!!.facilities!!.size){

                        val featureList = StoreInfoList1.FeaturesList()
                        featureList.featuresImage = store_list_search!!.get(i)!!.facilities!!.get(j).image
                        featureList.featureName = store_list_search!!.get(i)!!.facilities!!.get(j).nameEn
                        featureList.imageBoolean = false
                        val id = store_list_search!!.get(i)!!.facilities!!.get(j).id
                        featuresLists.add(featureList)
                    }
                    // Replaces the store's featuresList, so each response rebuilds it from that
                    // store's own segments and facilities.
                    store_list_search!!.get(i)!!.featuresList = featuresLists
                }

                // The activity parameter supplies the context; StoreSApi passes this activity
                // itself.
                val layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                store_list!!.setLayoutManager(layoutManager)

                Log.d("TAG","ActivityStoreListAdapter: $bannerboolean")
                // A new adapter is created for every response. It receives the same
                // store_list_search object the old one held, now filled with the new copies.
                madapter = StoreListAdapter(
                    this@StoreActivity,
                    store_list_search, makeAsFavListener, false,discoverboolean, bannerboolean,this@StoreActivity
                )
                store_list!!.setAdapter(madapter)
                // Size 0 covers both an empty response and filters that matched nothing.
                if (store_list_search!!.size == 0) {
                    store_not_available!!.setVisibility(View.VISIBLE)
                } else {
                    store_not_available!!.setVisibility(View.GONE)
                }

    }

    /**
     * Also runs right after onCreate and on every return to this screen, for example from the cart
     * or sign-in. It recomputes the total, badge and view-cart bar from the preferences, and may
     * continue a pending trip to the cart.
     */
    override fun onResume() {
        super.onResume()

        if (LanguagePreferences(this).IsSubscribe()!!) {
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(context).SubTotalprice()
                ) + " SAR")
            } else {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(
                        context
                    ).SubTotalprice()
                ) + " " + getResources().getString(R.string.sar_ar))
            }
        } else {
            if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(
                        context
                    ).NonSubTotalprice()
                ) + " SAR")
            } else {
                txt_total_price.setText(Constants.decimalFormat.format(
                    LanguagePreferences(
                        context
                    ).NonSubTotalprice()
                ) + " " + getResources().getString(R.string.sar_ar))
            }
        }

        // The Int? counts are compared with 0 directly, so a null count counts as non-zero and
        // leaves count_layout visible. This matches the null checks in onCreate.
        if (LanguagePreferences(context).SubTotalcount() == 0) {
            if (LanguagePreferences(context).NonSubTotalcount() == 0) {
                count_layout.visibility = View.GONE
            } else {
                count_layout.visibility = View.VISIBLE
            }
        } else {
            count_layout.visibility = View.VISIBLE
        }

        if (LanguagePreferences(context).IsSubscribe()!!) {
            cart_count.text = "" + LanguagePreferences(context).SubTotalcount()
        } else {
            cart_count.text = "" + LanguagePreferences(context).NonSubTotalcount()
        }

        // Same rule as in onCreate: only the count of the current subscription mode decides
        // whether the bar shows.
        if (LanguagePreferences(context).IsSubscribe()!!) {
            if (LanguagePreferences(context).SubTotalcount() == 0) {
                view_cart_layout.visibility = View.GONE
            } else {
                view_cart_layout.visibility = View.VISIBLE
            }
        } else {
            if (LanguagePreferences(context).NonSubTotalcount() == 0) {
                view_cart_layout.visibility = View.GONE
            } else {
                view_cart_layout.visibility = View.VISIBLE
            }
        }

        // SignIn()!! throws on null. A set flag is cleared at once, so it acts only on the first
        // resume after it was set.
        if (LanguagePreferences(this).SignIn()!!) {
            LanguagePreferences(this).SignIn(false)
            // Returning from sign-in after tapping the cart: continue to the cart
            if (view_cart) {
                view_cart = false
                // Login is checked again because the flag alone does not prove a login. If not
                // logged in, view_cart is already cleared and nothing opens.
                if (UserPreferences(context).checkLoginStatus()) {
                    LanguagePreferences(context).OrderTypeData(0, 0)
                    LanguagePreferences(context).MenuDetailsData(
                        "",
                        0,
                        "",
                        "",
                        0,
                        "",
                        ""
                    )
                    startActivity(Intent(context, CartActivity::class.java))
                }
            }
        } else {
            // Without the sign-in flag, any pending view_cart is dropped, so a later sign-in
            // started elsewhere does not open the cart from here.
            view_cart = false
        }
        // Installs the same behaviour as onCreate's listener; setOnClickListener replaces the
        // earlier one.
        view_cart_layout.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                LanguagePreferences(context).OrderTypeData(0, 0)
                LanguagePreferences(context).MenuDetailsData("", 0, "", "", 0, "", "")
                val intent = Intent(context, CartActivity::class.java)
                startActivity(intent)
            } else {
                view_cart = true
                startActivity(Intent(context, SignInActivity::class.java))
            }
        })

    }

    /**
     * Called by StoreListAdapter through MakeAsFavListener. Outside banner mode it reloads the
     * whole list from the server, so the favourite state shown comes from the fresh response. In
     * banner mode it does nothing, and the passed list stays as it was.
     */
    override fun makeasfav() {
        if (!bannerboolean) {
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                StoreSApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        getApplicationContext(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Inner AsyncTask that fetches the stores. It holds a reference to this activity so it can
     * read gps and preferences, show the dialog and call ServiceCall.
     */
    @SuppressLint("StaticFieldLeak")
    inner class StoreSApi : AsyncTask<String, Int, String>() {
        /**
         * Created in onPreExecute and dismissed in either Retrofit callback. If the activity is
         * gone before the callback, dismissing it is the only step taken before ServiceCall.
         */
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        /**
         * Runs on the main thread before doInBackground. The request body is built here, so it
         * captures location and preferences as they are when execute is called.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            // Stored in the task so that doInBackground, on another thread, sends exactly this
            // text.
            inputStr = prepareStoreDetailsJson()
            val dialogBuilder = AlertDialog.Builder(this@StoreActivity)
            val inflater = this@StoreActivity.layoutInflater
            val dialogView = if (LanguagePreferences(this@StoreActivity).Language().equals("En", ignoreCase = false)) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            // show throws BadTokenException when the activity window can no longer host a dialog.
            // It is logged, and sizing of the dialog window continues.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            // The dialog width is 45% of the display width. Example: a 1080-pixel-wide display
            // gives (1080 × 0.45).toInt() = 486 pixels. The height wraps the content, and the
            // background is made transparent so only the inflated layout shows.
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val display =
                windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            customDialog!!.window!!.attributes = layoutParams
        }

        /**
         * doInBackground only creates the service and enqueues the call, then returns null at
         * once. The real work finishes in the callbacks, which Retrofit on Android delivers on the
         * main thread.
         */
        @SuppressLint("WrongThread")
        override fun doInBackground(vararg params: String): String? {
            val apiService: APIInterface =
                ApiClient.client!!.create(APIInterface::class.java)
            // The body is sent as an application/json RequestBody built from the prepared JSON
            // text.
            val response = apiService.getStore(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            // enqueue runs the call asynchronously. The callback object here is the only place the
            // response is handled, since onPostExecute is not overridden.
            response!!.enqueue(object : Callback<StoreInfoList> {
                override fun onResponse(call: Call<StoreInfoList>, response: Response<StoreInfoList>) {
                    // The dialog is closed the same way on success and failure.
                    customDialog?.dismiss()
                    // Retrofit gives a null body for unsuccessful HTTP responses and for empty
                    // bodies. In that case the dialog closes and the current list and filters stay
                    // unchanged, with no toast.
                    val body = response.body()
                    if (body != null) {
                        // Passes this activity as the FragmentActivity that ServiceCall uses for
                        // its layout manager.
                        ServiceCall(body, this@StoreActivity)
                    }
                }

                // Network or conversion failure: the dialog closes and a connection-error toast in
                // the current language is shown. The list is left as it was.
                override fun onFailure(call: Call<StoreInfoList>, t: Throwable) {
                    customDialog?.dismiss()
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                    }
                }
            })
            return null
        }
    }

    /**
     * Inner AsyncTask that sends the stored refresh token to getRefreshToken with an empty JSON
     * body. It shows the same progress dialog, and both callbacks only dismiss it, so nothing from
     * the response is kept.
     */
    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()

            // Uses prepareRefreshTokenJson, whose body is "{}"; the token itself travels as the
            // separate first argument of getRefreshToken.
            inputStr = prepareRefreshTokenJson()
            // Any exception while building or sizing the dialog is swallowed. The request is still
            // sent, with customDialog possibly left null, which the ?. calls in the callbacks
            // allow for.
            try {
                // context is a lateinit non-null property, so let always runs here once onCreate
                // has set it.
                val dialogBuilder = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                val dialogView = if (LanguagePreferences(this@StoreActivity).Language().equals("En", ignoreCase = false)) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                dialogBuilder!!.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog!!.window!!.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // Same sizing as StoreSApi: 45% of the display width, for example 486 pixels on a
                // 1080-pixel display.
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog!!.window!!.attributes = layoutParams
            } catch (e: Exception) {

            }
        }

        /**
         * Like StoreSApi, this returns null immediately after enqueueing, and the callbacks run
         * later on the main thread.
         */
        override fun doInBackground(vararg params: String): String? {
            val apiService: APIInterface =
                ApiClient.client!!.create(APIInterface::class.java)
            // refreshToken()!! throws on this worker thread when no refresh token is stored,
            // before any request is made.
            val response = apiService.getRefreshToken(
                UserPreferences(this@StoreActivity).refreshToken()!!,
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            // Success and failure are handled alike: the dialog is dismissed and the response body
            // or error is not read.
            response!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

}
