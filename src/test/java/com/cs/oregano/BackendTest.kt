package com.cs.oregano

import backend.BackendServer
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Rest.GoogleApiClient
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The backend stand-in (stubs/backend) in-process on a free loopback port, reached through the app's own
 * ApiClient, APIInterface and models.
 */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val api: APIInterface get() = ApiClient.client!!.create(APIInterface::class.java)

    @Before
    fun start() {
        server = BackendServer(0).start()
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
    }

    @After
    fun stop() {
        server.stop()
        UserPreferences(app).clearTokenData()
    }

    private fun body(vararg pairs: Pair<String, Any?>): RequestBody =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    private fun register(mobile: String): Int {
        val signUp = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile,
            "Password" to "cGFzc3dvcmQ=", "Email" to "test@example.com", "CountryCode" to "966", "Language" to "En", "RequestBy" to 2))
            .execute().body()!!
        assertTrue(signUp.status)
        return signUp.data!!.id
    }

    /** VerifyOTP with the code the server "sent"; the tokens are stored where ApiClient reads them. */
    private fun verify(userId: Int, mobile: String) {
        val verified = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!
        assertTrue(verified.status)
        UserPreferences(app).TokenData(verified.data!!.refreshToken!!, verified.data!!.authToken!!)
    }

    private fun signIn(mobile: String = "500000111") = verify(register(mobile), mobile)

    private fun additional(group: Int, id: Int) = JSONObject(mapOf("AdditionalGroupId" to group, "MenuAdditionalId" to id, "Quantity" to 1))

    private fun addToCart(item: Int, size: Int, qty: Int, additionals: List<JSONObject> = emptyList()) =
        api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to item, "SizeId" to size,
            "Quantity" to qty, "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "",
            "Additionals" to JSONArray(additionals))).execute().body()!!

    private fun cartId(): Int = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id

    @Test
    fun signInWithOneTimeCode() {
        val mobile = "500000222"
        val userId = register(mobile)
        val wrong = api.getVerifyOTP(body("UserId" to userId, "OTP" to "x" + server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!
        assertFalse(wrong.status)
        assertEquals(null, wrong.data)
        verify(userId, mobile)

        // Signing in again: the right password sends a new code, the tokens come with it.
        val badPassword = api.getSignIn(body("CountryCode" to "966", "Mobile" to mobile, "Password" to "other")).execute().body()!!
        assertFalse(badPassword.status)
        assertEquals(null, badPassword.data!!.OTP)
        val login = api.getSignIn(body("CountryCode" to "966", "Mobile" to mobile, "Password" to "cGFzc3dvcmQ=")).execute().body()!!
        assertFalse(login.status)
        assertEquals(userId, login.data!!.id)
        assertTrue(login.data!!.OTP != null)
        verify(userId, mobile)
        assertEquals("Test User", api.getEditProfile(body("RequestBy" to 2)).execute().body()!!.data!!.user!!.fullName)
    }

    @Test
    fun cartTotals() {
        signIn()
        // Large Margherita 42 + cheese 4 + stuffed crust 6 = 52, twice; a small lemonade 9.
        assertTrue(addToCart(101, 2, 2, listOf(additional(1, 11), additional(2, 22))).status)
        assertTrue(addToCart(105, 4, 1).status)
        // The crust group needs one choice.
        assertFalse(addToCart(101, 1, 1).status)
        val id = cartId()
        var cart = api.getLoadCart(body("OrderId" to id, "RequestBy" to 2)).execute().body()!!.data!!.carts!!.single()
        assertEquals(3, cart.cart!![0].cartItemsQuantity)
        assertEquals(113.0, cart.cart!![0].itemTotal, 0.001)
        assertEquals(16.95, cart.cart!![0].vatcharges, 0.001)
        assertEquals(129.95, cart.cart!![0].netTotal, 0.001)
        assertEquals(104.0, cart.items!!.first { it.itemId == 101 }.totalPrice, 0.001)

        // SAR 5 off from SAR 40: VAT on 108.
        assertTrue(api.getApplyPromo(body("CartId" to id, "PromoCode" to "FIVE", "action" to 1)).execute().body()!!.status)
        cart = api.getLoadCart(body("OrderId" to id, "RequestBy" to 2)).execute().body()!!.data!!.carts!!.single()
        assertEquals(5.0, cart.cart!![0].discount, 0.001)
        assertEquals(124.2, cart.cart!![0].netTotal, 0.001)
    }

    @Test
    fun orderPlacedFromCart() {
        signIn()
        addToCart(103, 3, 2)
        val id = cartId()
        val placed = api.getInsertOrder(body("CartId" to id, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!
        assertTrue(placed.status)
        assertEquals(id, placed.data!!.orderId)
        assertTrue(api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.isEmpty())
        val history = api.getOrderHistory(body("Pageno" to 1, "Pagesize" to 10, "Favourite" to false, "OrderType" to 0,
            "OrderStatusId" to 0, "IsSubscription" to false)).execute().body()!!
        assertEquals(listOf(id), history.orders!!.map { it.orderId })
        assertEquals(64.4, history.orders!![0].netPrice, 0.001)

        // Ordering again fills a cart with the same items.
        assertTrue(api.getReOrder(body("OrderId" to id)).execute().body()!!.status)
        assertEquals(2, api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().cartItemsQty)
    }

    @Test
    fun cardPaymentStaysUnpaidUntilTheBillingServiceSaysPaid() {
        signIn()
        addToCart(107, 3, 1)
        val placed = api.getInsertOrder(body("CartId" to cartId(), "PaymentType" to 3, "IncludeWallet" to 0)).execute().body()!!
        val checkoutId = api.generateCheckOutId(body("amount" to "20.70", "merchantTransactionId" to placed.data!!.invoiceNo,
            "isCardRegistration" to false)).execute().body()!!.data!![0]!!.id!!
        fun status() = api.getPaymentStatus(body("resourcePath" to "/v1/checkouts/$checkoutId/payment",
            "InvoiceNo" to placed.data!!.invoiceNo))!!.execute().body()!!.data!![0]!!.customPayment
        assertNotEquals("OK", status())
        server.setPaymentResultForTest(checkoutId, true)
        assertEquals("OK", status())
        val tracking = api.getTrackOrder(body("OrderId" to placed.data!!.orderId)).execute().body()!!
        assertEquals(2, tracking.data!![0].orderStatusId)
    }

    @Test
    fun unknownTokenIs401AndExpiredTokenIs403UntilRefreshed() {
        UserPreferences(app).TokenData("unknown", "unknown")
        assertEquals(401, api.getCartsInfo(body("RequestBy" to 2)).execute().code())

        signIn()
        val refresh = UserPreferences(app).refreshToken()!!
        val renewed = api.getRefreshToken(refresh, body()).execute().body()!!
        assertTrue(renewed.status)
        UserPreferences(app).TokenData(renewed.data!!.refreshToken!!, renewed.data!!.authToken!!)
        assertEquals(200, api.getCartsInfo(body("RequestBy" to 2)).execute().code())
        // A refresh token is used once.
        assertEquals(401, api.getRefreshToken(refresh, body()).execute().code())

        // Tokens that live 0 seconds are expired at once.
        server.stop()
        server = BackendServer(0, tokenSeconds = 0).start()
        System.setProperty("oregano.api.url", server.apiUrl)
        signIn()
        assertEquals(403, api.getCartsInfo(body("RequestBy" to 2)).execute().code())
    }

    @Test
    fun distanceMatrixTimesTheDriveAtTheAverageSpeed() {
        val google = GoogleApiClient.client!!.create(APIInterface::class.java)
        // 0.1 degree of latitude is about 11.1 km: 22 minutes at 30 km/h.
        val answer = google.getTrafficTime("24.7000,46.6000", "24.8000,46.6000").execute().body()!!
        assertEquals("OK", answer.status)
        assertEquals(1334.0, answer.rows[0].elements[0].duration_in_traffic.value.toDouble(), 5.0)
    }
}
