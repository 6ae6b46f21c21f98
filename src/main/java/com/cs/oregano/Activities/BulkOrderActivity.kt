/*
 * Collects a bulk-order inquiry (company, email, phone with country code, city, country,
 * registration and VAT numbers, message), checks it, and posts it as JSON to the backend; a second
 * panel offers a call or a chat link to a fixed number. onCreate picks the layout by language,
 * seeds the shared Constants country code and digit count, and wires every click handler. Submit
 * runs validations(), which copies the field text into the str_ fields that prepareBulkOrderJson()
 * later reads inside BulkOrderApi. An HTTP 403 starts RefreshTokenApi, which saves new tokens and
 * resends through serviceCall(), while 401 hands off to LogoutAsyncTask. The country picker
 * reports back through CountryCode(), which reapplies the phone length limit from Constants.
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
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.BadTokenException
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
import com.cs.oregano.R
import com.cs.oregano.Dialogs.CustomCountryCodeDialog
import com.cs.oregano.Models.BulkOrderList
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.CountryCodePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.CountryCodeListener
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xujiaji.happybubble.Auto

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements CountryCodeListener so the activity itself can be handed to CustomCountryCodeDialog
 * and told when a country code is picked.
 */
class BulkOrderActivity : AppCompatActivity(), CountryCodeListener {
    lateinit var context: Context
    lateinit var main_layout: RelativeLayout
    lateinit var back_btn: ImageView
    lateinit var header_name: TextView
    lateinit var img_whats_app: ImageView
    lateinit var ed_txt_company_name: EditText
    lateinit var ed_txt_email: EditText
    lateinit var ed_txt_country_code: EditText
    lateinit var ed_txt_phone_no: EditText
    lateinit var ed_txt_city_name: EditText
    lateinit var ed_txt_country_name: EditText
    lateinit var ed_txt_commercial_reg_no: EditText
    lateinit var ed_txt_vat_no: EditText
    lateinit var ed_txt_your_message: EditText
    lateinit var submit: Button
    lateinit var contact: Button
    lateinit var bulk_order_details: LinearLayout
    lateinit var contact_layout: LinearLayout
    lateinit var nested_scroll_view: NestedScrollView
    lateinit var card_contact: CardView

