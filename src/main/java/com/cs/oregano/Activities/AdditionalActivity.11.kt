package com.cs.oregano.Activities

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AdditionalListeners
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// This part of AdditionalActivity holds its three background
// request tasks (add to cart, notify me, refresh token), each with a progress dialog.
// Members used here but declared elsewhere in the class:
//   companion object
//   private fun prepareAddToCartJson(): String
//   private fun prepareNotifyMeJson(): String
//   private fun prepareRefreshTokenJson(): String
class AdditionalActivity : AppCompatActivity(), AdditionalListeners {

    lateinit var context: Context
    lateinit var layout: RelativeLayout

    /**
     * Sends the add-to-cart request while a non-cancellable progress dialog is shown.
     */
    private inner class AddToCartApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {

            super.onPreExecute()

            // The body is built here on the main thread, before doInBackground runs, which reads
            // inputStr with !!.
            inputStr = prepareAddToCartJson()

            val alert = context?.let { AlertDialog.Builder(it) }

            // Language "En" selects the English layout; any other value selects the Arabic one.
            val view = if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                layoutInflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            alert!!.setView(view)
            // With cancelling off, the back key cannot close the dialog; only the request
            // callbacks dismiss it.
            alert.setCancelable(false)
            customDialog = alert.create()

            // show() throws BadTokenException if the activity window is already gone; it is logged
            // and setup continues.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val params = WindowManager.LayoutParams()

            val window = customDialog!!.window

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Start from the window's current attributes so only width and height change.
            params.copyFrom(window.attributes)


            val display = windowManager.defaultDisplay

            val screenSize = Point()
            display.getSize(screenSize)
            // The dialog is 45% of the screen width, e.g. 1080 px gives 486 px.
            params.width = (screenSize.x * 0.45).toInt()

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }

        /**
         * The request is enqueued and this returns null at once, so the task ends before the reply
         * arrives; the Retrofit callbacks, not onPostExecute, close the progress dialog.
         */
        override fun doInBackground(vararg params: String): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val addToCart = apii.getAddToCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            addToCart!!.enqueue(object : Callback<AddToCartList> {
                // HTTP error statuses also land in onResponse, and the body is not read, so every
                // finished call just closes the dialog.
                override fun onResponse(call: Call<AddToCartList>, response: Response<AddToCartList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<AddToCartList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })


            return null
        }
    }

    //NotifyMe
    private inner class NotifyMeApi : AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {

            super.onPreExecute()

            inputStr = prepareNotifyMeJson()

            val alert = context?.let { AlertDialog.Builder(it) }

            val view = if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                layoutInflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            alert!!.setView(view)
            alert.setCancelable(false)
            customDialog = alert.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val params = WindowManager.LayoutParams()

            val window = customDialog!!.window

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            params.copyFrom(window.attributes)


            val display = windowManager.defaultDisplay

            val screenSize = Point()
            display.getSize(screenSize)
            params.width = (screenSize.x * 0.45).toInt()

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }

        override fun doInBackground(vararg params: String): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val notifyMe = apii.getNotifyMe(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            notifyMe!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }


    //RefreshToken
    private inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {

            super.onPreExecute()

            inputStr = prepareRefreshTokenJson()

            // Any exception in dialog setup is swallowed so the request still runs; customDialog
            // may then stay null, which the ?. dismiss calls allow.
            try {
                val alert = context?.let { AlertDialog.Builder(it) }

                val view = if (LanguagePreferences(this@AdditionalActivity).Language().equals("En")) {
                    layoutInflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
                }

                alert!!.setView(view)
                alert.setCancelable(false)
                customDialog = alert.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val params = WindowManager.LayoutParams()

                val window = customDialog!!.window

                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                params.copyFrom(window.attributes)


                val display = windowManager.defaultDisplay

                val screenSize = Point()
                display.getSize(screenSize)
                params.width = (screenSize.x * 0.45).toInt()

                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = params
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val refreshToken = apii.getRefreshToken(
                UserPreferences(this@AdditionalActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )

            refreshToken!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                }
            })

            return null
        }
    }

}
