/*
 * Lets the user choose a point by panning a Google map: whatever sits at the map centre becomes
 * lat/longi, and each camera move sends that point to FetchAddressIntentService, whose reply fills
 * the address label and Constants.str_address. The first position comes from several sources:
 * fused-location fixes through a GoogleApiClient that is connected in onStart and stopped after
 * one fix, GPSTracker, manual or fixed coordinates when fine-location permission is missing, a
 * place search, or "data_action" broadcasts received while resumed. Save measures the distance to
 * the store passed in the intent extras. At 10 km or less, or with no store given, it goes back to
 * AddAddressActivity with the address-list extras; otherwise it shows an alert. Layouts, texts and
 * drawables switch between English and Arabic variants based on LanguagePreferences.
 */
package com.cs.oregano.Activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.PlacesResult_AddAddress_Adapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.AddressList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.FetchAddressIntentService
import com.cs.oregano.Widgets.GPSTracker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.places.ui.PlaceAutocomplete
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList

class MapViewActivity : AppCompatActivity(), OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Null until onMapReady runs; the map-type buttons get their listeners there, so their `!!`
     * uses happen only once the map exists.
     */
    private var mMap: GoogleMap? = null
    /**
     * Latest chosen position. The camera listener, changeMap, getGPSCoordinates, onMapReady's
     * fallback and the broadcast receiver all overwrite it; save copies it into Constants only
     * while it is non-null.
     */
    var lat: Double? = null
    var longi: Double? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * pos, edit and addresslist come in as extras and are handed back unchanged to
     * AddAddressActivity on back and on save.
     */
    var pos: Int = 0
    var edit: Boolean = false
    lateinit var addresslist: java.util.ArrayList<AddressList.dateEntry>

    lateinit var mLocationAddress: TextView
    lateinit var Satellite: TextView
    lateinit var default_text: TextView
    lateinit var save: TextView
    var gps: GPSTracker? = null
    var context: Context? = null
    /**
     * Created in onCreate and passed to every FetchAddressIntentService start, so address replies
     * come back to this activity on the main thread.
     */
    private var mResultReceiver: AddressResultReceiver? = null

    private var mLocatonResultReceiver: SearchResultReceiver? = null
    /**
     * Filled from the service reply bundle; only mStateOutput, which holds the street key, reaches
     * the screen.
     */
    protected var mAddressOutput: String? = null
    protected var mStateOutput: String? = null
    protected var mAreaOutput: String? = null
    protected var mCityOutput: String? = null

    var userPrefs: SharedPreferences? = null
    var LanguagePrefs: SharedPreferences? = null
    var language: String? = null

    var mapFragment: SupportMapFragment? = null
    private var backButton1: ImageView? = null
    private var mConfirmLocation: Button? = null

    /**
     * Store coordinates kept as strings; they stay empty when the extras are missing, and save
     * then skips the distance check.
     */
    var str_store_lat = ""
    var str_store_long = ""

    private var strHouseNumber: String? = null
    private var strHouseName: String? = null
    private var strAddressType: String? = null
    private var strLandmark: String? = null
    private var strAddress: String? = null

    lateinit var edit_layout: RelativeLayout
    lateinit var ed_search: EditText
    lateinit var places_list: RecyclerView
    lateinit var placeAdapter: PlacesResult_AddAddress_Adapter
    lateinit var scroll_view: ScrollView

    /**
     * Set to the picked prediction's toString() when a search suggestion is tapped.
     */
    var pickedLocation = ""
    var discoverboolean: Boolean = false
    /**
     * Becomes true after the first fused fix. onConnected then returns early, so reconnecting in
     * onStart after onStop does not pull the map away from a point the user has already panned to.
     */
    private var initialFixDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The comparison is case-sensitive: only exactly "En" picks the English layout, and every
        // other value picks the Arabic one.
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false))
            setContentView(R.layout.activity_map_view)
        else
            setContentView(R.layout.activity_map_view_ar)

        // If an extra is missing, `!!` throws and the catch swallows it, so each field keeps its
        // previous value, "" at the start.
        try {
            str_store_lat = intent.getStringExtra("store_lat")!!
            str_store_long = intent.getStringExtra("store_long")!!
        } catch (e: Exception) {
        }

        // A missing "addresslist" extra makes the cast fail. The catch then resets edit to false
        // and falls back to an empty list so later putExtra calls have something to send; pos
        // keeps whatever value it had before the throw, 0 by default.
        try {
            edit = intent.getBooleanExtra("edit", false)
            addresslist = intent.getSerializableExtra("addresslist") as ArrayList<AddressList.dateEntry>
            pos = intent.getIntExtra("pos", 0)
        } catch (e: Exception) {
            edit = false
            if (!::addresslist.isInitialized) {
                addresslist = ArrayList()
            }
        }

        // Assigned before any listener or dialog uses context!!.
        context = this
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?

        mLocationAddress = findViewById(R.id.location)
        Satellite = findViewById(R.id.Satellite)
        default_text = findViewById(R.id.default_text)
        save = findViewById(R.id.save)
        backButton1 = findViewById(R.id.back_btn)
        ed_search = findViewById(R.id.ed_search)
        edit_layout = findViewById(R.id.edit_layout)
        places_list = findViewById(R.id.places_list)
        scroll_view = findViewById(R.id.scroll_view)

        // Tapping the search area asks the input method to show the keyboard for the currently
        // focused view.
        edit_layout.setOnClickListener{
            showKeyboard(this@MapViewActivity)
        }

        // init() needs ed_search, places_list and scroll_view, so it runs after the findViewById
        // calls above.
        init()

        // Back rebuilds AddAddressActivity with the same extras but without "map", then finishes
        // so this screen leaves the back stack.
        backButton1!!.setOnClickListener {
            val intent = Intent(this@MapViewActivity, AddAddressActivity::class.java)
            intent.putExtra("store_lat", str_store_lat)
            intent.putExtra("store_long", str_store_long)
            intent.putExtra("addresslist", addresslist)
            intent.putExtra("pos", pos)
            intent.putExtra("edit", edit)
            startActivity(intent)
            finish()
        }

        // onMapReady is called later, once the map is loaded; all camera work starts from there.
        mapFragment!!.getMapAsync(this)

        save.setOnClickListener {
            try {
                // Without a known position, Constants.lat/long keep whatever earlier value they
                // had, and the distance below is measured from that.
                if (lat != null) {
                    Constants.lat = lat!!
                    Constants.long = longi!!
                }
                // 0.0 marks "no store given": when str_store_lat is empty, latitude stays 0.0 and
                // the else branch skips the distance check.
                var latitude = 0.0
                var longitude = 0.0
                if (str_store_lat != "") {
                    latitude = java.lang.Double.parseDouble(str_store_lat)
                    longitude = java.lang.Double.parseDouble(str_store_long)
                }
                if (latitude != 0.0) {
                    val storelocation = Location("")
                    val user = Location("")
                    user.latitude = Constants.lat
                    user.longitude = Constants.long
                    storelocation.latitude = latitude
                    storelocation.longitude = longitude
                    // distanceTo returns metres, so dividing by 1000 gives kilometres. For
                    // example, 7500 m gives 7.5 km and passes; 12000 m gives 12 km and shows the
                    // alert.
                    val distance =
                            user.distanceTo(storelocation) / 1000
                    Log.i(TAG, "onClick: $distance")
                    Log.i(TAG, "storelat: $latitude")
                    Log.i(TAG, "storelong: $longitude")
                    Log.i(TAG, "user: $user")
                    Log.i(TAG, "deliverydistance: 10")
                    // The delivery radius is fixed at 10 km here, the same value that is logged
                    // above.
                    if (distance <= 10) {
                        val intent = Intent(this@MapViewActivity, AddAddressActivity::class.java)
                        intent.putExtra("store_lat", str_store_lat)
                        intent.putExtra("store_long", str_store_long)
                        intent.putExtra("addresslist", addresslist)
                        intent.putExtra("pos", pos)
                        intent.putExtra("edit", edit)
                        intent.putExtra("map", true)
                        startActivity(intent)
                        finish()
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = false))
                            Constants.showOneButtonAlertDialog(
                                    "The distance too far from store please select near store",
                                    resources.getString(R.string.app_name),
                                    resources.getString(R.string.ok), this@MapViewActivity
                            )
                        else
                            Constants.showOneButtonAlertDialog(
                                    "المسافة بعيده جداً عن المطعم. الرجاء اختيار مطعم أقرب",
                                    resources.getString(R.string.app_name_ar),
                                    resources.getString(R.string.ok_ar), this@MapViewActivity
                            )

                    }
                } else {
                    // With no store coordinates, the store extras are left out of the result
                    // intent.
                    val intent = Intent(this@MapViewActivity, AddAddressActivity::class.java)
                    intent.putExtra("addresslist", addresslist)
                    intent.putExtra("pos", pos)
                    intent.putExtra("edit", edit)
                    intent.putExtra("map", true)
                    startActivity(intent)
                    finish()
                }

            } catch (e: Exception) {
            }
        }

        // Handler() binds to the main looper because onCreate runs on the UI thread, so
        // onReceiveResult can touch views directly.
        mResultReceiver = AddressResultReceiver(Handler())
        mLocatonResultReceiver = SearchResultReceiver(Handler())

        // When Play services are unavailable, mGoogleApiClient stays null. No fused fixes arrive,
        // and onStart's connect attempt throws and is caught and logged.
        if (checkPlayServices()) {

            // The dialog only invites the user to open location settings; buildGoogleApiClient
            // still runs either way.
            if (!Constants.isLocationEnabled(context!!)) {
                // Declared before the button listeners because they capture it; it is assigned at
                // create() before any click can happen.
                var customDialog: AlertDialog? = null
                val dialogBuilder = AlertDialog.Builder(context!!)
                val inflater = layoutInflater
                val dialogView: View
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = false))
                    dialogView = inflater.inflate(
                            R.layout.alert_dialog,
                            null
                    )
                else
                    dialogView = inflater.inflate(
                            R.layout.alert_dialog_ar,
                            null
                    )

                dialogBuilder.setView(dialogView)

                dialogBuilder.setCancelable(false)

                val desc = dialogView.findViewById<TextView>(R.id.desc)
                val posBtn = dialogView.findViewById<TextView>(R.id.pos_btn)
                val ngtBtn = dialogView.findViewById<TextView>(R.id.ngt_btn)
                val vert_line = dialogView.findViewById<View>(R.id.vert_line)

                // This check ignores case, unlike the layout choice in onCreate, so "en" gets the
                // Arabic layout with English texts.
                if (LanguagePreferences(this@MapViewActivity.context).Language().equals("En", ignoreCase = true)) {
                    posBtn.text = "Open location settings"
                    ngtBtn.text = "Cancel"
                    desc.text = "Location not enabled!"
                } else {
                    posBtn.text = "افتح ضبط الموقع"
                    ngtBtn.text = "الغاء"
                    desc.text = "افتح ضبط الموقع"
                }

                posBtn.setOnClickListener {
                    this@MapViewActivity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    customDialog!!.dismiss()
                }

                ngtBtn.setOnClickListener {
                    customDialog!!.dismiss()
                }

                customDialog = dialogBuilder.create()
                customDialog.show()

                // Widens the shown dialog to 85% of the screen width. For example, a 1080 px
                // display gives a 918 px dialog; the height still wraps its content.
                val lp = WindowManager.LayoutParams()
                val window = customDialog.window
                lp.copyFrom(window!!.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()

                display.getSize(size)
                val width = size.x

                lp.width = (width * 0.85).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = lp
            }
            buildGoogleApiClient()

        } else {
            if (LanguagePreferences(this@MapViewActivity.context).Language().equals("En", ignoreCase = true))
                Toast.makeText(context, "Location not supported in this device", Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(context, "تم رفض الموقع، لا يمكن إظهار المتاجر القريبة", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the focused view, which may differ from ed_search, as the input target.
     */
    private fun showKeyboard(activity: Activity){
        val view = activity.currentFocus
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun init(){
        try {
            // The Places key is read from the manifest meta-data "com.google.android.geo.API_KEY";
            // Places is initialised only once per process.
            val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val value = ai.metaData!!.getString("com.google.android.geo.API_KEY")

            if (!Places.isInitialized()) {
                Places.initialize(this@MapViewActivity, value!!)
            }
            Places.createClient(this)

            // On selection, setText fires the TextWatcher, which makes the list visible again for
            // non-empty text. Hiding the list after setText is what keeps it closed.
            placeAdapter = PlacesResult_AddAddress_Adapter(this@MapViewActivity, this@MapViewActivity) { selectItem: AutocompletePrediction ->
                pickedLocation = selectItem.toString()
                ed_search.setText(selectItem.getPrimaryText(null).toString())
                places_list.visibility = View.GONE
            }

            places_list.layoutManager = LinearLayoutManager(this@MapViewActivity)
            places_list.adapter = placeAdapter
        } catch (e: Exception){

        }

        // Non-empty input filters the adapter and shows the results list; clearing the field hides
        // it. Each change also scrolls the ScrollView to the field's bottom edge.
        ed_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(input: Editable?) {
                scroll_view.scrollTo(0, ed_search.bottom)
                if (input.toString().length > 0) {
                    placeAdapter.filter.filter(input.toString())
                    if (places_list.visibility == View.GONE)
                        places_list.visibility = View.VISIBLE
                } else {
                    if (places_list.visibility == View.VISIBLE)
                        places_list.visibility = View.GONE
                }
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap
        // The map opens in hybrid (satellite) mode; the two buttons below switch between hybrid
        // and normal.
        mMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
        // The left and right background drawables are swapped for the Arabic layout, where the
        // buttons sit in mirrored order.
        Satellite.setOnClickListener{
            if (LanguagePreferences(this@MapViewActivity).Language().equals("En", ignoreCase = false)){
                Satellite.background = resources.getDrawable(R.drawable.map_type_bg_left)
                default_text.background = resources.getDrawable(R.drawable.map_type_bg_unselected_right)
            } else {
                Satellite.background = resources.getDrawable(R.drawable.map_type_bg_right)
                default_text.background = resources.getDrawable(R.drawable.map_type_bg_unselected_left)
            }
            default_text.setTextColor(Color.parseColor("#FFFFFF"))
            Satellite.setTextColor(Color.parseColor("#000000"))
            mMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        }

        default_text.setOnClickListener{
            if (LanguagePreferences(this@MapViewActivity).Language().equals("En", ignoreCase = false)){
                Satellite.background = resources.getDrawable(R.drawable.map_type_bg_unselected_left)
                default_text.background = resources.getDrawable(R.drawable.map_type_bg_right)
            } else {
                Satellite.background = resources.getDrawable(R.drawable.map_type_bg_unselected_right)
                default_text.background = resources.getDrawable(R.drawable.map_type_bg_left)
            }
            default_text.setTextColor(Color.parseColor("#000000"))
            Satellite.setTextColor(Color.parseColor("#FFFFFF"))
            mMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        }

        // Default zoom is 15; the no-permission fallback below zooms out to 8 instead.
        mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f))

        // From Android M on, location needs a runtime grant. Only fine location is checked here,
        // so a coarse-only grant also takes the fallback branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessLocation()) {

                // Without permission, the map centres on the manual coordinates stored in
                // Constants when manualloc is set, and otherwise on fixed default coordinates at a
                // wider zoom.
                if (Constants.manualloc) {
                    lat = java.lang.Double.parseDouble(Constants.manual_lat)
                    longi = java.lang.Double.parseDouble(Constants.manual_long)
                    val latlang = LatLng(lat!!, longi!!)
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latlang))
                    mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f))
                } else {
                    lat = 23.885942
                    longi = 45.079162
                    val latlang = LatLng(lat!!, longi!!)
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latlang))
                    mMap!!.animateCamera(CameraUpdateFactory.zoomTo(8f))
                }

            } else {
                getGPSCoordinates()
            }
        } else {
            getGPSCoordinates()
        }

        // Finds the map's my-location button through the fragment's view tree, using the view ids
        // parsed from "1" and "2", and re-anchors it from top to bottom with 30 px right and
        // bottom margins.
        val locationButton = (mapFragment!!.view!!.findViewById<View>(Integer.parseInt("1")).parent as View).findViewById<View>(Integer.parseInt("2"))
        // and next place it on bottom right
        val rlp = locationButton.layoutParams as RelativeLayout.LayoutParams
        // position on right bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        rlp.setMargins(0, 0, 30, 30)

        // Each camera change, whether dragging, animation or a programmatic move, recomputes
        // lat/longi from the centre and starts one address lookup, so a single drag can start many
        // service calls.
        mMap!!.setOnCameraChangeListener { cameraPosition ->
            try {

                val target = cameraPosition.target
                val location = Location("")
                location.latitude = Constants.convertGPSCoodinatesDouble(target.latitude)
                location.longitude = Constants.convertGPSCoodinatesDouble(target.longitude)
                lat = Constants.convertGPSCoodinatesDouble(target.latitude)
                longi = Constants.convertGPSCoodinatesDouble(target.longitude)
                startIntentService(location)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return

        }
    }

    /**
     * Builds a fresh GPSTracker on each call. Without permission it returns before enabling the
     * location layer or moving the camera.
     */
    fun getGPSCoordinates() {

        gps = GPSTracker(this@MapViewActivity)

        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                return
            }
            mMap!!.isMyLocationEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (gps != null) {
            // When GPSTracker cannot give a position, it shows its settings prompt and the camera
            // stays put.
            if (gps!!.canGetLocation()) {
                lat = Constants.convertGPSCoodinatesDouble(gps!!.latitude)
                longi = Constants.convertGPSCoodinatesDouble(gps!!.longitude)
                val sydney = LatLng(lat!!, longi!!)
                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(sydney))
                mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f))
            } else {
                gps!!.showSettingsAlert()
            }
        }
    }

    /**
     * Checks if the app has permission to access location
     *
     * @return true = has permission, false = does not have permission
     */
    private fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun canAccessLocation1(): Boolean {
        return hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Checks if the app has permission to access a specific permission
     *
     * @param perm The string value of the perm you need to check
     *
     * @return true = has permission, false = does not have permission
     */
    private fun hasPermission(perm: String): Boolean {
        // Both canAccessLocation variants route through this check; it does not request anything.
        return ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // A grant leads straight to GPS positioning; a denial only shows a toast, and the map
            // keeps its current position.
            LOCATION_REQUEST ->
                if (canAccessLocation()) {
                    getGPSCoordinates()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true))
                        Toast.makeText(
                                this@MapViewActivity,
                                "Location permission denied, Unable to show nearby stores",
                                Toast.LENGTH_LONG
                        ).show()
                    else
                        Toast.makeText(
                                this@MapViewActivity,
                                "خطأ في الموقع لايمكن عرض المتجر",
                                Toast.LENGTH_LONG
                        ).show()
                }
        }
    }

    /**
     * Until a fresh fix has arrived, the last known location, if any, centres the map at once. A
     * high-accuracy request is then made for a fresh fix.
     */
    override fun onConnected(bundle: Bundle?) {

        // Without either permission, nothing is read or requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            return

        }
        if (initialFixDone) {
            return
        }
        val mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (mLastLocation != null) {
            changeMap(mLastLocation)
            Log.d(TAG, "ON connected")
        } else {
            // With no last location, any earlier registration for this listener is removed first,
            // so the request below leaves a single registration.
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        try {
            // Asks for high-accuracy fixes every 10 s, and at most every 5 s. onLocationChanged
            // removes the request after the first fix, so in effect this gets one fresh position.
            val mLocationRequest = LocationRequest()
            mLocationRequest.interval = 10000
            mLocationRequest.fastestInterval = 5000
            mLocationRequest.priority =
                    LocationRequest.PRIORITY_HIGH_ACCURACY
            LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onConnectionSuspended(i: Int) {
        Log.i(TAG, "Connection suspended")
        // Reconnects at once; the callbacks are not removed, so onConnected runs again when the
        // connection comes back.
        mGoogleApiClient!!.connect()
    }

    override fun onLocationChanged(location: Location) {

        try{
            Log.d(TAG, "onLocationChanged: ")
            // The first fresh fix recentres the map, sets initialFixDone and stops updates. A fix
            // that arrives after the user has panned still moves the camera.
            changeMap(location)
            initialFixDone = true
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    @Synchronized
    protected fun buildGoogleApiClient() {
        // Only builds the client; connecting happens in onStart and disconnecting in onStop.
        mGoogleApiClient = GoogleApiClient.Builder(this).addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).addApi(
                LocationServices.API).build()
    }

    override fun onStart() {
        super.onStart()
        // mGoogleApiClient is null when Play services were missing; the `!!` exception is caught
        // and logged.
        try {
            mGoogleApiClient!!.connect()
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    override fun onStop() {
        super.onStop()
        // Disconnects only a connected client; onStart reconnects it, and initialFixDone then
        // stops onConnected from recentring.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient!!.isConnected) {
                mGoogleApiClient!!.disconnect()
            }
        }
    }

    private fun checkPlayServices(): Boolean {
        val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        // Any non-SUCCESS result returns false. A user-recoverable error also shows the Play
        // services repair dialog with PLAY_SERVICES_RESOLUTION_REQUEST.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                val dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST)
                dialog!!.show()
            }
            return false
        }
        return true
    }

    /**
     * change map on after getting location from GPS
     */
    private fun changeMap(location: Location) {


        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {



            return

        }
        // The map may not be ready when the first fix arrives; in that case only a toast is shown
        // and the fix is dropped.
        if (mMap != null) {
            mMap!!.uiSettings.isZoomControlsEnabled = false

            val latLng = LatLng(location.latitude, location.longitude)

            val dim = CameraPosition.Builder().target(latLng).zoom(15f).build()

            mMap!!.isMyLocationEnabled = true
            mMap!!.uiSettings.isMyLocationButtonEnabled = true
            // The animation also fires the camera listener, so besides the lookup started below,
            // more lookups follow for the centre while the camera moves.
            mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(dim))
            lat = location.latitude
            longi = location.longitude

            startIntentService(location)
        } else {
            if (LanguagePreferences(this@MapViewActivity.context).Language().equals("En", ignoreCase = false))
                Toast.makeText(applicationContext, resources.getString(R.string.sorry_unable_to_create), Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(applicationContext, resources.getString(R.string.sorry_unable_to_create_ar), Toast.LENGTH_SHORT).show()
        }

    }

    inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {

        /**
         * resultCode is not checked, so whatever the service puts under the street key, error text
         * included, is shown.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {


            // Display the address string
            // or an error message sent from the intent service.
            mAddressOutput = resultData.getString("com.cs.oregano..RESULT_DATA_KEY")
            // Four keys are read, but only the street value (mStateOutput) is displayed by
            // displayAddressOutput.
            mAreaOutput = resultData.getString("com.cs.oregano..LOCATION_DATA_AREA")
            mCityOutput = resultData.getString("com.cs.oregano..LOCATION_DATA_CITY")
            mStateOutput = resultData.getString("com.cs.oregano..LOCATION_DATA_STREET")
            Log.d(TAG, "onReceivesearchresult: " + mStateOutput)
            displayAddressOutput()

        }
    }

    inner class SearchResultReceiver(handler: Handler) : ResultReceiver(handler) {

        /**
         * Reads the same keys and updates the same fields as AddressResultReceiver.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {

            // Display the address string
            // or an error message sent from the intent service.
            mAddressOutput = resultData.getString("com.cs.oregano..RESULT_DATA_KEY")
            mAreaOutput = resultData.getString("com.cs.oregano..LOCATION_DATA_AREA")
            mCityOutput = resultData.getString("com.cs.oregano..LOCATION_DATA_CITY")
            mStateOutput = resultData.getString("com.cs.oregano..LOCATION_DATA_STREET")
             Log.d(TAG, "onReceiveResult: "+mStateOutput)
            displayAddressOutput()
        }
    }

    /**
     * A null street gives an empty label and an empty Constants.str_address.
     */
    protected fun displayAddressOutput() {
        try {
            if (mStateOutput != null) {

                Log.i(TAG, "displayAddressOutput: " + mStateOutput!!)
            }

            // The label shows the street value only; area and city stay in their fields.
            mLocationAddress.text = mStateOutput

            Constants.str_address = mStateOutput ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every call starts the service again with mResultReceiver and the location, and each reply
     * overwrites the previous address.
     */
    protected fun startIntentService(mLocation: Location) {
        val intent = Intent(this, FetchAddressIntentService::class.java)
        Log.d(TAG, "startIntentService: " + mResultReceiver)
        intent.putExtra("com.cs.oregano..RECEIVER", mResultReceiver)
        intent.putExtra("com.cs.oregano..LOCATION_DATA_EXTRA", mLocation)
        startService(intent)


    }

    /**
     * Called when the user taps the **Search** button.
     */
    private fun openAutocompleteActivity() {
        Log.d(TAG, "openAutocompleteActivity: ")
        try {
            Log.d(TAG, "openAutocompleteActivity: ")
            // Opens the full-screen place picker; the chosen place comes back in onActivityResult
            // under REQUEST_CODE_AUTOCOMPLETE.
            val intent = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this)
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
            val apiAvailability = GoogleApiAvailability.getInstance()
            // A repairable Play services problem shows Google's resolution dialog; an unavailable
            // one shows a toast with the error text instead.
            val dialog = apiAvailability.getErrorDialog(this, e.connectionStatusCode, 0 /* requestCode */)
            dialog!!.show()
            Log.i(TAG, "openAutocompleteActivity1: ")
        } catch (e: GooglePlayServicesNotAvailableException) {
            val message = ("Google Play Services is not available: "
                    + GoogleApiAvailability.getInstance().getErrorString(e.errorCode))
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onActivityResult: ")
        // Only a successful autocomplete result moves the camera, to the place at zoom 15. The
        // camera listener then updates lat/longi and the address.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {

                Log.i(TAG, "RESULT_OK: ")
                val place = PlaceAutocomplete.getPlace(context, data)
                val selectadd_latlng = place.latLng
                val dim = CameraPosition.Builder().target(selectadd_latlng).zoom(15f).build()
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                    return

                }
                // Reached only with a location permission, as the check just above requires.
                mMap!!.isMyLocationEnabled = true
                mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(dim))
            }
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            // The autocomplete activity reported an error.
            val status = PlaceAutocomplete.getStatus(context, data)
        }
    }


    /**
     * Receives location broadcasts and moves the camera to the received position.
     * */
    private val mReceiverLocation = object : BroadcastReceiver() {
        // Missing extras default to 0.0, so a broadcast without them moves the camera to (0, 0).
        override fun onReceive(context: Context, intent: Intent) {

            Log.d(TAG, "onReceive: ")
            try {
                val Latitude = intent.getDoubleExtra("latitude", 0.0)
                val Longitude = intent.getDoubleExtra("longitude", 0.0)
                Log.d(TAG, "onReceive: " + Latitude)

                if (mMap != null) {
                    val latLng = LatLng(Latitude, Longitude)

                    val dim = CameraPosition.Builder().target(latLng).zoom(15f).build()
                    mMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(dim))

                    // Stored directly here as well; the camera listener then overwrites them with
                    // the converted centre as the animation runs.
                    lat = Latitude.toDouble()
                    longi = Longitude.toDouble()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = false))
                        Toast.makeText(
                            applicationContext,
                            resources.getString(R.string.sorry_unable_to_create),
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        Toast.makeText(
                                applicationContext,
                                resources.getString(R.string.sorry_unable_to_create_ar),
                                Toast.LENGTH_SHORT
                        ).show()
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }
        }
    }

    override fun onResume() {

        if (context != null) {
            // Registered in onResume and unregistered in onPause, so broadcasts are received only
            // while the activity is in the foreground. Calls must stay paired, because
            // unregistering a receiver that was never registered throws IllegalArgumentException.
            context!!.registerReceiver(mReceiverLocation, IntentFilter("data_action")) //Register for the particular broadcast based on ACTION string
        }

        Log.d(TAG, "mReceiverLocation: " + mReceiverLocation.resultData)
        super.onResume()
    }

    override fun onPause() {

        if (context != null) {
            context!!.unregisterReceiver(mReceiverLocation)
        }
        super.onPause()
    }

    companion object {

        private val TAG = "TAG"
        /**
         * Request code given to the Play services error dialog in checkPlayServices.
         */
        private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        /**
         * onRequestPermissionsResult reacts only to this request code.
         */
        private val LOCATION_REQUEST = 3
        /**
         * Shared by startActivityForResult and the check in onActivityResult.
         */
        private val REQUEST_CODE_AUTOCOMPLETE = 1
        private val INITIAL_REQUEST = 1337
        private val LOCATION_PERMS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        @Throws(IOException::class)
        private fun convertInputStreamToString(inputStream: InputStream): String {
            val bufferedReader = BufferedReader(
                InputStreamReader(inputStream))
            var result = ""
            while (true) {
                val line = bufferedReader.readLine() ?: break
                result += line
            }

            inputStream.close()
            return result

        }
    }
}
