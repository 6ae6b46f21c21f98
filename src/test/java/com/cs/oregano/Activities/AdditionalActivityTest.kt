package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A signed-in user opens an item of a store's menu and adds it to the cart. */
@RunWith(RobolectricTestRunner::class)
class AdditionalActivityTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ApiClient.client!!.create(APIInterface::class.java)

    @After
    fun stop() {
        server.stop()
        UserPreferences(app).clearTokenData()
    }


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    private fun signIn(mobile: String) {
        val id = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile, "Password" to "cGFzc3dvcmQ=",
            "Email" to "test@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to id, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, id, "Test User", "Tester", "test@example.com", mobile, "966")
    }

    @Test
    fun itemAddedToTheCart() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        signIn("500000333")
        LanguagePreferences(app).OrderTypeData(3, 0)
        // As the menu's item list (ItemListAdapter) opens the lemonade of store 1.
        val intent = Intent(app, AdditionalActivity::class.java).putExtra("store_id", 1).putExtra("item_id", 105)
            .putExtra("item_name", "Lemonade").putExtra("item_desc", "Fresh lemon").putExtra("item_img", "")
        val activity = Robolectric.buildActivity(AdditionalActivity::class.java, intent).setup().get()
        idle()

        activity.findViewById<View>(R.id.add_bag).performClick()
        idle()

        val cart = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single()
        assertEquals(1, cart.cartItemsQty)
        assertEquals(1, LanguagePreferences(app).NonSubTotalcount())
        assertEquals("1", activity.findViewById<android.widget.TextView>(R.id.total_count).text.toString())
    }
}
