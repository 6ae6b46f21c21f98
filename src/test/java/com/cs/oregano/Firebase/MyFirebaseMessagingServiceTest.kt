package com.cs.oregano.Firebase

import com.cs.oregano.idle
import android.app.NotificationManager
import android.os.Bundle
import backend.BackendServer
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.UserPreferences
import com.google.firebase.messaging.RemoteMessage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An order-status push posts a notification whose tap opens the order's tracking. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        UserPreferences(app).clearTokenData()
    }

    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun orderPushOpensItsTracking() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000632"
        val userId = api.getSignUp(body("FullName" to "Push User", "NickName" to "Push", "Mobile" to mobile, "Password" to "cGFzc3dvcmQ=",
            "Email" to "p@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Push User", "Push", "p@example.com", mobile, "966")
        api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 103, "SizeId" to 3, "Quantity" to 1,
            "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "", "Additionals" to JSONArray())).execute()
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        val placed = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!

        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("PnType", "2"); putString("TargetId", placed.orderId.toString()); putString("body", "Your order is accepted")
        }))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(TrackOrderActivity::class.java.name, tap.component!!.className)

        val track = Robolectric.buildActivity(TrackOrderActivity::class.java, tap).setup().get()
        idle()
        assertEquals(placed.invoiceNo, track.invoice_no.text.toString())
    }
}
