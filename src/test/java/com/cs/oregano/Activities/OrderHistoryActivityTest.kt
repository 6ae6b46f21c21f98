package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** My orders from the More tab lists the orders the user placed, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryActivityTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        UserPreferences(app).clearTokenData()
        // The dashboard the main window fetched stays cached for the process (tests share it).
        Constants.setDashboardList(null)
    }


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun placedOrderIsListed() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000613"
        val userId = api.getSignUp(body("FullName" to "Order User", "NickName" to "Ord", "Mobile" to mobile, "Password" to "cGFzc3dvcmQ=",
            "Email" to "o@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2)).execute().body()!!.data!!.id
        val verified = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!
        UserPreferences(app).TokenData(verified.data!!.refreshToken!!, verified.data!!.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Order User", "Ord", "o@example.com", mobile, "966")
        api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 103, "SizeId" to 3, "Quantity" to 2,
            "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "", "Additionals" to JSONArray())).execute()
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        val invoice = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!.invoiceNo

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_setting
        idle()
        (main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SettingFragment).my_order_layout.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OrderHistoryActivity::class.java.name, intent.component!!.className)

        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, intent).setup().get()
        idle()
        assertEquals(View.GONE, history.txt_no_record_found.visibility)
        assertEquals(1, history.order_history_list.adapter!!.itemCount)
        val row = history.order_history_list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("#$invoice", row.findViewById<TextView>(R.id.txt_invoice_no).text.toString())
    }
}
