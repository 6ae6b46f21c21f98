package com.cs.oregano.Activities

import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.GPSTracker

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class ManualLocationActivity : AppCompatActivity() {

    /**
     * These flags are process-wide and shared by every instance; callers must set them before
     * launching, and they keep their value until reset.
     */
    companion object {
        var settings = false
        var fragment = false
        var discoverboolean = false
        var banner = false
        var popup = false
        var ordertype = 0
    }

    private var banner_id: Int = 0
    private var facility_name: String = ""


    private fun preparePopupSwipeJson(): String {
        val jObj = JSONObject()
        try {
            jObj.put("UserId", UserPreferences(this@ManualLocationActivity).userId())
            jObj.put("DeviceToken", SplashScreenActivity.regId)
            jObj.put("PopupId", banner_id)
            // JSONException is caught, so a failed put still returns the fields added before it.
            jObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparePopupSwipeJson: $jObj")
        return jObj.toString()
    }

    override fun onResume() {
        super.onResume()
        gps = GPSTracker(this@ManualLocationActivity)
        Log.i("TAG", "onResume: ${canAccessLocation()} ${gps.canGetLocation()}")
        // Below API 23 nothing here runs, so the screen stays open and no navigation happens.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only leaves once permission is granted and a fix is obtainable; otherwise the user
            // stays here to set a location manually.
            if (canAccessLocation()) {
                if (gps.canGetLocation()) {
                    // Clears the manual location so later screens use the GPS position instead.
                    Constants.manualloc = false
                    Constants.manual_lat = ""
                    Constants.manual_long = ""
                    // The flags are checked in this order, so if several are set, settings wins,
                    // then fragment, banner and popup.
                    if (settings) {
                        val intent =
                            Intent(this@ManualLocationActivity, MainActivity::class.java)
                        // CLEAR_TASK with NEW_TASK makes MainActivity the only activity in a fresh
                        // task, so back cannot return here.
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


    inner class DashboardDetails : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built on the main thread before doInBackground, which relies on it being
            // non-null.
            this.inputStr = prepareDashboardJson()
            val dialogBuilder = AlertDialog.Builder(this@ManualLocationActivity)
            val inflater = layoutInflater
            val dialogView =
                inflater.inflate(if (LanguagePreferences(this@ManualLocationActivity).Language() == "En") R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            this.customDialog = dialogBuilder.create()
            try {
                // show() can throw if the activity window is already gone; the window is still
                // configured afterwards.
                this.customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window? = this.customDialog!!.window
            // A zero colour is fully transparent, so only the inflated layout is visible.
            window!!.setBackgroundDrawable(ColorDrawable(0))
            // Copying the current attributes first keeps everything except the width and height
            // set below.
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // The dialog is 45% of the screen width; a 1080 px display gives 486 px.
            lp.width = (width.toDouble() * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val getDashboard =
                apii.getDashboard(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(), this.inputStr!!
                    )
                )
            // enqueue returns at once and the response is handled by the callback, so this task
            // always returns null and never delivers a result itself.
            getDashboard.enqueue(DashboardCallback(this@ManualLocationActivity, this))
            return null
        }

    }

    inner class PopupSwipe : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The request includes banner_id, so it must be set before this task runs.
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
            lp.width = (width.toDouble() * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val getPopupSwipe =
                apii.getPopupSwipe(RequestBody.create("application/json".toMediaTypeOrNull(), this.inputStr!!))
            getPopupSwipe.enqueue(PopupSwipeCallback(this@ManualLocationActivity, this))
            return null
        }

    }

    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            this.inputStr = prepareRefreshTokenJson()
            try {
                val dialogBuilder =
                    AlertDialog.Builder(applicationContext)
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
            val getRefreshToken = ApiClient.client!!.create(
                APIInterface::class.java
            ).getRefreshToken(
                UserPreferences(this@ManualLocationActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            // As with the other tasks, the outcome arrives only through the callback.
            getRefreshToken.enqueue(RefreshTokenCallback(this@ManualLocationActivity, this))
            return null
        }

    }


}
