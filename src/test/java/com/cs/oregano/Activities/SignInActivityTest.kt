/*
 * Registers a user through the sign-up API, then signs in on SignInActivity with that mobile
 * number and password and completes the one-time code dialog. Sign-up is sent the password
 * encrypted with Constants.encryptMsg and Base64-encoded, while the screen is typed the plain
 * text, so the test passes only if both reach the same account. The code dialog is found by its
 * fragment tag "login" after the sign-in click, and the code is then read from the server's store
 * for that mobile. Success means the login status and user id are saved, the result is RESULT_OK
 * and the screen closes.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.app.Activity
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import com.mukesh.OtpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Signing in with mobile number and password, then the one-time code, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest : StandInTest() {
    @Test
    fun passwordThenCodeSignsIn() {
        val mobile = "500000444"
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the request value.
        val password = Base64.encodeToString(Constants.encryptMsg("secret12"), Base64.NO_WRAP)
        val userId = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile, "Password" to password,
            "Email" to "test@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id

        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.ed_txt_mobile_no).setText(mobile)
        activity.findViewById<EditText>(R.id.ed_txt_password).setText("secret12")
        activity.findViewById<Button>(R.id.btn_sign_in).performClick()
        idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("login")!!
        // lastOtp is read only after the sign-in click, so it returns the code issued for this
        // sign-in.
        dialog.requireView().findViewById<OtpView>(R.id.otp_view).setText(server.store.lastOtp(mobile))
        dialog.requireView().findViewById<Button>(R.id.button_verify_otp).performClick()
        idle()

        assertTrue(UserPreferences(app).checkLoginStatus())
        // The saved user id must be the one sign-up returned, which ties the session to that
        // account.
        assertEquals(userId, UserPreferences(app).userId())
        // Back to the screen that asked for the sign-in.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
