// Stand-in for the app's backend: the shop's REST API (Rest/APIInterface.kt, base URL in Rest/ApiClient.kt and
// Rest/BasicAuthApiClient.kt) and Google's distancematrix (Rest/GoogleApiClient.kt), served from this machine.
// Plain JDK HttpServer and Gson; the state lives in BackendStore, the catalogue in data.json beside this file.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Serves the endpoints the app calls on a loopback port (0 = a free one). Paths under /api/ are the shop's API,
 * /maps/api/distancematrix/json is Google's. Who may call what:
 *  - PUBLIC: sign-up, sign-in, OTP, password reset, country and contact lists, distancematrix; no token is read.
 *  - GUEST: dashboard, stores, item details, popups, language; a signed-in user's token is used when one is sent.
 *  - USER: everything else; "Authorization: Bearer <token>" must name a live token.
 * An unknown token gets HTTP 401 (the app logs out), an expired one HTTP 403 (the app refreshes it through
 * User/RefreshToken and repeats the call). User/RefreshToken takes a live refresh token in its RefreshToken header
 * (401 otherwise); User/PlainRefreshToken finds the user by the bearer token, expired or not (its PlainRefreshToken
 * header is the user id enciphered by the app, which is not read here).
 */
class BackendServer(port: Int = 0, tokenSeconds: Long = 3600, orderStepSeconds: Long = -1) {

    val store = BackendStore(tokenSeconds, orderStepSeconds)

    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val port: Int get() = server.address.port

    private val host: String get() = server.address.address.hostAddress.let { if (':' in it) "[$it]" else it }

    /** Base URL for Rest/ApiClient (system property oregano.api.url). */
    val apiUrl: String get() = "http://$host:$port/api/"

    /** Base URL for Rest/GoogleApiClient (system property oregano.google.url). */
    val googleUrl: String get() = "http://$host:$port/maps/api/"

    /** Host of ItemSearchActivity's search client (system property oregano.algolia.url): it answers /1/indexes/{index}/query. */
    val searchUrl: String get() = "http://$host:$port/"

    private enum class Access { PUBLIC, GUEST, USER, REFRESH, PLAIN_REFRESH }

    private class Route(val access: Access, val handle: (Request) -> JsonElement)

    /** What a handler gets: the JSON body, the signed-in user (GUEST/USER/refresh routes) and the headers. */
    class Request(val body: JsonObject, val user: BackendStore.User?, val exchange: HttpExchange) {
        fun header(name: String): String = exchange.requestHeaders.getFirst(name) ?: ""
        fun query(name: String): String? = exchange.requestURI.rawQuery?.split("&")
            ?.map { it.split("=", limit = 2) }
            ?.firstOrNull { it[0] == name }
            ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
    }

    private val s = store

