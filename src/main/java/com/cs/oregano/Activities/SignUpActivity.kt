/*
 * Runs the account-registration screen: it collects name, e-mail, mobile number, password and an
 * optional referral code, checks them locally, asks the user to confirm the number, and then posts
 * a JSON sign-up request. Country-code state lives in the shared Constants fields, which onCreate
 * resets and the country picker callback reads back. The str_ fields are filled only by
 * validations(), so prepareSignUpJson() and showVerifyDialog() depend on it having run first.
 * SignUpApi builds the body and shows a progress dialog on the main thread, then hands the
 * enqueued call to SignUpCallback. An OTP dialog decides, through a static flag, whether the
 * screen finishes with RESULT_OK.
 */
package com.cs.oregano.Activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.CustomCountryCodeDialog
import com.cs.oregano.Dialogs.VerifyOtpDialog
import com.cs.oregano.Models.CountryList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.CountryCodePreferences
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.CountryCodeListener
import com.cs.oregano.Widgets.NetworkUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xujiaji.happybubble.Auto

import java.util.Locale
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is also the CountryCodeListener, so the country dialog reports selections back
 * through CountryCode() on this instance.
 */
class SignUpActivity : AppCompatActivity(), CountryCodeListener {

    lateinit var context: Context
    lateinit var ed_txt_first_name: EditText
    lateinit var ed_txt_nick_name: EditText
    lateinit var ed_txt_emailid: EditText
    lateinit var ed_txt_mobile_no: EditText
    lateinit var ed_txt_country_code: EditText
    lateinit var ed_txt_password: EditText
    lateinit var ed_txt_confirm_pass: EditText
    lateinit var ed_txt_ref: EditText
    lateinit var txt_terms: TextView
    lateinit var txt_nick_name: TextView
    lateinit var txt_login: TextView
    lateinit var eye: ImageView
    lateinit var confirm_eye: ImageView
    lateinit var btn_sign_up: Button
    lateinit var customDialog: AlertDialog
    lateinit var customCountryDialog: CustomCountryCodeDialog
    /**
     * Points at this activity and is what the country dialog receives as its callback target.
     */
    lateinit var country_code_listener: CountryCodeListener
    lateinit var do_you_have_ref_code: TextView
    lateinit var ref_view: View
    lateinit var ref_close: ImageView
    lateinit var ref_code_layout: RelativeLayout
    lateinit var checkBox: CheckBox

    /**
     * Snapshot of the form values, written only in validations(); reading them before the first
     * successful or partial validation pass throws because they are lateinit.
     */
    lateinit var str_first_name: String
    lateinit var str_nick_name: String
    lateinit var str_emailid: String
    lateinit var str_mobile_no: String
    lateinit var str_password: String
    lateinit var str_confirm_pass: String
    lateinit var str_ref: String

    /**
     * Must be assigned before showVerifyDialog() runs, since that method puts it in the dialog
     * arguments; nothing in this class assigns it.
     */
    lateinit var serverOtp: String

