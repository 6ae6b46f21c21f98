package com.cs.oregano.Activities

import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cs.oregano.Constants
import com.cs.oregano.Dialogs.ResetPasswordDialog
import com.cs.oregano.R
import com.mukesh.OtpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A registered user resets a forgotten password with the one-time code, then signs in with the new one. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest : StandInTest() {
    /** Lets the main looper run until [done] holds (the first call of a run is slow), at most ~10 s. */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(100)
        }
    }

    private fun enc(password: String) = Base64.encodeToString(Constants.encryptMsg(password), Base64.NO_WRAP)

    @Test
    fun codeThenNewPasswordSignsIn() {
        val mobile = "500000666"
        val userId = api.getSignUp(body("FullName" to "Old User", "Mobile" to mobile, "Password" to enc("oldpass1"),
            "Email" to "old@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id
        api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute()

        // From the sign-in screen: the number typed there goes on to "forgot password".
        val signInScreen = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signInScreen.findViewById<EditText>(R.id.ed_txt_mobile_no).setText(mobile)
        signInScreen.findViewById<TextView>(R.id.txt_forget_password).performClick()
        val intent = shadowOf(signInScreen).nextStartedActivity
        // A country with ten-digit numbers was picked before; this screen opens on +966 and its nine digits.
        Constants.num_of_digit = 10
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.btn_send_otp).performClick()
        val fm = activity.supportFragmentManager
        idleUntil { fm.findFragmentByTag("forgot") != null }

        val verify = fm.findFragmentByTag("forgot")!!.requireView()
        verify.findViewById<OtpView>(R.id.otp_view).setText(server.store.lastOtp(mobile))
        verify.findViewById<Button>(R.id.button_verify_otp).performClick()
        idleUntil { fm.findFragmentByTag("forgot") is ResetPasswordDialog }

        val reset = fm.findFragmentByTag("forgot")!!.requireView()
        reset.findViewById<EditText>(R.id.reset_input_password).setText("newpass2")
        reset.findViewById<EditText>(R.id.reset_input_retype_password).setText("newpass2")
        reset.findViewById<Button>(R.id.reset_submit_button).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // The old password no longer signs in; the new one does (a code is sent, which gives the tokens).
        val signIn = { password: String -> api.getSignIn(body("Mobile" to mobile, "Password" to enc(password), "CountryCode" to "966", "RequestBy" to 2)).execute().body()!! }
        assertEquals(0, signIn("oldpass1").data?.id ?: 0)
        assertEquals(userId, signIn("newpass2").data!!.id)
        val verified = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!
        assertTrue(verified.status)
        assertFalse(verified.data!!.authToken.isNullOrEmpty())
    }
}