    /** The route table: path under /api/ -> who may call it and what answers. */
    private val routes: Map<String, Route> = mapOf(
        // Sign-up, sign-in and tokens
        "User/Registration" to Route(Access.PUBLIC) { s.register(it.body) },
        "User/Login" to Route(Access.PUBLIC) { s.login(it.body) },
        "User/VerifyOTP" to Route(Access.PUBLIC) { s.verifyOtp(it.body) },
        "User/ResendOTP" to Route(Access.PUBLIC) { s.resendOtp(it.body) },
        "User/ForgetPassword" to Route(Access.PUBLIC) { s.forgotPassword(it.body) },
        "User/ResetPassword" to Route(Access.PUBLIC) { s.resetPassword(it.body) },
        "User/ChangePassword" to Route(Access.USER) { s.changePassword(it.user!!, it.body) },
        "User/RefreshToken" to Route(Access.REFRESH) { s.refreshTokens(it.user!!, it.header("RefreshToken")) },
        "User/PlainRefreshToken" to Route(Access.PLAIN_REFRESH) { s.refreshTokens(it.user!!, "") },
        "User/Logout" to Route(Access.USER) { s.logout(it.user!!, bearer(it), it.header("RefreshToken")) },
        "User/DeleteAccount" to Route(Access.USER) { s.deleteAccount(it.user!!) },
        "User/EditProfile" to Route(Access.USER) { s.profile(it.user!!) },
        "User/UpdateProfile" to Route(Access.USER) { s.updateProfile(it.user!!, it.body) },
        "User/LanguageChange" to Route(Access.GUEST) { s.changeLanguage(it.user, it.body) },
        "User/ShareApp" to Route(Access.USER) { s.shareApp(it.user!!) },
        "Country/GetCountryList" to Route(Access.PUBLIC) { s.countries() },
        "ContactUsAPIs/GetAppContactUsList" to Route(Access.PUBLIC) { s.contactUs() },
        // Home, stores, menu
        "Dashboard/GetDashboard" to Route(Access.GUEST) { s.dashboard(it.user, it.body) },
        "PopUps/PopUpUserVisibilityUpdate" to Route(Access.GUEST) { s.popupSeen(it.user, it.body) },
        "Store/GetStoreList" to Route(Access.GUEST) { s.storeList(it.user, it.body) },
        "Store/StoreInformation" to Route(Access.GUEST) { s.storeInformation(it.user, it.body) },
        "Store/MakeFavourite" to Route(Access.USER) { s.toggleFavouriteStore(it.user!!, it.body) },
        "Store/ItemDetails" to Route(Access.GUEST) { s.itemDetails(it.body) },
        "Store/StoreCategories" to Route(Access.GUEST) { s.storeCategories(it.body) },
        "Store/StoreItems" to Route(Access.GUEST) { s.storeItems(it.body, discovery = false) },
        "Store/DiscoveryItems" to Route(Access.GUEST) { s.storeItems(it.body, discovery = true) },
        "Store/Delivery" to Route(Access.GUEST) { s.deliveryMenu(it.body) },
        "UserAPIs/InsertCustomerNotifyInterests" to Route(Access.USER) { s.notifyMe(it.user!!, it.body) },
        // Cart
        "Cart/CartsInfo" to Route(Access.USER) { s.cartsInfo(it.user!!) },
        "Cart/AddToCart" to Route(Access.USER) { s.addToCart(it.user!!, it.body) },
        "Cart/LoadCart" to Route(Access.USER) { s.loadCart(it.user!!, it.body) },
        "Cart/UpdateCartItem" to Route(Access.USER) { s.updateCartItem(it.user!!, it.body) },
        "Cart/RemoveCartItem" to Route(Access.USER) { s.removeCartItem(it.user!!, it.body) },
        "Cart/EmptyCart" to Route(Access.USER) { s.emptyCart(it.user!!, it.body) },
        "Cart/RewardBand" to Route(Access.USER) { s.rewardBand(it.user!!, it.body) },
        "Cart/Promotion" to Route(Access.USER) { s.promotions() },
        "Cart/ApplyPromotion" to Route(Access.USER) { s.applyPromotion(it.user!!, it.body) },
        "Cart/ShippingMethod" to Route(Access.USER) { s.shippingMethods(it.user!!, it.body) },
        "Subscription/UpdateFrequency" to Route(Access.USER) { s.updateFrequency(it.user!!, it.body) },
        "Subscription/GetCurrentTime" to Route(Access.USER) { s.currentTime() },
        "Subscription/All" to Route(Access.USER) { s.subscriptions(it.user!!) },
        "Wishlist/GetWishlist" to Route(Access.USER) { s.wishlist(it.user!!) },
        "Wishlist/AddToWishlist" to Route(Access.USER) { s.addToWishlist(it.user!!, it.body) },
        "Wishlist/RemoveWishlistItem" to Route(Access.USER) { s.removeWishlistItem(it.user!!, it.body) },
        // Addresses and cars
        "Address/GetAddress" to Route(Access.USER) { s.addresses(it.user!!) },
        "Address/SaveNewAddress" to Route(Access.USER) { s.saveAddress(it.user!!, it.body) },
        "Address/UpdateAddress" to Route(Access.USER) { s.updateAddress(it.user!!, it.body) },
        "Address/DeleteAddress" to Route(Access.USER) { s.deleteAddress(it.user!!, it.body) },
        "Address/UpdateOrderAddress" to Route(Access.USER) { s.updateOrderAddress(it.user!!, it.body) },
        "CustomerCars/NewAddCustomerCars" to Route(Access.USER) { s.saveCar(it.user!!, it.body) },
        "CustomerCars/NewDeleteCustomerCars" to Route(Access.USER) { s.deleteCar(it.user!!, it.body) },
        // Checkout and orders
        "Order/NewGetSubOrderDetails" to Route(Access.USER) { s.subOrderTypes(it.user!!, it.body) },
        "Order/ConfirmOrder" to Route(Access.USER) { s.confirmOrder(it.user!!, it.body) },
        "Order/OrderTracking" to Route(Access.USER) { s.trackOrder(it.user!!, it.body) },
        "Order/OrderHistory" to Route(Access.USER) { s.orderHistory(it.user!!, it.body) },
        "Order/{OrderId}/Details" to Route(Access.USER) { s.orderDetails(it.user!!, it.body) },
        "Order/CancelOrder" to Route(Access.USER) { s.cancelOrder(it.user!!, it.body) },
        "Order/ReOrder" to Route(Access.USER) { s.reOrder(it.user!!, it.body) },
        "Order/ToggleFavOrder" to Route(Access.USER) { s.toggleFavouriteOrder(it.user!!, it.body) },
        "Order/RateOrder" to Route(Access.USER) { s.rateOrder(it.user!!, it.body) },
        "Order/InsertOrderItemRatings" to Route(Access.USER) { s.rateOrderItem(it.user!!, it.body) },
        "Order/BulkOrder" to Route(Access.USER) { s.bulkOrder(it.user!!, it.body) },
        "Order/Catering" to Route(Access.USER) { s.cateringOrder(it.user!!, it.body) },
        // Payment (the billing service)
        "HyperpayAPI/CheckoutRequestFromSDK" to Route(Access.USER) { s.checkout(it.user!!, it.body, recurring = false) },
        "HyperpayAPI/CheckoutRequestFromSDKForRecurring" to Route(Access.USER) { s.checkout(it.user!!, it.body, recurring = true) },
        "HyperpayAPI/paymentStatus" to Route(Access.USER) { s.paymentStatus(it.user!!, it.body) },
        "HyperpayAPI/AddCardStatus" to Route(Access.USER) { s.addCardStatus(it.user!!, it.body) },
        "HyperpayAPI/RecurringPayment" to Route(Access.USER) { s.recurringPayment(it.user!!, it.body) },
        "HyperpayAPI/GetCreditCardDetails" to Route(Access.USER) { s.savedCards(it.user!!, it.body) },
        "HyperpayAPI/deleteCard" to Route(Access.USER) { s.deleteCard(it.user!!, it.body) },
        "Subscription/CardUpdate" to Route(Access.USER) { s.subscriptionCard(it.user!!, it.body) },
        // Loyalty, wallet, inbox
        "DrCafeSmileAPIs/NewGetData" to Route(Access.USER) { s.loyalty(it.user!!) },
        "WalletAPI/GetWalletLoyalityTransactions" to Route(Access.USER) { s.loyaltyHistory(it.user!!, it.body) },
        "WalletAPI/ConvertPointsToPayBalance" to Route(Access.USER) { s.convertPoints(it.user!!) },
        "DealsAPIs/GetDeals" to Route(Access.USER) { s.deals() },
        "PushNotificationAPI/GetBulkPushNotification" to Route(Access.USER) { s.inbox(it.user!!, it.body) },
    )

