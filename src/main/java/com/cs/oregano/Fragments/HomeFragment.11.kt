/*
 * Loads the home screen's dashboard data and handles two follow-up server calls, each as an inner
 * AsyncTask. Every task builds its JSON body in onPreExecute and may show a non-cancelable
 * progress dialog. Its doInBackground only enqueues a Retrofit call, so the real work finishes
 * later in the callback. DashboardDetails saves the returned session, token and content values to
 * the preference helpers. An invalid access token brings an alert and, 1.5 seconds later, a
 * RefreshTokenApi run, while any other non-success status logs the user out; ChangeLangApi saves
 * the language the server reports and relaunches the hosting activity.
 */
package com.cs.oregano.Fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The inner task classes use the fragment's activity, layout inflater and the loader flag, so they
 * must run while the fragment is attached; requireActivity throws once it is detached.
 */
class HomeFragment : androidx.fragment.app.Fragment() {
    /**
     * Sends the stored refresh token and a JSON body to get new tokens. Nothing is handed back:
     * the AsyncTask result is always null, and the outcome is only written to UserPreferences.
     */
    inner class RefreshTokenApi: AsyncTask<String, Int, String>() {
        /**
         * Created in onPreExecute and dismissed from either Retrofit callback. It stays null if
         * dialog setup fails, and the null-aware calls then skip the dismiss.
         */
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        /**
         * Built on the UI thread before doInBackground reads it; if it is null, the !! in
         * doInBackground throws.
         */
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()

            try {
                val dialogBuilder = context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                // Only "En", matched without case, picks the English progress layout. Any other
                // language gets the Arabic one.
                val dialog_layout: View = layoutInflater.inflate(if (LanguagePreferences(requireActivity()).Language().equals("En", ignoreCase = true)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
                // A null context leaves the builder null, so this throws and the empty catch below
                // skips the dialog entirely, leaving customDialog null.
                dialogBuilder!!.setView(dialog_layout)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                // show is guarded on its own, so a BadTokenException from a window that is no
                // longer valid is only logged and the sizing below still runs.
                try {
                    customDialog?.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                // The transparent window background lets only the inflated layout draw. copyFrom
                // keeps the dialog's current attributes, so only width and height are overridden.
                customDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog?.window!!.getAttributes())
                val display = requireActivity().windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                // Width is 45% of the display width, truncated. A 1080 px wide display gives (1080
                // * 0.45).toInt() = 486 px, and the height follows the content.
                layoutParams.width = (width * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog?.window!!.setAttributes(layoutParams)
            } catch (e: Exception) {
            }
        }
        /**
         * Runs on a worker thread but only enqueues the call, which returns at once. The task
         * finishes with a null result without waiting for the response, which arrives later in the
         * callback.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apieInterface = ApiClient.client!!.create(APIInterface::class.java)
            // The stored refresh token goes as its own argument beside the JSON body; a null
            // stored token makes the !! throw on the worker thread.
            val projectChartCall = apieInterface.getRefreshToken(UserPreferences(requireActivity()).refreshToken()!!, inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))
            projectChartCall!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    customDialog?.dismiss()
                    t.message

                }
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    val login = response.body()
                    customDialog?.dismiss()
                    try {
                        // Tokens are saved only when result is true. A null body or null result
                        // throws inside the try and is swallowed, so the stored tokens stay
                        // unchanged; a true result with a null access token does the same before
                        // anything is saved.
                        if (login!!.result!!) {
                            UserPreferences(requireActivity()).setTokenId(login.accessToken!!)
                            // The refresh token is replaced only when the server sends a new one;
                            // otherwise the old one is kept.
                            if (login.refreshToken != null) {
                                UserPreferences(requireActivity()).setRefreshToken(login.refreshToken!!)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            return null
        }
    }

    /**
     * Asks the server to change the language, then saves the language it reports and relaunches
     * the current activity.
     */
    inner class ChangeLangApi: AsyncTask<String, Int, String>() {
        var customDialog: androidx.appcompat.app.AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body comes from prepareChangeLangJson. The dialog setup below matches
            // RefreshTokenApi, including the empty catch when the context is null.
            inputStr = prepareChangeLangJson()
            try {
                val dialogBuilder = context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                val dialog_layout: View = layoutInflater.inflate(if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
                dialogBuilder!!.setView(dialog_layout)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog?.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(customDialog?.window!!.getAttributes())
                val display = activity!!.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                layoutParams.width = (width * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog?.window!!.setAttributes(layoutParams)
            } catch (e: Exception) {
            }
        }
        override fun doInBackground(vararg params: String?): String? {
            val apieInterface = ApiClient.client!!.create(APIInterface::class.java)
            // Unlike the refresh call, no token argument is passed; the request carries only the
            // JSON body.
            val projectChartCall = apieInterface.getLanguageChange(inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))
            projectChartCall!!.enqueue(object : Callback<LogoutList> {
                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    customDialog?.dismiss()
                    t.message

                }
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    val n_list = response.body()
                    // Only a languageFlage of exactly "0" saves "AR-AE". Any other value, a null
                    // flag or a null body (the ?. yields null) saves "EN", which matches the
                    // case-insensitive "En" checks in this file.
                    if (n_list?.languageFlage == "0") {
                        LanguagePreferences(activity).setLanguage("AR-AE")
                    } else {
                        LanguagePreferences(activity).setLanguage("EN")
                    }
                    try {
                        // The relaunch reuses the activity's own intent with
                        // FLAG_ACTIVITY_NO_ANIMATION, and overridePendingTransition(0, 0) around
                        // finish suppresses the transitions. If the activity is null, the
                        // exception is swallowed and nothing restarts.
                        val i = activity!!.intent
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        activity!!.overridePendingTransition(0, 0)
                        activity!!.finish()
                        activity!!.overridePendingTransition(0, 0)
                        startActivity(i)
                    } catch (e: Exception) {
                    }
                }
            })
            return null
        }
    }

    /**
     * Fetches the dashboard and acts on its status: "1" saves settings, "0" with "Invalid Access
     * Token" starts a token refresh, and anything else logs out.
     */
    inner class DashboardDetails : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: androidx.appcompat.app.AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareDashboardJson()
            try {
                // The dialog shows only when loader is true, and the flag is cleared at once.
                // Later runs show no dialog until something sets loader back to true, as the
                // token-refresh timer below does.
                if (loader) {
                    loader = false
                    val dialogBuilder = context?.let { androidx.appcompat.app.AlertDialog.Builder(it) }
                    val dialog_layout: View = layoutInflater.inflate(if (LanguagePreferences(activity).Language().equals("En", ignoreCase = true)) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null)
                    dialogBuilder!!.setView(dialog_layout)
                    dialogBuilder.setCancelable(false)
                    customDialog = dialogBuilder.create()
                    try {
                        customDialog!!.show()
                    } catch (e: WindowManager.BadTokenException) {
                        Log.e("WindowManagerBad ", e.toString())
                    }
                    val layoutParams = WindowManager.LayoutParams()
                    customDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    layoutParams.copyFrom(customDialog!!.window!!.attributes)
                    // If the fragment is detached, activity!! throws here and the outer catch
                    // leaves the already shown dialog at its default size.
                    val display = activity!!.windowManager.defaultDisplay
                    val size = Point()
                    display.getSize(size)
                    val width = size.x
                    layoutParams.width = (width * 0.45).toInt()
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    customDialog!!.window!!.attributes = layoutParams
                }
            } catch (e: Exception) {
            }
        }

