package com.cs.oregano.Activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.PlacesResultAdapter
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.GPSTracker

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

    var pickedLocation: String = ""
    lateinit var placeAdapter: PlacesResultAdapter
    var banner_id = 0
    var action = 1

    lateinit var gps: GPSTracker
    var bannerlist = ArrayList<DashboardList.BannersEntity>()
    var secondary_banner_list = ArrayList<DashboardList.SecondryBannersEntity>()
    var story_banner_list = ArrayList<DashboardList.StoriesBannersEntity>()
    var popUps_banner_list = ArrayList<DashboardList.PopUpsEntity>()
    var store_list_search = ArrayList<StoreInfoList1>()
    var pos = -1
    var orderType = ""
    var ordertypeId = -1
    var facility_name = ""
    var dashboard_bool: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language check is case-sensitive, so any value other than exactly "En" loads the
        // Arabic layout.
        if (LanguagePreferences(this).Language().equals("En", false)) {
            setContentView(R.layout.activity_manual_location)
        } else {
            setContentView(R.layout.activity_manual_location_ar)
        }

        // These flags live in the companion object, so they keep their values from an earlier
        // launch. They are reset here before the extras are read, so a missing extra means false
        // or 0.
        fragment = false
        banner = false
        popup = false
        settings = false
        ordertype = 0
        facility_name = ""

        try {
            // getStringExtra returns null when the extra is absent. The !! then throws, and the
            // catch turns that into an empty name.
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
            discoverboolean = intent.getBooleanExtra("discoverboolean", false)

        } catch (e: Exception) {
            discoverboolean = false
        }
        try {
            ordertype = intent.getIntExtra("ordertype", 0)

        } catch (e: Exception) {
            ordertype = 0
        }


        try {
            fragment = intent.getBooleanExtra("fragment", false)
        } catch (e: Exception) {
            fragment = false
        }

        try {
            banner = intent.getBooleanExtra("banner", false)
            banner_id = intent.getIntExtra("banner_id", 0)
        } catch (e: Exception) {
            e.printStackTrace()
            banner = false

        }

        // Banner takes precedence over popup. Popup is only read when no banner was passed, and
        // then banner_id is replaced by "popup_id".
        if (!banner) {
            try {
                popup = intent.getBooleanExtra("popup", false)
                banner_id = intent.getIntExtra("popup_id", 0)
            } catch (e: Exception) {
                popup = false
            }
        }

        // Created before the click listeners so that canGetLocation can be called from them.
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
        back_btn.setOnClickListener {
            if (settings) {
                val intent = Intent(this, MainActivity::class.java)
                // Clearing the task leaves MainActivity as the only activity, so back does not
                // return here.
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
                    this.finish()
                }
            }
        }

        // Below API 23 the button keeps the text from the layout.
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

        btn_allow.setOnClickListener {
            // From API 23, location is a runtime permission. The button only asks for it, or opens
            // system location settings, and never moves on to another screen from here. Below 23
            // the permission is granted at install, so it moves on directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!canAccessLocation()) {
                    requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)
                } else {
                    // Permission is granted but no location source is available, so the user is
                    // sent to turn one on. If a location is already available, the tap does
                    // nothing.
                    if (!this.gps.canGetLocation()) {
                        this.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
            } else {
                // Destination priority is settings, then fragment, then banner or popup, then
                // discoverboolean, then the plain store list.
                if (settings) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    this.startActivity(intent)
                    this.finish()
                } else {
                    if (fragment) {
                        val intent = Intent(this, MainActivity::class.java)
                        // The back button sends "store" false to MainActivity, while this path
                        // sends true.
                        intent.putExtra("store", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        this.startActivity(intent)
                        this.finish()
                    } else {
                        if (banner) {
                            BannerServiceCall(LOCATION_REQUEST)
                        } else if (popup) {
                            BannerServiceCall(LOCATION_REQUEST)
                        } else {
                            if (discoverboolean) {
                                // The order type is stored before StoreActivity opens, with 0 as
                                // the second value.
                                LanguagePreferences(this).OrderTypeData(ordertype, 0)
                                val intent = Intent(this, StoreActivity::class.java)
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
        // Tapping anywhere in the search row brings up the keyboard.
        edit_layout.setOnClickListener {
            showKeyboard(this)
        }

        init()
    }

    companion object {
        private var settings: Boolean = false
        private var discoverboolean: Boolean = false
        private var fragment: Boolean = false
        private var banner: Boolean = false
        private var popup: Boolean = false
        private var ordertype = 0
        /**
         * Only fine location is requested, and canAccessLocation checks only this permission.
         */
        private val LOCATION_PERMS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        private const val LOCATION_REQUEST = 3
        private const val INITIAL_REQUEST = 1337
    }

    private fun canAccessLocation(): Boolean {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
