package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.HomeFragment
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

/** The home menu's Subscription lists the subscription orders the user placed, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {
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
    fun placedSubscriptionIsListed() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000883"
        val userId = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile,
            "Password" to "cGFzc3dvcmQ=", "Email" to "sub@example.com", "CountryCode" to "966", "Language" to "En",
            "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Test User", "Tester", "sub@example.com", mobile, "966")
        // A weekly subscription and a one-off order, both placed.
        for (subscription in listOf(true, false)) {
            api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 107, "SizeId" to 3, "Quantity" to 1,
                "SectionType" to 0, "IsSubscription" to subscription, "AddressId" to 0, "Comment" to "", "Additionals" to JSONArray())).execute()
            val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
            api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0, "FrequencyId" to 1,
                "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute()
        }

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        val home = main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as HomeFragment
        assertEquals("Subscription", home.dash_menu_lists[0])
        home.dash_menu_list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, open.component!!.className)

        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, open).setup().get()
        idle()
        assertEquals(View.GONE, screen.no_record_found.visibility)
        assertEquals(1, screen.subscription_list.adapter!!.itemCount)
        val row = screen.subscription_list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Store One", row.findViewById<TextView>(R.id.store_name).text.toString())
        assertEquals("Weekly", row.findViewById<TextView>(R.id.txt_subscribe_frequency).text.toString())
        assertEquals("20.70", row.findViewById<TextView>(R.id.txt_total).text.toString())
    }
}
