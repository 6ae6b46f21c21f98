/*
 * Runs the password-reset screen: the user enters a mobile number under a country code, and the
 * screen posts it as JSON to the forgot-password endpoint. ForgotPassApi shows a progress dialog
 * and hands the request to Retrofit. A successful reply opens VerifyOtpDialog, and its dismissal
 * opens ResetPasswordDialog. When that dialog is dismissed with success, the activity returns
 * RESULT_OK and finishes. A 403 reply runs RefreshTokenApi, which saves new tokens and calls
 * serviceCall to send the same request again, and a 401 runs LogoutAsyncTask. The flow shares
 * state through the companion flags, the fields filled by validations, and the global values in
 * Constants.
 */
package com.cs.oregano.Activities

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Dialogs.CustomCountryCodeDialog
import com.cs.oregano.Dialogs.ResetPasswordDialog
import com.cs.oregano.Dialogs.VerifyOtpDialog
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.ForgotPasswordList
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

import java.lang.reflect.Type

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Also serves as the CountryCodeListener for the picker dialog, which calls CountryCode when a
 * country is chosen.
 */
class ForgotPasswordActivity : AppCompatActivity(), CountryCodeListener {

    lateinit var main_layout: ConstraintLayout
    lateinit var edit_text_shape: LinearLayout
    lateinit var back_btn: TextView
    lateinit var txt_mobile_no: TextView
    lateinit var txt_forgot_pass: TextView
    lateinit var ed_txt_country_code: EditText
    lateinit var ed_txt_mobile_no: EditText
    lateinit var btn_send_otp: Button
    lateinit var view: View
    /**
     * Starts as the number passed in by the caller. validations later replaces it with the edited
     * text, and the request JSON and both dialog bundles read it from here.
     */
    var str_mobile_no = ""
    /**
     * Only validations assigns this, so prepareForgotPassJson must not run before validations has
     * run once. The retry through serviceCall reuses the value from the last validation.
     */
    lateinit var str_country_code: String
    /**
     * Assigned only when the picker opens, which happens only when more than one country is
     * loaded.
     */
    lateinit var customCountryDialog: CustomCountryCodeDialog
    lateinit var country_code_listener: CountryCodeListener

    lateinit var context: Context
    /**
     * Receives the OTP from a successful forgot-password reply.
     */
    lateinit var serverOtp: String

    /**
     * These values live in the companion object, so the dialogs can reach them without a reference
     * to this activity. This file only ever sets the two flags to false, just before each dialog
     * opens, and reads them again when the dialog is dismissed.
     */
    companion object {
        var isOTPSuccessful: Boolean = false
        var isResetSuccessful: Boolean = false
        /**
         * This value is handed to ResetPasswordDialog together with the mobile number.
         */
        var enteredOTP : String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // This is an exact, case-sensitive match. Any value other than "En" loads the Arabic
        // layout.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.forgot_password_activity)
        } else {
            setContentView(R.layout.forgot_password_activity_ar)
        }

        country_code_listener = this
        main_layout = findViewById(R.id.main_layout)
        edit_text_shape = findViewById(R.id.edit_text_shape)
        txt_mobile_no = findViewById(R.id.txt_mobile_no)
        txt_forgot_pass = findViewById(R.id.txt_forgot_pass)
        view = findViewById(R.id.view)
        back_btn = findViewById(R.id.back_btn)
        ed_txt_country_code = findViewById(R.id.ed_txt_country_code)
        ed_txt_mobile_no = findViewById(R.id.ed_txt_mobile_no)
        btn_send_otp = findViewById(R.id.btn_send_otp)
        // getStringExtra gives null when the extra is missing, and Kotlin's toString on a null
        // String gives the text "null". That text is then placed in the field.
        str_mobile_no = intent.getStringExtra("strmobil").toString()
        Log.d("TAG", "siginstrmobil: "+str_mobile_no)

        ed_txt_mobile_no.setText(str_mobile_no)


        val gson = Gson()
        // The TypeToken keeps the generic list type at runtime, so Gson can build a typed
        // ArrayList of DataEntity.
        val type: Type = object : TypeToken<ArrayList<CountryList.DataEntity?>?>() {}.type
        val countryCodeList = CountryCodePreferences(context).countryCodeList()
        // Gson returns null for a null JSON string. In that case the list below is null and the
        // picker never opens.
        val custom_list: ArrayList<CountryList.DataEntity>? = gson.fromJson(countryCodeList, type)

