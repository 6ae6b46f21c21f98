/*
 * Collects the old, new and confirmation passwords, checks them locally, then sends the change to
 * the server from an AsyncTask whose doInBackground only enqueues a Retrofit call. The text fields
 * are copied into the str_ fields by Validation, and prepareChangePasswordJson reads those fields
 * later in onPreExecute, so Validation has to run before serviceCall. A 403 answer starts
 * RefreshTokenApi, which stores new tokens and calls serviceCall again, so the retry reuses the
 * passwords from the last validation. Each task shows its own progress dialog in onPreExecute and
 * dismisses it in its Retrofit callbacks, and a 401 from either task logs the user out.
 */
package com.cs.oregano.Activities

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.cs.oregano.Constants
import com.cs.oregano.Models.ChangePasswordList
import com.cs.oregano.Models.RefreshTokenList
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
 * Changes the signed-in user's password (User/ChangePassword). Opened from SettingFragment.
 */
class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Set to this activity in onCreate and used for the language checks, dialogs and toasts,
     * including those shown from the Retrofit callbacks.
     */
    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var ed_txt_old_password: EditText
    lateinit var ed_txt_new_password: EditText
    lateinit var ed_txt_confirm_pass: EditText
    lateinit var btn_change_pass: Button
    /**
     * These start empty and are filled only by Validation; a retry after a token refresh reads
     * them again, so they must not be cleared while a request is still in progress.
     */
    var str_old_password = ""
    var str_new_password = ""
    var str_confirm_password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this@ChangePasswordActivity
        // This comparison is case-sensitive, unlike the ignoreCase checks in the toast branches,
        // so a stored "en" selects the Arabic layout.
        if (LanguagePreferences(context).Language().equals("En")) {
            setContentView(R.layout.chage_password_activity)
        } else {
            setContentView(R.layout.chage_password_activity_ar)
        }

        // The ids are looked up in whichever layout was just set, so both layouts have to define
        // them.
        back_btn = findViewById(R.id.back_btn)
        ed_txt_old_password = findViewById(R.id.ed_txt_old_password)
        ed_txt_new_password = findViewById(R.id.ed_txt_new_password)
        ed_txt_confirm_pass = findViewById(R.id.ed_txt_confirm_pass)
        btn_change_pass = findViewById(R.id.btn_change_pass)

        back_btn.setOnClickListener {
            finish()
        }

        // Validation copies the field text into the str_ fields that the request body is built
        // from; if it returns false, nothing is sent.
        btn_change_pass.setOnClickListener {
            if (Validation()) {
                serviceCall()
            }
        }
    }

    /**
     * Checks, in order: old password entered, new password entered and 3 to 50 characters long,
     * confirmation equal to the new password. The first failure shows a dialog, focuses that field
     * and returns false.
     */
    fun Validation(): Boolean {
        str_old_password = ed_txt_old_password.text.toString()
        str_new_password = ed_txt_new_password.text.toString()
        str_confirm_password = ed_txt_confirm_pass.text.toString()

        // Only emptiness is checked on the raw text, so a value of spaces passes; three spaces is
        // also accepted as a new password by the length check below.
        if (str_old_password.length == 0) {
            showMessage(R.string.signup_msg_enter_password, R.string.signup_msg_enter_password_ar)
            Constants.requestEditTextFocus(ed_txt_old_password, this)
            return false
        }
        if (str_new_password.length == 0) {
            showMessage(R.string.signup_msg_enter_password, R.string.signup_msg_enter_password_ar)
            Constants.requestEditTextFocus(ed_txt_new_password, this)
            return false
        }
        // The bounds are inclusive: "ab" (length 2) fails, "abc" (3) passes, and a 51-character
        // password fails.
        if (str_new_password.length < 3 || str_new_password.length > 50) {
            showMessage(R.string.signup_msg_invalid_password, R.string.signup_msg_invalid_password_ar)
            Constants.requestEditTextFocus(ed_txt_new_password, this)
            return false
        }
        // The comparison is exact and case-sensitive, so "Abc" against "abc" fails and puts focus
        // on the confirmation field.
        if (str_new_password != str_confirm_password) {
            showMessage(R.string.signup_msg_confirm_password, R.string.signup_msg_confirm_password_ar)
            Constants.requestEditTextFocus(ed_txt_confirm_pass, this)
            return false
        }
        return true
    }

    /**
     * The caller passes each message as an English and Arabic resource pair; exactly "En" picks
     * the English message, title and button, and any other value picks the Arabic ones.
     */
    private fun showMessage(message: Int, message_ar: Int) {
        if (LanguagePreferences(context).Language().equals("En")) {
            Constants.showOneButtonAlertDialog(
                resources.getString(message), resources.getString(R.string.app_name),
                resources.getString(R.string.ok), this
            )
        } else {
            Constants.showOneButtonAlertDialog(
                resources.getString(message_ar), resources.getString(R.string.app_name_ar),
                resources.getString(R.string.ok_ar), this
            )
        }
    }

    /**
     * Both passwords are sent as the sign-in screen sends its password: encrypted, then Base64
     * without line breaks.
     */
    private fun prepareChangePasswordJson(): String {
        // A JSONException is only printed, so the body is still returned with whatever fields were
        // put before it.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("UserId", UserPreferences(this).userId())
            jsonObject.put("OldPassword", Base64.encodeToString(Constants.encryptMsg(str_old_password), Base64.NO_WRAP))
            jsonObject.put("NewPassword", Base64.encodeToString(Constants.encryptMsg(str_new_password), Base64.NO_WRAP))
            jsonObject.put("RequestBy", 2)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareChangePasswordJson")
        return jsonObject.toString()
    }

    private fun prepareRefreshTokenJson(): String {
        // The body is always the empty object "{}"; the refresh token itself is passed separately
        // to getRefreshToken.
        val jsonObject = JSONObject()
        Log.i("TAG", "prepareRefreshTokenJson: $jsonObject")
        return jsonObject.toString()
    }

    /**
     * Sends the passwords last read by Validation; RefreshTokenApi calls this again after a 403.
     */
    fun serviceCall() {
        // When offline, no task starts, so no progress dialog appears and only a toast is shown.
        if (!NetworkUtil.getConnectivityStatusString(this).equals("Not connected to Internet", ignoreCase = true)) {
            ChangePasswordApi().execute()
        } else {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Both API tasks call this from onPreExecute and keep the result so their callbacks can
     * dismiss it. If show() throws BadTokenException, that is only logged and the dialog is still
     * returned.
     */
    private fun showProgressDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val dialogView = if (LanguagePreferences(context).Language().equals("En")) {
            layoutInflater.inflate(R.layout.progress_bar_alert, null)
        } else {
            layoutInflater.inflate(R.layout.progress_bar_alert_ar, null)
        }
        builder.setView(dialogView)
        builder.setCancelable(false)
        val customDialog = builder.create()
        try {
            customDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            Log.e("WindowManagerBad ", e.toString())
        }
        val layoutParams = WindowManager.LayoutParams()
        val window = customDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.copyFrom(window.attributes)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // The width is 45% of the display width; for example, a 1080-pixel-wide display gives a
        // 486-pixel dialog, with the height fitted to the content.
        layoutParams.width = (size.x * 0.45).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        return customDialog
    }

    private fun showServerError() {
        if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
            Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the connection-error toast when the device reports no internet, and otherwise the
     * cannot-reach-server toast.
     */
    private fun showFailure() {
        if (NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
            if (LanguagePreferences(context).Language().equals("En", ignoreCase = true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT).show()
            }
        } else {
            showServerError()
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class ChangePasswordApi : AsyncTask<String, Int, String>() {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareChangePasswordJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            // The body is sent as application/json; getChangePass is given only the request body.
            val call = apiService.getChangePass(RequestBody.create("application/json".toMediaTypeOrNull(), inputStr))
            call.enqueue(object : Callback<ChangePasswordList> {
                override fun onResponse(call: Call<ChangePasswordList>, response: Response<ChangePasswordList>) {
                    if (response.isSuccessful) {
                        val changePasswordList = response.body()!!
                        if (changePasswordList.status) {
                            // The password is changed: the server message is shown and the
                            // screen closes.
                            if (LanguagePreferences(context).Language().equals("En")) {
                                Toast.makeText(context, changePasswordList.messageEn, Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, changePasswordList.messageAr, Toast.LENGTH_SHORT).show()
                            }
                            finish()
                        } else {
                            if (LanguagePreferences(context).Language().equals("En")) {
                                Constants.showOneButtonAlertDialog(
                                    changePasswordList.messageEn, resources.getString(R.string.app_name),
                                    resources.getString(R.string.ok), this@ChangePasswordActivity
                                )
                            } else {
                                Constants.showOneButtonAlertDialog(
                                    changePasswordList.messageAr, resources.getString(R.string.app_name_ar),
                                    resources.getString(R.string.ok_ar), this@ChangePasswordActivity
                                )
                            }
                        }
                    } else if (response.code() == 403) {
                        // An expired token: refresh it, then serviceCall sends the change again.
                        if (!NetworkUtil.getConnectivityStatusString(context).equals("Not connected to Internet", ignoreCase = true)) {
                            RefreshTokenApi().execute()
                        } else {
                            showFailure()
                        }
                    } else if (response.code() == 401) {
                        LogoutAsyncTask(this@ChangePasswordActivity).execute()
                    } else {
                        showServerError()
                    }
                    // This runs on every response branch, including after RefreshTokenApi has
                    // started, which shows its own progress dialog.
                    customDialog?.dismiss()
                }

                // A transport failure shows the connection or server message, and the change is
                // not retried.
                override fun onFailure(call: Call<ChangePasswordList>, t: Throwable) {
                    Log.i("TAG", "onFailure: $t")
                    showFailure()
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class RefreshTokenApi : AsyncTask<String, Int, String>() {
        lateinit var inputStr: String
        var customDialog: AlertDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()
            inputStr = prepareRefreshTokenJson()
            customDialog = showProgressDialog()
        }

        override fun doInBackground(vararg params: String?): String? {
            val apiService = ApiClient.client!!.create(APIInterface::class.java)
            val call = apiService.getRefreshToken(
                UserPreferences(this@ChangePasswordActivity).refreshToken()!!,
                RequestBody.create("application/json".toMediaTypeOrNull(), inputStr)
            )
            call.enqueue(object : Callback<RefreshTokenList> {
                override fun onResponse(call: Call<RefreshTokenList>, response: Response<RefreshTokenList>) {
                    if (response.isSuccessful) {
                        val refreshTokenList = response.body()!!
                        // When status is false, nothing is stored, the change is not resent and
                        // only the dialog is dismissed.
                        if (refreshTokenList.status) {
                            // The refresh token is stored first and the auth token second.
                            UserPreferences(this@ChangePasswordActivity).TokenData(
                                refreshTokenList.data!!.refreshToken!!, refreshTokenList.data!!.authToken!!
                            )
                            // serviceCall checks connectivity again and starts a new
                            // ChangePasswordApi, which builds its body from the current str_
                            // fields.
                            serviceCall()
                        }
                    } else if (response.code() == 401) {
                        LogoutAsyncTask(this@ChangePasswordActivity).execute()
                    } else {
                        showServerError()
                    }
                    customDialog?.dismiss()
                }

                // After a failed refresh, the password change is not sent again; the user must tap
                // the button once more.
                override fun onFailure(call: Call<RefreshTokenList>, t: Throwable) {
                    Log.i("TAG", "onFailure: $t")
                    showFailure()
                    customDialog?.dismiss()
                }
            })
            return null
        }
    }
}
