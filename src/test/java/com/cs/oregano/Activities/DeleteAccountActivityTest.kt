package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A signed-in user deletes the account from the settings tab; the stand-in forgets the user and the app is signed out. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountActivityTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun confirmingDeletesTheAccountAndSignsOut() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000661"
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
        (main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SettingFragment).delete_account_layout.performClick()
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
        assertEquals(null, server.store.userByAuthToken(tokens.authToken!!, true))
        // The app is signed out and back on a fresh main window.
        assertFalse(UserPreferences(app).checkLoginStatus())
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