        /**
         * As in the other tasks, the call is only enqueued and the null return carries no outcome.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apieInterface = ApiClient.client!!.create(APIInterface::class.java)
            val projectChartCall = apieInterface.getDashboard(inputStr!!.toRequestBody("application/json".toMediaTypeOrNull()))
            projectChartCall!!.enqueue(object : Callback<DashboardList> {
                override fun onFailure(call: Call<DashboardList>, t: Throwable) {
                    // The dismiss is posted to the UI thread and skipped once the fragment is
                    // detached, because requireActivity would throw then. customDialog is null
                    // when loader was false, so there is nothing to dismiss.
                    if (activity != null) requireActivity().runOnUiThread {
                        if (customDialog != null) customDialog!!.dismiss()
                    }
                    t.message
                }

                override fun onResponse(call: Call<DashboardList>, response: Response<DashboardList>) {
                    val login = response.body()
                    if (activity != null) requireActivity().runOnUiThread {
                        if (customDialog != null) customDialog!!.dismiss()
                    }
                    // A missing body returns after the dismiss with nothing saved and no logout.
                    if (login == null) return
                    // The status is compared as a string, and "1" is the only success value.
                    if (login!!.dashboadStatus!!.equals("1")) {
                        LanguagePreferences(activity).setSessionId(login.sessionid)
                        LanguagePreferences(activity).setDashBoardResponse("success")
                        // Both tokens are replaced from this response. Because of the !!, a
                        // success reply without them throws before the remaining values are saved.
                        UserPreferences(requireActivity()).setTokenId(login.accessToken!!)
                        UserPreferences(requireActivity()).setRefreshToken(login.refreshToken!!)
                        LanguagePreferences(activity).setCustomerId(login.customerid)
                        LanguagePreferences(activity).setMemberId(login.memeberid)
                        LanguagePreferences(activity).setOutletId(login.outletid)
                        LanguagePreferences(activity).setLogo(login.logo)
                        LanguagePreferences(activity).setPincode(login.pincodeFlage)
                        LanguagePreferences(activity).privacyPolicy(login.privacyPolicy)
                        LanguagePreferences(activity).DeliveryMode(login.deliveryCount)
                        LanguagePreferences(activity).DeliveryChargestatus(login.deliveryChargeStatus)
                        // Contact and about text are stored for the current language. Only an
                        // "En", matched without case, selects English, and anything else gets Arabic.
                        if (LanguagePreferences(activity).Language()!!.equals("En", ignoreCase = true)) {
                            LanguagePreferences(activity).ContactUS(login.contactDetails!!.contactUsEnglish)
                            LanguagePreferences(activity).About(login.aboutDetails!!.aboutEnglish)
                        } else {
                            LanguagePreferences(activity).ContactUS(login.contactDetails!!.contactUsArabic)
                            LanguagePreferences(activity).About(login.aboutDetails!!.aboutArabic)
                        }
                        // The same case-insensitive "En" test picks the language's privacy policy,
                        // support details and about content to save.
                        if (LanguagePreferences(activity).Language()!!.equals("En", ignoreCase = true)) {
                            LanguagePreferences(requireActivity()).privacyPolicy(login.privacyPolicy!!.privacyPolicyen)
                            LanguagePreferences(requireActivity()).setSupport(login.contactDetails!!.englishDetails)
                            LanguagePreferences(requireActivity()).setAbout(login.aboutDetails!!.en)
                        }else {
                            LanguagePreferences(activity).privacyPolicy(login.privacyPolicy!!.privacyPolicyar)
                            LanguagePreferences(requireActivity()).setSupport(login.contactDetails!!.arabicDetails)
                            LanguagePreferences(requireActivity()).setAbout(login.aboutDetails!!.ar)
                        }
                        LanguagePreferences(requireActivity()).setSharedApp(login.sharing)
                        LanguagePreferences(activity).setCurrency(login.currency)
                        LanguagePreferences(activity).setCallId(login.contactNumber)
                        // A null notificationCount leaves the saved total as it was; only a
                        // present count overwrites it.
                        if (login.notificationCount == null) {
                        } else {
                            LanguagePreferences(activity).Total(login.notificationCount)
                        }
                    } else if (login.dashboadStatus!!.equals("0") && login!!.results!!.equals("Invalid Access Token", ignoreCase = true)) {
                        // The alert is posted with runOnUiThread because it builds UI, and it is
                        // skipped when the fragment is detached.
                        if (activity != null) requireActivity().runOnUiThread    { UserPreferences(activity).refreshTokenRequiredAlertBox() }
                        // Give the alert a moment before refreshing the token
                        if (activity != null) object : CountDownTimer(1500, 1000) {
                            override fun onTick(millisUntilFinished: Long) {}
                            override fun onFinish() {
                                // Setting loader back to true makes the next DashboardDetails run
                                // show its progress dialog again. RefreshTokenApi shows its own
                                // dialog whatever loader holds.
                                loader = true
                                RefreshTokenApi().execute()
                            }
                        }.start()

                    } else {
                        // Clears user data, sets login status to "false" and opens MainActivity.
                        // The current activity is then finished with both transitions suppressed
                        // by overridePendingTransition(0, 0).
                        UserPreferences(requireActivity()).setLogOut()
                        LanguagePreferences(activity).setLoginStatus("false")
                        val i = Intent(activity, MainActivity::class.java)
                        startActivity(i)
                        activity!!.overridePendingTransition(0, 0)
                        activity!!.finish()
                        activity!!.overridePendingTransition(0, 0)
                    }
                }
            })
            return null
        }
    }
}
