package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.widget.TextView
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A signed-in user deletes the account from the settings tab; the stand-in forgets the user and the app is signed out. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountActivityTest : StandInTest() {
    @Test
    fun confirmingDeletesTheAccountAndSignsOut() {
        val mobile = "500000661"
        val token = signIn(mobile).authToken

        val (main, more) = moreTab()
        more.delete_account_layout.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(DeleteAccountActivity::class.java.name, open.component!!.className)

        val screen = Robolectric.buildActivity(DeleteAccountActivity::class.java, open).setup().get()
        screen.delete_account_layout.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.pos_btn).performClick()
        idle()

        // The stand-in no longer knows the user: the old password no longer signs in.
        val signIn = api.getSignIn(body("Mobile" to mobile, "Password" to "cGFzc3dvcmQ=", "CountryCode" to "966",
            "RequestBy" to 2)).execute().body()!!
        assertEquals("Invalid mobile number or password", signIn.messageEn)
        assertEquals(null, server.store.userByAuthToken(token, true))
        // The app is signed out and back on a fresh main window.
        assertFalse(UserPreferences(app).checkLoginStatus())
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
