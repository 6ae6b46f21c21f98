/*
 * Requests a payment checkout id from the backend and hands it to a CheckoutIdRequestListener,
 * passing an empty string whenever no id is obtained. doInBackground builds a JSON body from
 * fifteen positional strings and enqueues a Retrofit call, so the result arrives in callbacks
 * rather than as the task's return value. A first 403 answer starts the inner RefreshTokenApi,
 * which stores new tokens and then calls serviceCall. serviceCall runs a fresh task with the same
 * arguments and refreshed set to true, which allows one retry per chain. A 401 answer starts a
 * logout instead of reporting.
 */
package com.cs.oregano.hyperpay

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.util.Log
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.cs.oregano.Activities.ConfirmationActivity
import com.cs.oregano.Models.CheckOutId
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each instance runs once as an AsyncTask. When listener is null, results are dropped. The
 * activity supplies the context for preferences, connectivity checks, toasts, the progress dialog
 * and logout.
 */
class CheckoutIdRequestAsyncTask(
    private val listener: CheckoutIdRequestListener?,
    var activity: Activity
) :
    AsyncTask<String?, Void?, String>() {
    /**
     * Holds the last outcome: the id from a successful response, or an empty string on every
     * failure path.
     */
    private var checkoutId = ""
    /**
     * Copied from ConfirmationActivity at the start of doInBackground; it picks the endpoint and
     * decides whether IsSubscription is sent.
     */
    var isSubscription = false
    /**
     * True only on a task created by serviceCall after a token refresh. A 403 on such a task is
     * reported as an empty id instead of starting another refresh.
     */
    private var refreshed = false

    override fun onPreExecute() {
        super.onPreExecute()
    }

    /**
     * Runs on the background thread but only enqueues the request, so it returns before any
     * response arrives. The value returned is checkoutId as it stands at that moment, and
     * onPostExecute ignores it. It expects exactly fifteen strings; any other count returns null
     * without sending anything or calling the listener.
     */
    override fun doInBackground(vararg params: String?): String? {
        if (params.size == 15) {
            try {
                // Read inside try, so any exception from the static lookup falls back to a regular
                // request.
                isSubscription = ConfirmationActivity.isSubscription
            }catch (e: Exception){
                isSubscription = false
            }

            val parentObj = JSONObject()
            try {
                // Index mapping: 0 amount, 1 shopperResultUrl, 2 isCardRegistration, 3
                // merchantTransactionId, 4 email, 5 userId, 6 phone, 7 name, 8 isVisaMaster, 9
                // isMada, 10 to 14 address fields. Callers must follow these indices, since 5 to 9
                // are not in the order the keys are put.
                parentObj.put("amount", params[0])
                parentObj.put("shopperResultUrl", params[1])
                parentObj.put(
                    "isCardRegistration",
                    params[2]
                )
                parentObj.put("merchantTransactionId", params[3])
                parentObj.put("customerEmail", params[4])
                parentObj.put("customerPhone", params[6])
                parentObj.put("customerName", params[7])
                parentObj.put("userId", params[5])
                // Always false in this task.
                parentObj.put("isApplePay", false)
                parentObj.put("isMada", params[9])
                parentObj.put("isVisaMaster", params[8])
                parentObj.put("Street1", params[10])
                parentObj.put("City", params[11])
                parentObj.put("State", params[12])
                parentObj.put("Country", params[13])
                parentObj.put("PostCode", params[14])
                //isSubscription
                if (isSubscription){
                    parentObj.put("IsSubscription", isSubscription)
                }
                Log.d(
                    "TAG",
                    "doInBackground: $parentObj"
                )
            } catch (e: JSONException) {
                // A JSONException is only logged; the request is still sent with the keys added
                // before it.
                e.printStackTrace()
            }
            val client = ApiClient.client
            val apii = client!!.create(
                APIInterface::class.java
            )
            // The same JSON body goes to generateSubCheckOutId for subscriptions and to
            // generateCheckOutId otherwise.
            val call: Call<CheckOutId>?
            if (isSubscription){
                call = apii.generateSubCheckOutId(
                    RequestBody.create("application/json".toMediaTypeOrNull(), parentObj.toString()))
            }else{
                call = apii.generateCheckOutId(
                    RequestBody.create("application/json".toMediaTypeOrNull(), parentObj.toString())
                )
            }

            // Retrofit delivers these callbacks on Android's main thread, so they can show toasts
            // and start other AsyncTasks directly.
            call!!.enqueue(object : Callback<CheckOutId> {
                override fun onResponse(
                    call: Call<CheckOutId>,
                    response: Response<CheckOutId>
                ) {
                    Log.d("TAG", "onResponse: $response")
                    if (response.isSuccessful) {
                        val paymentMess = response.body()
                        try {
                            // A null body, data list, first element or id, or an empty data list,
                            // throws inside this try, and the catch reports an empty id. For
                            // example, status true with data [{id: "abc123"}] reports "abc123",
                            // while status false reports "".
                            if (paymentMess!!.status) {
                                checkoutId = paymentMess.data!![0]!!.id!!
                                if (listener != null) {
                                    Log.d(
                                        "TAG",
                                        "doInBackground: $checkoutId"
                                    )
                                    listener.onCheckoutIdReceived(checkoutId)
                                }
                            } else {
                                checkoutId = ""
                                if (listener != null) {
                                    Log.d(
                                        "TAG",
                                        "doInBackground: $checkoutId"
                                    )
                                    listener.onCheckoutIdReceived(checkoutId)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            checkoutId = ""
                            if (listener != null) {
                                Log.d(
                                    "TAG",
                                    "doInBackground: $checkoutId"
                                )
                                listener.onCheckoutIdReceived(checkoutId)
                            }
                        }
                    } else {
                        // Cleared first, so every error branch below reports an empty id or
                        // reports nothing.
                        checkoutId = ""
                        // On 403 the listener is not called here unless the token was already
                        // refreshed once. A token refresh re-runs the whole request with the same
                        // params, and that new task reports to the same listener. When offline, a
                        // toast is shown and the listener gets an empty id.
                        if (response.code() == 403 && refreshed) {
                            reportEmptyCheckoutId()
                        } else if (response.code() == 403) {
                            // Refresh the token, then the request is sent again
                            val conn =
                                NetworkUtil.getConnectivityStatusString(activity)
                            // Compares against the exact status text from NetworkUtil, ignoring
                            // case.
                            if (!conn.equals("Not connected to Internet", ignoreCase = true)) {
                                // The refresh task receives the original fifteen strings so that
                                // it can replay the request after storing new tokens.
                                RefreshTokenApi().execute(*params)
                            } else {
                                // The toast text follows the saved language: the plain resource
                                // when it equals En ignoring case, the _ar resource otherwise.
                                if (LanguagePreferences(activity).Language()
                                        .equals("En", true)
                                ) {
                                    Toast.makeText(
                                        activity, R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        activity, R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                reportEmptyCheckoutId()
                            }
                        } else if (response.code() == 401) {
                            // On 401, LogoutAsyncTask runs and the listener is not called.
                            LogoutAsyncTask(activity).execute()
                        } else {
                            // Any other HTTP error reports the empty id.
                            if (listener != null) {
                                Log.d(
                                    "TAG",
                                    "doInBackground: $checkoutId"
                                )
                                listener.onCheckoutIdReceived(checkoutId)
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: Call<CheckOutId>,
                    t: Throwable
                ) {
                    Log.d("TAG", "onFailure: $t")
                    // Network or conversion failures report an empty id, with no refresh and no
                    // toast.
                    checkoutId = ""
                    if (listener != null) {
                        Log.d(
                            "TAG",
                            "doInBackground: $checkoutId"
                        )
                        listener.onCheckoutIdReceived(checkoutId)
                    }
                }
            })
        } else {
            return null
        }
        return checkoutId
    }

    /**
     * Shared by every give-up path. RefreshTokenApi and serviceCall also call it, so the outer
     * task's listener gets the report.
     */
    private fun reportEmptyCheckoutId() {
        checkoutId = ""
        listener?.onCheckoutIdReceived(checkoutId)
    }

    /**
     * The refresh request's body is an empty JSON object, {}. The refresh token itself is passed
     * as a separate argument to getRefreshToken.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Declared inner so it can reach activity, listener, reportEmptyCheckoutId and serviceCall of
     * the task that received the 403. It runs with that task's original arguments and shows a
     * non-cancelable progress dialog while the refresh is in flight.
     */
    inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        /**
         * Created in onPreExecute and dismissed at the end of both callbacks. It stays null if
         * building it fails, and the null checks allow for that.
         */
        var customDialog: AlertDialog? = null
        /**
         * Set on the UI thread in onPreExecute, before doInBackground reads it.
         */
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // Any exception while building or sizing the dialog is swallowed, so the refresh still
            // goes ahead.
            try {
                val dialogBuilder = AlertDialog.Builder(activity)
                val inflater = activity.layoutInflater
                val dialogView: View = inflater.inflate(
                    if (LanguagePreferences(activity).Language()
                            .equals("En")
                    ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar,
                    null
                )
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                // A failure to show is only logged; the window is still styled below.
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)


                val display: Display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // Width is 45 percent of the display width, truncated; for example, a width of
                // 1080 pixels gives 486.
                layoutParams.width = (width * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * Like the outer task, this only enqueues the call and returns null; the outcome is
         * handled in the callbacks. The stored refresh token is asserted non-null.
         */
        override fun doInBackground(vararg strings: String?): String? {
            val client = ApiClient.client
            val apii = client!!.create(
                APIInterface::class.java
            )
            val call =
                apii.getRefreshToken(
                    UserPreferences(
                        activity
                    )
                        .refreshToken()!!, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
                )
            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(
                    call: Call<RefreshTokenList?>,
                    response: Response<RefreshTokenList?>
                ) {
                    if (response.isSuccessful) {
                        val signupresponse =
                            response.body()!!
                        // When status is false, the dialog is dismissed and the listener gets an
                        // empty id.
                        if (signupresponse.status) {
                            try {
                                // The new tokens are saved before serviceCall replays the request.
                                // If saving or the replay throws, nothing is reported, and the
                                // dialog is still dismissed below.
                                UserPreferences(
                                    activity
                                ).TokenData(
                                    signupresponse.data!!.refreshToken!!,
                                    signupresponse.data!!.authToken!!
                                )
                                // The retried task is marked as refreshed, so a further 403
                                // reports an empty id.
                                serviceCall(strings)
                            } catch (ignored: java.lang.Exception) {
                            }
                        } else {
                            reportEmptyCheckoutId()
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 from the refresh endpoint logs the user out without reporting.
                            // Other errors report an empty id and show a cannot-reach-server
                            // toast.
                            if (response.code() == 401) {
                                LogoutAsyncTask(activity).execute()
                            } else {
                                reportEmptyCheckoutId()
                                if (LanguagePreferences(activity).Language()
                                        .equals("En", true)
                                ) {
                                    Toast.makeText(
                                        activity, R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        activity, R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (ignored: java.lang.Exception) {
                        }
                    }
                    // Reached on every onResponse path, so the dialog closes whether or not the
                    // refresh worked.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(
                    call: Call<RefreshTokenList?>,
                    t: Throwable
                ) {
                    // The toast separates no connectivity from an unreachable server. In both
                    // cases the listener then gets an empty id.
                    try {
                        val conn =
                            NetworkUtil.getConnectivityStatusString(activity)
                        if (conn.equals("Not connected to Internet", ignoreCase = true)) {
                            if (LanguagePreferences(activity).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    activity, R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity, R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (LanguagePreferences(activity).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    activity, R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity, R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (ignored: java.lang.Exception) {
                    }
                    Log.i("TAG", "onFailure: $t")
                    reportEmptyCheckoutId()
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }
            })
            return null
        }
    }

    /**
     * Connectivity is checked again before retrying. When offline, a toast is shown and the
     * listener gets an empty id.
     */
    fun serviceCall(params: Array<out String?>) {
        val conn =
            NetworkUtil.getConnectivityStatusString(activity)
        if (!conn.equals("Not connected to Internet", ignoreCase = true)) {
            // A new task is needed because an AsyncTask can run only once. refreshed is set
            // through apply before execute, so the flag is already in place when doInBackground
            // runs.
            CheckoutIdRequestAsyncTask(
                listener, activity
            ).apply { refreshed = true }.execute(*params)
        } else {
            if (LanguagePreferences(activity).Language().equals("En")) {
                Toast.makeText(
                    activity, R.string.str_connection_error, Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                ).show()
            }
            reportEmptyCheckoutId()
        }
    }

    /**
     * Left empty because results reach the listener from the Retrofit callbacks, not through the
     * return value.
     */
    override fun onPostExecute(checkoutId: String?) {
    }
}
