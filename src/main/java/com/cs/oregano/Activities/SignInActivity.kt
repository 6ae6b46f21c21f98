/*
 * Drives the sign-in screen. It builds an English or Arabic layout, checks the country code,
 * mobile number and password locally, then posts a JSON sign-in request through Retrofit inside an
 * AsyncTask. A verified response is saved to UserPreferences and LanguagePreferences, then the
 * screen routes onward. An OTP response opens VerifyOtpDialog, and a 403 reply runs
 * RefreshTokenApi, which saves new tokens and calls serviceCall to send the sign-in again.
 * validations() must run before any request, because prepareSignInJson reads the str_mobile_no and
 * str_password fields it fills. Country selection goes through the shared Constants values and
 * comes back through the CountryCodeListener callback.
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
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Constants
import com.cs.oregano.Constants.Companion.changeDrawableColor
import com.cs.oregano.Constants.Companion.countryList
import com.cs.oregano.Constants.Companion.country_Code
import com.cs.oregano.Constants.Companion.encryptMsg
import com.cs.oregano.Constants.Companion.num_of_digit
import com.cs.oregano.Constants.Companion.requestEditTextFocus
import com.cs.oregano.Dialogs.CustomCountryCodeDialog
import com.cs.oregano.Dialogs.VerifyOtpDialog
import com.cs.oregano.MainActivity
import com.cs.oregano.Models.CountryList
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.SignInList
import com.cs.oregano.R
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
import java.util.Locale
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

/**
 * Implements CountryCodeListener so the CustomCountryCodeDialog opened from the country code field
 * can report a choice back through CountryCode().
 */
class SignInActivity : AppCompatActivity(), CountryCodeListener {
    lateinit var context: Context

    lateinit var txt_sign_up: TextView
    lateinit var txt_forget_password: TextView
    lateinit var ed_txt_country_code: EditText
    lateinit var ed_txt_mobile_no: EditText
    lateinit var ed_txt_password: EditText
    /**
     * navigateToMain, pnType and targetId come from the launching intent. They are used only after
     * a verified sign-in, when FNTypeClick picks the next screen.
     */
    var navigateToMain=false
    /**
     * The default of 1 is always overwritten in onCreate, where a missing "PnType" extra gives 0.
     * FNTypeClick maps 0 to its else branch.
     */
    var pnType=1
    var targetId=0
    lateinit var btn_sign_in: Button
    lateinit var old_eye: ImageView
    lateinit var imageView: ImageView
    lateinit var country_code_listener: CountryCodeListener
    lateinit var customCountryDialog:CustomCountryCodeDialog
    /**
     * When true, a verified sign-in opens MainActivity as a fresh task instead of finishing back
     * to the caller.
     */
    var signup_boolean=false
    /**
     * Holds the raw field text for the forgot-password link, and the cleaned number after
     * validations(). prepareSignInJson and showVerifyDialog read it later.
     */
    var str_mobile_no = ""
    /**
     * Set only in validations(). Calling serviceCall or prepareSignInJson before validations() has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var str_password: String

    companion object{
        /**
         * Lives in the companion, so it is shared by all instances of this activity.
         * showVerifyDialog reads it when the OTP dialog closes to decide between refocusing the
         * mobile field and finishing as signed in.
         */
        var isOTPVerifiedSignin = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context=this
        // Any language value other than exactly "En" gets the Arabic layout. Both layouts must
        // define every view id looked up below.
        if (LanguagePreferences(context).Language()=="En")
        {
            setContentView(R.layout.login_black_activity)
        }
        else
        {
            setContentView(R.layout.login_activity_ar)

        }
        country_code_listener=this
        txt_sign_up=findViewById(R.id.txt_sign_up)
        txt_forget_password=findViewById(R.id.txt_forget_password)
        ed_txt_country_code=findViewById(R.id.ed_txt_country_code)
        ed_txt_mobile_no=findViewById(R.id.ed_txt_mobile_no)
        ed_txt_password=findViewById(R.id.ed_txt_password)
        btn_sign_in=findViewById(R.id.btn_sign_in)
        old_eye=findViewById(R.id.new_eye)
        imageView=findViewById(R.id.imageView)

