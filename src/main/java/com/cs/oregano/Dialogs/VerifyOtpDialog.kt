/*
 * Shows a full-height bottom sheet where the user enters a 4-digit code, sends it to the server
 * through one of three network tasks, and reports the result through static flags on the sign-up,
 * sign-in or forgot-password screens. The caller must supply arguments. The mobile number among
 * them feeds the header text and the resend request. The resend button stays disabled during a
 * two-minute countdown, and each successful resend restarts that countdown. When the verify or
 * resend call gets HTTP 403, resend_OTP records which call it was, RefreshTokenApi gets new
 * tokens, and serviceCall then repeats that call. On Android O and later, an SMS User Consent
 * listener is started; its receiver is unregistered in onDestroyView and the timer is cancelled in
 * onDestroy.
 */
package com.cs.oregano.Dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.cs.oregano.BasicApplication
import com.cs.oregano.Constants
import com.cs.oregano.Activities.ForgotPasswordActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Activities.SignUpActivity
import com.cs.oregano.Models.RefreshTokenList
import com.cs.oregano.Models.ResendOTPList
import com.cs.oregano.Models.VerifyOTPList
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import com.cs.oregano.Widgets.LogoutAsyncTask
import com.cs.oregano.Widgets.NetworkUtil
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mukesh.OtpView

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own View.OnClickListener, so a single onClick handles the verify, resend,
 * edit-number and close views by their ids.
 */
class VerifyOtpDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * These view references are bound in onCreateView from whichever layout was inflated. Both the
     * English and Arabic layouts must define every id used there, because a missing id makes
     * findViewById return null and the non-null cast throw.
     */
    var main_layout: ConstraintLayout? = null
    var textMobileNumber: TextView? = null
    var textOtpTitle: TextView? = null
    var textBody1: TextView? = null
    var textBody2: TextView? = null
    var textBody3: TextView? = null
    /**
     * Holds the last value reported by the OtpView listener. It starts empty, so pressing verify
     * before typing anything fails the length-4 check. prepareVerifyJson sends this value as it
     * stands.
     */
    var otpEntered: String = ""
    var strName: String? = null
    var strEmail: String? = null
    /**
     * Comes from the "mobile" argument. It is shown after Constants.country_Code in the header and
     * sent as the Mobile field of the resend request.
     */
    var strMobile: String? = null
    var strPassword: String? = null
    /**
     * Starts as the "otp" argument and is replaced by the OTP field of each successful resend
     * response.
     */
    var serverOtp: String? = null
    var buttonResend: Button? = null
    var buttonVerify: Button? = null
    var imgEditMobile: ImageView? = null
    var close: ImageView? = null
    var language: String? = null
    var otpView: OtpView? = null
    val TAG = "TAG"
    /**
     * Keeps the latest resend countdown so onDestroy can cancel it. Each setTimerForResend call
     * overwrites this reference with a new timer.
     */
    var countDownTimer: CountDownTimer? = null
    var userPrefs: SharedPreferences? = null
    var userPrefEditor: SharedPreferences.Editor? = null
    /**
     * onClick sets these flags just before starting VerifyOTPApi, and they decide how a successful
     * response is applied. VerifyOTPApi tests mregister first, then mForgot, and treats anything
     * else as login. Nothing shown resets them, so once set a flag stays true for this instance.
     */
    var mregister: Boolean = false
    var mForgot: Boolean = false
    var mlogin: Boolean = false
    var response: String? = null
    var languagePrefs: SharedPreferences? = null
    /**
     * This request code links the startActivityForResult call in the SMS receiver to the check in
     * onActivityResult.
     */
    private val SMS_CONSENT_REQUEST = 2
    /**
     * Becomes true only after receiver registration succeeds. onDestroyView therefore unregisters
     * only a receiver that was registered, since unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    private var smsReceiverRegistered = false
    /**
     * Records which request got 403 before a token refresh: true for resend and false for verify.
     * serviceCall reads it to decide which request to repeat.
     */
    var resend_OTP: Boolean = false
    /**
     * Assigned at the top of onCreateView, before any findViewById call reads it.
     */
    lateinit var rootView: View

    companion object {
        /**
         * Returns an instance with no arguments. onCreateView calls requireArguments(), so the
         * caller must set a Bundle with the name, email, mobile, password and otp keys before the
         * dialog is created.
         */
        fun newInstance(): VerifyOtpDialog {
            return VerifyOtpDialog()
        }
    }

    /**
     * Inflates the layout for the current language, binds the views and arguments, starts the
     * resend countdown and, on newer devices, starts SMS consent listening.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Only the exact, case-sensitive string "En" selects the English layout; any other value,
        // including "en", gets the Arabic layout. Most other checks in this class use equals("En",
        // true), which ignores case.
        if (LanguagePreferences(activity).Language().equals("En")) {
            rootView =
                inflater.inflate(R.layout.dialog_verify_otp, container, false)
        } else {
            rootView =
                inflater.inflate(R.layout.dialog_verify_otp_ar, container, false)

        }
        // SOFT_INPUT_ADJUST_PAN pans the window when the keyboard opens, keeping the focused code
        // field visible instead of resizing the sheet's layout.
        val window = dialog!!.window!!
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The sheet container that setupFullHeight looks up exists only once the dialog is
        // showing, so the height is applied in the show listener rather than here.
        dialog!!.setOnShowListener {
            setupFullHeight(it as BottomSheetDialog)
        }
        main_layout = rootView.findViewById(R.id.main_layout) as ConstraintLayout


        textMobileNumber = rootView.findViewById(R.id.otp_mobile_number) as TextView
        imgEditMobile = rootView.findViewById(R.id.edit_mobile_number) as ImageView
        close = rootView.findViewById(R.id.close) as ImageView
        textOtpTitle = rootView.findViewById(R.id.otp_title) as TextView
        textBody1 = rootView.findViewById(R.id.otp_body1) as TextView
        textBody2 = rootView.findViewById(R.id.otp_body2) as TextView
        textBody3 = rootView.findViewById(R.id.otp_body3) as TextView
        otpView = rootView.findViewById(R.id.otp_view) as OtpView
        buttonVerify = rootView.findViewById(R.id.button_verify_otp) as Button
        buttonResend = rootView.findViewById(R.id.button_resend_otp) as Button


        // requireArguments throws IllegalStateException when no Bundle was set. Each getString
        // returns null for a key that is absent.
        strName = requireArguments().getString("name")
        strEmail = requireArguments().getString("email")
        strMobile = requireArguments().getString("mobile")
        strPassword = requireArguments().getString("password")
        serverOtp = requireArguments().getString("otp")

        textMobileNumber!!.text = Constants.country_Code + strMobile

        // Resend starts disabled at half opacity. The countdown's onFinish is what re-enables it
        // and restores full opacity after 120 seconds.
        buttonResend!!.isEnabled = false
        buttonResend!!.alpha = 0.5f
        setTimerForResend()

        // setAutofillHints and the five-argument registerReceiver used by startListeningSms both
        // need API 26 (Android 8.0). On older versions neither runs, and the user types the code
        // by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            otpView!!.setAutofillHints("smsOTPCode")
            startListeningSms(requireActivity(), this)
        }

        // Copies each value the OtpView listener reports into otpEntered, which the verify branch
        // of onClick then checks for length 4.
        otpView!!.setListener { otp ->
            otpEntered = otp
        }

        // All four views share this fragment as their listener; onClick tells them apart by view
        // id.
        buttonVerify!!.setOnClickListener(this)
        buttonResend!!.setOnClickListener(this)
        imgEditMobile!!.setOnClickListener(this)
        close!!.setOnClickListener(this)
        return rootView
    }

    /**
     * Finds the Material bottom-sheet container, sets its height to the full display height and
     * expands it, so the sheet opens fully instead of at its peek height. bottomSheet!! throws if
     * the design_bottom_sheet id is not found in the dialog.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()
        // If the container has no layout params yet, the height step is skipped, and the sheet is
        // still expanded with its existing size.
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        // STATE_EXPANDED bypasses the collapsed peek state, so the user sees the whole form
        // immediately.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads DisplayMetrics from the activity's default display and returns heightPixels; a 1080 by
     * 2340 display returns 2340. activity!! throws if the fragment is detached when the show
     * listener fires.
     */
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (activity!!.windowManager.defaultDisplay).getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Receives SMS_RETRIEVED_ACTION broadcasts from Play services after startSmsUserConsent. On
     * SUCCESS it launches the consent screen, whose result comes back to onActivityResult under
     * SMS_CONSENT_REQUEST.
     */
    private val smsVerificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                // The cast to the non-null Status type throws if extras or the status entry are
                // missing, because null cannot be cast to Status.
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                // Only SUCCESS gets a branch; any other status code falls through, and nothing
                // happens for that broadcast.
                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get consent intent
                        val consentIntent =
                            extras!!.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        // Calling the fragment's own startActivityForResult routes the result back
                        // to this fragment's onActivityResult. If no activity handles the consent
                        // intent, the exception is caught and nothing is shown.
                        try {

                            // Start activity to show consent dialog to user
                            startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts SMS User Consent and registers the receiver only inside the success listener, so the
     * flag is never set when the task fails. Both outcomes show a short toast.
     */
    fun startListeningSms(context: Context, lifecycleOwner: VerifyOtpDialog) {
        val client = SmsRetriever.getClient(context)
        // A null sender means a message from any phone number can trigger the consent prompt.
        val task = client.startSmsUserConsent(null)

        task.addOnSuccessListener {
            toast("success")
            val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            // Registration happens on the activity, not the fragment, and requires the sender to
            // hold SmsRetriever.SEND_PERMISSION, so only broadcasts from holders of that
            // permission are delivered.
            requireActivity().registerReceiver(
                smsVerificationReceiver,
                filter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_VISIBLE_TO_INSTANT_APPS
            )
            smsReceiverRegistered = true

        }
        task.addOnFailureListener {
            toast("failure")
        }
    }

    /**
     * Handles only the SMS consent result. On RESULT_OK with data, it reads the full message text
     * from the extras and shows it as a toast. If the user denies consent, resultCode differs and
     * nothing happens.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Get SMS message content
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

                // message!! throws if the result intent lacks the EXTRA_SMS_MESSAGE string.
                toast(message!!)
            }
        }
    }

    /**
     * Shows a short toast using the host activity as context. The SMS consent steps use it to
     * report their progress.
     */
    fun toast(message: String) {
        Toast.makeText(
            activity,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Starts a 120000 ms countdown that ticks every 1000 ms and writes the remaining time into the
     * resend button. When it finishes, it restores the plain label and re-enables the button. Each
     * call creates a new timer and replaces the reference in countDownTimer.
     */
    private fun setTimerForResend() {

        countDownTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // Formats the remaining time as mm:ss. For 95000 ms, minutes are 1 % 60 = 1 and
                // seconds are 95 % 60 = 35, giving "01:35". The first tick shows about "02:00".
                val time = String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) %
                            TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) %
                            TimeUnit.MINUTES.toSeconds(1)
                )

                // dialog is null once the fragment's dialog is gone. The check skips the button
                // update for ticks that arrive after that point.
                if (dialog != null) {
                    // English text puts the time after the label, as in label plus " in 01:35".
                    // The Arabic text puts the time first, then the Arabic word, then the Arabic
                    // label.
                    if (LanguagePreferences(activity).Language().equals("En", true)) {
                        buttonResend!!.text =
                            resources.getString(R.string.otp_msg_resend) + " in " + time
                    } else {
                        buttonResend!!.text =
                            time+ " في " +resources.getString(R.string.otp_msg_resend_ar)
                    }
                }
            }

            // Runs once when the 120 seconds end. It uses the same dialog null check before it
            // touches the button.
            override fun onFinish() {
                if (dialog != null) {
                    if (LanguagePreferences(activity).Language().equals("En", true)) {
                        buttonResend!!.text = resources.getString(R.string.otp_msg_resend)

                    } else {
                        buttonResend!!.text = resources.getString(R.string.otp_msg_resend_ar)
                    }
                    buttonResend!!.isEnabled = true
                    buttonResend!!.alpha = 1f
                }
            }
        }.start()
    }

    /**
     * Dispatches by view id. For verify, the "forgot", "register" and "login" tag checks are
     * separate if blocks, not else-if. Each tagged fragment that is present and visible runs its
     * own length check, sets its flag and starts its own VerifyOTPApi.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_resend_otp -> {
                // NetworkUtil returns a status string. Only the text "Not connected to Internet",
                // compared without case, counts as offline, and any other value lets the request
                // run. status!! throws if it returns null.
                val status = NetworkUtil.getConnectivityStatusString(context)
                if (!status!!.equals("Not connected to Internet", ignoreCase = true)) {
                    ResendOTPApi().execute()
                } else {
                    if (LanguagePreferences(context).Language().equals("En")) {
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            context,
                            R.string.str_connection_error_ar,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            R.id.button_verify_otp -> {

                // Looks up the tagged fragment in the fragment manager this dialog was added to.
                // The branch runs only if that fragment is both present and visible.
                val forgotFragment =
                    requireFragmentManager().findFragmentByTag("forgot")
                if (forgotFragment != null && forgotFragment.isVisible) {
                    // Any length other than 4, including the initial empty string, shows the
                    // localized alert through Constants.showOneButtonAlertDialog and sends
                    // nothing.
                    if (otpEntered.length != 4) {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            val message = resources.getString(R.string.otp_alert1)
                            val title = resources.getString(R.string.app_name)
                            val ok = resources.getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(
                                message,
                                title,
                                ok,
                                requireActivity()
                            )
                        } else {
                            val message = resources.getString(R.string.otp_alert1_ar)
                            val title = resources.getString(R.string.app_name_ar)
                            val ok = resources.getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(
                                message,
                                title,
                                ok,
                                requireActivity()
                            )
                        }

                    } else {
                        // mForgot is set before the connectivity check, so it stays true even when
                        // the device is offline and no request starts.
                        mForgot = true
                        val status = NetworkUtil.getConnectivityStatusString(activity)
                        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                            VerifyOTPApi().execute()

                        } else {
                            if (LanguagePreferences(activity).Language().equals("En", true)) {
                                Toast.makeText(
                                    activity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                // The same length check and flag-then-request sequence as the forgot branch, this
                // time for the "register" tag with mregister.
                val registerFragment =
                    requireFragmentManager().findFragmentByTag("register")
                if (registerFragment != null && registerFragment.isVisible) {
                    if (otpEntered.length != 4) {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            val message = resources.getString(R.string.otp_alert1)
                            val title = resources.getString(R.string.app_name)
                            val ok = resources.getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(
                                message,
                                title,
                                ok,
                                requireActivity()
                            )
                        } else {
                            val message = resources.getString(R.string.otp_alert1_ar)
                            val title = resources.getString(R.string.app_name_ar)
                            val ok = resources.getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(
                                message,
                                title,
                                ok,
                                requireActivity()
                            )
                        }

                    } else {
                        mregister = true
                        val status = NetworkUtil.getConnectivityStatusString(activity)
                        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                            VerifyOTPApi().execute()

                        } else {
                            if (LanguagePreferences(activity).Language().equals("En", true)) {
                                Toast.makeText(
                                    activity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                // The same sequence again for the "login" tag. Here mlogin is set, but
                // VerifyOTPApi only reaches its login handling when neither mregister nor mForgot
                // is set.
                val loginFragment =
                    requireFragmentManager().findFragmentByTag("login")
                if (loginFragment != null && loginFragment.isVisible) {
                    if (otpEntered.length != 4) {
                        if (LanguagePreferences(activity).Language().equals("En", true)) {
                            val message = resources.getString(R.string.otp_alert1)
                            val title = resources.getString(R.string.app_name)
                            val ok = resources.getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(
                                message,
                                title,
                                ok,
                                requireActivity()
                            )
                        } else {
                            val message = resources.getString(R.string.otp_alert1_ar)
                            val title = resources.getString(R.string.app_name_ar)
                            val ok = resources.getString(R.string.ok_ar)
                            Constants.showOneButtonAlertDialog(
                                message,
                                title,
                                ok,
                                requireActivity()
                            )
                        }
                    } else {
                        mlogin = true
                        val status = NetworkUtil.getConnectivityStatusString(activity)
                        if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                            VerifyOTPApi().execute()


                        } else {
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Toast.makeText(
                                    activity,
                                    R.string.str_connection_error,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity,
                                    R.string.str_connection_error_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
            // Editing the number and closing both cancel the dialog. cancel() also runs any
            // registered cancel listener, whereas dismiss() does not.
            R.id.edit_mobile_number -> {
                dialog!!.cancel()
            }
            R.id.close -> {
                dialog!!.cancel()
            }
        }
    }


    /**
     * Posts the verify request and applies its result. onPreExecute builds the JSON and shows a
     * progress dialog on the main thread. doInBackground only enqueues the Retrofit call and
     * returns null immediately; the result is handled in the Callback, which Retrofit on Android
     * delivers on the main thread.
     */
    inner class VerifyOTPApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is built here on the main thread, so it captures otpEntered and the stored
            // user id at the moment the task starts.
            inputStr = prepareVerifyJson()

            // context is null when the fragment is detached. In that case dialogBuilder is null
            // and the !! on setView throws.
            val dialogBuilder: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }

            val layoutView = layoutInflater.inflate(
                if (LanguagePreferences(activity).Language().equals("En")) R.layout.progress_bar_alert else
                    R.layout.progress_bar_alert_ar,
                null
            )

            dialogBuilder!!.setView(layoutView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()

            // BadTokenException is caught when the window token is no longer valid, and the window
            // sizing below still runs on customDialog.
            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            // Sizes the progress dialog to 45% of the display width with wrapped height. On a
            // screen 1080 px wide, (1080 * 0.45).toInt() gives 486 px.
            var lp = WindowManager.LayoutParams()
            val window: Window = customDialog!!.window!!
            // A transparent window background lets only the inflated progress layout show, without
            // the default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)

            val display: Display = activity!!.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = ((size.x) * 0.45).toInt()
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = lp
        }

        override fun doInBackground(vararg params: String): String? {
            // ApiClient.client!! throws if the shared Retrofit client has not been built.
            val apiService = ApiClient.client!!.create(APIInterface::class.java)

            val body = inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            val call = apiService.getVerifyOTP(body)
            // Because enqueue is asynchronous, doInBackground returns before any response arrives,
            // and no onPostExecute is overridden. For that reason each callback path dismisses
            // customDialog itself.
            call!!.enqueue(object : Callback<VerifyOTPList> {
                override fun onResponse(
                    call: Call<VerifyOTPList>,
                    response: Response<VerifyOTPList>
                ) {
                    Log.d(TAG, "VerifyOTPResponse: " + response)

                    // isSuccessful means an HTTP 2xx code. Inside it, the body's status field
                    // decides whether the server accepted the code, and body()!! throws for a 2xx
                    // response with no body.
                    if (response.isSuccessful) {

                        if (response.body()!!.status) {

                            // Registration and login both store the tokens and user data.
                            // Registration also stores empty profile data and sets
                            // SignUpActivity.isOTPVerifiedSignup. Forgot-password stores only the
                            // entered code. Login sets SignInActivity.isOTPVerifiedSignin.
                            if (mregister) {
                                // TokenData receives the refresh token first and the auth token
                                // second. Each !! throws if the server left that field out of
                                // data.
                                UserPreferences(requireActivity()).TokenData(
                                    response.body()!!.data!!.refreshToken!!,
                                    response.body()!!.data!!.authToken!!
                                )
                                // The leading true and the user fields from the response are
                                // written through UserPreferences. Every string field uses !!, so
                                // a missing name, nickname, email, mobile or country code throws
                                // before anything after this line runs.
                                UserPreferences(activity).saveUserData(
                                    true,
                                    response.body()!!.data!!.id,
                                    response.body()!!.data!!.fullName!!,
                                    response.body()!!.data!!.nickName!!,
                                    response.body()!!.data!!.email!!,
                                    response.body()!!.data!!.mobile!!,
                                    response.body()!!.data!!.countryCode!!
                                )
                                UserPreferences(activity).saveProfileData("")
                                try {
                                    val bundle = Bundle()
                                    bundle.putString(
                                        "User_id",
                                        UserPreferences(activity).userId()!!.toString()
                                    )
                                } catch (e: Exception) {

                                }
                                // The outcome is handed back through a static field on
                                // SignUpActivity. dismiss() closes the sheet without running a
                                // cancel listener.
                                SignUpActivity.isOTPVerifiedSignup = true
                                dialog!!.dismiss()
                            } else if (mForgot) {
                                // In the forgot-password flow, the accepted code is stored in
                                // static fields on ForgotPasswordActivity. The sheet is then
                                // closed with cancel() rather than dismiss().
                                ForgotPasswordActivity.isOTPSuccessful = true
                                ForgotPasswordActivity.enteredOTP = otpEntered
                                dialog!!.cancel()
                            } else {
                                UserPreferences(requireActivity()).TokenData(
                                    response.body()!!.data!!.refreshToken!!,
                                    response.body()!!.data!!.authToken!!
                                )
                                UserPreferences(activity).saveUserData(
                                    true,
                                    response.body()!!.data!!.id,
                                    response.body()!!.data!!.fullName!!,
                                    response.body()!!.data!!.nickName!!,
                                    response.body()!!.data!!.email!!,
                                    response.body()!!.data!!.mobile!!,
                                    response.body()!!.data!!.countryCode!!
                                )
                                // Login success sets the static SignInActivity flag and dismisses
                                // the sheet, like the registration branch.
                                SignInActivity.isOTPVerifiedSignin = true
                                dialog!!.dismiss()
                            }
                            Log.i(TAG, "onResponse: " + response.body()!!.messageEn)


                        } else {
                            // When status is false, the server's message in the current language
                            // goes into a one-button alert. The ?. calls give null when the body
                            // is absent.
                            val serverMsgEn = response.body()?.messageEn
                            val serverMsgAr = response.body()?.messageAr

                            if (LanguagePreferences(activity).Language().equals("En", true)) {
                                val message = serverMsgEn
                                // Alert strings come from BasicApplication.context, while the
                                // dialog itself is attached to activity!!, which throws if the
                                // fragment is detached.
                                val title =
                                    BasicApplication.context!!.resources.getString(R.string.app_name)
                                val ok =
                                    BasicApplication.context!!.resources.getString(R.string.ok)
                                Constants.showOneButtonAlertDialog(
                                    message,
                                    title,
                                    ok,
                                    activity!!
                                )
                            } else {
                                val message = serverMsgAr
                                val title =
                                    BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                val ok =
                                    BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                Constants.showOneButtonAlertDialog(
                                    message,
                                    title,
                                    ok,
                                    activity!!
                                )
                            }
                        }


                    } else {
                        Log.i(TAG, "onrespon: ")
                        // 403 triggers a token refresh. Setting resend_OTP to false marks verify
                        // as the request that serviceCall repeats once RefreshTokenApi succeeds.
                        if (response.code() == 403) {
                            resend_OTP = false
                            val status =
                                NetworkUtil.getConnectivityStatusString(requireActivity())
                            if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                                RefreshTokenApi().execute()

                            } else {
                                if (LanguagePreferences(requireActivity()).Language()
                                        .equals("En", true)
                                ) {
                                    Toast.makeText(
                                        requireActivity(),
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        requireActivity(),
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else if (response.code() == 401) {
                            // A 401 from the verify call starts LogoutAsyncTask with the host
                            // activity instead of retrying.
                            LogoutAsyncTask(requireActivity()).execute()
                        } else {
                            Log.i(TAG, "onrespon: ")
                            if (LanguagePreferences(activity).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    context,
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
                    // Runs after every branch of onResponse. In the 403 case, the refresh task
                    // shows its own progress dialog after this one closes.
                    customDialog?.dismiss()
                }

                // Covers network and conversion failures. Connectivity is checked again only to
                // choose between the offline message and the cannot-reach-server message.
                override fun onFailure(call: Call<VerifyOTPList>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(activity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(activity).Language().equals(
                                "En",
                                true
                            )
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
                    } else {
                        if (LanguagePreferences(context).Language().equals("En", true)) {
                            Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                activity,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    Log.i(TAG, "onFailure: $t")
                    customDialog?.dismiss()
                }

            })

            return null
        }
    }

    /**
     * Follows the same pattern as VerifyOTPApi but posts the mobile number. On success it keeps
     * the newly returned code and disables resend again for a fresh countdown.
     */
    inner class ResendOTPApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The resend body depends only on strMobile, which comes from the arguments and does
            // not change after onCreateView.
            inputStr = prepareResendJson()

            val dialogBuilder: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }

            val layoutView = layoutInflater.inflate(
                if (LanguagePreferences(activity).Language().equals("En")) R.layout.progress_bar_alert else
                    R.layout.progress_bar_alert_ar,
                null
            )

            dialogBuilder!!.setView(layoutView)
            dialogBuilder.setCancelable(false)
            customDialog = dialogBuilder.create()

            try {
                customDialog!!.show()
            } catch (e: WindowManager.BadTokenException) {
                Log.e("WindowManagerBad ", e.toString())
            }

            var lp = WindowManager.LayoutParams()
            val window: Window = customDialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.copyFrom(window.attributes)

            val display: Display = activity!!.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = ((size.x) * 0.45).toInt()
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            window.attributes = lp
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)

            val body = inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            val call = apiService.getResendOTP(body)
            call!!.enqueue(object : Callback<ResendOTPList> {
                override fun onResponse(
                    call: Call<ResendOTPList>,
                    response: Response<ResendOTPList>
                ) {

                    if (response.isSuccessful) {

                        if (response.body()!!.status) {
                            // A successful resend replaces serverOtp with the OTP field from data.
                            // data!! throws if the body has status true but no data.
                            serverOtp = response.body()!!.data!!.OTP
                            buttonResend!!.isEnabled = false
                            buttonResend!!.alpha = 0.5f
                            // setTimerForResend starts a new 120-second timer and stores it in
                            // countDownTimer, replacing the previous reference.
                            setTimerForResend()

                        } else {
                            val serverMsgEn = response.body()?.messageEn
                            val serverMsgAr = response.body()?.messageAr
                            if (LanguagePreferences(activity).Language().equals("En", true)) {
                                val message = serverMsgEn
                                val title =
                                    BasicApplication.context!!.resources.getString(R.string.app_name)
                                val ok =
                                    BasicApplication.context!!.resources.getString(R.string.ok)
                                Constants.showOneButtonAlertDialog(
                                    message,
                                    title,
                                    ok,
                                    requireActivity()
                                )
                            } else {
                                val message = serverMsgAr
                                val title =
                                    BasicApplication.context!!.resources.getString(R.string.app_name_ar)
                                val ok =
                                    BasicApplication.context!!.resources.getString(R.string.ok_ar)
                                Constants.showOneButtonAlertDialog(
                                    message,
                                    title,
                                    ok,
                                    requireActivity()
                                )
                            }
                        }


                    } else {
                        Log.i(TAG, "onrespon: ")
                        if (response.code() == 403) {
                            // Setting resend_OTP to true makes serviceCall repeat the resend
                            // request, not verify, after the token refresh succeeds.
                            resend_OTP = true
                            val status =
                                NetworkUtil.getConnectivityStatusString(requireActivity())
                            if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                                RefreshTokenApi().execute()

                            } else {
                                if (LanguagePreferences(requireActivity()).Language()
                                        .equals("En", true)
                                ) {
                                    Toast.makeText(
                                        requireActivity(),
                                        R.string.str_connection_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        requireActivity(),
                                        R.string.str_connection_error_ar,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else if (response.code() == 401) {
                            // As with verify, a 401 from resend starts LogoutAsyncTask rather than
                            // a refresh.
                            LogoutAsyncTask(requireActivity()).execute()
                        } else {
                            Log.i(TAG, "onrespon: ")
                            if (LanguagePreferences(activity).Language()
                                    .equals("En", true)
                            ) {
                                Toast.makeText(
                                    activity,
                                    R.string.cannot_reach_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity,
                                    R.string.cannot_reach_server_ar,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // The progress dialog closes after every onResponse branch, including the 403
                    // case that hands off to RefreshTokenApi.
                    customDialog?.dismiss()
                }

                override fun onFailure(call: Call<ResendOTPList>, t: Throwable) {
                    if (NetworkUtil.getConnectivityStatusString(activity)
                            .equals("Not connected to Internet", ignoreCase = true)
                    ) {
                        if (LanguagePreferences(activity).Language().equals(
                                "En",
                                true
                            )
                        ) {
                            Toast.makeText(
                                activity,
                                R.string.str_connection_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                activity,
                                R.string.str_connection_error_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (LanguagePreferences(activity).Language().equals("En", true)) {
                            Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                activity,
                                R.string.cannot_reach_server_ar,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    Log.i(TAG, "onFailure: $t")
                    customDialog?.dismiss()
                }

            })

            return null
        }
    }


    /**
     * Exchanges the stored refresh token for new tokens. On success it saves them and calls
     * serviceCall to repeat whichever request got 403. Its UI work sits in try blocks with empty
     * catches, so an exception there ends that step without a message.
     */
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        var inputStr: String? = null
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The body is the empty JSON object from prepareRefreshTokenJson. The refresh token is
            // sent as the separate headerValue argument instead.
            inputStr= prepareRefreshTokenJson()
            // If anything in this block throws before create(), customDialog stays null, and the
            // later customDialog?.dismiss() calls do nothing.
            try {
                val dialogBuilder: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }

                val layoutView = layoutInflater.inflate(
                    if (LanguagePreferences(requireActivity()).Language().equals("En")) R.layout.progress_bar_alert else
                        R.layout.progress_bar_alert_ar,
                    null
                )

                dialogBuilder!!.setView(layoutView)
                dialogBuilder.setCancelable(false)
                customDialog = dialogBuilder.create()

                try {
                    customDialog!!.show()
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("WindowManagerBad ", e.toString())
                }

                var lp = WindowManager.LayoutParams()
                val window: Window = customDialog!!.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.copyFrom(window.attributes)

                val display: Display = requireActivity().windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                val width = ((size.x) * 0.45).toInt()
                lp.width = width
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                window.attributes = lp
            } catch (e: Exception) {
            }
        }

        override fun doInBackground(vararg params: String): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // This runs on the AsyncTask worker thread. requireActivity() throws if the fragment
            // is detached, and the !! throws if no refresh token is stored; neither is inside a
            // try block here.
            val headerValue = UserPreferences(requireActivity()).refreshToken()!!

            val body = inputStr!!.toRequestBody("application/json".toMediaTypeOrNull())
            val call = apiService.getRefreshToken(headerValue, body)
            call!!.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(
                    call: Call<RefreshTokenList>,
                    response: Response<RefreshTokenList>
                ) {

                    if (response.isSuccessful) {
                        // When the body's status is false, onResponse only dismisses the progress
                        // dialog and shows no message.
                        if (response.body()!!.status) {
                            try {
                                val refreshToken = response.body()!!.data!!.refreshToken
                                val authToken = response.body()!!.data!!.authToken

                                // Unlike the verify and resend handlers, this token parsing sits
                                // inside a try block, so a missing data field or token skips both
                                // the save and the repeated request.
                                UserPreferences(requireActivity()).TokenData(
                                    refreshToken!!,
                                    authToken!!
                                )

                                // serviceCall repeats the request selected by resend_OTP. That
                                // request can itself get 403 and start another refresh.
                                serviceCall()

                            } catch (e: Exception) {

                            }
                        }

                    } else {
                        Log.i(TAG, "onrespon: ")
                        try {

                            // A 401 on refresh starts LogoutAsyncTask. Every other HTTP error
                            // shows the cannot-reach-server toast in the current language.
                            if (response.code() == 401) {
                                LogoutAsyncTask(requireActivity()).execute()

                            } else {
                                if (LanguagePreferences(context).Language().equals("En", true)) {
                                    Toast.makeText(
                                        requireActivity(),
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
                    customDialog?.dismiss()
                }

                // Failure handling mirrors the other tasks but is wrapped in a try block, so a
                // detached fragment makes requireActivity throw into an empty catch and no toast
                // appears.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    try {
                        if (NetworkUtil.getConnectivityStatusString(requireActivity())
                                .equals("Not connected to Internet", ignoreCase = true)
                        ) {
                            if (LanguagePreferences(context).Language().equals(
                                    "En",
                                    true
                                )
                            ) {
                                Toast.makeText(
                                    requireActivity(),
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
                            if (LanguagePreferences(context).Language().equals("En", true)) {
                                Toast.makeText(
                                    requireActivity(),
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
                    Log.i(TAG, "onFailure: $t")

                    customDialog?.dismiss()
                }
            })

            return null
        }
    }

    /**
     * Builds a JSON object with UserId from UserPreferences, OTP from otpEntered and RequestBy as
     * the number 2. JSONObject.put with a null value removes the key, so a null stored user id
     * produces a body without UserId.
     */
    private fun prepareVerifyJson(): String {

        val data = JSONObject()
        try {
            data.put("UserId", UserPreferences(activity).userId())
            data.put("OTP", otpEntered)
            data.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The request carries the entered OTP, so its content is not logged
        Log.i(TAG, "prepareVerifyListJson")

        return data.toString()
    }

    /**
     * Builds a JSON object with Mobile from strMobile and RequestBy as 2. If strMobile is null,
     * put drops the key and the body becomes {"RequestBy":2}.
     */
    private fun prepareResendJson(): String {

        val data = JSONObject()
        try {
            data.put("Mobile", strMobile)
            data.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i(TAG, "prepareResendJson: $data")
        return data.toString()
    }

    /**
     * Always returns the empty object "{}", because nothing is put into it. The refresh token
     * travels separately in RefreshTokenApi.
     */
    private fun prepareRefreshTokenJson(): String {
        val data = JSONObject()
        Log.i(TAG, "prepareRefreshTokenJson: $data")
        return data.toString()
    }

    /**
     * Called after a successful token refresh. It repeats the request chosen by resend_OTP, using
     * the same offline check and localized toasts as onClick. A repeated verify reuses whatever
     * mregister, mForgot and mlogin flags are already set, and it rereads otpEntered when the new
     * task starts.
     */
    fun serviceCall(){
        if(resend_OTP){
            val status = NetworkUtil.getConnectivityStatusString(requireActivity())
            if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                ResendOTPApi().execute()

            } else {
                if (LanguagePreferences(context).Language().equals("En", true)) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }else {

            val status = NetworkUtil.getConnectivityStatusString(requireActivity())
            if (!status.equals("Not connected to Internet", ignoreCase = true)) {
                VerifyOTPApi().execute()

            } else {
                if (LanguagePreferences(context).Language().equals("En", true)) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.str_connection_error_ar,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The receiver was registered on the activity, so it is unregistered there when the view goes
     * away, before super runs. Clearing the flag prevents a second unregister, which would throw.
     */
    override fun onDestroyView() {
        if (smsReceiverRegistered) {
            activity?.unregisterReceiver(smsVerificationReceiver)
            smsReceiverRegistered = false
        }
        super.onDestroyView()
    }

    /**
     * Cancels the countdown held in countDownTimer, so its onTick and onFinish stop after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null)
            countDownTimer!!.cancel()
    }
}