        Constants.countryList = custom_list

        // The screen opens on +966 (set below) and its nine-digit numbers.
        Constants.num_of_digit = 9
        Constants.min_no_of_digit = 9
        // This array replaces any filters defined in the layout. It caps input at
        // Constants.num_of_digit characters, nine here.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(Constants.num_of_digit)
        ed_txt_mobile_no.filters = filterArray


        // The drop-down icon is only kept when there is more than one country to choose from
        if (Constants.countryList != null) {
            if (Constants.countryList!!.size == 1) {
                ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


        // If countryList is null, the !! throws and the empty catch swallows it, so the tap does
        // nothing. With one entry the size check skips the dialog.
        ed_txt_country_code.setOnClickListener(View.OnClickListener {


            try {
                if (Constants.countryList!!.size > 1) {
                    // The bubble dialog is anchored to the country-code field. The cast is needed
                    // because autoPosition returns the library's base dialog type.
                    customCountryDialog =
                        CustomCountryCodeDialog(context, Constants.countryList, country_code_listener).setClickedView(ed_txt_country_code)
                            .autoPosition(Auto.AROUND) as CustomCountryCodeDialog
                    customCountryDialog!!.show()
                }
            } catch (e: Exception) {
            }
        })

        // Closing through the back button leaves the result unset, unlike a successful reset.
        back_btn.setOnClickListener {
            finish()
        }

        // The hint is chosen from whatever Constants.country_Code already held, because the next
        // statement sets it to +966.
        if (Constants.country_Code.contains("966")) {
            ed_txt_mobile_no.hint = "5XXXXXXXX"
        } else {
            ed_txt_mobile_no.hint = ""
        }

        // Every time the screen is created, it resets the global code to +966, replacing any
        // country picked earlier.
        Constants.country_Code = "+966"

        ed_txt_country_code.setText("" + Constants.country_Code)
        addtextwatcher()
        // A request goes out only after validation passes and the device reports a connection.
        // Otherwise the user sees a toast in their language.
        btn_send_otp.setOnClickListener {
            if(this!!.validations()) {

                // Connectivity is judged by comparing NetworkUtil's status text with this fixed
                // message, ignoring case.
                if (!(NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", true))) {
                    ForgotPassApi().execute()

                } else {
                    if (LanguagePreferences(context).Language()
                            .equals("En")
                    ) {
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
        }
    }

    /**
     * Copies both fields into str_mobile_no and str_country_code for the request. On failure it
     * shows an alert, moves focus back to the mobile field and returns false. For example,
     * "512345678" has length 9 and passes, while "51234" has length 5 and gets the invalid-number
     * alert.
     */
    private fun validations(): Boolean {
        str_mobile_no = ed_txt_mobile_no.text.toString()
        // Drops a pasted "+966 " prefix, so that, for example, "+966 512345678" is checked as
        // "512345678".
        str_mobile_no = str_mobile_no.replace("+966 ", "")
        str_country_code = ed_txt_country_code.text.toString()

        // If the field holds text equal to the hint, it counts as no number.
        if (str_mobile_no.equals("5XXXXXXXX")) {
            str_mobile_no = ""
        }

        if (str_mobile_no.isEmpty()) {
            if (LanguagePreferences(context).Language()
                    .equals("En")
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_mobile),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this!!
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_mobile_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this!!
                )
            }

            Constants.requestEditTextFocus(ed_txt_mobile_no, this!!)
            // The length must equal num_of_digit exactly. min_no_of_digit is not consulted here.
            return false;
        } else if (str_mobile_no.length != Constants.num_of_digit) {

            if (LanguagePreferences(context).Language()
                    .equals("En")
            ) {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_mobile),
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok), this!!
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_mobile_ar),
                    resources.getString(R.string.app_name_ar),
                    resources.getString(R.string.ok_ar), this!!
                )
            }

            Constants.requestEditTextFocus(ed_txt_mobile_no, this!!)
            return false;
        }
        else{
            return true
        }




    }

    /**
     * Both branches do the same thing: when the first character entered is a space, the field is
     * cleared, so a number cannot start with a blank.
     */
    fun addtextwatcher() {

        ed_txt_mobile_no!!.afterTextChanged {
            ed_txt_mobile_no!!.setCursorVisible(true)
            if (ed_txt_mobile_no.text.toString().length == 1) {
                if (ed_txt_country_code!!.text.toString()
                        .contains("966")
                ) {
                    if (ed_txt_mobile_no.text.toString().startsWith(" ")) {
                        // Clearing fires the watcher again with length 0, which matches no branch,
                        // so it does not loop.
                        ed_txt_mobile_no.setText("")
                    }
                } else {
                    if (ed_txt_mobile_no.text.toString().startsWith(" ")) {
                        ed_txt_mobile_no.setText("")
                    }
            }
            }
        }

    }

    /**
     * Builds a body such as {"CountryCode":"+966","Mobile":"512345678","RequestBy":2} from the
     * fields set by validations. put only throws JSONException for non-finite numbers, so the
     * catch is not reached with these values.
     */
    private fun prepareForgotPassJson(): String {
        var json = JSONObject()
        try {
            json.put("CountryCode", str_country_code)
            json.put("Mobile", str_mobile_no)
            json.put("RequestBy", 2)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareForgotPassJson: $json")
        return json.toString()
    }

    /**
     * Performs the same connectivity check and request as the send button, but skips validation.
     * RefreshTokenApi calls it after saving new tokens, so the request reuses the last validated
     * number and code.
     */
    public fun serviceCall(){
        if (!(NetworkUtil.getConnectivityStatusString(this).equals(
                "Not connected to Internet",
                true
            ))
        ) {
            ForgotPassApi().execute()
        } else {
            if (LanguagePreferences(context).Language()
                    .equals("En", true)
            ) {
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
     * The request carries no fields, so the body is always "{}". The refresh token goes to the API
     * call as a separate argument.
     */
    private fun prepareRefreshTokenJson(): String {
        var json = JSONObject()

        Log.i("TAG", "prepareRefreshTokenJson: $json")
        return json.toString()
    }

    /**
     * The flag is reset before showing, so only the new dialog can mark this OTP step as passed.
     */
    internal fun displayVerifyOTPDialog() {
        val data = Bundle()
        data.putString("mobile",str_mobile_no)
        Log.i("TAG", "displayVerifyOTPDialog: " + str_mobile_no)
        isOTPSuccessful = false
        val f: VerifyOtpDialog = VerifyOtpDialog.newInstance()!!
        f.setCancelable(false)
        f.setArguments(data)
        f.show(supportFragmentManager, "forgot")
        // Running the pending transaction right away creates the fragment's Dialog now, so
        // getDialog below can return it. If it were still null, no listener would be attached and
        // the flow would stop after OTP entry.
        supportFragmentManager.executePendingTransactions()
        val subDialog = f.getDialog()
        if (subDialog != null) {
            // This listener replaces the one the fragment sets on its own Dialog, so f.dismiss()
            // is called here to remove the fragment as well.
            subDialog.setOnDismissListener {
                if (isOTPSuccessful) {
                    displayResetPasswordDiaolg()
                }
                Log.i("TAG", "onDismiss: $isOTPSuccessful")
                f.dismiss()
            }
        }
    }

    /**
     * Works like displayVerifyOTPDialog, and also passes enteredOTP so the reset request can
     * include the code the user typed.
     */
    private fun displayResetPasswordDiaolg() {
        val data = Bundle()
        data.putString("mobile",str_mobile_no)
        data.putString("enteredOTP", enteredOTP)
        Log.i("TAG", "displayResetPasswordDiaolg: " + str_mobile_no)
        isResetSuccessful = false
        val f: ResetPasswordDialog = ResetPasswordDialog.newInstance()!!
        f.setCancelable(false)
        f.setArguments(data)
        f.show(supportFragmentManager, "forgot")
        supportFragmentManager.executePendingTransactions()
        val subDialog = f.getDialog()
        if (subDialog != null) {
            subDialog.setOnDismissListener {
                if (isResetSuccessful) {
                    // RESULT_OK tells the caller that the password was changed. Any other
                    // dismissal leaves the activity open.
                    setResult(RESULT_OK)
                    finish()
                }
                f.dismiss()
            }
        }
    }

    /**
     * Called by the picker after a country is selected. It reads Constants.country_Code and
     * Constants.num_of_digit rather than its parameters to update the field, the length filter and
     * the hint.
     */
    override fun CountryCode(country_code: String, num_of_digit: Int, min_no_of_digit: Int) {

        if (customCountryDialog != null) {
            // hide keeps the dialog object, so the same instance can be shown again.
            customCountryDialog!!.hide()
        }

        ed_txt_country_code.setText("" + Constants.country_Code)
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(Constants.num_of_digit)
        ed_txt_mobile_no.filters = filterArray

        if (Constants.country_Code.contains("966")) {
            ed_txt_mobile_no.hint = "5XXXXXXXX"
        } else {
            ed_txt_mobile_no.hint = ""
        }

        // The old number is cleared because it may not fit the new length limit or prefix.
        ed_txt_mobile_no.setText("")


    }

    /**
     * onPreExecute runs on the main thread. It builds the JSON there, because that step reads
     * activity fields, and shows a non-cancelable progress dialog. doInBackground only enqueues
     * the Retrofit call and returns null at once, so the callbacks, not onPostExecute, handle the
     * reply and dismiss the dialog.
     */
    internal inner class ForgotPassApi() : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            this.inputStr = prepareForgotPassJson()

            // context is a non-null lateinit set in onCreate, so the builder is created here every
            // time.
            val builder =
                if (context != null) AlertDialog.Builder(
                    context!!
                ) else null
            val inflater = layoutInflater
            val alertLayout: View = inflater.inflate(
                if (LanguagePreferences(this@ForgotPasswordActivity).Language()
                        .equals("En")
                ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null
            )

            builder!!.setView(alertLayout)
            builder!!.setCancelable(false)
            customDialog = builder!!.create()

            // The show call fails with BadTokenException if the activity's window is gone. The
            // exception is only logged, and the sizing below still runs on the unshown dialog.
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
            val screenWidth = size.x

            // The dialog width is 45 percent of the screen width. For example, a 1080-pixel-wide
            // screen gives 486.
            val d = screenWidth * 0.45
            lp.width = d.toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = lp
        }


        override fun doInBackground(vararg params: String?): String? {
            // The !! throws if ApiClient has no Retrofit instance.
            val retrofit: Retrofit = ApiClient.client!!
            val api: APIInterface = retrofit.create(APIInterface::class.java)

            val call: Call<ForgotPasswordList> = api.getFogotPass(
                RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    this.inputStr!!
                )
            )


            // enqueue is asynchronous, so this background thread does not wait. Retrofit runs the
            // callbacks on Android's main thread, where the UI calls below are allowed.
            call.enqueue(object : Callback<ForgotPasswordList?> {
                override fun onResponse(
                    call: Call<ForgotPasswordList?>,
                    response: Response<ForgotPasswordList?>
                ) {
                    if (response.isSuccessful()) {
                        val forgotPassword = response.body()!!
                        // A successful reply stores its id in UserPreferences and opens the OTP
                        // dialog. A null data or OTP throws inside the try, and the empty catch
                        // then skips the dialog without any message.
                        if (forgotPassword!!.status) {
                            try {
                                serverOtp = forgotPassword.data!!.OTP!!
                                UserPreferences(this@ForgotPasswordActivity).saveUserData(
                                    false,
                                    forgotPassword.data!!.id,
                                    "", "",
                                    "",
                                    "",
                                    ""
                                )


                                displayVerifyOTPDialog()
                            } catch (e: Exception) {
                            }
                        } else {
                            // When status is false, the server's own message is shown in the
                            // user's language.
                            if (LanguagePreferences(context).Language()
                                    .equals("En", true)
                            ) {
                                Constants.showOneButtonAlertDialog(
                                    forgotPassword.messageEn,
                                    context!!.resources.getString(R.string.app_name),
                                    context!!.resources.getString(R.string.ok),
                                    this@ForgotPasswordActivity!!
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    forgotPassword.messageAr,
                                    context!!.resources.getString(R.string.app_name_ar),
                                    context!!.resources.getString(R.string.ok_ar),
                                    this@ForgotPasswordActivity!!
                                )
                            }
                        }
                    } else {

                        Log.i("TAG", "onrespon: ");

                        // A 403 starts a token refresh, which resends this request after success.
                        // Each further 403 starts another refresh, and this file keeps no count of
                        // them.
                        if (response.code() == 403) {
                            // check internet connection
                            if (!(NetworkUtil.getConnectivityStatusString(this@ForgotPasswordActivity).equals(
                                    "Not connected to Internet",
                                    true
                                ))
                            ) {
                                RefreshTokenApi().execute()
                            } else {
                                if (LanguagePreferences(this@ForgotPasswordActivity).Language()
                                        .equals("En", true)
                                ) {
                                    Toast.makeText(
                                        this@ForgotPasswordActivity,
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        this@ForgotPasswordActivity,
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else if (response.code() == 401) {
                            // A 401 signs the user out through LogoutAsyncTask instead of
                            // retrying.
                            LogoutAsyncTask(this@ForgotPasswordActivity).execute()
                        } else {
                            Log.i("TAG", "onrespon: ");
                            if (LanguagePreferences(context).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    this@ForgotPasswordActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                                ).show()
                            }

                        }

                    }
                    // This runs after every reply, so the progress dialog closes once the OTP
                    // dialog or error message has already been started.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // The failure message depends on the connectivity check made at the moment of
                // failure: offline gives the connection toast, and anything else gives the server
                // toast.
                override fun onFailure(call: Call<ForgotPasswordList?>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(this@ForgotPasswordActivity).equals(
                            "Not connected to Internet",
                            true
                        )
                    ) {
                        if (LanguagePreferences(context).Language()
                                .equals("En", true)
                        ) {
                            Toast.makeText(
                                this@ForgotPasswordActivity,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", true)
                        ) {
                            Toast.makeText(
                                this@ForgotPasswordActivity,
                                R.string.cannot_reach_server,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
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
     * Follows the same dialog and enqueue pattern as ForgotPassApi, but wraps the whole setup in a
     * try. If setup fails, customDialog may stay null, and the null checks in the callbacks allow
     * for that.
     */
    internal inner class RefreshTokenApi() : AsyncTask<String, Int, String>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null


        override fun onPreExecute() {
            super.onPreExecute()
            this.inputStr = prepareRefreshTokenJson()
            try {
                val builder =
                    if (context != null) AlertDialog.Builder(context!!) else null
                val inflater = layoutInflater
                val alertLayout: View = inflater.inflate(
                    if (LanguagePreferences(this@ForgotPasswordActivity).Language()
                            .equals("En")
                    ) R.layout.progress_bar_alert else R.layout.progress_bar_alert_ar, null as ViewGroup?
                )

                builder!!.setView(alertLayout)
                builder!!.setCancelable(false)
                customDialog = builder!!.create()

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
                val screenWidth = size.x

                val d = screenWidth * 0.45
                lp.width = d.toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = lp
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            val retrofit: Retrofit = ApiClient.client!!
            val api: APIInterface = retrofit.create(APIInterface::class.java)

            // The stored refresh token is read here, and the !! throws if none is saved.
            val authToken: String = UserPreferences(this@ForgotPasswordActivity).refreshToken()!!
            val call: Call<RefreshTokenList> = api.getRefreshToken(
                authToken, RequestBody.create(
                    "application/json".toMediaTypeOrNull(), this.inputStr!!
                )
            )

            call.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(
                    call: Call<RefreshTokenList?>,
                    response: Response<RefreshTokenList?>
                ) {
                    if (response.isSuccessful()) {
                        val refreshTokenList = response.body()
                        // When status is false, no message is shown, and the progress dialog is
                        // simply dismissed.
                        if (refreshTokenList!!.status) {
                            try {
                                // The new refresh token and auth token are saved before the retry,
                                // so the resent request uses them.
                                UserPreferences(this@ForgotPasswordActivity).TokenData(
                                    refreshTokenList.data!!.refreshToken!!,
                                    refreshTokenList.data!!.authToken!!
                                )


                                // This starts a new ForgotPassApi with its own progress dialog.
                                // This task's dialog is dismissed afterwards, by the check below.
                                serviceCall()
                            } catch (e: Exception) {
                            }
                        }
                    } else {

                        Log.i("TAG", "onrespon: ");
                        try {
                            // A 401 during refresh logs the user out. Any other error code shows
                            // the server toast.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@ForgotPasswordActivity).execute()

                            } else {
                                if (LanguagePreferences(context).Language()
                                        .equals("En", true)
                                ) {
                                    Toast.makeText(
                                        this@ForgotPasswordActivity,
                                        R.string.cannot_reach_server,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        context,
                                        R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }catch (e:Exception){
                        }




                    }


                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Shows the same offline-versus-server toasts as ForgotPassApi, inside a try whose
                // errors are ignored, and then always dismisses the progress dialog.
                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@ForgotPasswordActivity).equals(
                                "Not connected to Internet",
                                true
                            )
                        ) {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    this@ForgotPasswordActivity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            if (LanguagePreferences(context).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    this@ForgotPasswordActivity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }catch (e:Exception){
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
