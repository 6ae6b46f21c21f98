/*
 * Loads the contact list from the server and shows it in a vertical RecyclerView, picking English
 * or Arabic layouts and messages from the saved language. onCreate sets up the views and starts
 * the inner AsyncTask. Its onPreExecute shows a progress dialog, and doInBackground only queues a
 * Retrofit request. The Retrofit callbacks then close that dialog and either bind the adapter or
 * show an alert or Toast. The activity keeps the task in contactusAPI so onDestroy can close a
 * dialog that is still showing.
 */
package com.cs.oregano.Activities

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
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.ContactItemsAdapter
import com.cs.oregano.Constants
import com.cs.oregano.Models.ContactUsList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactusActivity : AppCompatActivity() {
    var contact_img = ArrayList<Int>()
    var contact_name = ArrayList<String>()
    var contact_no = ArrayList<String>()
    lateinit var madapter: ContactItemsAdapter
    /**
     * Read from the launching intent's "setting_fragment" extra; it stays false when the extra is
     * absent or reading it throws.
     */
    var setting_fragment = false
    lateinit var back_btn: ImageView
    lateinit var contact_us_list: RecyclerView
    lateinit var main_layout: RelativeLayout
    /**
     * Null until onCreate starts the task; onDestroy reaches it through ?. so a null task or null
     * dialog skips the dismiss.
     */
    var contactusAPI: ContactUsAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an exact "En" picks the English layout; any other value, including "en", loads the
        // Arabic layout.
        if (LanguagePreferences(this@ContactusActivity).Language().equals("En")) {
            setContentView(R.layout.activity_contact_us)
        } else {
            setContentView(R.layout.activity_contact_us_ar)
        }

        try {
            setting_fragment =
                this.intent.getBooleanExtra("setting_fragment", false)
        } catch (e: Exception) {
        }

        // These lookups search the layout inflated just above, so they must run after
        // setContentView.
        back_btn = findViewById(R.id.back_btn)
        contact_us_list = findViewById(R.id.contact_us_list)
        main_layout = findViewById(R.id.main_layout)

        // The layout manager is set now, but the adapter is only attached in the response
        // callback, so the list is empty until a successful reply.
        val manager = LinearLayoutManager(this)
        contact_us_list.layoutManager = manager

        // Both branches call finish(), so the back button closes the activity whatever
        // setting_fragment holds.
        back_btn.setOnClickListener {
            if (setting_fragment == true) {
                finish()
            } else {
                finish()
            }
        }

        // The dialog shown by this task stays up until the Retrofit callback or onDestroy
        // dismisses it.
        var contactusOBJ = ContactUsAPI()
        contactusAPI = contactusOBJ
        contactusOBJ.execute()
    }

    /**
     * super.onBackPressed() runs first; the finish() in either branch then ends the activity
     * regardless of setting_fragment.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (setting_fragment == true) {
            finish()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy() so a dialog still up when the activity dies is closed;
        // later callbacks return early because isDestroyed is then true.
        contactusAPI?.customDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * The String type arguments carry no data here: params is never read and doInBackground
     * returns null.
     */
    inner class ContactUsAPI : AsyncTask<String, String, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            val dialogBuilder = AlertDialog.Builder(this@ContactusActivity)
            val inflater = this@ContactusActivity.layoutInflater
            var dialogView: View? = null
            // Same exact "En" test as onCreate, so the dialog's language matches the screen
            // layout.
            dialogView = if (LanguagePreferences(this@ContactusActivity).Language().equals("En"))
                inflater.inflate(R.layout.progress_bar_alert, null)
            else
                inflater.inflate(R.layout.progress_bar_alert_ar, null)

            dialogBuilder.setView(dialogView)
            // Not cancelable, so the response or failure callback, or onDestroy, closes it.
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()

            // show() can throw BadTokenException when the activity's window is no longer valid; it
            // is only logged and the window sizing below still runs.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                //use a log message
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window

            // A transparent window background leaves only the inflated view visible.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)

            val display = this@ContactusActivity.windowManager.defaultDisplay
            val size = Point()

            display.getSize(size)
            val width = size.x

            // The width is 45% of the display width: on a 1080-pixel-wide display, (1080 *
            // 0.45).toInt() = 486 pixels; the height wraps the content.
            layoutParams.width = (width * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = layoutParams
        }

        override fun doInBackground(vararg params: String?): String? {
            // The connectivity string is read once, before the request, and the failure callback
            // uses it to pick a message; the !! throws if it is null.
            val status = NetworkUtil.getConnectivityStatusString(this@ContactusActivity)!!

            val RetrofitClient =
                ApiClient.client!!
            val apiService = RetrofitClient.create(APIInterface::class.java)

            // enqueue returns at once, so doInBackground finishes before any reply arrives; that
            // is why the callbacks, not onPostExecute, close the dialog. Retrofit on Android runs
            // these callbacks on the main thread, which lets them touch views and show Toasts.
            val call = apiService.getContactUs()
            call!!.enqueue(
                object : Callback<ContactUsList> {
                    override fun onResponse(call: Call<ContactUsList>, response: Response<ContactUsList>) {
                        Log.d("TAG", "onResponse: $response")
                        // Stops here if the activity was destroyed while the request was in
                        // flight, so no dialog, adapter or Toast is used on a dead activity.
                        if (isDestroyed) return

                        // isSuccessful means an HTTP 2xx code; a 2xx reply with an empty body
                        // makes the !! below throw, and the catch turns that into the
                        // cannot_reach_server Toast.
                        if (response.isSuccessful) {
                            val contactusListModel = response.body()
                            try {
                                // A true status binds the data; a false status shows the server's
                                // own message in the current language, titled with the app name.
                                if (contactusListModel!!.status) {
                                    if (null != customDialog) {
                                        customDialog!!.dismiss()
                                    }
                                    // The activity is passed twice, as the context and as the
                                    // adapter's third argument.
                                    madapter = ContactItemsAdapter(this@ContactusActivity, contactusListModel.data, this@ContactusActivity)
                                    contact_us_list.adapter = madapter
                                } else {
                                    if (null != customDialog) {
                                        customDialog!!.dismiss()
                                    }
                                    if (LanguagePreferences(this@ContactusActivity).Language().equals("En")) {
                                        Constants.showOneButtonAlertDialog(
                                            contactusListModel.messageEn, resources.getString(R.string.app_name),
                                            resources.getString(R.string.ok), this@ContactusActivity
                                        )
                                    } else {
                                        Constants.showOneButtonAlertDialog(
                                            contactusListModel.messageAr, resources.getString(R.string.app_name_ar),
                                            resources.getString(R.string.ok_ar), this@ContactusActivity
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                // This catches a null body as well as any exception thrown while
                                // building the adapter or showing the alert; the dialog is
                                // dismissed before the Toast.
                                e.printStackTrace()
                                if (null != customDialog) {
                                    customDialog!!.dismiss()
                                }
                                if (LanguagePreferences(this@ContactusActivity).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(this@ContactusActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@ContactusActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            // Non-2xx replies, such as 404 or 500, land here; the dismiss is
                            // wrapped so an exception from it does not stop the Toast.
                            try {
                                if (null != customDialog) {
                                    customDialog!!.dismiss()
                                }
                            } catch (e: Exception) {
                            }

                            if (LanguagePreferences(this@ContactusActivity).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@ContactusActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@ContactusActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // Retrofit calls this when no usable response was obtained, such as a network
                    // error.
                    override fun onFailure(call: Call<ContactUsList>, t: Throwable) {
                        Log.d("TAG", "onFailure: $t")
                        if (isDestroyed) return
                        // The status captured before the request decides the message: "Not
                        // connected to Internet" gives the connection-error text, and anything
                        // else gives cannot_reach_server.
                        if (status.equals("Not connected to Internet", ignoreCase = true)) {
                            if (LanguagePreferences(this@ContactusActivity).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@ContactusActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@ContactusActivity, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            if (LanguagePreferences(this@ContactusActivity).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@ContactusActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@ContactusActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Here the dialog is dismissed after the Toast, while onResponse dismisses
                        // it before showing any message.
                        if (null != customDialog) {
                            customDialog!!.dismiss()
                        }
                    }
                }
            )

            // Nothing is returned for onPostExecute; all results reach the screen through the
            // callbacks above.
            return null
        }

    }
}
