package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import android.widget.EditText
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

/** A signed-in user rates their last completed order from the feedback screen. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {
    // Orders step through to Close at once.
    private val server = BackendServer(0, orderStepSeconds = 0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun lastOrderIsRated() {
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

        // A pickup order paid at the store, which the stand-in then completes.
        assertTrue(api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 105,
            "SizeId" to 5, "Quantity" to 1, "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "",
            "Additionals" to JSONArray())).execute().body()!!.status)
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        val orderId = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!.orderId

        // Home hands the dashboard's closed orders to the feedback screen.
        val closed = api.getDashboard(body("UserId" to userId, "AppVersion" to "1.0", "AppType" to "Android",
            "DeviceToken" to "", "RequestBy" to 2)).execute().body()!!.data!!.cartDetails!!.closedOrder!!
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java,
            Intent(app, FeedBackActivity::class.java).putExtra("closeOrderList", closed)).setup().get()
        feedback.rating_layout.performClick()
        val next = shadowOf(feedback).nextStartedActivity

        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, next).setup().get()
        idle()
        details.rating_order_layout.performClick()
        val dialog = details.customItemRatingDialog
        dialog.findViewById<android.view.View>(R.id.rate4).performClick()
        dialog.findViewById<EditText>(R.id.ed_command).setText("Great")
        dialog.findViewById<android.view.View>(R.id.btn_submit).performClick()
        idle()

        val rating = api.getorderdetails(orderId.toString()).execute().body()!!.data!![0].orderRatings!![0]
        assertEquals(4, rating.value)
        assertEquals("Great", rating.comment)
        assertTrue(!dialog.isShowing)
    }
}
