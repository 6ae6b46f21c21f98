package com.cs.oregano.Activities

import com.cs.oregano.StandInTest
import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import com.mukesh.OtpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A new user fills the sign-up form, confirms the number, enters the one-time code and is signed in. */
@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest : StandInTest() {
    /** Lets the main looper run until [done] holds (the first call of a run is slow), at most ~10 s. */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun formThenCodeSignsIn() {
        val mobile = "500000555"
        // A country with ten-digit numbers was picked before; the form opens on +966 and its nine digits.
        Constants.num_of_digit = 10

        val activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.ed_txt_first_name).setText("New User")
        activity.findViewById<EditText>(R.id.ed_txt_email).setText("new@example.com")
        activity.findViewById<EditText>(R.id.ed_txt_mobile_no).setText(mobile)
        activity.findViewById<EditText>(R.id.ed_txt_password).setText("secret12")
        activity.findViewById<EditText>(R.id.ed_txt_confirm_pass).setText("secret12")
        activity.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        activity.findViewById<Button>(R.id.btn_sign_up).performClick()
        // "Is this your number?" -> OK sends the registration.
        activity.customDialog.findViewById<TextView>(R.id.pos_btn)!!.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("register") != null }

        val dialog = activity.supportFragmentManager.findFragmentByTag("register")!!
        val otp = server.store.lastOtp(mobile)
        assertNotNull(otp)
        dialog.requireView().findViewById<OtpView>(R.id.otp_view).setText(otp)
        dialog.requireView().findViewById<Button>(R.id.button_verify_otp).performClick()
        idleUntil { activity.isFinishing }

        val prefs = UserPreferences(RuntimeEnvironment.getApplication())
        assertTrue(prefs.checkLoginStatus())
        assertEquals("New User", prefs.Name())
        assertEquals(mobile, server.store.userByAuthToken(prefs.authToken()!!, false)!!.mobile)
        assertNotNull(server.store.userByRefreshToken(prefs.refreshToken()!!))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
