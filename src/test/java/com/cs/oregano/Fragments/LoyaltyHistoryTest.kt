package com.cs.oregano.Fragments

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.SmileLoyalityFragment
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

/**
 * The points and wallet transactions of a user: an order earns points, the points become wallet money,
 * and the history pane of the Rewards tab lists both from WalletAPI/GetWalletLoyalityTransactions.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyHistoryTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        UserPreferences(app).clearTokenData()
        Constants.setDashboardList(null)
    }


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun earnedAndConvertedPointsAreListed() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000712"
        val userId = api.getSignUp(body("FullName" to "Wallet User", "NickName" to "Wal", "Mobile" to mobile, "Password" to "cGFzc3dvcmQ=",
            "Email" to "w@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Wallet User", "Wal", "w@example.com", mobile, "966")
        // A cash pickup order earns points; then they are converted into wallet money.
        assertTrue(api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 105, "SizeId" to 5,
            "Quantity" to 12, "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "",
            "Additionals" to JSONArray())).execute().body()!!.status)
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        assertTrue(api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2)).execute().body()!!.status)
        assertTrue(api.getConvertPoints(body("RequestBy" to 2)).execute().body()!!.status)

        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_wallet
        idle()
        val rewards = activity.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SmileLoyalityFragment
        rewards.history_layout.performClick()
        idle()
        assertEquals(View.VISIBLE, rewards.history_list_layout.visibility)
        val list = rewards.history_list
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.txt_loyality_points, R.id.txt_invoice_no).map { row.findViewById<TextView>(it).text.toString() }
        }
        // Newest first: the conversion takes the 165 points (SAR 144 + VAT) off, the order had added them.
        assertEquals(2, rows.size)
        assertEquals(listOf("- 165.0", "#"), rows[0])
        assertEquals("+ 165.0", rows[1][0])
        assertTrue(rows[1][1], rows[1][1].startsWith("#INV"))
    }
}
