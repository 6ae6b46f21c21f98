package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.StoreListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.MakeAsFavListener
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat

class StoreActivity : AppCompatActivity(), MakeAsFavListener {
    lateinit var back_btn: ImageView
    lateinit var store_not_available: TextView
    lateinit var txt_total_price: TextView
    lateinit var view_cart_layout: RelativeLayout
    lateinit var cart_count: TextView
    lateinit var count_layout: RelativeLayout
    lateinit var total_count: ImageView
    lateinit var store_list: RecyclerView

    lateinit var gps: GPSTracker
    lateinit var context: Context
    private var storelist: ArrayList<StoreInfoList1?>? = ArrayList()
    lateinit var madapter: StoreListAdapter
    lateinit var makeAsFavListener: MakeAsFavListener
    private var discoverboolean = false

    private var order_fragement = false
    private var store_list_search: ArrayList<StoreInfoList1?>? = ArrayList()


    private var ordertype_name = ""
    private var storetype_name = ""
    private var facility_name = ""
    private var segment_name = ""

    private var storeType = -1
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
     * This is an inner class, so the task keeps a reference to the activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class StoreSApi : AsyncTask<String, Int, String>() {

        var progressDialog: ProgressDialogLoader = ProgressDialogLoader(this@StoreActivity)

        override fun onPreExecute() {

            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                progressDialog.showProgressDialog(resources.getString(R.string.loading), false)
            } else {
                progressDialog.showProgressDialog(resources.getString(R.string.loading_ar), false)
            }
        }

        override fun onPostExecute(result: String?) {
            progressDialog.hideProgressDialog()

            // doInBackground always returns a non-null string, so the !! cannot throw here. Only
            // an empty response counts as a connection failure.
            if (result!!.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(result)
                    val errorcode = jsonObject.getString("ErrorCode")
                    if (errorcode.equals("1", ignoreCase = true)) {

                    }

                } catch (e: JSONException) {

                    store_list.visibility=View.GONE
                    store_not_available.visibility=View.VISIBLE
                    e.printStackTrace()


                }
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

        /**
         * Both languageId and languageTypeId carry the same LanguageId() value. Location comes
         * from Constants.user_lat and user_long as they stand when this background thread reads
         * them.
         */
        override fun doInBackground(vararg params: String?): String {
            val jsonObject = JsonObject()
            return try {

                jsonObject.addProperty("categoryId", catId)
                jsonObject.addProperty("selectOrderTypeValue", orderTypeValue)
                jsonObject.addProperty("languageId", LanguagePreferences(context).LanguageId())
                jsonObject.addProperty("languageTypeId", LanguagePreferences(context).LanguageId())
                jsonObject.addProperty("longitude", Constants.user_long)
                jsonObject.addProperty("latitude", Constants.user_lat)
                jsonObject.addProperty("segmentValue", "")

                val reqModel1 = RequestModel(jsonObject)
                Log.d("TAG",   "data : "+reqModel1)
                val getStoresDetails =reqModel1.RequestMethod("GetStoresDetails")

                getStoresDetails                                                                   // Pass Request JSON object to RequestModel class
            } catch (ex: java.lang.Exception) {

                ex.printStackTrace()
                jsonObject.toString()
            }

        }
    }

    /**
     * When bool is true, count ends as 0 on every path, whatever the subscription or plan add
     * flags hold. The store is then sent down the add path. Its id is stored in StoreFav_Id and
     * mcurSearchVal for the lookup after the request.
     */
    override fun selectItem(item: StoreInfoList1, bool: Boolean) {
        if (bool) {
            var count = 0
            if(item.storesSubscription!=null  && item.storesSubscription?.plan!=null)
            {
                if (item.storesSubscription?.plan!!.add)
                { count = 0}

            }else
            {
                if(item.storesSubscription!=null)
                {
                    if (item.storesSubscription!!.add)
                    { count = 0}
                }else

                {
                    count = 0
                }
            }

            StoreFav_Id = item.storeId
            mcurSearchVal = item.storeId
            selectQuantity(item, count)

        } else {

            // A position of -1 means the store was not found, and nothing is sent. Otherwise
            // RemoveFav issues the delete with num 1.
            val pos = searchPos(mcurSearchVal, item.storeId)
            when (pos) {
                -1 -> {
                }
                else -> RemoveFav(pos, item)
            }
        }

    }

