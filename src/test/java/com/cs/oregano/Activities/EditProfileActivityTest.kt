/*
 * Signs in a user with a known name and email, then opens the edit-profile screen from the More
 * tab. It checks the fields the screen loads, changes the name, birth date and profession, and
 * saves. The saved profile is then checked through the API and on a reopened screen. The @After
 * clears the token data and the cached dashboard, so the next test in the same process starts
 * signed out and fetches its own dashboard.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.widget.Button
import android.widget.EditText
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Editing the profile from the More tab: the stand-in's profile is loaded, a changed name and profession are saved there. */
@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest : StandInTest() {
    /**
     * Runs after each test, pass or fail, so a failed assertion does not leave a signed-in user
     * behind.
     */
    @After
    fun stop() {
        UserPreferences(app).clearTokenData()
        // The dashboard the main window fetched stays cached for the process (tests share it).
        Constants.setDashboardList(null)
    }

    @Test
    fun changedNameIsSaved() {
        val mobile = "500000612"
        // The name and email given here are the values the loaded screen is expected to show
        // below.
        signIn(mobile, "Old Name", "Old", "p@example.com")

        val (main, more) = moreTab()
        more.profile_layout.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, intent.component!!.className)

        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
        idle()
        assertEquals("Old Name", edit.findViewById<EditText>(R.id.ed_txt_first_name).text.toString())
        assertEquals("p@example.com", edit.findViewById<EditText>(R.id.ed_txt_email).text.toString())
        // The mobile field holds the country code, a space, then the number, e.g. "+966
        // 500000612".
        assertEquals("+966 $mobile", edit.findViewById<EditText>(R.id.ed_txt_mobile_no).text.toString())

        edit.findViewById<EditText>(R.id.ed_txt_first_name).setText("New Name")
        // The listener is called directly instead of through a picker, and its month is
        // zero-based, so 4 here means May. That is why the saved value read back is
        // "1990-05-14T12:00:00".
        edit.onDateSet(null, 1990, 4, 14)
        edit.findViewById<EditText>(R.id.ed_txt_profession).setText("Employee")
        edit.findViewById<Button>(R.id.btn_update_profile).performClick()
        idle()
        // A screen that is finishing shows the save answered and the screen closed itself.
        assertTrue(edit.isFinishing)
        // The profile is read back from the backend, not from the screen, so the assertions prove
        // the change was stored.
        val user = api.getEditProfile(body("RequestBy" to 2)).execute().body()!!.data!!.user!!
        assertEquals("New Name", user.fullName)
        assertEquals("1990-05-14T12:00:00", user.dateOfBirth)
        // Reopened, the screen shows the saved profession (the second of the list).
        val again = Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
        // The reopened screen loads its profile asynchronously again, so the looper is run before
        // the field is read.
        idle()
        assertEquals("Employee", again.findViewById<EditText>(R.id.ed_txt_profession).text.toString())
    }
}