        // getBooleanExtra and getIntExtra return their defaults when an extra is absent, so the
        // catch blocks only fall back to false.
        try {
            signup_boolean = intent.getBooleanExtra("signup_boolean", false)
        }
        catch (e: Exception)
        {
            signup_boolean = false

        }
        try {
            navigateToMain = intent.getBooleanExtra("navigateToMain", false)
            pnType = intent.getIntExtra("PnType",0)
            targetId = intent.getIntExtra("TargetId",0)
        }
        catch (e: Exception)
        {
            navigateToMain = false

        }

        // The eye icon starts as the white show_pass image, which matches the masked state of the
        // password field.
        old_eye.setImageDrawable(changeDrawableColor(
            context,
            R.drawable.show_pass,
            Color.parseColor("#FFFFFF")
        ))

        old_eye.setOnClickListener {

            // Nothing changes while the field is empty. Otherwise, an input type of exactly 128
            // switches to 129 with the hide_pass icon, and any other type switches to 128 with the
            // show_pass icon. Each branch's first setImageDrawable is replaced at once by the
            // tinted drawable.
            if (ed_txt_password.length()>0) {
                if(ed_txt_password.inputType == 128)// It is inputtype of show password,
                // we're setting edittext inputtype to text password.
                {
                    ed_txt_password.inputType = 129
                    old_eye.setImageDrawable(resources.getDrawable(R.drawable.show_pass))
                    old_eye.setImageDrawable(changeDrawableColor(
                        this,
                        R.drawable.hide_pass,
                        Color.parseColor("#FFFFFF")
                    ))


                }
                else
                {
                    ed_txt_password.inputType = 128
                    old_eye.setImageDrawable(resources.getDrawable(R.drawable.hide_pass))
                    old_eye.setImageDrawable(changeDrawableColor(
                        this,
                        R.drawable.show_pass,
                        Color.parseColor("#FFFFFF")
                    ))
                }
            }
            // Changing inputType can move the cursor, so it is put back at the end of the text.
            ed_txt_password.setSelection(ed_txt_password.length())

        }
        // The country code shown comes from the shared Constants.country_Code, not from an intent
        // extra.
        ed_txt_country_code.setText(""+country_Code)

        // Rebuilds Constants.countryList from the JSON string in CountryCodePreferences. Gson
        // returns null for a null or empty string, so countryList may be null here.
        val json = CountryCodePreferences(context).countryCodeList()
        val gson = Gson()
        val type = object : TypeToken<ArrayList<CountryList.DataEntity>>() {

        }.type
        countryList = gson.fromJson(json, type) as java.util.ArrayList<CountryList.DataEntity>?


