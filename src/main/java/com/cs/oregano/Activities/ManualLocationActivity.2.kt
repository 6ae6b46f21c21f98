package com.cs.oregano.Activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cs.oregano.Adapters.PlacesResultAdapter
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.StoreInfoList1
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.libraries.places.api.Places
import org.json.JSONException
import org.json.JSONObject

// This file shows part 2 of the ManualLocationActivity class. This part handles permission results,
// the places search setup, keyboard helpers, the dashboard and refresh JSON, and the banner clicks.
// Members declared in other parts that this code uses:
//   val btn_allow: TextView
//   val scroll_view: ScrollView
//   val places_list: RecyclerView
//   val ed_search: EditText
//   var pickedLocation: String
//   val gps: GPSTracker
//   private fun canAccessLocation(): Boolean
//   fun StoreDetails()
//   fun SecondaryStoreDetails()
//   fun PopUpStoreDetails()
//   fun StoryStoreDetails()
//   class DashboardDetails : AsyncTask<String, Int, String>
//   class PopupSwipe : AsyncTask<String, Int, String>
class ManualLocationActivity : AppCompatActivity() {
    lateinit var placeAdapter: PlacesResultAdapter
    private var action = 1
    private var dashboard_bool = false

    private var bannerlist = java.util.ArrayList<DashboardList.BannersEntity>()
    private var secondary_banner_list = java.util.ArrayList<DashboardList.SecondryBannersEntity>()
    private var story_banner_list = java.util.ArrayList<DashboardList.StoriesBannersEntity>()
    private var popUps_banner_list = java.util.ArrayList<DashboardList.PopUpsEntity>()


    private var store_list_search = java.util.ArrayList<StoreInfoList1>()
    private var pos = -1
    private var orderType: String = ""
    private var ordertypeId: Int = -1
    private var facility_name: String = ""


    /**
     * These flags are shared by every instance and outlive a single activity. They pick where a
     * granted location permission leads next.
     */
    companion object {
        var settings: Boolean = false
        var fragment: Boolean = false
        var banner: Boolean = false
        var popup: Boolean = false
        var ordertype: Int = 0
    }


