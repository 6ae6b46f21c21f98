/*
 * Loads the signed-in user's subscriptions from the server into a RecyclerView, and shows a
 * no-record message when the list is empty. serviceCall checks connectivity and starts
 * SubscriptionListApi, whose callback builds the adapter. A 403 on that request starts
 * RefreshTokenApi, which stores the new tokens and calls serviceCall again, so the list is
 * requested once more. A 401 from either request starts LogoutAsyncTask. Each task opens a
 * progress dialog in onPreExecute and closes it in its Retrofit callbacks, and the companion field
 * points at the open screen until that screen is destroyed.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.oregano.Adapters.SubscriptionAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SubscriptionDetailsList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's subscriptions (Subscription/All). Opened from the dashboard menu and OrderActivity,
 * which store the subscribe flag first.
 */
class SubscriptionActivity : AppCompatActivity() {

    /**
     * Set to this activity in onCreate. The preference reads, toasts and dialogs in the methods
     * and inner tasks below all use it.
     */
    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var subscription_list: RecyclerView
    lateinit var no_record_found: TextView
    lateinit var madapter: SubscriptionAdapter

    companion object {
        /**
         * The open subscription screen, or null; HomeFragment finishes it when home comes back to
         * the front.
         */
        var activity: Activity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@SubscriptionActivity
        activity = this
        // This check is case-sensitive, so only exactly "En" picks the English layout, while
        // serviceCall and the toast helpers compare ignoring case.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_subscription)
        } else {
            setContentView(R.layout.activity_subscription_ar)
        }

        back_btn = findViewById(R.id.back_btn)
        subscription_list = findViewById(R.id.subscription_list)
        no_record_found = findViewById(R.id.no_record_found)
        // The layout manager is attached before the request starts, so the callback only has to
        // set the adapter.
        subscription_list.layoutManager = LinearLayoutManager(context)

        back_btn.setOnClickListener {
            finish()
        }

        // The list is fetched each time the activity is created; there is no cached copy.
        serviceCall()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The static reference is cleared only while it still points to this instance, so a newer
        // subscription screen opened in the meantime stays reachable.
        if (activity == this) {
            activity = null
        }
    }

    /**
     * RefreshTokenApi also calls this after it saves the tokens. When offline, only a toast is
     * shown, and no task, request or dialog is started.
     */
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            SubscriptionListApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun prepareSubscriptionListJson(): String {
        val jsonObject = JSONObject()
        // The list request body is the single field RequestBy, for example {"RequestBy":2}.
        jsonObject.put("RequestBy", 2)
        Log.i("TAG", "prepareSubscriptionListJson: $jsonObject")
        return jsonObject.toString()
    }

    private fun prepareRefreshTokenJson(): String {
        // The refresh body is an empty object, "{}". The refresh token itself is passed to
        // getRefreshToken as a separate argument.
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Builds a non-cancelable progress dialog from the layout for the user's language and shows
     * it. It then sets the dialog width to 45% of the screen width; for example, 1080 px gives 486
     * px.
     */
    private fun showProgressDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val dialogView = if (LanguagePreferences(context).Language().equals("En")) {
            layoutInflater.inflate(R.layout.progress_bar_alert, null)
        } else {
            layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
        }
        builder.setView(dialogView)
        builder.setCancelable(false)
        val customDialog = builder.create()
        // If the window is already gone, show() throws BadTokenException, which is only logged.
        // The dialog is still returned, so callers can dismiss it safely.
        try {
            customDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("WindowManagerBad ", e.toString())
        }
        val layoutParams = WindowManager.LayoutParams()
        val window = customDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Copying the current attributes first means that only the width and height are changed.
        layoutParams.copyFrom(window.attributes)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        layoutParams.width = (size.x * 0.45).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        return customDialog
    }

    private fun showServerError() {
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Picks the message from the connectivity state at the moment of failure. The connection-error
     * text is shown when there is no Internet, and the server-unreachable text otherwise.
     */
    private fun showFailure() {
        if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            showServerError()
        }
    }

    /**
     * doInBackground only enqueues the call and returns null at once, so the task ends before the
     * reply arrives. The views are updated and the dialog is dismissed in the Retrofit callbacks,
     * which on Android run on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SubscriptionListApi : AsyncTask<String, Int, String>() {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // inputStr is set here, before the dialog opens, because doInBackground reads it to
            // build the request body.
            inputStr = prepareSubscriptionListJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getAllSubscribe(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr))
            call.enqueue(object : Callback<SubscriptionDetailsList> {
                override fun onResponse(call: Call<SubscriptionDetailsList>, response: Response<SubscriptionDetailsList>) {
                    if (response.isSuccessful) {
                        val subscriptionDetailsList = response.body()!!
                        if (subscriptionDetailsList.status) {
                            // A null data list is treated as empty, so the no-record message shows
                            // and the adapter gets no rows.
                            val subscriptions = subscriptionDetailsList.data ?: ArrayList()
                            if (subscriptions.size == 0) {
                                no_record_found.visibility = View.VISIBLE
                            } else {
                                no_record_found.visibility = View.GONE
                            }
                            // Each successful load creates a new adapter and replaces the one
                            // already on the list.
                            madapter = SubscriptionAdapter(context, subscriptions)
                            subscription_list.adapter = madapter
                        } else {
                            // Like the layout choice, this check is case-sensitive, so the English
                            // text appears only for exactly "En".
                            if (LanguagePreferences(context).Language().equals("En")) {
                                Constants.showOneButtonAlertDialog(
                                    subscriptionDetailsList.messageEn, resources.getString(R.string.app_name),
                                    resources.getString(R.string.ok), this@SubscriptionActivity
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    subscriptionDetailsList.messageAr, resources.getString(R.string.app_name_ar),
                                    resources.getString(R.string.ok_ar), this@SubscriptionActivity
                                )
                            }
                        }
                    } else if (response.code() == 403) {
                        // An expired token: refresh it, then serviceCall asks for the list again.
                        if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                            RefreshTokenApi().execute()
                        } else {
                            showFailure()
                        }
                    } else if (response.code() == 401) {
                        LogoutAsyncTask(this@SubscriptionActivity).execute()
                    } else {
                        showServerError()
                    }
                    // This runs after every branch, including the 403 path that starts a second
                    // task with its own dialog.
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<SubscriptionDetailsList>, t: Throwable) {
                    Log.i("TAG", "onFailure: $t")
                    showFailure()
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    /**
     * Started only from a 403 on the list request. It follows the same pattern as
     * SubscriptionListApi: JSON and the dialog in onPreExecute, and only an enqueue in
     * doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getRefreshToken(
                UserPreferences(this@SubscriptionActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr)
            )
            call.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    if (response.isSuccessful) {
                        val refreshTokenList = response.body()!!
                        // A false status stores nothing, shows no message and does not retry. Only
                        // the dialog is closed.
                        if (refreshTokenList.status) {
                            UserPreferences(this@SubscriptionActivity).TokenData(
                                refreshTokenList.data!!.refreshToken!!, refreshTokenList.data!!.authToken!!
                            )
                            // Runs only after TokenData has stored both tokens, and it starts a
                            // new SubscriptionListApi.
                            serviceCall()
                        }
                    } else if (response.code() == 401) {
                        LogoutAsyncTask(this@SubscriptionActivity).execute()
                    } else {
                        showServerError()
                    }
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    Log.i("TAG", "onFailure: $t")
                    showFailure()
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }
}
