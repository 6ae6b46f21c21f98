/*
 * Runs the confirmation screen's network requests as AsyncTask subclasses that mostly follow one
 * pattern. onPreExecute runs on the UI thread, builds the JSON body from an outer prepare*Json
 * method and, in most tasks, shows a non-cancelable progress dialog. doInBackground creates a
 * Retrofit APIInterface and enqueues the call. Because enqueue is asynchronous, doInBackground
 * returns null at once, and the outcome arrives later in a Callback that usually ends by calling
 * the activity's releaseCustomDialog. The tasks share the outer context, promotionList and
 * travel_time, and the traffic task alone uses GoogleApiClient with coordinate strings instead of
 * JSON.
 */
package com.cs.oregano.Activities

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Constants
import com.cs.oregano.Models.CurrentTimeList
import com.cs.oregano.Models.LoadCartList
import com.cs.oregano.Models.PromotionList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SubOrderTypeList
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.Models.TrafficTimeResponse
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Rest.GoogleApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.AddToCartPos
import com.cs.oregano.Widgets.EstimateDateTimeSlot
import com.cs.oregano.Widgets.InsertCarDetailsListener
import com.cs.oregano.hyperpay.CheckoutIdRequestListener
import com.cs.oregano.hyperpay.PaymentStatusRequestListener
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Inner AsyncTask classes of ConfirmationActivity that call the load cart, sub order type,
// track order, refresh token, promotion, current time and traffic time APIs; most of them
// show a progress dialog while they run.
// Members used here but declared in other parts of the class:
//   var travel_time: Boolean
//   fun prepareRefreshTokenJson(): String
//   fun preparePromotionJson(): String
//   fun prepareCurrentTimeJson(): String
//   fun prepareLoadcartJson(): String
//   fun prepareSubOrderTypeJson(): String
//   fun prepareTrackOrderJson(): String
//   fun releaseCustomDialog()
//   var promotionList
//   companion object
class ConfirmationActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener, CheckoutIdRequestListener, PaymentStatusRequestListener, AddToCartPos,
    EstimateDateTimeSlot,
    InsertCarDetailsListener {

    /**
     * Used by the dialog-building tasks as the AlertDialog.Builder context. Because it is
     * lateinit, reading it before assignment throws UninitializedPropertyAccessException, so it
     * must be set before a task that reads it is executed.
     */
    lateinit var context: Context

    /**
     * Sends the load cart JSON and keeps the progress dialog up while the call is pending. The
     * response body is never read: success and failure both end only in releasing the dialog.
     */
    inner class LoadCartApi() : AsyncTask<String, Int, String>() {

        /**
         * Assigned in onPreExecute from dialog.create(). The callbacks only test it for null and
         * leave the release itself to the activity's releaseCustomDialog.
         */
        var customDialog: AlertDialog? = null
        /**
         * Filled on the UI thread in onPreExecute and read with !! in doInBackground, which relies
         * on AsyncTask running onPreExecute first.
         */
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareLoadcartJson()
            // context has a non-null type, so this ?.let always yields a Builder and the !! below
            // cannot hit null; an unassigned lateinit context throws before that point.
            val dialog = context?.let { AlertDialog.Builder(it) }
            // The language check below is case sensitive: only exactly "En" picks
            // progress_bar_alert, while "en", "Ar" or any other value picks progress_bar_alert_ar.
            val inflater = layoutInflater
            //checking the model lang equal to english
            val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                    .equals("En", ignoreCase = false)
            )
                inflater.inflate(R.layout.progress_bar_alert, null)
            else
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialog!!.setView(dialogView)
            // With cancelable set to false, the back key cannot close the dialog, so it stays
            // until one of the callbacks releases it.
            dialog.setCancelable(false)
            customDialog = dialog.create()
            // show() throws BadTokenException when the activity's window is no longer valid, for
            // example after the activity has finished; the exception is logged and sizing
            // continues.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            // The transparent background removes the default dialog frame, so only the inflated
            // layout shows.
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Copying the current attributes first keeps every other window setting and changes
            // only width and height.
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val displayMetrics = windowManager.defaultDisplay
            val screenSize = Point()
            displayMetrics.getSize(screenSize)
            // Width is 45% of the screen width in pixels, truncated to Int: a 1080 px wide screen
            // gives 486 px and a 720 px screen gives 324 px.
            layoutParams.width = (screenSize.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            // The edited copy takes effect only once it is assigned back to the window.
            customDialog!!.window!!.attributes = layoutParams


        }

        /**
         * Runs on a worker thread but does no blocking network work: enqueue hands the call to
         * Retrofit, so this returns null straight away and the task finishes before the reply
         * arrives.
         */
        override fun doInBackground(vararg params: String?): String? {

            // ApiClient.client and the Call returned by getLoadCart are both forced with !!, so a
            // null value for either throws NullPointerException on this worker thread.
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val call: Call<LoadCartList> = apiInterface.getLoadCart(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    this.inputStr!!
                )
            )!!
            call.enqueue(object : Callback<LoadCartList> {

                override fun onResponse(
                    call: Call<LoadCartList>,
                    response: Response<LoadCartList>
                ) {
                    // Retrofit calls onResponse for any HTTP status, errors included, and the
                    // reply is not inspected, so every answered request only leads to the release.
                    if (customDialog != null)
                        releaseCustomDialog()

                }

                // Reached for transport problems such as no connection or a timeout, and ends the
                // same way as onResponse.
                override fun onFailure(call: Call<LoadCartList>, t: Throwable) {
                    if (customDialog != null)
                        releaseCustomDialog()
                }

            })

            return null
        }


    }

    /**
     * Follows the same flow as LoadCartApi for the sub order type request. Here show() is not
     * wrapped in a try block, and the callbacks call releaseCustomDialog without a null check on
     * customDialog.
     */
    inner class SubOrderTypeApi() :
        AsyncTask<String, Int, String>() {

        var customDialog: AlertDialog? = null
        var inputStr: String? = null


        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareSubOrderTypeJson()
            val dialog = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            //checking the model lang equal to english
            val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                    .equals("En", ignoreCase = false)
            )
                inflater.inflate(R.layout.progress_bar_alert, null)
            else
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            customDialog = dialog.create()
            customDialog!!.show()
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val displayMetrics = windowManager.defaultDisplay
            val screenSize = Point()
            displayMetrics.getSize(screenSize)
            layoutParams.width = (screenSize.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            customDialog!!.window!!.attributes = layoutParams


        }

        /**
         * As in LoadCartApi, this only enqueues getsuborder with the JSON that onPreExecute stored
         * in inputStr, then returns null.
         */
        override fun doInBackground(vararg params: String?): String? {

            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val call: Call<SubOrderTypeList> = apiInterface.getsuborder(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    this.inputStr!!
                )
            )!!
            call.enqueue(object : Callback<SubOrderTypeList> {

                override fun onResponse(
                    call: Call<SubOrderTypeList>,
                    response: Response<SubOrderTypeList>
                ) {
                    // The body is ignored, and reaching either callback is enough to release the
                    // dialog.
                    releaseCustomDialog()
                }

                override fun onFailure(call: Call<SubOrderTypeList>, t: Throwable) {
                    releaseCustomDialog()
                }

            })

            return null
        }


    }
    /**
     * Posts the track order JSON without building a dialog of its own, yet its callbacks still
     * call releaseCustomDialog on the paths below.
     */
    inner class TrackOrderApi() :
        AsyncTask<String, Int, String>() {


        var inputStr: String? = null


        override fun onPreExecute() {
            super.onPreExecute()
            // Prepared on the UI thread so that doInBackground can read it with !!.
            inputStr = prepareTrackOrderJson()

        }

        override fun doInBackground(vararg params: String?): String? {

            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            // toRequestBody is the extension form of the RequestBody.create used by the other
            // tasks; both send the string with the application/json media type.
            val call: Call<TrackOrderList> = apiInterface.getTrackOrder(
                this.inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            )!!
            call.enqueue(object : Callback<TrackOrderList> {

                override fun onResponse(
                    call: Call<TrackOrderList>,
                    response: Response<TrackOrderList>
                ) {
                    // Retrofit gives a null body for a non-2xx status, and the check below treats
                    // that the same as a non-success response.
                    val trackOrderModel = response.body()
                    //response was not success
                    if (trackOrderModel == null
                        || !trackOrderModel.response.equals("success")
                    ) {
                        // A "success" response leads to no call in this callback, so only a null
                        // body or another response value, such as "failure" or null, causes a
                        // release here.
                        releaseCustomDialog()

                    }
                }

                override fun onFailure(call: Call<TrackOrderList>, t: Throwable) {
                    releaseCustomDialog()

                }

            })

            return null
        }


    }

    /**
     * Exchanges the stored refresh token for a new access token while the progress dialog is
     * shown.
     */
    inner class RefreshTokenApi() : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // Set before the try block, so the JSON is ready even if building the dialog fails.
            inputStr = prepareRefreshTokenJson()
            // Any exception from building, showing or sizing the dialog is swallowed, so the
            // refresh request is still sent when no dialog appears.
            try {
                
                val dialog = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                //checking the model lang equal to english
                val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                        .equals("En", ignoreCase = false)
                )
                    inflater.inflate(R.layout.progress_bar_alert, null)
                else
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                dialog!!.setView(dialogView)
                dialog.setCancelable(false)
                customDialog = dialog.create()
                try{
                customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog!!.window!!.attributes)
                val displayMetrics = windowManager.defaultDisplay
                val screenSize = Point()
                displayMetrics.getSize(screenSize)
                layoutParams.width = (screenSize.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog!!.window!!.attributes = layoutParams
           
            }catch (e : Exception){
               
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            // The refresh token from UserPreferences is the first argument and the JSON is the
            // body. A null stored refresh token makes !! throw on the worker thread before
            // anything is enqueued.
            val callback: Call<RefreshTokenList> = apiInterface.getRefreshToken(
                UserPreferences(this@ConfirmationActivity).refreshToken()!!,RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!)
            )!!



            callback.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {
                    val resetTokenModel = response.body()
                    // A null body, as on an HTTP error, or a response field other than "success"
                    // skips the token update and goes straight to the release.
                    if (resetTokenModel != null
                        && resetTokenModel.response.equals("success")
                    ) {
                        // If refreshTokenList is null, its !! throws, the empty catch drops the
                        // exception and no new access token is stored; the dialog is still
                        // released just after.
                        try {
                            UserPreferences(this@ConfirmationActivity).setAccessToken(resetTokenModel.refreshTokenList!!.rt_access_Token)
                        } catch (e: Exception) {

                        }
                        releaseCustomDialog()


                    } else {
                        releaseCustomDialog()
                    }

                }

                // A failed call changes no token and releases the dialog.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    releaseCustomDialog()
                }
            })
            return null
        }
    }

    /**
     * Fetches promotions and, on a usable reply, writes them into the outer promotionList, showing
     * the progress dialog meanwhile.
     */
    inner class getPromotionapi() : AsyncTask<String, Int, String>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // The dialog setup repeats LoadCartApi: the layout choice is case sensitive on "En",
            // the back key is disabled, and the width is 45% of the screen.
            inputStr = preparePromotionJson()
            val dialog = context?.let { AlertDialog.Builder(it) }
            val inflater = layoutInflater
            //checking the model lang equal to english
            val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                    .equals("En", ignoreCase = false)
            )
                inflater.inflate(R.layout.progress_bar_alert, null)
            else
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            dialog!!.setView(dialogView)
            dialog.setCancelable(false)
            customDialog = dialog.create()
            try{
            customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(customDialog!!.window!!.attributes)
            val displayMetrics = windowManager.defaultDisplay
            val screenSize = Point()
            displayMetrics.getSize(screenSize)
            layoutParams.width = (screenSize.x * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            customDialog!!.window!!.attributes = layoutParams


        }

        override fun doInBackground(vararg params: String?): String? {
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val callback: Call<PromotionList> = apiInterface.getPromo(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!
                ))!!


            callback.enqueue(object : Callback<PromotionList> {
                override fun onResponse(
                    call: Call<PromotionList>,
                    response: Response<PromotionList>
                ) {
                    // For example, a "success" body whose listRes holds 3 entries replaces
                    // promotionList with those 3, while a body with 0 entries or a "failure"
                    // response keeps the earlier list.
                    val promotionodel = response.body()
                    // promotionList is replaced only for a "success" body with a non-empty list.
                    // Otherwise the previous list stays. The dialog is released in both cases,
                    // and a null response or a null list counts as not success.
                    if (promotionodel != null
                        && promotionodel.response.equals("success")
                        && (promotionodel.pListRes?.listRes?.size ?: 0) > 0
                    ) {
                        promotionList = promotionodel.pListRes!!.listRes
                        releaseCustomDialog()
                    } else {
                        releaseCustomDialog()
                    }

                }

                override fun onFailure(call: Call<PromotionList>, t: Throwable) {

                    releaseCustomDialog()

                }
            })
            return null
        }
    }

    /**
     * Posts the current time JSON and shows no dialog. The response callback does nothing with the
     * reply, and a failure is only logged under the tag CurrentTimeList.
     */
    inner class getCurrentTimeapi() : AsyncTask<String, Int, String>() {

        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // Must be set here, before doInBackground reads it with !!.
            inputStr = prepareCurrentTimeJson()

        }

        override fun doInBackground(vararg params: String?): String? {
            // As in the other tasks, a null client or a null Call makes the !! throw before
            // anything is enqueued.
            val apiInterface: APIInterface = ApiClient.client!!.create(APIInterface::class.java)
            val callback: Call<CurrentTimeList> = apiInterface.getCurrentTime(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(), inputStr!!
                ))!!


            callback.enqueue(object : Callback<CurrentTimeList> {
                override fun onResponse(
                    call: Call<CurrentTimeList>,
                    response: Response<CurrentTimeList>
                ) {
                }

                override fun onFailure(call: Call<CurrentTimeList>, t: Throwable) {
                    Log.e("CurrentTimeList", t.toString())
                }
            })
            return null
        }
    }

    /**
     * Requests the travel time between the store and the user through GoogleApiClient instead of
     * ApiClient. It prepares no JSON and passes the two coordinate strings as arguments.
     */
    inner class getTrafficTime : AsyncTask<String, Int, String>() {
        /**
         * Stays null when travel_time was false at onPreExecute, because no dialog is built on
         * that path.
         */
        var customDialog: AlertDialog? = null
        var networkStatus: String? = null

        override fun onPreExecute() {
            super.onPreExecute()

            // travel_time works as a one-shot flag: a run that finds it true shows the dialog and
            // clears it, so later runs go without a dialog until it is set true again.
            if (travel_time) {
                travel_time = false
                val dialog = context?.let { AlertDialog.Builder(it) }
                val inflater = layoutInflater
                //checking the model lang equal to english
                val dialogView = if (LanguagePreferences(this@ConfirmationActivity).Language()
                        .equals("En", ignoreCase = false)
                )
                    inflater.inflate(R.layout.progress_bar_alert, null)
                else
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                dialog!!.setView(dialogView)
                dialog.setCancelable(false)
                customDialog = dialog.create()
                try {
                customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog!!.window!!.attributes)
                val displayMetrics = windowManager.defaultDisplay
                val screenSize = Point()
                displayMetrics.getSize(screenSize)
                layoutParams.width = (screenSize.x * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

                customDialog!!.window!!.attributes = layoutParams
            }
        }

        override fun doInBackground(vararg params: String?): String? {

            // Each point is "lat,long" joined with a comma: store_lat "10.5" and store_long
            // "20.25" give "10.5,20.25", and the destination is built the same way from the user
            // coordinates.
            val origin: String = Constants.store_lat + "," + Constants.store_long

            val dest: String = Constants.user_lat + "," + Constants.user_long

            // GoogleApiClient.client is forced with !!, so it must be set up before this task
            // runs.
            val apiInterface: APIInterface = GoogleApiClient.client!!.create(APIInterface::class.java)



            val call: Call<TrafficTimeResponse> =
                apiInterface.getTrafficTime(origin, dest)!!
            call.enqueue(object : Callback<TrafficTimeResponse> {
                override fun onResponse(
                    call: Call<TrafficTimeResponse>,
                    response: Response<TrafficTimeResponse>
                ) {
                    // Released on both outcomes without reading the body, including on runs where
                    // travel_time was false and this task built no dialog.
                    releaseCustomDialog()


                }

                override fun onFailure(call: Call<TrafficTimeResponse>, t: Throwable) {
                    releaseCustomDialog()

                }
            })

            return null


        }
    }

}
