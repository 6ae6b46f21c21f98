/*
 * Asks for location access or lets the user type a place, then forwards the user to the screen the
 * launch extras point at once a location can be used. onCreate copies the launch extras into the
 * companion flags, binds the views and wires btn_allow. That handler, onRequestPermissionsResult
 * and onResume each check permission and GPS state, then navigate in one priority order: settings,
 * fragment, banner, popup, then the plain store list. The banner and popup routes go through
 * BannerServiceCall, which posts a dashboard request from the DashboardDetails task. PopupSwipe
 * and RefreshTokenApi post their requests the same way, each handing the queued call and this
 * activity to a callback class. A banner tap runs three steps in order over one shared list: a
 * *BannerClickable method sets pos and ordertypeId, a *StoreDetails method copies that banner's
 * stores into store_list_search, and a *BannerClicked method reads both to pick the next screen or
 * show a busy or closed alert.
 */
package com.cs.oregano.Activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.PlacesResultAdapter
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.libraries.places.api.Places
import java.io.Serializable
import java.util.ArrayList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Banner state lives in plain fields rather than being passed as arguments. A *BannerClickable
 * call writes pos, ordertypeId and store_list_search, and the *StoreDetails and *BannerClicked
 * methods it triggers read them back. A later tap overwrites all three, so nothing carries over
 * between taps except the banner lists themselves.
 */
class ManualLocationActivity : AppCompatActivity() {
    lateinit var bg_color: ImageView
    lateinit var back_btn: ImageView
    lateinit var txt_your_location: TextView
    lateinit var txt_or: TextView
    lateinit var btn_allow: TextView
    lateinit var edit_layout: RelativeLayout
    lateinit var scroll_view: ScrollView
    lateinit var places_list: RecyclerView
    lateinit var ed_search: EditText

    /**
     * Set by the place-picker callback in init to the picked item's toString() text. It starts
     * empty, and nothing in this class clears it again.
     */
    var pickedLocation: String = ""
    lateinit var placeAdapter: PlacesResultAdapter
    /**
     * Read from the "banner_id" extra. When banner ends up false, the "popup_id" extra (default 0)
     * replaces it. preparePopupSwipeJson sends it as PopupId.
     */
    var banner_id = 0
    /**
     * Sent as the "action" field of the dashboard request, and BannerServiceCall overwrites it
     * before each request. The allow button and the permission result pass 3. onResume passes 1
     * for a banner launch and 2 for a popup launch. The initial 1 is only sent if serviceCall
     * starts a DashboardDetails task before any BannerServiceCall.
     */
    var action = 1

    /**
     * Created in onCreate and replaced with a fresh GPSTracker in every onResume. When no manual
     * location is set, prepareDashboardJson turns its latitude and longitude into the request
     * coordinates.
     */
    lateinit var gps: GPSTracker
    /**
     * Read at index pos by secondaryBannerClickable, SecondaryStoreDetails and
     * SecondaryBannerClicked. The later two look the banner up again by pos instead of receiving
     * it, so the list must not change between those calls.
     */
    var secondary_banner_list = ArrayList<DashboardList.SecondryBannersEntity>()

    /**
     * Read at index pos by storyBannerClickable, StoryStoreDetails and StoryBannerClicked, in that
     * order.
     */
    var story_banner_list = ArrayList<DashboardList.StoriesBannersEntity>()
    /**
     * Read at index pos by popUpBannerClickable, PopUpStoreDetails and PopupBannerClicked, in that
     * order.
     */
    var popUps_banner_list = ArrayList<DashboardList.PopUpsEntity>()
    /**
     * Label of the first order type a tapped banner offers, such as "PickUp". Each
     * *BannerClickable method writes it together with ordertypeId.
     */
    var orderType = ""
    var facility_name = ""
    /**
     * Chooses which request serviceCall starts: true runs DashboardDetails and false runs
     * PopupSwipe. It starts false and nothing in this class sets it.
     */
    var dashboard_bool: Boolean = false

    //  Banners with their stores
    var bannerlist :ArrayList<DashboardList.BannersEntity> = ArrayList()

    //  Store details taken from the selected banner
    var store_list_search: ArrayList<StoreInfoList1> = ArrayList()

    //  Position of the selected banner
    /**
     * Must hold a valid index into bannerlist before BannerClicked runs. The initial -1 makes
     * every bannerlist[pos] lookup throw IndexOutOfBoundsException.
     * Must hold a valid index into secondary_banner_list before SecondaryStoreDetails runs; the
     * default -1 makes get(pos) throw.
     * Index into secondary_banner_list for the tapped banner. It starts at -1, so every read
     * throws until it is set. The catch then swallows that, and the tap does nothing.
     * pos starts at -1, which is not a valid index. It must be set to a banner position before
     * PopupBannerClicked runs, or the first popUps_banner_list[pos] access throws
     * IndexOutOfBoundsException.
     * -1 means no banner is selected. Calling StoryBannerClicked while it is still -1 throws.
     */
    var pos=-1

    /**
     * Saved through OrderTypeData on every path that navigates. The value 4 routes by navigateto
     * instead of by store type or store count.
     * Compared with the first busySchedule entry's orderTypeId to decide whether a store counts as
     * busy.
     * A value of 4 takes the first branch, which ignores bannerStoreType and the banner's store
     * list. The same value is stored through OrderTypeData before any screen is started.
     * Order type 4 takes the address/menu route below. Any other value, including the initial -1,
     * takes the store-list route.
     * -1 until set. Only the value 4 takes the first branch of StoryBannerClicked.
     */
    var ordertypeId=-1

    /**
     * These flags are shared by every instance and outlive a single activity. They pick where a
     * granted location permission leads next.
     *
     * These flags are process-wide and shared by every instance; callers must set them before
     * launching, and they keep their value until reset.
     */
    companion object {
        /**
         * Only fine location is requested and checked. canAccessLocation tests this same single
         * permission, so a grant of coarse location alone counts as denied.
         */
        private val LOCATION_PERMS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        /**
         * Serves as the permission request code matched in onRequestPermissionsResult. The allow
         * button also passes it to BannerServiceCall, where it becomes action 3.
         */
        private const val LOCATION_REQUEST = 3
        private const val INITIAL_REQUEST = 1337
        var settings = false
        var fragment = false
        var discoverboolean = false
        var banner = false
        var popup = false
        /**
         * Order type taken from the "ordertype" extra, default 0. It is saved through
         * OrderTypeData only on the routes that open StoreActivity without a banner. The banner
         * routes save the instance field ordertypeId instead.
         */
        var ordertype = 0
    }