    private fun selectQuantity(segmentsStoresList: StoreInfoList1, count: Int) {
        if (segmentsStoresList != null) {

            if (!NetworkUtil.getConnectivityStatusString(context)
                            .equals("Not connected to Internet", ignoreCase = true)
            ) {
                val taskaddFav = AddRemoveFavouriteApi(count, segmentsStoresList)
                taskaddFav.execute()
            } else {
                if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                ) {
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
            if (LanguagePreferences(context).Language()
                            .equals("En", ignoreCase = true)
            ) {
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
    internal fun RemoveFav(pos: Int, item: StoreInfoList1) {

        if (!NetworkUtil.getConnectivityStatusString(context)
                        .equals("Not connected to Internet", ignoreCase = true)
        ) {
            val task = AddRemoveFavouriteApi(1, item)
            task.execute()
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
    /**
     * num 0 marks the store as favourite and any other value removes it. The same value picks the
     * request in doInBackground and the result handling in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class AddRemoveFavouriteApi internal constructor(private val num: Int, private val m_Info: StoreInfoList1) : AsyncTask<Void, Void, String>() {

        internal var progressDialog = ProgressDialogLoader(context)

        override fun onPreExecute() {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                progressDialog.showProgressDialog(resources.getString(R.string.loading), false)
            } else {

                progressDialog.showProgressDialog(resources.getString(R.string.loading_ar), false)

            }
        }

        override fun onPostExecute(result: String?) {
            progressDialog.hideProgressDialog()
            if (result!!.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(result)
                    val errorcode = jsonObject.getString("ErrorCode")
                    if (errorcode.equals("1", ignoreCase = true)) {


                        // The favourite flag follows num. Zero sets isFav to true and any other
                        // value clears it. The entry is found through searchPos with StoreFav_Id,
                        // which selectItem sets before the task starts.
                        if (num == 0) {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                                Toast.makeText(
                                        context,
                                        " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.nameEn + "  " + "Marked as favorite.",
                                        Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Toast.makeText(
                                        context,
                                        " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.arabicName + "  " + "تمت إضافة المطعم إلى قائمة المفضلة لديك.",
                                        Toast.LENGTH_SHORT
                                ).show()
                            }
                            mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.isFav = true
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                                Toast.makeText(context, " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.nameEn + "  " + "Unmarked as favorite.", Toast.LENGTH_SHORT).show()
                            } else {

                                Toast.makeText(context, " " + mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.arabicName + "  " + "تمت إزالة المطعم من المفضلة لديك.", Toast.LENGTH_SHORT).show()
                            }
                            mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.isFav = false
                        }
                        madapter.notifyDataSetChanged()


                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {

                            Toast.makeText(
                                    context,
                                    " " + "" + jsonObject.getString("ErrorMessage"),
                                    Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            Toast.makeText(
                                    context,
                                    " " + "" + jsonObject.getString("ErrorMessageAr"),
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                        mStoreList!!.get(searchPos(StoreFav_Id, mStoreFavId))!!.isFav = false

                    }

                } catch (e: JSONException) {

                }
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


        /**
         * A non-zero num sends a delete for m_Info.storeId.
         */
        protected override fun doInBackground(vararg params: Void): String {
            val jsonObject = JsonObject()
            if (num == 0) {

            } else {

                try {
                    jsonObject.addProperty("languageTypeId", LanguagePreferences(context).LanguageId())
                    jsonObject.addProperty("id", m_Info.storeId)
                    val reqModel1 = RequestModel(jsonObject)
                    return reqModel1.RequestMethod("DeleteUserFavouriteStores")
                } catch (ex: Exception) {

                }

            }
            // A request that throws falls through to here and returns the empty object's text
            // "{}". onPostExecute then finds no "ErrorCode" and leaves the favourite state
            // untouched.
            return jsonObject.toString()
        }
    }

    /**
     * These fields are shared by every instance and live as long as the process. An extra that a
     * later launch does not supply, or that a failing block never reaches, keeps the value left by
     * an earlier launch.
     */
    companion object {
        var BannerStoreType = 0
        var bannerboolean = false
        var catId = 0
        var dashpopup = false
        var delivery_boolean = false
        var item_id = 0
        var pos = 0
        var subcatid = 0
        var view_cart = false
        var str_menu_name = ""
        var item_name = ""
    }


}
