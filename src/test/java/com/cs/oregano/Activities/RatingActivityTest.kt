package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.Constants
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A completed order is rated from its details, reached from My orders, on RatingActivity. */
@RunWith(RobolectricTestRunner::class)
class RatingActivityTest {
    // Orders step through to Close at once.
    private val server = BackendServer(0, orderStepSeconds = 0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        UserPreferences(app).clearTokenData()
        Constants.setDashboardList(null)
    }

    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    private fun historyRow(): View {
        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, Intent(app, OrderHistoryActivity::class.java)).setup().get()
        idle()
        return history.order_history_list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun orderIsRatedFromItsDetails() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000631"
        val userId = api.getSignUp(body("FullName" to "Rate User", "NickName" to "Rater", "Mobile" to mobile, "Password" to "cGFzc3dvcmQ=",
            "Email" to "r@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Rate User", "Rater", "r@example.com", mobile, "966")
        // Two items of 28.00, picked up and paid at the store.
        api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 103, "SizeId" to 3, "Quantity" to 2,
            "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "", "Additionals" to JSONArray())).execute()
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        val orderId = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!.orderId

        val row = historyRow()
        assertEquals("Cash", row.findViewById<TextView>(R.id.pay_method).text.toString())
        assertEquals(app.getString(R.string.pick_up), row.findViewById<TextView>(R.id.txt_order_type).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.rating_layout).visibility)
        row.findViewById<View>(R.id.main_layout).performClick()
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val item = details.order_details_list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2 X 28.00", item.findViewById<TextView>(R.id.item_price).text.toString())
        assertEquals(View.VISIBLE, details.rating.visibility)
        details.rating.performClick()

        val rating = Robolectric.buildActivity(RatingActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // Without a star, submitting does nothing.
        rating.btn_submit.performClick()
        idle()
        assertFalse(rating.isFinishing)
        rating.rate4.performClick()
        rating.btn_submit.performClick()
        idle()
        assertTrue(rating.isFinishing)
        assertEquals(4, api.getorderdetails(orderId.toString()).execute().body()!!.data!![0].orderRatings!!.single().value)
        assertEquals(View.VISIBLE, historyRow().findViewById<View>(R.id.rating_layout).visibility)
    }
}
