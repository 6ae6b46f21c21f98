package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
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

/** On the order confirmation, the user opens the promotions, sees the stand-in's codes and applies one to the cart. */
@RunWith(RobolectricTestRunner::class)
class PromotionActivityTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()


    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun pickPromotionAppliesItToTheCart() {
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
        assertTrue(api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 101,
            "SizeId" to 2, "Quantity" to 2, "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "",
            "Additionals" to JSONArray(listOf(1 to 11, 2 to 22).map { JSONObject(mapOf("AdditionalGroupId" to it.first,
                "MenuAdditionalId" to it.second, "Quantity" to 1)) }))).execute().body()!!.status)
        val prefs = LanguagePreferences(app)
        prefs.OrderTypeData(3, 0)
        prefs.StoreDetailsData(1, "Store One", "Store One")
        prefs.MenuDetailsData("Street 1, District A", 1, "Store One", "Store One", 0, "24.7240", "46.6370")
        prefs.SubscribeData(false)

        val cart = Robolectric.buildActivity(CartActivity::class.java, Intent(app, CartActivity::class.java)).setup().get()
        idle()
        CartActivity.txt_check_out_btn.performClick()
        val confirmController = Robolectric.buildActivity(ConfirmationActivity::class.java, shadowOf(cart).nextStartedActivity).setup()
        val confirm = confirmController.get()
        idle()
        assertEquals("You have 2 Coupons", confirm.txt_promo_code.text.toString())

        confirm.promo_layout.performClick()
        val promoIntent = shadowOf(confirm).nextStartedActivity
        assertEquals(PromotionActivity::class.java.name, promoIntent.component!!.className)
        val promo = Robolectric.buildActivity(PromotionActivity::class.java, promoIntent).setup().get()
        idle()
        val rows = (0 until promo.promo_list.childCount).map { promo.promo_list.getChildAt(it) }
        assertEquals(listOf("SAVE10", "FIVE"), rows.map { it.findViewById<TextView>(R.id.promo_code).text.toString() })
        assertEquals(listOf("Ten percent off the items", "Five off orders from SAR 40"),
            rows.map { it.findViewById<TextView>(R.id.promo_desc).text.toString() })

        // Picking the first row applies it and closes the list; the confirmation reloads the cart and shows the code.
        rows[0].performClick()
        idle()
        assertTrue(promo.isFinishing)
        confirmController.pause().resume()
        idle()
        assertEquals("SAVE10", confirm.txt_apply_coupon.text.toString())
    }
}
