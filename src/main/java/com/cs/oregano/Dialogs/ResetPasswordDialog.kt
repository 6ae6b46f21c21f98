/*
 * Shows a full-height bottom sheet where the user types and confirms a new password, checks both
 * entries locally, and posts them with the OTP and device details to a reset endpoint. Submit runs
 * validations, then a connectivity check, then RestPasswordApi, whose request body comes from
 * prepareRestPasswordJson reading strPassword and enteredOTP. A 403 reply starts RefreshTokenApi,
 * which stores new tokens and repeats the reset through serviceCall; a 401 reply starts
 * LogoutAsyncTask. On success the sheet sets ForgotPasswordActivity.isResetSuccessful and
 * dismisses itself. Every user-facing text picks an English or Arabic resource based on
 * LanguagePreferences.
 */
package com.cs.oregano.Dialogs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.cs.oregano.Activities.ForgotPasswordActivity
import com.cs.oregano.Activities.SplashScreenActivity
import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.ResetPasswordList
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Utils.afterTextChanged
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputLayout

import java.util.Locale
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener so onClick can serve the submit button. The two inner AsyncTasks
 * read the fragment's activity, dialog and fields, so calls such as requireActivity() inside them
 * throw if the fragment is detached when a response arrives.
 */
class ResetPasswordDialog: BottomSheetDialogFragment(), View.OnClickListener {

    var userPrefEditor: SharedPreferences.Editor? = null
    var userPrefs: SharedPreferences? = null
    var response: String? = null
    /**
     * Both strMobile and enteredOTP are read from the fragment arguments in onCreateView;
     * enteredOTP is sent as the OTP field of the reset request.
     */
    var strMobile: String? = null
    var enteredOTP: String? = null

    var languagePrefs: SharedPreferences? = null
    var language: String? = null

    var rootView : View? = null
    var img_cancel: ImageView? = null
    lateinit var main_layout: ConstraintLayout

    var inputLayoutPassword: TextInputLayout? = null
    var inputLayoutConfirmPassword: TextInputLayout? = null
    var inputPassword: EditText? = null
    /**
     * Bound to the same view as inputConfirmPassword (R.id.reset_input_retype_password), so either
     * reference reads the same confirmation text.
     */
    var reset_input_retype_password: EditText? = null
    var inputConfirmPassword: EditText? = null
    var buttonSubmit: Button? = null
    var buttonVerify: Button? = null

    private val TAG: String = "TAG"
    /**
     * Filled by validations on each submit and read by prepareRestPasswordJson, so validations
     * must run before a RestPasswordApi starts; serviceCall reuses the last validated value.
     */
    var strPassword: String? = null
    var strConfirmPassword: String? = null

