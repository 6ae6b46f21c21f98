package com.cs.oregano

import android.app.Application
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until the stand-in's answers (they arrive from OkHttp's threads) have been handled. */
fun idle() = repeat(5) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Thread.sleep(100)
}

/** A JSON request body, as the app sends them. */
fun body(vararg pairs: Pair<String, Any?>): RequestBody =
    JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

/** A user the stand-in knows: its id and the auth token the device holds. */
data class User(val id: Int, val authToken: String)

/** A test against its own backend stand-in on a free loopback port, which the app is pointed at; stopped after the test. */
abstract class StandInTest(val server: BackendServer = BackendServer(0).start()) {
    val app: Application get() = RuntimeEnvironment.getApplication()

    init {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
    }

    val api: APIInterface by lazy { ApiClient.client!!.create(APIInterface::class.java) }

    @After
    fun stopServer() = server.stop()

    /** Signs a new user up, verifies the code the stand-in sent, and signs them in on the device. */
    fun signIn(mobile: String, name: String = "Test User", nick: String = "Tester", email: String = "test@example.com",
               password: String = "cGFzc3dvcmQ="): User {
        val id = api.getSignUp(body("FullName" to name, "NickName" to nick, "Mobile" to mobile, "Password" to password,
            "Email" to email, "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to id, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, id, name, nick, email, mobile, "966")
        return User(id, tokens.authToken!!)
    }

    /** Puts an item (with additionals: group to additional) in the user's cart at Store One; answers the stand-in's status. */
    fun addToCart(item: Int, size: Int, qty: Int, vararg additionals: Pair<Int, Int>, orderType: Int = 3, addressId: Int = 0,
                  subscription: Boolean = false): Boolean = api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1,
        "OrderType" to orderType, "MenuItemId" to item, "SizeId" to size, "Quantity" to qty, "SectionType" to 0,
        "IsSubscription" to subscription, "AddressId" to addressId, "Comment" to "", "Additionals" to JSONArray(additionals.map {
            JSONObject(mapOf("AdditionalGroupId" to it.first, "MenuAdditionalId" to it.second, "Quantity" to 1)) }))).execute().body()!!.status

    /** Opens the main window on its More tab, past what the window started on its own; answers the window and the tab. */
    fun moreTab(): Pair<MainActivity, SettingFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_setting
        idle()
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        return main to main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SettingFragment
    }
}
