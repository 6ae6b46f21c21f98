/*
 * Opens ChangeLanguage from the More tab, picks Arabic and confirms. The choice is then checked in
 * three places: the local LanguagePreferences, the server's user record for the sign-in token, and
 * the restart Intent to MainActivity. The restart clears the task, so no screen from before the
 * switch stays on the back stack.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import android.content.Intent
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A signed-in user switches the app to Arabic from the settings tab; the app restarts on the main window. */
@RunWith(RobolectricTestRunner::class)
class ChangeLanguageTest : StandInTest() {
    @Test
    fun choosingArabicStoresItAndRestartsTheApp() {
        val token = signIn("500000557").authToken

        val (main, more) = moreTab()
        more.language_layout.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ChangeLanguage::class.java.name, open.component!!.className)

        val screen = Robolectric.buildActivity(ChangeLanguage::class.java, open).setup().get()
        screen.arabic_layout.performClick()
        screen.txt_done.performClick()
        idle()
        assertEquals("Ar", LanguagePreferences(app).Language())
        // Reading the user by the sign-in token shows the choice was sent to the server, not only
        // saved on the device.
        assertEquals("Ar", server.store.userByAuthToken(token, false)!!.language)
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
        // The restarted main window comes up in Arabic: the settings tab leads the bottom bar.
        Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        idle()
        assertEquals(R.id.navigation_setting, MainActivity.navigation!!.menu.getItem(0).itemId)
    }
}
