/*
 * Lets the user pick English or Arabic, then saves the choice and restarts the app at
 * MainActivity. onCreate inflates the layout for the stored language, ticks that row, and keeps
 * the `english` flag in step with whichever row is tapped. On Done, a user whose id is not 0 goes
 * through ChangeLangApi. Its onPreExecute builds the JSON body from the flag and shows a progress
 * dialog, doInBackground enqueues the request, and the Retrofit callback saves the language,
 * restarts MainActivity and dismisses the dialog. A user with id 0 has the language saved locally
 * and the app restarted at once, with no request.
 */
package com.cs.oregano.Activities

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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.NetworkUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeLanguage : AppCompatActivity() {
    lateinit var back_btn: ImageView
    lateinit var english_layout:RelativeLayout
    lateinit var arabic_layout:RelativeLayout
    lateinit var img_english:ImageView
    lateinit var img_arabic: ImageView
    lateinit var txt_done: TextView
    /**
     * Set to this activity at the top of onCreate before any other use; the inner task and its
     * callbacks use it to read preferences and build the dialog.
     */
    lateinit var context: Context
    lateinit var main_layout:LinearLayout
    /**
     * Mirrors which tick is visible: set from the stored language on create, set by tapping
     * the English or the Arabic row, and read when the new language is saved.
     */
    var english:Boolean=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context=this
        // The layout follows the language stored before this screen opened, so every id looked up
        // below must exist in both activity_language and activity_language_ar.
        if (LanguagePreferences(context).Language() == "En"){
            setContentView(R.layout.activity_language)
        }
        else{
            setContentView(R.layout.activity_language_ar)
        }
        main_layout=findViewById(R.id.main_layout)
        back_btn=findViewById(R.id.back_btn)
        english_layout=findViewById(R.id.english_layout)
        arabic_layout=findViewById(R.id.arabic_layout)
        img_english=findViewById(R.id.img_english)
        img_arabic=findViewById(R.id.img_arabic)
        txt_done=findViewById(R.id.txt_done)
        back_btn.setOnClickListener({
            finish()
        })
        // The tick and the flag start from the stored value: any value other than exactly "En"
        // shows Arabic as selected.
        if (LanguagePreferences(context).Language() == "En"){
            img_english.visibility=View.VISIBLE
            img_arabic.visibility=View.GONE
            english=true
        }
        else{
            img_english.visibility=View.GONE
            img_arabic.visibility=View.VISIBLE
            english=false
        }
        // Tapping a row only moves the tick and flips the flag; nothing is saved until Done is
        // pressed, and Back leaves the stored language unchanged.
        english_layout.setOnClickListener({
            english=true
            img_english.visibility=View.VISIBLE
            img_arabic.visibility=View.GONE
        })
        arabic_layout.setOnClickListener({
            english=false
            img_english.visibility=View.GONE
            img_arabic.visibility=View.VISIBLE
        })
        txt_done.setOnClickListener({
            val userPreferences = UserPreferences(context)
            // A logged-in (or unknown) user changes the language on the server first
            if (userPreferences.userId() != 0) {
                // The request starts only when the connectivity text differs from the offline
                // message; otherwise a toast in the stored language is shown and the screen stays
                // open, so Done can be pressed again.
                if (!NetworkUtil.getConnectivityStatusString(context)
                        .equals("Not connected to Internet", ignoreCase = true)
                ) {
                    ChangeLangApi().execute()
                } else {
                    if (LanguagePreferences(context).Language()
                            .equals("En", ignoreCase = true)
                    ) {
                        Toast.makeText(
                            context, R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
                else{
                // With no server round trip, the flag is written straight to preferences as "En"
                // or "Ar".
                if (english==true){
                    LanguagePreferences(context).ChangelanguageData("En")
                }
                else{
                    LanguagePreferences(context).ChangelanguageData("Ar")

                }

                // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one
                // included, so MainActivity and every screen opened after it are built again under
                // the new language.
                var i=Intent(context,MainActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i)
                finish()

            }

        })
    }
    /**
     * Language follows the `english` flag, i.e. the tick currently shown;
     * DeviceInfo is sent empty.
     */
    private fun prepareChangeLangJson(): String {
        // Example: with the Arabic row ticked the body is
        // {"Language":"Ar","DeviceToken":regId,"DeviceInfo":"","RequestBy":2}; a JSONException is
        // only printed, so the keys put before it are still returned.
        var userJson = JSONObject()
        try {
            if (english==true){
                userJson.put("Language","En")
            }
            else{
                userJson.put("Language", "Ar")
            }

            userJson.put("DeviceToken", SplashScreenActivity.regId)
            userJson.put("DeviceInfo","")
            userJson.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparelogoutJson: $userJson")
        return userJson.toString()
    }
    /**
     * Runs one language-change request per Done tap; customDialog is created in onPreExecute and
     * dismissed later by whichever Retrofit callback fires.
     */
    inner class ChangeLangApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built here on the main thread, so it captures the flag as it stands when
            // Done is tapped.
            inputStr = prepareChangeLangJson()
            val builder = context?.let { it ->
                AlertDialog.Builder(
                    it
                )
            }
            val inflater = layoutInflater
            // The dialog layout follows the stored language, which is still the old one at this
            // point.
            if (LanguagePreferences(this@ChangeLanguage).Language() == "En") {
                builder?.setView(inflater.inflate(R.layout.progress_bar_alert, null))
            } else {
                builder?.setView(inflater.inflate(R.layout.progress_bar_alert_ar, null))
            }
            // Not cancelable, so Back cannot close it; only the response and failure callbacks
            // dismiss it.
            builder!!.setCancelable(false)
            customDialog=builder.create()

            // If the activity window is no longer valid, show() throws BadTokenException; it is
            // logged and the window setup below still runs.
            try {
                customDialog!!.show()
            } catch (badTokenException: WindowManager.BadTokenException) {

                Log.e("WindowManagerBad ", badTokenException.toString())

            }


            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window!!.getAttributes())
            // The dialog takes 45% of the screen width
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val screenWidth = size.x
            // Example: on a 1080-pixel-wide display, 1080 × 0.45 = 486.0, truncated to a dialog
            // 486 pixels wide, with the height wrapping its content.
            val d = screenWidth * 0.45
            lp.width = d.toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        }
        /**
         * enqueue returns at once and the call runs on Retrofit's own thread; onResponse and
         * onFailure arrive later on the Android main thread, so the null returned here carries no
         * result.
         */
        override fun doInBackground(vararg voids: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getLanguageChange(
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
            )
            call!!.enqueue(object : Callback<LogoutList> {
                override fun onResponse(call: Call<LogoutList>, response: Response<LogoutList>) {
                    if (response.isSuccessful) {
                        // A successful HTTP response is expected to have a body; its status flag
                        // decides whether the change is applied.
                        val Login: LogoutList = response.body()!!
                        if (Login.status) {
                            // The language is saved only after the server accepts it, using the
                            // flag as it is when the response arrives.
                            if (english==true){
                                LanguagePreferences(this@ChangeLanguage).ChangelanguageData("En")
                            }
                            else{
                                LanguagePreferences(this@ChangeLanguage).ChangelanguageData("Ar")

                            }
                            var i=Intent(this@ChangeLanguage,MainActivity::class.java)
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i)
                            finish()
                            // The language is read after the save, so the message is picked
                            // according to the newly stored choice.
                            if (LanguagePreferences(this@ChangeLanguage).Language() == "En"){
                                Toast.makeText(
                                    this@ChangeLanguage,
                                    Login.messageEn,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            else{
                                Toast.makeText(
                                    this@ChangeLanguage,
                                    Login.messageAr,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }


                        } else {
                            // When the server refuses, preferences and the screen stay as they
                            // were, and the server's message is shown in a dialog in the current
                            // language.
                            val messageEn = Login.messageEn
                            if (LanguagePreferences(context).Language().equals(
                                    "En",
                                    true
                                )
                            ) {
                                Constants.showOneButtonAlertDialog(
                                    messageEn,
                                    getResources().getString(R.string.app_name),
                                    getResources().getString(R.string.ok),
                                    this@ChangeLanguage
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    Login.messageAr,
                                    getResources().getString(R.string.app_name_ar),
                                    getResources().getString(R.string.ok_ar),
                                    this@ChangeLanguage
                                )
                            }
                        }
                    } else {
                        // Any non-2xx HTTP code only gives a toast; the language is not changed.
                        Log.i("TAG", "onrespon: ")
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(
                                this@ChangeLanguage, R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@ChangeLanguage,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // The dialog is dismissed after every onResponse branch, including the one
                    // that has already called finish().
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<LogoutList>, t: Throwable) {
                    // Connectivity is checked again here only to choose between the offline toast
                    // and the server-unreachable toast; in both cases nothing is saved.
                    if (NetworkUtil.getConnectivityStatusString(this@ChangeLanguage).equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        if (LanguagePreferences(this@ChangeLanguage).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@ChangeLanguage, R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@ChangeLanguage,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (LanguagePreferences(this@ChangeLanguage).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@ChangeLanguage, R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@ChangeLanguage,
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
}
