/*
 * Shows a feedback screen for the latest closed order passed in through the intent, with two
 * actions: composing an email through one mail package, and opening the rating screen for that
 * order. The store label is filled from the first entry of closeOrderlist when the activity is
 * created and again after a dashboard fetch. If a user who is not signed in taps rating, the
 * rating flag stays set during the trip to SignInActivity, and onResume then fetches the
 * dashboard. Network work runs in two inner AsyncTasks whose Retrofit callbacks update the shared
 * list and label. A 403 response starts RefreshTokenApi, which saves new tokens and calls
 * serviceCall to repeat the dashboard request.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Layouts, dialog layouts, strings and store names all branch on LanguagePreferences.Language():
 * "En" selects the English resources and any other value selects the _ar variants.
 */
class FeedBackActivity : AppCompatActivity() {

    lateinit var back_btn: ImageView
    lateinit var header_name: TextView
    /**
     * Set only when the rating action finds no logged-in user. onResume reads it after sign-in and
     * clears it in both branches, so it lasts for a single return to this screen.
     */
    var rating: Boolean = false
    lateinit var share_experience: LinearLayout
    lateinit var rating_layout: LinearLayout
    lateinit var main_layout: RelativeLayout
    lateinit var store_name: TextView
    /**
     * Starts as the list sent by the caller and is replaced as a whole by the closedOrder list
     * from a successful dashboard response. Only index 0 is ever read.
     */
    var closeOrderlist = ArrayList<DashboardList.ClosedOrder>()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call, because every view lookup below
        // searches the inflated content.
        if (LanguagePreferences(this@FeedBackActivity).Language() == "En") {
            setContentView(R.layout.activity_feedback)
        } else {
            setContentView(R.layout.activity_feedback_ar)
        }

        // The caller must supply this extra as an ArrayList of ClosedOrder; the unchecked cast
        // assumes that type.
        closeOrderlist = intent.getSerializableExtra("closeOrderList") as ArrayList<DashboardList.ClosedOrder>

        main_layout = findViewById(R.id.main_layout)
        back_btn = findViewById(R.id.back_btn)
        header_name = findViewById(R.id.header_name)
        share_experience = findViewById(R.id.share_experience)
        rating_layout = findViewById(R.id.rating_layout)
        store_name = findViewById(R.id.store_name)

        back_btn.setOnClickListener {
            finish()
        }

        // An empty list leaves the label as the layout defines it. For orderType "4" the label
        // shows the first address entry, or empty text when the address list is empty. Any other
        // type shows the store name in the current language. DashboardDetails repeats the same
        // branching when fresh data arrives.
        if (closeOrderlist.size != 0) {
            if (closeOrderlist[0].orderType == "4") {
                if (closeOrderlist[0].address!!.size != 0) {
                    store_name.text = "" + closeOrderlist[0].address!![0].address
                } else {
                    store_name.text = ""
                }
            } else {
                if (LanguagePreferences(this@FeedBackActivity).Language() == "En") {
                    store_name.text = "" + closeOrderlist[0].storeName
                } else {
                    store_name.text = "" + closeOrderlist[0].storeNameAr
                }
            }
        }

        // Builds a send intent and pins it to the package com.google.android.gm by looking up that
        // package's handling activity before starting the chooser.
        share_experience.setOnClickListener {
            val email = Intent(Intent.ACTION_SEND)
            email.type = "plain/text"
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("info@restaurant.example"))
            email.putExtra(Intent.EXTRA_SUBJECT, "Oregano Experiance")
            email.putExtra(Intent.EXTRA_TITLE, "Oregano Experiance")
            val pm: PackageManager = packageManager
            // queryIntentActivities with flag 0 lists every activity that can handle this send
            // intent. The loop keeps the first non-empty activity name from the wanted package and
            // ignores the rest.
            val matches: List<ResolveInfo> = pm.queryIntentActivities(email, 0)
            var className: String? = null
            for (info in matches) {
                if (info.activityInfo.packageName == "com.google.android.gm") { //This check is to allow user to send using gmail only
                    className = info.activityInfo.name
                    if (className.isNullOrEmpty()) continue
                    break
                }
            }

