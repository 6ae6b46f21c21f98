/*
 * Lets a signed-in user confirm and then request deletion of their account, and on success clears
 * local user data and restarts at MainActivity. Tapping the delete button opens a confirmation
 * dialog, and its positive button starts DeleteAccountApi, which builds a device-info JSON body,
 * shows a progress dialog and enqueues the request. A 403 reply starts RefreshTokenApi, which
 * stores fresh tokens and calls serviceCall to send the deletion again, while a 401 reply from
 * either request hands off to LogoutAsyncTask. Every user-facing choice between English and Arabic
 * layouts or strings depends on the stored language preference being "En".
 */
package com.cs.oregano.Activities

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.BadTokenException
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.CountryCodePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.Gson

import java.util.Locale
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen with a single action. Its only fields are the two views wired in onCreate; each request
 * task keeps its own progress dialog, and the inner tasks reach back into the activity for
 * context, resources and navigation.
 */
class DeleteAccountActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate after setContentView; being lateinit, reading it before that throws.
     */
    lateinit var delete_account_layout: Button
    lateinit var back_btn: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exact, case-sensitive match on "En"; any other stored value selects the Arabic layout.
        if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
            setContentView(R.layout.delete_account)
        } else {
            setContentView(R.layout.delete_account_ar)
        }

        // Both the English and the Arabic layout must define these IDs, since the lookup follows
        // whichever layout was set above.
        delete_account_layout = findViewById(R.id.delete_account_layout)
        back_btn = findViewById(R.id.back_btn)

        back_btn.setOnClickListener{
            finish()
        }

        // A new dialog is built on each tap, so nothing from an earlier confirmation carries over.
        delete_account_layout.setOnClickListener {

            val builder = AlertDialog.Builder(this@DeleteAccountActivity)

            val inflater = layoutInflater

            // Inflated with a null root because the dialog supplies the parent; the final size is
            // set later through the window attributes, not through the layout's root params.
            val alertDialogCus: View = if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
                inflater.inflate(R.layout.alert_dialog, null)
            } else {
                inflater.inflate(R.layout.alert_dialog_ar, null)
            }
            builder.setView(alertDialogCus)
            // Back presses and taps outside do not close the dialog, so only the two buttons below
            // dismiss it.
            builder.setCancelable(false)
            val title = alertDialogCus.findViewById<TextView>(R.id.title)
            val description = alertDialogCus.findViewById<TextView>(R.id.desc)
            val positive_btn = alertDialogCus.findViewById<TextView>(R.id.pos_btn)
            val negative_btn = alertDialogCus.findViewById<TextView>(R.id.ngt_btn)

            val vertical_line = alertDialogCus.findViewById<View>(R.id.vert_line)


            // This check ignores case, unlike the layout choice above, so the text follows "En" in
            // any letter case.
            if (LanguagePreferences(this@DeleteAccountActivity).Language()
                    .equals("En", ignoreCase = true)
            ) {
                title.text = resources.getString(R.string.app_name)
                description.text = "Do you want to delete this account? "
            } else {
                title.text = resources.getString(R.string.app_name_ar)
                description.text = "هل تريد حذف هذا الحساب ؟ "
            }

            // Created before the click listeners are attached, because both listeners close over
            // this instance to dismiss it.
            val alertdialog = builder.create()

            alertdialog.show()
            // Checks connectivity before sending; the dialog is dismissed in both branches, after
            // the task has been started or the error toast shown.
            positive_btn.setOnClickListener {
                if (!NetworkUtil.getConnectivityStatusString(this@DeleteAccountActivity)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    // A fresh task object is needed each time, because an AsyncTask instance can
                    // be executed only once.
                    DeleteAccountApi().execute()
                } else {
                    if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
                        Toast.makeText(
                            this@DeleteAccountActivity,
                            R.string.str_connection_error, Toast.LENGTH_SHORT
                        ).show()
                    } else {

                        Toast.makeText(
                            this@DeleteAccountActivity,
                            R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                alertdialog.dismiss()
            }

            negative_btn.setOnClickListener {
                alertdialog.dismiss()
            }

            // Sizing is applied after show(). The width is 85% of the display width, e.g. a 1080
            // px wide display gives (1080 * 0.85).toInt() = 918 px, and the height wraps the
            // content. The transparent background lets the custom layout's own shape show through.
            val lp = WindowManager.LayoutParams()
            val window = alertdialog.getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window!!.getAttributes())
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width * 0.85).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setAttributes(lp)
        }


    }


    /**
     * Deletion request. onPreExecute runs on the UI thread, builds the body and shows the progress
     * dialog. doInBackground only enqueues the Retrofit call and returns null at once, so the
     * result is handled in the callbacks, which also dismiss the progress dialog.
     */
    inner class DeleteAccountApi :
        AsyncTask<String?, Int?, String?>() {
        /**
         * Created in onPreExecute and dismissed by whichever callback runs; it stays null if
         * building it fails, which is why both callbacks null-check it.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        /**
         * Filled in onPreExecute, which runs before doInBackground, so the non-null assertion when
         * building the request body relies on that order.
         */
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Built before the dialog's try block, so a failure while showing the dialog cannot
            // leave the body unset.
            inputStr = prepareDeleteAccountJson()
            try {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this@DeleteAccountActivity)
                val inflater = layoutInflater
                val alertDialogCus: View =
                    if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
                        inflater.inflate(R.layout.progress_bar_alert, null)
                    } else {
                        inflater.inflate(R.layout.progress_bar_alert_ar, null)
                    }
                builder.setView(alertDialogCus)
                builder.setCancelable(false)
                customDialog = builder.create()
                // show() can throw BadTokenException when the activity window is no longer valid;
                // it is logged and the sizing code below still runs.
                try {
                    customDialog!!.show()
                } catch (e: BadTokenException) {
                    // handle the exception
                    Log.e("WindowManagerBad ", e.toString())
                }
                // Set the dialog's width and height and make its background transparent
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // Progress dialog is 45% of the display width, e.g. 1080 px gives 486 px.
                lp.width = (width * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String?): String?
        {
            // ApiClient.client must already exist; the assertion throws on the background thread
            // otherwise.
            val apii = ApiClient.client!!.create(
                APIInterface::class.java
            )
            // Sends the JSON string from prepareDeleteAccountJson as an application/json body.
            val call = apii.getDeleteAccount(
                RequestBody
                    .create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
            )
            // Asynchronous enqueue, so this method returns before any response arrives.
            call!!.enqueue(object : Callback<LogoutList?> {
                override fun onResponse(
                    call: Call<LogoutList?>,
                    response: Response<LogoutList?>
                ) {
                    // Only 2xx responses reach this branch; the server's status flag then decides
                    // between success and a server-side refusal.
                    if (response.isSuccessful) {

                        val ratelistResponse = response.body()
                        val status = ratelistResponse!!.status
                        try {
                            // Success order: local user data is cleared first, the country list is
                            // fetched again, then MainActivity is started as a new task root.
                            if (status) {
                                // Cleared before MainActivity is launched, so the session data is
                                // gone by the time the new screen starts.
                                UserPreferences(this@DeleteAccountActivity).clearData()
                                if (!NetworkUtil.getConnectivityStatusString(this@DeleteAccountActivity)
                                        .equals("Not connected to Internet", ignoreCase = true)
                                ) {
                                    // Enqueued without waiting; its callback stores the list in
                                    // CountryCodePreferences even though this activity finishes
                                    // right after.
                                    getCountryListapi()
                                } else {
                                    if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
                                        Toast.makeText(
                                            this@DeleteAccountActivity,
                                            R.string.str_connection_error, Toast.LENGTH_SHORT
                                        ).show()
                                    } else {

                                        Toast.makeText(
                                            this@DeleteAccountActivity,
                                            R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                val i =
                                    Intent(this@DeleteAccountActivity, MainActivity::class.java)
                                // CLEAR_TASK with NEW_TASK removes every activity in the current
                                // task, so Back cannot return to this screen or the screens that
                                // led to it.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(i)
                                finish()
                                // The server's message in the chosen language is toasted after
                                // finish(), so it appears as the main screen opens.
                                if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
                                    Toast.makeText(
                                        this@DeleteAccountActivity,
                                        ratelistResponse.messageEn,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {

                                    Toast.makeText(
                                        this@DeleteAccountActivity,
                                        ratelistResponse.messageAr,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }


                            } else {
                                // status false: the server's messageEn (or messageAr) is passed
                                // first, the app name second and the OK label third to a
                                // one-button dialog, and no data is cleared.
                                val positive = ratelistResponse.messageEn
                                if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    val message = resources.getString(R.string.app_name)
                                    val title = resources.getString(R.string.ok)
                                    Constants.showOneButtonAlertDialog(positive, message, title,this@DeleteAccountActivity)
                                } else {
                                    val positive_ar = ratelistResponse.messageAr
                                    val message_ar = resources.getString(R.string.app_name_ar)
                                    val title_ar = resources.getString(R.string.ok_ar)
                                    Constants.showOneButtonAlertDialog(positive_ar, message_ar, title_ar,this@DeleteAccountActivity)

                                }
                            }
                        } catch (e: Exception) {
                        } } else {
                        Log.i("TAG", "onrespon: " )
                        try {
                            // Non-2xx codes: 403 triggers a token refresh followed by a retry, 401
                            // logs the user out, and any other code shows a cannot-reach-server
                            // toast.
                            if (response.code() == 403) {
                                if (!NetworkUtil.getConnectivityStatusString(this@DeleteAccountActivity)
                                        .equals("Not connected to Internet", ignoreCase = true)
                                ) {
                                    // On a successful refresh, RefreshTokenApi stores the new
                                    // tokens and calls serviceCall, which sends this deletion
                                    // request again through a new DeleteAccountApi.
                                    RefreshTokenApi().execute()
                                } else {
                                    if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                            .equals("En", ignoreCase = true)
                                    ) {
                                        Toast.makeText(
                                            this@DeleteAccountActivity,
                                            R.string.str_connection_error,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            this@DeleteAccountActivity,
                                            R.string.str_connection_error_ar,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            } else if (response.code() == 401) {
                                // LogoutAsyncTask takes over with this activity as its context;
                                // this class does not navigate in this case.
                                LogoutAsyncTask(this@DeleteAccountActivity).execute()
                            } else {
                                if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                        this@DeleteAccountActivity,
                                        R.string.cannot_reach_server, Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        this@DeleteAccountActivity,
                                        R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {
                        }

                    }
                    // Reached after both the success and the error branches, so the progress
                    // dialog closes whatever the HTTP outcome.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Runs when no HTTP response arrives at all; connectivity is checked again here
                // only to choose between the no-connection and cannot-reach-server messages.
                override fun onFailure(call: Call<LogoutList?>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@DeleteAccountActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {

                            if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.cannot_reach_server, Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                    // The progress dialog is closed here as well, after the toast, so a failed
                    // call never leaves the spinner showing.
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /**
     * Builds the deletion body: a DeviceInfo field whose value is itself a JSON object serialized
     * to a string, and RequestBy set to 2. The result looks like
     * {"DeviceInfo":"{\"devicetoken\":...,\"applang\":\"En\",...}","RequestBy":2}.
     */
    private fun prepareDeleteAccountJson(): String {
        val json = JSONObject()
        try {
            val relase = Build.VERSION.RELEASE
            val sdkversion = Build.VERSION.SDK_INT
            // Wraps the release string, e.g. release "13" gives "Android(13)".
            val OSVersion = "Android($relase)"
            // Manufacturer, model and release, followed by the name of the first
            // Build.VERSION_CODES int field, returned by reflection, whose value equals SDK_INT.
            // For example, SDK_INT 33 adds "TIRAMISU". If no field matches, an empty string is
            // appended after the trailing space.
            val modelName =
                Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + (Build.VERSION_CODES::class.java.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: "")
            var pInfo: PackageInfo? = null
            try {
                // Reads this app's own package info to get the version name reported as
                // AppVersion.
                pInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            val versionName = pInfo!!.versionName
            // E.g. versionName "2.1" gives "Android(2.1)".
            val appversion = "Android($versionName)"
            val tz = TimeZone.getDefault()
            // Short name without daylight time, such as "GMT+03:00", while the region below is the
            // zone ID, such as "Asia/Riyadh".
            val timezone = tz.getDisplayName(false, TimeZone.SHORT)
            val timezone_id = tz.id
            val deviceinfo = JSONObject()
            // If regId is null, JSONObject.put removes the key, so devicetoken is left out of the
            // payload.
            deviceinfo.put("devicetoken",SplashScreenActivity.regId)
            deviceinfo.put("applang",LanguagePreferences(this@DeleteAccountActivity).Language())
            deviceinfo.put("OSversion", OSVersion)
            deviceinfo.put("SDKversion", sdkversion)
            deviceinfo.put("Modelname", modelName)
            deviceinfo.put("deivcelanguage", Locale.getDefault().getDisplayLanguage())
            deviceinfo.put("AppVersion", appversion)
            deviceinfo.put("TimeZone", timezone)
            deviceinfo.put("TimeZoneRegion",timezone_id)
            // Serialized to a string on purpose, so the server receives DeviceInfo as an escaped
            // string value and not as a nested object.
            val deviceInfo = deviceinfo.toString()
            json.put("DeviceInfo", deviceInfo)
            json.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareDeleteAccountJson: $json")
        return json.toString()
    }

    /**
     * Token refresh, built the same way as DeleteAccountApi. It sends the stored refresh token
     * along with an empty JSON body, and on success the deletion is sent again through
     * serviceCall.
     */
    inner class RefreshTokenApi :
        AsyncTask<String?, Int?, String?>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Always "{}"; see prepareRefreshTokenJson.
            inputStr = prepareRefreshTokenJson()
            try {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this@DeleteAccountActivity)
                val inflater = layoutInflater
                val alertDialogCus: View =
                    if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
                        inflater.inflate(R.layout.progress_bar_alert, null)
                    } else {
                        inflater.inflate(R.layout.progress_bar_alert_ar, null)
                    }
                builder.setView(alertDialogCus)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: BadTokenException) {
                    // handle the exception
                    Log.e("WindowManagerBad ", e.toString())
                }
                // Set the dialog's width and height and make its background transparent
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // Same 45% width as the deletion progress dialog.
                lp.width = (width * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg strings: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token is asserted non-null, so a missing token throws on the
            // background thread before anything is enqueued.
            val call = apii.getRefreshToken(
                UserPreferences(this@DeleteAccountActivity).refreshToken()!!,
                RequestBody
                    .create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
            )
            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(
                    call: Call<RefreshTokenList?>,
                    response: Response<RefreshTokenList?>
                ) {
                    if (response.isSuccessful) {
                        val ratelistResponse = response.body()
                        // Converted to text and compared with "true", so the check passes for a
                        // Boolean true or the string "true" but not for "True".
                        val status = ratelistResponse!!.status.toString()
                        try {
                            // A 2xx reply whose status is not "true" shows nothing; only the
                            // progress dialog is dismissed.
                            if (status == "true") {
                                // Arguments go in the order refresh token, then auth token; both
                                // are asserted non-null inside the try, so a missing value is
                                // swallowed and no retry happens.
                                UserPreferences(this@DeleteAccountActivity).TokenData(
                                    ratelistResponse.data!!.refreshToken!!,
                                    ratelistResponse.data!!.authToken!!
                                )
                                // Retries the deletion with the newly stored tokens, without
                                // asking for confirmation again.
                                serviceCall()
                                }

                            } catch (e: java.lang.Exception) {

                            }
                    } else {
                        Log.i("TAG", "onrespon: " )
                        try {
                       // Only 401 is singled out here; a 403 from the refresh call falls into the
                       // generic cannot-reach-server toast, so it does not lead to another
                       // refresh.
                       if (response.code() == 401) {
                                LogoutAsyncTask(this@DeleteAccountActivity).execute()
                            } else {
                            if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.cannot_reach_server, Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                    } catch (e: java.lang.Exception) {

                    } }
                    // Dismissed after every HTTP response, as in DeleteAccountApi.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@DeleteAccountActivity)
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {

                            if (LanguagePreferences(this@DeleteAccountActivity).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.cannot_reach_server, Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Toast.makeText(
                                    this@DeleteAccountActivity,
                                    R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                    Log.i("TAG", "onFailure: $t")
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /**
     * Returns the serialized empty object "{}", which is the whole refresh request body.
     */
    private fun prepareRefreshTokenJson(): String {
        val json = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $json")
        return json.toString()
    }

    /**
     * Re-entry point after a token refresh. It repeats the confirmation button's connectivity
     * check and starts a new DeleteAccountApi, or toasts the connection error in the current
     * language.
     */
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(this@DeleteAccountActivity)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            DeleteAccountApi().execute()
        } else {
            if (LanguagePreferences(this@DeleteAccountActivity).Language() == "En") {
                Toast.makeText(
                    this@DeleteAccountActivity,
                    R.string.str_connection_error, Toast.LENGTH_SHORT
                ).show()
            } else {

                Toast.makeText(
                    this@DeleteAccountActivity,
                    R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Refetches the country code list after a successful deletion. Connectivity is read once
     * before the call, and onFailure uses that snapshot. On success the list is kept in
     * Constants.countryList and persisted as JSON; non-2xx replies are ignored without any
     * message.
     */
    fun getCountryListapi() {
        // Captured before enqueueing, so a change in connectivity during the call does not change
        // which failure toast appears.
        val networkStatus_value = NetworkUtil.getConnectivityStatusString(this@DeleteAccountActivity)!!
        val apii = ApiClient.client!!.create(APIInterface::class.java)
        val call = apii.getCountryCode()
        call!!.enqueue(object : retrofit2.Callback<CountryList> {
            override fun onResponse(call: Call<CountryList>, response: Response<CountryList>) {
                if (response.isSuccessful) {
                    try {
                        val countryListResponse = response.body()
                        // Replaces the shared in-memory list before persisting it, so both copies
                        // hold the same data.
                        Constants.countryList = countryListResponse!!.data
                        // Gson turns the list into a JSON array string, e.g. two entries become
                        // "[{...},{...}]", which is what CountryCodePreferences stores.
                        val jsonlist = Gson().toJson(Constants.countryList)
                        val prefs = CountryCodePreferences(this@DeleteAccountActivity)
                        prefs.countryListData(jsonlist)
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFailure(call: Call<CountryList>, t: Throwable) {
                Log.d("TAG", "onFailure: " + t.message)

                try {
                    // The failure toasts here use only the English string resources, whatever the
                    // language preference.
                    if (networkStatus_value.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {

                            Toast.makeText(
                                this@DeleteAccountActivity,
                                R.string.str_connection_error, Toast.LENGTH_SHORT
                            ).show()

                    } else {

                            Toast.makeText(
                                this@DeleteAccountActivity,
                                R.string.cannot_reach_server, Toast.LENGTH_SHORT
                            ).show()

                    }
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }


}
