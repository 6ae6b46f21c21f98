package com.cs.oregano

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.cs.oregano.Activities.InboxActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Fragments.StoreFragment
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    lateinit var context : Context
    /**
     * Picked by serviceCall in this order: dashboard_bool first, then dashboardUpdateCount_bool,
     * then profile_bool. Only the first true flag's request runs.
     */
    private var dashboard_bool: Boolean = false
    private var dashboardUpdateCount_bool: Boolean = false
    private var profile_bool: Boolean = false

    /**
     * All three default to 0. With pnType 0, pnTypeSetData takes its final else branch. With value
     * 0, a permission result does nothing beyond the notification prompt.
     */
    private var pnType: Int = 0
    private var targetId: Int = 0
    private var value: Int = 0

    /**
     * These flags live in the companion object, so every MainActivity instance shares them and
     * they outlive this one. They are set to true just before the user is sent away to sign in.
     */
    companion object {

        private var inbox_boolen : Boolean = false
        private var reward_view : Boolean = false
        private var tracking_boolen : Boolean = false
    }

    private lateinit var fragmentManager: FragmentManager


    /**
     * The permission callback is the only place value is acted on. value 3 refreshes the
     * dashboard, value 2 shows the store, and any other value does nothing more.
     */
    override fun onRequestPermissionsResult(requestCode : Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults)
        // Request code 3 is the location permission request
        if (requestCode == 3) {
            if (canAccessLocation()) {
                // The notification prompt is chained after the location result and is asked in
                // both the granted and denied branches.
                askNotificationPermission()
                if (value == 3) {
                    // Only a status equal to this exact text, ignoring case, counts as offline.
                    // Any other status is treated as connected.
                    if (!NetworkUtil.getConnectivityStatusString(this)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        // Both dashboard requests start together, each with its own payload from
                        // the two prepare methods.
                        DashboardDetails().execute()
                        DashboardUpdateCountDetails().execute()
                    } else {
                        // Only "En", ignoring case, gets the English toast. Every other language
                        // value gets the Arabic one.
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(
                                this,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else if (value == 2) {
                    mitem.setIcon(R.drawable.menu_store1)
                    val store = StoreFragment()
                    // A transaction on a destroyed FragmentManager throws, so the store swap is
                    // skipped once it is destroyed.
                    if (!fragmentManager.isDestroyed) fragmentManager.beginTransaction()
                        .replace(R.id.fragment_layout, store, "store_fragment").commit()

                }
            } else {
                askNotificationPermission()
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        this,
                        "Location permission denied, Unable to show nearby stores",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        "خطأ في الموقع لايمكن عرض المتجر",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    // Handles a push notification by its type; users who are not signed in are sent to sign-in
    fun pnTypeSetData(){

        // Types 2 to 8 are order notifications and set tracking_boolen. Types 21, 22, 24, 38, 39,
        // 41 and 42 are inbox notifications and set inbox_boolen. Types 14 to 16 set reward_view.
        // Type 13 differs from the rest.
        if (pnType == 2) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                // targetId carries the order id under the "Orderid" extra.
                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)


            }
        } else if (pnType == 3) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)

            }

        } else if (pnType == 4) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)


            }

        } else if (pnType == 5) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)


            }
        } else if (pnType == 6) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)


            }

        } else if (pnType == 7) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)


            }

        } else if (pnType == 8) {

            if (!UserPreferences(context).checkLoginStatus()) {
                tracking_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val order = Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId)


            }

        } else if (pnType == 21) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                // The notification type itself is passed as filterId. For example, pnType 38 gives
                // filterId 38.
                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }



        } else if (pnType == 22) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }


        } else if (pnType == 24) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }
        } else if (pnType == 38) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }
        } else if (pnType == 39) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }
        } else if (pnType == 41) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }
        } else if (pnType == 42) {


            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(context, SignInActivity::class.java)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }
        } else if (pnType == 13) {


            // A user who is not signed in is sent straight to SmileLoyalityActivity with
            // rewardHistoryPN, not to SignInActivity, even though inbox_boolen is set.
            if (!UserPreferences(context).checkLoginStatus()) {
                inbox_boolen = true
                val i = Intent(this, SmileLoyalityActivity::class.java)
                i.putExtra("rewardHistoryPN", true)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", pnType)

            }
        } else if (pnType == 14) {
            if (!UserPreferences(context).checkLoginStatus()) {
                reward_view = true
                val i = Intent(context, SignInActivity::class.java)
                // Types 14 to 16 add order_fragement to the sign-in intent. The order and inbox
                // types above add nothing.
                i.putExtra("order_fragement", true)
                context.startActivity(i)
            } else {

                val reward = Intent(this, SmileLoyalityActivity::class.java)

            }
        } else if (pnType == 15) {
            if (!UserPreferences(context).checkLoginStatus()) {
                reward_view = true
                val i = Intent(context, SignInActivity::class.java)
                i.putExtra("order_fragement", true)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, SmileLoyalityActivity::class.java).putExtra("rewardHistoryPN", true)

            }

        } else if (pnType == 16) {
            if (!UserPreferences(context).checkLoginStatus()) {
                reward_view = true
                val i = Intent(context, SignInActivity::class.java)
                i.putExtra("order_fragement", true)
                context.startActivity(i)
            } else {

                val inbox = Intent(this, SmileLoyalityActivity::class.java).putExtra("rewardHistoryPN", true)

            }


        } else {
            // Types not listed above use filterId 0 and need no sign-in check.
            val inbox = Intent(this, InboxActivity::class.java).putExtra("filterId", 0)


        }

        intent.putExtra("navigateToMain", true)
        startActivity(intent)


    }
    private fun prepareDashboardJson(): String {
        val manual_lat:String
        val manual_long:String

        // Manual coordinates take priority over the GPS fix whenever Constants.manualloc is set.
        // gps is only read when it is not set.
        if (Constants.manualloc) {
            manual_lat = Constants.manual_lat
            manual_long = Constants.manual_long
        } else {
            manual_lat = gps.getLatitude().toString()
            manual_long = gps.getLongitude().toString()

        }

        val obj = JSONObject()
        try {

            obj.put(
                "UserId", UserPreferences(
                    context
                ).userId()
            )
            obj.put("AppVersion", "1.0")
            obj.put("AppType", "Android")
            // DeviceToken is read from a static field on SplashScreenActivity, so it holds
            // whatever that field contains at call time.
            obj.put("DeviceToken", SplashScreenActivity.regId)
            // Fall back to fixed coordinates when no location is known
            if (manual_lat == "0.0") {

                // The fixed pair is always sent together, so the latitude and longitude never mix
                // the fallback with real values.
                obj.put("Latitude", "24.723394")
                obj.put(
                    "Longitude",
                    "46.636516"
                )
            } else {
                obj.put("Latitude", manual_lat)
                obj.put(
                    "Longitude",
                    manual_long
                )
            }
            // This payload matches prepareDashboardUpdateCountJson except for action, which is 3
            // here and 0 there.
            obj.put("action", 3)
            obj.put("RequestBy", 2)


        } catch (e: JSONException) {
            // If a put throws, the fields added before it are still returned in the partly filled
            // object.
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardJson: $obj")
        return obj.toString()
    }

    private fun prepareDashboardUpdateCountJson(): String {
        val manual_lat:String
        val manual_long:String

        if (Constants.manualloc) {
            manual_lat = Constants.manual_lat
            manual_long = Constants.manual_long
        } else {
            manual_lat = gps.getLatitude().toString()
            manual_long = gps.getLongitude().toString()

        }
        val obj = JSONObject()
        try {
            obj.put(
                "UserId", UserPreferences(
                    context
                ).userId()
            )
            obj.put("AppVersion", "1.0")
            obj.put("AppType", "Android")
            obj.put("DeviceToken", SplashScreenActivity.regId)
            // Fall back to fixed coordinates when no location is known
            if (manual_lat == "0.0") {
                obj.put("Latitude", "24.723394")
                obj.put(
                    "Longitude",
                    "46.636516"
                )
            } else {
                obj.put("Latitude", manual_lat)
                obj.put(
                    "Longitude",
                    manual_long
                )
            }
            // The only difference from the dashboard payload is this action value.
            obj.put("action", 0)
            obj.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardUpdateCountJson: $obj")
        return obj.toString()

    }


    /**
     * When none of the three flags is set, PopupSwipe runs. Every branch runs the same
     * connectivity check and shows the same language-based toast when offline.
     */
    fun serviceCall() {
        if (dashboard_bool) {
            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                DashboardDetails().execute()
                DashboardUpdateCountDetails().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (dashboardUpdateCount_bool) {

            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                DashboardUpdateCountDetails().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (profile_bool) {

            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                ProfileApi().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {

            if (!NetworkUtil.getConnectivityStatusString(this)
                    .equals("Not connected to Internet", ignoreCase = true)
            ) {
                PopupSwipe().execute()
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    }


    private fun prepareRefreshTokenJson(): String {
        // No fields are added, so this always returns "{}".
        val obj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $obj")
        return obj.toString()
    }

}