    init {
        server.createContext("/") { exchange -> serve(exchange) }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
    }

    fun start(): BackendServer {
        server.start()
        println("[backend] serving ${apiUrl} and ${googleUrl}")
        return this
    }

    fun stop() = server.stop(0)

    /**
     * Test-only: the billing service's answer for a checkout (true = paid, false = failed). Without this call every
     * checkout stays unpaid.
     */
    fun setPaymentResultForTest(checkoutId: String, paid: Boolean) = store.setPaymentResult(checkoutId, paid)

    private fun serve(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            when {
                path == "/maps/api/distancematrix/json" -> Request(body, null, exchange).let {
                    reply(exchange, 200, store.distanceMatrix(it.query("origins"), it.query("destinations")))
                }
                path.startsWith("/1/indexes/") && path.endsWith("/query") -> {
                    val index = URLDecoder.decode(path.removePrefix("/1/indexes/").removeSuffix("/query"), "UTF-8")
                    store.searchItems(index, body)?.let { reply(exchange, 200, it) }
                        ?: reply(exchange, 404, JsonObject().apply { addProperty("message", "Index does not exist"); addProperty("status", 404) })
                }
                path.startsWith("/api/") -> {
                    var name = path.removePrefix("/api/")
                    Regex("Order/([^/]+)/Details").matchEntire(name)?.let {
                        body.addProperty("OrderId", it.groupValues[1])
                        name = "Order/{OrderId}/Details"
                    }
                    val route = routes[name] ?: return reply(exchange, 404, null)
                    val request = Request(body, null, exchange)
                    val user: BackendStore.User? = when (route.access) {
                        Access.PUBLIC -> null
                        Access.REFRESH -> store.userByRefreshToken(request.header("RefreshToken"))
                            ?: return reply(exchange, 401, null)
                        Access.PLAIN_REFRESH -> store.userByAuthToken(bearer(request), allowExpired = true)
                            ?: return reply(exchange, 200, store.failure("Please sign in again", "يرجى تسجيل الدخول مرة أخرى"))
                        Access.GUEST, Access.USER -> {
                            val token = bearer(request)
                            if (token.isEmpty() && route.access == Access.GUEST) null
                            else when (store.tokenState(token)) {
                                BackendStore.TokenState.LIVE -> store.userByAuthToken(token, allowExpired = false)
                                BackendStore.TokenState.EXPIRED -> return reply(exchange, 403, null)
                                BackendStore.TokenState.UNKNOWN -> return reply(exchange, 401, null)
                            }
                        }
                    }
                    reply(exchange, 200, route.handle(Request(body, user, exchange)))
                }
                else -> reply(exchange, 404, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reply(exchange, 500, null)
        }
    }

    private fun bearer(request: Request): String = request.header("Authorization").removePrefix("Bearer").trim()

    private fun reply(exchange: HttpExchange, code: Int, json: JsonElement?) {
        val bytes = (json?.toString() ?: "").toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        /** Starts the stand-in alone (README): `mvn compile exec:java -Dexec.mainClass=backend.BackendServer`; port 8080 or the first argument. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("[backend] -Doregano.api.url=${server.apiUrl} -Doregano.google.url=${server.googleUrl} -Doregano.algolia.url=${server.searchUrl}")
        }
    }
}
