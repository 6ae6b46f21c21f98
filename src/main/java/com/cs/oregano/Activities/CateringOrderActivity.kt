/*
 * Collects a catering enquiry (name, email, country code and phone, city, message), checks it, and
 * posts it as JSON to the server through Retrofit, while a second panel offers a direct phone call
 * or a chat link. onCreate binds views, seeds the city lists and the shared country-code state in
 * Constants, and wires every listener. Submit runs validations(), then CateringOrderApi, whose
 * callback shows the server message and closes the screen. A 403 reply starts RefreshTokenApi,
 * which stores new tokens and calls serviceCall() to resend the same order, and a 401 reply starts
 * LogoutAsyncTask. The country and city pickers report back through CountryCode() and CityName().
 */
package com.cs.oregano.Activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView

import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomCityDialog
import com.cs.oregano.Dialogs.CustomCountryCodeDialog
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.LogoutList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.CountryCodePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.CityListener
import com.cs.oregano.Widgets.CountryCodeListener
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xujiaji.happybubble.Auto

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own CountryCodeListener and CityListener, so the picker dialogs call
 * straight back into CountryCode() and CityName() here.
 */
class CateringOrderActivity : AppCompatActivity(), CountryCodeListener, CityListener {

    /**
     * Set to this in onCreate and used for dialogs, preferences and toasts, including from the
     * Retrofit callbacks.
     */
    lateinit var context: Context
    lateinit var main_layout: RelativeLayout
    lateinit var back_btn: ImageView
    lateinit var header_name: TextView
    lateinit var img_whats_app: ImageView
    lateinit var ed_txt_name: EditText
    lateinit var ed_txt_email: EditText
    lateinit var ed_txt_country_code: EditText
    lateinit var ed_txt_phone_no: EditText
    lateinit var ed_txt_city_name: EditText
    lateinit var ed_txt_your_message: EditText
    lateinit var submit: Button
    lateinit var contact: Button
    lateinit var catering_order_details: LinearLayout
    lateinit var contact_layout: LinearLayout
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var card_contact: CardView


    /**
     * Filled by validations() and read later by prepareCateringOrderJson(), so they keep the last
     * validated values. str_city_name is set only in CityName(). str_company_name is checked for
     * emptiness but is not one of the keys in the request JSON.
     */
    var str_company_name = ""
    var str_email = ""
    var str_phone_no = ""
    var str_city_name = ""
    var str_your_message = ""