    private fun hasPermission(perm: String): Boolean {
        return (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 3 is handled. The grant array is not read; access is checked again
        // through canAccessLocation().
        if (requestCode == 3) {
            if (canAccessLocation()) {
                if (!gps.canGetLocation()) {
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
                    // A successful GPS path drops any manual location, so prepareDashboardJson
                    // reads from gps instead of Constants.
                    Constants.manualloc = false
                    Constants.manual_lat = ""
                    Constants.manual_long = ""
                    // The companion flags are checked in order settings, fragment, banner, popup.
                    // Only the first true one acts, and the default branch opens StoreActivity.
                    if (settings == true) {
                        val intent = Intent(this, MainActivity::class.java)
                        // Both flags together clear the existing task, so MainActivity becomes its
                        // only activity.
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
                        // Banner and popup callers both reload the dashboard with action 3.
                        BannerServiceCall(3)
                    } else if (popup == true) {
                        BannerServiceCall(3)
                    } else {
                        LanguagePreferences(this).OrderTypeData(ordertype, 0)
                        var intent = Intent(this, StoreActivity::class.java)
                        intent.putExtra("facility_name", facility_name)
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                if (LanguagePreferences(this).Language().equals("En", true)) {
                    Toast.makeText(this, "Location permission denied, Unable to show nearby stores", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "خطأ في الموقع لايمكن عرض المتجر", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun BannerServiceCall(maction: Int) {
        // The action is stored before the connectivity check, so it changes even when no request
        // is sent.
        action = maction

        // The connectivity helper returns a message string, and that text, in any letter case, is
        // treated as offline.
        if (NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", true)
        ) {
            if (LanguagePreferences(this).Language().equals("En", true)) {
                Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            DashboardDetails().execute()
        }
    }

    private fun init() {
        try {
            val ai = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            val bundle = ai.metaData

            val apiKey = getString(R.string.places_api_key)
            // The guard skips initializing Places again when it is already initialized in this
            // process.
            if (!Places.isInitialized()) {
                Places.initialize(this, apiKey)
            }
            Log.i("TAG", "init: ")
            val client = Places.createClient(this)

            // The trailing lambda runs when a result is picked. It stores the whole prediction's
            // string form, shows only its primary text in the field and hides the list.
            placeAdapter = PlacesResultAdapter(
                this@ManualLocationActivity,
                this@ManualLocationActivity,
                facility_name
            ) {
                //set location to your text user

                it.apply {
                    pickedLocation = it.toString()
                    ed_search.setText(it.getPrimaryText(null).toString())
                    places_list.visibility = View.GONE
                }
            }
            places_list.layoutManager = LinearLayoutManager(this)
            places_list.adapter = placeAdapter

        } catch (e: java.lang.Exception) {
            Log.i("TAG", "init crash: ")
            e.printStackTrace()
        }

        ed_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // This scrolls the container to the field's bottom edge, which keeps the results
                // below it in view.
                scroll_view.scrollTo(0, ed_search.bottom)
                // Non-empty text filters the adapter and shows the list. Empty text hides the list
                // and does not filter.
                if (text.toString().isNotEmpty()) {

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

    fun hideKeyboard(activity: Activity) {
        val currentFocus = activity.currentFocus
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * currentFocus may be null. The view is passed on as it is, with SHOW_IMPLICIT.
     */
    private fun Activity.showKeyboard() {
        val view: View? = this.currentFocus
        val methodManager = getSystemService(Activity.INPUT_METHOD_SERVICE)  as InputMethodManager
        methodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }



    private fun prepareDashboardJson(): String {
        var latitude = ""
        var longitude = ""
        // Manual coordinates are sent as stored strings. GPS values are turned into strings from
        // the tracker's numbers.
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
            jsonObject.put("UserId", UserPreferences(this).userId())
            jsonObject.put("AppVersion", version)
            jsonObject.put("AppType", "Android")
            jsonObject.put("DeviceToken", SplashScreenActivity.Companion.regId)
            // Only the latitude string is compared. A GPS reading of 0.0 turns into "0.0", and the
            // fixed fallback pair is then sent in place of both coordinates.
            if (latitude != "0.0") {
                jsonObject.put("Latitude", latitude)
                jsonObject.put("Longitude", longitude)
            } else {
                jsonObject.put("Latitude", "24.723394")
                jsonObject.put("Longitude", "46.636516")
            }
            // The value comes from the last BannerServiceCall. Without one it is 1.
            jsonObject.put("action", action)
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardJson: $jsonObject")
        return jsonObject.toString()
    }

    fun serviceCall() {
        // dashboard_bool chooses between a full dashboard load and a popup load. Both need the
        // same connectivity check first.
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
     * This always returns an empty object, "{}".
     */
    private fun prepareRefreshTokenJson(): String {
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }


    /**
     * The first enabled service wins, checked in the fixed order Dine-In (1), PickUp (3), Driver
     * Thru (2), Delivery (4). A banner with takeAway and delivery gives orderType "PickUp" and
     * ordertypeId 3. If no flag is set, nothing further happens, but pos and the cleared store
     * list still change.
     */
    fun BannerClickable(position: Int) {
        pos = position
        store_list_search.clear()

        var order = ArrayList<String?>()
        var orderId = ArrayList<Int?>()
        order.clear()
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
        if (order.size > 0) {
            orderType = order.get(0)!!
            ordertypeId = orderId.get(0)!!
            StoreDetails()
        }
    }

    /**
     * This follows the same first-enabled order as BannerClickable, using secondary_banner_list
     * and its own field names.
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
     * The selection happens as in BannerClickable, and the result goes to PopUpStoreDetails().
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
        if (secondary_banner_list.get(position).driveThru) {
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
     * Order types are gathered in the same priority order as the other banner handlers. The first
     * one collected becomes the selection.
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
        if (story_banner_list.get(position).takeaway) {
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
}