        ed_txt_mobile_no.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(num_of_digit))
        // With no list or a single country there is nothing to choose, so the drop-down drawable
        // is removed. Example: a list of size 1 gives a plain field.
        if ((countryList==null)||(countryList!!.size==1))
        {
            ed_txt_country_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        }
        // The dialog opens only when more than one country is available. A null list makes the !!
        // throw, and the empty catch swallows that.
        ed_txt_country_code.setOnClickListener {
            try {
                if(countryList!!.size>1){
                    customCountryDialog = CustomCountryCodeDialog(context, countryList,country_code_listener)
                            .setClickedView(ed_txt_country_code).autoPosition(Auto.AROUND) as CustomCountryCodeDialog
                    customCountryDialog!!.show()
                }
            }catch (e:Exception){}

        }


        // The sample hint is shown only when the country code contains "966". validations() treats
        // that exact hint text as an empty number.
        if (country_Code.contains("966"))
        {
            ed_txt_mobile_no.hint = "5XXXXXXXX"
        }
        else
        {
            ed_txt_mobile_no.hint = ""
        }
        // The spans use fixed character offsets into the string resource: 23 to 30 for English and
        // 18 to 28 for Arabic. If the translated text changes, the offsets must move with it. A
        // string shorter than the end offset makes setSpan throw IndexOutOfBoundsException.
        if (LanguagePreferences(context).Language()=="En")
        {
            val text = ""+resources.getString(R.string.don_t_have_an_account)
            val objectRef = SpannableString(text)

            // This span's onClick is empty. Taps on the whole TextView are handled by the
            // txt_sign_up click listener set below.
            objectRef.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
            }, 23, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            objectRef.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.white)),
                23,
                30,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            objectRef.setSpan(StyleSpan(Typeface.BOLD), 23, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            txt_sign_up.text = objectRef
        }
        else
        {
            val text = ""+resources.getString(R.string.don_t_have_an_account_ar)
            val objectRef = SpannableString(text)
            objectRef.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
            }, 18, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            objectRef.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.white)),
                18,
                28,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            objectRef.setSpan(StyleSpan(Typeface.BOLD), 18, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            txt_sign_up.text = objectRef

        }


        // Attaches the mobile and password watchers once, after both fields are bound.
        addtextwatcher()


        // Passes the mobile field's text as typed, without the "+966 " stripping that
        // validations() does, to ForgotPasswordActivity under "strmobil".
        txt_forget_password.setOnClickListener {
            try {
                str_mobile_no =ed_txt_mobile_no.text.toString()

            }
            catch (e:Exception){

            }

            val intent = Intent(this,ForgotPasswordActivity::class.java)
            intent.putExtra("strmobil",str_mobile_no)
            startActivity(intent)
            Log.d("TAG", "forgotstrmobil: "+str_mobile_no)
        }
        txt_sign_up.setOnClickListener {
            startActivity(Intent(this, SignUpActivity::class.java))
        }
        // validations() runs first and fills str_mobile_no and str_password. The connectivity
        // check then compares NetworkUtil's status label with "Not connected to Internet",
        // ignoring case. Only a different label starts SignInApi.
        btn_sign_in.setOnClickListener {

            if (validations()) {
                if (!NetworkUtil.getConnectivityStatusString(this@SignInActivity)
                        .equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                ) {
                    SignInApi().execute()
                } else {
                    if (LanguagePreferences(context).Language()=="En")
                    {
                        Toast.makeText(
                            applicationContext,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else
                    {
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
     * Checks the fields in a fixed order: mobile empty, mobile length, password empty, password
     * length. The first failure shows a one-button dialog in the current language, focuses the
     * offending field and returns false. The method also stores the cleaned values that the
     * request builder reads.
     */
    private fun validations(): Boolean {
        str_mobile_no =ed_txt_mobile_no.text.toString()
        str_password =ed_txt_password.text.toString()

        // Removes an "+966 " prefix if one was typed. Example: "+966 512345678" becomes
        // "512345678".
        str_mobile_no=str_mobile_no.replace("+966 ","")

        // Text that equals the sample hint is treated as no number at all.
        if (str_mobile_no =="5XXXXXXXX")
        {
            str_mobile_no=""
        }

        if (str_mobile_no.isEmpty()) {
            if (LanguagePreferences(context).Language()=="En")
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_mobile),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok), this
                )
            }
            else
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_mobile_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    this
                )
            }
            Constants.requestEditTextFocus(ed_txt_mobile_no, this)
            return false
        }
        else if (str_mobile_no.length!=num_of_digit) {
            if (LanguagePreferences(context).Language()=="En")
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_mobile),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok), this
                )
            }
            else
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_mobile_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    this
                )
            }
            Constants.requestEditTextFocus(ed_txt_mobile_no, this)
            return false
        }
        else if (str_password.isEmpty()) {
            if (LanguagePreferences(context).Language()=="En")
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_password),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok), this
                )
            }
            else
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_password_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    this
                )
            }
            Constants.requestEditTextFocus(ed_txt_password, this)
            return false
        }
        else if (str_password.length < 3 || str_password.length > 50) {
            if (LanguagePreferences(context).Language()=="En")
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_password),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok), this
                )
            }
            else
            {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_password_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    this
                )
            }
            Constants.requestEditTextFocus(ed_txt_password, this)
            return false
        } else {
            return true
        }
    }
    /**
     * Adds afterTextChanged handlers through the project's afterTextChanged extension. They clean
     * the mobile field and flag an over-long password.
     */
    fun addtextwatcher()
    {
        ed_txt_mobile_no.afterTextChanged {
            ed_txt_mobile_no.isCursorVisible = true
            // When the field holds a single character that is a space, it is cleared, whichever
            // country code is selected. Clearing runs the watcher again with length 0, which does
            // nothing.
            if (ed_txt_mobile_no.text.toString().length==1)
            {
                if (ed_txt_country_code.text.toString().contains("966")) {
                    if (ed_txt_mobile_no.text.toString().startsWith(" ")) {
                        ed_txt_mobile_no.setText("")
                    }
                }
                else
                {
                    if (ed_txt_mobile_no.text.toString().startsWith(" ")) {
                        ed_txt_mobile_no.setText("")
                    }

                }
            }

        }
        ed_txt_password.afterTextChanged {

            // This only sets an inline error above 50 characters. validations() still blocks
            // submission.
            if (ed_txt_password.text.toString().length > 50) {
                if (LanguagePreferences(context).Language()=="En")
                {
                    ed_txt_password.error = resources.getString(R.string.signup_msg_invalid_password)
                }
                else
                {
                    ed_txt_password.error = resources.getString(R.string.signup_msg_invalid_password_ar)
                }
            }
        }
    }
    /**
     * The AsyncTask only starts work. doInBackground enqueues an asynchronous Retrofit call and
     * returns at once. Results are handled in the Callback on the main thread, which also
     * dismisses the progress dialog, so onPostExecute has nothing to do.
     */
    inner class SignInApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // The request body is built on the UI thread before the dialog appears, from the
            // fields validations() filled.
            inputStr = prepareSignInJson()
            val dialogBuilder = context!!.let { AlertDialog.Builder(it) }
            val inflater = this@SignInActivity.layoutInflater
            var dialogView: View? = null
            if (LanguagePreferences(this@SignInActivity).Language()=="En")
            {
                 dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            }
            else
            {
                dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)

            }
            dialogBuilder.setView(dialogView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()
            // A BadTokenException from show() is logged, and the window setup below continues on
            // the same dialog.
            try {
                customDialog!!.show()
            }catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }
            // The dialog is sized to 45% of the display width. Example: a 1080 px wide screen
            // gives a width of (1080 * 0.45).toInt() = 486 px, with wrap-content height.
            val layoutParams = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.copyFrom(window.attributes)
            val display = this@SignInActivity.windowManager.defaultDisplay

            val size = Point()
            display.getSize(size)
            layoutParams.width = (size.x * 0.45).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        /**
         * Creates the API service from the shared ApiClient and sends the prepared JSON as an
         * application/json RequestBody.
         */
        override fun doInBackground(vararg params: String?): String? {

            val apiService =
                ApiClient.client!!.create(APIInterface::class.java)
            val call =
                apiService.getSignIn(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<SignInList?> {
                override fun onResponse(
                    call: Call<SignInList?>,
                    response: retrofit2.Response<SignInList?>
                ) {
                    Log.d("TAG", "signinresponce: "+response)
                    if (response.isSuccessful()) {
                        val signUpList = response.body()
                        // Status true with a verified account saves the session and leaves the
                        // screen. Status false goes to the OTP or error-message branch below.
                        if (signUpList!!.status!!) {

                            try {
                                // Everything in this branch runs inside a try. An exception from
                                // any !! on a missing field is printed, and the user stays on this
                                // screen.
                                if (signUpList!!.data!!.isVerified) {
                                    // Saves the refresh and auth tokens first. RefreshTokenApi
                                    // reads the refresh token back from UserPreferences.
                                    UserPreferences(this@SignInActivity).TokenData(
                                        signUpList!!.data!!.refreshToken!!,
                                        signUpList!!.data!!.authToken!!
                                    )
                                    // Required fields (fullName, mobile) use !!, while nickName,
                                    // email and profilePic fall back to an empty string.
                                    UserPreferences(this@SignInActivity).saveUserData(
                                        true,
                                        signUpList!!.data!!.id,
                                        signUpList!!.data!!.fullName!!,
                                        signUpList!!.data!!.nickName ?: "",
                                        signUpList!!.data!!.email ?: "",
                                        signUpList!!.data!!.mobile!!,
                                        signUpList!!.data!!.profilePic ?: ""
                                    )
                                    UserPreferences(this@SignInActivity).saveProfileData(signUpList!!.data!!.profilePic ?: "")
                                    Log.d(
                                        "TAG",
                                        "onResponseprofilePic: " + signUpList!!.data!!.profilePic
                                    )
                                    Log.d(
                                        "TAG",
                                        "onResponseprofilePic1: " + UserPreferences(
                                            this@SignInActivity
                                        ).Profile()
                                    )
                                    // Stores the store id and both store names from the sign-in
                                    // response in LanguagePreferences.
                                    LanguagePreferences(context)
                                        .StoreDetailsData(
                                            signUpList!!.data!!.storeId,
                                            signUpList!!.data!!.storeNameEn,
                                            signUpList!!.data!!.storeNameAr
                                        )
                                    // The local country_Code here holds the total cart count and
                                    // hides the imported country_Code only inside this block. Null
                                    // quantities count as 0. Example: cartItemsQuantity 2 and
                                    // subItemQty 1 give 3.
                                    val country_Code = (signUpList!!.data!!.cartItemsQuantity?.toInt() ?: 0) +
                                            (signUpList!!.data!!.subItemQty?.toInt() ?: 0)
                                    // Adds totalPrice and subTotalPrice, which is stored below as
                                    // the combined cart price. Example: 40.5 + 10.0 gives 50.5f.
                                    val country_Codeg =
                                        signUpList!!.data!!.totalPrice + signUpList!!.data!!.subTotalPrice
                                    LanguagePreferences(context).CartCountDetailsData(
                                        country_Code
                                    )
                                    LanguagePreferences(context).CartPriceDetailsData(
                                        country_Codeg.toFloat()
                                    )
                                    // The non-sub and sub counts and prices are also saved
                                    // separately, using the same null-to-0 fallback as the
                                    // combined count.
                                    LanguagePreferences(context).NonSubCartCountDetailsData(
                                        signUpList!!.data!!.cartItemsQuantity?.toInt() ?: 0)
                                        LanguagePreferences(context).NonSubCartPriceDetailsData(signUpList!!.data!!.totalPrice.toFloat())
                                    LanguagePreferences(context).SubCartCountDetailsData(
                                        signUpList!!.data!!.subItemQty?.toInt() ?: 0)
                                    LanguagePreferences(context).SubCartPriceDetailsData(signUpList!!.data!!.subTotalPrice.toFloat())

                                    Log.i("TAG", "signcartcount: "+country_Code)
                                    for (i in 0 until signUpList!!.data!!.themes!!.size) {
                                    }
                                    // Routing after a verified sign-in: signup_boolean opens
                                    // MainActivity and clears the task; navigateToMain opens the
                                    // target from FNTypeClick without finishing this screen;
                                    // otherwise the SignIn flag is set and the activity finishes
                                    // back to its caller.
                                    if (signup_boolean)
                                    {

                                        val main_intent =
                                            Intent(this@SignInActivity, MainActivity::class.java)
                                        main_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                        startActivity(main_intent)
                                        finish()
                                    } else if (navigateToMain)
                                    {
                                        FNTypeClick(pnType,targetId)
                                    }
                                    else
                                    {
                                        LanguagePreferences(this@SignInActivity).SignIn(true)
                                        finish()
                                    }


                                }
                            }
                            catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Status false with an OTP present means verification is still
                            // pending. Status false without an OTP shows the server's message.
                            Log.d("TAG", " oTP != null: "+(signUpList!!.data!!.OTP != null))
                            if (signUpList!!.data!!.OTP != null) {
                                try {
                                    // Saves only the id, with the signed-in flag false and empty
                                    // profile strings, before the OTP dialog opens.
                                    UserPreferences(this@SignInActivity).saveUserData(
                                        false,
                                        signUpList!!.data!!.id, "", "", "", "", ""
                                    )
                                    UserPreferences(this@SignInActivity).saveProfileData(signUpList!!.data!!.profilePic ?: "")
                                    Log.i(
                                        "TAG",
                                        "onResponse: OTP received"
                                    )
                                    showVerifyDialog()
                                }
                                catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // Shows messageEn or messageAr from the response body, depending
                                // on the language setting.
                                if (LanguagePreferences(context).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Constants.showOneButtonAlertDialog(
                                        signUpList.messageEn,
                                        context!!.resources.getString(R.string.app_name),
                                        context!!.resources.getString(
                                            R.string.ok
                                        ),
                                        this@SignInActivity
                                    )
                                } else {
                                    Constants.showOneButtonAlertDialog(
                                        signUpList.messageAr,
                                        context!!.resources.getString(
                                            R.string.app_name_ar
                                        ),
                                        context!!.resources.getString(
                                            R.string.ok_ar
                                        ),
                                        this@SignInActivity
                                    )
                                }
                            }
                        }
                    }
                    else {
                        // A 403 starts a token refresh when online. If the refresh succeeds, it
                        // calls serviceCall, which sends this sign-in again with the same stored
                        // fields.
                        if (response.code() == 403) {
                            if (!NetworkUtil.getConnectivityStatusString(this@SignInActivity)
                                    .equals(
                                        "Not connected to Internet",
                                        ignoreCase = true
                                    )
                            ) {
                                RefreshTokenApi().execute()
                            } else {
                                if (LanguagePreferences(this@SignInActivity).Language()
                                        .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                        this@SignInActivity,
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        this@SignInActivity,
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else if (response.code() == 401) {
                            // A 401 runs LogoutAsyncTask and does not retry.
                            Log.i("TAG", "onrespon: " + response.code())
                            LogoutAsyncTask(this@SignInActivity).execute()
                        } else {
                            Log.i("TAG", "onrespon: ")
                            if (LanguagePreferences(context).Language()
                                    .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                    this@SignInActivity,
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
                    // Runs after every branch of onResponse, so the progress dialog closes
                    // whatever the outcome, unless an exception escapes before this point.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Transport failures are told apart with the same connectivity label check.
                // Offline shows the connection error, and anything else shows the
                // cannot-reach-server message.
                override fun onFailure(
                    call: Call<SignInList?>,
                    t: Throwable
                ) {
                    //Handle failure
                    if (NetworkUtil.getConnectivityStatusString(this@SignInActivity).equals(
                            "Not connected to Internet", ignoreCase = true
                        )
                    ) {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@SignInActivity,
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
                    } else {
                        if (LanguagePreferences(context).Language()
                                .equals("En", ignoreCase = true)
                        ) {
                            Toast.makeText(
                                this@SignInActivity,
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
     * Builds the sign-in body: the country code, mobile number, encrypted password and device
     * token, plus a DeviceInfo entry with OS, SDK, model, app version, language and time zone
     * details. JSON errors are printed, and whatever was built so far is returned.
     */
    private fun prepareSignInJson(): String? {
        val registerationObject = JSONObject()

        try {
            val release = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT
            // The model string joins manufacturer, model, release and the name of the VERSION_CODES
            // field whose value is SDK_INT, each separated by a space.
            val modelName =
                Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + (Build.VERSION_CODES::class.java.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: "")
            // The package lookup is for the app's own package name, and versionName is sent as
            // "Android(<versionName>)".
            var pInfo: PackageInfo? = null
            try {
                pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val version = pInfo!!.versionName
            // The short display name ignores daylight time (first argument false). The region is
            // the zone id, for example "Europe/London".
            val tz = TimeZone.getDefault()
            val name = tz.getDisplayName(false, TimeZone.SHORT)
            val regionName = tz.id
            val deviceInfoObject = JSONObject()
            deviceInfoObject.put("devicetoken", SplashScreenActivity.regId)
            deviceInfoObject.put("applang", LanguagePreferences(this).Language())
            deviceInfoObject.put("OSversion", "Android($release)")
            deviceInfoObject.put("SDKversion", sdkVersion)
            deviceInfoObject.put("Modelname", modelName)
            deviceInfoObject.put("deivcelanguage", Locale.getDefault().displayLanguage)
            deviceInfoObject.put("AppVersion", "Android($version)")
            deviceInfoObject.put("TimeZone", name)
            deviceInfoObject.put("TimeZoneRegion", regionName)
            // The "+" is removed from the shared country code. Example: "+966" is sent as "966".
            registerationObject.put(
                    "CountryCode",country_Code.replace("+",""))
            registerationObject.put("Mobile",str_mobile_no)
            // The password is run through Constants.encryptMsg and sent as Base64 with NO_WRAP, so
            // the value has no line breaks.
            registerationObject.put(
                    "Password", Base64.encodeToString(encryptMsg(str_password), Base64.NO_WRAP))
            registerationObject.put("DeviceToken", SplashScreenActivity.regId)
            // DeviceInfo is sent as a JSON string inside the outer object, not as a nested object.
            registerationObject.put("DeviceInfo", deviceInfoObject.toString())
            registerationObject.put("Language", "En")
            registerationObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareSigninJson")
        return registerationObject.toString()
    }

    /**
     * Sends SignInApi again with the already stored str_mobile_no and str_password after the same
     * connectivity check the sign-in button uses. RefreshTokenApi calls it after saving new
     * tokens.
     */
    fun serviceCall() {
        if (!NetworkUtil.getConnectivityStatusString(this)
                .equals("Not connected to Internet", ignoreCase = true)
        ) {
            SignInApi().execute()
        } else {
            if (LanguagePreferences(context).Language()
                    .equals("En", ignoreCase = true)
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
     * Refreshes tokens after a 403 from sign-in, using the same pattern: a dialog in onPreExecute,
     * an enqueued Retrofit call, and dismissal in the callbacks.
     */
    inner class RefreshTokenApi : AsyncTask<String?, Int?, String?>() {
        var customDialog: AlertDialog? = null
        var inputStr: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            // The whole dialog setup is wrapped in a try, so a dialog failure is silently ignored
            // and the request is still sent.
            try {
                val dialogBuilder = context!!.let { AlertDialog.Builder(it) }
                val inflater = this@SignInActivity.layoutInflater
                var dialogView: View? = null
                if (LanguagePreferences(this@SignInActivity).Language()=="En") {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView =
                        inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }

                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()
                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val layoutParams = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                layoutParams.copyFrom(window.attributes)
                val display = this@SignInActivity.windowManager.defaultDisplay

                val size = Point()
                display.getSize(size)
                layoutParams.width = (size.x * 0.45).toInt()
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
            } catch (e: java.lang.Exception) {
            }
        }

        override fun doInBackground(vararg params: String?): String? {

            val apiService =
                    ApiClient.client!!.create(APIInterface::class.java)
            // Sends the stored refresh token with the body from prepareRefreshTokenJson. The !!
            // throws if no refresh token has been saved.
            val call = apiService.getRefreshToken(
                UserPreferences(this@SignInActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr!!))
            call!!.enqueue(object : Callback<RefreshTokenList?> {
                override fun onResponse(
                        call: Call<RefreshTokenList?>,
                        response: retrofit2.Response<RefreshTokenList?>
                ) {
                    if (response.isSuccessful()) {
                        val refreshTokenList = response.body()
                        // On status true, the new tokens are saved before serviceCall, so the
                        // retried sign-in runs after they are stored. Status false leaves
                        // everything unchanged apart from closing the dialog.
                        if (refreshTokenList!!.status!!) {
                            try {
                                UserPreferences(this@SignInActivity).TokenData(
                                    refreshTokenList!!.data!!.refreshToken!!,
                                    refreshTokenList!!.data!!.authToken!!
                                )

                                serviceCall()
                            } catch (e: java.lang.Exception) {
                            }
                        }
                    } else {
                        Log.i("TAG", "onrespon: ")
                        try {

                            // A 401 logs out. Any other error code shows the cannot-reach-server
                            // toast in the current language.
                            if (response.code() == 401) {
                                LogoutAsyncTask(this@SignInActivity).execute()
                            } else {
                                if (LanguagePreferences(context).Language()
                                                .equals("En", ignoreCase = true)
                                ) {
                                    Toast.makeText(
                                            this@SignInActivity,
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
                        } catch (e: java.lang.Exception) {
                        }
                    }
                    // Closes this task's own dialog. A retried sign-in started by serviceCall
                    // shows its own dialog.
                    if (customDialog != null) {
                        customDialog!!.dismiss()
                    }
                }

                // Every toast here is wrapped in a try, so the failure is always logged and the
                // dialog dismissed, even if showing a toast fails.
                override fun onFailure(call: Call<RefreshTokenList?>, t: Throwable) {
                    //Handle failure
                    try {
                        if (NetworkUtil.getConnectivityStatusString(this@SignInActivity).equals(
                                        "Not connected to Internet", ignoreCase = true
                                )

                        ) {
                            if (LanguagePreferences(context).Language()
                                            .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                        this@SignInActivity,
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
                        } else {
                            if (LanguagePreferences(context).Language()
                                            .equals("En", ignoreCase = true)
                            ) {
                                Toast.makeText(
                                        this@SignInActivity,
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
                    } catch (e: java.lang.Exception) {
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
     * Nothing is added to the object, so this always returns "{}".
     */
    private fun prepareRefreshTokenJson(): String? {
        val registerationObject = JSONObject()


        Log.i("TAG", "prepareRefreshTokenJson: " + registerationObject.toString())
        return registerationObject.toString()
    }

    /**
     * Shows VerifyOtpDialog as a non-cancelable fragment, passing str_mobile_no under "mobile",
     * and acts on isOTPVerifiedSignin when the dialog is dismissed.
     */
    fun showVerifyDialog()
    {
        Log.d("TAG", "showVerifyDialog: ")
        val fragmentManager = supportFragmentManager
        val newFragment = VerifyOtpDialog.newInstance()!!
        newFragment.isCancelable = false

        val bundle = Bundle()
        bundle.putString("mobile", str_mobile_no)
        newFragment.arguments = bundle

        newFragment.show(fragmentManager, "login")

        // DialogFragment.show only schedules the transaction. Running pending transactions creates
        // the fragment's dialog now, so newFragment.dialog below is not null.
        fragmentManager.executePendingTransactions()
        // The dismiss listener is set on the inner Dialog, replacing the one the fragment attaches
        // to its own dialog. That is why newFragment.dismiss() is called here to remove the
        // fragment.
        newFragment.dialog!!.setOnDismissListener {
            newFragment.dismiss()
            // Not verified: the user stays here, with focus and the cursor at the end of the
            // mobile field.
            if (!isOTPVerifiedSignin)
            {
                requestEditTextFocus(ed_txt_mobile_no,this)
                ed_txt_mobile_no.setSelection(ed_txt_mobile_no.length())
            } else
            {
                if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                    Toast.makeText(
                        this@SignInActivity,
                        resources.getString(R.string.login_successful), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@SignInActivity,
                        resources.getString(R.string.login_successful_ar), Toast.LENGTH_SHORT
                    ).show()
                }

                // Verified: reports RESULT_OK to the caller, sets the SignIn flag and finishes.
                setResult(RESULT_OK)
                LanguagePreferences(this).SignIn(
                    true
                )
                finish()
            }
        }
    }

    /**
     * Called by CustomCountryCodeDialog after a selection. It hides the dialog and refreshes the
     * field, length filter and hint from the shared Constants.country_Code and
     * Constants.num_of_digit values, not from the parameters passed in.
     */
    override fun CountryCode(
        country_code: String,
        num_of_digit: Int,
        min_no_of_digit: Int
    ) {
        if (customCountryDialog != null) {
            customCountryDialog.hide()
        }

        ed_txt_country_code.setText(""+country_Code)
        ed_txt_mobile_no.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(Constants.num_of_digit))
        if (country_Code.contains("966"))
        {
            ed_txt_mobile_no.hint = "5XXXXXXXX"
        }
        else
        {
            ed_txt_mobile_no.hint = ""
        }
        // The mobile number is cleared because the allowed length may have changed with the
        // country.
        ed_txt_mobile_no.setText("")
    }

    /**
     * Maps a notification type to a destination screen. Order types open TrackOrderActivity with
     * targetId as "Orderid", loyalty types open SmileLoyalityActivity, and listed inbox types open
     * InboxActivity filtered by the type itself.
     */
    fun FNTypeClick(pnType: Int,targetId: Int) {
        when (pnType) {
            2 -> {
                startActivity(Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId))
            }
            3 -> {
                startActivity(Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId))
            }
            // Types 2 through 8 (here and in the two branches above) all open order tracking for
            // targetId.
            4, 5, 6, 7, 8 -> {
                startActivity(Intent(this, TrackOrderActivity::class.java).putExtra("Orderid", targetId))
            }

            // Types 13, 15 and 16 open the loyalty screen with reward history requested. Type 14
            // opens it without that extra.
            13, 15, 16 -> {
                startActivity(Intent(this, SmileLoyalityActivity::class.java).putExtra("rewardHistoryPN", true))
            }
            14 -> {
                startActivity(Intent(this, SmileLoyalityActivity::class.java))
            }
            // The filter id passed is pnType itself. Example: pnType 22 opens the inbox with
            // filterId 22.
            21,22,24,38,39,41,42 -> {
                startActivity(Intent(this, InboxActivity::class.java).putExtra("filterId", pnType))
            }
            else -> {
                // Any unlisted type, including the default 0, opens the unfiltered inbox with
                // filterId 0.
                val intent = Intent(this, InboxActivity::class.java)
                intent.putExtra("filterId", 0)
                startActivity(intent)
            }
        }
    }

}
