package com.cs.oregano.Fragments

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.util.Base64
import android.widget.EditText
import android.widget.TextView
import com.cs.oregano.Activities.ChangePasswordActivity
import com.cs.oregano.Activities.SignInActivity
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account jobs of the More tab against the stand-in: signing out and changing the password. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest : StandInTest() {
    @After
    fun stop() {
        // Clearing the tokens means the next test starts as a guest unless it signs in itself.
        UserPreferences(app).clearTokenData()
        Constants.setDashboardList(null)
    }

    /**
     * NO_WRAP keeps the Base64 on one line, with no newline inside the JSON field.
     */
    private fun enc(password: String) = Base64.encodeToString(Constants.encryptMsg(password), Base64.NO_WRAP)

    /** Signs a new user up and in on the device, opens the More tab; answers the main window, the tab and the auth token. */
    private fun moreTab(mobile: String): Triple<MainActivity, SettingFragment, String> {
        // The password handed to signIn is already encoded, so the account's password is
        // "oldpass1" in the same form the later sign-in calls use.
        val token = signIn(mobile, email = "s@example.com", password = enc("oldpass1")).authToken
        val (main, more) = moreTab()
        return Triple(main, more, token)
    }

    @Test
    fun signingOutEndsTheSessionOnTheDevice() {
        val (main, more, token) = moreTab("500000621")
        more.logout_layout.performClick()
        // Signing out first asks for confirmation; pos_btn is looked up in the latest dialog shown
        // and confirms it.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.pos_btn).performClick()
        idle()

        assertNull(server.store.userByAuthToken(token, true))
        assertFalse(UserPreferences(app).checkLoginStatus())
        assertEquals(SignInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun changingThePasswordNeedsTheOldOne() {
        val (main, more) = moreTab("500000622")
        more.change_pass_layout.performClick()
        // Under Robolectric the tap only records the intent; the change screen is built from that
        // same intent below.
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, open.component!!.className)
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java, open).setup().get()
        // The new password and its confirmation are always the same, so between the two attempts
        // only the old password differs.
        fun change(old: String) {
            screen.findViewById<EditText>(R.id.ed_txt_old_password).setText(old)
            screen.findViewById<EditText>(R.id.ed_txt_new_password).setText("newpass2")
            screen.findViewById<EditText>(R.id.ed_txt_confirm_pass).setText("newpass2")
            screen.btn_change_pass.performClick()
            idle()
        }

        change("wrongpass")
        // A wrong old password shows an alert and leaves the screen open.
        assertEquals("The old password is not correct", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertFalse(screen.isFinishing)

        change("oldpass1")
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        val signIn = { password: String -> api.getSignIn(body("Mobile" to "500000622", "Password" to enc(password), "CountryCode" to "966",
            "RequestBy" to 2)).execute().body()!!.messageEn }
        assertEquals("Invalid mobile number or password", signIn("oldpass1"))
        assertEquals("Verification code sent", signIn("newpass2"))
    }
}
