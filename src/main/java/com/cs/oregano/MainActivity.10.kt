package com.cs.oregano

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Base64
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class MainActivity : AppCompatActivity() {

    lateinit var context: Context
    private var userId: String? = null

    /**
     * Each task builds its request body on the UI thread in onPreExecute and only enqueues it in
     * doInBackground. enqueue returns at once, so the task finishes with null before any response
     * arrives. The callback receives this task, which holds customDialog.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // inputStr is assigned before the try so that a failure while building the dialog
            // cannot leave it null for doInBackground.
            inputStr = prepareRefreshTokenJson()
            try {
                // context is lateinit and can never be null here. It must be assigned before any
                // task runs, because reading it unassigned throws.
                val builder = when (context) {
                    null -> null
                    else -> AlertDialog.Builder(context)
                }
                val inflater = this@MainActivity.layoutInflater
                // Any language value other than "En", including null, selects the Arabic layout.
                val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(view)
                // The user cannot dismiss the dialog; it stays open until code closes it.
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                // The transparent background lets only the inflated layout show.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Copying the current attributes first keeps the window's other settings; only
                // width and height are overridden below.
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // The width is 45% of the screen width, truncated. For example, 1080 px gives 486
                // px.
                val width = (size.x * 0.45).toInt()
                lp.width = width
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // This throws if no refresh token is stored.
            val refreshToken  = UserPreferences(this@MainActivity).refreshToken()!!
            val call = apiService.getRefreshToken(refreshToken, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            // The activity is passed separately from the task so the callback has a context as
            // well as the task.
            call!!.enqueue(RefreshTokenCallback(this@MainActivity, this))
            return null
        }

    }

    inner class PlainRefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // As in RefreshTokenApi, the body is prepared before the dialog setup, so a dialog
            // failure cannot leave it null.
            inputStr = preparePlainRefreshTokenJson()
            try {
                val builder = when (context) {
                    null -> null
                    else -> AlertDialog.Builder(context)
                }
                val inflater = this@MainActivity.layoutInflater
                val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(view)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = (size.x * 0.45).toInt()
                lp.width = width
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The user id is sent encrypted and Base64-encoded
            val userId  = Base64.encodeToString(Constants.encryptMsg(UserPreferences(this@MainActivity).userId().toString()), Base64.NO_WRAP)
            val call = apiService.getPlainRefreshToken(userId, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(PlainRefreshTokenCallback(this@MainActivity, this))
            return null
        }

    }

    inner class ProfileApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareProfileJson()

            // This dialog setup has no surrounding catch, so any exception here other than a
            // failed show() propagates out of onPreExecute.
            val builder = when (context) {
                null -> null
                else -> AlertDialog.Builder(context)
            }
            val inflater = this@MainActivity.layoutInflater
            val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            builder.setCancelable(false)
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = (size.x * 0.45).toInt()
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getEditProfile(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(ProfileApiCallback(this@MainActivity, this))
            return null
        }

    }

    /**
     * This task shows no dialog and passes no task to its callback; only the activity is handed
     * over.
     */
    inner class DashboardDetails : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareDashboardJson()
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getDashboard(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(DashboardDetailsCallback(this@MainActivity))
            return null
        }

    }

    /**
     * This uses the same getDashboard endpoint as DashboardDetails, but with a different body and
     * callback.
     */
    inner class DashboardUpdateCountDetails : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareDashboardUpdateCountJson()
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getDashboard(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(DashboardUpdateCountDetailsCallback(this@MainActivity))
            return null
        }
    }

    inner class PopupSwipe : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = preparePopupSwipeJson()

            val builder = when (context) {
                null -> null
                else -> AlertDialog.Builder(context)
            }
            val inflater = this@MainActivity.layoutInflater
            val view = if (LanguagePreferences(this@MainActivity).Language() == "En") {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(view)
            builder.setCancelable(false)
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window: Window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = (size.x * 0.45).toInt()
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        override fun doInBackground(vararg strings: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getPopupSwipe(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(PopupSwipeCallback(this@MainActivity, this))
            return null
        }

    }

}
