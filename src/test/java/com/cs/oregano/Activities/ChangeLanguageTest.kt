package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A signed-in user switches the app to Arabic from the settings tab; the app restarts on the main window. */
@RunWith(RobolectricTestRunner::class)
class ChangeLanguageTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun choosingArabicStoresItAndRestartsTheApp() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000557"
        val userId = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile,
            "Password" to "cGFzc3dvcmQ=", "Email" to "test@example.com", "CountryCode" to "966", "Language" to "En",
            "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Test User", "Tester", "test@example.com", mobile, "966")

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_setting
        idle()
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        (main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SettingFragment).language_layout.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ChangeLanguage::class.java.name, open.component!!.className)

        val screen = Robolectric.buildActivity(ChangeLanguage::class.java, open).setup().get()
        screen.arabic_layout.performClick()
        screen.txt_done.performClick()
        idle()
        assertEquals("Ar", LanguagePreferences(app).Language())
        assertEquals("Ar", server.store.userByAuthToken(tokens.authToken!!, false)!!.language)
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