            // When no matching activity was found, className is null and the !! throws inside this
            // try. The catch then shows the no-email-apps toast instead of the chooser.
            try {
                email.setClassName("com.google.android.gm", className!!)
                startActivity(Intent.createChooser(email, "Send mail..."))
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@FeedBackActivity, "There are no email apps installed.", Toast.LENGTH_SHORT).show()
            }

        }

        // Rating needs a logged-in user. Without one, the flag is raised and sign-in starts, and
        // onResume continues from there. A logged-in user with no orders gets a one-button alert
        // in the current language instead.
        rating_layout.setOnClickListener {
            if (UserPreferences(this@FeedBackActivity).checkLoginStatus()) {
                if (closeOrderlist.size == 0) {
                    if (LanguagePreferences(this@FeedBackActivity).Language() == "En") {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.you_dont_have_orders_to_rate),
                            resources.getString(R.string.app_name),
                            resources.getString(R.string.ok),
                            this
                        )
                    } else {
                        Constants.showOneButtonAlertDialog(
                            resources.getString(R.string.you_dont_have_orders_to_rate_ar),
                            resources.getString(R.string.app_name_ar),
                            resources.getString(R.string.ok_ar),
                            this
                        )
                    }

                } else {
                    // OrderDetailsActivity receives the order id as a string, an empty driver
                    // name, favourite set to false, and value1 for the existing rating.
                    val o = Intent(this@FeedBackActivity, OrderDetailsActivity::class.java)
                    o.putExtra("orderId", closeOrderlist[0].id.toString())
                    o.putExtra("DriverName", "")
                    // value1 is the first existing rating value, or -1 when orderRating is empty.
                    if (closeOrderlist[0].orderRating!!.size != 0) {
                        o.putExtra("value1", closeOrderlist[0].orderRating!![0].value)
                    } else {
                        o.putExtra("value1", -1)
                    }
                    o.putExtra("favourite", false)
                    startActivity(o)
                }
            } else {
                rating = true
                val i = Intent(this@FeedBackActivity, SignInActivity::class.java)
                startActivity(i)
            }
        }

    }

    /**
     * Builds the dashboard request body from the stored user id, the id held in
     * SplashScreenActivity.regId, and fixed values for app version, platform and RequestBy. A
     * JSONException is logged and the partly filled object is still serialized, so this method
     * returns a string even though its type is nullable.
     */
    private fun prepareDashboardJson(): String? {
        val dashboardDetail = JSONObject()
        try {
            dashboardDetail.put("UserId", UserPreferences(this@FeedBackActivity).userId())
            dashboardDetail.put("AppVersion", "1.0")
            dashboardDetail.put("AppType", "Android")
            dashboardDetail.put("DeviceToken", SplashScreenActivity.regId)
            dashboardDetail.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDashboardJson: $dashboardDetail")
        return dashboardDetail.toString()
    }

    @SuppressLint("StaticFieldLeak")
    inner class DashboardDetails : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        @SuppressLint("CommitPrefEdits")
        override fun onPreExecute() {
            super.onPreExecute()
            // The request body is built here on the main thread and read by doInBackground through
            // inputStr, so onPreExecute must run first.
            inputStr = prepareDashboardJson()
            val builder = AlertDialog.Builder(this@FeedBackActivity)
            val inflater = layoutInflater
            if (LanguagePreferences(this@FeedBackActivity).Language() == "En") {
                builder.setView(inflater.inflate(R.layout.progress_bar_alert, null))
            } else {
                builder.setView(inflater.inflate(R.layout.progress_bar_alert_ar, null))
            }
            builder.setCancelable(false)
            customDialog = builder.create()
            // The dialog is not shown while the activity is finishing. A BadTokenException from a
            // detached window is only logged. In both cases the dialog object still exists, so the
            // sizing code below can run.
            if (!this@FeedBackActivity.isFinishing) {
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
            }
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window

            // The transparent background leaves the inflated progress layout as the only visible
            // part. The width is 45% of the display width: a 1080 px wide display gives (1080 *
            // 0.45).toInt() = 486 px. The height wraps the content.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            // Dialog takes 45% of the screen width
            val display =
                windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            lp.width = (size.x * 0.45).toInt()

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = lp
        }

        /**
         * enqueue only schedules the call, so this method returns null at once and the task
         * finishes before any response arrives. All result handling lives in the callback, which
         * Retrofit delivers on the main thread on Android, so it can update views directly.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val callApi: Call<DashboardList> = apiService.getDashboard(inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))!!
            callApi.enqueue(object : Callback<DashboardList> {
                override fun onResponse(call: Call<DashboardList>, response: Response<DashboardList>) {
                    if (response.isSuccessful) {
                        val responseString = response.body()
                        if (responseString!!.status) {
                            try {
                                // If a nested field is missing, the !! throws before the
                                // assignment, the empty catch swallows it, and the previous list
                                // and label stay as they were.
                                closeOrderlist = responseString.data!!.cartDetails!!.closedOrder!!
                                if (closeOrderlist.size != 0) {
                                    if (closeOrderlist[0].orderType == "4") {
                                        if (closeOrderlist[0].address!!.size != 0) {
                                            store_name.text = "" + closeOrderlist[0].address!![0].address
                                        } else {
                                            store_name.text = ""
                                        }
                                    } else {
                                        if (LanguagePreferences(this@FeedBackActivity).Language() == "En") {
                                            store_name.text = "" + closeOrderlist[0].storeName
                                        } else {
                                            store_name.text = "" + closeOrderlist[0].storeNameAr
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        } else {

                            // sMessage holds messageEn, and messageAr is shown for any language
                            // other than English.
                            val sMessage = responseString.messageEn
                            if (LanguagePreferences(this@FeedBackActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Constants.showOneButtonAlertDialog(
                                    sMessage,
                                    this@FeedBackActivity.resources.getString(R.string.app_name),
                                    this@FeedBackActivity.resources.getString(R.string.ok),
                                    this@FeedBackActivity
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    responseString.messageAr,
                                    this@FeedBackActivity.resources.getString(R.string.app_name_ar),
                                    this@FeedBackActivity.resources.getString(R.string.ok_ar),
                                    this@FeedBackActivity
                                )
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        // A 403 first checks connectivity: offline gives a connection toast,
                        // online starts RefreshTokenApi, which repeats this request after saving
                        // new tokens. A 401 logs the user out. Every other failing code gives a
                        // cannot-reach-server toast.
                        if (response.code() == 403) {
                            if (NetworkUtil.getConnectivityStatusString(this@FeedBackActivity)
                                    .equals("Not connected to Internet", ignoreCase = true)
                            ) {
                                if (LanguagePreferences(this@FeedBackActivity).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(this@FeedBackActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@FeedBackActivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                RefreshTokenApi().execute()
                            }
                        } else if (response.code() == 401) {
                            LogoutAsyncTask(this@FeedBackActivity).execute()
                        } else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(this@FeedBackActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(this@FeedBackActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@FeedBackActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // Reached after every response branch, so the progress dialog is closed
                    // whatever the outcome, unless the activity is already finishing.
                    if (!this@FeedBackActivity.isFinishing) {
                        customDialog?.dismiss()
                    }
                }

                // Tells a missing connection apart from other failures by comparing the
                // connectivity string, shows the matching localized toast, then closes the dialog
                // the same way onResponse does.
                override fun onFailure(call: Call<DashboardList>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(this@FeedBackActivity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(this@FeedBackActivity).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(this@FeedBackActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@FeedBackActivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(this@FeedBackActivity).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(this@FeedBackActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@FeedBackActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                        }
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (!this@FeedBackActivity.isFinishing) {
                        customDialog?.dismiss()
                    }
                }
            })

            return null
        }

    }

    @SuppressLint("StaticFieldLeak")
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            (DashboardDetails().execute())
        } else {
            if (LanguagePreferences(this@FeedBackActivity).Language()
                    .equals("En", ignoreCase = true)
            ) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        @SuppressLint("CommitPrefEdits")
        override fun onPreExecute() {
            super.onPreExecute()
            // Unlike DashboardDetails, the whole dialog setup sits inside a try with an empty
            // catch and has no isFinishing check. If setup fails, customDialog may stay null, and
            // the later ?. dismiss calls do nothing.
            inputStr = prepareRefreshTokenJson()
            try {
                var builder = AlertDialog.Builder(this@FeedBackActivity)
                val inflater = layoutInflater
                if (LanguagePreferences(this@FeedBackActivity).Language() == "En") {
                    builder.setView(inflater.inflate(R.layout.progress_bar_alert, null))
                } else {
                    builder.setView(inflater.inflate(R.layout.progress_bar_alert_ar, null))
                }
                builder.setCancelable(false)
                customDialog = builder.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window

                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                // Dialog takes 45% of the screen width
                val display =
                    windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)

                lp.width = (size.x * 0.45).toInt()

                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = lp

            } catch (e: Exception) {
            }

        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The refresh token goes to getRefreshToken as its own argument, next to the JSON
            // body.
            val refreshToken = UserPreferences(this@FeedBackActivity).refreshToken()

            val callApi: Call<RefreshTokenList> =
                apiService.getRefreshToken(refreshToken!!, inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))!!
            callApi.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    if (response.isSuccessful) {
                        val responseString: RefreshTokenList? = response.body()

                        // A response whose status is false shows no message; only the dialog is
                        // dismissed.
                        if (responseString!!.status) {
                            try {
                                // TokenData receives the refresh token first and the auth token
                                // second. If either is missing, the !! throws, the empty catch
                                // swallows it, and serviceCall is never reached, so the dashboard
                                // request is not repeated.
                                UserPreferences(this@FeedBackActivity).TokenData(
                                    responseString.data!!.refreshToken!!, responseString.data!!.authToken!!
                                )
                                serviceCall()
                            } catch (e: Exception) {

                            }
                        }

                    } else {

                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 logs out, and any other failing code gives a
                            // cannot-reach-server toast. Exceptions from either path are
                            // swallowed.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@FeedBackActivity).execute()
                            } else {
                                if (LanguagePreferences(this@FeedBackActivity.applicationContext).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(this@FeedBackActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@FeedBackActivity.applicationContext, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Runs after every response, with no check for a finishing activity.
                    customDialog?.dismiss()
                }

                // Same connectivity split as in DashboardDetails. Any exception while showing the
                // toasts is swallowed, so the log and the dismissal below still run.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@FeedBackActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(this@FeedBackActivity.applicationContext).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(this@FeedBackActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@FeedBackActivity.applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            if (LanguagePreferences(this@FeedBackActivity.applicationContext).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(this@FeedBackActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@FeedBackActivity.applicationContext, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {

                    }


                    Log.i("TAG", "onFailure: $t")
                    customDialog?.dismiss()
                }
            })

            return null

        }


    }

    /**
     * Builds the refresh request body. No fields are put into the object before it is serialized,
     * so the token travels only as the separate call argument.
     */
    private fun prepareRefreshTokenJson(): String {
        val refreshToken = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: $refreshToken")
        return refreshToken.toString()
    }


    /**
     * Continues the rating flow after returning from sign-in. LanguagePreferences.SignIn() is read
     * and then reset to false, so the block below runs at most once each time that flag is set.
     */
    override fun onResume() {
        super.onResume()
        val signIn = LanguagePreferences(this@FeedBackActivity).SignIn()!!
        if (signIn) {
            LanguagePreferences(this@FeedBackActivity).SignIn(false)
            // A fetch starts only for a logged-in user returning from the rating action, and only
            // when closeOrderlist is empty. A non-empty list is kept and nothing is requested.
            if (rating) {
                rating = false
                if (UserPreferences(this@FeedBackActivity).checkLoginStatus()) {
                    if (closeOrderlist.size == 0) {
                        // Uses the same connectivity check as serviceCall but shows the toast on
                        // the activity context.
                        if (!NetworkUtil.getConnectivityStatusString(this)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            (DashboardDetails().execute())
                        } else {
                            if (LanguagePreferences(this@FeedBackActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(this@FeedBackActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@FeedBackActivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        } else {
            // Any resume where SignIn() is false clears rating, so a pending rating request does
            // not outlast that resume.
            rating = false
        }
    }
}