    /**
     * Chooses the layout by language, resets the shared flags and reloads them from the launch
     * extras, binds the views and sets the button handlers, then sets up place search in init.
     * Navigation happens later, in the handlers, in onRequestPermissionsResult or in onResume.
     * onResume runs right after this method and can leave the screen at once when permission and
     * GPS are both already available.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check is case-sensitive. Only exactly "En" gets the English layout; any other stored
        // value, including "en", gets the Arabic one.
        if (LanguagePreferences(this).Language().equals("En", false)) {
            setContentView(R.layout.activity_manual_location)
        } else {
            setContentView(R.layout.activity_manual_location_ar)
        }

        // The companion flags are process-wide, so they are cleared before the extras are read;
        // otherwise a flag left from an earlier launch could apply to this one. discoverboolean is
        // not cleared here, but its extra overwrites it a few lines later.
        fragment = false
        banner = false
        popup = false
        settings = false
        ordertype = 0
        facility_name = ""

        try {
            // getStringExtra gives null when the extra is absent. The !! then throws, and the
            // catch turns a missing facility_name into an empty string.
            facility_name = this!!.intent.getStringExtra("facility_name")!!
        } catch (e: Exception) {
            facility_name = ""
        }

        try {
            settings = intent.getBooleanExtra("settings", false)

        } catch (e: Exception) {
            settings = false
        }
        try {
            // Only the allow button's path below API 23 reads this flag. There it sends the user
            // to StoreActivity with discoverboolean=true.
            discoverboolean = intent.getBooleanExtra("discoverboolean", false)

        } catch (e: Exception) {
            discoverboolean = false
        }
        try {
            // Defaults to 0 when the extra is missing. It reaches OrderTypeData only on the plain
            // store-list routes.
            ordertype = intent.getIntExtra("ordertype", 0)

        } catch (e: Exception) {
            ordertype = 0
        }


        try {
            // Decides whether Back and the location-granted paths restart MainActivity or only
            // finish this screen. The store extra differs by path: Back sends false, and the
            // granted paths send true.
            fragment = intent.getBooleanExtra("fragment", false)
        } catch (e: Exception) {
            fragment = false
        }

        try {
            // banner and banner_id are read together. If the catch runs, banner is forced to false
            // while banner_id keeps whatever was read before the failure.
            banner = intent.getBooleanExtra("banner", false)
            banner_id = intent.getIntExtra("banner_id", 0)
        } catch (e: Exception) {
            e.printStackTrace()
            banner = false

        }

        // The popup extras are read only when banner is false, so a launch with both flags set is
        // handled as a banner. The popup id then replaces banner_id: with banner=false, popup=true
        // and popup_id=7, banner_id ends at 7.
        if (!banner) {
            try {
                popup = intent.getBooleanExtra("popup", false)
                banner_id = intent.getIntExtra("popup_id", 0)
            } catch (e: Exception) {
                popup = false
            }
        }

        // Created before the click handlers are attached, because the allow button handler reads
        // gps. onResume later replaces it.
        this!!.gps = GPSTracker(this)

        bg_color = findViewById(R.id.bg_color)
        back_btn = findViewById(R.id.back_btn)
        txt_your_location = findViewById(R.id.txt_your_location)
        txt_or = findViewById(R.id.txt_or)
        btn_allow = findViewById(R.id.btn_allow)
        edit_layout = findViewById(R.id.edit_layout)
        scroll_view = findViewById(R.id.scroll_view)
        places_list = findViewById(R.id.places_list)
        ed_search = findViewById(R.id.ed_search)
        // Back leaves in one of three ways. With settings it restarts MainActivity in a cleared
        // task; with fragment it does the same but passes store=false; otherwise it only finishes
        // this screen.
        back_btn.setOnClickListener {
            if (settings) {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                this.startActivity(intent)
                this!!.finish()
            } else {
                if (fragment) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("store", false)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    this.startActivity(intent)
                    this.finish()
                } else {
                    // Without settings or fragment, Back closes this screen and returns to
                    // whatever screen started it.
                    this.finish()
                }
            }
        }

        // The label is set only on API 23 and later. With permission already held the button asks
        // the user to turn GPS on; otherwise it asks for permission. Below API 23 the button keeps
        // the layout's own text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (canAccessLocation()) {
                if (LanguagePreferences(this).Language().equals("En", false)) {
                    btn_allow.text = "" + resources.getString(R.string.turn_gps_on)
                } else {
                    btn_allow.text = "" + resources.getString(R.string.turn_gps_on_ar)
                }
            } else {
                if (LanguagePreferences(this).Language().equals("En", false)) {
                    btn_allow.text = "" + resources.getString(R.string.allow)
                } else {
                    btn_allow.text = "" + resources.getString(R.string.allow_ar)
                }
            }
        }

        // On API 23 and later, the click either asks for permission or opens the system location
        // settings, and moving on happens in onRequestPermissionsResult or onResume. Below API 23
        // the permission comes with installation, so the click navigates at once in the same
        // priority as onResume. That path has one extra case, discoverboolean, checked before the
        // plain store list.
        btn_allow.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessLocation()) {
                    requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)
                } else {
                    // When permission is held and GPS is already available, the click does
                    // nothing; onResume handles that state.
                    if (!this.gps.canGetLocation()) {
                        // Returning from the settings screen triggers onResume. It re-creates gps
                        // and moves on if the location source is now on.
                        this.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
            } else {
                if (settings) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    this.startActivity(intent)
                    this.finish()
                } else {
                    if (fragment) {
                        val intent = Intent(this, MainActivity::class.java)
                        // Unlike the back button, which sends store=false, this fragment route
                        // sends store=true, as do onRequestPermissionsResult and onResume.
                        intent.putExtra("store", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        this.startActivity(intent)
                        this.finish()
                    } else {
                        if (banner) {
                            // Banner and popup launches both pass LOCATION_REQUEST here, so this
                            // path sends the dashboard request with action 3. onResume sends 1 or
                            // 2 instead.
                            BannerServiceCall(LOCATION_REQUEST)
                        } else if (popup) {
                            BannerServiceCall(LOCATION_REQUEST)
                        } else {
                            if (discoverboolean) {
                                // The order type from the extras is stored before StoreActivity
                                // starts. The second argument is 0, as on every OrderTypeData call
                                // in this class.
                                LanguagePreferences(this).OrderTypeData(ordertype, 0)
                                val intent = Intent(this, StoreActivity::class.java)
                                // The discover route passes only discoverboolean=true and no
                                // facility_name. The route after it passes facility_name instead.
                                intent.putExtra("discoverboolean", true)
                                this.startActivity(intent)
                                this.finish()

                            } else {
                                LanguagePreferences(this).OrderTypeData(ordertype, 0)
                                val intent = Intent(this, StoreActivity::class.java)
                                intent.putExtra("facility_name", facility_name)
                                this.startActivity(intent)
                                this.finish()

                            }

                        }

                    }
                }
            }
        }
        // Shows the soft keyboard for whichever view currently has focus. If nothing has focus,
        // showSoftInput receives a null view.
        edit_layout.setOnClickListener {
            showKeyboard()
        }

        // Runs after the views are bound, since it attaches the adapter to places_list and the
        // text watcher to ed_search.
        init()
    }

    /**
     * True only while fine location is granted. The check is made again on every call and never
     * cached, so it reflects a grant made in system settings.
     */
    private fun canAccessLocation(): Boolean {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /**
     * Wraps ActivityCompat.checkSelfPermission and compares the result with PERMISSION_GRANTED for
     * the given permission name.
     */
    private fun hasPermission(perm: String): Boolean {
        return (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Handles the answer to requestPermissions from the allow button. With permission and GPS both
     * available, it clears the manual location and navigates in the same flag order as onResume.
     * Banner and popup launches send action 3 from here, where onResume sends 1 and 2.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the location request is handled. The grant array is not read; access is checked again
        // through canAccessLocation().
        if (requestCode == LOCATION_REQUEST) {
            // Permission is granted but the location source is off, so the screen stays put. The
            // button switches to the turn-GPS-on label and a toast asks the user to enable
            // location; pressing the button again then opens the system settings.
            if (canAccessLocation()) {
                if (!gps.canGetLocation()) {
                    // The label and toast use a case-sensitive "En" check, as the layout choice in
                    // onCreate does.
                    if (LanguagePreferences(this).Language() == "En") {
                        btn_allow.text = "" + resources.getString(R.string.turn_gps_on)
                    } else {
                        btn_allow.text = "" + resources.getString(R.string.turn_gps_on_ar)
                    }
                    if (LanguagePreferences(this).Language() == "En") {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.enable_to_fetch_gps),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.enable_to_fetch_gps_ar),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Clearing the manual location makes prepareDashboardJson use the GPS
                    // coordinates for the banner request that may follow.
                    Constants.manualloc = false
                    Constants.manual_lat = ""
                    Constants.manual_long = ""
                    // settings wins over fragment, fragment over banner, and banner over popup;
                    // only the first true flag counts.
                    if (settings == true) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    } else if (fragment == true) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("store", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    } else if (banner == true) {
                        BannerServiceCall(3)
                    } else if (popup == true) {
                        BannerServiceCall(3)
                    } else {
                        // This path has no discoverboolean case. The fallback always passes
                        // facility_name, even for a discover launch.
                        LanguagePreferences(this).OrderTypeData(ordertype, 0)
                        var intent = Intent(this, StoreActivity::class.java)
                        intent.putExtra("facility_name", facility_name)
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                // This language check ignores case, unlike the layout choice in onCreate, so a
                // stored "en" gets the English toast here.
                if (LanguagePreferences(this).Language().equals("En", true)) {
                    Toast.makeText(this, "Location permission denied, Unable to show nearby stores", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "خطأ في الموقع لايمكن عرض المتجر", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Stores the action before starting the task, because DashboardDetails reads it through
     * prepareDashboardJson in onPreExecute, when the task starts. When the connectivity text
     * equals "Not connected to Internet", ignoring case, only a toast is shown and no request is
     * made.
     */
    fun BannerServiceCall(maction: Int) {
        action = maction

        if (NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", true)
        ) {
            if (LanguagePreferences(this).Language().equals("En", true)) {
                Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Each call creates a new task, since an AsyncTask instance can be executed only once.
            DashboardDetails().execute()
        }
    }

    /**
     * Initialises the Places SDK, attaches PlacesResultAdapter to places_list and makes the search
     * field drive the adapter's filter. Any failure during setup is logged and swallowed, and the
     * text watcher is added either way.
     */
    private fun init() {
        try {
            val ai = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            val bundle = ai.metaData

            // The key comes from a string resource. The isInitialized check stops a second visit
            // to this screen from initialising the SDK again in the same process.
            val apiKey = getString(R.string.places_api_key)
            if (!Places.isInitialized()) {
                Places.initialize(this, apiKey)
            }
            Log.i("TAG", "init: ")
            val client = Places.createClient(this)

            // The adapter receives the activity twice, facility_name, and a lambda that runs when
            // the user picks a result. The lambda receives the picked item, whose
            // getPrimaryText(null) gives its main text without styling spans.
            placeAdapter = PlacesResultAdapter(
                this@ManualLocationActivity,
                this@ManualLocationActivity,
                facility_name
            ) {
                //set location to your text user

                it.apply {
                    pickedLocation = it.toString()
                    // setText fires the watcher added further down, which filters on the new text
                    // and shows the list again. The list ends up closed only because the next line
                    // hides it after setText.
                    ed_search.setText(it.getPrimaryText(null).toString())
                    places_list.visibility = View.GONE
                }
            }
            // A vertical LinearLayoutManager lists the results from top to bottom.
            places_list.layoutManager = LinearLayoutManager(this)
            places_list.adapter = placeAdapter

        } catch (e: java.lang.Exception) {
            Log.i("TAG", "init crash: ")
            e.printStackTrace()
        }

        // The watcher is attached outside the try block, so it is added whether or not adapter
        // setup succeeded.
        ed_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // Runs on every change, empty text included, and scrolls the ScrollView to the y
                // position of the field's bottom edge.
                scroll_view.scrollTo(0, ed_search.bottom)
                if (text.toString().isNotEmpty()) {

                    // Non-empty text filters the adapter and shows the list. Clearing the field
                    // hides the list without filtering, so the adapter keeps its last results
                    // until the next search.
                    placeAdapter!!.filter.filter(text.toString())

                    if (places_list.visibility == View.GONE) {
                        places_list.visibility = View.VISIBLE
                    }
                } else {
                    if (places_list.visibility == View.VISIBLE) {
                        places_list.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Requires a focused view: currentFocus!! throws a NullPointerException when nothing has
     * focus. HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
     */
    fun hideKeyboard(activity: Activity) {
        val currentFocus = activity.currentFocus
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Private extension on Activity, used by the edit_layout click. SHOW_IMPLICIT marks the
     * request as not coming directly from the user, so the system may decline to show the
     * keyboard.
     */
    private fun Activity.showKeyboard() {
        val view: View? = this.currentFocus
        val methodManager = getSystemService(Activity.INPUT_METHOD_SERVICE)  as InputMethodManager
        methodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Builds the dashboard request body from the user id, app version, device token, a coordinate
     * pair, action and RequestBy. While Constants.manualloc is true, the manual coordinates from
     * Constants are used. Otherwise the current gps reading is turned into text with toString().
     */
    private fun prepareDashboardJson(): String {
        var latitude = ""
        var longitude = ""
        if (Constants.manualloc) {
            latitude = Constants.manual_lat
            longitude = Constants.manual_long
        } else {
            latitude = gps.latitude.toString()
            longitude = gps.longitude.toString()
        }
        Log.i("TAG", "prepareDashboardJson: $latitude")
        val jsonObject = JSONObject()
        try {
            var pInfo: PackageInfo? = null
            try {
                pInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val version = pInfo!!.versionName
            // UserId and DeviceToken are read at request time, from UserPreferences and from
            // SplashScreenActivity's companion regId.
            jsonObject.put("UserId", UserPreferences(this).userId())
            jsonObject.put("AppVersion", version)
            jsonObject.put("AppType", "Android")
            jsonObject.put("DeviceToken", SplashScreenActivity.Companion.regId)
            // The fixed pair is sent only when the latitude text is exactly "0.0". For example, a
            // GPS latitude of 0.0 becomes "0.0" and triggers the fixed pair. Longitude is not
            // checked, and a manual latitude goes through the same string comparison.
            if (latitude != "0.0") {
                jsonObject.put("Latitude", latitude)
                jsonObject.put("Longitude", longitude)
            } else {
                jsonObject.put("Latitude", "24.723394")
                jsonObject.put("Longitude", "46.636516")
            }
            // The value BannerServiceCall last stored, or 1 if it has not run yet.
            jsonObject.put("action", action)
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Offline, only a toast is shown. Online, dashboard_bool picks the task. Unlike
     * BannerServiceCall, this method leaves action unchanged, so a dashboard request sent from
     * here reuses the last stored value.
     */
    fun serviceCall() {
        if (dashboard_bool) {
            if (NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", true)
            ) {
                if (LanguagePreferences(this).Language().equals("En", true)) {
                    Toast.makeText(applicationContext,R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext,R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                DashboardDetails().execute()
            }
        } else {
            if (NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", true)
            ) {
                if (LanguagePreferences(this).Language().equals("En", true)) {
                    Toast.makeText(applicationContext,R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext,R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            } else {
                PopupSwipe().execute()
            }
        }
    }

    /**
     * Always returns "{}": the object is created and logged with no fields added.
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Sets pos and clears store_list_search first. So a banner with no order-type flags still
     * changes the selection and empties the list, even though nothing opens.
     */
    fun BannerClickable(position: Int) {
        pos = position
        store_list_search.clear()

        var order = ArrayList<String?>()
        var orderId = ArrayList<Int?>()
        order.clear()
        // The flags are tested in a fixed order: dine-in (1), takeaway (3), drive-thru (2),
        // delivery (4). Only the first match is used. A banner with takeAway and delivery set gets
        // orderType "PickUp" and ordertypeId 3, so BannerClicked takes its store route rather than
        // the order-type-4 route.
        if (bannerlist.get(position).dineId) {
            order.add("Dine-In")
            orderId.add(1)
        }
        if (bannerlist.get(position).takeAway) {
            order.add("PickUp")
            orderId.add(3)
        }

        if (bannerlist.get(position).driveThru) {
            order.add("Driver Thru")
            orderId.add(2)
        }

        if (bannerlist.get(position).delivery) {
            order.add("Delivery")
            orderId.add(4)
        }
        // With no flag set, both lists stay empty and StoreDetails is not called.
        if (order.size > 0) {
            orderType = order.get(0)!!
            ordertypeId = orderId.get(0)!!
            StoreDetails()
        }
    }

    /**
     * Same flag order as BannerClickable, applied to secondary_banner_list, whose dine-in flag is
     * named dineid. The chosen id then drives SecondaryStoreDetails and SecondaryBannerClicked.
     */
    fun secondaryBannerClickable(position: Int) {
        pos = position
        store_list_search.clear()

        var order = ArrayList<String?>()
        var orderid = ArrayList<Int?>()
        order.clear()

        if (secondary_banner_list.get(position).dineid) {
            order.add("Dine-In")
            orderid.add(1)
        }
        if (secondary_banner_list.get(position).takeAway) {
            order.add("PickUp")
            orderid.add(3)
        }
        if (secondary_banner_list.get(position).driveThru) {
            order.add("Driver Thru")
            orderid.add(2)
        }
        if (secondary_banner_list.get(position).delivery) {
            order.add("Delivery")
            orderid.add(4)
        }
        if (order.size > 0) {
            orderType = order.get(0)!!
            ordertypeId = orderid.get(0)!!
            SecondaryStoreDetails()
            Log.d("TAG", "secondaryBannerClickable: ")
        }

    }

    /**
     * Same first-match rule as BannerClickable, over popUps_banner_list: dine-in, takeaway,
     * drive-thru, then delivery. The position changes and the list is cleared even when no flag is
     * set.
     */
    fun popUpBannerClickable(position: Int) {
        pos = position
        store_list_search.clear()

        var order = ArrayList<String?>()
        var orderId = ArrayList<Int?>()
        order.clear()
        if (popUps_banner_list.get(position).dineId) {
            order.add("Dine-In")
            orderId.add(1)
        }
        if (popUps_banner_list.get(position).takeAway) {
            order.add("PickUp")
            orderId.add(3)
        }
        if (popUps_banner_list.get(position).driveThru) {
            order.add("Driver Thru")
            orderId.add(2)
        }
        if (popUps_banner_list.get(position).delivery) {
            order.add("Delivery")
            orderId.add(4)
        }
        if (order.size > 0) {
            orderType = order.get(0)!!
            ordertypeId = orderId.get(0)!!
            PopUpStoreDetails()
        }
    }

    /**
     * Same first-match rule over story_banner_list, whose flags are spelled dineid, takeaway and
     * drivethru. StoryStoreDetails runs only when one of them is set.
     */
    fun storyBannerClickable(position: Int) {
        pos = position
        store_list_search.clear()

        var order = ArrayList<String?>()
        var orderId = ArrayList<Int?>()
        order.clear()
        if (story_banner_list.get(position).dineid) {
            order.add("Dine-In")
            orderId.add(1)
        }
        if (story_banner_list.get(position).takeaway) {
            order.add("PickUp")
            orderId.add(3)
        }
        if (story_banner_list.get(position).drivethru) {
            order.add("Driver Thru")
            orderId.add(2)
        }
        if (story_banner_list.get(position).delivery) {
            order.add("Delivery")
            orderId.add(4)
        }
        if (order.size > 0) {
            orderType = order.get(0)!!
            ordertypeId = orderId.get(0)!!
            StoryStoreDetails()
        }
    }

    //  Copies the stores of the banner at pos into store_list_search, then handles the banner click
    fun StoreDetails() {
        if (bannerlist[pos].storeList != null) {
            // Stores are copied only for bannerStoreType 0, so any other type leaves
            // store_list_search empty. For type 1, BannerClicked passes that empty list to
            // StoreActivity. For other non-zero types with exactly one store, BannerClicked's
            // store_list_search[0] read throws.
            if (bannerlist[pos].bannerStoreType == 0) {
                val storeDetailLength = bannerlist[pos].storeList!!.size
                // One StoreInfoList1 is appended per store, in the banner's order, so
                // store_list_search[0] is always the banner's first store when copying happened.
                for (i in 0 until storeDetailLength) {
                    var opensInMinutes = 0
                    var orderTypeBusy = false
                    // A null busySchedule counts as empty. Only its first entry is checked, and only
                    // when that entry's orderTypeId equals ordertypeId and it is busy. In every
                    // other case the store gets opensInMinutes 0 and isOrderTypeBusy false.
                    if (bannerlist[pos].storeList!![i]!!.busySchedule.orEmpty().size > 0) {
                        if (ordertypeId == bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.orderTypeId) {
                            if (bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.isBusy) {
                                // Worked case: ordertypeId 3 and a first entry with orderTypeId 3,
                                // isBusy true and opensInMinute 15 give opensInMinutes 15 and
                                // isOrderTypeBusy true. The same entry with orderTypeId 4 leaves 0
                                // and false.
                                opensInMinutes =
                                    bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.opensInMinute
                                orderTypeBusy =
                                    bannerlist[pos].storeList!![i]!!.busySchedule!![0]!!.isBusy
                            }
                        }
                    }
                    // Each store becomes a new StoreInfoList1, filled field by field. The busy
                    // values computed above replace the raw schedule, which is not copied.
                    val storeInfoList = StoreInfoList1()
                    storeInfoList.nameEn = bannerlist[pos].storeList!![i]!!.nameEn
                    storeInfoList.nameAr = bannerlist[pos].storeList!![i]!!.nameAr
                    storeInfoList.addressEn = bannerlist[pos].storeList!![i]!!.addressEn
                    storeInfoList.addressAr = bannerlist[pos].storeList!![i]!!.addressAr
                    storeInfoList.latitude = bannerlist[pos].storeList!![i]!!.latitude
                    storeInfoList.longitude = bannerlist[pos].storeList!![i]!!.longitude
                    storeInfoList.currentDateTime = bannerlist[pos].storeList!![i]!!.currentDateTime
                    storeInfoList.distance = bannerlist[pos].storeList!![i]!!.distance
                    storeInfoList.store_distance = bannerlist[pos].storeList!![i]!!.store_distance
                    storeInfoList.store_distance = bannerlist[pos].storeList!![i]!!.store_distance
                    storeInfoList.id = bannerlist[pos].storeList!![i]!!.id
                    storeInfoList.storeType = bannerlist[pos].storeList!![i]!!.storeType
                    storeInfoList.opensInMinutes = opensInMinutes
                    storeInfoList.storeStatus = bannerlist[pos].storeList!![i]!!.storeStatus
                    storeInfoList.isShiftOpen = bannerlist[pos].storeList!![i]!!.isShiftOpen
                    storeInfoList.storeStatus = bannerlist[pos].storeList!![i]!!.storeStatus
                    storeInfoList.isOrderTypeBusy = orderTypeBusy
                    storeInfoList.is24x7 = bannerlist[pos].storeList!![i]!!.is24x7
                    storeInfoList.favourite = bannerlist[pos].storeList!![i]!!.favourite
                    // A null mobileNo is copied as "".
                    storeInfoList.phone_no = bannerlist[pos].storeList!![i]!!.mobileNo ?: ""
                    //Shift Arraylist
                    val shiftsList = ArrayList<StoreInfoList1.Shift>()
                    // shifts, facilities and segments: a null or empty list gives an empty copy.
                    val ShiftLength = bannerlist[pos].storeList!![i]!!.shifts.orEmpty().size
                    // Each shift is rebuilt as a new StoreInfoList1.Shift, and the source's wkday
                    // is copied into wkDay.
                    for (j in 0 until ShiftLength) {
                        val shiftsList1 = StoreInfoList1.Shift()
                        shiftsList1.id = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.id
                        shiftsList1.shiftId = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.shiftId
                        shiftsList1.weekDay = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.weekDay
                        shiftsList1.wkDay = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.wkday
                        shiftsList1.startTime = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.startTime
                        shiftsList1.endTime = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.endTime
                        shiftsList1.startDateTime =
                            bannerlist[pos].storeList!![i]!!.shifts!![j]!!.startDateTime
                        shiftsList1.endDateTime = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.endDateTime
                        shiftsList1.isClose = bannerlist[pos].storeList!![i]!!.shifts!![j]!!.isClose
                        shiftsList.add(shiftsList1)
                    }
                    // Facilities Arraylist
                    val facilitesList = ArrayList<StoreInfoList1.Facilities>()
                    val FacilitesLength = bannerlist[pos].storeList!![i]!!.facilities.orEmpty().size
                    for (j in 0 until FacilitesLength) {
                        val facilites1 = StoreInfoList1.Facilities()
                        facilites1.id = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.id
                        facilites1.nameEn = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.nameEn
                        facilites1.nameAr = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.nameAr
                        facilites1.image = bannerlist[pos].storeList!![i]!!.facilities!![j]!!.image
                        facilitesList.add(facilites1)
                    }
                    val segmentList = ArrayList<StoreInfoList1.Segments>()
                    val SegmentLength = bannerlist[pos].storeList!![i]!!.segments.orEmpty().size
                    for (j in 0 until SegmentLength) {
                        val segmentList1 = StoreInfoList1.Segments()
                        segmentList1.id = bannerlist[pos].storeList!![i]!!.segments!![j]!!.id
                        segmentList1.nameEn = bannerlist[pos].storeList!![i]!!.segments!![j]!!.nameEn
                        segmentList1.nameAr = bannerlist[pos].storeList!![i]!!.segments!![j]!!.nameAr
                        segmentList.add(segmentList1)
                    }
                    storeInfoList.shifts = shiftsList
                    storeInfoList.segments = segmentList
                    storeInfoList.facilities = facilitesList
                    store_list_search.add(storeInfoList)
                }
            }
            // Runs whenever storeList is non-null, whatever bannerStoreType is. A null storeList
            // means the tap opens nothing.
            BannerClicked()
        }
    }

    // Copies the stores of the selected secondary banner into the search list,
    // then hands over to the banner click handler.
    fun SecondaryStoreDetails() {
        // A null storeList ends the tap here, and SecondaryBannerClicked is not called.
        if (secondary_banner_list.get(pos).storeList != null) {
            // As in StoreDetails, only bannerStoreType 0 copies stores. This copy uses the
            // shiftOpen, orderTypeBusy and `24x7` setters where StoreDetails uses the is-prefixed
            // ones.
            if (secondary_banner_list!!.get(pos).bannerStoreType == 0) {
                for (i in secondary_banner_list!!.get(pos).storeList!!.indices) {

                    var can_schedule = false
                    var opensInMinutes = 0
                    // Only the first busySchedule entry is consulted. An empty schedule leaves the
                    // store not busy, and so does a null one.
                    if (secondary_banner_list.get(pos).storeList!!
                            .get(i)!!.busySchedule.orEmpty().size > 0
                    ) {
                        if (ordertypeId == secondary_banner_list.get(pos)
                                .storeList!!
                                .get(i)!!.busySchedule!!.get(0)!!.orderTypeId
                        ) {
                            // can_schedule takes the entry's isBusy only when the entry matches
                            // ordertypeId and is busy. So it is true exactly when opensInMinutes
                            // was filled as well; a matching but idle entry sets it to false.
                            can_schedule = if (secondary_banner_list.get(pos)
                                    .storeList!!
                                    .get(i)!!.busySchedule!!.get(0)!!.isBusy
                            ) {
                                opensInMinutes = secondary_banner_list.get(pos)
                                    .storeList!!
                                    .get(i)!!.busySchedule!!.get(0)!!.opensInMinute
                                secondary_banner_list.get(pos)
                                    .storeList!!
                                    .get(i)!!.busySchedule!!.get(0)!!.isBusy
                            } else {
                                false
                            }
                        }
                    }
                    // One StoreInfoList1 is built per store and appended at the end of the loop,
                    // so store order is kept.
                    val storeInfoList1 = StoreInfoList1()
                    storeInfoList1.nameEn = secondary_banner_list.get(pos).storeList!!.get(i)!!.nameEn
                    storeInfoList1.nameAr = secondary_banner_list.get(pos).storeList!!.get(i)!!.nameAr
                    storeInfoList1.addressEn = secondary_banner_list.get(pos).storeList!!.get(i)!!.addressEn
                    storeInfoList1.addressAr = secondary_banner_list.get(pos).storeList!!.get(i)!!.addressAr
                    storeInfoList1.latitude = secondary_banner_list.get(pos).storeList!!.get(i)!!.latitude
                    storeInfoList1.longitude = secondary_banner_list.get(pos).storeList!!.get(i)!!.longitude
                    storeInfoList1.currentDateTime =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.currentDateTime
                    storeInfoList1.distance = secondary_banner_list.get(pos).storeList!!.get(i)!!.distance
                    storeInfoList1.store_distance =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.store_distance
                    storeInfoList1.id = secondary_banner_list.get(pos).storeList!!.get(i)!!.id
                    storeInfoList1.storeType = secondary_banner_list.get(pos).storeList!!.get(i)!!.storeType
                    storeInfoList1.opensInMinutes = opensInMinutes
                    storeInfoList1.storeStatus =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    storeInfoList1.shiftOpen = secondary_banner_list.get(pos).storeList!!.get(i)!!.isShiftOpen
                    storeInfoList1.storeStatus =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    storeInfoList1.orderTypeBusy = can_schedule
                    storeInfoList1.`24x7` = secondary_banner_list.get(pos).storeList!!.get(i)!!.is24x7
                    storeInfoList1.favourite = secondary_banner_list.get(pos).storeList!!.get(i)!!
                        .favourite
                    // A null mobileNo is copied as "".
                    storeInfoList1.phone_no =
                        secondary_banner_list.get(pos).storeList!!.get(i)!!.mobileNo ?: ""

                    // Each shift is rebuilt as a new StoreInfoList1.Shift, field by field. A null
                    // or empty shifts list gives an empty result.
                    val shift = ArrayList<StoreInfoList1.Shift>()
                    for (k in secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts.orEmpty().indices) {
                        val shift1: StoreInfoList1.Shift = StoreInfoList1.Shift()
                        shift1.id = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.id
                        shift1.shiftId = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.shiftId
                        shift1.weekDay = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.weekDay
                        shift1.wkDay = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(k)!!
                            .wkday
                        shift1.startTime = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.startTime
                        shift1.endTime = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.endTime
                        shift1.startDateTime = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.startDateTime
                        shift1.endDateTime = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(
                            k
                        )!!.endDateTime
                        shift1.isClose = secondary_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(k)!!
                            .isClose
                        shift.add(shift1)
                    }

                    // A null facilities list counts as empty. Each entry is copied into a new Facilities
                    // object.
                    val f = ArrayList<StoreInfoList1.Facilities>()
                    for (k in secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities.orEmpty().indices) {
                        val f1: StoreInfoList1.Facilities =
                            StoreInfoList1.Facilities()
                        f1.id = secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(k)!!
                            .id
                        f1.nameEn =
                            secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(k)!!
                                .nameEn
                        f1.nameAr =
                            secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(k)!!
                                .nameAr
                        f1.image = secondary_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(
                            k
                        )!!.image

                        f.add(f1)
                    }

                    // A null segments list counts as empty. Each entry is copied into a new Segments object.
                    val s = ArrayList<StoreInfoList1.Segments>()
                    for (k in secondary_banner_list.get(pos).storeList!!.get(i)!!.segments.orEmpty().indices) {
                        val s1: StoreInfoList1.Segments = StoreInfoList1.Segments()
                        s1.id = secondary_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(k)!!
                            .id
                        s1.nameEn = secondary_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(
                            k
                        )!!.nameEn
                        s1.nameAr = secondary_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(
                            k
                        )!!.nameAr

                        s.add(s1)
                    }

                    storeInfoList1.shifts = shift
                    storeInfoList1.segments = s
                    storeInfoList1.facilities = f

                    store_list_search.add(storeInfoList1)
                }
            }

            // Called for any non-null storeList, even when the type is not 0 and nothing was
            // copied.
            SecondaryBannerClicked()
        }
    }

    // Copies the stores of the selected popup banner into the search list, then opens the banner.
    fun PopUpStoreDetails() {

        // A null storeList means PopupBannerClicked never runs for this tap.
        if (popUps_banner_list[pos].storeList != null) {
            // Stores are copied only for bannerStoreType 0. Any other type copies no stores but
            // still opens the banner.
            if (popUps_banner_list[pos].bannerStoreType == 0) {
                var opensInMinute = 0
                var isBusyBool = false
                for (i1 in 0 until popUps_banner_list[pos].storeList!!.size) {
                    // Reset at the start of each store, so one store's busy state cannot carry
                    // into the next. The else branches below set the same defaults again.
                    isBusyBool = false
                    opensInMinute = 0
                    // A null busySchedule counts as empty. Only its first entry is checked, so a busy
                    // entry at index 1 or later is ignored.
                    if (popUps_banner_list[pos].storeList!![i1].busySchedule.orEmpty().size > 0) {
                        if (ordertypeId == popUps_banner_list[pos].storeList!![i1].busySchedule!![0].orderTypeId) {
                            if (popUps_banner_list[pos].storeList!![i1].busySchedule!![0].isBusy!!) {
                                opensInMinute = popUps_banner_list[pos].storeList!![i1].busySchedule!![0].opensInMinute
                                isBusyBool = popUps_banner_list[pos].storeList!![i1].busySchedule!![0].isBusy!!

                            } else {
                                opensInMinute = 0
                                isBusyBool = false
                            }
                        } else {
                            opensInMinute = 0
                            isBusyBool = false
                        }
                    } else {
                        opensInMinute = 0
                        isBusyBool = false
                    }

                    val storeObj = StoreInfoList1()
                    storeObj.nameEn = popUps_banner_list[pos].storeList!![i1].nameEn
                    storeObj.nameAr = popUps_banner_list[pos].storeList!![i1].nameAr
                    storeObj.addressEn = popUps_banner_list[pos].storeList!![i1].addressEn
                    storeObj.addressAr = popUps_banner_list[pos].storeList!![i1].addressAr
                    storeObj.latitude = popUps_banner_list[pos].storeList!![i1].latitude
                    storeObj.longitude = popUps_banner_list[pos].storeList!![i1].longitude
                    storeObj.currentDateTime = popUps_banner_list[pos].storeList!![i1].currentDateTime
                    // distance is set to an empty string rather than copied, as in
                    // StoryStoreDetails. StoreDetails and SecondaryStoreDetails copy it.
                    storeObj.distance = ""
                    storeObj.id = popUps_banner_list[pos].storeList!![i1].id
                    storeObj.storeType = popUps_banner_list[pos].storeList!![i1].storeType
                    storeObj.opensInMinutes = opensInMinute
                    storeObj.storeStatus = popUps_banner_list[pos].storeList!![i1].storeStatus
                    storeObj.shiftOpen = popUps_banner_list[pos].storeList!![i1].isShiftOpen
                    storeObj.storeStatus = popUps_banner_list[pos].storeList!![i1].storeStatus
                    storeObj.orderTypeBusy = isBusyBool
                    storeObj.is24x7 = popUps_banner_list[pos].storeList!![i1].is24x7
                    storeObj.favourite = popUps_banner_list[pos].storeList!![i1].favourite
                    // A null mobileNo is copied as "", and null shifts, facilities or segments as
                    // empty lists.
                    storeObj.phone_no = popUps_banner_list[pos].storeList!![i1].mobileNo ?: ""
                    val data2 = ArrayList<StoreInfoList1.Shift>()
                    for (i2 in 0 until popUps_banner_list[pos].storeList!![i1].shifts.orEmpty().size) {
                        val objs = StoreInfoList1.Shift()
                        objs.id = popUps_banner_list[pos].storeList!![i1].shifts!![i2].id
                        objs.shiftId = popUps_banner_list[pos].storeList!![i1].shifts!![i2].shiftId
                        objs.weekDay = popUps_banner_list[pos].storeList!![i1].shifts!![i2].weekDay
                        objs.wkDay = popUps_banner_list[pos].storeList!![i1].shifts!![i2].wkday
                        objs.startTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].startTime
                        objs.endTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].endTime
                        objs.startDateTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].startDateTime
                        objs.endDateTime = popUps_banner_list[pos].storeList!![i1].shifts!![i2].endDateTime
                        objs.close = popUps_banner_list[pos].storeList!![i1].shifts!![i2].isClose
                        data2.add(objs)
                    }

                    val datas = ArrayList<StoreInfoList1.Facilities>()
                    for (i2 in 0 until popUps_banner_list[pos].storeList!![i1].facilities.orEmpty().size) {
                        val objs = StoreInfoList1.Facilities()
                        objs.id = popUps_banner_list[pos].storeList!![i1].facilities!![i2].id
                        objs.nameEn = popUps_banner_list[pos].storeList!![i1].facilities!![i2].nameEn
                        objs.nameAr = popUps_banner_list[pos].storeList!![i1].facilities!![i2].nameAr
                        objs.image = popUps_banner_list[pos].storeList!![i1].facilities!![i2].image

                        datas.add(objs)
                    }


                    val dataSeg = ArrayList<StoreInfoList1.Segments>()
                    for (i2 in 0 until popUps_banner_list[pos].storeList!![i1].segments.orEmpty().size) {

                        val objse = StoreInfoList1.Segments()
                        objse.id = popUps_banner_list[pos].storeList!![i1].segments!![i2].id
                        objse.nameEn = popUps_banner_list[pos].storeList!![i1].segments!![i2].nameEn
                        objse.nameAr = popUps_banner_list[pos].storeList!![i1].segments!![i2].nameAr

                        dataSeg.add(objse)
                    }

                    storeObj.shifts = data2
                    storeObj.segments = dataSeg
                    storeObj.facilities = datas
                    // Each store is appended once, in the banner's order; index 0 is what
                    // PopupBannerClicked inspects for a single-store banner.
                    store_list_search.add(storeObj)
                }
            }
            // Runs after any stores in the banner have been copied.
            PopupBannerClicked()
        }
    }

    /**
     * Copies the selected story banner's stores into store_list_search, like the other
     * *StoreDetails methods, then calls StoryBannerClicked. Unlike the others, it calls
     * StoryBannerClicked even when storeList is null. With an order type other than 4, the
     * storeList!! there then throws a NullPointerException.
     */
    fun StoryStoreDetails() {
        if (story_banner_list.get(pos).storeList != null) {
            if (story_banner_list.get(pos).bannerStoreType == 0) {
                val store_size = story_banner_list.get(pos).storeList!!.size
                for (i in 0 until store_size) {
                    var opensInMinute = 0
                    var orderTypeBusy = false
                    // Worked case: ordertypeId 4 and a first entry with orderTypeId 4, busy and
                    // opensInMinute 20 give opensInMinute 20 and orderTypeBusy true. A first entry
                    // for another order type leaves 0 and false, even when a later entry matches.
                    if (story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule.orEmpty().size > 0) {
                        if (ordertypeId == story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!.orderTypeId) {
                            if (story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!.isBusy) {
                                opensInMinute = story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!
                                        .opensInMinute
                                orderTypeBusy = story_banner_list.get(pos).storeList!!.get(i)!!.busySchedule!!.get(0)!!.isBusy
                            }
                        }
                    }
                    val infoList = StoreInfoList1()
                    infoList.nameEn = story_banner_list.get(pos).storeList!!.get(i)!!.nameEn
                    infoList.nameAr = story_banner_list.get(pos).storeList!!.get(i)!!.nameAr
                    infoList.addressEn = story_banner_list.get(pos).storeList!!.get(i)!!.addressEn
                    infoList.addressAr = story_banner_list.get(pos).storeList!!.get(i)!!.addressAr
                    infoList.latitude = story_banner_list.get(pos).storeList!!.get(i)!!.latitude
                    infoList.longitude = story_banner_list.get(pos).storeList!!.get(i)!!.longitude
                    infoList.currentDateTime = story_banner_list.get(pos).storeList!!.get(i)!!.currentDateTime
                    // Story stores get an empty distance, as popup stores do.
                    infoList.distance = ""
                    infoList.id = story_banner_list.get(pos).storeList!!.get(i)!!.id
                    infoList.storeType = story_banner_list.get(pos).storeList!!.get(i)!!.storeType
                    infoList.opensInMinutes = opensInMinute
                    infoList.storeStatus = story_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    infoList.isShiftOpen = story_banner_list.get(pos).storeList!!.get(i)!!.isShiftOpen
                    infoList.storeStatus = story_banner_list.get(pos).storeList!!.get(i)!!.storeStatus
                    infoList.isOrderTypeBusy = orderTypeBusy
                    infoList.is24x7 = story_banner_list.get(pos).storeList!!.get(i)!!.is24x7
                    infoList.favourite = story_banner_list.get(pos).storeList!!.get(i)!!.favourite
                    // A null mobileNo is copied as "". Null or empty shifts, facilities and segments
                    // lists below give an empty child list.
                    infoList.phone_no = story_banner_list.get(pos).storeList!!.get(i)!!.mobileNo ?: ""

                    val shiftList: java.util.ArrayList<StoreInfoList1.Shift> = java.util.ArrayList<StoreInfoList1.Shift>()
                    val shift_size = story_banner_list.get(pos).storeList!!.get(i)!!.shifts.orEmpty().size
                    for (j in 0 until shift_size) {
                        val shift = StoreInfoList1.Shift()
                        shift.id = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.id
                        shift.shiftId = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.shiftId
                        shift.weekDay = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.weekDay
                        shift.wkDay = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.wkday
                        shift.startTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.startTime
                        shift.endTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.endTime
                        shift.startDateTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.startDateTime
                        shift.endDateTime = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.endDateTime
                        shift.isClose = story_banner_list.get(pos).storeList!!.get(i)!!.shifts!!.get(j)!!.isClose
                        shiftList.add(shift)
                    }

                    val facilitiesList: java.util.ArrayList<StoreInfoList1.Facilities> =
                        java.util.ArrayList<StoreInfoList1.Facilities>()
                    val facilities_size = story_banner_list.get(pos).storeList!!.get(i)!!.facilities.orEmpty().size
                    for (j in 0 until facilities_size) {
                        val facilities = StoreInfoList1.Facilities()
                        facilities.id = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.id
                        facilities.nameEn = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.nameEn
                        facilities.nameAr = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.nameAr
                        facilities.image = story_banner_list.get(pos).storeList!!.get(i)!!.facilities!!.get(j)!!.image
                        facilitiesList.add(facilities)
                    }

                    val segmentsList: java.util.ArrayList<StoreInfoList1.Segments> =
                        java.util.ArrayList<StoreInfoList1.Segments>()
                    val segments_size = story_banner_list.get(pos).storeList!!.get(i)!!.segments.orEmpty().size
                    for (j in 0 until segments_size) {
                        val segments = StoreInfoList1.Segments()
                        segments.id = story_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(j)!!.id
                        segments.nameEn = story_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(j)!!.nameEn
                        segments.nameAr = story_banner_list.get(pos).storeList!!.get(i)!!.segments!!.get(j)!!.nameAr
                        segmentsList.add(segments)
                    }

                    infoList.shifts = shiftList
                    infoList.segments = segmentsList
                    infoList.facilities = facilitiesList
                    store_list_search.add(infoList)
                }
            }
        }
        // This call sits outside the null check, so it runs on every call of this method.
        StoryBannerClicked()
    }

    // Handles a secondary banner tap: picks the destination screen from the banner's type,
    // the store list and the store's open or busy state, then starts that screen or
    // shows an alert.
    fun SecondaryBannerClicked() {
        // Assigned only on the sign-in path; the other paths build their own local intents.
        val i: Intent
        // Every exception in the routing below is caught and dropped. A bad pos, a null storeList
        // or an empty store_list_search therefore ends the tap with no message.
        try {
            // With order type 4, the store list is not consulted. navigateTo 1 opens
            // AddressActivity for a logged-in user and SignInActivity otherwise; any other
            // navigateTo opens MenuActivity. Unlike BannerClicked, no path in this method finishes
            // the activity.
            if (ordertypeId == 4) {
                // Each route that opens a screen stores ordertypeId through OrderTypeData first.
                // The busy and closed alert routes store nothing.
                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                if (secondary_banner_list[pos].navigateTo == 1) {
                    val intent = Intent(this, AddressActivity::class.java)
                    // Login is checked before AddressActivity only here and in StoryBannerClicked.
                    if (UserPreferences(this).checkLoginStatus()) {
                        // store_list_search goes as a Serializable extra. It holds the stores
                        // copied by SecondaryStoreDetails, which is empty unless bannerStoreType
                        // is 0.
                        intent.putExtra("StoreList", store_list_search)
                        intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                        intent.putExtra("mainCatlist", "")
                        intent.putExtra("popupmainCatlist", "")
                        intent.putExtra("pos", 0)
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                            intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                        } else {
                            intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                        }
                        intent.putExtra("delivery_boolean", false)
                        intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                        intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                            intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                        } else {
                            intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                        }
                        intent.putExtra("bannerboolean", true)
                        startActivity(intent)
                    } else { //not login
                        i = Intent(this, SignInActivity::class.java)
                        // The sign-in screen gets order_fragement=true; StoryBannerClicked sends
                        // BannerBoo instead.
                        i.putExtra("order_fragement", true)
                        startActivity(i)
                    }
                } else {
                    val intent = Intent(this, MenuActivity::class.java)
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("store_name", secondary_banner_list[pos].bannerName)
                    } else {
                        intent.putExtra("store_name", secondary_banner_list[pos].bannerNameAr)
                    }
                    // SectionType 2 with empty lat and long is used on every MenuActivity route in
                    // this class.
                    intent.putExtra("SectionType", 2)
                    intent.putExtra("lat", "")
                    intent.putExtra("long", "")
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("address", secondary_banner_list[pos].bannerName)
                    } else {
                        intent.putExtra("address", secondary_banner_list[pos].bannerNameAr)
                    }
                    // navigateTo itself is passed as store_id. For example, navigateTo 12 opens
                    // MenuActivity with store_id 12.
                    intent.putExtra("store_id", secondary_banner_list[pos].navigateTo)
                    intent.putExtra("emptycart", false)
                    startActivity(intent)
                }
            } else if (secondary_banner_list[pos].bannerStoreType == 1) {
                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                val intent = Intent(this, StoreActivity::class.java)
                intent.putExtra("StoreList", store_list_search)
                intent.putExtra("BannerStoreType", secondary_banner_list[pos].bannerStoreType)
                intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                intent.putExtra("mainCatlist", "")
                intent.putExtra("popupmainCatlist", "")
                intent.putExtra("pos", 0)
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                } else {
                    intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                }
                intent.putExtra("delivery_boolean", false)
                intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                    intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                } else {
                    intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                }
                intent.putExtra("bannerboolean", true)
                startActivity(intent)
            } else { // list d store on banner(1 or more)
                // More than one store opens the store list. Exactly one store goes through the
                // open and busy checks. Zero stores does nothing.
                if (secondary_banner_list[pos].storeList!!.size > 1) { //go to storelist
                    LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                    val intent = Intent(this, StoreActivity::class.java)
                    intent.putExtra("StoreList", store_list_search)
                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                    } else {
                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                    }
                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                    intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                        intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)
                    startActivity(intent)
                } else if (secondary_banner_list[pos].storeList!!.size == 1) {
                    // Reads the first copied store, so it needs the copy made for type 0. For
                    // other types, store_list_search is empty, the read throws, and the catch ends
                    // the tap.
                    if (store_list_search!![0]!!.storeStatus) {
                        // Decision for the single store: storeStatus false shows the closed alert.
                        // A 24x7 store is then only checked for busyness. Otherwise isShiftOpen
                        // must be true before busyness is checked, and a closed shift shows the
                        // closed alert.
                        if (store_list_search!![0]!!.is24x7) {
                            if (!store_list_search!![0]!!.orderTypeBusy) { //open
                                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                // An itemId of 0 opens ItemsindividualActivity. Any other value
                                // opens AdditionalActivity for that item. Both intents carry
                                // banners_boolean=true.
                                if (secondary_banner_list[pos].itemId != 0) { //go to additional
                                    val intent = Intent(this, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                                    }
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                } else { // go to itemindividual
                                    val intent = Intent(this, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                }
                            } else {
                                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                    // The message joins the busy text, opensInMinutes and the
                                    // minutes label with single spaces; with opensInMinutes 15,
                                    // the number 15 sits between the two texts. The texts come
                                    // from the application context's resources, and the dialog is
                                    // attached to this activity.
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                                } else {
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                                }
                            }
                        } else if (store_list_search!![0]!!.isShiftOpen) {
                            if (!store_list_search!![0]!!.orderTypeBusy) { //open
                                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                if (secondary_banner_list[pos].itemId != 0) { //go to additional
                                    val intent = Intent(this, AdditionalActivity::class.java)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("item_id", secondary_banner_list[pos].itemId)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemEn)
                                    } else {
                                        intent.putExtra("item_name", secondary_banner_list[pos].itemAr)
                                    }
                                    intent.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                } else { // go to itemindividual
                                    val intent = Intent(this, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameEn)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", secondary_banner_list[pos].storeList!![0]!!.nameAr)
                                        intent.putExtra("address", secondary_banner_list[pos].storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", secondary_banner_list[pos].categoryId)
                                    intent.putExtra("store_id", secondary_banner_list[pos].storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist", "")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", secondary_banner_list[pos].categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid", secondary_banner_list[pos].subCategoryId)
                                    startActivity(intent)
                                }
                            } else {
                                if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                                } else {
                                    Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search!![0]!!.opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(R.string.caps_mins_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                                }
                            }
                        } else { //close
                            // Reached when the store is neither 24x7 nor in an open shift; the
                            // closed alert replaces any navigation.
                            if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                                Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                            } else {
                                Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                            }
                        }
                    } else { //close
                        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
                            Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close), BasicApplication.getContext()!!.resources.getString(R.string.app_name), BasicApplication.getContext()!!.resources.getString(R.string.ok), this@ManualLocationActivity)
                        } else {
                            Constants.showOneButtonAlertDialog(BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar), BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar), BasicApplication.getContext()!!.resources.getString(R.string.ok_ar), this@ManualLocationActivity)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    // Opens the screen a tapped banner points to, or shows a busy or closed alert for its store.
    fun BannerClicked() {
        // Order type 4 skips the store checks entirely. navigateto 1 opens AddressActivity and
        // finishes this screen without a login check, unlike the secondary and story handlers. Any
        // other value opens MenuActivity with navigateto as store_id and leaves this screen open.
        if(ordertypeId == 4){
            LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
            if(bannerlist[pos]!!.navigateto==1){
                val i = Intent(this, AddressActivity::class.java)
                i.putExtra("StoreList", store_list_search)
                i.putExtra("catId", bannerlist[pos]!!.categoryId)
                i.putExtra("mainCatlist", "")
                i.putExtra("popupmainCatlist","")
                i.putExtra("pos", 0)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                } else {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                }
                i.putExtra("delivery_boolean", false)
                i.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
                i.putExtra("item_id", bannerlist[pos]!!.itemId)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("item_name", bannerlist[pos]!!.itemEn)
                } else {
                    i.putExtra("item_name", bannerlist[pos]!!.itemAr)
                }
                i.putExtra("bannerboolean", true)
                startActivity(i)
                finish()
            }else{
                val i = Intent(this, MenuActivity::class.java)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("store_name", bannerlist[pos]!!.bannerName)
                } else {
                    i.putExtra("store_name", bannerlist[pos]!!.bannerNameAr)
                }
                i.putExtra("SectionType", 2)
                i.putExtra("lat","")
                i.putExtra("long", "")
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("address", bannerlist[pos]!!.bannerName)
                } else {
                    i.putExtra("address", bannerlist[pos]!!.bannerNameAr)
                }
                i.putExtra("store_id", bannerlist[pos]!!.navigateto)
                i.putExtra("emptycart", false)
                startActivity(i)
            }
        }
        else if(bannerlist[pos]!!.bannerStoreType==1){
            LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
            val i = Intent(this, StoreActivity::class.java)
            i.putExtra("StoreList", store_list_search)
            i.putExtra("BannerStoreType",bannerlist[pos]!!.bannerStoreType)
            i.putExtra("catId", bannerlist[pos]!!.categoryId)
            i.putExtra("mainCatlist", "")
            i.putExtra("popupmainCatlist","")
            i.putExtra("pos", 0)
            if (LanguagePreferences(this).Language() == "En") {
                i.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
            } else {
                i.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
            }
            i.putExtra("delivery_boolean", false)
            i.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
            i.putExtra("item_id", bannerlist[pos]!!.itemId)
            if (LanguagePreferences(this).Language() == "En") {
                i.putExtra("item_name", bannerlist[pos]!!.itemEn)
            } else {
                i.putExtra("item_name", bannerlist[pos]!!.itemAr)
            }
            i.putExtra("bannerboolean", true)
            startActivity(i)
        }
        else{
            // StoreDetails calls this method only after its null check on storeList. More than one
            // store opens the store list and finishes this screen.
            if(bannerlist[pos]!!.storeList!!.size>1){
                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                val i = Intent(this, StoreActivity::class.java)
                i.putExtra("StoreList", store_list_search)
                i.putExtra("catId", bannerlist[pos]!!.categoryId)
                i.putExtra("mainCatlist", "")
                i.putExtra("popupmainCatlist","")
                i.putExtra("pos", 0)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                } else {
                    i.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                }
                i.putExtra("delivery_boolean", false)
                i.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
                i.putExtra("item_id", bannerlist[pos]!!.itemId)
                if (LanguagePreferences(this).Language() == "En") {
                    i.putExtra("item_name", bannerlist[pos]!!.itemEn)
                } else {
                    i.putExtra("item_name", bannerlist[pos]!!.itemAr)
                }
                i.putExtra("bannerboolean", true)
                startActivity(i)
                finish()
            }else{
                // A single store goes through the same storeStatus, 24x7, shift and busy checks as
                // in SecondaryBannerClicked, and zero stores does nothing. There is no try/catch
                // here, so an empty store_list_search, for a type other than 0 or 1, makes the [0]
                // read throw.
                if (bannerlist[pos]!!.storeList!!.size == 1) {
                    if(store_list_search[0].storeStatus){
                        if (store_list_search[0].is24x7) {
                            if (!store_list_search!![0]!!.orderTypeBusy) {
                                LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                // The open routes finish this screen after starting the next one,
                                // so Back from AdditionalActivity or ItemsindividualActivity does
                                // not return here. The busy and closed alerts leave this screen
                                // open.
                                if (bannerlist[pos].itemId != 0) {
                                    val i1 = Intent(this, AdditionalActivity::class.java)
                                    i1.putExtra("store_id",bannerlist[pos]!!.storeList!![0]!!.id)
                                    i1.putExtra("item_id", bannerlist[pos]!!.itemId)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        i1.putExtra("item_name", bannerlist[pos]!!.itemEn)
                                    } else {
                                        i1.putExtra("item_name", bannerlist[pos]!!.itemAr)
                                    }
                                    i1.putExtra("banners_boolean", true)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                        i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)

                                    } else {
                                        i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                        i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)

                                    }
                                    i1.putExtra("catId", bannerlist[pos]!!.categoryId)
                                    i1.putExtra("mainCatlist", "")
                                    i1.putExtra("popupmainCatlist","")
                                    i1.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                    } else {
                                        i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                    }
                                    i1.putExtra("delivery_boolean", false)
                                    i1.putExtra("subcatid",bannerlist[pos]!!.subCategoryId)
                                    startActivity(i1)
                                    finish()
                                }else{
                                    val intent = Intent(this, ItemsindividualActivity::class.java)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                        intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)
                                    } else {
                                        intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                        intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)
                                    }
                                    intent.putExtra("catId", bannerlist[pos]!!.categoryId)
                                    intent.putExtra("store_id", bannerlist[pos]!!.storeList!![0]!!.id)
                                    intent.putExtra("mainCatlist", "")
                                    intent.putExtra("popupmainCatlist","")
                                    intent.putExtra("pos", 0)
                                    if (LanguagePreferences(this).Language() == "En") {
                                        intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                    } else {
                                        intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                    }
                                    intent.putExtra("delivery_boolean", false)
                                    intent.putExtra("banners_boolean", true)
                                    intent.putExtra("subcatid",bannerlist[pos]!!.subCategoryId)
                                    startActivity(intent)
                                    finish()
                                }
                            }else{
                                if (LanguagePreferences(this).Language() == "En") {
                                    // Unlike the secondary, popup and story handlers, these alerts
                                    // take their texts from this activity's resources.
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)

                                } else{
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
                                }
                            }
                        }
                        else{
                            if (store_list_search[0].isShiftOpen) {
                                if (!store_list_search!![0]!!.orderTypeBusy) {
                                    LanguagePreferences(this).OrderTypeData(ordertypeId, 0)
                                    if (bannerlist[pos].itemId != 0) {
                                        val i1 = Intent(this, AdditionalActivity::class.java)
                                        i1.putExtra("store_id",bannerlist[pos]!!.storeList!![0]!!.id)
                                        i1.putExtra("item_id", bannerlist[pos]!!.itemId)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            i1.putExtra("item_name", bannerlist[pos]!!.itemEn)
                                        } else {
                                            i1.putExtra("item_name", bannerlist[pos]!!.itemAr)
                                        }
                                        i1.putExtra("banners_boolean", true)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                            i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)

                                        } else {
                                            i1.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                            i1.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)

                                        }
                                        i1.putExtra("catId", bannerlist[pos]!!.categoryId)
                                        i1.putExtra("mainCatlist", "")
                                        i1.putExtra("popupmainCatlist","")
                                        i1.putExtra("pos", 0)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                        } else {
                                            i1.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                        }
                                        i1.putExtra("delivery_boolean", false)
                                        i1.putExtra("subcatid", bannerlist[pos]!!.subCategoryId)
                                        startActivity(i1)
                                        finish()
                                    }else{
                                        val intent = Intent(this, ItemsindividualActivity::class.java)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameEn)
                                            intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressEn)
                                        } else {
                                            intent.putExtra("store_name", bannerlist[pos]!!.storeList!![0]!!.nameAr)
                                            intent.putExtra("address", bannerlist[pos]!!.storeList!![0]!!.addressAr)
                                        }
                                        intent.putExtra("catId", bannerlist[pos]!!.categoryId)
                                        intent.putExtra("store_id", bannerlist[pos]!!.storeList!![0]!!.id)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist","")
                                        intent.putExtra("pos", 0)
                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryEn)
                                        } else {
                                            intent.putExtra("str_menu_name", bannerlist[pos]!!.categoryAr)
                                        }
                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra("subcatid",bannerlist[pos]!!.subCategoryId)
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                                else{
                                    if (LanguagePreferences(this).Language() == "En") {
                                        Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)

                                    } else{
                                        Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_busy_will_be_open_in_ar) + " " + store_list_search[0].opensInMinutes + " " + resources.getString(R.string.caps_mins_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
                                    }
                                }

                            } else{
                                if (LanguagePreferences(this).Language() == "En") {
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)

                                } else{
                                    Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
                                }
                            }

                        }

                    }
                    else{
                        if (LanguagePreferences(this).Language() == "En") {
                            Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)

                        } else{
                            Constants.showOneButtonAlertDialog(resources.getString(R.string.store_is_close_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
                        }
                    }
                }
            }

        }

    }

    // Popup banner click handling: routes the user to the address, menu, store, additional
    // or items screen, or shows a store status dialog, depending on the order type and store state.
    fun PopupBannerClicked() {

        // Order type 4 routes on navigateTo, as in the other handlers. There is no login check
        // before AddressActivity, and no path in this method finishes the activity.
        if (ordertypeId == 4) {
            LanguagePreferences(this).OrderTypeData(
                ordertypeId, 0
            );

            if (popUps_banner_list[pos].navigateTo == 1) {

                val intent = Intent(this, AddressActivity::class.java)
                // The cast selects the Serializable overload of putExtra, which ArrayList
                // satisfies.
                intent.putExtra("StoreList", store_list_search as java.io.Serializable)
                intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                intent.putExtra("mainCatlist", "")
                intent.putExtra("popupmainCatlist", "")
                intent.putExtra("pos", 0)

                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                } else {
                    intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                }

                intent.putExtra("delivery_boolean", false)
                intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)
                intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                } else {
                    intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                }

                intent.putExtra("bannerboolean", true)
                startActivity(intent)

            } else {
                val intent = Intent(this, MenuActivity::class.java)
                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("store_name", popUps_banner_list[pos].bannerName)
                } else {
                    intent.putExtra("store_name", popUps_banner_list[pos].bannerNameAr)
                }
                intent.putExtra("SectionType", 2)
                intent.putExtra("lat", "")
                intent.putExtra("long", "")
                if (LanguagePreferences(this).Language() == "En") {
                    intent.putExtra("address", popUps_banner_list[pos].bannerName)
                } else {
                    intent.putExtra("address", popUps_banner_list[pos].bannerNameAr)
                }
                intent.putExtra("store_id", popUps_banner_list[pos].navigateTo)
                intent.putExtra("emptycart", false)
                startActivity(intent)

            }

        } else {

            // This handler does not route on bannerStoreType. More than one store opens
            // StoreActivity and passes the type along; exactly one store goes through the open and
            // busy checks; an empty list opens nothing. storeList is non-null whenever
            // PopUpStoreDetails is the caller.
            if (popUps_banner_list[pos].storeList!!.isNotEmpty()) {

                if (popUps_banner_list[pos].storeList!!.size > 1) LanguagePreferences(this).OrderTypeData(
                    ordertypeId, 0
                );

                if (popUps_banner_list[pos].storeList!!.size > 1) {

                    LanguagePreferences(this).OrderTypeData(
                        ordertypeId, 0
                    );

                    val intent = Intent(this, StoreActivity::class.java)

                    intent.putExtra("StoreList", store_list_search as java.io.Serializable)
                    intent.putExtra("BannerStoreType", popUps_banner_list[pos].bannerStoreType)

                    intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                    intent.putExtra("mainCatlist", "")
                    intent.putExtra("popupmainCatlist", "")
                    intent.putExtra("pos", 0)

                    if (LanguagePreferences(this).Language() == "En") {
                        intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                    } else {
                        intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                    }

                    intent.putExtra("delivery_boolean", false)
                    intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)
                    intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                    if (LanguagePreferences(this).Language() == "En") {
                        intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                    } else {
                        intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                    }
                    intent.putExtra("bannerboolean", true)

                    startActivity(intent)

                } else {
                    if (popUps_banner_list[pos].storeList!!.size == 1) {
                        // Reads the first copied store, which exists only when PopUpStoreDetails
                        // copied stores for bannerStoreType 0. Otherwise the read throws
                        // IndexOutOfBoundsException, and nothing here catches it.
                        if (store_list_search[0].storeStatus) {
                            if (store_list_search[0].is24x7) {

                                if (!store_list_search!![0]!!.orderTypeBusy) {
                                    LanguagePreferences(this).OrderTypeData(
                                        ordertypeId, 0
                                    );

                                    // itemId 0 opens ItemsindividualActivity; any other value
                                    // opens AdditionalActivity for that item. Both carry
                                    // banners_boolean=true.
                                    if (popUps_banner_list[pos].itemId != 0) {

                                        val intent = Intent(this, AdditionalActivity::class.java)
                                        intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                        intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                                        } else {
                                            intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                                        }

                                        intent.putExtra("banners_boolean", true)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                        }

                                        intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                        } else {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                        }

                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                        startActivity(intent)
                                    } else {

                                        val intent = Intent(this, ItemsindividualActivity::class.java)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                            intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                        }

                                        intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                        intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                        intent.putExtra("mainCatlist", "")
                                        intent.putExtra("popupmainCatlist", "")
                                        intent.putExtra("pos", 0)

                                        if (LanguagePreferences(this).Language() == "En") {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                        } else {
                                            intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                        }

                                        intent.putExtra("delivery_boolean", false)
                                        intent.putExtra("banners_boolean", true)
                                        intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                        startActivity(intent)
                                    }

                                } else {
                                    if (LanguagePreferences(this).Language() == "En") {
                                        // The busy text, opensInMinutes and minutes label are
                                        // joined with single spaces. Texts come from the
                                        // application context, and the dialog belongs to this
                                        // activity.
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(
                                                R.string.caps_mins
                                            ),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                            this
                                        )

                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar)
                                                    + " " + store_list_search[0].opensInMinutes + " "
                                                    + BasicApplication.getContext()!!.resources.getString(
                                                R.string.caps_mins_ar
                                            ),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                            this
                                        )
                                    }
                                }

                            } else {
                                // A store that is not 24x7 must be in an open shift before
                                // busyness is checked; otherwise the closed alert follows.
                                if (store_list_search[0].isShiftOpen) {
                                    if (!store_list_search!![0]!!.orderTypeBusy) {
                                        LanguagePreferences(this).OrderTypeData(
                                            ordertypeId, 0
                                        );
                                        if (popUps_banner_list[pos].itemId != 0) {

                                            val intent = Intent(this, AdditionalActivity::class.java)
                                            intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                            intent.putExtra("item_id", popUps_banner_list[pos].itemId)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("item_name", popUps_banner_list[pos].itemEn)
                                            } else {
                                                intent.putExtra("item_name", popUps_banner_list[pos].itemAr)
                                            }

                                            intent.putExtra("banners_boolean", true)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                            }

                                            intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                            } else {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                            }

                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                            startActivity(intent)
                                        } else {

                                            val intent = Intent(this, ItemsindividualActivity::class.java)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameEn)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                intent.putExtra("store_name", popUps_banner_list[pos].storeList!![0]!!.nameAr)
                                                intent.putExtra("address", popUps_banner_list[pos].storeList!![0]!!.addressAr)
                                            }

                                            intent.putExtra("catId", popUps_banner_list[pos].categoryId)
                                            intent.putExtra("store_id", popUps_banner_list[pos].storeList!![0]!!.id)
                                            intent.putExtra("mainCatlist", "")
                                            intent.putExtra("popupmainCatlist", "")
                                            intent.putExtra("pos", 0)

                                            if (LanguagePreferences(this).Language() == "En") {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryEn)
                                            } else {
                                                intent.putExtra("str_menu_name", popUps_banner_list[pos].categoryAr)
                                            }

                                            intent.putExtra("delivery_boolean", false)
                                            intent.putExtra("banners_boolean", true)
                                            intent.putExtra("subcatid", popUps_banner_list[pos].subCategoryId)

                                            startActivity(intent)
                                        }

                                    } else {
                                        if (LanguagePreferences(this).Language() == "En") {

                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in) + " " + store_list_search[0].opensInMinutes + " " + BasicApplication.getContext()!!.resources.getString(
                                                    R.string.caps_mins
                                                ),
                                                BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                                BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                                this
                                            )

                                        } else {
                                            Constants.showOneButtonAlertDialog(
                                                BasicApplication.getContext()!!.resources.getString(R.string.store_is_busy_will_be_open_in_ar)
                                                        + " " + store_list_search[0].opensInMinutes + " "
                                                        + BasicApplication.getContext()!!.resources.getString(
                                                    R.string.caps_mins_ar
                                                ),
                                                BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                                BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                                this
                                            )
                                        }

                                    }
                                } else {
                                    if (LanguagePreferences(this).Language() == "En") {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_close),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                            this
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar),
                                            BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                            BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                            this
                                        )
                                    }
                                }
                            }
                        } else {
                            if (LanguagePreferences(this).Language() == "En") {
                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.getContext()!!.resources.getString(R.string.store_is_close),
                                    BasicApplication.getContext()!!.resources.getString(R.string.app_name),
                                    BasicApplication.getContext()!!.resources.getString(R.string.ok),
                                    this
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    BasicApplication.getContext()!!.resources.getString(R.string.store_is_close_ar),
                                    BasicApplication.getContext()!!.resources.getString(R.string.app_name_ar),
                                    BasicApplication.getContext()!!.resources.getString(R.string.ok_ar),
                                    this
                                )
                            }
                        }
                    }

                }
            }

        }

    }

    // StoryBannerClicked picks the next screen for a banner and shows store status dialogs.
    fun StoryBannerClicked(){
        // Order type 4 routes on navigateto. A value of 1 opens AddressActivity for a logged-in
        // user and SignInActivity with BannerBoo=true otherwise. Any other value opens
        // MenuActivity with navigateto as store_id. No path in this method finishes the activity.
        if (ordertypeId==4){
            LanguagePreferences(this).OrderTypeData(ordertypeId,0)
            if (story_banner_list[pos].navigateto==1){
                if (UserPreferences(this).checkLoginStatus()){
                    startActivity(Intent(this, AddressActivity::class.java).apply {
                        putExtra("StoreList",store_list_search as Serializable)
                        putExtra("catId",story_banner_list[pos].categoryId)
                        putExtra("mainCatlist","")
                        putExtra("popupmainCatlist", "")
                        putExtra("pos",0)
                        // Inside apply, this is the Intent, so the activity is named explicitly
                        // for LanguagePreferences. equals("En") is case-sensitive.
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                        } else {
                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                        }
                        putExtra("delivery_boolean",false)
                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                        putExtra("item_id",story_banner_list[pos].itemId)
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("item_name", story_banner_list[pos].itemEn)
                        } else {
                            putExtra("item_name", story_banner_list[pos].itemAr)
                        }
                        putExtra("bannerboolean",true)
                    })
                }
                else{
                    startActivity(Intent(this, SignInActivity::class.java)
                        .putExtra("BannerBoo",true))
                }
            }
            else{
                startActivity(Intent(this, MenuActivity::class.java).apply {
                    if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                        putExtra("store_name", story_banner_list[pos].bannerName)
                    } else {
                        putExtra("store_name", story_banner_list[pos].bannerNameAr)
                    }
                    putExtra("SectionType",2)
                    putExtra("lat", "")
                    putExtra("long", "")
                    if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                        putExtra("address", story_banner_list[pos].bannerName)
                    } else {
                        putExtra("address", story_banner_list[pos].bannerNameAr)
                    }
                    putExtra("store_id", story_banner_list[pos].navigateto)
                    putExtra("emptycart",false)
                })
            }

        } else {

            // Only banners whose storeList holds at least one store start a screen or show an
            // alert on this path. With zero stores nothing below runs. storeList must be non-null,
            // since !! throws a NullPointerException otherwise.
            if (story_banner_list[pos].storeList!!.isNotEmpty()) {
                if (story_banner_list[pos].storeList!!.size>1) LanguagePreferences(this).OrderTypeData(ordertypeId,0)
                // Like PopupBannerClicked, this handler has no separate bannerStoreType 1 route.
                // Its StoreActivity intent carries no BannerStoreType extra.
                if (story_banner_list[pos].storeList!!.size>1){
                    LanguagePreferences(this).OrderTypeData(ordertypeId,0)

                    startActivity(Intent(
                        this,
                        StoreActivity::class.java
                    ).apply {
                        putExtra("StoreList",store_list_search as Serializable)
                        putExtra("catId",story_banner_list[pos].categoryId)
                        putExtra("mainCatlist", "")
                        putExtra("popupmainCatlist", "")
                        putExtra("pos",0)
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                        } else {
                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                        }
                        putExtra("delivery_boolean",false)
                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                        putExtra("item_id",story_banner_list[pos].itemId)
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            putExtra("item_name", story_banner_list[pos].itemEn)
                        } else {
                            putExtra("item_name", story_banner_list[pos].itemAr)
                        }
                        putExtra("bannerboolean",true)
                    })
                } else if (story_banner_list[pos].storeList!!.size == 1) {
                    // Same single-store decision as the other handlers. storeStatus false shows
                    // the closed alert; a busy order type shows opensInMinutes; otherwise itemId
                    // picks AdditionalActivity or ItemsindividualActivity. The first copied store
                    // must exist, which needs bannerStoreType 0.
                    if (store_list_search[0].storeStatus) {
                        if (store_list_search[0].is24x7) {
                            if (!store_list_search[0].orderTypeBusy) {
                                LanguagePreferences(this).OrderTypeData(ordertypeId,0)
                                if (story_banner_list[pos].itemId != 0) {
                                    startActivity(Intent(this, AdditionalActivity::class.java).apply {
                                        putExtra("store_id",story_banner_list[pos].storeList!![0]!!.id)
                                        putExtra("item_id",story_banner_list[pos].itemId)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("item_name", story_banner_list[pos].itemEn)
                                        } else {
                                            putExtra("item_name", story_banner_list[pos].itemAr)
                                        }
                                        putExtra("banners_boolean",true)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                        }
                                        putExtra("catId",story_banner_list[pos].categoryId)
                                        putExtra("mainCatlist","")
                                        putExtra("popupmainCatlist", "")
                                        putExtra("pos",0)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                        } else {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                        }
                                        putExtra("delivery_boolean",false)
                                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                    })
                                } else {
                                    startActivity(Intent(this, ItemsindividualActivity::class.java).apply {
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                        } else {
                                            putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                            putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                        }
                                        putExtra("catId", story_banner_list[pos].categoryId)
                                        putExtra("store_id", story_banner_list[pos].storeList!![0]!!.id)
                                        putExtra("mainCatlist", "")
                                        putExtra("popupmainCatlist", "")
                                        putExtra("pos", 0)
                                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                        } else {
                                            putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                        }
                                        putExtra("delivery_boolean",false)
                                        putExtra("banners_boolean",true)
                                        putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                    })
                                }
                            } else {
                                if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                    // The busy text, opensInMinutes and minutes label are joined
                                    // with single spaces. With opensInMinutes 30, the message
                                    // reads the busy text, then 30, then the label.
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in)+" "+store_list_search[0].opensInMinutes+" "+BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                } else {
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in_ar)+" "+ store_list_search[0].opensInMinutes+" "+ BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins_ar)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                }
                            }

                        } else {
                            // A store that is not 24x7 must be in an open shift before busyness is
                            // checked; otherwise the closed alert is shown.
                            if (store_list_search[0].isShiftOpen) {
                                if (!store_list_search[0].orderTypeBusy) {
                                    LanguagePreferences(this).OrderTypeData(ordertypeId,0)
                                    if (story_banner_list[pos].itemId != 0) {
                                        startActivity(Intent(this, AdditionalActivity::class.java).apply {
                                            putExtra("store_id",story_banner_list[pos].storeList!![0]!!.id)
                                            putExtra("item_id",story_banner_list[pos].itemId)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("item_name", story_banner_list[pos].itemEn)
                                            } else {
                                                putExtra("item_name", story_banner_list[pos].itemAr)
                                            }
                                            putExtra("banners_boolean",true)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                            }
                                            putExtra("catId",story_banner_list[pos].categoryId)
                                            putExtra("mainCatlist","")
                                            putExtra("popupmainCatlist", "")
                                            putExtra("pos",0)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                            } else {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                            }
                                            putExtra("delivery_boolean",false)
                                            putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                        })
                                    } else {
                                        startActivity(Intent(this, ItemsindividualActivity::class.java).apply {
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameEn)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressEn)
                                            } else {
                                                putExtra("store_name", story_banner_list[pos].storeList!![0]!!.nameAr)
                                                putExtra("address", story_banner_list[pos].storeList!![0]!!.addressAr)
                                            }
                                            putExtra("catId", story_banner_list[pos].categoryId)
                                            putExtra("store_id", story_banner_list[pos].storeList!![0]!!.id)
                                            putExtra("mainCatlist", "")
                                            putExtra("popupmainCatlist", "")
                                            putExtra("pos", 0)
                                            if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryEn)
                                            } else {
                                                putExtra("str_menu_name", story_banner_list[pos].categoryAr)
                                            }
                                            putExtra("delivery_boolean",false)
                                            putExtra("banners_boolean",true)
                                            putExtra("subcatid",story_banner_list[pos].subCategoryId)
                                        })
                                    }
                                } else {
                                    if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                        val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in)+" "+store_list_search[0].opensInMinutes+" "+BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins)
                                        val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                                        val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                                        Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                    } else {
                                        val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_busy_will_be_open_in_ar)+" "+ store_list_search[0].opensInMinutes+" "+ BasicApplication.getContext()!!.getResources().getString(R.string.caps_mins_ar)
                                        val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                                        val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                                        Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                    }
                                }
                            } else {
                                if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                } else {
                                    val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close_ar)
                                    val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                                    val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                                }
                            }
                        }
                    } else {
                        if (LanguagePreferences(this@ManualLocationActivity).Language().equals("En")) {
                            val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close)
                            val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name)
                            val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                        } else {
                            val message = BasicApplication.getContext()!!.getResources().getString(R.string.store_is_close_ar)
                            val titile = BasicApplication.getContext()!!.getResources().getString(R.string.app_name_ar)
                            val cancel = BasicApplication.getContext()!!.getResources().getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(message,titile,cancel,this@ManualLocationActivity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Body for the popup swipe request: user id, device token, banner_id as PopupId, and
     * RequestBy. On a popup launch, banner_id holds the popup_id extra.
     */
    private fun preparePopupSwipeJson(): String {
        val jObj = JSONObject()
        try {
            jObj.put("UserId", UserPreferences(this@ManualLocationActivity).userId())
            jObj.put("DeviceToken", SplashScreenActivity.regId)
            jObj.put("PopupId", banner_id)
            jObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparePopupSwipeJson: $jObj")
        return jObj.toString()
    }

    /**
     * Runs after onCreate and on every return, including the return from the system location
     * settings opened by the button. On API 23 and later, once permission and GPS are both
     * available, it clears the manual location and moves on. The order is settings, fragment,
     * banner, popup, then the store list. Otherwise it does nothing and the screen waits for the
     * user.
     */
    override fun onResume() {
        super.onResume()
        // The check below uses a tracker created now, after any change the user made in settings.
        gps = GPSTracker(this@ManualLocationActivity)
        Log.i("TAG", "onResume: ${canAccessLocation()} ${gps.canGetLocation()}")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (canAccessLocation()) {
                // Permission alone is not enough; the location source must also be available, or
                // the screen stays and the button keeps its turn-GPS-on label.
                if (gps.canGetLocation()) {
                    Constants.manualloc = false
                    Constants.manual_lat = ""
                    Constants.manual_long = ""
                    if (settings) {
                        val intent =
                            Intent(this@ManualLocationActivity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    } else if (fragment) {
                        val intent =
                            Intent(this@ManualLocationActivity, MainActivity::class.java)
                        intent.putExtra("store", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    } else if (banner) {
                        BannerServiceCall(1)
                    } else if (popup) {
                        BannerServiceCall(2)
                    } else {
                        // Stores the launch's ordertype, not a banner's ordertypeId, since no
                        // banner was chosen on this route.
                        LanguagePreferences(this@ManualLocationActivity).OrderTypeData(
                            ordertype,
                            0
                        )
                        val intent =
                            Intent(this@ManualLocationActivity, StoreActivity::class.java)
                        intent.putExtra("facility_name", facility_name)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Runs the dashboard request in two phases. onPreExecute builds the body and shows a progress
     * dialog on the main thread; doInBackground only queues the call. Because prepareDashboardJson
     * runs in onPreExecute, the location and action it reads are those at the moment the task
     * starts.
     */
    inner class DashboardDetails : AsyncTask<String, Int, String>() {
        /**
         * Request body text. It is set in onPreExecute and read in doInBackground, and the !!
         * there relies on that order.
         */
        var inputStr: String? = null
        /**
         * The progress dialog this task shows, kept on the task that is passed to
         * DashboardDetailsCallback.
         */
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            this.inputStr = prepareDashboardJson()
            val dialogBuilder = AlertDialog.Builder(this@ManualLocationActivity)
            val inflater = layoutInflater
            val dialogView =
                inflater.inflate(if (LanguagePreferences(this@ManualLocationActivity).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
            dialogBuilder.setView(dialogView)
            // Not cancelable, so Back and taps outside the dialog do not close it.
            dialogBuilder.setCancelable(false)
            this.customDialog = dialogBuilder.create()
            try {
                // A BadTokenException, thrown when the activity's window token is no longer valid,
                // is logged; the sizing below still runs.
                this.customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window? = this.customDialog!!.window
            // ColorDrawable(0) is fully transparent, so only the inflated layout shows.
            window!!.setBackgroundDrawable(ColorDrawable(0))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // The dialog is 45% of the display width. On a display 1080 pixels wide that is (1080
            // × 0.45).toInt() = 486 pixels, and the height wraps its content.
            lp.width = (width.toDouble() * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            // Builds the service from the shared client, which must already exist, since !! throws
            // when it is null.
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val getDashboard =
                apii.getDashboard(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(), this.inputStr!!
                    )
                )
            // enqueue returns at once, and the response goes to DashboardDetailsCallback, which
            // receives both the activity and this task. doInBackground returns null and
            // onPostExecute is not overridden, so the task does nothing more after queuing.
            getDashboard.enqueue(DashboardDetailsCallback(this@ManualLocationActivity, this))
            return null
        }

    }

    /**
     * Same two-phase shape as DashboardDetails, for the popup swipe request: body and progress
     * dialog in onPreExecute, a queued call in doInBackground, and the result in
     * PopupSwipeCallback.
     */
    inner class PopupSwipe : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built when the task starts, so it sends the banner_id held at that
            // moment.
            this.inputStr = preparePopupSwipeJson()
            val dialogBuilder = AlertDialog.Builder(this@ManualLocationActivity)
            val inflater = layoutInflater
            val dialogView =
                inflater.inflate(if (LanguagePreferences(this@ManualLocationActivity).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            this.customDialog = dialogBuilder.create()
            try {
                this.customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window? = this.customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(0))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // Same 45%-of-width sizing as the dashboard dialog.
            lp.width = (width.toDouble() * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val getPopupSwipe =
                apii.getPopupSwipe(RequestBody.create("application/json".toMediaTypeOrNull(), this.inputStr!!))
            // Returns right after queuing; PopupSwipeCallback gets the activity and this task.
            getPopupSwipe.enqueue(PopupSwipeCallback(this@ManualLocationActivity, this))
            return null
        }

    }

    /**
     * Queues a token refresh with the stored refresh token and an empty JSON body, reporting to
     * ManualLocationRefreshTokenCallback. The dialog setup sits in a catch-all try, so a failure
     * there can leave customDialog null without stopping the task.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // prepareRefreshTokenJson always gives "{}", so the body carries no fields.
            this.inputStr = prepareRefreshTokenJson()
            try {
                val dialogBuilder =
                    AlertDialog.Builder(this@ManualLocationActivity)
                val inflater = layoutInflater
                val dialogView = inflater.inflate(
                    if (LanguagePreferences(
                            this@ManualLocationActivity
                        ).Language() == "En"
                    ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
                )
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                this.customDialog = dialogBuilder.create()
                try {
                    this.customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window = this.customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(0))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                lp.width = (size.x.toDouble() * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            // Needs a stored refresh token: refreshToken()!! throws a NullPointerException when
            // none is stored.
            val getRefreshToken = ApiClient.client!!.create(
                APIInterface::class.java
            ).getRefreshToken(
                UserPreferences(this@ManualLocationActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            // As in the other two tasks, the callback receives this activity and the task.
            getRefreshToken.enqueue(ManualLocationRefreshTokenCallback(this@ManualLocationActivity, this))
            return null
        }

    }
}