    lateinit var customCountryDialog: CustomCountryCodeDialog
    lateinit var customCityDialog: CustomCityDialog
    lateinit var country_code_listener: CountryCodeListener
    lateinit var city_listener: CityListener
    /**
     * Parallel lists: index i in city_name_en and city_name_ar name the same city, and both go to
     * CustomCityDialog together.
     */
    var city_name_en: ArrayList<String>? = ArrayList<String>()
    var city_name_ar: ArrayList<String>? = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The match is case-sensitive, so only exactly "En" gets the English layout and every
        // other value gets the Arabic one. Both layouts must declare the same view ids, since one
        // set of findViewById calls serves both.
        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
            setContentView(R.layout.activity_catering_order)
        } else {
            setContentView(R.layout.activity_catering_order_ar)
        }

        main_layout = findViewById(R.id.main_layout)
        back_btn = findViewById(R.id.back_btn)
        header_name = findViewById(R.id.header_name)
        img_whats_app = findViewById(R.id.img_whats_app)
        ed_txt_name = findViewById(R.id.ed_txt_name)
        ed_txt_email = findViewById(R.id.ed_txt_email)
        ed_txt_country_code = findViewById(R.id.ed_txt_country_code)
        ed_txt_phone_no = findViewById(R.id.ed_txt_phone_no)
        ed_txt_city_name = findViewById(R.id.ed_txt_city_name)
        ed_txt_your_message = findViewById(R.id.ed_txt_your_message)
        submit = findViewById(R.id.submit)
        contact = findViewById(R.id.contact)
        catering_order_details = findViewById(R.id.catering_order_details)
        contact_layout = findViewById(R.id.contact_layout)
        nested_scroll_view = findViewById(R.id.nested_scroll_view)
        card_contact = findViewById(R.id.card_contact)


        context = this
        country_code_listener = this
        city_listener = this

        // After clearing, each list holds exactly four entries in matching order.
        city_name_en!!.clear()
        city_name_ar!!.clear()

        city_name_en!!.add("Riyadh")
        city_name_en!!.add("Jeddah")
        city_name_en!!.add("Eastern region")
        city_name_en!!.add("Qaseem")

        city_name_ar!!.add("الرياض")
        city_name_ar!!.add("جدة")
        city_name_ar!!.add("الشرقية المنطقة")
        city_name_ar!!.add("القصيم")

        // This resets the shared Constants.country_Code each time the screen is created, so the
        // form always opens on +966 and its nine-digit numbers, whatever another screen chose before.
        Constants.country_Code = "+966"
        // num_of_digit drives both the length cap on the phone field and the exact-length check in
        // validations(); min_no_of_digit is set here but not read in this activity.
        Constants.num_of_digit = 9
        Constants.min_no_of_digit = 9
        // Concatenating with "" turns the value into a String for setText.
        ed_txt_country_code.setText(""+Constants.country_Code)


        // setFilters replaces any filters from the layout. Each edit passes through
        // Constants.EMOJI_FILTER first, and the message is cut at 250 characters.
        ed_txt_your_message.setFilters(
            arrayOf(
                Constants.EMOJI_FILTER,
                InputFilter.LengthFilter(250)
            )
        )

        ed_txt_your_message.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // A plain-text raw input type makes the keyboard show the Done action from setImeOptions
        // rather than a newline key.
        ed_txt_your_message.setRawInputType(InputType.TYPE_CLASS_TEXT)

        val gson = Gson()
        // Parses the country list saved as a JSON string in CountryCodePreferences. Gson yields
        // null for a null or empty string, and the checks below handle that case.
        Constants.countryList = gson.fromJson(
            CountryCodePreferences(context).countryCodeList(),
            object : TypeToken<ArrayList<CountryList.DataEntity?>?>() {}.type
        )

        // Caps the phone field at num_of_digit characters, 9 for +966. CountryCode() sets this cap
        // again whenever another country is picked.
        ed_txt_phone_no.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(Constants.num_of_digit)
        )

        // The field's arrow drawable is removed when there is no list or only one country, since
        // there is nothing to choose from.
        if (Constants.countryList != null) {
            if (Constants.countryList!!.size == 1) {
                ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // The picker opens only when more than one country is listed. With a null list the !!
        // throws, the empty catch absorbs it, and the tap does nothing.
        ed_txt_country_code.setOnClickListener {
            try {
                if (Constants.countryList!!.size > 1) {
                    // The dialog is anchored to the code field through setClickedView. The chosen
                    // country comes back through CountryCode().
                    customCountryDialog = CustomCountryCodeDialog(
                        context,
                        Constants.countryList,
                        country_code_listener
                    ).setClickedView(ed_txt_country_code)
                        .autoPosition(Auto.AROUND)
                    customCountryDialog!!.show()
                }
            } catch (e: Exception) {
            }

        }

        // Mirrors onBackPressed(). When the contact panel is open (form and contact button both
        // hidden), it restores the form instead of closing the screen.
        back_btn.setOnClickListener {
            if (catering_order_details.visibility == View.GONE && contact.visibility == View.GONE) {
                catering_order_details.visibility = View.VISIBLE
                contact.visibility = View.VISIBLE
                contact_layout.visibility = View.GONE
            } else {
                finish()
            }
        }

        ed_txt_city_name.setOnClickListener {
            try {

                // Both language lists go to the dialog. The chosen pair returns through
                // CityName(), which also sets str_city_name.
                customCityDialog = CustomCityDialog(
                    context,
                    city_name_en,
                    city_name_ar,
                    city_listener
                ).setClickedView(ed_txt_city_name)
                    .autoPosition(Auto.AROUND)
                customCityDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        card_contact.setOnClickListener {
            // On API 23 and above, CALL_PHONE is a runtime permission. If it is missing, it is
            // requested with PHONE_REQUEST (3), and the call is placed only on a later tap once
            // permission has been granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (canAccessPhonecalls()) {
                    val callIntent = Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel: " + "+966500000000")
                    )
                    // Checks CALL_PHONE again just before dialing; if it is not granted, the tap
                    // ends without starting the call.
                    if (ActivityCompat.checkSelfPermission(
                            this, Manifest.permission.CALL_PHONE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return@setOnClickListener
                    }
                    startActivity(callIntent)
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PHONE_PERMS, PHONE_REQUEST)
                    }
                }
            } else {
                // Below API 23 the permission is granted at install time, so the call starts
                // directly.
                val callIntent = Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel: " + "+966500000000")
                )
                startActivity(callIntent)
            }
        }

        // getPackageInfo acts as an install check: it throws NameNotFoundException when the
        // com.whatsapp package is absent, which shows the toast instead. When the package is
        // present, the link opens with ACTION_VIEW and the system picks the handler.
        img_whats_app.setOnClickListener {
            val package_name = "com.whatsapp"
            val url =
                "https://api.whatsapp.com/send?phone=" + "+966500000000"
            try {
                val pm: PackageManager = packageManager
                pm.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(
                    this,
                    "Whatsapp app not installed in your phone",
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }

        // Swaps to the contact panel. Hiding both the form and this button is the exact state that
        // the back arrow and onBackPressed() test for.
        contact.setOnClickListener {

            // Posted so it runs after the current layout pass. fling(0) halts any scroll in
            // progress, so smoothScrollTo can bring the panel to the top.
            nested_scroll_view.post(Runnable {
                nested_scroll_view.fling(0)
                nested_scroll_view.smoothScrollTo(0, 0)
            })

            contact_layout.visibility = View.VISIBLE
            catering_order_details.visibility = View.GONE
            contact.visibility = View.GONE
        }

        // validations() must pass first. Connectivity is judged by comparing NetworkUtil's status
        // text with "Not connected to Internet", and only when connected is the request started;
        // otherwise a localized toast appears.
        submit.setOnClickListener {
            if (validations()) {
                if (!NetworkUtil.getConnectivityStatusString(
                        this
                    ).equals("Not connected to Internet", ignoreCase = true)
                ) {

                    // The returned task is not used further; the outcome is handled entirely
                    // inside the Retrofit callbacks.
                    val CateringOrderApi = CateringOrderApi()
                        .execute()

                } else if (LanguagePreferences(
                        context
                    ).Language().equals("En", ignoreCase = true)
                ) {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        addtextwatcher()

    }

    /**
     * Checks fields in a fixed order and stops at the first failure: name, email empty, email
     * format, phone empty, phone length, city. Each failure shows a one-button alert in the
     * current language, moves focus to the field and returns false. As a side effect it stores the
     * trimmed values that prepareCateringOrderJson() sends, so it must run before
     * CateringOrderApi.
     */
    private fun validations(): Boolean {
        str_company_name = ed_txt_name.text.toString().trim()
        str_email = ed_txt_email.text.toString().trim()
        str_phone_no = ed_txt_phone_no.text.toString().trim()
        // Unlike the other fields, the message is not trimmed, and no rule requires it to be
        // non-empty.
        str_your_message = ed_txt_your_message.text.toString()


        if (str_company_name.length == 0) {

            if (LanguagePreferences(this).Language()
                    .equals("En", ignoreCase = false)
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.please_enter_name),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.please_enter_name_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this
                )
            }
            Constants.requestEditTextFocus(ed_txt_name, this)

            return false
        } else if (str_email.length == 0) {

            if (LanguagePreferences(this).Language()
                    .equals("En", ignoreCase = false)
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_email_id),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_email_id_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this
                )
            }

            Constants.requestEditTextFocus(ed_txt_email, this)
            return false
        } else if (!isValidEmail(
                str_email
            )
        ) {

            if (LanguagePreferences(this).Language()
                    .equals("En", ignoreCase = false)
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_email_id),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_email_id_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this
                )
            }

            Constants.requestEditTextFocus(ed_txt_email, this)
            return false
        } else if (str_phone_no.length == 0) {

            if (LanguagePreferences(this).Language()
                    .equals("En", ignoreCase = false)
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_mobile),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_mobile_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this
                )
            }

            Constants.requestEditTextFocus(ed_txt_phone_no, this)
            return false
        } else if (str_phone_no.length != Constants.num_of_digit) {

            if (LanguagePreferences(this).Language()
                    .equals("En", ignoreCase = false)
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_mobile),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_mobile_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this
                )
            }

            Constants.requestEditTextFocus(ed_txt_phone_no, this)

            return false
        } else if (str_city_name.length == 0) {

            if (LanguagePreferences(this).Language()
                    .equals("En", ignoreCase = false)
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_city_name),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.bulk_enter_city_name_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this
                )
            }

            Constants.requestEditTextFocus(ed_txt_city_name, this)


            return false
        }
        return true
    }

    /**
     * Each watcher clears its field when the text starts with a space, so no value can begin with
     * one. Pasting " abc" empties the field. The setText("") fires the watcher again, but empty
     * text does not start with a space, so it stops there.
     */
    fun addtextwatcher() {

        ed_txt_name.afterTextChanged {
            if ((ed_txt_name.text.toString()).startsWith(" ")) {
                ed_txt_name.setText("")
            }
        }

        ed_txt_email.afterTextChanged {
            if ((ed_txt_email.text.toString()).startsWith(" ")) {
                ed_txt_email.setText("")
            }
        }

        ed_txt_phone_no.afterTextChanged {
            // For the phone, only a text of exactly one character is checked, so a lone leading
            // space is removed. The cursor is made visible again on every change.
            ed_txt_phone_no.setCursorVisible(true)

            if (ed_txt_phone_no.text.toString().length == 1) {
                if ((ed_txt_phone_no.text.toString()).startsWith(" ")) {
                    ed_txt_phone_no.setText("")
                }
            }
        }

        ed_txt_city_name.afterTextChanged {
            if ((ed_txt_city_name.text.toString()).startsWith(" ")) {
                ed_txt_city_name.setText("")
            }
        }

        ed_txt_your_message.afterTextChanged {
            if ((ed_txt_your_message.text.toString()).startsWith(" ")) {
                ed_txt_your_message.setText("")
            }
        }

    }

    /**
     * Uses Android's Patterns.EMAIL_ADDRESS, and matches() requires the whole string to fit the
     * pattern, not just a part of it.
     */
    fun isValidEmail(target: CharSequence?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }


    /**
     * Builds the request body from the str_ fields that validations() stored and from the shared
     * Constants.country_Code without its plus sign ("+966" is sent as "966"). The user id comes
     * from UserPreferences, and RequestBy is always 2. A JSONException is only printed, and the
     * keys already added are kept.
     */
    private fun prepareCateringOrderJson(): String {

        val mainObj: JSONObject = JSONObject()
        try {
            mainObj.put("EmailId", str_email)
            mainObj.put("CountryCode", Constants.country_Code.replace("+", ""))
            mainObj.put("PhoneNo", str_phone_no)
            mainObj.put("City", str_city_name)
            mainObj.put("UserId", UserPreferences(this).userId())
            mainObj.put("Message", str_your_message)
            mainObj.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareCateringOrderJson: " + mainObj)
        return mainObj.toString()

    }


    /**
     * onPreExecute runs on the main thread; it builds the JSON and shows a non-cancelable progress
     * dialog. doInBackground only enqueues the Retrofit call, whose callbacks run on Android's
     * main thread, show the results and dismiss the dialog.
     */
    inner class CateringOrderApi() : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null

        /**
         * Captured once in onPreExecute, so edits made after tapping submit are not sent.
         */
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()

            inputStr = prepareCateringOrderJson()

            val alert = AlertDialog.Builder(context)
            val mInflater = layoutInflater
            val mView = mInflater.inflate(
                if (LanguagePreferences(this@CateringOrderActivity).Language()
                        .equals("En", ignoreCase = false)
                ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar,
                null
            )

            alert.setView(mView)
            alert.setCancelable(false)

            customDialog = alert.create()
            // A BadTokenException from show() is only logged, and sizing continues on the dialog
            // even though it is not showing.
            try {
                customDialog!!.show()
            } catch (ex: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", ex.toString())
            }
            // The dialog width is 45% of the screen width: a 1080 px wide display gives (1080 *
            // 0.45).toInt() = 486 px. The transparent background leaves only the inflated layout
            // visible.
            val layoutParams = WindowManager.LayoutParams()
            customDialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            layoutParams.copyFrom(customDialog!!.window!!.attributes)

            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            layoutParams.width = (width * 0.45).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            customDialog!!.window!!.attributes = layoutParams
        }

        /**
         * Returns null right away; the request's result reaches the app only through the callback
         * below.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apii = ApiClient.client!!.create(
                APIInterface::class.java
            )
            val type = "application/json".toMediaTypeOrNull()
            val body = inputStr!!.toRequestBody(type)

            val call = apii.getcateringorder(body)
            call.enqueue(object : Callback<LogoutList> {
                override fun onResponse(
                    call: Call<LogoutList>,
                    response: Response<LogoutList>
                ) {
                    // For a 2xx reply, status true shows the server message and closes the screen,
                    // while status false shows the message in an alert and keeps the form for
                    // editing. For other codes, 403 refreshes the token and resends, 401 logs out,
                    // and any other code shows a cannot-reach-server toast.
                    if (response!!.isSuccessful) {

                        if (response.body()!!.status) {

                            try {

                                if (LanguagePreferences(context).Language()
                                        .equals("En", ignoreCase = false)
                                ) {
                                    Toast.makeText(this@CateringOrderActivity,response.body()!!.messageEn,Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@CateringOrderActivity,response.body()!!.messageAr,Toast.LENGTH_SHORT).show()
                                }

                                // The toast was already queued, and it still appears after the
                                // activity finishes.
                                finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The dialog is dismissed here and again at the end of onResponse.
                            // Dismissing a dialog that is no longer showing does nothing.
                            if (customDialog != null) {
                                customDialog!!.dismiss()
                            }
                        } else {

                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Constants.showOneButtonAlertDialog(
                                    response.body()!!.messageEn,
                                    resources.getString(R.string.app_name),
                                    resources.getString(R.string.ok),
                                    this@CateringOrderActivity
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    response.body()!!.messageAr,
                                    resources.getString(R.string.app_name_ar),
                                    resources.getString(R.string.ok_ar),
                                    this@CateringOrderActivity
                                )
                            }

                        }

                    } else {
                        Log.i("TAG", "onrespon: ")
                        // A 403 is handled as an expired token. RefreshTokenApi stores new tokens
                        // and then calls serviceCall(), which starts a new CateringOrderApi. That
                        // new request rebuilds inputStr from the str_ fields, which still hold the
                        // validated values.
                        if (response.code() == 403) {
                            if (!NetworkUtil.getConnectivityStatusString(
                                    this@CateringOrderActivity
                                ).equals("Not connected to Internet", ignoreCase = true)
                            ) {
                                val RefreshTokenApi = RefreshTokenApi().execute()
                            } else if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@CateringOrderActivity, R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@CateringOrderActivity, R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (response.code() == 401) {
                            // A 401 hands off to LogoutAsyncTask with this activity; the progress
                            // dialog is still dismissed below.
                            LogoutAsyncTask(this@CateringOrderActivity).execute()
                        } else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@CateringOrderActivity, R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@CateringOrderActivity, R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // Runs after every branch above, so the progress dialog closes whatever the
                    // reply was.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Separates offline failures from other failures by reading NetworkUtil's status
                // at the moment of failure, and picks the toast text accordingly.
                override fun onFailure(call: Call<LogoutList>, t: Throwable) {

                    if (NetworkUtil.getConnectivityStatusString(
                            this@CateringOrderActivity
                        ).equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@CateringOrderActivity, R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@CateringOrderActivity, R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@CateringOrderActivity, R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@CateringOrderActivity, R.string.cannot_reach_server_ar,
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
     * Resends the order after a token refresh, with the same connectivity gate as submit but
     * without running validations(). It relies on the str_ fields that an earlier validations()
     * call filled. Here the language match is case-sensitive, unlike the submit handler.
     */
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(
                this@CateringOrderActivity
            ).equals("Not connected to Internet", ignoreCase = true)
        ) {

            val feedbackSubmitApi = CateringOrderApi().execute()

        } else if (LanguagePreferences(context).Language()
                .equals("En", ignoreCase = false)
        ) {
            Toast.makeText(
                applicationContext, R.string.str_connection_error,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                applicationContext, R.string.str_connection_error_ar,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Uses the same progress-dialog setup as CateringOrderApi, but wrapped in a try whose empty
     * catch lets onPreExecute finish even if the dialog setup throws.
     */
    inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                val alert = AlertDialog.Builder(context)
                val mInflater = layoutInflater
                val mView = mInflater.inflate(
                    if (LanguagePreferences(this@CateringOrderActivity).Language()
                            .equals("En", ignoreCase = false)
                    ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar,
                    null
                )
                alert.setView(mView)
                alert.setCancelable(false)
                customDialog = alert.create()
                try {
                    customDialog!!.show()
                } catch (ex: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", ex.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                customDialog!!.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                layoutParams.copyFrom(customDialog!!.window!!.attributes)
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                layoutParams.width = (width * 0.45).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                customDialog!!.window!!.attributes = layoutParams
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apii =
                ApiClient.client!!.create(APIInterface::class.java)
            // Requires a stored refresh token: a null value makes the !! on the next call throw
            // before the request is enqueued. The token is passed to getRefreshToken separately
            // from the JSON body.
            val refreshtoken = UserPreferences(this@CateringOrderActivity).refreshToken()
            val type = "application/json".toMediaTypeOrNull()
            val body = inputStr!!.toRequestBody(type)
            val refreshToken = apii.getRefreshToken(refreshtoken!!, body)
            refreshToken.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {
                    if (response!!.isSuccessful) {


                        // On status true, the new refresh and auth tokens are saved as a pair, and
                        // only then is the order resent. A null anywhere in data throws, and the
                        // empty catch means the resend is skipped. With status false, only the
                        // dialog is dismissed.
                        if (response.body()!!.status) {

                            try {
                                UserPreferences(this@CateringOrderActivity).TokenData(
                                    response.body()!!.data!!.refreshToken!!,
                                    response.body()!!.data!!.authToken!!
                                )

                                serviceCall()

                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 during refresh logs the user out; any other error code shows a
                            // cannot-reach-server toast in the current language.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@CateringOrderActivity).execute()
                            } else {
                                if (LanguagePreferences(context).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                        this@CateringOrderActivity, R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        context, R.string.cannot_reach_server_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Closes the progress dialog for every reply, after any resend has already
                    // been started.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Uses the same connectivity split as CateringOrderApi's onFailure. The whole
                // block is guarded by a try, so a failure while showing a toast still lets the
                // dialog be dismissed.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(
                                this@CateringOrderActivity
                            ).equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@CateringOrderActivity, R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context, R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@CateringOrderActivity, R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context, R.string.cannot_reach_server_ar,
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

    /**
     * The refresh body is always an empty JSON object, "{}"; the token itself travels as the
     * separate argument in doInBackground.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * PHONE_PERMS and PHONE_REQUEST (3) are passed only to the requestPermissions call in the
     * contact card listener.
     */
    private val PHONE_PERMS: Array<String> = arrayOf(
        Manifest.permission.CALL_PHONE
    )
    private val PHONE_REQUEST = 3

    // For Phonecall permission
    private fun canAccessPhonecalls(): Boolean {
        return hasPermission(Manifest.permission.CALL_PHONE)
    }

    /**
     * True only when ActivityCompat reports PERMISSION_GRANTED for perm in this context.
     */
    private fun hasPermission(perm: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            context, perm
        )
    }

    /**
     * With the contact panel open, back restores the form instead of leaving. Otherwise it falls
     * back to the default handling and then calls finish().
     */
    override fun onBackPressed() {
        if (catering_order_details.visibility == View.GONE && contact.visibility == View.GONE) {
            catering_order_details.visibility = View.VISIBLE
            contact.visibility = View.VISIBLE
            contact_layout.visibility = View.GONE
        } else {

            super.onBackPressed()
            finish()
        }
    }

    /**
     * Ignores its parameters and reads Constants.country_Code and Constants.num_of_digit instead,
     * so the dialog must store the chosen values there before calling. For example, a country with
     * 8 digits caps the field at 8 characters, and validations() then requires exactly 8. The
     * phone text is cleared because old digits may not fit the new length.
     */
    override fun CountryCode(country_code: String, num_of_digit: Int, min_no_of_digit: Int) {
        if (customCountryDialog != null) {
            customCountryDialog!!.hide()
        }
        ed_txt_country_code.setText(""+Constants.country_Code)

        ed_txt_phone_no.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(Constants.num_of_digit)
        )

        // contains("966") matches any code that includes those digits, and every such code gets
        // the 5XXXXXXXX hint.
        if (Constants.country_Code.contains("966")) {
            ed_txt_phone_no.hint = "5XXXXXXXX"
        } else {
            ed_txt_phone_no.hint = ""
        }

        ed_txt_phone_no.setText("")
    }

    /**
     * Shows the city name in the current language, but always stores the English name, so the City
     * value in the JSON is English whatever the UI language.
     */
    override fun CityName(city_name_en: String, city_name_ar: String) {
        if (customCityDialog != null) {
            customCityDialog!!.hide()
        }

        if (LanguagePreferences(this).Language().equals("En", ignoreCase = false)) {
            ed_txt_city_name.setText(""+city_name_en)
        } else {
            ed_txt_city_name.setText(""+city_name_ar)
        }

        str_city_name = city_name_en

    }
}