    companion object{
        /**
         * Static, so it is shared by every instance and survives between screens;
         * showVerifyDialog() reads it when the OTP dialog closes, and nothing here resets it to
         * false.
         */
        var isOTPVerifiedSignup = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this
        // Only the exact value "En" picks the English layout; every other language value inflates
        // the Arabic layout, and all findViewById calls below rely on both layouts having the same
        // ids.
        if (LanguagePreferences(context).Language()== "En"){
            setContentView(R.layout.signup_activity)
        }else{
            setContentView(R.layout.signup_activity_ar)
        }
        // Stored so lambdas below can pass the activity as the listener without a qualified this.
        country_code_listener = this

        ed_txt_first_name = findViewById(R.id.ed_txt_first_name)
        ed_txt_nick_name = findViewById(R.id.ed_txt_nick_name)
        ed_txt_emailid = findViewById(R.id.ed_txt_email)
        ed_txt_mobile_no = findViewById(R.id.ed_txt_mobile_no)
        ed_txt_country_code = findViewById(R.id.ed_txt_country_code)
        ed_txt_password = findViewById(R.id.ed_txt_password)
        ed_txt_confirm_pass = findViewById(R.id.ed_txt_confirm_pass)
        ed_txt_ref = findViewById(R.id.ed_txt_ref)
        txt_terms = findViewById(R.id.txt_terms)
        txt_nick_name = findViewById(R.id.txt_nick_name)
        txt_login = findViewById(R.id.txt_login)
        btn_sign_up = findViewById(R.id.btn_sign_up)
        do_you_have_ref_code = findViewById(R.id.do_you_have_ref_code)
        ref_view =findViewById(R.id.ref_view)
        ref_close = findViewById(R.id.ref_close)
        ref_code_layout = findViewById(R.id.ref_code_layout)
        checkBox = findViewById(R.id.checkBox)

        // referral code passed as the last path segment of a deep link
        val data: Uri? = intent.data
        if (null != data) {
            // Takes the final path segment of the launching URI, so a path ending in /ABC123
            // yields "ABC123"; a URI with no path segments gives an empty string and leaves the
            // referral section hidden.
            var ref_code: String = data.pathSegments.lastOrNull() ?: ""
            if(ref_code != ""){
                ref_code_layout.visibility = View.VISIBLE
                do_you_have_ref_code.visibility = View.GONE
                ref_view.visibility = View.GONE
                ed_txt_ref.setText(ref_code)
            }
        }

        // Opening the referral section hides the prompt and divider; ref_close reverses the same
        // three visibility changes, and the text already typed in ed_txt_ref is kept either way.
        do_you_have_ref_code.setOnClickListener {
            do_you_have_ref_code.visibility = View.GONE
            ref_view.visibility = View.GONE
            ref_code_layout.visibility = View.VISIBLE
        }

        ref_close.setOnClickListener {
            do_you_have_ref_code.visibility = View.VISIBLE
            ref_view.visibility = View.VISIBLE
            ref_code_layout.visibility = View.GONE
        }

        // eye and confirm_eye are only initialised when the language is exactly "Ar"; under any
        // other value they stay unset, so code outside this block must not touch them.
        if (LanguagePreferences(context).Language()== "Ar") {
            eye = findViewById(R.id.eye)
            confirm_eye = findViewById(R.id.confirm_eye)

            eye.setOnClickListener(View.OnClickListener {
                // The branch compares against the exact TYPE_TEXT_VARIATION_PASSWORD value, so
                // which branch runs first depends on the inputType the layout gives the field;
                // each tap swaps the icon and flips between the two values.
                if (ed_txt_password.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    eye.setImageDrawable(resources.getDrawable(R.drawable.password_invisible))
                    ed_txt_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    eye.setImageDrawable(resources.getDrawable(R.drawable.password_visible))
                    ed_txt_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Changing inputType moves the caret, so it is pushed back to the end of the text
                // after each toggle.
                ed_txt_password.setSelection(ed_txt_password.length())
            })
            confirm_eye.setOnClickListener(View.OnClickListener {
                if (ed_txt_confirm_pass.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    confirm_eye.setImageDrawable(resources.getDrawable(R.drawable.password_invisible))
                    ed_txt_confirm_pass.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    confirm_eye.setImageDrawable(resources.getDrawable(R.drawable.password_visible))
                    ed_txt_confirm_pass.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                ed_txt_confirm_pass.setSelection(ed_txt_confirm_pass.length())
            })
        }
        if (LanguagePreferences(context).Language()== "En") {
            // Builds the label as the nick-name string plus the optional marker in brackets, e.g.
            // "Nick Name ( Optional )" if those are the resource values.
            txt_nick_name.text = resources.getString(R.string.nick_name) + " ( " + resources.getString(R.string.optional) + " )"
        }else{
            txt_nick_name.text = resources.getString(R.string.nick_name_ar) + " ( " + resources.getString(R.string.optional_ar) + " )"
        }



        // Resets the shared country state each time the screen is created, so a code picked on an
        // earlier visit does not carry over; 9 digits is both the maximum and the minimum for this
        // default.
        Constants.country_Code = "+966"
        Constants.num_of_digit = 9
        Constants.min_no_of_digit = 9

        ed_txt_country_code.setText("" + Constants.country_Code)

        // Parses the country list cached in preferences; Gson returns null when the stored string
        // is null, and that null is what the following block treats as "no list".
        val countryList = Gson().fromJson<ArrayList<CountryList.DataEntity>>(
                CountryCodePreferences(context).countryCodeList(),
                object : TypeToken<ArrayList<CountryList.DataEntity>>() {}.type
        )
        Constants.countryList = countryList
        // Caps typing at num_of_digit characters, so with the default of 9 a tenth digit is
        // rejected as it is entered.
        ed_txt_mobile_no.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(Constants.num_of_digit)))
        //disable dropdown arrow
        if (Constants.countryList!=null) {
            // With zero or one country there is nothing to choose, so the right-hand drawable is
            // cleared; the same happens when the list is null.
            if (Constants.countryList!!.size == 1) {
                ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                )
            }
        } else {
            ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
            )
        }

        ed_txt_country_code.setOnClickListener {
            try {
                // The picker opens only for more than one country; a null list makes the !! throw,
                // and the empty catch below turns that into a silent no-op.
                if (Constants.countryList!!.size > 1) {
                    customCountryDialog = CustomCountryCodeDialog(
                            context,
                            Constants.countryList,
                            country_code_listener
                    )
                            .setClickedView(ed_txt_country_code)
                            .autoPosition(Auto.AROUND) as CustomCountryCodeDialog
                    customCountryDialog.show()
                }
            } catch (e: Exception) {

            }
        }

        //add hint
        if (Constants.country_Code.contains("966")) {
            // The hint text is also the value validations() treats as empty, so a field containing
            // exactly the hint string is rejected as missing.
            ed_txt_mobile_no.setHint("5XXXXXXXX");
        } else {
            ed_txt_mobile_no.setHint("");
        }

        // Opens the in-app web view with a localised header and URL; setting_fragment false is
        // passed for the web view to read.
        txt_terms.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)

            if (LanguagePreferences(context).Language()== "En") {
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.terms_and_condition))
                intent.putExtra("str_url", Constants.terms_and_conditions)
            }else{
                intent.putExtra("str_header", BasicApplication.getContext()!!.resources.getString(R.string.team_and_condition_ar))
                intent.putExtra("str_url", Constants.terms_and_conditions_ar)
            }
            intent.putExtra("setting_fragment", false)
            context.startActivity(intent)
        })

        // no movement method is set, so clicks reach the TextView listeners instead of these spans
        if (LanguagePreferences(context).Language()== "En") {
            val TextViewString1 = "" + resources.getString(R.string.i_agree_to_terms_and_privacy_policy)
            val my_account = "" + resources.getString(R.string.already_have_an_account)
            val ss = SpannableString(TextViewString1)
            val clickableSpanTerms: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {}
            }
            val clickableSpanPrivacyPolicy: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {}
            }

            // The offsets are fixed character positions in the English string resource; if that
            // text is reworded, the bold black styling lands on the wrong characters.
            ss.setSpan(clickableSpanTerms, 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.black)),
                    11,
                    16,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(StyleSpan(Typeface.BOLD), 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Second highlighted range in the same string, again tied to the current wording of
            // the resource.
            ss.setSpan(clickableSpanPrivacyPolicy, 21, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.black)),
                    21,
                    31,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(StyleSpan(Typeface.BOLD), 21, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            txt_terms.text = ss


            val clickableSpanMyAccount: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {}
            }

            val ssMyAccount = SpannableString(my_account)
            // Highlights characters 25 up to 32 of the "already have an account" string; the
            // offsets must be edited together with the string.
            ssMyAccount.setSpan(clickableSpanMyAccount, 25, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssMyAccount.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.black)),
                    25,
                    32,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssMyAccount.setSpan(StyleSpan(Typeface.BOLD), 25, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            txt_login.text = ssMyAccount
        } else {

                val TextViewString1 = "" + resources.getString(R.string.i_agree_to_terms_and_privacy_policy_ar)
                val my_account = "" + resources.getString(R.string.already_have_an_account_ar)
                val ss = SpannableString(TextViewString1)
                val clickableSpanTerms: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {}
                }
                val clickableSpanPrivacyPolicy: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {}
                }

                // The Arabic strings use their own offsets, so edits to the Arabic resources need
                // these numbers updated separately.
                ss.setSpan(clickableSpanTerms, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black)),
                        10,
                        16,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(StyleSpan(Typeface.BOLD), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                ss.setSpan(clickableSpanPrivacyPolicy, 19, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black)),
                        19,
                        34,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ss.setSpan(StyleSpan(Typeface.BOLD), 19, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                txt_terms.text = ss


                val clickableSpanMyAccount: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {}
                }

                val ssMyAccount = SpannableString(my_account)
                // Highlight range for the Arabic login prompt, 16 up to 28, tied to that resource
                // text.
                ssMyAccount.setSpan(clickableSpanMyAccount, 16, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssMyAccount.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.black)),
                        16,
                        28,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssMyAccount.setSpan(StyleSpan(Typeface.BOLD), 16, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                txt_login.text = ssMyAccount

        }
        // Watchers are attached after the fields are bound and the defaults set, so setting the
        // initial country code does not trigger them.
        addtextwatcher()

        btn_sign_up.setOnClickListener(View.OnClickListener {
            // The confirmation dialog appears only when every check passes; validations() has
            // already shown the message for the first failure.
            if(validations()){
                showtwoButtonsAlertDialog()
            }
        })

        // Opens the sign-in screen with signup_boolean set, and leaves this activity on the back
        // stack.
        txt_login.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, SignInActivity::class.java)
            intent.putExtra("signup_boolean", true);
            context.startActivity(intent)
        })

    }

    //two buttons common alertdialog
    fun showtwoButtonsAlertDialog() {
        // Asks the user to confirm the mobile number before any network call; OK starts the
        // request and Edit returns focus to the number field.
        val builder = AlertDialog.Builder(this@SignUpActivity)
        val inflater = layoutInflater
        val dialogView: View
        if (LanguagePreferences(context).Language()== "En") {
            dialogView = inflater.inflate(R.layout.alert_dialog, null)
        }else{
            dialogView = inflater.inflate(R.layout.alert_dialog_ar, null)
        }
        builder.setView(dialogView)
        builder.setCancelable(false)

        val title = dialogView.findViewById<View>(R.id.title) as TextView
        val desc = dialogView.findViewById<View>(R.id.desc) as TextView
        val pos_btn = dialogView.findViewById<View>(R.id.pos_btn) as TextView
        val ngt_btn = dialogView.findViewById<View>(R.id.ngt_btn) as TextView

        if (LanguagePreferences(context).Language()== "En") {
            title.setText(R.string.opt_msg_verify)
            pos_btn.text = resources.getString(R.string.ok)
            ngt_btn.text = resources.getString(R.string.edit)
            // Uses str_mobile_no, which validations() has just filled, so this dialog must only be
            // shown after a passing validation.
            desc.text = resources.getString(R.string.signup_alert_mobile_verify1)+Constants.country_Code+" "+str_mobile_no+
                    resources.getString(R.string.signup_alert_mobile_verify2)
        }else{
            title.setText(R.string.opt_msg_verify_ar)
            pos_btn.text = resources.getString(R.string.ok_ar)
            ngt_btn.text = resources.getString(R.string.edit_ar)
            desc.text = resources.getString(R.string.signup_alert_mobile_verify1_ar)+Constants.country_Code+" "+str_mobile_no+
                    resources.getString(R.string.signup_alert_mobile_verify2_ar)
        }

        pos_btn.setOnClickListener {

            // Connectivity is decided by comparing NetworkUtil's status text with the "Not
            // connected to Internet" message, ignoring case; any other text counts as online.
            if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
                SignUpApi().execute()
            } else {
                if (LanguagePreferences(context).Language() == "En") {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
            // The dialog is dismissed on both paths, so after a connection error the user is back
            // on the form with the data intact.
            customDialog.dismiss()
        }
        ngt_btn.setOnClickListener(View.OnClickListener {
            Constants.requestEditTextFocus(ed_txt_mobile_no, this)
            ed_txt_mobile_no.setSelection(ed_txt_mobile_no.length())
            customDialog.dismiss()
        })

        // The listeners above refer to customDialog, which is assigned here before show(), so it
        // is set before any button can be tapped.
        customDialog = builder.create()
        customDialog.show()
        val layoutParams = WindowManager.LayoutParams()
        val window: Window = customDialog.getWindow()!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.copyFrom(window.getAttributes())
        val display: Display = windowManager.getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        // Dialog width is 85% of the display width, e.g. a 1080-pixel-wide display gives 918.
        val width = (size.x * 0.85).toInt()
        layoutParams.width = width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(layoutParams)

    }

    /**
     * Copies every field into the str_ properties, then checks them in a fixed order; the first
     * failure shows a one-button alert, focuses the offending field and returns false, so later
     * checks do not run.
     */
    private fun validations(): Boolean {
        str_first_name = ed_txt_first_name.getText().toString().trim()
        str_nick_name = ed_txt_nick_name.getText().toString().trim()
        str_emailid = ed_txt_emailid.getText().toString().trim()
        // The mobile number is not trimmed, so a trailing space makes its length differ from
        // num_of_digit and fails the digit-count check.
        str_mobile_no = ed_txt_mobile_no.getText().toString()
        str_password = ed_txt_password.getText().toString()
        str_confirm_pass = ed_txt_confirm_pass.getText().toString()
        str_ref = ed_txt_ref.getText().toString()
        // Strips a pasted "+966 " prefix, e.g. "+966 512345678" becomes "512345678", whose length
        // of 9 matches the default num_of_digit.
        str_mobile_no = str_mobile_no.replace("+966 ", "")
        if (str_mobile_no.equals("5XXXXXXXX")) {
            str_mobile_no = ""
        }

        if (str_first_name.length == 0) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_name), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_name_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_first_name, this)
            return false
        } else if (str_emailid.length == 0) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_email), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_email_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_emailid, this)
            return false
        } else if (!isValidEmail(str_emailid)) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_email), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_email_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_emailid, this)
            return false
        } else if (str_mobile_no.length == 0) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_mobile), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_mobile_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_mobile_no, this)
            return false
        } else if (Constants.num_of_digit != str_mobile_no.length) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_mobile), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_mobile_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_mobile_no, this)
            return false
        } else if (str_password.length == 0) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_password), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_password_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_password, this)
            return false
        } else if (str_password.length < 3 || str_password.length > 50) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_password), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_invalid_password_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_password, this)
            return false
        } else if (str_confirm_pass.length == 0) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_password), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_enter_password_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_confirm_pass, this)
            return false
        } else if (str_confirm_pass != str_password) {
            if (LanguagePreferences(context).Language()== "En") {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_confirm_password), resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            } else {
                Constants.showOneButtonAlertDialog(resources.getString(R.string.signup_msg_confirm_password_ar), resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar), this)
            }
            Constants.requestEditTextFocus(ed_txt_confirm_pass, this)
            return false
        } else if (!checkBox.isChecked) {
            if (LanguagePreferences(context).Language() == "En") {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_teams_of_user),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok),
                    this
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_teams_of_user_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar),
                    this
                )
            }
            return false
        }
        return true
    }

    fun addtextwatcher(){
        // A first name that starts with a space is wiped entirely rather than trimmed, so a
        // leading space can never stay in the field.
        ed_txt_first_name.afterTextChanged {
            if (ed_txt_first_name.text.toString().startsWith(" ")) {
                ed_txt_first_name.setText("")
            }
        }

        ed_txt_mobile_no.afterTextChanged {
            ed_txt_mobile_no.isCursorVisible = true
            // Only looks at the first character typed: a single space is cleared; both country
            // branches behave the same.
            if (ed_txt_mobile_no.text.toString().length == 1) {
                if (ed_txt_country_code.text.toString().contains("966")) {
                    if (ed_txt_mobile_no.text.toString().startsWith(" ")) {
                        ed_txt_mobile_no.setText("")
                    }
                } else {
                    if (ed_txt_mobile_no.text.toString().startsWith(" ")) {
                        ed_txt_mobile_no.setText("")
                    }
                }
            }
        }

        ed_txt_password.afterTextChanged {
            // Only shows an inline error above 50 characters; it does not block the text, and
            // validations() enforces the limit on submit.
            if (ed_txt_password.text.toString().length > 50) {
                if (LanguagePreferences(context).Language()== "En") {
                    ed_txt_password.setError(resources.getString(R.string.signup_msg_invalid_password))
                }else{
                    ed_txt_password.setError(resources.getString(R.string.signup_msg_invalid_password_ar))
                }
            }
        }

        ed_txt_confirm_pass.afterTextChanged {
            if (ed_txt_confirm_pass.text.toString().length > 50) {
                if (LanguagePreferences(context).Language()== "En") {
                    ed_txt_confirm_pass.setError(resources.getString(R.string.signup_msg_invalid_password))
                }else{
                    ed_txt_confirm_pass.setError(resources.getString(R.string.signup_msg_invalid_password_ar))
                }
            }
        }
    }


    /**
     * Gathers device details and the validated form values into one JSON string; a JSONException
     * is printed and the object built so far is still returned.
     */
    private fun prepareSignUpJson(): String {
        val mainObj = JSONObject()
        try {
            //android(7.1)
            val osRelease = Build.VERSION.RELEASE
            val SDK_INT = Build.VERSION.SDK_INT
            // Joins manufacturer, model and release, then finds by reflection the first int field
            // of VERSION_CODES whose value equals SDK_INT and appends its name; if none matches,
            // an empty string is appended.
            val modelNumber = (Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + (Build.VERSION_CODES::class.java.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: ""))
            var packageInfo: PackageInfo? = null

            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // The version name is reported as "Android(<versionName>)" in the device info.
            val version = packageInfo!!.versionName

            val tz = TimeZone.getDefault()
            // Short display name without daylight offset plus the zone id, both from the device
            // default time zone.
            val tzfullname = tz.getDisplayName(false, TimeZone.SHORT)
            val tzregionname = tz.id


            /*Create deviceInfo Obj*/
            val deviceInfoObj = JSONObject()
            // The device token comes from SplashScreenActivity's regId, and the same value is also
            // sent at the top level as DeviceToken.
            deviceInfoObj.put("devicetoken", SplashScreenActivity.regId)
            deviceInfoObj.put("applang", LanguagePreferences(this).Language())
            deviceInfoObj.put("OSversion", "Android($osRelease)")
            deviceInfoObj.put("SDKversion", SDK_INT)
            deviceInfoObj.put("Modelname", modelNumber)
            deviceInfoObj.put("deivcelanguage", Locale.getDefault().displayLanguage)
            deviceInfoObj.put("AppVersion", "Android($version)")
            deviceInfoObj.put("TimeZone", tzfullname.toString())
            deviceInfoObj.put("TimeZoneRegion", tzregionname.toString())
            deviceInfoObj.toString()

            mainObj.put("FullName", str_first_name)
            mainObj.put("NickName", str_nick_name)
            mainObj.put("Mobile", str_mobile_no)
            // The password is passed through Constants.encryptMsg and the resulting bytes are
            // Base64-encoded with NO_WRAP so no line breaks enter the JSON value.
            val byteEncryptedString = Base64.encodeToString(Constants.encryptMsg(str_password), Base64.NO_WRAP)
            mainObj.put("Password", byteEncryptedString)
            mainObj.put("Email", str_emailid)
            // The leading plus is dropped, e.g. "+966" is sent as "966".
            mainObj.put("CountryCode", Constants.country_Code.replace("+",""))
            // This field is always "En"; the user's language preference travels separately as
            // applang inside DeviceInfo.
            mainObj.put("Language", "En")
            mainObj.put("DeviceToken", SplashScreenActivity.regId)
            // DeviceInfo is put as a JSON string, so the server receives escaped JSON text, not a
            // nested object.
            mainObj.put("DeviceInfo", deviceInfoObj.toString())
            mainObj.put("ReferralCode",str_ref)
            // RequestBy is always 2 in this request.
            mainObj.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return mainObj.toString()
    }

    /**
     * Sign-up request task: onPreExecute builds the body and shows a progress dialog,
     * doInBackground only enqueues the call, and SignUpCallback receives both the activity and
     * this task.
     */
    inner class SignUpApi : AsyncTask<String, Int, String?>() {

        var inputStr: String? = null
        /**
         * Shadows the activity's customDialog inside this task; the progress dialog is reachable
         * only through the task instance, which the callback receives.
         */
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Built on the main thread before the background step, so it reads the str_ fields set
            // by the last validations() call.
            inputStr = prepareSignUpJson()
            val builder = if (context != null) AlertDialog.Builder(context) else null
            val inflater = this@SignUpActivity.layoutInflater
            val dialogView: View
            if (LanguagePreferences(this@SignUpActivity).Language() == "En") {
                dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }
            builder!!.setView(dialogView)
            builder.setCancelable(false)
            customDialog = builder.create()
            // A BadTokenException from show() is only logged, and the window is still configured
            // afterwards.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = this@SignUpActivity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // Progress dialog is 45% of the display width, e.g. 486 pixels on a 1080-pixel-wide
            // display.
            val width = (size.x * 0.45).toInt()
            layoutParams.width = width
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        /**
         * No network work is done synchronously here: the call is enqueued and the method returns
         * null straight away, so onPostExecute has no result to act on.
         */
        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
                val call = apiService.getSignUp(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
                // The response is handled in SignUpCallback, not in this task.
                call!!.enqueue(SignUpCallback(this@SignUpActivity, this))

            return null
        }
    }

    /**
     * Opens the OTP dialog with the validated details and serverOtp, and decides on its dismissal
     * whether to stay on the form or close the screen.
     */
    internal fun showVerifyDialog() {
        val args = Bundle()
        args.putString("name", str_first_name)
        args.putString("email", str_emailid)
        args.putString("mobile", str_mobile_no)
        args.putString("password", str_password)
        // Passing the unset lateinit serverOtp throws, so the caller must assign it first.
        args.putString("otp", serverOtp)

        val dialogFragment = VerifyOtpDialog.newInstance()!!
        dialogFragment.isCancelable = false
        dialogFragment.arguments = args
        dialogFragment.show(supportFragmentManager, "register")
        // Runs the pending fragment transaction now so the fragment's dialog exists before the
        // dismiss listener is attached on the next line.
        supportFragmentManager.executePendingTransactions()
        // Replaces any dismiss listener the dialog had, and calls dismiss() on the fragment so it
        // is removed together with its dialog.
        dialogFragment.dialog!!.setOnDismissListener {
            dialogFragment.dismiss()
            // The static flag is read at dismiss time: false returns focus to the mobile field for
            // correction, true shows a success toast and closes the screen.
            if (!isOTPVerifiedSignup) {
                Constants.requestEditTextFocus(ed_txt_mobile_no, this)
                ed_txt_mobile_no.setSelection(ed_txt_mobile_no.length())
            } else {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(this, resources.getString(R.string.registration_successful), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, resources.getString(R.string.registration_successful_ar), Toast.LENGTH_SHORT).show()
                }
                // RESULT_OK tells the launching activity that registration finished.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    fun isValidEmail(target: CharSequence): Boolean {
        // Uses the platform e-mail pattern and requires the whole string to match, so a blank
        // string fails too.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Callback from the country dialog; it reads the code and digit count from Constants rather
     * than from its parameters, so the dialog must update Constants before calling.
     */
    override fun CountryCode(country_code: String, num_of_digit: Int, min_no_of_digit: Int) {
        if (customCountryDialog!=null) {
            customCountryDialog.hide()
        }

        // Applies the new code and digit limit in the same way onCreate does for the default.
        ed_txt_country_code.setText("" + Constants.country_Code)
        ed_txt_mobile_no.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(Constants.num_of_digit)))

        //add hint
        if (Constants.country_Code.contains("966")) {
            ed_txt_mobile_no.setHint("5XXXXXXXX");
        } else {
            ed_txt_mobile_no.setHint("");
        }
        // The number is cleared because it was typed under the previous country's length limit and
        // hint.
        ed_txt_mobile_no.setText("")
    }

    //alert for internet connection

    fun serviceCall(){

        // Same connectivity check and toast as the confirmation dialog's OK button, but with no
        // confirmation step before the request.
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            SignUpApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Refresh-token request task with the same dialog setup as SignUpApi; its whole onPreExecute
     * is wrapped in a catch that ignores any exception.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String?>() {

        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is always an empty JSON object; the refresh token itself is sent as a
            // separate argument to getRefreshToken.
            inputStr = prepareRefreshTokenJson()
            try {
                val builder = if (context != null) AlertDialog.Builder(context) else null
                val inflater = this@SignUpActivity.layoutInflater
                val dialogView: View
                if (LanguagePreferences(this@SignUpActivity).Language() == "En") {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }
                builder!!.setView(dialogView)
                builder.setCancelable(false)
                customDialog = builder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }
                val layoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = this@SignUpActivity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = (size.x * 0.45).toInt()
                layoutParams.width = width
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            } catch (e: Exception) {

            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
                // The refresh token is read from UserPreferences, and the !! throws if none is
                // stored.
                val call = apiService.getRefreshToken(
                        UserPreferences(this@SignUpActivity).refreshToken()!!,
                        RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!)
                )
                // The outcome is handled by SignUpRefreshTokenCallback, which receives the
                // activity and this task.
                call!!.enqueue(SignUpRefreshTokenCallback(this@SignUpActivity, this))

            return null
        }
    }

    /**
     * Returns "{}" every time, after logging the same empty object.
     */
    private fun prepareRefreshTokenJson(): String {
        val mainObj = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $mainObj")
        return mainObj.toString()
    }

}
