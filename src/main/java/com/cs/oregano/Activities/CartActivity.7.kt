package com.cs.oregano.Activities

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.AddToCartList
import com.cs.oregano.Models.CartsInfoList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.WishList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Call

/**
 * Cart screen. Each inner task builds its JSON body on the UI thread, shows a non-cancelable
 * progress dialog if it has one, then queues a Retrofit call whose callback receives this
 * activity.
 */
class CartActivity : AppCompatActivity(), AddToCartPos, FrequencyListener {

    var context: Context? = null

    /**
     * onPreExecute runs on the UI thread, so the body is built and the dialog is shown there;
     * doInBackground only queues the request.
     */
    inner class CartsInfoApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // Built here, before doInBackground reads it with !!, so a null body throws on the
            // worker thread rather than here.
            inputStr = prepareCartsInfoJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(context).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            // The context must be set before execute(). With a null context the builder is null
            // and this line throws.
            dialogBuilder!!.setView(dialogView)
            // Back presses and outside touches cannot close the dialog, so it stays up until code
            // dismisses it.
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            // show() throws BadTokenException when the activity window is no longer valid. The
            // exception is only logged, and the sizing below still runs on a dialog that was never
            // shown.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            // A transparent background leaves only the inflated layout visible.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The current attributes are copied first so that only the width and height change.
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            // 45% of the screen width, truncated: 1080 px gives 486 px, and 1081 px also gives 486
            // (486.45).
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            // Assigning the copy back to the window is what applies the new size; editing
            // layoutParams alone changes nothing.
            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            // ApiClient.client must already be set, or the !! throws on the worker thread.
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<CartsInfoList> =
                apii.getCartsInfo(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            // enqueue returns at once and the response arrives later on the callback. This task's
            // own result is therefore always null. The task is passed along with the activity.
            loggedUserData.enqueue(CartsInfoCallback(this@CartActivity, this))

            return null
        }

    }
    inner class WishlistApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareWishlistJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(context).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<WishList> =
                apii.getWishlist(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            loggedUserData.enqueue(WishlistCallback(this@CartActivity, this))

            return null
        }

    }

    inner class LoadCartApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoadcartJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(this@CartActivity).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<LoadCartList> =
                apii.getLoadCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            loggedUserData.enqueue(CartLoadCartCallback(this@CartActivity, this))

            return null
        }

    }

    inner class RewardPointsApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRewardPointsJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(context).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val registerUserData: Call<LogoutList> =
                apii.getRewardBand(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            // The reward points response is parsed with the same LogoutList model that the
            // empty-cart and frequency calls use.
            registerUserData.enqueue(RewardPointsApiCallback(this@CartActivity, this))
            return null
        }

    }

    inner class EmptyCartApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareEmptyCartJson()

            val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder? =
                if (context != null) androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val dialogView: View? = inflater.inflate(
                if (LanguagePreferences(this@CartActivity).Language().equals("En")) R.layout.progress_bar_alert
                else R.layout.progress_bar_alert_ar, null
            )
            dialogBuilder!!.setView(dialogView)
            dialogBuilder.setCancelable(false)

            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val layoutParams = WindowManager.LayoutParams()
            val window: Window? = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)

            val displayWidth = size.x
            val dialogWindowWidth = (displayWidth * 0.45).toInt()
            layoutParams.width = dialogWindowWidth
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)

            val emptyCartData: Call<LogoutList>
            val updatefreqData: Call<LogoutList>

            // frequency_bool picks the frequency-update endpoint instead of the empty-cart one.
            // Both send the same prepareEmptyCartJson body and share EmptyCartApiCallback.
            if (frequency_bool){
                updatefreqData =
                    apii.getUpdateFreq(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

                updatefreqData.enqueue(EmptyCartApiCallback(this@CartActivity, this))
            }else{
                emptyCartData =
                    apii.getEmptyCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

                emptyCartData.enqueue(EmptyCartApiCallback(this@CartActivity, this))
            }

            return null
        }

    }

    inner class AddToCartApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // This call shows no progress dialog. wishlist_bool is read when the task starts and
            // chooses which body goes to the same add-to-cart endpoint.
            if (wishlist_bool)
                inputStr = prepareWishlistAddToCartJson()
            else
                inputStr = prepareAddToCartJson()
        }

        override fun doInBackground(vararg params: String?): String? {

            val apii = ApiClient.client!!.create(APIInterface::class.java)
            val loggedUserData: Call<AddToCartList> =
                apii.getAddToCart(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))!!

            // Unlike the other tasks, only the activity is passed to the callback.
            loggedUserData.enqueue(CartAddToCartCallback(this@CartActivity))

            return null
        }

    }

}
