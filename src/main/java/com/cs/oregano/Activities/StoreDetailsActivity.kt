/*
 * Shows one store's details. onCreate reads the store id, status text, status colour and flags
 * from the launching intent, binds the views, wires the buttons and, when online, runs
 * StoreDetailsApi. Every request task builds a JSON body and shows a non-cancelable progress
 * dialog in onPreExecute, then doInBackground only enqueues a Retrofit call and passes the
 * activity and the task to a callback class. Favouriting needs a signed-in user; otherwise the
 * companion flag add_fav_cart is set before SignInActivity opens, and onResume replays the
 * request. Share and invite do nothing until storeDetailsList is set, and the map stays pinned on
 * storelat/storelongi.
 */
package com.cs.oregano.Activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.StoreImagesAdapter
import com.cs.oregano.Adapters.StoreOpeningHoursAdapter
import com.cs.oregano.Models.StoreDetailsList
import com.cs.oregano.Models.StoreFilterList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.ClickableViewPager
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Deprecation warnings are suppressed because the class uses AsyncTask, the no-argument Handler
 * constructor, Resources.getColor(int) and Display.getSize, which are all deprecated platform
 * APIs.
 */
@Suppress("DEPRECATION")
@SuppressLint("Registered")
class StoreDetailsActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * OrderTypeBusy and isShiftOpen come from intent extras in onCreate and stay false when the
     * extra is missing.
     */
    var OrderTypeBusy: Boolean = false
    var isShiftOpen: Boolean = false
    /**
     * Read from the "fragment_boolean" extra, with false as the default.
     */
    var fragment_boolean: Boolean = false
    var mimg_adapter: StoreImagesAdapter? = null
    lateinit var store_img_list: ClickableViewPager
    lateinit var opening_hours_list: RecyclerView
    lateinit var mopenning_adapter: StoreOpeningHoursAdapter
    lateinit var mMap: GoogleMap
    lateinit var mapFragment: SupportMapFragment
    lateinit var back_btn: ImageView
    lateinit var context: Context
    lateinit var store_name: TextView
    lateinit var store_address: TextView
    lateinit var call_layout: LinearLayout
    lateinit var get_direction_layout: LinearLayout
    lateinit var layout_invite_friends: LinearLayout
    lateinit var layout_share_my_loc: LinearLayout
    lateinit var txt_openning_hours: TextView
    lateinit var store_close_txt: TextView
    lateinit var openning_hours_layout: LinearLayout
    lateinit var layout_delivery: LinearLayout
    lateinit var layout_pickup: LinearLayout
    lateinit var layout_dine_in: LinearLayout

    lateinit var img_delivery: ImageView
    lateinit var img_pickup: ImageView
    lateinit var img_dine_in: ImageView

    lateinit var delivery_view: View
    lateinit var pickup_view: View
    lateinit var dinein_view: View

    lateinit var fav_img: ImageView

    var image_boolean = ArrayList<Boolean>()
    var image = ArrayList<String>()
    var feature_name = ArrayList<String>()

    /**
     * Only CALL_PHONE is requested at runtime. PHONE_REQUEST (3) is the request code that the
     * permission result comes back with.
     */
    private val PHONE_PERMS = arrayOf(Manifest.permission.CALL_PHONE)
    private val PHONE_REQUEST = 3

    /**
     * Companion flags are shared by every instance and can be reached from other classes. They
     * survive the trip to SignInActivity, and onResume reads and clears them.
     */
    companion object {
        var add_fav_cart: Boolean = false
        var order_activity: Boolean = false
    }

    /**
     * An empty call_no makes the call button do nothing. latitude and longitude are pasted as text
     * into the navigation URI, so empty values give "google.navigation:q=,".
     */
    var call_no = ""
    var latitude = ""
    var longitude = ""

    var storeFilterlist = ArrayList<StoreFilterList.FiltersGroupEntity>()
    var filter_order_type = ArrayList<StoreDetailsList.OrderTypes>()
    var filter_store_type = ArrayList<StoreDetailsList.StoreTypes>()
    var filter_facilities = ArrayList<StoreDetailsList.Facilities>()
    var filter_segments = ArrayList<StoreDetailsList.Segments>()

    var filter_nameEn = ArrayList<String>()
    var filter_nameAr = ArrayList<String>()
    var filter_id = ArrayList<Int>()
    /**
     * Stays null until the store details are loaded. Share and invite check it before they
     * dereference data with !!.
     */
    var storeDetailsList: StoreDetailsList?=null

    /**
     * Sent as StoreId in both the details body and the favourite body. A missing extra sends 0.
     */
    var store_id: Int = 0
    lateinit var store_status: String
    /**
     * Holds a colour resource id, not an ARGB value, because clickListeners resolves it through
     * resources.getColor. The sender must therefore pass an R.color id.
     */
    var store_status_color: Int = 0
    var str_km: Double = 0.0
    /**
     * These are the map centre for onMapReady. Until they are set they are 0.0, 0.0.
     */
    var storelat: Double = 0.0
    var storelongi: Double = 0.0
    lateinit var view1: View

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context must be set first, because bindData, clickListeners and every task read it.
        context = this
        // equals is case-sensitive here, so only exactly "En" selects the English layout; any
        // other value loads the Arabic one.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.storelist_activity)
        } else {
            setContentView(R.layout.storelist_activity_ar)
        }
        // Holds back the activity's enter transition. It stays postponed until
        // startPostponedEnterTransition is called.
        postponeEnterTransition()
        str_km = intent.getDoubleExtra("km", 0.00)
        store_id = intent.getIntExtra("store_id", 0)
        // toString() turns a missing extra into the text "null", and that text then appears in the
        // status label.
        store_status = intent.getStringExtra("store_status").toString()
        store_status_color = intent.getIntExtra("store_status_color",0)
        fragment_boolean = intent.getBooleanExtra("fragment_boolean",false)
        // If anything here throws, both flags keep their default of false.
        try {
            isShiftOpen = intent.getBooleanExtra("isShiftOpen",false)
            OrderTypeBusy = intent.getBooleanExtra("OrderTypeBusy",false)
        } catch (e: Exception) {

        }

        // Order matters. clickListeners touches status, status_img and the layouts that bindData
        // assigns, so calling it first would throw UninitializedPropertyAccessException.
        bindData()
        clickListeners()

        // Connectivity is judged by comparing NetworkUtil's status string, ignoring case. When
        // offline, a localised toast is shown and no request is sent.
        if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language().equals("En",true)){
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            }else {
                Toast.makeText(applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
            }
        } else {
            StoreDetailsApi().execute()
        }


    }


    /**
     * Must run after setContentView, because it looks up views in whichever layout was chosen
     * there. Both language layouts therefore need every id used below.
     */
    private fun bindData() {
        back_btn = findViewById(R.id.back_btn)
        store_img_list = findViewById(R.id.viewPager)
        opening_hours_list = findViewById(R.id.opening_hours)
        store_name = findViewById(R.id.store_name)
        store_address = findViewById(R.id.store_address)
        store_close_txt = findViewById(R.id.txt_store_close)
        layout_delivery = findViewById(R.id.delivery_layout)
        layout_pickup = findViewById(R.id.pick_up_layout)
        layout_dine_in = findViewById(R.id.dinein_layout)
        openning_hours_layout = findViewById(R.id.openning_hours_layout)
        img_delivery = findViewById(R.id.img_delivery)
        img_pickup = findViewById(R.id.img_pick_up)
        img_dine_in = findViewById(R.id.img_dinein)
        call_layout = findViewById(R.id.calllayout)
        get_direction_layout = findViewById(R.id.get_direction_layout)
        layout_invite_friends = findViewById(R.id.layout_invite_friends)
        layout_share_my_loc = findViewById(R.id.layout_share_my_loc)
        txt_openning_hours = findViewById(R.id.txt_openning_hours)
        delivery_view = findViewById(R.id.delivery_view)
        pickup_view = findViewById(R.id.pickup_view)
        dinein_view = findViewById(R.id.dine_view)
        fav_img = findViewById(R.id.img_fav)
        status = findViewById(R.id.status)
        status_img = findViewById(R.id.view5)
    }

    /**
     * Declared here but assigned in bindData like the other views, so they are ready before
     * clickListeners runs.
     */
    lateinit var status: TextView
    lateinit var status_img: View

    private fun clickListeners() {
        back_btn.setOnClickListener {
            onBackPressed()
        }

        // Status text and colour come straight from the intent, so they appear before any network
        // data arrives.
        status.text=store_status
        Log.d("TAG", "onCreate: "+store_status)
        status_img.setBackgroundColor(context.resources.getColor(store_status_color))

        // The tap is ignored while storeDetailsList is null. Otherwise the share chooser is posted
        // to the main thread after a 200 ms delay.
        layout_share_my_loc.setOnClickListener {
            if (storeDetailsList!=null) {
                Handler().postDelayed({

                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        if (LanguagePreferences(context).Language().equals("En")) {
                            // Example: with latitude 24.7 and longitude 46.7, the text is the
                            // name, a newline, the address, a newline, then the search link ending
                            // in query=24.7,46.7 followed by a space.
                            putExtra(Intent.EXTRA_TEXT, storeDetailsList!!.data!!.nameEn + "\n" + storeDetailsList!!.data!!.addressEn + "\nhttps://www.google.com/maps/search/?api=1&query="+storeDetailsList!!.data!!.latitude+","+storeDetailsList!!.data!!.longitude+" ")

                        }else {

                            putExtra(Intent.EXTRA_TEXT, storeDetailsList!!.data!!.nameAr + "\n" + storeDetailsList!!.data!!.addressAr + "\nhttps://www.google.com/maps/search/?api=1&query="+storeDetailsList!!.data!!.latitude+","+storeDetailsList!!.data!!.longitude+" ")
                        }

                    }
                    startActivity(Intent.createChooser(sendIntent, "Share"))


                }, 200L)
            }
        }

        // Same flow as the share button, but the text opens with the localised invitation string
        // and the address, and leaves out the store name.
        layout_invite_friends.setOnClickListener {
            if (storeDetailsList!=null) {
                Handler().postDelayed({
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        if (LanguagePreferences(context).Language().equals("En")) {
                            putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.i_would_love_to_have)+" "+ storeDetailsList!!.data!!.addressEn + "\nhttps://www.google.com/maps/search/?api=1&query="+storeDetailsList!!.data!!.latitude+","+storeDetailsList!!.data!!.longitude+" ")

                        }else{
                            putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.i_would_love_to_have_ar)+" "+ storeDetailsList!!.data!!.addressAr+ "\nhttps://www.google.com/maps/search/?api=1&query="+storeDetailsList!!.data!!.latitude+","+storeDetailsList!!.data!!.longitude+" ")

                        }

                    }
                    startActivity(Intent.createChooser(sendIntent, "Share"))
                }, 200L)

            }

        }
        // A logged-out user gets add_fav_cart set before SignInActivity opens. After returning,
        // onResume sends the favourite request if the user is then logged in.
        fav_img.setOnClickListener {
            if (UserPreferences(context).checkLoginStatus() == true) {
                if (NetworkUtil.getConnectivityStatusString(this@StoreDetailsActivity).equals("Not connected to Internet", ignoreCase = true)) {
                    if (LanguagePreferences(context).Language().equals("En", true)) {
                        Toast.makeText(this@StoreDetailsActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                    } else {
                        Toast.makeText(applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Connectivity is checked again at tap time, because it may have changed since
                    // onCreate.
                    MakeAsFavApi().execute()
                }
            } else {
                add_fav_cart = true

                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
            }
        }
        // From Android M onwards, CALL_PHONE is a runtime permission. A tap without it only
        // requests the permission, and a later tap places the call. Example: call_no "123" dials
        // "tel: +123".
        call_layout.setOnClickListener {
            if (call_no != "") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // check permission
                    if (!canAccessPhonecalls()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            requestPermissions(PHONE_PERMS, PHONE_REQUEST)


                        }
                    } else {
                        val intent =
                            Intent(Intent.ACTION_CALL, Uri.parse("tel: +$call_no"))
                        if (ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.CALL_PHONE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return@setOnClickListener
                        }
                        startActivity(intent)
                    }
                } else {
                    // Below M the permission is granted at install time, so the call intent starts
                    // directly.
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel: +$call_no"))
                    startActivity(intent)
                }
            }
        }

        get_direction_layout.setOnClickListener {
            // Create a Uri from an intent string. Use the result to create an Intent.
            val gmmIntentUri =
                Uri.parse("google.navigation:q=$latitude,$longitude")

// Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

// Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps")

// Attempt to start an activity that can handle the Intent
            startActivity(mapIntent)
        }
    }



    /**
     * Builds the favourite request body; for example, store_id 12 gives
     * {"StoreId":12,"RequestBy":2}. A JSONException is only printed, and whatever was built is
     * still returned.
     */
    private fun prepareMakeAsFavJson(): String {
        val obj = JSONObject()
        try {
            obj.put("StoreId", store_id)
            obj.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardJson: $obj")
        return obj.toString()
    }

    /**
     * Runs the same offline check and favourite request as the heart button. Here the language
     * test is case-sensitive, so a value of "en" shows the Arabic toast.
     */
    fun serviceCall() {
        if (NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language().equals("En", false)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
            }
        } else {
            MakeAsFavApi().execute()
        }
    }

    /**
     * The favourite request task. It only enqueues the call, so the task itself ends almost at
     * once while the dialog stays open. The dialog is not dismissed here; the task, with its
     * customDialog, is handed to MakeAsFavCallback.
     */
    inner class MakeAsFavApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        @SuppressLint("InflateParams")
        override fun onPreExecute() {

            super.onPreExecute()
            // The body is built on the main thread before doInBackground runs, and doInBackground
            // reads inputStr with !!.
            inputStr = prepareMakeAsFavJson()
            val dialogBuilder = context?.let { AlertDialog.Builder(it) }
            val inflater = this@StoreDetailsActivity.layoutInflater
            val dialogView: View = if (LanguagePreferences(this@StoreDetailsActivity).Language().equals("En",false)) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            // setCancelable(false) stops the user from closing the dialog with back or an outside
            // touch while the request runs.
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val window = customDialog!!.window
            val layoutParams = WindowManager.LayoutParams()
            // The background is made transparent so only the inflated progress layout is visible.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display =  windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val screenWidth = size.x
            // The dialog is 45% of the screen width. On a screen 1080 px wide, d is 486.0 and the
            // width becomes 486 px, while the height wraps its content.
            val d = screenWidth * 0.45
            layoutParams.width = d.toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        /**
         * enqueue is asynchronous, so this returns null immediately and the response arrives in
         * MakeAsFavCallback. If ApiClient.client is null, makeFavCall is null and the !! throws.
         */
        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client?.create(APIInterface::class.java)
            val makeFavCall =  apiService?.getMakeFav(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            makeFavCall!!.enqueue(MakeAsFavCallback(this@StoreDetailsActivity, this))
            return null
        }
    }

    /**
     * No fields are added, so the body is always "{}". The refresh token travels separately as the
     * first argument of getRefreshToken.
     */
    private fun prepareRefreshTokenJson(): String {
        val obj = JSONObject()


        Log.i("TAG", "prepareRefreshTokenJson: $obj")
        return obj.toString()
    }

    /**
     * Follows the same dialog and enqueue pattern as MakeAsFavApi. The difference is that the
     * whole dialog setup sits in a try block, so any failure there is swallowed and doInBackground
     * still sends the request.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        @SuppressLint("InflateParams")
        override fun onPreExecute() {

            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                val dialogBuilder = context?.let { AlertDialog.Builder(it) }
                val inflater = this@StoreDetailsActivity.layoutInflater
                val dialogView: View = if (LanguagePreferences(this@StoreDetailsActivity).Language().equals("En",false)) {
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
                val window = customDialog!!.window
                val layoutParams = WindowManager.LayoutParams()
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display =  windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val screenWidth = size.x
                val d = screenWidth * 0.45
                layoutParams.width = d.toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client?.create(APIInterface::class.java)
            // refreshToken() must return a value. If it returns null, the !! throws
            // NullPointerException on the background thread before any call is made.
            val token: String = UserPreferences(this@StoreDetailsActivity).refreshToken()!!
            val refreshTokenCall =  apiService?.getRefreshToken(token,RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            refreshTokenCall!!.enqueue(StoreDetailsRefreshTokenCallback(this@StoreDetailsActivity, this))
            return null
        }
    }

    /**
     * Uses the same body shape as the favourite request: {"StoreId":store_id,"RequestBy":2}. It is
     * used by StoreDetailsApi.
     */
    private fun prepareStoreDetailsJson(): String {
        val obj = JSONObject()
        try {
            obj.put("StoreId", store_id)
            obj.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareStoreDetailsJson: $obj")
        return obj.toString()
    }


    /**
     * Returns true only while CALL_PHONE is granted. hasPermission compares checkSelfPermission
     * with PERMISSION_GRANTED.
     */
    private fun canAccessPhonecalls(): Boolean {
        return (hasPermission(Manifest.permission.CALL_PHONE))
    }

    private fun hasPermission(perm: String): Boolean {
        return (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, perm))
    }

    /**
     * Replays work that was interrupted by sign-in. The SignIn flag is read with !!, then cleared
     * so the replay happens only once per sign-in.
     */
    override fun onResume() {
        super.onResume()

        if (LanguagePreferences(context).SignIn()!!) {
            LanguagePreferences(context).SignIn(false)

            // add_fav_cart takes priority over order_activity. Each flag is cleared before its
            // request runs, so a failed request is not repeated on the next resume.
            if (add_fav_cart) {
                add_fav_cart = false
                // Login is checked again; if the user is still logged out, the pending favourite
                // is dropped without a message.
                if (UserPreferences(context).checkLoginStatus() == true) {
                    if (NetworkUtil.getConnectivityStatusString(this@StoreDetailsActivity).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(this@StoreDetailsActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                        } else {
                            Toast.makeText(applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        MakeAsFavApi().execute()
                    }
                }
            } else if (order_activity) {
                // A pending order_activity reloads the store details instead of sending a
                // favourite.
                order_activity = false
                if (NetworkUtil.getConnectivityStatusString(this@StoreDetailsActivity).equals("Not connected to Internet", ignoreCase = true)) {
                    if (LanguagePreferences(context).Language().equals("En", true)) {
                        Toast.makeText(this@StoreDetailsActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                    } else {
                        Toast.makeText(applicationContext,R.string.str_connection_error_ar,Toast.LENGTH_SHORT).show()
                    }
                } else {
                    StoreDetailsApi().execute()
                }
            }
        } else {
            // Without a fresh sign-in, both pending flags are discarded, so an abandoned sign-in
            // never triggers a request on a later resume.
            add_fav_cart = false
            order_activity = false
        }
    }

    @SuppressLint("Registered")
    inner class StoreDetailsApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        @SuppressLint("InflateParams")
        override fun onPreExecute() {

            super.onPreExecute()
            inputStr = prepareStoreDetailsJson()
            val dialogBuilder = context?.let { AlertDialog.Builder(it) }
            val inflater = this@StoreDetailsActivity.layoutInflater
            val dialogView: View = if (LanguagePreferences(this@StoreDetailsActivity).Language().equals("En",false)) {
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
            val window = customDialog!!.window
            val layoutParams = WindowManager.LayoutParams()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display =  windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val screenWidth = size.x
            val d = screenWidth * 0.45
            layoutParams.width = d.toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        /**
         * Like the other tasks, this returns before the response arrives. Any handling of the
         * result, including closing customDialog, is left to the callback.
         */
        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client?.create(APIInterface::class.java)
            val storeDetailsCall =  apiService?.getStoreDetails(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            storeDetailsCall!!.enqueue(StoreDetailsCallback(this@StoreDetailsActivity, this))
            return null
        }
    }

    /**
     * googleMap is forced to be non-null. The camera jumps to the store at zoom 15 and then
     * animates out to zoom 5, still centred on the store.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap!!

        val myloc= LatLng(storelat,storelongi)

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myloc, 15f))
        // This local flag is captured by the animation callback and the move listener. It stays
        // true until the zoom-out finishes or is cancelled, so the snap-back below does not fight
        // the animation.
        var zoomAnimating = true
        mMap.animateCamera(CameraUpdateFactory.zoomTo(5f), object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                zoomAnimating = false
            }

            override fun onCancel() {
                zoomAnimating = false
            }
        })

        // Keep the camera pinned on the store location
        mMap.setOnCameraMoveListener {

            // Once the zoom-out has ended, every camera move snaps the centre back to the store. Pans are undone, but zoom
            // gestures still work because newLatLng keeps the current zoom.
            if (!zoomAnimating) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(myloc))
            }
        }
    }

}