    companion object
    {
        // Returns an instance with no arguments. The caller must attach a Bundle with "mobile" and
        // "enteredOTP" before the sheet is shown, because onCreateView reads them with
        // requireArguments, which throws when no Bundle is set.
        fun newInstance(): ResetPasswordDialog
        {
            return ResetPasswordDialog()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Uses the English layout when the stored language equals "En" ignoring case; any other
        // value gets the _ar layout.
        rootView = when
        {
            LanguagePreferences(activity as Context).Language().equals("En", true) -> {
                inflater.inflate(R.layout.dialog_reset_password, container, false)
            }
            else -> {
                inflater.inflate(R.layout.dialog_reset_password_ar, container, false)
            }
        }
        // The internal design_bottom_sheet view exists only once the dialog is shown, so resizing
        // is deferred to the show listener.
        dialog!!.setOnShowListener{
            setupFullHeight(it as BottomSheetDialog)
        }
        val window: Window = dialog!!.window!!
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the password fields and
        // submit button stay reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        strMobile = requireArguments().getString("mobile")
        enteredOTP = requireArguments().getString("enteredOTP")

        img_cancel = rootView!!.findViewById(R.id.img_cancel) as ImageView
        main_layout = rootView!!.findViewById(R.id.main_layout) as ConstraintLayout

        inputLayoutPassword = rootView!!.findViewById(R.id.layout_new_password) as TextInputLayout
        inputLayoutConfirmPassword = rootView!!.findViewById(R.id.layout_confirm_password) as TextInputLayout
        inputPassword = rootView!!.findViewById(R.id.reset_input_password) as EditText
        reset_input_retype_password = rootView!!.findViewById(R.id.reset_input_retype_password)as EditText
        inputConfirmPassword = rootView!!.findViewById(R.id.reset_input_retype_password) as EditText

        buttonSubmit = rootView!!.findViewById(R.id.reset_submit_button) as Button

        // The watchers use both EditTexts and both TextInputLayouts, so this call must come after
        // the findViewById assignments above.
        addtextwatcher()

        img_cancel!!.setOnClickListener {
            dialog!!.dismiss()
        }
        buttonSubmit!!.setOnClickListener(this)



        return rootView
    }

    /**
     * Makes the sheet as tall as the window and forces STATE_EXPANDED, so it opens fully rather
     * than at the behaviour's collapsed peek height. If design_bottom_sheet is not found, the !!
     * throws.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        // Reads the metrics of the host activity's default display, so this needs an attached
        // activity.
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Only the submit button is registered with this listener. The order is local validation, then
     * connectivity, then the network task, so no request is sent for invalid input or while
     * offline.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.reset_submit_button -> {

                if (validations()) {

                    var strStatus=NetworkUtil.getConnectivityStatusString(activity as Context)!!

                    // NetworkUtil's status string is compared, ignoring case, with "Not connected
                    // to Internet"; any other status counts as online.
                    if(!strStatus.equals("Not connected to Internet",true))
                        RestPasswordApi().execute()
                    else
                    {
                        when {
                            LanguagePreferences(activity as Context).Language().equals("En", true) -> {

                                Toast.makeText(activity as Context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                            }
                            else -> {
                                Toast.makeText(activity as Context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Returns false at the first failing rule, after showing a localized one-button alert and
     * focusing the offending field. The rules run in this order: password empty, password length
     * outside 3–50, confirmation empty, confirmation length outside 3–50, mismatch. For example,
     * "ab" fails the length rule, while "abc" and "abd" pass both length rules and fail only the
     * final comparison.
     */
    private fun validations(): Boolean {

        strPassword = inputPassword!!.text.toString()
        strConfirmPassword=inputConfirmPassword!!.text.toString()

        // Length 0 gets the "enter password" message; the range check below then catches 1 or 2
        // characters and anything over 50, so 3 to 50 inclusive passes.
        if (strPassword!!.length == 0) {

            if (LanguagePreferences(activity as Context).Language().equals("En", true)) {

                Constants.showOneButtonAlertDialog(
                    BasicApplication.context!!.resources.getString(R.string.signup_msg_enter_password),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                    requireActivity()
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    BasicApplication.context!!.resources.getString(R.string.signup_msg_enter_password_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    requireActivity()
                )
            }
            Constants.requestEditTextFocus(inputPassword!!, requireActivity())
            return false
        } else if (strPassword!!.length < 3 || strPassword!!.length > 50) {

            if (LanguagePreferences(activity as Context).Language().equals("En", true)) {

                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_password),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                    requireActivity()
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_password_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    requireActivity()
                )
            }
            Constants.requestEditTextFocus(inputPassword!!, requireActivity())
            return false

        } else if (strConfirmPassword!!.length == 0) {

            // The confirmation field reuses the password field's messages; only the focused view
            // differs.
            if (LanguagePreferences(activity as Context).Language().equals("En", true)) {

                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_password),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                    requireActivity()
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_enter_password_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    requireActivity()
                )
            }
            Constants.requestEditTextFocus(inputConfirmPassword!!, requireActivity())
            return false

        } else if (strConfirmPassword!!.length < 3 || strConfirmPassword!!.length > 50) {

            if (LanguagePreferences(activity as Context).Language().equals("En", true)) {

                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_password),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                    requireActivity()
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_invalid_password_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    requireActivity()
                )
            }
            Constants.requestEditTextFocus(inputConfirmPassword!!, requireActivity())
            return false

        } else if (strPassword != strConfirmPassword) {

            if (LanguagePreferences(activity as Context).Language().equals("En", true)) {

                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_confirm_password),
                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                    requireActivity()
                )
            } else {
                Constants.showOneButtonAlertDialog(
                    resources.getString(R.string.signup_msg_confirm_password_ar),
                    resources.getString(R.string.app_name_ar), resources.getString(R.string.ok_ar),
                    requireActivity()
                )
            }
            Constants.requestEditTextFocus(inputConfirmPassword!!, requireActivity())
            return false
        }

        return true
    }

    /**
     * Turning isErrorEnabled off removes any message the watchers set, on both layouts at once.
     */
    private fun clearErrors() {
        inputLayoutPassword!!.isErrorEnabled = false
        inputLayoutConfirmPassword!!.isErrorEnabled = false
    }

    /**
     * Gives live feedback while typing. Each edit clears both layouts' errors, then flags only the
     * edited field if it exceeds 50 characters. The minimum of 3 is not checked here; validations
     * enforces it on submit.
     */
    fun addtextwatcher(){

        inputPassword!!.afterTextChanged {

            clearErrors()
            // Example: typing a 51st character sets the error. Deleting back to 50 removes it on
            // that edit, because clearErrors runs first and the length test then fails.
            if (inputPassword!!.length() > 50 ) {

                when {
                    LanguagePreferences(activity as Context).Language().equals("En", true) -> {
                        inputLayoutPassword!!.error = resources.getString(R.string.signup_msg_invalid_password)

                    }

                    else -> {
                        inputLayoutPassword!!.error = resources.getString(R.string.signup_msg_invalid_password_ar)
                    }
                }
            }
        }

        inputConfirmPassword!!.afterTextChanged {

            clearErrors()
            // reset_input_retype_password is the same view as inputConfirmPassword, so this
            // measures the text just edited.
            if (reset_input_retype_password!!.length() > 50 ) {

                when {
                    LanguagePreferences(activity as Context).Language().equals("En", true) -> {
                        inputLayoutConfirmPassword!!.error = resources.getString(R.string.signup_msg_invalid_password)

                    }

                    else -> {
                        inputLayoutConfirmPassword!!.error = resources.getString(R.string.signup_msg_invalid_password_ar)

                    }
                }
            }
        }
    }

    /**
     * Builds the reset request body as a JSON string holding user id, encrypted new password, OTP,
     * device token, language, RequestBy and a DeviceInfo string. A JSONException is caught and
     * logged, and the object is returned with whatever keys were already added.
     */
    private fun prepareRestPasswordJson() : String {

        var jsonObject = JSONObject()
        try {

            val strVersion = Build.VERSION.RELEASE // "1.0" or "ICS" or "3.0" "4.2.1"
            val strSdk = Build.VERSION.SDK_INT
            // Joins manufacturer, model, release and the name of the int VERSION_CODES field whose
            // value is SDK_INT, or SDK_INT itself if no field matches.
            val strDeviceModel = (Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + (Build.VERSION_CODES::class.java.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: Build.VERSION.SDK_INT.toString()))
            // If the package lookup fails, pInfo stays null and the !! below throws a
            // NullPointerException, which the surrounding JSONException catch does not handle.
            var pInfo: PackageInfo? = null
            try {
                pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // versionName is sent as AppVersion in the form "Android(<versionName>)", matching the
            // OSversion format.
            val strAppVersion = pInfo!!.versionName
            val tz = TimeZone.getDefault()

            // Passing false selects the standard-time short name, so the name does not change with
            // daylight saving; tz.id adds the region identifier separately.
            val strTimeZone = tz.getDisplayName(false, TimeZone.SHORT)
            val strTimeZoneRegion = tz.id
            val deviceInfoImsi = JSONObject()
            deviceInfoImsi.put("devicetoken", SplashScreenActivity.regId)
            deviceInfoImsi.put("applang", LanguagePreferences(requireActivity()).Language())
            deviceInfoImsi.put("OSversion", "Android($strVersion)")
            deviceInfoImsi.put("SDKversion", strSdk)
            deviceInfoImsi.put("Modelname", strDeviceModel)
            deviceInfoImsi.put("deivcelanguage", Locale.getDefault().displayLanguage)
            deviceInfoImsi.put("AppVersion", "Android($strAppVersion)")
            deviceInfoImsi.put("TimeZone", strTimeZone)
            deviceInfoImsi.put("TimeZoneRegion", strTimeZoneRegion)

            // DeviceInfo is put into the outer object as a serialized JSON string, not as a nested
            // object, so the server receives it escaped.
            val deviceInfo = deviceInfoImsi.toString()

            // UserId comes from saved user preferences, not from the mobile argument.
            jsonObject.put("UserId", UserPreferences(requireActivity()).userId())
            // The value returned by Constants.encryptMsg is Base64-encoded with NO_WRAP, so the
            // value contains no line breaks.
            jsonObject.put("NewPassword", Base64.encodeToString(Constants.encryptMsg(strPassword!!),Base64.NO_WRAP))
            jsonObject.put("OTP",enteredOTP)
            jsonObject.put("DeviceInfo", deviceInfo)
            jsonObject.put("DeviceToken", SplashScreenActivity.regId)
            jsonObject.put("Language", LanguagePreferences(requireActivity()).Language())
            jsonObject.put("RequestBy", 2)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i(TAG, "prepareRestPasswordJson")

        return jsonObject.toString()
    }

    /**
     * Shows a blocking progress dialog, then sends the reset request. doInBackground only enqueues
     * the Retrofit call and returns null at once. All result handling and the dismissal of the
     * progress dialog happen in the Retrofit callbacks, which Retrofit delivers on the Android
     * main thread, not in onPostExecute.
     */
    inner class RestPasswordApi : AsyncTask<String, Int, String>() {


        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {

            super.onPreExecute()

            // The body is built here, on the main thread, before doInBackground runs, so it
            // reflects strPassword at the moment the task starts.
            inputStr = prepareRestPasswordJson()

            var dialogBuilder: AlertDialog.Builder? = null

            context?.let {
                dialogBuilder = AlertDialog.Builder(it)
            }
            val inflater = layoutInflater
            val dialogView: View

            // This comparison is case-sensitive: only exactly "En" selects the English progress
            // layout.
            if (LanguagePreferences(activity as Context).Language().equals("En", false)) {
                dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
            } else {
                dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
            }

            // dialogBuilder stays null when the fragment has no context, and these !! calls then
            // throw.
            dialogBuilder!!.setView(dialogView)
            dialogBuilder!!.setCancelable(false)
            customDialog = dialogBuilder!!.create()

            // BadTokenException is caught when the activity window is gone; the code below still
            // sizes the dialog even though it is not showing.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            val lp = WindowManager.LayoutParams()
            val window = customDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)
            val display = activity!!.windowManager.defaultDisplay
            val size = Point()

            display.getSize(size)
            val width = size.x

            // Width is 45% of the screen width in pixels, truncated: a 1080 px wide display gives
            // 486 px. Height wraps the layout.
            lp.width = (width * 0.45).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = lp

        }


        override fun doInBackground(vararg param: String): String? {

            // If ApiClient.client or the getResetPass result is null, the !! throws inside
            // doInBackground, off the main thread.
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val restPass: Call<ResetPasswordList> = apiService.getResetPass(
                inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            )!!

            // enqueue hands the HTTP call to OkHttp's threads and returns immediately.
            restPass.enqueue(object : Callback<ResetPasswordList> {

                override fun onResponse(
                    call: Call<ResetPasswordList>,
                    response: Response<ResetPasswordList>
                ) {

                    // A successful HTTP reply can still carry status false. In that case the
                    // server's localized message is shown in an alert instead of a toast.
                    if (response.isSuccessful) {

                        // The !! calls throw if a 2xx reply has no body or status is null.
                        val resetPasswordList = response.body()!!
                        if (resetPasswordList.status!!) {

                            if (LanguagePreferences(activity as Context).Language().equals("En", false)) {
                                Toast.makeText(activity as Context, resetPasswordList.messageEn, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(activity as Context, resetPasswordList.messageAr, Toast.LENGTH_SHORT).show()
                            }

                            // Sets a static flag on ForgotPasswordActivity before dismissing, so
                            // that activity can read it after the sheet closes.
                            ForgotPasswordActivity.isResetSuccessful = true
                            dialog!!.dismiss()

                        } else {

                            val strMsg: String?
                            val strTitle: String
                            val strButton: String

                            if (LanguagePreferences(activity as Context).Language().equals("En", true)) {

                                strMsg = resetPasswordList.messageEn
                                strTitle = BasicApplication.context!!.resources.getString(R.string.app_name)
                                strButton =BasicApplication.context!!.resources.getString(R.string.ok)
                                Constants.showOneButtonAlertDialog(strMsg, strTitle,strButton, activity!!)

                            } else {
                                strMsg = resetPasswordList.messageAr
                                strTitle = BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                strButton =BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                Constants.showOneButtonAlertDialog(strMsg, strTitle, strButton, activity!!)
                            }
                        }


                    } else {

                        // 403 leads to a token refresh, and RefreshTokenApi then calls
                        // serviceCall, which starts a fresh RestPasswordApi with the same
                        // validated password. 401 logs out, and any other code shows a generic
                        // server error.
                        if (response.code() == 403) {

                            var strStatus=NetworkUtil.getConnectivityStatusString(requireActivity())

                            if(!strStatus.equals("Not connected to Internet",true))
                            // The refresh starts only when online; offline, the connection error
                            // is shown and the reset is not repeated.
                            RefreshTokenApi().execute()
                            else
                            {
                                when {
                                    LanguagePreferences(requireActivity() as Context).Language().equals("En", true) -> {

                                        Toast.makeText(requireActivity() as Context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                                    }
                                    else -> {
                                        Toast.makeText(requireActivity() as Context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }
                        else if(response.code() ==401)
                        {
                            LogoutAsyncTask(requireActivity() as Activity).execute()
                        } else {
                            Log.i(TAG, "onrespon: ")
                            if (LanguagePreferences(activity as Context ).Language().equals("En", true)) {

                                Toast.makeText(activity as Context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()

                            } else {
                                Toast.makeText(activity as Context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // Runs after every branch above, including the 403 branch after
                    // RefreshTokenApi has started, which shows its own progress dialog.
                    if (customDialog != null)
                        customDialog!!.dismiss()


                }

                // For transport failures, connectivity is checked again to choose between the
                // offline message and the generic server message, then the progress dialog is
                // closed.
                override fun onFailure(call: Call<ResetPasswordList>, t: Throwable) {

                    if(NetworkUtil.getConnectivityStatusString(activity as Context).equals("Not connected to Internet",true))
                    {

                        if (LanguagePreferences(activity as Context ).Language().equals("En", true))
                        {

                            Toast.makeText(activity as Context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                        } else {
                            Toast.makeText(activity as Context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                        }
                    }

                    else
                    {

                    if (LanguagePreferences(activity as Context ).Language().equals("En", true)) {

                        Toast.makeText(activity as Context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()

                    } else {
                        Toast.makeText(activity as Context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                    }

                }
                    Log.i(TAG, "onFailure: $t")
                    if (customDialog != null)
                        customDialog!!.dismiss()
                }
            })

            return null
        }
    }

    /**
     * Repeats the reset request without running validations, relying on strPassword from the last
     * successful validation. RefreshTokenApi calls it after storing new tokens.
     */
    fun serviceCall () {

        var strStatus=NetworkUtil.getConnectivityStatusString(requireActivity())

        if(!strStatus.equals("Not connected to Internet",true))
        RestPasswordApi().execute()
        else
        {
            when {
                LanguagePreferences(context).Language().equals("En", true) -> {

                    Toast.makeText(requireActivity(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                }
                else -> {
                    Toast.makeText(requireActivity(), R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * Builds the refresh request body, which carries no fields; the refresh token itself is passed
     * as a separate argument to getRefreshToken.
     */
    private fun prepareRefreshTokenJson() : String {

        var jsonObject = JSONObject()


        Log.i(TAG, "prepareRefreshTokenJson: $jsonObject")

        return jsonObject.toString()
    }

    /**
     * Renews the tokens after a 403 from the reset call, using the stored refresh token, then
     * repeats the reset. Like RestPasswordApi, it returns from doInBackground at once and does its
     * work in Retrofit callbacks.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {


        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {

            super.onPreExecute()

            inputStr = prepareRefreshTokenJson()

            // The whole dialog setup sits in a catch-all. A missing context or activity therefore
            // leaves customDialog null or unshown instead of throwing, and the callbacks check for
            // null before dismissing.
            try
            {
                var dialogBuilder: AlertDialog.Builder? = null
                context?.let {
                    dialogBuilder = AlertDialog.Builder(it)
                }
                val inflater = layoutInflater
                val dialogView: View
                if (LanguagePreferences(requireActivity()).Language().equals("En", false)) {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert, null)
                } else {
                    dialogView = inflater.inflate(R.layout.progress_bar_alert_ar, null)
                }

                dialogBuilder!!.setView(dialogView)
                dialogBuilder!!.setCancelable(false)
                customDialog = dialogBuilder!!.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                val lp = WindowManager.LayoutParams()
                val window = customDialog!!.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)
                val display = requireActivity().windowManager.defaultDisplay
                val size = Point()

                display.getSize(size)
                val width = size.x

                lp.width = (width * 0.45).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = lp
            }
            catch (e: java.lang.Exception)
            {

            }



        }


        override fun doInBackground(vararg param: String): String? {

            val apiService = ApiClient.client!!.create(APIInterface::class.java)

            // If UserPreferences.refreshToken() returns null, the !! throws before any request is
            // made.
            val strRefreshToken=UserPreferences(requireActivity()).refreshToken()!!

            val refreshTokenCall: Call<RefreshTokenList> = apiService.getRefreshToken(
                strRefreshToken,
                inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            )!!

            refreshTokenCall.enqueue(object : Callback<RefreshTokenList> {

                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {

                    if (response.isSuccessful) {

                        val refreshtokenlist = response.body()!!
                        // Only status true stores the new tokens. With status false the call ends
                        // silently, apart from closing the progress dialog.
                        if (refreshtokenlist.status!!)
                        {
                            try
                            {
                                // TokenData receives the refresh token first and the auth token
                                // second, and both must be non-null. serviceCall then repeats the
                                // reset, so the user does not have to press submit again; any
                                // exception is swallowed.
                                UserPreferences(requireActivity() as Context).TokenData(refreshtokenlist.data!!.refreshToken!!,refreshtokenlist.data!!.authToken!!)
                                serviceCall()
                            }
                            catch (e: java.lang.Exception)
                            {

                            }

                        }
                    }
                    else
                    {
                        Log.i(TAG, "onrespon: ")

                        // Any exception here, such as requireActivity on a detached fragment, is
                        // swallowed so the progress dialog is still dismissed below.
                        try
                        {
                            // A 401 from the refresh endpoint leads to logout; other error codes
                            // show the server error toast.
                            if (response.code() == 401)
                            {
                                LogoutAsyncTask(requireActivity()).execute()
                            }
                            else
                            {
                                if (LanguagePreferences(context).Language().equals("En", true)) {

                                    Toast.makeText(requireActivity() as Context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()

                                } else {
                                    Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        catch (e: Exception)
                        {

                        }

                        }

                    if (customDialog != null)
                        customDialog!!.dismiss()


                }

                // Uses the same offline or server-error split as RestPasswordApi.onFailure, but
                // wrapped so that a detached fragment does not crash the callback.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {

                    try {
                        if(NetworkUtil.getConnectivityStatusString(requireActivity() as Context).equals("Not connected to Internet",true))
                        {

                            if (LanguagePreferences(context).Language().equals("En", true))
                            {

                                Toast.makeText(requireActivity() as Context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                            } else {
                                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
                            }
                        }

                        else
                        {

                            if (LanguagePreferences(context).Language().equals("En", true)) {

                                Toast.makeText(requireActivity() as Context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()

                            } else {
                                Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
                            }

                        }
                    }
                    catch (e: Exception)
                    {

                    }
                    Log.i(TAG, "onFailure: $t")
                    if (customDialog != null)
                        customDialog!!.dismiss()
                }
            })

            return null
        }
    }


}
