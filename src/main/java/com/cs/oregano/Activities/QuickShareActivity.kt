/*
 * Shows the referral screen: it loads a referral code and share message from the server, shows the
 * code, and lets the user copy or share the message. onCreate picks an English or Arabic layout,
 * then initViews binds the views, starts ShareAppApi when online and wires the click handlers.
 * ShareAppApi posts a small JSON body. A successful reply fills ref_code and ref_message, and the
 * copy, share and refer buttons read ref_message. A 403 reply starts RefreshTokenApi, which stores
 * new tokens through UserPreferences and then calls serviceCall to rerun ShareAppApi. A 401 reply
 * starts LogoutAsyncTask instead. Each task shows a non-cancelable progress dialog in onPreExecute
 * and dismisses it from its Retrofit callback.
 */
package com.cs.oregano.Activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Constants
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.ShareappList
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
 * The views bound in initViews and the ref_message string are the only state shared between the
 * click handlers and the network callbacks of the two inner tasks.
 */
class QuickShareActivity : AppCompatActivity() {

    /**
     * Set to the activity itself at the start of onCreate. initViews and both tasks read it for
     * preferences, dialogs and toasts, so it must be assigned before initViews runs.
     */
    lateinit var context: Context
    lateinit var main_layout: RelativeLayout
    lateinit var back_btn: ImageView
    lateinit var share_our_app: TextView
    lateinit var get_a_free_tall: TextView
    lateinit var ref_code: TextView
    lateinit var refer_now: TextView
    lateinit var ref_terms_condition: TextView
    lateinit var ref_view: View
    lateinit var img_copy: ImageView
    lateinit var img_share: ImageView
    /**
     * Empty until a successful ShareAppApi response fills it. The copy, share and refer handlers
     * compare it with "" and do nothing while it is empty, so taps before the response arrives, or
     * after a failed load, have no effect.
     */
    var ref_message = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@QuickShareActivity
        // Only the exact value "En" picks the English layout; every other value gets the Arabic
        // one. This check is case-sensitive, unlike the callback checks further down that pass
        // ignoreCase = true.
        if (LanguagePreferences(context).Language() == "En") {
            setContentView(R.layout.activity_free_coffee)
        } else {
            setContentView(R.layout.activity_free_coffee_ar)
        }
        // Must follow setContentView, because findViewById resolves ids against the layout just
        // set. Both layouts therefore need every id that initViews looks up.
        initViews()
    }

    private fun initViews() {
        main_layout = findViewById(R.id.main_layout)
        back_btn = findViewById(R.id.back_btn)
        share_our_app = findViewById(R.id.share_our_app)
        get_a_free_tall = findViewById(R.id.get_a_free_tall)
        ref_code = findViewById(R.id.ref_code)
        refer_now = findViewById(R.id.refer_now)
        ref_terms_condition = findViewById(R.id.ref_terms_condition)
        ref_view = findViewById(R.id.ref_view)
        img_copy = findViewById(R.id.img_copy)
        img_share = findViewById(R.id.img_share)


        // When offline, this only shows a toast and never starts the request. Nothing retries
        // later, so the code and message stay empty on this screen.
        if (NetworkUtil.getConnectivityStatusString(this@QuickShareActivity).equals(
                "Not connected to Internet", ignoreCase = true)) {
            if ((LanguagePreferences(context).Language() == "En")) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } else {
            // Starts loading the referral data. The task's onPreExecute shows the progress dialog
            // right away, on the main thread.
            ShareAppApi().execute()
        }

        back_btn.setOnClickListener { finish() }

        // Opens WebViewActivity with a header title and a URL that both match the current
        // language. It also passes setting_fragment as false.
        ref_terms_condition.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            if ((LanguagePreferences(context).Language() == "En")) {
                intent.putExtra(
                    "str_header", resources.getString(
                        R.string.terms_and_condition
                    )
                )
                intent.putExtra("str_url", Constants.appReferalProgram)
            } else {
                intent.putExtra(
                    "str_header", resources.getString(
                        R.string.team_and_condition_ar
                    )
                )
                intent.putExtra("str_url", Constants.appReferalProgram_ar)

            }
            intent.putExtra("setting_fragment", false)
            startActivity(intent)

        })

        // Copies the whole referral message, not only the code, to the clipboard as plain text.
        // The confirmation toast text follows the language.
        img_copy.setOnClickListener(View.OnClickListener {
            if (!ref_message.equals("")) {
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("label", ref_message)
                clipboard!!.setPrimaryClip(clip)
                if ((LanguagePreferences(context).Language() == "En")) {
                    Toast.makeText(
                        context,
                        "" + resources.getString(R.string.referalcode_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        "" + resources.getString(R.string.referalcode_copied_ar),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        })

        // Sends ref_message through the system chooser titled "Share". Both language branches put
        // the same text into EXTRA_TEXT.
        img_share.setOnClickListener(View.OnClickListener {
            if (!ref_message.equals("")) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                if ((LanguagePreferences(context).Language() == "En")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "" + ref_message)
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "" + ref_message)
                }

                startActivity(Intent.createChooser(shareIntent, "Share"))

            }
        })

        // Behaves exactly like img_share, so both controls start the same share chooser with the
        // same text.
        refer_now.setOnClickListener(View.OnClickListener {
            if (!ref_message.equals("")) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                if ((LanguagePreferences(context).Language() == "En")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "" + ref_message)
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "" + ref_message)
                }

                startActivity(Intent.createChooser(shareIntent, "Share"))
            }
        })


    }

    /**
     * Builds the share request body {"RequestBy":2}. If the put fails, the exception is only
     * printed and toString returns "{}".
     */
    private fun prepareUpdateProfileJson(): String? {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * Repeats the connectivity check and task start from initViews. RefreshTokenApi calls it after
     * storing new tokens, so each successful refresh causes one more share request.
     */
    fun serviceCall() {
        if (NetworkUtil.getConnectivityStatusString(this@QuickShareActivity).equals(
                "Not connected to Internet", ignoreCase = true)) {
            if ((LanguagePreferences(context).Language() == "En")) {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.str_connection_error_ar,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } else {
            ShareAppApi().execute()
        }
    }

    /**
     * An inner class, so it can read and write the activity's views and ref_message. onPreExecute
     * runs on the main thread and builds the body and dialog. doInBackground only enqueues the
     * call, and the callbacks finish the work.
     */
    inner class ShareAppApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        /**
         * Kept as a field so the callback object created in doInBackground can dismiss the dialog
         * that onPreExecute created.
         */
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            val builder: AlertDialog.Builder
            // inputStr must be set here, before doInBackground reads it with !!.
            inputStr = prepareUpdateProfileJson()!!


            builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val dialogView: View
            dialogView = if ((LanguagePreferences(this@QuickShareActivity).Language() == "En")) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder.setView(dialogView)
            // Non-cancelable means the back key cannot close the dialog, so it stays until a
            // callback dismisses it.
            builder.setCancelable(false)
            customDialog = builder.create()
            // show can throw BadTokenException when the activity's window token is gone. The
            // exception is only logged, and the sizing code below still runs on the dialog's
            // window.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The dialog is 45% of the display width; for example, a 1080 px wide display gives
            // (1080 * 0.45).toInt() = 486 px. The height wraps the content, and the transparent
            // background leaves only the inflated progress view visible.
            lp.width = (size.x * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }


        /**
         * Returns null straight after enqueue, so the task's own result is never used. Retrofit's
         * enqueue is asynchronous and, on Android, delivers callbacks on the main thread, which is
         * why the callbacks can set ref_code.text directly.
         */
        override fun doInBackground(vararg p0: String?): String? {
            var apiService =
                ApiClient.client!!.create(
                    APIInterface::class.java)
            // Sends the string from prepareUpdateProfileJson as the request body, with the
            // application/json media type.
            val call = apiService.getShareapp(RequestBody.create(
                "application/json".toMediaTypeOrNull(), inputStr!!))


            call!!.enqueue(object : Callback<ShareappList?> {
                override fun onResponse(call: Call<ShareappList?>, response: Response<ShareappList?>) {
                    Log.i("TAG", "onResponse: " + response.body())
                    // isSuccessful means an HTTP 2xx code. The body's status flag then separates a
                    // usable referral reply from a refusal, which carries messageEn and messageAr.
                    if (response.isSuccessful) {
                        if (response.body()!!.status) {
                            // The code is shown with a leading "#"; for example, a referalCode of
                            // AB12 displays as "#AB12".
                            ref_code.text = "#" + response.body()!!.data!!.referalCode
                            ref_message = "" + response.body()!!.data!!.message
                            // The server sends line breaks as a literal "/n"
                            ref_message = "" + ref_message.replace("/n", "\n")
                            Log.i("TAG", "onResponse: " + ref_message)
                        } else {
                            // On a refusal, the message in the user's language goes to
                            // Constants.showOneButtonAlertDialog, with the app name as title and
                            // an OK label. ref_message stays empty, so the share controls stay
                            // inert.
                            val messageEn = response.body()!!.messageEn
                            val messageAr = response.body()!!.messageAr
                            if (LanguagePreferences(this@QuickShareActivity).Language().equals
                                    ("En", ignoreCase = true)) {
                                Constants.showOneButtonAlertDialog(
                                    messageEn,
                                    context.resources.getString(R.string.app_name),
                                    context.resources.getString(R.string.ok), this@QuickShareActivity)
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    messageAr,
                                    context.resources.getString(R.string.app_name_ar),
                                    context.resources.getString(R.string.ok_ar), this@QuickShareActivity)
                            }

                        }

                    } else {
                        Log.i("TAG", "onrespon: ");
                        // 403 means the auth token expired: refresh it, then retry
                        if (response.code() == 403) {
                            // Checks connectivity before trying a token refresh. When offline it
                            // only shows a toast, and the share request is not retried.
                            if (NetworkUtil.getConnectivityStatusString(this@QuickShareActivity).equals(
                                    "Not connected to Internet", ignoreCase = true)) {
                                if (LanguagePreferences(this@QuickShareActivity).Language().
                                    equals("En", ignoreCase = true)) {
                                    Toast.makeText(
                                        this@QuickShareActivity,
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        this@QuickShareActivity,
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                // RefreshTokenApi calls serviceCall on success, which starts a new
                                // ShareAppApi with its own dialog. This task's dialog is still
                                // dismissed below.
                                RefreshTokenApi().execute()
                            }

                        } else if (response.code() == 401) {
                            // A 401 reply goes to LogoutAsyncTask without any retry or toast.
                            LogoutAsyncTask(this@QuickShareActivity).execute()
                        } else {
                            // Any other non-2xx code shows the cannot-reach-server toast in the
                            // current language.
                            Log.i("TAG", "onrespon: ");
                            if (LanguagePreferences(context).Language().
                                equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    this@QuickShareActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }
                    }
                    // Runs after whichever branch above has finished, so a refresh, logout or
                    // error path still closes this task's progress dialog.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }


                }

                // Called when no HTTP response arrived at all. The toast depends on connectivity
                // at that moment: offline gives the connection error, otherwise the
                // cannot-reach-server message. The failure is then logged and the dialog closed.
                override fun onFailure(call: Call<ShareappList?>?, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(this@QuickShareActivity).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(this@QuickShareActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().
                            equals("En", ignoreCase = true)) {
                            Toast.makeText(
                                this@QuickShareActivity,
                                R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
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
     * The refresh request body is always an empty JSON object, "{}". The refresh token itself
     * travels as a separate argument to getRefreshToken.
     */
    private fun prepareRefreshTokenJson(): String? {
        val jsonObject = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Follows the same pattern as ShareAppApi: a dialog in onPreExecute, an enqueue in
     * doInBackground, and a dismiss in the callbacks. Dialog setup and most callback work sit
     * inside try blocks whose exceptions are ignored.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        /**
         * If anything in the try block throws, customDialog may stay null or unsized. The null
         * checks before dismiss in both callbacks allow for that.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            val builder: AlertDialog.Builder
            inputStr = prepareRefreshTokenJson()
            try {
                builder = AlertDialog.Builder(context)
                val inflater = layoutInflater
                val dialogView: View
                dialogView = if ((LanguagePreferences(this@QuickShareActivity).Language() == "En")) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder.setView(dialogView)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                lp.width = (size.x * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg p0: String?): String? {
            var apiService =
                ApiClient.client!!.create(
                    APIInterface::class.java)
            // Reads the stored refresh token from UserPreferences. The !! means a refresh token
            // must already be saved.
            val call = apiService.getRefreshToken(
                UserPreferences(this@QuickShareActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))


            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(call: Call<RefreshTokenList?>, response: Response<RefreshTokenList?>) {
                    if (response.isSuccessful) {
                        // On a true status, the new refresh and auth tokens are saved with
                        // TokenData, in that order. When the status is false, nothing is shown and
                        // only the dialog closes.
                        if (response.body()!!.status) {
                            try {
                                val preferences = UserPreferences(this@QuickShareActivity)

                                preferences.TokenData(response.body()!!.data!!.refreshToken!!,
                                    response.body()!!.data!!.authToken!!
                                )
                                // The retry is ordered after TokenData, so the new share request
                                // starts only once the new tokens are in preferences.
                                serviceCall()

                            } catch (e: Exception) {
                            }


                        }


                    } else {
                        Log.i("TAG", "onrespon: ");

                        try {
                            // A 401 while refreshing hands off to LogoutAsyncTask. Any other error
                            // code shows the cannot-reach-server toast.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@QuickShareActivity).execute()
                            } else {
                                if (LanguagePreferences(context).Language().
                                    equals("En", ignoreCase = true)) {
                                    Toast.makeText(
                                        this@QuickShareActivity,
                                        R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        context,
                                        R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            }
                        } catch (e: Exception) {

                        }
                    }
                    // Closes the refresh dialog after any response, whether it succeeded, failed
                    // or was ignored.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }


                }

                // Uses the same connectivity-based choice of toast as ShareAppApi's onFailure,
                // wrapped so that exceptions from the toasts are ignored. It then logs the failure
                // and dismisses the dialog.
                override fun onFailure(call: Call<RefreshTokenList?>?, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@QuickShareActivity).equals("Not connected to Internet", ignoreCase = true)) {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@QuickShareActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language().
                                equals("En", ignoreCase = true)) {
                                Toast.makeText(
                                    this@QuickShareActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }
                    } catch (e: Exception) {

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


}
