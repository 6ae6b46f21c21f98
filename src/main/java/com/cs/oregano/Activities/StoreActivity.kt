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
     *
     * Holds the filtered copies the adapter displays. ServiceCall rebuilds it on every call.
     */
    private var store_list_search: ArrayList<StoreInfoList1?>? = ArrayList()
    var ordertypepos = 0
    var ordertypepos1 = 0
    lateinit var cart_count: TextView
    lateinit var count_layout: RelativeLayout
    lateinit var back_btn: ImageView
    lateinit var context: Context
    var discoverboolean: Boolean = false
    private var store_info_list = ArrayList<StoreInfoList.dataEntry>()
    var order_fragement = false
    lateinit var txt_total_price: TextView
    lateinit var total_count: ImageView
    lateinit var view_cart_layout: RelativeLayout
    private var filter_order_type = ArrayList<StoreInfoList.OrderTypes>()
    private var filter_store_type = ArrayList<StoreInfoList.StoreTypes>()
    private var filter_facilities = ArrayList<StoreInfoList.FilterFacilities>()
    private var filter_segments = ArrayList<StoreInfoList.FilterSegments>()
    private var filter_nameEn = ArrayList<String>()
    private var filter_nameAr = ArrayList<String>()
    private var filter_id = ArrayList<Int>()
    /**
     * Holds the four filter groups, rebuilt on each ServiceCall.
     */
    private var storeFilterlist = ArrayList<StoreFilterList.FiltersGroupEntity>()
    var ordertype_name: String = ""
    var storetype_name: String = ""
    /**
     * An empty string means there is no facility filter. Otherwise each facility's English name is
     * searched for as a substring of this text, so it can hold several names at once.
     */
    var facility_name: String = ""
    /**
     * An empty string means there is no segment filter. Otherwise each segment's English name is
     * searched for as a substring of this text.
     */
    var segment_name: String = ""
    /**
     * Starts at -1 so the unset state differs from a zero value.
     *
     * -1 turns the store-type filter off. Any other value is compared with each store's type
     * before the store is listed.
     */
    var storeType: Int = -1

    lateinit var gps: GPSTracker
    private var storelist: ArrayList<StoreInfoList1?>? = ArrayList()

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
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@StoreActivity
        // The match is case-sensitive, so only "En" picks the English layout. Every other value,
        // including "en", gets the Arabic layout.
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false)) {
            setContentView(R.layout.activity_store)
        } else {
            setContentView(R.layout.activity_store_ar)
        }

        //TO SHOW STORES BY SEARCHING WITH SERVICE TYPE
        try {

            discoverboolean = intent.getBooleanExtra("discoverboolean", false)
            Log.d("TAG", "discoverboolean: " + discoverboolean)


        } catch (e: Exception) {
            discoverboolean = false
        }

            try {

                bannerboolean = intent.getBooleanExtra("bannerboolean", false)
                // Any missing extra ends this block. That includes a "StoreList" that is absent or
                // not an ArrayList, or a null "str_menu_name" or "item_name". Then bannerboolean
                // falls back to false and the stores are fetched from the server instead. Fields
                // assigned before the failing line keep their new values.
                storelist = intent.getSerializableExtra("StoreList") as ArrayList<StoreInfoList1?>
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

            // Rereads the same menu extras as the banner block, so they are set even when that
            // block failed. If either string extra is null, dashpopup is reset to false.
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

            order_fragement = intent.getBooleanExtra("order_fragement", false)


        } catch (e: Exception) {

        }


        //SERVICE TYPE
        ordertype_name=""
        storetype_name=""
        facility_name=""
        segment_name=""
        gps = GPSTracker(context)

        makeAsFavListener = this@StoreActivity
        back_btn = findViewById(R.id.back_btn)
        store_not_available = findViewById(R.id.store_not_available)
        txt_total_price = findViewById(R.id.total_price)
        view_cart_layout = findViewById(R.id.view_cart_layout)
        cart_count = findViewById(R.id.cartcount)
        count_layout = findViewById(R.id.count_layout)
        total_count = findViewById(R.id.total_count)
        store_list = findViewById(R.id.store_list)
        back_btn.setOnClickListener {


            // Both branches finish the activity, so order_fragement does not change what back
            // does.
            if(order_fragement) {
                finish()
            }else
            {

                finish()
            }
        }
        // IsSubscribe() must not be null here, or the !! throws during onCreate. The subscription
        // mode decides whether the subscribed or non-subscribed total is shown.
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

        // The badge is hidden only when both the subscribed and non-subscribed counts are known
        // and equal to 0. A null count keeps it visible.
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

        total_count.visibility = View.VISIBLE
        if (LanguagePreferences(this@StoreActivity).IsSubscribe()!!) {
            cart_count.setText("" + LanguagePreferences(this@StoreActivity).SubTotalcount())
        } else {
            cart_count.setText("" + LanguagePreferences(this@StoreActivity).NonSubTotalcount())
        }




        total_count.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {

                 startActivity( Intent(this@StoreActivity,CartActivity::class.java))
                } else {
                    // This is set before the sign-in screen starts, so the cart request can be
                    // recognised after login.
                    MenuActivity.count_cart=true
                    startActivity(Intent(this@StoreActivity,SignInActivity::class.java))
                }
        })

        val layoutManager = LinearLayoutManager(context)
        store_list.setLayoutManager(layoutManager)


        // There are three paths. A banner with BannerStoreType 1 fetches from the server. Any
        // other banner shows the list passed in the intent. No banner also fetches from the
        // server.
        if(bannerboolean) {
            if (BannerStoreType == 1) {
                Log.d("TAG", "storeType: " + storeType)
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
            } else {

                 // This shares the reference with storelist and does not copy the list. The
                 // featuresList set below is written onto the same StoreInfoList1 objects that
                 // came in through the intent.
                 store_list_search = storelist

                // Builds each store's featuresList with segments first, then facilities, so the
                // adapter gets segment icons ahead of facility icons. A store whose segments or
                // facilities list is null throws at the !! below.
                for (pos1 in storelist!!.indices) {
                    //LIST OF features

                    val featureslist: ArrayList<StoreInfoList1.FeaturesList> = ArrayList()

                    // Segment Ids 1 to 6 map to fixed image names with imageBoolean true. Any
                    // other Id still adds an entry, left with the FeaturesList defaults.
                    for (index2 in store_list_search?.get(pos1)!!.segments?.indices!!) {

                        val storeImage =
                            StoreInfoList1.FeaturesList()

                        if (store_list_search?.get(pos1)!!.segments!![index2].Id == 1) {
                            storeImage.featuresImage = "store_details_airport"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].Id == 2) {
                            storeImage.featuresImage = "store_details_hospital"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].Id == 3) {
                            storeImage.featuresImage = "store_details_univer"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].Id == 4) {
                            storeImage.featuresImage = "store_details_meeting"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].Id == 5) {
                            storeImage.featuresImage = "store_details_shopping_mall"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        if (store_list_search?.get(pos1)!!.segments!![index2].Id == 6) {
                            storeImage.featuresImage = "store_details_family"
                            storeImage.featureName =
                                store_list_search?.get(pos1)!!.segments!![index2].nameEn!!
                            storeImage.imageBoolean = true
                        }

                        featureslist.add(storeImage)
                    }
                    // Facilities take their image straight from the facility's image field and are
                    // flagged imageBoolean false. This keeps them apart from the fixed segment
                    // image names above.
                    for (index2 in store_list_search?.get(pos1)!!.facilities?.indices!!) {

                        val storeImage =
                            StoreInfoList1.FeaturesList()

                        storeImage.featuresImage =store_list_search?.get(pos1)!!.facilities?.get(index2)!!.image!!
                        storeImage.featureName =
                            store_list_search?.get(pos1)!!.facilities?.get(index2)!!.nameEn!!
                        storeImage.imageBoolean = false

                        if ( store_list_search?.get(pos1)!!.facilities?.get(index2)!!.Id ==1)
                        {

                        }
                        featureslist.add(storeImage)
                    }

                    store_list_search!![pos1]!!.featuresList = featureslist
                }
                // This replaces the layout manager set earlier with an explicit vertical,
                // non-reversed one.
                val layoutManager1 = LinearLayoutManager(
                    context, RecyclerView.VERTICAL, false
                )
                store_list.setLayoutManager(layoutManager1)
                // The adapter gets the list built above along with the current discover and banner
                // flags.
                madapter = StoreListAdapter(context, store_list_search, makeAsFavListener, false, discoverboolean, bannerboolean,this)
                Log.d("TAG", "ActivityStoreListAdapter: " + bannerboolean)
                store_list.setAdapter(madapter)
            }
        }
        else {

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


        // Unlike the badge above, the cart bar looks only at the count for the current
        // subscription mode. A null count keeps it visible.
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

        view_cart_layout.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                // The order-type and menu-detail preferences are reset to zeros and empty strings
                // before the cart opens.
                LanguagePreferences(context).OrderTypeData(0, 0)
                LanguagePreferences(context).MenuDetailsData("", 0, "", "", 0, "", "")

                startActivity(Intent(context, CartActivity::class.java))

            } else {
                // This flag is set before sign-in is shown, so the flow that follows can tell the
                // user came from the cart bar.
                view_cart=true
                startActivity( Intent(context, SignInActivity::class.java))
            }

        })


        // A manual location, when set, takes precedence over the GPS fix. GPS coordinates are
        // stored as their Double text.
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
     * Converts a 24-hour "HH:mm:ss" time to 12-hour form, for example "14:05:00" becomes "02:05
     * PM". The AM/PM text follows the default locale. Input that does not parse returns the fixed
     * text "12.50 AM".
     */
    fun convertTime(time: String): String {

        try {
            val _24HourSDF = SimpleDateFormat("HH:mm:ss")
            val _12HourSDF = SimpleDateFormat("hh:mm a")
            val _24HourDt = _24HourSDF.parse(time)

            return _12HourSDF.format(_24HourDt)
        } catch (e: ParseException) {
            return "12.50 AM"
        }
    }

    /**
     * super.onBackPressed() runs first. The activity then finishes whichever value order_fragement
     * holds.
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
     * Builds the body of the store request. If any put throws JSONException, the trace is printed
     * and the body built so far is still returned, so the fields after the failing put are missing
     * from it.
     */
    private fun prepareStoreDetailsJson(): String {
        val mobile = JSONObject()
        try {
            mobile.put("UserId", UserPreferences(context).userId())
            mobile.put("DeviceToken", SplashScreenActivity.regId)
            // When manualloc is set, the coordinates stored in Constants are sent instead of the
            // current gps position.
            if (Constants.manualloc) {
                mobile.put("Latitude", Constants.manual_lat)
                mobile.put("Longitude", Constants.manual_long)
            } else {
                mobile.put("Latitude", gps.getLatitude())
                mobile.put("Longitude", gps.getLongitude())
            }

            mobile.put("orderType", LanguagePreferences(this).OrderType())
            mobile.put("onlineStores", 1)
            mobile.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareStoreJson: " + mobile)
        return mobile.toString()
    }

    /**
     * Shows a connection error instead of making the call when NetworkUtil reports no connection.
     * The check compares that status text ignoring case, so any other text lets the call go ahead.
     */
    fun serviceCall() {
        val status = NetworkUtil.getConnectivityStatusString(this)
        if (status.equals("Not connected to Internet", true)) {
            // Only the exact value "En" selects the English message. Every other language value
            // gets the Arabic one.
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
     * Nothing is put into the object, so this always returns "{}".
     */
    private fun prepareRefreshTokenJson(): String {
        val mobile = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: " + mobile)
        return mobile.toString()
    }

    /**
     * Rebuilds everything shown from one parsed response. It produces the filtered store list, the
     * four filter groups and each store's feature list, and then installs a fresh adapter.
     * activity is used only as the context of the layout manager. The method touches views, so it
     * must run on the main thread.
     */
    fun ServiceCall(storeList: StoreInfoList,activity: FragmentActivity){

                Log.i("TAG", "onResponse: " + storeList.getMessageEn())
                // The old lists are cleared before the fields are pointed at the lists returned by
                // storeList's getters. From then on, the fields hold whatever those getters
                // returned.
                store_info_list.clear()
                filter_order_type.clear()
                filter_store_type.clear()
                filter_facilities.clear()
                filter_segments.clear()
                this@StoreActivity.store_info_list = storeList.getData()
                filter_order_type = storeList.getOrderTypes()
                filter_store_type = storeList.getStoreTypes()
                filter_facilities = storeList.getFilterFacilities()
                filter_segments = storeList.getFilterSegments()
                // store_list_search is emptied in place rather than replaced, so every adapter
                // built here receives the same list object.
                store_list_search.clear()
                // storeFilterlist is emptied here so that each call ends with exactly the four
                // groups built below, not copies appended to earlier ones.
                storeFilterlist.clear()
                // There are four cases, decided by the two text filters, where an empty string
                // means that filter is off. With neither set, every store is kept, subject only to
                // storeType. With only a facility filter or only a segment filter, that one filter
                // decides. With both set, a store passes if it matches either.
                if (facility_name == "" && segment_name == ""){
                    for (pos  in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(pos).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // Each matching store is copied field by field into a new
                                // StoreInfoList1. The adapter shows this copy, not the entry in
                                // store_info_list.
                                val store_array = StoreInfoList1()
                                store_array.setNameEn(store_info_list.get(pos).getNameEn())
                                store_array.setNameAr(store_info_list.get(pos).getNameAr())
                                store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                                store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                                store_array.setLatitude(store_info_list.get(pos).getLatitude())
                                store_array.setLongitude(store_info_list.get(pos).getLongitude())
                                store_array.setCurrentDateTime(
                                    store_info_list.get(
                                        pos
                                    ).getCurrentDateTime()
                                )
                                // A null business date is stored as "" so that the copied entry
                                // never carries null for this field.
                                if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                    store_array.setShiftBusinessDate(
                                        store_info_list.get(pos).getShiftBusinessDate()
                                    )
                                } else {
                                    store_array.setShiftBusinessDate("")
                                }
                                store_array.setDistance(store_info_list.get(pos).getDistance())
                                store_array.setStore_distance(
                                    store_info_list.get(
                                        pos
                                    ).getStore_distance()
                                )
                                store_array.setStoreImg(
                                    store_info_list.get(
                                        pos
                                    ).getImagePath()
                                )
                                store_array.setId(store_info_list.get(pos).getId())
                                store_array.setStoreType(
                                    store_info_list.get(
                                        pos
                                    ).getStoreType()
                                )
                                store_array.setOpensInMinutes(
                                    store_info_list.get(
                                        pos
                                    ).getOpensInMinutes()
                                )
                                store_array.setStoreStatus(
                                    store_info_list.get(
                                        pos
                                    ).getStoreStatus()
                                )
                                store_array.setShiftOpen(
                                    store_info_list.get(
                                        pos
                                    ).isShiftOpen()
                                )
                                store_array.setOrderTypeBusy(
                                    store_info_list.get(
                                        pos
                                    ).getOrderTypeBusy()
                                )
                                store_array.set24x7(store_info_list.get(pos).is24x7())
                                store_array.setFavourite(
                                    store_info_list.get(
                                        pos
                                    ).getFavourite()
                                )
                                store_array.setPhone_no(
                                    store_info_list.get(
                                        pos
                                    ).getMobileNo()
                                )
                                // Shifts, facilities and segments are rebuilt as new objects, so
                                // the copies do not share these nested objects with storeList.
                                val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                for (index in store_info_list.get(pos).getShifts()
                                    .indices) {
                                    val shift = StoreInfoList1.Shift()
                                    shift.setId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getId()
                                    )
                                    shift.setShiftId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getShiftId()
                                    )
                                    shift.setWeekDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWeekDay()
                                    )
                                    shift.setWkDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWkDay()
                                    )
                                    shift.setStartTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartTime()
                                    )
                                    shift.setEndTime(
                                        store_info_list.get(pos).getShifts()
                                            .get(index).getEndTime()
                                    )
                                    shift.setStartDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartDateTime()
                                    )
                                    shift.setEndDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getEndDateTime()
                                    )
                                    shift.setClose(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).isClose()
                                    )
                                    shiftArray.add(shift)
                                }
                                val arr_facilities =
                                    java.util.ArrayList<StoreInfoList1.Facilities>()
                                for (j in store_info_list.get(pos)
                                    .getFacilities().indices) {
                                    val facilities = StoreInfoList1.Facilities()
                                    facilities.setId(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getId()
                                    )
                                    facilities.setNameEn(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameEn()
                                    )
                                    facilities.setNameAr(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameAr()
                                    )
                                    facilities.setImage(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getImage()
                                    )
                                    arr_facilities.add(facilities)
                                }
                                val arr_segments =
                                    java.util.ArrayList<StoreInfoList1.Segments>()
                                for (myCnt in store_info_list.get(pos)
                                    .getSegments().indices) {
                                    val segments = StoreInfoList1.Segments()
                                    segments.setId(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getId()
                                    )
                                    segments.setNameEn(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameEn()
                                    )
                                    segments.setNameAr(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameAr()
                                    )
                                    arr_segments.add(segments)
                                }
                                // An empty source list yields an empty list here, never null, so
                                // the adapter can iterate it directly.
                                store_array.setShifts(shiftArray)
                                store_array.setSegments(arr_segments)
                                store_array.setFacilities(arr_facilities)
                                store_list_search.add(store_array)
                            }
                        } else {
                            // With no store-type filter and no text filters, every store is
                            // copied. The result then has the same length and order as
                            // store_info_list.
                            val store_array = StoreInfoList1()
                            store_array.setNameEn(store_info_list.get(pos).getNameEn())
                            store_array.setNameAr(store_info_list.get(pos).getNameAr())
                            store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                            store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                            store_array.setLatitude(store_info_list.get(pos).getLatitude())
                            store_array.setLongitude(store_info_list.get(pos).getLongitude())
                            store_array.setCurrentDateTime(
                                store_info_list.get(
                                    pos
                                ).getCurrentDateTime()
                            )
                            // A missing business date becomes "" in the copy.
                            if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                store_array.setShiftBusinessDate(
                                    store_info_list.get(pos).getShiftBusinessDate()
                                )
                            } else {
                                store_array.setShiftBusinessDate("")
                            }
                            store_array.setDistance(store_info_list.get(pos).getDistance())
                            store_array.setStore_distance(
                                store_info_list.get(
                                    pos
                                ).getStore_distance()
                            )
                            store_array.setStoreImg(
                                store_info_list.get(
                                    pos
                                ).getImagePath()
                            )
                            store_array.setId(store_info_list.get(pos).getId())
                            store_array.setStoreType(
                                store_info_list.get(
                                    pos
                                ).getStoreType()
                            )
                            store_array.setOpensInMinutes(
                                store_info_list.get(
                                    pos
                                ).getOpensInMinutes()
                            )
                            store_array.setStoreStatus(
                                store_info_list.get(
                                    pos
                                ).getStoreStatus()
                            )
                            store_array.setShiftOpen(
                                store_info_list.get(
                                    pos
                                ).isShiftOpen()
                            )
                            store_array.setOrderTypeBusy(
                                store_info_list.get(
                                    pos
                                ).getOrderTypeBusy()
                            )
                            store_array.set24x7(store_info_list.get(pos).is24x7())
                            store_array.setFavourite(
                                store_info_list.get(
                                    pos
                                ).getFavourite()
                            )
                            store_array.setPhone_no(
                                store_info_list.get(
                                    pos
                                ).getMobileNo()
                            )
                            // Shifts are copied in their original order, one new Shift per source
                            // shift.
                            val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                            for (index in store_info_list.get(pos).getShifts()
                                .indices) {
                                val shift = StoreInfoList1.Shift()
                                shift.setId(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getId()
                                )
                                shift.setShiftId(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getShiftId()
                                )
                                shift.setWeekDay(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getWeekDay()
                                )
                                shift.setWkDay(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getWkDay()
                                )
                                shift.setStartTime(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getStartTime()
                                )
                                shift.setEndTime(
                                    store_info_list.get(pos).getShifts()
                                        .get(index).getEndTime()
                                )
                                shift.setStartDateTime(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getStartDateTime()
                                )
                                shift.setEndDateTime(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).getEndDateTime()
                                )
                                shift.setClose(
                                    store_info_list.get(pos)
                                        .getShifts().get(index).isClose()
                                )
                                shiftArray.add(shift)
                            }
                            val arr_facilities =
                                java.util.ArrayList<StoreInfoList1.Facilities>()
                            for (j in store_info_list.get(pos)
                                .getFacilities().indices) {
                                val facilities = StoreInfoList1.Facilities()
                                facilities.setId(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getId()
                                )
                                facilities.setNameEn(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getNameEn()
                                )
                                facilities.setNameAr(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getNameAr()
                                )
                                facilities.setImage(
                                    store_info_list.get(pos)
                                        .getFacilities().get(j).getImage()
                                )
                                arr_facilities.add(facilities)
                            }
                            val arr_segments =
                                java.util.ArrayList<StoreInfoList1.Segments>()
                            for (myCnt in store_info_list.get(pos)
                                .getSegments().indices) {
                                val segments = StoreInfoList1.Segments()
                                segments.setId(
                                    store_info_list.get(pos)
                                        .getSegments().get(myCnt).getId()
                                )
                                segments.setNameEn(
                                    store_info_list.get(pos)
                                        .getSegments().get(myCnt).getNameEn()
                                )
                                segments.setNameAr(
                                    store_info_list.get(pos)
                                        .getSegments().get(myCnt).getNameAr()
                                )
                                arr_segments.add(segments)
                            }
                            store_array.setShifts(shiftArray)
                            store_array.setSegments(arr_segments)
                            store_array.setFacilities(arr_facilities)
                            store_list_search.add(store_array)
                        }
                    }
                }else if (!facility_name.equals("") && segment_name.equals("")){
                    // This branch applies only the facility filter. Segments play no part in
                    // selection, though they are still copied.
                    for (xIndex  in store_info_list.indices) {
                        if (storeType != -1) {
                            // A store whose type differs from storeType is skipped before its
                            // facilities are examined.
                            if (store_info_list.get(xIndex).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // -1 once the store has been added, so it is added only once
                                var beginFlag = xIndex
                                // Every facility is tested, but the beginFlag guard lets only the
                                // first match build an entry, so a store with two matching
                                // facilities is listed once.
                                for (j in store_info_list.get(xIndex).getFacilities().indices) {
                                    // Matching asks whether each facility's English name occurs as
                                    // a substring anywhere in facility_name. So facility_name
                                    // "WiFi,Parking" matches a store that has either "WiFi" or
                                    // "Parking". Arabic names never take part in filtering.
                                    if (facility_name.contains(store_info_list.get(xIndex).getFacilities().get(j).getNameEn())
                                        && beginFlag == xIndex
                                    ) {
                                        val store_array = StoreInfoList1()
                                        store_array.setNameEn(store_info_list.get(xIndex).getNameEn())
                                        store_array.setNameAr(store_info_list.get(xIndex).getNameAr())
                                        store_array.setAddressEn(store_info_list.get(xIndex).getAddressEn())
                                        store_array.setAddressAr(store_info_list.get(xIndex).getAddressAr())
                                        store_array.setLatitude(store_info_list.get(xIndex).getLatitude())
                                        store_array.setLongitude(store_info_list.get(xIndex).getLongitude())
                                        store_array.setCurrentDateTime(
                                            store_info_list.get(
                                                xIndex
                                            ).getCurrentDateTime()
                                        )
                                        // A null business date becomes "" in the copy.
                                        if (store_info_list.get(xIndex).getShiftBusinessDate() != null) {
                                            store_array.setShiftBusinessDate(
                                                store_info_list.get(xIndex).getShiftBusinessDate()
                                            )
                                        } else {
                                            store_array.setShiftBusinessDate("")
                                        }
                                        store_array.setDistance(store_info_list.get(xIndex).getDistance())
                                        store_array.setStore_distance(
                                            store_info_list.get(
                                                xIndex
                                            ).getStore_distance()
                                        )
                                        store_array.setStoreImg(
                                            store_info_list.get(
                                                xIndex
                                            ).getImagePath()
                                        )
                                        store_array.setId(store_info_list.get(xIndex).getId())
                                        store_array.setStoreType(
                                            store_info_list.get(
                                                xIndex
                                            ).getStoreType()
                                        )
                                        store_array.setOpensInMinutes(
                                            store_info_list.get(
                                                xIndex
                                            ).getOpensInMinutes()
                                        )
                                        store_array.setStoreStatus(
                                            store_info_list.get(
                                                xIndex
                                            ).getStoreStatus()
                                        )
                                        store_array.setShiftOpen(
                                            store_info_list.get(
                                                xIndex
                                            ).isShiftOpen()
                                        )
                                        store_array.setOrderTypeBusy(
                                            store_info_list.get(
                                                xIndex
                                            ).getOrderTypeBusy()
                                        )
                                        store_array.set24x7(store_info_list.get(xIndex).is24x7())
                                        store_array.setFavourite(
                                            store_info_list.get(
                                                xIndex
                                            ).getFavourite()
                                        )
                                        store_array.setPhone_no(
                                            store_info_list.get(
                                                xIndex
                                            ).getMobileNo()
                                        )
                                        val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                        for (index in store_info_list.get(xIndex)
                                            .getShifts().indices) {
                                            val shift = StoreInfoList1.Shift()
                                            shift.setId(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getId()
                                            )
                                            shift.setShiftId(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getShiftId()
                                            )
                                            shift.setWeekDay(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getWeekDay()
                                            )
                                            shift.setWkDay(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getWkDay()
                                            )
                                            shift.setStartTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getStartTime()
                                            )
                                            shift.setEndTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getEndTime()
                                            )
                                            shift.setStartDateTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index)
                                                    .getStartDateTime()
                                            )
                                            shift.setEndDateTime(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).getEndDateTime()
                                            )
                                            shift.setClose(
                                                store_info_list.get(xIndex)
                                                    .getShifts().get(index).isClose()
                                            )
                                            shiftArray.add(shift)
                                        }
                                        // All of the store's facilities are copied here, not just
                                        // the one that matched the filter.
                                        val arr_facilities =
                                            java.util.ArrayList<StoreInfoList1.Facilities>()
                                        for (myCnt in store_info_list.get(xIndex)
                                            .getFacilities().indices) {
                                            val facilities = StoreInfoList1.Facilities()
                                            facilities.setId(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getId()
                                            )
                                            facilities.setNameEn(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getNameEn()
                                            )
                                            facilities.setNameAr(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getNameAr()
                                            )
                                            facilities.setImage(
                                                store_info_list.get(xIndex)
                                                    .getFacilities().get(myCnt).getImage()
                                            )
                                            arr_facilities.add(facilities)
                                        }
                                        val arr_segments =
                                            java.util.ArrayList<StoreInfoList1.Segments>()
                                        for (myCnt in store_info_list.get(xIndex)
                                            .getSegments().indices) {
                                            val segments = StoreInfoList1.Segments()
                                            segments.setId(
                                                store_info_list.get(xIndex)
                                                    .getSegments().get(myCnt).getId()
                                            )
                                            segments.setNameEn(
                                                store_info_list.get(xIndex)
                                                    .getSegments().get(myCnt).getNameEn()
                                            )
                                            segments.setNameAr(
                                                store_info_list.get(xIndex)
                                                    .getSegments().get(myCnt).getNameAr()
                                            )
                                            arr_segments.add(segments)
                                        }
                                        store_array.setShifts(shiftArray)
                                        store_array.setSegments(arr_segments)
                                        store_array.setFacilities(arr_facilities)
                                        store_list_search.add(store_array)
                                        // Setting beginFlag to -1 closes the guard, so later
                                        // matching facilities of this store add nothing.
                                        beginFlag = -1
                                    }
                                }
                            }
                        } else {
                            // With no store-type filter, every store is checked against the
                            // facility filter. beginFlag starts equal to xIndex and is set to -1
                            // after the first add, so each store is listed at most once.
                            var beginFlag = xIndex
                            for (j in store_info_list.get(xIndex).getFacilities().indices) {
                                // Each facility's English name is looked for as a substring of
                                // facility_name. Only the first match builds an entry, because
                                // beginFlag is then set to -1.
                                if (facility_name.contains(store_info_list.get(xIndex).getFacilities().get(j).getNameEn())
                                    && beginFlag == xIndex
                                ) {
                                    val store_array = StoreInfoList1()
                                    store_array.setNameEn(store_info_list.get(xIndex).getNameEn())
                                    store_array.setNameAr(store_info_list.get(xIndex).getNameAr())
                                    store_array.setAddressEn(store_info_list.get(xIndex).getAddressEn())
                                    store_array.setAddressAr(store_info_list.get(xIndex).getAddressAr())
                                    store_array.setLatitude(store_info_list.get(xIndex).getLatitude())
                                    store_array.setLongitude(store_info_list.get(xIndex).getLongitude())
                                    store_array.setCurrentDateTime(
                                        store_info_list.get(
                                            xIndex
                                        ).getCurrentDateTime()
                                    )
                                    // A null business date is replaced by "".
                                    if (store_info_list.get(xIndex).getShiftBusinessDate() != null) {
                                        store_array.setShiftBusinessDate(
                                            store_info_list.get(xIndex).getShiftBusinessDate()
                                        )
                                    } else {
                                        store_array.setShiftBusinessDate("")
                                    }
                                    store_array.setDistance(store_info_list.get(xIndex).getDistance())
                                    store_array.setStore_distance(
                                        store_info_list.get(
                                            xIndex
                                        ).getStore_distance()
                                    )
                                    store_array.setStoreImg(
                                        store_info_list.get(
                                            xIndex
                                        ).getImagePath()
                                    )
                                    store_array.setId(store_info_list.get(xIndex).getId())
                                    store_array.setStoreType(
                                        store_info_list.get(
                                            xIndex
                                        ).getStoreType()
                                    )
                                    store_array.setOpensInMinutes(
                                        store_info_list.get(
                                            xIndex
                                        ).getOpensInMinutes()
                                    )
                                    store_array.setStoreStatus(
                                        store_info_list.get(
                                            xIndex
                                        ).getStoreStatus()
                                    )
                                    store_array.setShiftOpen(
                                        store_info_list.get(
                                            xIndex
                                        ).isShiftOpen()
                                    )
                                    store_array.setOrderTypeBusy(
                                        store_info_list.get(
                                            xIndex
                                        ).getOrderTypeBusy()
                                    )
                                    store_array.set24x7(store_info_list.get(xIndex).is24x7())
                                    store_array.setFavourite(
                                        store_info_list.get(
                                            xIndex
                                        ).getFavourite()
                                    )
                                    store_array.setPhone_no(
                                        store_info_list.get(
                                            xIndex
                                        ).getMobileNo()
                                    )
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(xIndex)
                                        .getShifts().indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.setId(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getId()
                                        )
                                        shift.setShiftId(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getShiftId()
                                        )
                                        shift.setWeekDay(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getWeekDay()
                                        )
                                        shift.setWkDay(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getWkDay()
                                        )
                                        shift.setStartTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getStartTime()
                                        )
                                        shift.setEndTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getEndTime()
                                        )
                                        shift.setStartDateTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getStartDateTime()
                                        )
                                        shift.setEndDateTime(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).getEndDateTime()
                                        )
                                        shift.setClose(
                                            store_info_list.get(xIndex)
                                                .getShifts().get(index).isClose()
                                        )
                                        shiftArray.add(shift)
                                    }
                                    // The whole facility list of the store is copied, including
                                    // facilities that did not match.
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (myCnt in store_info_list.get(xIndex)
                                        .getFacilities().indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.setId(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getId()
                                        )
                                        facilities.setNameEn(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getNameEn()
                                        )
                                        facilities.setNameAr(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getNameAr()
                                        )
                                        facilities.setImage(
                                            store_info_list.get(xIndex)
                                                .getFacilities().get(myCnt).getImage()
                                        )
                                        arr_facilities.add(facilities)
                                    }
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(xIndex)
                                        .getSegments().indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.setId(
                                            store_info_list.get(xIndex)
                                                .getSegments().get(myCnt).getId()
                                        )
                                        segments.setNameEn(
                                            store_info_list.get(xIndex)
                                                .getSegments().get(myCnt).getNameEn()
                                        )
                                        segments.setNameAr(
                                            store_info_list.get(xIndex)
                                                .getSegments().get(myCnt).getNameAr()
                                        )
                                        arr_segments.add(segments)
                                    }
                                    store_array.setShifts(shiftArray)
                                    store_array.setSegments(arr_segments)
                                    store_array.setFacilities(arr_facilities)
                                    store_list_search.add(store_array)
                                    // This closes the guard for this store; the remaining
                                    // facilities are still looped over but add nothing.
                                    beginFlag = -1
                                }
                            }
                        }
                    }
                } else if (facility_name.equals("") && !segment_name.equals("")) {
                    // This branch applies only the segment filter. Facilities play no part in
                    // selection, though they are still copied.
                    for (i in store_info_list.indices) {
                        if (storeType != -1) {
                            // Stores of another type are skipped before their segments are
                            // examined.
                            if (store_info_list.get(i).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // -1 once the store has been added, so it is added only once
                                var beginFlag = i
                                // Each segment is tested, but only the first match builds an
                                // entry, so a store with several matching segments is still listed
                                // once.
                                for (j in store_info_list.get(i)
                                    .getSegments().indices) {
                                    // The segment's English name must occur somewhere inside
                                    // segment_name. For example, segment_name "Airport,Hospital"
                                    // matches a store with an "Airport" segment.
                                    if (segment_name.contains(store_info_list.get(i).getSegments()
                                            .get(j).getNameEn()
                                        ) && beginFlag == i
                                    ) {
                                        val store_array = StoreInfoList1()
                                        store_array.setNameEn(store_info_list.get(i).getNameEn())
                                        store_array.setNameAr(store_info_list.get(i).getNameAr())
                                        store_array.setAddressEn(store_info_list.get(i).getAddressEn())
                                        store_array.setAddressAr(store_info_list.get(i).getAddressAr())
                                        store_array.setLatitude(store_info_list.get(i).getLatitude())
                                        store_array.setLongitude(store_info_list.get(i).getLongitude())
                                        store_array.setCurrentDateTime(
                                            store_info_list.get(
                                                i
                                            ).getCurrentDateTime()
                                        )
                                        // A null business date is stored as "".
                                        if (store_info_list.get(i).getShiftBusinessDate() != null) {
                                            store_array.setShiftBusinessDate(
                                                store_info_list.get(i).getShiftBusinessDate()
                                            )
                                        } else {
                                            store_array.setShiftBusinessDate("")
                                        }
                                        store_array.setDistance(store_info_list.get(i).getDistance())
                                        store_array.setStore_distance(
                                            store_info_list.get(
                                                i
                                            ).getStore_distance()
                                        )
                                        store_array.setStoreImg(
                                            store_info_list.get(
                                                i
                                            ).getImagePath()
                                        )
                                        store_array.setId(store_info_list.get(i).getId())
                                        store_array.setStoreType(
                                            store_info_list.get(
                                                i
                                            ).getStoreType()
                                        )
                                        store_array.setOpensInMinutes(
                                            store_info_list.get(
                                                i
                                            ).getOpensInMinutes()
                                        )
                                        store_array.setStoreStatus(
                                            store_info_list.get(
                                                i
                                            ).getStoreStatus()
                                        )
                                        store_array.setShiftOpen(
                                            store_info_list.get(
                                                i
                                            ).isShiftOpen()
                                        )
                                        store_array.setOrderTypeBusy(
                                            store_info_list.get(
                                                i
                                            ).getOrderTypeBusy()
                                        )
                                        store_array.set24x7(store_info_list.get(i).is24x7())
                                        store_array.setFavourite(
                                            store_info_list.get(
                                                i
                                            ).getFavourite()
                                        )
                                        store_array.setPhone_no(
                                            store_info_list.get(
                                                i
                                            ).getMobileNo()
                                        )
                                        val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                        for (index in store_info_list.get(i)
                                            .getShifts().indices) {
                                            val shift = StoreInfoList1.Shift()
                                            shift.setId(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getId()
                                            )
                                            shift.setShiftId(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getShiftId()
                                            )
                                            shift.setWeekDay(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getWeekDay()
                                            )
                                            shift.setWkDay(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getWkDay()
                                            )
                                            shift.setStartTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getStartTime()
                                            )
                                            shift.setEndTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getEndTime()
                                            )
                                            shift.setStartDateTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index)
                                                    .getStartDateTime()
                                            )
                                            shift.setEndDateTime(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).getEndDateTime()
                                            )
                                            shift.setClose(
                                                store_info_list.get(i)
                                                    .getShifts().get(index).isClose()
                                            )
                                            shiftArray.add(shift)
                                        }
                                        val arr_facilities =
                                            java.util.ArrayList<StoreInfoList1.Facilities>()
                                        for (myCnt in store_info_list.get(i)
                                            .getFacilities().indices) {
                                            val facilities = StoreInfoList1.Facilities()
                                            facilities.setId(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getId()
                                            )
                                            facilities.setNameEn(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getNameEn()
                                            )
                                            facilities.setNameAr(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getNameAr()
                                            )
                                            facilities.setImage(
                                                store_info_list.get(i)
                                                    .getFacilities().get(myCnt).getImage()
                                            )
                                            arr_facilities.add(facilities)
                                        }
                                        // All of the store's segments are copied, not only the
                                        // matching one.
                                        val arr_segments =
                                            java.util.ArrayList<StoreInfoList1.Segments>()
                                        for (myCnt in store_info_list.get(i)
                                            .getSegments().indices) {
                                            val segments = StoreInfoList1.Segments()
                                            segments.setId(
                                                store_info_list.get(i)
                                                    .getSegments().get(myCnt).getId()
                                            )
                                            segments.setNameEn(
                                                store_info_list.get(i)
                                                    .getSegments().get(myCnt).getNameEn()
                                            )
                                            segments.setNameAr(
                                                store_info_list.get(i)
                                                    .getSegments().get(myCnt).getNameAr()
                                            )
                                            arr_segments.add(segments)
                                        }
                                        store_array.setShifts(shiftArray)
                                        store_array.setSegments(arr_segments)
                                        store_array.setFacilities(arr_facilities)
                                        store_list_search.add(store_array)
                                        // After the first match the guard is closed, so the store
                                        // is not added again.
                                        beginFlag = -1
                                    }
                                }
                            }
                        } else {
                            // With no store-type filter, every store is tested against
                            // segment_name. beginFlag is set to -1 after the first match so that
                            // the store is added once.
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .getSegments().indices) {
                                // This is a substring test of each segment's English name against
                                // segment_name. Arabic names are not used for matching.
                                if (segment_name.contains(store_info_list.get(i).getSegments()
                                        .get(j).getNameEn()
                                    ) && beginFlag == i
                                ) {
                                    val store_array = StoreInfoList1()
                                    store_array.setNameEn(store_info_list.get(i).getNameEn())
                                    store_array.setNameAr(store_info_list.get(i).getNameAr())
                                    store_array.setAddressEn(store_info_list.get(i).getAddressEn())
                                    store_array.setAddressAr(store_info_list.get(i).getAddressAr())
                                    store_array.setLatitude(store_info_list.get(i).getLatitude())
                                    store_array.setLongitude(store_info_list.get(i).getLongitude())
                                    store_array.setCurrentDateTime(
                                        store_info_list.get(
                                            i
                                        ).getCurrentDateTime()
                                    )
                                    // A null business date is replaced by "" in the copy.
                                    if (store_info_list.get(i).getShiftBusinessDate() != null) {
                                        store_array.setShiftBusinessDate(
                                            store_info_list.get(i).getShiftBusinessDate()
                                        )
                                    } else {
                                        store_array.setShiftBusinessDate("")
                                    }
                                    store_array.setDistance(store_info_list.get(i).getDistance())
                                    store_array.setStore_distance(
                                        store_info_list.get(
                                            i
                                        ).getStore_distance()
                                    )
                                    store_array.setStoreImg(
                                        store_info_list.get(
                                            i
                                        ).getImagePath()
                                    )
                                    store_array.setId(store_info_list.get(i).getId())
                                    store_array.setStoreType(
                                        store_info_list.get(
                                            i
                                        ).getStoreType()
                                    )
                                    store_array.setOpensInMinutes(
                                        store_info_list.get(
                                            i
                                        ).getOpensInMinutes()
                                    )
                                    store_array.setStoreStatus(
                                        store_info_list.get(
                                            i
                                        ).getStoreStatus()
                                    )
                                    store_array.setShiftOpen(
                                        store_info_list.get(
                                            i
                                        ).isShiftOpen()
                                    )
                                    store_array.setOrderTypeBusy(
                                        store_info_list.get(
                                            i
                                        ).getOrderTypeBusy()
                                    )
                                    store_array.set24x7(store_info_list.get(i).is24x7())
                                    store_array.setFavourite(
                                        store_info_list.get(
                                            i
                                        ).getFavourite()
                                    )
                                    store_array.setPhone_no(
                                        store_info_list.get(
                                            i
                                        ).getMobileNo()
                                    )
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(i)
                                        .getShifts().indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.setId(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getId()
                                        )
                                        shift.setShiftId(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getShiftId()
                                        )
                                        shift.setWeekDay(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getWeekDay()
                                        )
                                        shift.setWkDay(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getWkDay()
                                        )
                                        shift.setStartTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getStartTime()
                                        )
                                        shift.setEndTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getEndTime()
                                        )
                                        shift.setStartDateTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getStartDateTime()
                                        )
                                        shift.setEndDateTime(
                                            store_info_list.get(i)
                                                .getShifts().get(index).getEndDateTime()
                                        )
                                        shift.setClose(
                                            store_info_list.get(i)
                                                .getShifts().get(index).isClose()
                                        )
                                        shiftArray.add(shift)
                                    }
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (myCnt in store_info_list.get(i)
                                        .getFacilities().indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.setId(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getId()
                                        )
                                        facilities.setNameEn(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getNameEn()
                                        )
                                        facilities.setNameAr(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getNameAr()
                                        )
                                        facilities.setImage(
                                            store_info_list.get(i)
                                                .getFacilities().get(myCnt).getImage()
                                        )
                                        arr_facilities.add(facilities)
                                    }
                                    // The full segment list is copied, matched or not.
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(i)
                                        .getSegments().indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.setId(
                                            store_info_list.get(i)
                                                .getSegments().get(myCnt).getId()
                                        )
                                        segments.setNameEn(
                                            store_info_list.get(i)
                                                .getSegments().get(myCnt).getNameEn()
                                        )
                                        segments.setNameAr(
                                            store_info_list.get(i)
                                                .getSegments().get(myCnt).getNameAr()
                                        )
                                        arr_segments.add(segments)
                                    }
                                    store_array.setShifts(shiftArray)
                                    store_array.setSegments(arr_segments)
                                    store_array.setFacilities(arr_facilities)
                                    store_list_search.add(store_array)
                                    // This closes the guard for this store, so the remaining
                                    // segments cannot add it again.
                                    beginFlag = -1
                                }
                            }
                        }
                    }
                } else if (!facility_name.equals("") && !segment_name.equals("")) {
                    // With both a facility and a segment filter set, a store is kept when it
                    // matches either one, not both. posArray collects the indices of those stores.
                    // For example, with facility_name "WiFi" and segment_name "Airport", a store
                    // that has WiFi but no Airport segment is still listed.
                    val posArray = java.util.ArrayList<Int>()
                    for (i in store_info_list.indices) {
                        if (storeType != -1) {
                            // Only stores of the selected type can enter posArray through their
                            // facilities.
                            if (store_info_list.get(i).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                var beginFlag = i
                                for (j in store_info_list.get(i)
                                    .getFacilities().indices) {
                                    if (facility_name.contains(store_info_list.get(i).getFacilities()
                                            .get(j).getNameEn()
                                        ) && beginFlag == i
                                    ) {
                                        if (!posArray.contains(i)) posArray.add(i)
                                        // Setting beginFlag to 0 closes the guard for every store
                                        // except the one at index 0. There 0 == i, so the guard
                                        // stays open, and the posArray.contains check is what
                                        // keeps index 0 from being added twice.
                                        beginFlag = 0
                                    }
                                }
                            }
                        } else {
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .getFacilities().indices) {
                                if (facility_name.contains(store_info_list.get(i).getFacilities()
                                        .get(j).getNameEn()
                                    ) && beginFlag == i
                                ) {
                                    if (!posArray.contains(i)) // Only add if it does not exist
                                        posArray.add(i)
                                    // As in the typed branch, setting beginFlag to 0 leaves the
                                    // guard open when i is 0, so the contains check above does the
                                    // real work for the first store.
                                    beginFlag = 0
                                }
                            }
                        }
                        // This is a second pass over the same store, this time over its segments.
                        // An index already added through a facility is skipped by the contains
                        // check, so each store appears at most once in posArray.
                        if (storeType != -1) {
                            // Only stores of the selected type can enter posArray through their
                            // segments.
                            if (store_info_list.get(i).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                var beginFlag = i
                                for (j in store_info_list.get(i)
                                    .getSegments().indices) {
                                    if (segment_name.contains(store_info_list.get(i).getSegments()
                                            .get(j).getNameEn()
                                        ) && beginFlag == i
                                    ) {
                                        if (!posArray.contains(i)) posArray.add(i)
                                        // Setting beginFlag to 0 leaves the guard open for index
                                        // 0; the contains check is what stops a duplicate there.
                                        beginFlag = 0
                                    }
                                }
                            }
                        } else {
                            var beginFlag = i
                            for (j in store_info_list.get(i)
                                .getSegments().indices) {
                                if (segment_name.contains(store_info_list.get(i).getSegments()
                                        .get(j).getNameEn()
                                    ) && beginFlag == i
                                ) {
                                    if (!posArray.contains(i)) // Only add if it does not exist
                                        posArray.add(i)
                                    // Setting beginFlag to 0 leaves the guard open for index 0;
                                    // the preceding contains check is what stops a duplicate
                                    // there.
                                    beginFlag = 0
                                }
                            }
                        }
                    }
                    // The output keeps the order of store_info_list, not the order in which
                    // indices entered posArray. posArray is only used to test membership.
                    for (pos  in store_info_list.indices) {
                        if (storeType != -1) {
                            if (store_info_list.get(pos).getStoreType() === storeType) {
                                Log.i("TAG", "onResponse: $storeType")
                                // A store is copied only if the facility or the segment pass
                                // recorded its index.
                                if (posArray.contains(pos)) {
                                    val store_array = StoreInfoList1()
                                    store_array.setNameEn(store_info_list.get(pos).getNameEn())
                                    store_array.setNameAr(store_info_list.get(pos).getNameAr())
                                    store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                                    store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                                    store_array.setLatitude(store_info_list.get(pos).getLatitude())
                                    store_array.setLongitude(store_info_list.get(pos).getLongitude())
                                    store_array.setCurrentDateTime(
                                        store_info_list.get(
                                            pos
                                        ).getCurrentDateTime()
                                    )
                                    if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                        store_array.setShiftBusinessDate(
                                            store_info_list.get(pos).getShiftBusinessDate()
                                        )
                                    } else {
                                        store_array.setShiftBusinessDate("")
                                    }
                                    store_array.setDistance(store_info_list.get(pos).getDistance())
                                    store_array.setStore_distance(
                                        store_info_list.get(
                                            pos
                                        ).getStore_distance()
                                    )
                                    store_array.setStoreImg(
                                        store_info_list.get(
                                            pos
                                        ).getImagePath()
                                    )
                                    store_array.setId(store_info_list.get(pos).getId())
                                    store_array.setStoreType(
                                        store_info_list.get(
                                            pos
                                        ).getStoreType()
                                    )
                                    store_array.setOpensInMinutes(
                                        store_info_list.get(
                                            pos
                                        ).getOpensInMinutes()
                                    )
                                    store_array.setStoreStatus(
                                        store_info_list.get(
                                            pos
                                        ).getStoreStatus()
                                    )
                                    store_array.setShiftOpen(
                                        store_info_list.get(
                                            pos
                                        ).isShiftOpen()
                                    )
                                    store_array.setOrderTypeBusy(
                                        store_info_list.get(
                                            pos
                                        ).getOrderTypeBusy()
                                    )
                                    store_array.set24x7(store_info_list.get(pos).is24x7())
                                    store_array.setFavourite(
                                        store_info_list.get(
                                            pos
                                        ).getFavourite()
                                    )
                                    store_array.setPhone_no(
                                        store_info_list.get(
                                            pos
                                        ).getMobileNo()
                                    )
                                    val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                    for (index in store_info_list.get(pos)
                                        .getShifts().indices) {
                                        val shift = StoreInfoList1.Shift()
                                        shift.setId(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getId()
                                        )
                                        shift.setShiftId(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getShiftId()
                                        )
                                        shift.setWeekDay(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getWeekDay()
                                        )
                                        shift.setWkDay(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getWkDay()
                                        )
                                        shift.setStartTime(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getStartTime()
                                        )
                                        shift.setEndTime(
                                            store_info_list.get(pos).getShifts()
                                                .get(index).getEndTime()
                                        )
                                        shift.setStartDateTime(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getStartDateTime()
                                        )
                                        shift.setEndDateTime(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).getEndDateTime()
                                        )
                                        shift.setClose(
                                            store_info_list.get(pos)
                                                .getShifts().get(index).isClose()
                                        )
                                        shiftArray.add(shift)
                                    }
                                    val arr_facilities =
                                        java.util.ArrayList<StoreInfoList1.Facilities>()
                                    for (j in store_info_list.get(pos)
                                        .getFacilities().indices) {
                                        val facilities = StoreInfoList1.Facilities()
                                        facilities.setId(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getId()
                                        )
                                        facilities.setNameEn(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getNameEn()
                                        )
                                        facilities.setNameAr(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getNameAr()
                                        )
                                        facilities.setImage(
                                            store_info_list.get(pos)
                                                .getFacilities().get(j).getImage()
                                        )
                                        arr_facilities.add(facilities)
                                    }
                                    val arr_segments =
                                        java.util.ArrayList<StoreInfoList1.Segments>()
                                    for (myCnt in store_info_list.get(pos)
                                        .getSegments().indices) {
                                        val segments = StoreInfoList1.Segments()
                                        segments.setId(
                                            store_info_list.get(pos)
                                                .getSegments().get(myCnt).getId()
                                        )
                                        segments.setNameEn(
                                            store_info_list.get(pos)
                                                .getSegments().get(myCnt).getNameEn()
                                        )
                                        segments.setNameAr(
                                            store_info_list.get(pos)
                                                .getSegments().get(myCnt).getNameAr()
                                        )
                                        arr_segments.add(segments)
                                    }
                                    store_array.setShifts(shiftArray)
                                    store_array.setSegments(arr_segments)
                                    store_array.setFacilities(arr_facilities)
                                    store_list_search.add(store_array)
                                }
                            }
                        } else {
                            // With no store-type filter, posArray alone decides which stores are
                            // copied.
                            if (posArray.contains(pos)) {
                                val store_array = StoreInfoList1()
                                store_array.setNameEn(store_info_list.get(pos).getNameEn())
                                store_array.setNameAr(store_info_list.get(pos).getNameAr())
                                store_array.setAddressEn(store_info_list.get(pos).getAddressEn())
                                store_array.setAddressAr(store_info_list.get(pos).getAddressAr())
                                store_array.setLatitude(store_info_list.get(pos).getLatitude())
                                store_array.setLongitude(store_info_list.get(pos).getLongitude())
                                store_array.setCurrentDateTime(
                                    store_info_list.get(
                                        pos
                                    ).getCurrentDateTime()
                                )
                                // A null business date becomes "".
                                if (store_info_list.get(pos).getShiftBusinessDate() != null) {
                                    store_array.setShiftBusinessDate(
                                        store_info_list.get(pos).getShiftBusinessDate()
                                    )
                                } else {
                                    store_array.setShiftBusinessDate("")
                                }
                                store_array.setDistance(store_info_list.get(pos).getDistance())
                                store_array.setStore_distance(
                                    store_info_list.get(
                                        pos
                                    ).getStore_distance()
                                )
                                store_array.setStoreImg(
                                    store_info_list.get(
                                        pos
                                    ).getImagePath()
                                )
                                store_array.setId(store_info_list.get(pos).getId())
                                store_array.setStoreType(
                                    store_info_list.get(
                                        pos
                                    ).getStoreType()
                                )
                                store_array.setOpensInMinutes(
                                    store_info_list.get(
                                        pos
                                    ).getOpensInMinutes()
                                )
                                store_array.setStoreStatus(
                                    store_info_list.get(
                                        pos
                                    ).getStoreStatus()
                                )
                                store_array.setShiftOpen(
                                    store_info_list.get(
                                        pos
                                    ).isShiftOpen()
                                )
                                store_array.setOrderTypeBusy(
                                    store_info_list.get(
                                        pos
                                    ).getOrderTypeBusy()
                                )
                                store_array.set24x7(store_info_list.get(pos).is24x7())
                                store_array.setFavourite(
                                    store_info_list.get(
                                        pos
                                    ).getFavourite()
                                )
                                store_array.setPhone_no(
                                    store_info_list.get(
                                        pos
                                    ).getMobileNo()
                                )
                                val shiftArray = java.util.ArrayList<StoreInfoList1.Shift>()
                                for (index in store_info_list.get(pos)
                                    .getShifts().indices) {
                                    val shift = StoreInfoList1.Shift()
                                    shift.setId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getId()
                                    )
                                    shift.setShiftId(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getShiftId()
                                    )
                                    shift.setWeekDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWeekDay()
                                    )
                                    shift.setWkDay(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getWkDay()
                                    )
                                    shift.setStartTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartTime()
                                    )
                                    shift.setEndTime(
                                        store_info_list.get(pos).getShifts()
                                            .get(index).getEndTime()
                                    )
                                    shift.setStartDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getStartDateTime()
                                    )
                                    shift.setEndDateTime(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).getEndDateTime()
                                    )
                                    shift.setClose(
                                        store_info_list.get(pos)
                                            .getShifts().get(index).isClose()
                                    )
                                    shiftArray.add(shift)
                                }
                                val arr_facilities =
                                    java.util.ArrayList<StoreInfoList1.Facilities>()
                                for (j in store_info_list.get(pos)
                                    .getFacilities().indices) {
                                    val facilities = StoreInfoList1.Facilities()
                                    facilities.setId(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getId()
                                    )
                                    facilities.setNameEn(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameEn()
                                    )
                                    facilities.setNameAr(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getNameAr()
                                    )
                                    facilities.setImage(
                                        store_info_list.get(pos)
                                            .getFacilities().get(j).getImage()
                                    )
                                    arr_facilities.add(facilities)
                                }
                                val arr_segments =
                                    java.util.ArrayList<StoreInfoList1.Segments>()
                                for (myCnt in store_info_list.get(pos)
                                    .getSegments().indices) {
                                    val segments = StoreInfoList1.Segments()
                                    segments.setId(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getId()
                                    )
                                    segments.setNameEn(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameEn()
                                    )
                                    segments.setNameAr(
                                        store_info_list.get(pos)
                                            .getSegments().get(myCnt).getNameAr()
                                    )
                                    arr_segments.add(segments)
                                }
                                store_array.setShifts(shiftArray)
                                store_array.setSegments(arr_segments)
                                store_array.setFacilities(arr_facilities)
                                store_list_search.add(store_array)
                            }
                        }
                    }
                    Log.i("TAG", "pos: " + posArray.size)
                }
                Log.i("TAG", "store_list_search.size: " + store_list_search.size)

                /*filter sheet*/

                filter_nameEn.clear()
                filter_nameAr.clear()
                filter_id.clear()
                // The three lists are read together by index k below, so names and ids must be
                // added in the same order. The ids 1 to 4 choose the item source: order types,
                // store types, facilities and segments.
                filter_nameEn.add("Order Type")
                filter_nameEn.add("Store Type")
                filter_nameEn.add("Facilities")
                filter_nameEn.add("Segments")
                // The Arabic group names come from resources. The English ones are fixed text.
                filter_nameAr.add(resources.getString(R.string.order_type_ar))
                filter_nameAr.add(resources.getString(R.string.store_type_ar))
                filter_nameAr.add(resources.getString(R.string.facilities_ar))
                filter_nameAr.add(resources.getString(R.string.segments_ar))
                filter_id.add(1)
                filter_id.add(2)
                filter_id.add(3)
                filter_id.add(4)

                for(k in filter_nameEn.indices){
                    val filterList =  StoreFilterList.FiltersGroupEntity()
                    filterList.setNameEn(filter_nameEn.get(k))
                    filterList.setNameAr(filter_nameAr.get(k))
                    filterList.setId(filter_id.get(k))
                    // Only ids 1 to 4 carry items. A group with any other id would be added with
                    // no items set.
                    val filter_array = filter_id.get(k)
                    if (filter_array == 1) {
                        val filter_orderArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_order_type.indices) {
                            val filterOrdder = StoreFilterList.FilterItemsEntity()
                            filterOrdder.setId(filter_order_type.get(i).getId())
                            filterOrdder.setNameEn(filter_order_type.get(i).getNameEn())
                            filterOrdder.setNameAr(filter_order_type.get(i).getNameAr())
                            filterOrdder.setImage(filter_order_type.get(i).getImage())
                            // Each item records the id of its group. OrderTypeId holds the item's
                            // id only in this group and is 0 in the others. FilterId is 0 for
                            // every item.
                            filterOrdder.setGroupFilterId(1)
                            filterOrdder.setFilterId(0)
                            filterOrdder.setOrderTypeId( filter_order_type.get(i).getId())
                            filterOrdder.setStoreTypeId(0)
                            filterOrdder.setFacility(false)
                            filterOrdder.setSegment(false)
                            filter_orderArray.add(filterOrdder)
                        }
                        filterList.setFilterItems(filter_orderArray)
                    }

                    // store Type
                    if (filter_array == 2) {
                        val filter_storeArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_store_type.indices) {
                            val filterStore = StoreFilterList.FilterItemsEntity()
                            filterStore.setId(filter_store_type.get(i).getId())
                            filterStore.setNameEn(filter_store_type.get(i).getNameEn())
                            filterStore.setNameAr(filter_store_type.get(i).getNameAr())
                            filterStore.setImage(filter_store_type.get(i).getImage())
                            filterStore.setGroupFilterId(2)
                            filterStore.setFilterId(0)
                            filterStore.setOrderTypeId(0)
                            // StoreTypeId holds the item's id only in the store-type group.
                            // OrderTypeId is 0 here.
                            filterStore.setStoreTypeId( filter_store_type.get(i).getId())
                            filterStore.setFacility(false)
                            filterStore.setSegment(false)
                            filter_storeArray.add(filterStore)
                        }
                        filterList.setFilterItems(filter_storeArray)
                    }

                    // Facilities
                    if (filter_array == 3) {
                        val filter_facilityArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_facilities.indices) {
                            val filterFacility = StoreFilterList.FilterItemsEntity()
                            filterFacility.setId(filter_facilities.get(i).getId())
                            filterFacility.setNameEn(filter_facilities.get(i).getNameEn())
                            filterFacility.setNameAr(filter_facilities.get(i).getNameAr())
                            filterFacility.setImage(filter_facilities.get(i).getImage())
                            filterFacility.setGroupFilterId(3)
                            filterFacility.setFilterId(0)
                            filterFacility.setOrderTypeId(0)
                            filterFacility.setStoreTypeId(0 )
                            // The Facility flag is true only for items of group 3.
                            filterFacility.setFacility(true)
                            filterFacility.setSegment(false)
                            filter_facilityArray.add(filterFacility)
                        }
                        filterList.setFilterItems(filter_facilityArray)
                    }
                    // Segments
                    if (filter_array == 4) {
                        val filter_segArray = ArrayList<StoreFilterList.FilterItemsEntity>()
                        for (i in filter_segments.indices) {
                            val filterSegment = StoreFilterList.FilterItemsEntity()
                            filterSegment.setId(filter_segments.get(i).getId())
                            filterSegment.setNameEn(filter_segments.get(i).getNameEn())
                            filterSegment.setNameAr(filter_segments.get(i).getNameAr())
                            filterSegment.setImage(filter_segments.get(i).getImage())
                            filterSegment.setGroupFilterId(4)
                            filterSegment.setFilterId(0)
                            filterSegment.setOrderTypeId(0)
                            filterSegment.setStoreTypeId(0)
                            filterSegment.setFacility(false)
                            // The Segment flag is true only for items of group 4.
                            filterSegment.setSegment(true)
                            filter_segArray.add(filterSegment)
                        }
                        filterList.setFilterItems(filter_segArray)
                    }
                    // Groups are added in id order 1 to 4, matching the order of the name lists.
                    storeFilterlist.add(filterList)
                  }



                // Gson serializes a list as a JSON array, so the cast to JsonArray holds for
                // storeFilterlist.
                val filters_list_array = Gson().toJsonTree(storeFilterlist) as JsonArray
            /* Build the features list of each filtered store from its segments and facilities */
                for (i  in 0 until store_list_search.size){
                    // Features are built only for stores that passed the filters, after copying.
                    // Segment features are added before facility features, so they come first in
                    // each store's list.
                    var featuresLists = ArrayList<StoreInfoList1.FeaturesList>()

                    for (j in 0 until  store_list_search.get(i).getSegments().size){

                        val segmentList = StoreInfoList1.FeaturesList()

                        // Segment ids 1 to 6 each pick a fixed image name and set ImageBoolean to
                        // true. A segment with any other id still adds an entry, with none of
                        // these fields set here.
                        if (store_list_search.get(i).getSegments().get(j).getId() == 1){

                            segmentList.setFeaturesImage("store_details_airport")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 2){

                            segmentList.setFeaturesImage("store_details_hospital")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 3){

                            segmentList.setFeaturesImage("store_details_univer")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 4){

                            segmentList.setFeaturesImage("store_details_meeting")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 5){

                            segmentList.setFeaturesImage("store_details_shopping_mall")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        if (store_list_search.get(i).getSegments().get(j).getId() == 6){

                            segmentList.setFeaturesImage("store_details_family")
                            segmentList.setFeatureName(store_list_search.get(i).getSegments().get(j).getNameEn())
                            segmentList.setImageBoolean(true)
                        }

                        featuresLists.add(segmentList)
                    }

                    for (j in 0 until  store_list_search.get(i).getFacilities().size){

                        val featureList = StoreInfoList1.FeaturesList()
                        // Facility entries take their image value from the data and are marked
                        // with ImageBoolean false, which sets them apart from the fixed segment
                        // images.
                        featureList.setFeaturesImage(store_list_search.get(i).getFacilities().get(j).getImage())
                        featureList.setFeatureName(store_list_search.get(i).getFacilities().get(j).getNameEn())
                        featureList.setImageBoolean(false)
                        val id = store_list_search.get(i).getFacilities().get(j).getId()
                        featuresLists.add(featureList)
                    }
                    // This replaces any feature list the copy held before, so repeated calls do
                    // not accumulate entries.
                    store_list_search.get(i).setFeaturesList(featuresLists)
                }

                // The list is vertical and not reversed. Its context is the activity passed in,
                // not this.
                val layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                // !! throws if store_list is null when this runs.
                store_list!!.setLayoutManager(layoutManager)

                Log.d("TAG","ActivityStoreListAdapter: $bannerboolean")
                // A new adapter is built on every call around the same store_list_search object.
                // bannerboolean is the companion value shared by all instances.
                madapter = StoreListAdapter(
                    this@StoreActivity,
                    store_list_search, makeAsFavListener, false,discoverboolean, bannerboolean,this@StoreActivity
                )
                store_list!!.setAdapter(madapter)
                // The empty-state view also shows when the response has stores but none of them
                // pass the current filters.
                if (store_list_search.size == 0) {
                    store_not_available!!.setVisibility(View.VISIBLE)
                } else {
                    store_not_available!!.setVisibility(View.GONE)
                }

    }

    override fun onResume() {
        super.onResume()

        // Subscribed and non-subscribed carts keep separate totals and counts; the active one is
        // chosen by IsSubscribe().
        if (LanguagePreferences(this).IsSubscribe()!!) {
            // Case-sensitive match, so only "En" takes the English branch; makeasfav() compares
            // ignoring case.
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

        // Shown when either cart has items, even though cart_count shows only the active cart's
        // count.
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

        // Unlike count_layout, this depends only on the active cart's count.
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

        // SignIn is a one-shot flag: it is cleared at once so later resumes do not act on it
        // again.
        if (LanguagePreferences(this).SignIn()!!) {
            LanguagePreferences(this).SignIn(false)
            // Returning from sign-in after tapping the cart: continue to the cart
            if (view_cart) {
                view_cart = false
                // Still checked, since the flag may be set after a cancelled or failed sign-in.
                if (UserPreferences(context).checkLoginStatus()) {
                    // Clears the order type and menu details before opening the cart, as the click
                    // listener does.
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
            // Resuming without the flag drops a pending cart request, so an abandoned sign-in
            // never opens the cart later.
            view_cart = false
        }
        // Set again on every resume, replacing the earlier listener.
        view_cart_layout.setOnClickListener(View.OnClickListener {
            if (UserPreferences(context).checkLoginStatus()) {
                LanguagePreferences(context).OrderTypeData(0, 0)
                LanguagePreferences(context).MenuDetailsData("", 0, "", "", 0, "", "")
                val intent = Intent(context, CartActivity::class.java)
                startActivity(intent)
            } else {
                // Lets onResume() continue to the cart after sign-in.
                view_cart = true
                startActivity(Intent(context, SignInActivity::class.java))
            }
        })

    }

    override fun makeasfav() {
        // No reload while bannerboolean is set.
        if (!bannerboolean) {
            // Relies on NetworkUtil returning this exact text when offline (case ignored).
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
     * Inner class, so it holds the activity until the request callbacks run.
     */
    @SuppressLint("StaticFieldLeak")
    inner class StoreSApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()

            // Built on the main thread before the background step, which reads it with !!.
            inputStr = prepareStoreDetailsJson()
            val dialogBuilder = AlertDialog.Builder(this@StoreActivity)
            val inflater = this@StoreActivity.layoutInflater
            val dialogView = if (LanguagePreferences(this@StoreActivity).Language().equals("En", ignoreCase = false)) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            dialogBuilder.setView(dialogView)
            // The dialog can't be dismissed by the user; only the request callbacks close it.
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
            val display =
                windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // 45% of the screen width, e.g. 1080 px gives 486 px.
            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            customDialog!!.window!!.attributes = layoutParams
        }

        @SuppressLint("WrongThread")
        override fun doInBackground(vararg params: String): String? {
            val apiService: APIInterface =
                ApiClient.client!!.create(APIInterface::class.java)
            val response = apiService.getStore(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
            // enqueue() is asynchronous, so doInBackground returns at once and onPostExecute
            // always receives null. Retrofit runs these callbacks on the main thread on Android.
            response!!.enqueue(object : Callback<StoreInfoList> {
                override fun onResponse(call: Call<StoreInfoList>, response: Response<StoreInfoList>) {
                    // The dialog is closed the same way on success and failure; the response body
                    // is not read.
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<StoreInfoList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareRefreshTokenJson()
            // Any exception while building the dialog is swallowed; customDialog may stay null,
            // which the null-safe dismiss calls allow.
            try {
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
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog!!.window!!.attributes = layoutParams
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService: APIInterface =
                ApiClient.client!!.create(APIInterface::class.java)
            val response = apiService.getRefreshToken(
                UserPreferences(this@StoreActivity).refreshToken()!!,
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    inputStr!!
                )
            )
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
