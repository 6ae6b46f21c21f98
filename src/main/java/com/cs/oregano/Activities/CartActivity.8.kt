/*
 * Runs cart-screen server requests as five nested AsyncTask classes that share one pattern. In
 * onPreExecute, on the UI thread, each task builds a JSON body into inputStr and, for every task
 * except AddItemToWishlistApi, shows a non-cancellable progress dialog. doInBackground then wraps
 * inputStr in a JSON RequestBody, creates the Retrofit APIInterface service and enqueues the call,
 * returning at once. The Retrofit callbacks dismiss the dialog and read the body's status and
 * message. A true status can store a fresh token through LanguagePreferences, and the message
 * "Invalid user" calls logoutFunction and shows a session-expired toast.
 */
package com.cs.oregano.Activities

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Models.AddressList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.FrequencyListener

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartActivity : AppCompatActivity() ,
    AddToCartPos, FrequencyListener {


   /**
    * Requests the address list and, when the status is true, rebuilds LayoutAddress with one item
    * per returned address.
    */
   inner class AddressListApi : AsyncTask<String, Int, String>() {
        /**
         * Created in onPreExecute and read by the callbacks, which may run after doInBackground
         * has returned; it stays null only if onPreExecute never reached create().
         */
        var customDialog: AlertDialog? = null
        /**
         * Set in onPreExecute and read with !! in doInBackground, which works because AsyncTask
         * always runs onPreExecute first when the task is started with execute.
         */
        var inputStr: String? = null

        /**
         * Only enqueues the call, so it returns null before any response arrives; the request
         * itself runs on Retrofit's executor, and the result is handled in the callback rather
         * than in onPostExecute.
         */
        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getAddresslist(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            call!!.enqueue(object : Callback<AddressList> {
                // A network or parsing failure only closes the dialog and logs the throwable,
                // leaving the address layout as it was.
                override fun onFailure(call: Call<AddressList>?, t: Throwable?) {
                    customDialog?.dismiss()
                    Log.e("AddressListApi", t.toString())
                }

                override fun onResponse(
                    call: Call<AddressList>?,
                    response: Response<AddressList>?
                ) {
                    // Closes the dialog for every response, including non-successful HTTP codes,
                    // which change nothing else on screen.
                    customDialog?.dismiss()
                    if (response != null) {
                        if (response.isSuccessful) {
                            customDialog!!.dismiss()

                            val res_status = response.body()?.status

                            var msg=response.body()?.message

                            // res_status!! throws if the body or its status is null; with a true
                            // status the new token is stored before the list is drawn.
                            if (res_status!!) {
                                LanguagePreferences(this@CartActivity).refreshToken(response.body()?.newToken!!)

                                // Clears the old rows first, so a repeated call replaces the list
                                // instead of appending to it.
                                LayoutAddress.removeAllViews()



                                // Each element is passed with its position and the total count,
                                // for example three addresses give calls with (0, 3), (1, 3) and
                                // (2, 3).
                                response.body()?.data?.forEachIndexed{index,element->

                                    addAddressItems(LayoutAddress,element,index,response.body()?.data!!.size)

                                }

                            } else {
                                // Only this exact message logs the user out; any other false
                                // status is dropped without feedback.
                                if (msg == "Invalid user") {
                                    logoutFunction(this@CartActivity)

                                    Toast.makeText(
                                        this@CartActivity,
                                        getString(R.string.sessionexpired),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            })
            return null
        }

        /**
         * Runs on the UI thread before doInBackground, so the JSON and the dialog both exist
         * before the request is queued.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareAddresslistJson()

            val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
            val inflater = this@CartActivity.layoutInflater
            val language_selected = LanguagePreferences(this@CartActivity).Language()
            // The value "En" selects the progress_bar_alert layout, and every other value selects
            // progress_bar_alert_ar.
            val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
            // builder is null when context is null, so this !! throws and the task stops before
            // the request is sent.
            builder!!.setView(views)

            // The dialog is dismissed from the request callbacks, because it cannot be
            // cancelled by the user.
            builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
            // Showing can raise BadTokenException when the activity window is no longer valid;
            // that case is logged, and the window is still sized below.
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            //Grab the window of the dialog, and change the with
            val lp = WindowManager.LayoutParams()
            val window1 = customDialog!!.window
            // A transparent window background leaves only the inflated progress layout visible.
            window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copies the current window attributes so that only width and height are overridden
            // when lp is assigned back.
            lp.copyFrom(window1.attributes)
            // Dialog takes 45% of the screen width

            val display = this@CartActivity.windowManager.defaultDisplay
            val size = Point()
                display.getSize(size)
            // Worked example: a display 1080 px wide gives (1080 * 0.45).toInt() = 486 px for the
            // dialog.
            val dialogWidth = (size.x * 0.45).toInt()
            lp.width = dialogWidth
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back to the window is what applies the new width and
            // height.
            window1.attributes = lp
        }
    }

   /**
    * Sends the address-id JSON from prepareAddressIDJson; a response only closes the dialog, and
    * no status value triggers any further action.
    */
   inner class AddressidApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getAddressId(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            // Any response or failure dismisses the dialog. Failures are logged in the
            // onFailure callback.
            call!!.enqueue(object : Callback<LogoutList> {
                // Failure closes the dialog and logs under the AddressidApi tag.
                override fun onFailure(call: Call<LogoutList>?, t: Throwable?) {
                    customDialog?.dismiss()
                    Log.e("AddressidApi", t.toString())
                }

                override fun onResponse(
                    call: Call<LogoutList>?,
                    response: Response<LogoutList>?
                ) {
                    // Every response closes the dialog, whether or not the HTTP call succeeded.
                    customDialog?.dismiss()
                    if (response != null) {
                        if (response.isSuccessful) {
                            customDialog!!.dismiss()

                            val res_status = response.body()?.status

                            var msg=response.body()?.message

                            // res_status!! throws when the body or its status is null; a true
                            // status leads to no further work, and a false one, including "Invalid
                            // user", is not handled here.
                            if (res_status!!) {
                            }
                        }
                    }
                }
            })
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // Builds the request body on the UI thread before the dialog is created.
            inputStr = prepareAddressIDJson()

            val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
            val inflater = this@CartActivity.layoutInflater
            // Reads the language through context here, while AddressListApi passes the activity
            // itself.
            val language_selected = LanguagePreferences(this@CartActivity.context).Language()
            val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
            builder!!.setView(views)

            builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            //Grab the window of the dialog, and change the with
            val lp = WindowManager.LayoutParams()
            val window1 = customDialog!!.window
            window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window1.attributes)
            // Dialog takes 45% of the screen width

            val display = this@CartActivity.windowManager.defaultDisplay
            val size = Point()
                display.getSize(size)
            val dialogWidth = (size.x * 0.45).toInt()
            lp.width = dialogWidth
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window1.attributes = lp
        }
    }

   /**
    * Sends the body from prepareRemoveWishlistItemJson behind the same 45%-wide progress dialog;
    * the response only closes that dialog.
    */
   inner class RemoveWishlistItemApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getRemoveWishlistItem(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            call!!.enqueue(object : Callback<LogoutList> {
                // Failure closes the dialog and logs under the RemoveWishlistItemApi tag.
                override fun onFailure(call: Call<LogoutList>?, t: Throwable?) {
                    customDialog?.dismiss()
                    Log.e("RemoveWishlistItemApi", t.toString())
                }

                override fun onResponse(
                    call: Call<LogoutList>?,
                    response: Response<LogoutList>?
                ) {
                    customDialog?.dismiss()
                    if (response != null) {
                        if (response.isSuccessful) {
                            customDialog!!.dismiss()

                            val res_status = response.body()?.status

                            var msg=response.body()?.message

                            // Throws when the body or its status is null; otherwise either status
                            // value leaves the screen unchanged after the dialog closes.
                            if (res_status!!) {


                            }
                        }
                    }
                }
            })
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // Builds the request body on the UI thread before the dialog is created.
            inputStr = prepareRemoveWishlistItemJson()

            val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
            val inflater = this@CartActivity.layoutInflater
            val language_selected = LanguagePreferences(this@CartActivity.context).Language()
            val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
            builder!!.setView(views)

            builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
            customDialog = builder.create()
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }


            //Grab the window of the dialog, and change the with
            val lp = WindowManager.LayoutParams()
            val window1 = customDialog!!.window
            window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window1.attributes)
            // Dialog takes 45% of the screen width

            val display = this@CartActivity.windowManager.defaultDisplay
            val size = Point()
                display.getSize(size)
            val dialogWidth = (size.x * 0.45).toInt()
            lp.width = dialogWidth
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window1.attributes = lp
        }
    }

   /**
    * Adds an item to the wishlist without any progress dialog, so the user gets feedback only from
    * the toasts in onResponse.
    */
   inner class AddItemToWishlistApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getAddToWishlist(
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            call!!.enqueue(object : Callback<LogoutList> {
                // Failures produce no log and no message.
                override fun onFailure(call: Call<LogoutList>?, t: Throwable?) {
                }

                override fun onResponse(
                    call: Call<LogoutList>?,
                    response: Response<LogoutList>?
                ) {
                    if (response != null) {
                        if (response.isSuccessful) {
                            val res_status = response.body()?.status

                            var msg=response.body()?.message

                            // A true status shows the success_wishlist toast, and no token is
                            // stored here.
                            if (res_status!!) {
                                Toast.makeText(
                                    this@CartActivity,
                                    this@CartActivity.getString(R.string.success_wishlist),
                                    Toast.LENGTH_SHORT
                                ).show()

                            } else {
                                // As in AddressListApi, only "Invalid user" logs out and shows the
                                // session-expired toast.
                                if (msg == "Invalid user") {
                                    logoutFunction(this@CartActivity)

                                    Toast.makeText(
                                        this@CartActivity,
                                        getString(R.string.sessionexpired),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            })
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()

            // The only setup step this task has, so doInBackground finds inputStr already filled.
            inputStr = prepareAdditemToWishlistJson()
        }
    }

   /**
    * Asks for a new token, sending the stored refresh token as a separate argument along with the
    * JSON body, and stores the token field of the reply.
    */
   inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun doInBackground(vararg params: String): String? {

            // making api call
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getRefreshToken(
                    UserPreferences(this@CartActivity).refreshToken()!!,
                    RequestBody.create(
                        "application/json".toMediaTypeOrNull(),
                        inputStr!!
                    )
                )
            call!!.enqueue(object : Callback<RefreshTokenList> {
                // Failure closes the dialog and logs under the RefreshTokenApi tag.
                override fun onFailure(call: Call<RefreshTokenList>?, t: Throwable?) {
                    customDialog?.dismiss()
                    Log.e("RefreshTokenApi", t.toString())
                }

                override fun onResponse(
                    call: Call<RefreshTokenList>?,
                    response: Response<RefreshTokenList>?
                ) {
                    if (response != null) {
                        if (response.isSuccessful) {
                            // Dismissal here sits inside the successful-response branch, while
                            // onFailure dismisses on its own.
                            customDialog?.dismiss()
                            val res_status = response.body()?.status

                            var msg=response.body()?.message

                            if (res_status!!) {
                                // This reply carries the value in token, where AddressListApi
                                // reads newToken, and both are saved through
                                // LanguagePreferences.refreshToken.
                                LanguagePreferences(this@CartActivity).refreshToken(response.body()?.token!!)
                            } else {
                                if (msg == "Invalid user") {
                                    logoutFunction(this@CartActivity)

                                    Toast.makeText(
                                        this@CartActivity,
                                        getString(R.string.sessionexpired),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            })
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Set before the try below, so the request body is ready even when the dialog setup
            // fails.
            inputStr = prepareRefreshTokenJson()
            // Any exception while building, showing or sizing the dialog is swallowed, and the
            // refresh request still runs, possibly with customDialog left null.
            try {
                val builder = this@CartActivity.context?.let { AlertDialog.Builder(it) }
                val inflater = this@CartActivity.layoutInflater
                val language_selected = LanguagePreferences(this@CartActivity).Language()
                val views= if (language_selected.equals("En")) {
                inflater.inflate(
                            R.layout.progress_bar_alert,
                            null
                        )
            }else {
                inflater.inflate(
                            R.layout.progress_bar_alert_ar,
                            null
                        )
            }
                builder!!.setView(views)

                builder.setCancelable(false) // disable dismiss by tapping outside of the dialog
                customDialog = builder.create()
                try {
                    // BadTokenException is caught here as well, so sizing continues on a dialog
                    // that may not be showing.
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }


                //Grab the window of the dialog, and change the with
                val lp = WindowManager.LayoutParams()
                val window1 = customDialog!!.window
                window1!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window1.attributes)
                // Dialog takes 45% of the screen width

                val display = this@CartActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // Same 45% rule, for example 720 px of width gives 324 px.
                val dialogWidth = (size.x * 0.45).toInt()
                lp.width = dialogWidth
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window1.attributes = lp
            }catch (e: Exception){

            }
        }
    }
}
