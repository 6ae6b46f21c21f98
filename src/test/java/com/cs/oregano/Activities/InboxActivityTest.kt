package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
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

/** A signed-in user reads the stand-in's notifications in the inbox, all of them or one filter's. */
@RunWith(RobolectricTestRunner::class)
class InboxActivityTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    private fun open(intent: Intent): InboxActivity =
        Robolectric.buildActivity(InboxActivity::class.java, intent).setup().get().also { idle() }

    private fun rows(inbox: InboxActivity): List<String> {
        val list = inbox.inbox_list
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.inbox_msg).text.toString() }
    }

    private fun messages(intent: Intent): List<String> = rows(open(intent))

    @Test
    fun notificationsAreListedAndFiltered() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000556"
        val userId = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile,
            "Password" to "cGFzc3dvcmQ=", "Email" to "test@example.com", "CountryCode" to "966", "Language" to "En",
            "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Test User", "Tester", "test@example.com", mobile, "966")

        // A pickup order paid at the store (an order notification), then its points turned into wallet money.
        assertTrue(api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 105,
            "SizeId" to 5, "Quantity" to 12, "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "",
            "Additionals" to JSONArray())).execute().body()!!.status)
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        assertTrue(api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2)).execute().body()!!.status)
        assertTrue(api.getConvertPoints(body("RequestBy" to 2)).execute().body()!!.status)

        // Opened from the settings: every notification, newest first.
        val all = messages(Intent(app, InboxActivity::class.java))
        assertEquals(2, all.size)
        assertTrue(all[0], all[0].contains("added to your wallet"))
        assertTrue(all[1], all[1].startsWith("Your order INV"))
        // Opened from a push, which passes its filter as "filterId": only that filter's notifications.
        assertEquals(listOf(all[1]), messages(Intent(app, InboxActivity::class.java).putExtra("filterId", 1)))
        // Tapping the "Orders" chip lists that filter's notifications in place of all of them.
        val inbox = open(Intent(app, InboxActivity::class.java))
        val chip = inbox.filter_list.apply { measure(0, 0); layout(0, 0, 1080, 200) }.getChildAt(1)
        assertEquals("Orders", chip.findViewById<TextView>(R.id.header_name).text.toString())
        chip.performClick()
        idle()
        assertEquals(listOf(all[1]), rows(inbox))
    }
}