    /**
     * Snapshots of the form taken by validations(); prepareBulkOrderJson() reads these rather than
     * the views, so a request is only as fresh as the last validations() call.
     */
    var str_company_name: String = ""
    var str_email: String = ""
    var str_phone_no: String = ""
    var str_city_name: String = ""
    var str_country_name: String = ""
    var str_commercial_reg_no: String = ""
    var str_vat_no: String = ""
    var str_your_message: String = ""
    /**
     * Permission list and request code passed to requestPermissions when the contact card is
     * tapped without CALL_PHONE granted.
     */
    private val PHONE_PERMS = arrayOf("android.permission.CALL_PHONE")
    private val PHONE_REQUEST = 3
    /**
     * Assigned only when the code field is tapped while more than one country is available;
     * CountryCode() hides it after a choice.
     */
    lateinit var customCountryDialog: CustomCountryCodeDialog
    /**
     * Holds this activity as the callback given to the country picker.
     */
    lateinit var country_code_listener: CountryCodeListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // A Language() value of exactly "En" (case-sensitive here) loads the left-to-right layout
        // and anything else loads the Arabic one, so both layouts must define every id looked up
        // below.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.activity_bulk_order)
        } else {
            setContentView(R.layout.activity_bulk_order_ar)
        }
        main_layout = findViewById(R.id.main_layout)
        back_btn = findViewById(R.id.back_btn)
        header_name = findViewById(R.id.header_name)
        img_whats_app = findViewById(R.id.img_whats_app)
        ed_txt_company_name = findViewById(R.id.ed_txt_company_name)
        ed_txt_email = findViewById(R.id.ed_txt_email)
        ed_txt_country_code = findViewById(R.id.ed_txt_country_code)
        ed_txt_phone_no = findViewById(R.id.ed_txt_phone_no)
        ed_txt_city_name = findViewById(R.id.ed_txt_city_name)
        ed_txt_country_name = findViewById(R.id.ed_txt_country_name)
        ed_txt_commercial_reg_no = findViewById(R.id.ed_txt_commercial_reg_no)
        ed_txt_vat_no = findViewById(R.id.ed_txt_vat_no)
        ed_txt_your_message = findViewById(R.id.ed_txt_your_message)
        submit = findViewById(R.id.submit)
        contact = findViewById(R.id.contact)
        bulk_order_details = findViewById(R.id.bulk_order_details)
        contact_layout = findViewById(R.id.contact_layout)
        nested_scroll_view = findViewById(R.id.nested_scroll_view)
        card_contact = findViewById(R.id.card_contact)

        // The picker receives this reference, so its selection lands in CountryCode() of this
        // activity.
        country_code_listener = this
        // Every visit starts at +966 and its nine-digit numbers, and this overwrites the shared
        // Constants.country_Code that CountryCode() and prepareBulkOrderJson() later read.
        Constants.country_Code = "+966"
        // num_of_digit is both the phone field's maximum length, set below, and the exact length
        // validations() demands, so a +966 number must have exactly 9 digits.
        Constants.num_of_digit = 9
        Constants.min_no_of_digit = 9
        // The empty-string concatenation turns the shared code into plain text for the field.
        ed_txt_country_code.setText("" + Constants.country_Code)

        // Assigning filters replaces any set in the layout: characters rejected by
        // Constants.EMOJI_FILTER are dropped and the message is capped at 250 characters.
        ed_txt_your_message.filters = arrayOf<InputFilter>(
                Constants.EMOJI_FILTER,
                InputFilter.LengthFilter(250)
        )

        // With only TYPE_CLASS_TEXT given as the raw input type, the keyboard shows a Done action
        // instead of a newline key, while the view keeps the look its layout gives it.
        ed_txt_your_message.imeOptions = EditorInfo.IME_ACTION_DONE
        ed_txt_your_message.setRawInputType(InputType.TYPE_CLASS_TEXT)


        val gson = Gson()
        // The cached country list is stored as JSON; the TypeToken keeps the element type that a
        // plain class literal would lose. Gson returns null for a null string, which the null
        // check below covers.
        Constants.countryList = gson.fromJson(
                CountryCodePreferences(context).countryCodeList(),
                object : TypeToken<ArrayList<CountryList.DataEntity>>() {

                }.type
        )

        // The phone length limit is read from num_of_digit at this moment (9), and CountryCode()
        // builds a new filter whenever the country changes.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(Constants.num_of_digit)
        ed_txt_phone_no.filters = FilterArray

        // With a single country or no list there is nothing to choose, so the dropdown icon is
        // removed from the code field.
        if (Constants.countryList != null) {
            if (Constants.countryList!!.size == 1) {
                ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // The picker opens only for more than one entry; with a null list the !! throws and the
        // empty catch turns the tap into a no-op.
        ed_txt_country_code.setOnClickListener {
            try {
                if (Constants.countryList!!.size > 1) {
                    customCountryDialog = CustomCountryCodeDialog(
                            context,
                            Constants.countryList,
                            country_code_listener
                    ).setClickedView(ed_txt_country_code)
                            .autoPosition(Auto.AROUND)

                    customCountryDialog.show()
                }
            } catch (e: Exception) {
            }
        }

        // When both the form and the contact button are hidden, the contact panel is on screen, so
        // back returns to the form instead of closing; onBackPressed applies the same rule.
        back_btn.setOnClickListener {
            if (bulk_order_details.visibility == View.GONE && contact.visibility == View.GONE) {
                bulk_order_details.visibility = View.VISIBLE
                contact.visibility = View.VISIBLE
                contact_layout.visibility = View.GONE
            } else {
                finish()
            }
        }

        card_contact.setOnClickListener {
            // From API 23, CALL_PHONE must be granted at run time; without it this tap only asks
            // for the permission and places no call. Below 23 the install-time grant lets
            // ACTION_CALL start directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!canAccessPhonecalls()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PHONE_PERMS, PHONE_REQUEST)
                    }
                } else {
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel: +966500000000"))
                    // A second grant check just before ACTION_CALL, which throws SecurityException
                    // when the permission is missing.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return@setOnClickListener
                    }
                    startActivity(intent)
                }
            } else {
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel: +966500000000")))
            }
        }

        img_whats_app.setOnClickListener {
            // The send link carries the same number as the call button.
            val url = "https://api.whatsapp.com/send?phone=" + "+966500000000"
            try {
                val pm = packageManager
                // getPackageInfo throws NameNotFoundException when the com.whatsapp package is
                // absent, which leads to the toast below instead of opening the link.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }

        contact.setOnClickListener {
            // Posted so the scroll runs after the visibility changes below have been applied;
            // fling(0) followed by smoothScrollTo(0, 0) brings the panel back to the top.
            nested_scroll_view.post(Runnable {
                nested_scroll_view.fling(0)
                nested_scroll_view.smoothScrollTo(0, 0);

            })
            contact_layout.visibility = View.VISIBLE
            bulk_order_details.visibility = View.GONE
            contact.visibility = View.GONE
        }

        // Order matters: validations() must fill the str_ fields before BulkOrderApi's
        // onPreExecute builds the JSON from them. The connectivity test compares NetworkUtil's
        // status text to an exact phrase, ignoring case.
        submit.setOnClickListener {
            if (validations()) {
                if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                    // A new AsyncTask instance is needed for every send, since one instance can
                    // execute only once.
                    BulkOrderApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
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
        }

        // Attached after every field is bound, so each watcher refers to an initialized view.
        addtextwatcher()
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing a one-button dialog
     * in the current language and focusing the bad field; it returns true only when every check
     * passes. Company, email and phone are trimmed, but city, country, registration, VAT and
     * message text is kept as typed, trailing spaces included, and sent that way.
     */
    private fun validations(): Boolean {
        str_company_name = ed_txt_company_name.text.toString().trim()
        str_email = ed_txt_email.text.toString().trim()
        str_phone_no = ed_txt_phone_no.text.toString().trim()
        str_city_name = ed_txt_city_name.text.toString()
        str_country_name = ed_txt_country_name.text.toString()
        str_commercial_reg_no = ed_txt_commercial_reg_no.text.toString()
        str_vat_no = ed_txt_vat_no.text.toString()
        str_your_message = ed_txt_your_message.text.toString()

        if (str_company_name.isEmpty()) {
            if (LanguagePreferences(this).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_enter_company_name),
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_enter_company_name_ar),
                        resources.getString(R.string.app_name_ar),
                        resources.getString(R.string.ok_ar), this
                )
            }
            Constants.requestEditTextFocus(ed_txt_company_name, this)
            return false
        } else if (str_email.isEmpty()) {
            if (LanguagePreferences(this).Language().equals("En")) {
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
        } else if (!isValidEmail(str_email)) {
            if (LanguagePreferences(this).Language().equals("En")) {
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
        } else if (str_phone_no.isEmpty()) {
            if (LanguagePreferences(this).Language().equals("En")) {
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
            if (LanguagePreferences(this).Language().equals("En")) {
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
        } else if (str_country_name.isEmpty()) {
            if (LanguagePreferences(this).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_enter_country_name),
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_enter_country_name_ar),
                        resources.getString(R.string.app_name_ar),
                        resources.getString(R.string.ok_ar), this
                )
            }

            Constants.requestEditTextFocus(ed_txt_country_name, this)
            return false
        } else if (str_city_name.isEmpty()) {
            if (LanguagePreferences(this).Language().equals("En")) {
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
        } else if (str_commercial_reg_no.length == 0 && str_vat_no.length == 0) { // both are blank
        } else if (str_commercial_reg_no.length != 0 && str_vat_no.length != 0) { // both are having value
            if (str_commercial_reg_no.length < 10) {
                ValidateMinMax(10)
                return false
            } else if (str_vat_no.length < 15) {
                ValidateMinMax(15)
                return false
            }
        } else if (str_commercial_reg_no.length != 0 && str_vat_no.length == 0) {
            if (str_commercial_reg_no.length < 10) {
                ValidateMinMax(10)
                return false
            }
        } else if (str_commercial_reg_no.length == 0 && str_vat_no.length != 0) {
            if (str_vat_no.length < 15) {
                ValidateMinMax(15)
                return false
            }
        }

        return true
    }

    /**
     * The minimum selects both the message and the field to focus: 10 means the registration field
     * and any other value the VAT field. Nothing is returned, so callers return false themselves.
     */
    fun ValidateMinMax(val_count: Int) {
        if (val_count == 10) {
            if (LanguagePreferences(this).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_mini_max_validate_10),
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_mini_max_validate_10_ar),
                        resources.getString(R.string.app_name_ar),
                        resources.getString(R.string.ok_ar), this
                )
            }
            Constants.requestEditTextFocus(ed_txt_commercial_reg_no, this)
        } else {
            if (LanguagePreferences(this).Language().equals("En")) {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_mini_max_validate_15),
                        resources.getString(R.string.app_name),
                        resources.getString(R.string.ok), this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                        resources.getString(R.string.bulk_mini_max_validate_15_ar),
                        resources.getString(R.string.app_name_ar),
                        resources.getString(R.string.ok_ar), this
                )
            }
            Constants.requestEditTextFocus(ed_txt_vat_no, this)
        }
    }

    /**
     * Each watcher clears a field whose text begins with a space, so no field can start with
     * whitespace; clear() empties the whole text, so pasting " abc" leaves the field empty.
     */
    fun addtextwatcher() {
        ed_txt_company_name.afterTextChanged {
            if (ed_txt_company_name.text.toString().startsWith(" ")) {
                ed_txt_company_name.text.clear()
            }
        }

        ed_txt_email.afterTextChanged {
            if (ed_txt_email.text.toString().startsWith(" ")) {
                ed_txt_email.text.clear()
            }
        }

        // For the phone field the check runs only while the text is one character long, and both
        // country branches act the same, so the result is that a space typed as the first
        // character is removed.
        ed_txt_phone_no.afterTextChanged {
            ed_txt_phone_no.isCursorVisible = true
            if (ed_txt_phone_no.text.toString().length == 1) {
                if (ed_txt_country_code.text.toString().contains("966")) {
                    if (ed_txt_phone_no.text.toString().startsWith(" ")) {
                        ed_txt_phone_no.text.clear()
                    }
                } else if (ed_txt_phone_no.text.toString().startsWith(" ")) {
                    ed_txt_phone_no.text.clear()
                }
            }
        }

        ed_txt_city_name.afterTextChanged {
            if (ed_txt_city_name.text.toString().startsWith(" ")) {
                ed_txt_city_name.text.clear()
            }
        }

        ed_txt_country_name.afterTextChanged {
            if (ed_txt_country_name.text.toString().startsWith(" ")) {
                ed_txt_country_name.text.clear()
            }
        }

        ed_txt_commercial_reg_no.afterTextChanged {
            if (ed_txt_commercial_reg_no.text.toString().startsWith(" ")) {
                ed_txt_commercial_reg_no.text.clear()
            }
        }

        ed_txt_vat_no.afterTextChanged {
            if (ed_txt_vat_no.text.toString().startsWith(" ")) {
                ed_txt_vat_no.text.clear()
            }
        }

        ed_txt_your_message.afterTextChanged {
            if (ed_txt_your_message.text.toString().startsWith(" ")) {
                ed_txt_your_message.text.clear()
            }
        }
    }

    /**
     * Patterns.EMAIL_ADDRESS must match the whole input, not just part of it.
     */
    fun isValidEmail(target: CharSequence?): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Builds the request from the str_ fields of the last validations() run plus the shared
     * country code without its "+", e.g. "+966" becomes "966". RequestBy is fixed at 2 and UserId
     * comes from UserPreferences. A JSONException is only logged, so a partly filled object would
     * still be returned.
     */
    private fun prepareBulkOrderJson(): String? {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("CompanyName", str_company_name)
            jsonObject.put("EmailId", str_email)
            jsonObject.put("CountryCode", Constants.country_Code.replace("+", ""))
            jsonObject.put("PhoneNo", str_phone_no)
            jsonObject.put("City", str_city_name)
            jsonObject.put("Country", str_country_name)
            jsonObject.put("CommercialRegistrationNo", str_commercial_reg_no)
            jsonObject.put("VATNumber", str_vat_no)
            jsonObject.put("UserId", UserPreferences(this).userId())
            jsonObject.put("Message", str_your_message)
            jsonObject.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareLoadcartJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Resends with the same connectivity guard as submit but does not validate again, since the
     * str_ fields still hold the last checked values; RefreshTokenApi calls it after saving new
     * tokens.
     */
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            BulkOrderApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En")) {
                Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                        applicationContext,
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The refresh body is the empty object "{}"; the refresh token itself goes as a separate
     * argument to getRefreshToken.
     */
    private fun prepareRefreshTokenJson(): String? {
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }

    private fun canAccessPhonecalls(): Boolean {
        return hasPermission(Manifest.permission.CALL_PHONE)
    }

    /**
     * ActivityCompat.checkSelfPermission gives PERMISSION_GRANTED or PERMISSION_DENIED, and only
     * the first counts as access.
     */
    private fun hasPermission(perm: String): Boolean {
        return (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, perm))
    }

    /**
     * The arguments are ignored: the field text, length filter and hint all come from Constants,
     * so what is shown reflects whatever Constants holds when this runs. The hint "5XXXXXXXX"
     * appears only for codes containing 966. The phone field is emptied because a number typed for
     * the old country may not fit the new length.
     */
    override fun CountryCode(country_code: String, num_of_digit: Int, min_no_of_digit: Int) {
        if (customCountryDialog != null) {
            customCountryDialog.hide()
        }
        ed_txt_country_code.setText("" + Constants.country_Code)
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(Constants.num_of_digit)
        ed_txt_phone_no.filters = FilterArray

        if (Constants.country_Code.contains("966")) {
            ed_txt_phone_no.hint = "5XXXXXXXX"
        } else {
            ed_txt_phone_no.hint = ""
        }

        ed_txt_phone_no.setText("")
    }

    /**
     * Same toggle as back_btn; otherwise the default back handling runs, followed by finish().
     */
    override fun onBackPressed() {
        if (bulk_order_details.visibility == View.GONE && contact.visibility == View.GONE) {
            bulk_order_details.visibility = View.VISIBLE
            contact.visibility = View.VISIBLE
            contact_layout.visibility = View.GONE
        } else {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * Wraps an asynchronous Retrofit call in an AsyncTask: onPreExecute, on the main thread,
     * builds the JSON and shows a non-cancelable progress dialog, while doInBackground only
     * enqueues the call and returns null at once. The Retrofit callbacks, which run on the main
     * thread on Android, handle the result and dismiss the dialog.
     */
    inner class BulkOrderApi : AsyncTask<String?, Int?, String?>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The body is fixed here, before any network work, from the str_ fields set by
            // validations().
            inputStr = prepareBulkOrderJson()
            val dialogBuilder = AlertDialog.Builder(context)
            val inflater: LayoutInflater = layoutInflater
            val dialogView: View?
            dialogView = if (LanguagePreferences(this@BulkOrderActivity).Language().equals("En")) {
                inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            try {
                customDialog!!.show()
            } catch (e: BadTokenException) {
                // WindowManager$BadTokenException will be caught and the app would not display
                // the 'Force Close' message
                Log.e("WindowManagerBad ", e.toString())
            }
            // Sizes the dialog to 45% of the screen width with a wrapped height, e.g. a 1080 px
            // wide screen gives (1080 * 0.45) = 486 px; the transparent background lets the
            // inflated layout draw its own frame.
            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.getAttributes())
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        }

        override fun doInBackground(vararg strings: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            // inputStr is set in onPreExecute, which AsyncTask runs before doInBackground, so the
            // !! holds on this path.
            val call = apii.getbulkorder(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<BulkOrderList?> {
                override fun onResponse(call: Call<BulkOrderList?>, response: Response<BulkOrderList?>) {
                    // After a successful HTTP reply the body's status flag decides: true shows the
                    // server message in the current language and closes the screen; false keeps
                    // the form open and shows the message in a dialog.
                    if (response.isSuccessful()) {
                        val result = response.body()!!
                        if (result.status) {
                            try {
                                if (LanguagePreferences(this@BulkOrderActivity).Language().equals("En")) {
                                    Toast.makeText(this@BulkOrderActivity, result.messageEn, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@BulkOrderActivity, result.messageAr, Toast.LENGTH_SHORT).show()
                                }
                                finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (customDialog != null) {
                                customDialog!!.dismiss()
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Constants.showOneButtonAlertDialog(result.messageEn, resources.getString(R.string.app_name), resources.getString(R.string.ok), this@BulkOrderActivity)
                            } else {
                                Constants.showOneButtonAlertDialog(result.messageAr, resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this@BulkOrderActivity)
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        // A 403 starts a token refresh, and a successful refresh resends the order
                        // through serviceCall(); a 401 starts LogoutAsyncTask instead, and any
                        // other code shows the cannot-reach-server toast.
                        if (response.code() == 403) {
                            if (!NetworkUtil.getConnectivityStatusString(this@BulkOrderActivity).equals("Not connected to Internet", ignoreCase = true)) {
                                RefreshTokenApi().execute()
                            } else {
                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(
                                            this@BulkOrderActivity,
                                            R.string.str_connection_error,
                                            Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                            this@BulkOrderActivity,
                                            R.string.str_connection_error_ar,
                                            Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else if (response.code() == 401) {
                            LogoutAsyncTask(this@BulkOrderActivity).execute()
                        } else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@BulkOrderActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this@BulkOrderActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // Runs after every branch of onResponse, so the progress dialog also closes
                    // when the server rejects the request.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // For a transport failure, NetworkUtil is asked again at this moment to tell
                // missing connectivity apart from an unreachable server.
                override fun onFailure(call: Call<BulkOrderList?>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(this@BulkOrderActivity).equals("Not connected to Internet", ignoreCase = true)) {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(
                                    this@BulkOrderActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                    this@BulkOrderActivity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                            Toast.makeText(this@BulkOrderActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@BulkOrderActivity, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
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

    //API Call for exchanging refresh token with authentication token
    inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        /**
         * Built from prepareRefreshTokenJson(), so this always holds "{}".
         */
        var inputStr: String? = null
        var customDialog: AlertDialog? = null
        /**
         * Shows the same progress dialog as BulkOrderApi, but the whole setup sits in a try block,
         * so any failure while showing or sizing it is ignored and the refresh still runs.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            try {
                val dialogBuilder = AlertDialog.Builder(context)
                val inflater: LayoutInflater = getLayoutInflater()
                val dialogView: View?
                dialogView = if (LanguagePreferences(this@BulkOrderActivity).Language().equals("En")) {
                    inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: BadTokenException) {
                    // WindowManager$BadTokenException will be caught and the app would not display
                    // the 'Force Close' message
                    Log.e("WindowManagerBad ", e.toString())
                }
                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.getWindow()
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.getAttributes())
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = size.x
                lp.width = (width * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.setAttributes(lp)
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg strings: String?): String? {
            val apii = ApiClient.client!!.create(APIInterface::class.java)
            // The !! makes a null stored refresh token throw a NullPointerException here, before
            // any request is sent.
            val RefreshToken = UserPreferences(this@BulkOrderActivity).refreshToken()
            val call = apii.getRefreshToken(RefreshToken!!, RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(call: Call<RefreshTokenList?>, response: Response<RefreshTokenList?>) {
                    if (response.isSuccessful()) {
                        val result = response.body()!!
                        // Both new tokens are saved before serviceCall() resends the order. A
                        // false status sends nothing and shows nothing, and any exception here,
                        // including a null data field, is dropped by the empty catch, so the only
                        // visible result is the dialog closing.
                        if (result.status) {
                            try {
                                UserPreferences(this@BulkOrderActivity).TokenData(result.data!!.refreshToken!!, result.data!!.authToken!!)
                                serviceCall()
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {
                            // A 401 from the refresh call logs the user out; any other HTTP error
                            // shows the cannot-reach-server toast in the current language.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@BulkOrderActivity).execute()
                            } else {
                                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                    Toast.makeText(this@BulkOrderActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Closes the progress dialog on every onResponse path, whether the refresh
                    // succeeded or not.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    try {
                        // The connectivity status is checked again here to choose between the
                        // no-connection and cannot-reach-server messages; any exception while
                        // showing them is ignored.
                        if (NetworkUtil.getConnectivityStatusString(this@BulkOrderActivity).equals("Not connected to Internet", ignoreCase = true)) {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@BulkOrderActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                                Toast.makeText(this@BulkOrderActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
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
