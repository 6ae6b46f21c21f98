// Stand-in for the app's backend: the state behind BackendServer's routes, kept in memory (users, tokens, carts,
// orders, addresses, wishlist, favourites, ratings, loyalty points, wallet, cards, cars, inbox) plus the catalogue
// read from data.json. Answers are built in the JSON shapes the app's Models parse.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class BackendStore(private val tokenSeconds: Long, orderStepSeconds: Long) {

    enum class TokenState { LIVE, EXPIRED, UNKNOWN }

    private val data: JsonObject = JsonParser.parseString(
        BackendStore::class.java.getResourceAsStream("data.json")!!.reader(Charsets.UTF_8).readText()
    ).asJsonObject

    private val stepMillis = 1000 * (if (orderStepSeconds >= 0) orderStepSeconds else data["OrderStepSeconds"].asLong)
    private val vatPercent = data["VatPercentage"].asDouble
    private val random = SecureRandom()
    private val gson = Gson()

    // ---- state ----------------------------------------------------------------------------------------------

    class User(val id: Int, var mobile: String, var countryCode: String, var password: String) {
        var fullName = ""
        var nickName = ""
        var email = ""
        var gender = ""
        var dateOfBirth = ""
        var profession = ""
        var interests = ""
        var profilePic = ""
        var language = "En"
        var referralCode = "REF$id"
        var verified = false
        var otp: String? = null
        var otpPurpose = "signin"
        var points = 0.0
        var wallet = 0.0
        var deleted = false
    }

    private class Token(val userId: Int, val expires: Long)

    class LineAdditional(val groupId: Int, val additionalId: Int, val qty: Int)

    class Line(val id: Int, val itemId: Int, val sizeId: Int, var qty: Int, val additionals: List<LineAdditional>,
               var comment: String, val categoryId: Int, val mainCategoryId: Int, val subCategoryId: Int) {
        var rating = 0
        var ratingComment = ""
    }

    /** A cart (status 0) and, once confirmed, the order it becomes (same id). */
    class Order(val id: Int, val userId: Int, var storeId: Int, var orderType: Int, var sectionType: Int, var isSubscription: Boolean) {
        val lines = mutableListOf<Line>()
        var status = 0
        var addressId = 0
        var promoCode = ""
        var rewardBand = 0
        var frequencyId = 0
        var invoiceNo = ""
        var createdOn = 0L
        var paidAt = 0L
        var expectedTime = ""
        var paymentType = 0
        var walletUsed = 0.0
        var pointsEarned = 0.0
        var shippingMethodId = 0
        var subOrderTypeId = 0
        var tableNo = 0
        var carJson = ""
        var comment = ""
        var favourite = false
        var favouriteName = ""
        var orderRating = 0
        var orderRatingComment = ""
        var driverRating = 0
        var driverRatingComment = ""
        var cancelledAt = 0L
        var cardToken = ""
        val guid: String = UUID.randomUUID().toString()
    }

    private class Checkout(val id: String, val userId: Int, val amount: String, val invoiceNo: String, val register: Boolean) {
        var paid: Boolean? = null
    }

    private val users = mutableListOf<User>()
    private val authTokens = mutableMapOf<String, Token>()
    private val refreshTokens = mutableMapOf<String, Token>()
    private val orders = mutableListOf<Order>()
    private val addresses = mutableMapOf<Int, MutableList<JsonObject>>()
    private val wishlists = mutableMapOf<Int, MutableList<JsonObject>>()
    private val favouriteStores = mutableMapOf<Int, MutableSet<Int>>()
    private val cars = mutableMapOf<Int, MutableList<JsonObject>>()
    private val cards = mutableMapOf<Int, MutableList<JsonObject>>()
    private val pointsHistory = mutableMapOf<Int, MutableList<JsonObject>>()
    private val inboxes = mutableMapOf<Int, MutableList<JsonObject>>()
    private val checkouts = mutableMapOf<String, Checkout>()
    private val cardResults = mutableMapOf<String, Boolean>()
    private val seenPopups = mutableMapOf<String, MutableSet<Int>>()
    private val requests = mutableListOf<JsonObject>()
    private var nextId = 1000

    private fun newId() = ++nextId

    // ---- JSON helpers ---------------------------------------------------------------------------------------

    private fun json(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is JsonElement -> value
        else -> gson.toJsonTree(value)
    }

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
        JsonObject().apply { pairs.forEach { add(it.first, json(it.second)) } }

    private fun arr(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(json(it)) } }

    private fun ok(data: Any?, en: String = "Success", ar: String = "تم بنجاح"): JsonObject =
        obj("Status" to true, "MessageEn" to en, "MessageAr" to ar, "Data" to data)

    fun failure(en: String, ar: String, data: Any? = null): JsonObject =
        obj("Status" to false, "MessageEn" to en, "MessageAr" to ar, "Data" to data)

    private fun JsonObject.str(key: String): String =
        this[key]?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

    private fun JsonObject.int(key: String): Int = str(key).toDoubleOrNull()?.toInt() ?: 0

    private fun JsonObject.double(key: String): Double = str(key).toDoubleOrNull() ?: 0.0

    private fun JsonObject.bool(key: String): Boolean = str(key).let { it == "true" || it == "1" }

    private fun list(key: String): List<JsonObject> = data[key].asJsonArray.map { it.asJsonObject }

    private fun round2(v: Double) = (v * 100).roundToInt() / 100.0

    private val isoFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    private fun iso(millis: Long): String = isoFormat.format(Date(millis))

    /** A date-time sent as "yyyy-MM-dd HH:mm:ss.SSS" (or ISO) is kept as a date and answered in the ISO form. */
    private fun isoOf(sent: String): String =
        listOf("yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss").firstNotNullOfOrNull {
            runCatching { iso(SimpleDateFormat(it, Locale.US).parse(sent)!!.time) }.getOrNull()
        } ?: sent

    private fun now() = System.currentTimeMillis()

    // ---- catalogue ------------------------------------------------------------------------------------------

    private fun store(id: Int): JsonObject? = list("Stores").firstOrNull { it.int("Id") == id }

    private fun item(id: Int): JsonObject? = list("Items").firstOrNull { it.int("Id") == id }

    private fun category(id: Int): JsonObject? = list("Categories").firstOrNull { it.int("Id") == id }

    private fun price(item: JsonObject, sizeId: Int): JsonObject? =
        item["Prices"].asJsonArray.map { it.asJsonObject }.let { prices -> prices.firstOrNull { it.int("SizeId") == sizeId } ?: prices.firstOrNull() }

    private fun additionalGroup(id: Int): JsonObject? = list("AdditionalGroups").firstOrNull { it.int("Id") == id }

    private fun additional(id: Int): JsonObject? = list("AdditionalGroups")
        .flatMap { g -> g["Additionals"].asJsonArray.map { it.asJsonObject } }
        .firstOrNull { it.int("AdditionalItemId") == id }

    private fun orderTypeName(id: Int): JsonObject = list("OrderTypes").firstOrNull { it.int("Id") == id }
        ?: obj("Id" to id, "NameEn" to "", "NameAr" to "")

    private fun statusName(id: Int): JsonObject = list("OrderStatuses").firstOrNull { it.int("Id") == id }
        ?: obj("Id" to id, "NameEn" to "", "NameAr" to "")

    /** Great-circle distance in km. */
    private fun haversineKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 6371.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * r * asin(min(1.0, sqrt(a)))
    }

    private fun storeDistanceKm(store: JsonObject, lat: Double?, lon: Double?): Double =
        if (lat == null || lon == null) 0.0 else haversineKm(lat, lon, store.double("Latitude"), store.double("Longitude"))

    /** Open now: the store's daily hours hold the current time (00:00 to 23:59 is round the clock). */
    private fun isOpen(store: JsonObject): Boolean {
        val nowHm = SimpleDateFormat("HH:mm", Locale.US).format(Date())
        return nowHm >= store.str("OpenTime") && nowHm <= store.str("CloseTime")
    }

    // ---- users, one-time codes, tokens ----------------------------------------------------------------------

    private fun userById(id: Int): User? = users.firstOrNull { it.id == id && !it.deleted }

    private fun userByMobile(countryCode: String, mobile: String): User? =
        users.firstOrNull { !it.deleted && it.mobile == mobile && (countryCode.isEmpty() || it.countryCode == countryCode) }

    /** Makes a 4-digit code; the server's log stands in for the SMS gateway. */
    private fun sendOtp(user: User, purpose: String) {
        user.otp = "%04d".format(random.nextInt(10000))
        user.otpPurpose = purpose
        println("[backend] SMS to +${user.countryCode} ${user.mobile}: your verification code is ${user.otp}")
    }

    /** The code last sent to a user (what the SMS would carry); for tests and the console. */
    @Synchronized
    fun lastOtp(mobile: String): String? = users.lastOrNull { it.mobile == mobile && !it.deleted }?.otp

    private fun issueTokens(user: User): JsonObject {
        val auth = UUID.randomUUID().toString().replace("-", "")
        val refresh = UUID.randomUUID().toString().replace("-", "")
        authTokens[auth] = Token(user.id, now() + tokenSeconds * 1000)
        refreshTokens[refresh] = Token(user.id, now() + 30L * 24 * 3600 * 1000)
        return obj("AuthToken" to auth, "RefreshToken" to refresh)
    }

    @Synchronized
    fun tokenState(token: String): TokenState {
        val t = authTokens[token] ?: return TokenState.UNKNOWN
        if (userById(t.userId) == null) return TokenState.UNKNOWN
        return if (t.expires > now()) TokenState.LIVE else TokenState.EXPIRED
    }

    @Synchronized
    fun userByAuthToken(token: String, allowExpired: Boolean): User? =
        authTokens[token]?.takeIf { allowExpired || it.expires > now() }?.let { userById(it.userId) }

    @Synchronized
    fun userByRefreshToken(token: String): User? =
        refreshTokens[token]?.takeIf { it.expires > now() }?.let { userById(it.userId) }

    private fun userJson(user: User): JsonObject = obj(
        "Id" to user.id, "FullName" to user.fullName, "NickName" to user.nickName, "Email" to user.email,
        "Mobile" to user.mobile, "CountryCode" to user.countryCode, "ProfilePic" to user.profilePic,
    )

    @Synchronized
    fun register(b: JsonObject): JsonObject {
        val mobile = b.str("Mobile")
        val countryCode = b.str("CountryCode")
        if (mobile.isEmpty() || b.str("Password").isEmpty())
            return failure("Mobile number and password are required", "رقم الجوال وكلمة المرور مطلوبان")
        val existing = userByMobile(countryCode, mobile)
        if (existing != null && existing.verified)
            return failure("This mobile number is already registered", "رقم الجوال مسجل مسبقا")
        val user = existing ?: User(newId(), mobile, countryCode, b.str("Password")).also { users += it }
        user.password = b.str("Password")
        user.fullName = b.str("FullName")
        user.nickName = b.str("NickName")
        user.email = b.str("Email")
        user.language = b.str("Language").ifEmpty { "En" }
        sendOtp(user, "signin")
        return ok(obj("Id" to user.id, "OTP" to ""), "Verification code sent", "تم إرسال رمز التحقق")
    }

    /** A right mobile and password send a one-time code; the tokens come with VerifyOTP. */
    @Synchronized
    fun login(b: JsonObject): JsonObject {
        val user = userByMobile(b.str("CountryCode"), b.str("Mobile"))
        if (user == null || user.password != b.str("Password"))
            return failure("Invalid mobile number or password", "رقم الجوال أو كلمة المرور غير صحيحة", JsonObject())
        sendOtp(user, "signin")
        return failure("Verification code sent", "تم إرسال رمز التحقق",
            obj("Id" to user.id, "OTP" to "", "IsVerified" to false, "ProfilePic" to user.profilePic))
    }

    @Synchronized
    fun verifyOtp(b: JsonObject): JsonObject {
        val user = userById(b.int("UserId"))
        if (user == null || user.otp == null || user.otp != b.str("OTP"))
            return failure("The verification code is not correct", "رمز التحقق غير صحيح")
        user.verified = true
        // A reset code stays valid until ResetPassword uses it.
        if (user.otpPurpose != "reset") user.otp = null
        return ok(userJson(user).apply { issueTokens(user).entrySet().forEach { add(it.key, it.value) } },
            "Verified", "تم التحقق")
    }

    @Synchronized
    fun resendOtp(b: JsonObject): JsonObject {
        val user = userByMobile("", b.str("Mobile"))
            ?: return failure("This mobile number is not registered", "رقم الجوال غير مسجل")
        sendOtp(user, user.otpPurpose)
        return ok(obj("id" to user.id, "oTP" to ""), "Verification code sent", "تم إرسال رمز التحقق")
    }

    @Synchronized
    fun forgotPassword(b: JsonObject): JsonObject {
        val user = userByMobile(b.str("CountryCode").replace("+", ""), b.str("Mobile"))
            ?: return failure("This mobile number is not registered", "رقم الجوال غير مسجل")
        sendOtp(user, "reset")
        return ok(obj("Id" to user.id, "OTP" to ""), "Verification code sent", "تم إرسال رمز التحقق")
    }

    @Synchronized
    fun resetPassword(b: JsonObject): JsonObject {
        val user = userById(b.int("UserId"))
        if (user == null || user.otpPurpose != "reset" || user.otp == null || user.otp != b.str("OTP"))
            return failure("The verification code is not correct", "رمز التحقق غير صحيح")
        user.password = b.str("NewPassword")
        user.otp = null
        user.otpPurpose = "signin"
        return ok(JsonObject(), "Password changed", "تم تغيير كلمة المرور")
    }

    /** The signed-in user's password changes only when the old one is given right. */
    @Synchronized
    fun changePassword(user: User, b: JsonObject): JsonObject {
        if (user.password != b.str("OldPassword"))
            return failure("The old password is not correct", "كلمة المرور القديمة غير صحيحة")
        user.password = b.str("NewPassword")
        return ok(null, "Password changed", "تم تغيير كلمة المرور")
    }

    /** New tokens for the user of a live refresh token (RefreshToken) or of a known bearer (PlainRefreshToken). */
    @Synchronized
    fun refreshTokens(user: User, oldRefreshToken: String): JsonObject {
        refreshTokens.remove(oldRefreshToken)
        return ok(issueTokens(user))
    }

    @Synchronized
    fun logout(user: User, authToken: String, refreshToken: String): JsonObject {
        authTokens.remove(authToken)
        refreshTokens.remove(refreshToken)
        return ok(null, "Signed out", "تم تسجيل الخروج")
    }

    @Synchronized
    fun deleteAccount(user: User): JsonObject {
        user.deleted = true
        authTokens.values.removeAll { it.userId == user.id }
        refreshTokens.values.removeAll { it.userId == user.id }
        return ok(null, "Account deleted", "تم حذف الحساب")
    }

    @Synchronized
    fun profile(user: User): JsonObject {
        val interests = user.interests.split(",").mapNotNull { it.trim().toIntOrNull() }
        return ok(obj(
            "User" to userJson(user).apply {
                addProperty("Gender", user.gender)
                addProperty("DateOfBirth", user.dateOfBirth)
                addProperty("Profession", user.profession.toIntOrNull() ?: 0)
                add("Interests", arr(list("StandardInterests").filter { it.int("Id") in interests }))
            },
            "StandardProfessions" to arr(list("StandardProfessions")),
            "StandardInterests" to arr(list("StandardInterests")),
        ))
    }

    @Synchronized
    fun updateProfile(user: User, b: JsonObject): JsonObject {
        user.fullName = b.str("FullName")
        user.nickName = b.str("NickName")
        user.email = b.str("Email")
        user.gender = b.str("Gender")
        user.dateOfBirth = b.str("DateOfBirth")
        user.profession = b.str("Profession")
        user.interests = b.str("Interests")
        if (b.str("ProfilePic").isNotEmpty()) user.profilePic = b.str("ProfilePic")
        return ok(null, "Profile updated", "تم تحديث الملف الشخصي")
    }

    @Synchronized
    fun changeLanguage(user: User?, b: JsonObject): JsonObject {
        if (user != null) user.language = b.str("Language").ifEmpty { user.language }
        return ok(null)
    }

    @Synchronized
    fun shareApp(user: User): JsonObject = ok(obj(
        "ReferalCode" to user.referralCode,
        "Message" to "Order with my code ${user.referralCode}",
    ))

    fun countries(): JsonObject = ok(arr(list("Countries")))

    fun contactUs(): JsonObject = ok(arr(list("ContactUs")))

    // ---- dashboard, stores, items ---------------------------------------------------------------------------

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    private fun shiftsJson(st: JsonObject): JsonArray {
        val days = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
        return arr(days.mapIndexed { i, day ->
            obj("Id" to i + 1, "ShiftId" to 1, "WeekDay" to i, "wkday" to day, "BusinessDate" to today(),
                "StartTime" to st.str("OpenTime"), "EndTime" to st.str("CloseTime"),
                "StartDateTime" to "${today()}T${st.str("OpenTime")}:00", "EndDateTime" to "${today()}T${st.str("CloseTime")}:00",
                "IsClose" to false)
        })
    }

    /** The store fields shared by the dashboard, store list, store details and cart answers. */
    private fun storeJson(st: JsonObject, user: User?, lat: Double?, lon: Double?): JsonObject {
        val km = storeDistanceKm(st, lat, lon)
        val open = isOpen(st)
        return obj(
            "Id" to st.int("Id"), "NameEn" to st.str("NameEn"), "NameAr" to st.str("NameAr"),
            "AddressEn" to st.str("AddressEn"), "AddressAr" to st.str("AddressAr"),
            "Latitude" to st.str("Latitude"), "Longitude" to st.str("Longitude"),
            "MobileNo" to st.str("MobileNo"), "LandlineNo" to st.str("MobileNo"), "ImagePath" to st.str("ImagePath"),
            "StoreCode" to st.str("StoreCode"), "DescEn" to "", "DescAr" to "", "GroupId" to 1, "GroupNameEn" to "", "GroupNameAr" to "",
            "CountryId" to 1, "CountryNameEn" to list("Countries")[0].str("CountryNameEn"), "CountryNameAr" to list("Countries")[0].str("CountryNameAr"),
            "Distance" to String.format(Locale.US, "%.1f", km), "StoreDistance" to round2(km),
            "StoreType" to 1, "StoreStatus" to open, "IsActive" to true, "IsTrending" to false,
            "is24x7" to (st.str("OpenTime") == "00:00" && st.str("CloseTime") == "23:59"),
            "isShiftOpen" to open, "isStoreCloseToday" to false, "ExclusiveForWomen" to false, "FreeDrinkLimit" to "",
            "CurrentDateTime" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(Date(now())), "ShiftBusinessDate" to today(), "StoreLaunchDate" to "",
            "Favourite" to (user != null && st.int("Id") in favouriteStores[user.id].orEmpty()),
            "Shifts" to shiftsJson(st), "Facilities" to JsonArray(), "Segments" to JsonArray(),
        )
    }

    private fun coordinates(b: JsonObject): Pair<Double?, Double?> =
        Pair(b.str("Latitude").toDoubleOrNull(), b.str("Longitude").toDoubleOrNull())

    private fun storesNear(user: User?, lat: Double?, lon: Double?, orderType: Int): List<JsonObject> =
        list("Stores")
            .filter { orderType == 0 || it["OrderTypes"].asJsonArray.any { t -> t.asInt == orderType } }
            .sortedBy { storeDistanceKm(it, lat, lon) }
            .map { storeJson(it, user, lat, lon) }

    /** A banner or popup with the stores near the user that serve its order types. */
    private fun bannerJson(b: JsonObject, user: User?, lat: Double?, lon: Double?): JsonObject {
        val types = listOf("DineId" to 1, "DriveThru" to 2, "TakeAway" to 3, "Delivery" to 4).filter { b.bool(it.first) }.map { it.second }
        val stores = storesNear(user, lat, lon, 0).filter { st ->
            store(st.int("Id"))!!["OrderTypes"].asJsonArray.any { it.asInt in types }
        }.map { it.apply { add("BusySchedule", JsonArray()) } }
        val cat = category(b.int("CategoryId"))
        val main = list("Categories").firstOrNull { it.int("MainCategoryId") == b.int("MainCategoryId") }
        val it = item(b.int("ItemId"))
        return b.deepCopy().apply {
            addProperty("IsClick", true)
            addProperty("DescEn", b.str("BannerName"))
            addProperty("DescAr", b.str("BannerNameAr"))
            addProperty("SubTitleEn", "")
            addProperty("SubTitleAr", "")
            addProperty("CategoryEn", cat?.str("NameEn") ?: "")
            addProperty("CategoryAr", cat?.str("NameAr") ?: "")
            addProperty("MainCategoryEn", main?.str("NameEn") ?: "")
            addProperty("MainCategoryAr", main?.str("NameAr") ?: "")
            addProperty("SubCategoryId", 0)
            addProperty("SubCategoryEn", "")
            addProperty("SubCategoryAr", "")
            addProperty("ItemEn", it?.str("NameEn") ?: "")
            addProperty("ItemAr", it?.str("NameAr") ?: "")
            addProperty("BannerStoreType", 1)
            addProperty("DisplayType", 1)
            addProperty("LandingArea", 1)
            addProperty("TargetId", b.int("ItemId"))
            addProperty("ExternalUrl", "")
            addProperty("Icon", "")
            addProperty("IconTextEn", "")
            addProperty("IconTextAr", "")
            addProperty("DayPartId", "")
            add("Storelist", arr(stores))
        }
    }

    private fun activeStatuses(o: Order): List<Int> = if (o.orderType == 4) listOf(2, 6, 7, 9, 10) else listOf(2, 6, 7, 10)

    /** Placed orders move on one step per OrderStepSeconds after payment: New, Accept, Ready, (OnTheWay,) Close. */
    private fun statusOf(o: Order): Int {
        if (o.status != 2) return o.status
        val steps = activeStatuses(o)
        val done = if (stepMillis <= 0) steps.size - 1 else ((now() - o.paidAt) / stepMillis).toInt()
        return steps[min(done, steps.size - 1)]
    }

    /** The steps an order went through, with their times. */
    private fun trackingOf(o: Order): List<Pair<Int, Long>> = when (val s = statusOf(o)) {
        0 -> emptyList()
        1 -> listOf(1 to o.createdOn)
        4, 5 -> listOf(2 to o.paidAt, s to o.cancelledAt)
        else -> activeStatuses(o).let { steps -> steps.take(steps.indexOf(s) + 1).mapIndexed { i, st -> st to o.paidAt + i * stepMillis } }
    }

    private fun tier(points: Double): JsonObject = list("Tiers").last { points >= it.double("MinPoints") }

    @Synchronized
    fun dashboard(user: User?, b: JsonObject): JsonObject {
        val (lat, lon) = coordinates(b)
        val seen = seenPopups[user?.id?.toString() ?: b.str("DeviceToken")].orEmpty()
        val near = storesNear(user, lat, lon, 0)
        fun orderType(id: Int, key: String) = key to obj(
            "Id" to id, "Status" to near.any { st -> store(st.int("Id"))!!["OrderTypes"].asJsonArray.any { it.asInt == id } },
            "MessageEn" to "", "MessageAr" to "")
        val carts = if (user == null) emptyList() else orders.filter { it.userId == user.id && it.status == 0 }
        val active = if (user == null) emptyList() else orders.filter { it.userId == user.id && statusOf(it) in listOf(1, 2, 6, 7, 9) }
        val lastClosed = if (user == null) null else orders.lastOrNull { it.userId == user.id && statusOf(it) == 10 && it.orderRating == 0 }
        val points = user?.points ?: 0.0
        val cartDetails = obj(
            "TotalPrice" to round2(carts.filter { !it.isSubscription }.sumOf { totals(it).itemTotal }),
            "SubTotalPrice" to round2(carts.filter { it.isSubscription }.sumOf { totals(it).itemTotal }),
            "CartItemsQuantity" to carts.filter { !it.isSubscription }.sumOf { o -> o.lines.sumOf { it.qty } },
            "SubItemQty" to carts.filter { it.isSubscription }.sumOf { o -> o.lines.sumOf { it.qty } },
            "StoreId" to (carts.lastOrNull()?.storeId ?: 0),
            "StoreNameEn" to (carts.lastOrNull()?.let { store(it.storeId)?.str("NameEn") } ?: ""),
            "StoreNameAr" to (carts.lastOrNull()?.let { store(it.storeId)?.str("NameAr") } ?: ""),
            "MinWalletLimit" to "0", "LoyaltyPoints" to points, "LoyaltySmiles" to points, "WalletAmount" to round2(user?.wallet ?: 0.0),
            "BadgeId" to tier(points).int("Id"), "BadgeNameEn" to tier(points).str("NameEn"), "BadgeNameAr" to tier(points).str("NameAr"),
            "BandName" to tier(points).str("NameEn"), "NextBadge" to (list("Tiers").firstOrNull { it.double("MinPoints") > points }?.double("MinPoints") ?: 0.0),
            "GreetingsEn" to (user?.let { "Hello ${it.nickName.ifEmpty { it.fullName }}" } ?: "Hello"), "GreetingsAr" to "مرحبا",
            "UpgradeMsgEn" to "", "UpgradeMsgAr" to "", "IsFavourite" to 0,
            "ImageBasePathUrl" to "", "ProfileImageBasePathUrl" to "", "CurrentTime" to iso(now()),
            "ClosedOrder" to arr(listOfNotNull(lastClosed).map { o ->
                obj("Id" to o.id, "OrderType" to orderTypeName(o.orderType).str("NameEn"),
                    "StoreName" to store(o.storeId)?.str("NameEn"), "StoreNameAr" to store(o.storeId)?.str("NameAr"),
                    "Address" to arr(listOfNotNull(addressOf(o))), "OrderRating" to JsonArray(), "DriverRating" to JsonArray())
            }),
        )
        val programs = obj(
            "Catering" to obj("Status" to true, "MessageEn" to "", "MessageAr" to ""),
            "Gift" to obj("Status" to false, "MessageEn" to "", "MessageAr" to ""),
            "Subscription" to obj("Status" to true, "MessageEn" to "", "MessageAr" to ""),
        )
        val result = obj(
            "Banners" to arr(list("Banners").map { bannerJson(it, user, lat, lon) }),
            "PopUps" to arr(list("PopUps").filter { it.int("Id") !in seen }.map { bannerJson(it, user, lat, lon) }),
            "StoreList" to arr(near.map { it.apply { add("BusySchedule", JsonArray()) } }),
            "SecondryBanners" to arr(list("Banners").map { bannerJson(it, user, lat, lon) }),
            "StoriesBanners" to JsonArray(),
        )
        return ok(obj(
            "CartDetails" to cartDetails,
            "Programs" to programs,
            "OrderTypes" to obj(orderType(4, "Delivery"), orderType(3, "PickUp"), orderType(2, "DriveThru"), orderType(1, "DineIn")),
            "Result" to arr(listOf(result)),
            "themes" to JsonArray(),
            "Orders" to arr(active.map { o ->
                obj("OrderId" to o.id, "OrderStatusId" to statusOf(o), "OrderStatus" to statusName(statusOf(o)).str("NameEn"),
                    "OrderStatusAr" to statusName(statusOf(o)).str("NameAr"), "OrderType" to orderTypeName(o.orderType).str("NameEn"),
                    "ExpectedTime" to o.expectedTime, "InvoiceNo" to o.invoiceNo)
            }),
            "Greetings" to JsonArray(),
            "updateInfo" to JsonArray(),
        ))
    }

    @Synchronized
    fun popupSeen(user: User?, b: JsonObject): JsonObject {
        seenPopups.getOrPut(user?.id?.toString() ?: b.str("DeviceToken")) { mutableSetOf() } += b.int("PopupId")
        return ok(null)
    }

    @Synchronized
    fun storeList(user: User?, b: JsonObject): JsonObject {
        val (lat, lon) = coordinates(b)
        return ok(arr(storesNear(user, lat, lon, b.int("orderType")).map {
            it.apply { addProperty("OrderTypeBusy", false); addProperty("OpensInMinutes", 0) }
        })).apply {
            add("OrderTypes", arr(list("OrderTypes")))
            add("StoreTypes", arr(listOf(obj("Id" to 1, "NameEn" to "Restaurant", "NameAr" to "مطعم", "Image" to ""))))
            add("Facilities", JsonArray())
            add("Segments", JsonArray())
        }
    }

    @Synchronized
    fun storeInformation(user: User?, b: JsonObject): JsonObject {
        val st = store(b.int("StoreId")) ?: return failure("Store not found", "المتجر غير موجود")
        val types = st["OrderTypes"].asJsonArray.map { it.asInt }
        return ok(storeJson(st, user, null, null).apply {
            add("OrderTypes", arr(list("OrderTypes").filter { it.int("Id") in types }))
            add("BusySchedule", arr(types.map { obj("OrderTypeId" to it, "IsBusy" to false, "OpensInMinute" to 0) }))
            add("StoreImages", JsonArray())
            add("StoreTypes", JsonArray())
            addProperty("Kilometers", 0)
            addProperty("ShiftId", 1)
            addProperty("StoreRatings", ratingOfStore(st.int("Id")))
            addProperty("StoreLounchDate", "")
            addProperty("StoreStatusMsgEn", if (isOpen(st)) "Open" else "Closed")
            addProperty("StoreStatusMsgAn", if (isOpen(st)) "مفتوح" else "مغلق")
        })
    }

    private fun ratingOfStore(storeId: Int): Double =
        orders.filter { it.storeId == storeId && it.orderRating > 0 }.map { it.orderRating.toDouble() }.average().let { if (it.isNaN()) 0.0 else round2(it) }

    @Synchronized
    fun toggleFavouriteStore(user: User, b: JsonObject): JsonObject {
        val id = b.int("StoreId")
        store(id) ?: return failure("Store not found", "المتجر غير موجود")
        val favs = favouriteStores.getOrPut(user.id) { mutableSetOf() }
        val added = favs.add(id) || !favs.remove(id)
        return ok(arr(favs.map { obj("Id" to it, "UserId" to user.id, "StoreId" to it.toString(), "IsActive" to true) }),
            if (added) "Added to favourites" else "Removed from favourites", if (added) "أضيف إلى المفضلة" else "أزيل من المفضلة")
    }

    /** A size of an item with its price; no promotion, in stock, nutrition facts left empty. */
    private fun priceJson(item: JsonObject, p: JsonObject): JsonObject = p.deepCopy().apply {
        addProperty("DiscountedPrice", p.double("Price"))
        addProperty("ItemPriceId", item.int("Id") * 100 + p.int("SizeId"))
        addProperty("CatalogItemId", item.int("Id"))
        addProperty("DescEn", "")
        addProperty("DescAr", "")
        addProperty("Weight", 0.0)
        addProperty("WeightUOM", "")
        addProperty("IsOutOfStock", 0)
        addProperty("PromotionId", 0)
        addProperty("PromoCode", "")
        addProperty("Image", item.str("Image"))
        for (key in listOf("UOM", "Protein", "CaloriesFromFat", "TotalFat", "SaturatedFat", "TransFat", "Sugars", "Sodium",
                "Carbohydrates", "Cholestrol", "Calcium", "DietaryFibers", "Iron", "VitaminA", "VitaminC"))
            addProperty(key, "")
    }

    private fun itemJson(it: JsonObject): JsonObject {
        val groups = it["AdditionalGroups"].asJsonArray.mapNotNull { g -> additionalGroup(g.asInt) }
        val prices = it["Prices"].asJsonArray.map { p -> p.asJsonObject }
        return obj(
            "Id" to it.int("Id"), "CategoryId" to it.int("CategoryId"), "SeqId" to it.int("Id"),
            "MainCategoryId" to it.int("MainCategoryId"), "SubCategoryId" to it.int("SubCategoryId"),
            "NameEn" to it.str("NameEn"), "NameAr" to it.str("NameAr"), "Image" to it.str("Image"),
            "DescEn" to it.str("DescEn"), "DescAr" to it.str("DescAr"),
            "V12" to false, "ComingSoon" to false, "ManualBrew" to false, "CoffeeBeverage" to false,
            "RewardEligibility" to it.bool("RewardEligibility"), "RewardBand" to it.int("RewardBand"), "MaxOrderQty" to it.int("MaxOrderQty"),
            "Tags" to JsonArray(),
            "Prices" to arr(prices.map { p -> priceJson(it, p) }),
            "AdditionalGroups" to arr(groups.map { g ->
                obj("Id" to g.int("Id"), "NameEn" to g.str("NameEn"), "NameAr" to g.str("NameAr"),
                    "MinSelection" to g.int("MinSelection"), "MaxSelection" to g.int("MaxSelection"),
                    "GroupType" to g.int("GroupType"), "AddGroupMaxQty" to g.int("AddGroupMaxQty"),
                    "Additionals" to arr(g["Additionals"].asJsonArray.map { a -> a.asJsonObject }.map { a ->
                        obj("ItemId" to it.int("Id"), "AdditionalItemId" to a.int("AdditionalItemId"),
                            "NameEn" to a.str("NameEn"), "NameAr" to a.str("NameAr"), "Image" to a.str("Image"),
                            "MaxQty" to a.int("MaxQty"), "HasVariant" to false, "IsOutOfStock" to 0,
                            "AdditionalPrices" to arr(prices.map { p ->
                                obj("AdditionalPriceId" to a.int("AdditionalItemId") * 100 + p.int("SizeId"),
                                    "AdditionalItemId" to a.int("AdditionalItemId"), "NameEn" to a.str("NameEn"), "NameAr" to a.str("NameAr"),
                                    "SizeId" to p.int("SizeId"), "Price" to a.double("Price"), "IsRecommended" to false, "IsAvailable" to true)
                            }))
                    }))
            }),
            "Grinders" to JsonArray(),
            "SuggestiveItems" to arr(list("Items").filter { o -> o.int("MainCategoryId") == it.int("MainCategoryId") && o.int("Id") != it.int("Id") }
                .take(3).map { o ->
                    obj("Id" to o.int("Id"), "CategoryId" to o.int("CategoryId"), "MainCategoryId" to o.int("MainCategoryId"),
                        "SubCategoryId" to o.int("SubCategoryId"), "NameEn" to o.str("NameEn"), "NameAr" to o.str("NameAr"),
                        "Image" to o.str("Image"), "DescEn" to o.str("DescEn"), "DescAr" to o.str("DescAr"),
                        "Prices" to arr(o["Prices"].asJsonArray.map { p -> priceJson(o, p.asJsonObject) }))
                }),
            // The item's own picture is its one (featured) image.
            "ItemImages" to arr(listOf(obj("Id" to it.int("Id"), "ItemId" to it.int("Id"), "Image" to it.str("Image"), "IsFeatured" to true))),
            "Allergens" to "",
        )
    }

    @Synchronized
    fun itemDetails(b: JsonObject): JsonObject {
        val it = item(b.int("ItemId")) ?: return failure("Item not found", "الصنف غير موجود", JsonArray())
        return ok(arr(listOf(itemJson(it))))
    }

    /** A category of the menu answers (Store/StoreCategories, Store/Delivery); storeId is added for the delivery answer. */
    private fun categoryJson(c: JsonObject, storeId: Int?): JsonObject = obj(
        "Id" to c.int("Id"), "NameEn" to c.str("NameEn"), "NameAr" to c.str("NameAr"), "DescEn" to c.str("DescEn"),
        "DescAr" to c.str("DescAr"), "Image" to c.str("Image"), "BackgroundColor" to "#FFFFFF", "ForeGroundColor" to "#000000",
    ).apply { if (storeId != null) addProperty("StoreId", storeId) }

    /** The menu: the discovery categories, then the categories grouped under their main categories. */
    private fun menuJson(storeId: Int?): JsonObject = obj(
        "SearchIndexEn" to data["SearchIndexEn"].asString,
        "DiscoverCategory" to arr(list("DiscoverCategories").map { categoryJson(it, storeId) }),
        "NewCategory" to arr(list("MainCategories").map { m ->
            obj("Id" to m.int("Id"), "NameEn" to m.str("NameEn"), "NameAr" to m.str("NameAr"),
                "Category" to arr(list("Categories").filter { it.int("MainCategoryId") == m.int("Id") }.map { categoryJson(it, null) }))
                .apply { if (storeId != null) addProperty("StoreId", storeId) }
        }),
    )

    @Synchronized
    fun storeCategories(b: JsonObject): JsonObject {
        store(b.int("StoreId")) ?: return failure("Store not found", "المتجر غير موجود")
        return ok(menuJson(null))
    }

    /** The menu of the store asked for, else of the nearest store that serves the order type (delivery by default). */
    @Synchronized
    fun deliveryMenu(b: JsonObject): JsonObject {
        val (lat, lon) = coordinates(b)
        val type = b.int("OrderTypeId").takeIf { it != 0 } ?: 4
        val st = store(b.int("StoreId")) ?: storesNear(null, lat, lon, type).firstOrNull()?.let { store(it.int("Id")) }
            ?: return failure("No store serves this address", "لا يوجد متجر يخدم هذا العنوان")
        return ok(menuJson(st.int("Id")))
    }

    /** The items of a category or of a discovery category, grouped by sub-category, with their sizes and prices. */
    @Synchronized
    fun storeItems(b: JsonObject, discovery: Boolean): JsonObject {
        val name = (if (discovery) list("DiscoverCategories").firstOrNull { it.int("Id") == b.int("CategoryId") } else category(b.int("CategoryId")))
            ?: return failure("Category not found", "الفئة غير موجودة", JsonArray())
        val items = if (discovery) name.get("Items")?.asJsonArray?.mapNotNull { item(it.asInt) }.orEmpty()
            else list("Items").filter { it.int("CategoryId") == b.int("CategoryId") }
        return ok(arr(items.groupBy { it.int("SubCategoryId") }.map { (sub, its) ->
            obj("Id" to sub, "NameEn" to name.str("NameEn"), "NameAr" to name.str("NameAr"), "DescEn" to "", "DescAr" to "", "Image" to name.str("Image"),
                "Items" to arr(its.map { it2 ->
                    obj("Id" to it2.int("Id"), "NameEn" to it2.str("NameEn"), "NameAr" to it2.str("NameAr"), "ItemsDescEn" to it2.str("DescEn"),
                        "ItemsDescAr" to it2.str("DescAr"), "Image" to it2.str("Image"), "SeqId" to it2.int("Id"), "ComingSoon" to false,
                        "CategoryId" to it2.int("CategoryId"), "MainCategoryId" to it2.int("MainCategoryId"), "SubCategoryId" to it2.int("SubCategoryId"),
                        "Prices" to arr(it2["Prices"].asJsonArray.map { p -> priceJson(it2, p.asJsonObject) }), "Tags" to JsonArray())
                }))
        }))
    }

    /**
     * The search service's query (POST /1/indexes/{index}/query): the items whose names, descriptions or category
     * hold every word of the query, as hits of the search index named by SearchIndexEn; null for another index.
     */
    @Synchronized
    fun searchItems(index: String, b: JsonObject): JsonObject? {
        if (index != data["SearchIndexEn"].asString) return null
        // The query is read from "query" or, failing that, from the URL-encoded "params" string.
        // Other parameters such as page or hitsPerPage are ignored here, whereas Algolia applies
        // them.
        val text = b.str("query").ifEmpty {
            b.str("params").split("&").map { it.split("=", limit = 2) }.firstOrNull { it[0] == "query" }
                ?.let { java.net.URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") } ?: ""
        }
        val words = text.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val hits = list("Items").filter { it2 ->
            val c = category(it2.int("CategoryId"))
            val hay = listOf(it2.str("NameEn"), it2.str("NameAr"), it2.str("DescEn"), it2.str("DescAr"), c?.str("NameEn"), c?.str("NameAr"))
                .joinToString(" ").lowercase()
            // Each word only has to occur somewhere in the lowercased joined text, so "ate"
            // matches inside "latte". Algolia instead matches words and word prefixes with typo
            // tolerance, so a misspelt word that Algolia would still find gives no hit here.
            words.all { it in hay }
        }.map { it2 ->
            obj("objectID" to it2.str("Id"), "ItemMasterId" to it2.int("Id"), "ItemNameEn" to it2.str("NameEn"), "ItemNameAr" to it2.str("NameAr"),
                "DescEn" to it2.str("DescEn"), "DescAr" to it2.str("DescAr"),
                "ItemBasePrice" to String.format(Locale.US, "%.2f", it2["Prices"].asJsonArray.minOf { p -> p.asJsonObject.double("Price") }),
                "ItemImage" to it2.str("Image"))
        }
        // Every hit is on page 0 and nbPages is never more than 1, while hitsPerPage still says
        // 20. Algolia cuts pages at hitsPerPage, so 45 hits there arrive as pages of 20, 20 and 5.
        // processingTimeMS is a fixed 1, not a measured time.
        return obj("hits" to arr(hits), "nbHits" to hits.size, "page" to 0, "nbPages" to if (hits.isEmpty()) 0 else 1,
            "hitsPerPage" to 20, "processingTimeMS" to 1, "exhaustiveNbHits" to true, "query" to text, "params" to "query=$text")
    }

    @Synchronized
    fun notifyMe(user: User, b: JsonObject): JsonObject {
        requests += obj("Type" to "NotifyMe", "UserId" to user.id, "ItemId" to b.int("ItemId"), "StoreId" to b.int("StoreId"))
        return ok(null, "We will let you know", "سنخبرك")
    }

    // ---- carts ----------------------------------------------------------------------------------------------

    class Totals(val itemTotal: Double, val discount: Double, val flatDiscount: Double, val delivery: Double,
                 val vat: Double, val net: Double, val consumedPoints: Int, val freeLineId: Int)

    /** One unit of a line: the size's price plus each additional's price times its quantity. */
    private fun unitPrice(line: Line): Double {
        val it = item(line.itemId) ?: return 0.0
        return (price(it, line.sizeId)?.double("Price") ?: 0.0) +
                line.additionals.sumOf { (additional(it.additionalId)?.double("Price") ?: 0.0) * it.qty }
    }

    private fun promotion(code: String): JsonObject? = list("Promotions").firstOrNull { it.str("PromoCode").equals(code, ignoreCase = true) }

    private fun promoDiscount(promo: JsonObject, amount: Double): Double = when (promo.int("DiscountType")) {
        1 -> min(amount * promo.double("Value") / 100, promo.double("MaxDiscount"))
        else -> if (amount >= promo.double("MinAmount")) min(promo.double("Value"), amount) else 0.0
    }

    private fun rewardPoints(band: Int): Int = list("RewardBands").firstOrNull { it.int("RewardBand") == band }?.int("Points") ?: 0

    /**
     * Item total = sum of qty x (size price + additionals); a redeemed reward band makes one unit of the cheapest
     * item of that band free (for its points); a promotion takes its percentage (capped) or amount; delivery
     * orders pay the shipping cost below its free-delivery amount; VAT is added on the rest.
     */
    private fun totals(o: Order): Totals {
        val itemTotal = o.lines.sumOf { unitPrice(it) * it.qty }
        val user = userById(o.userId)
        val rewardLine = if (o.rewardBand == 0 || user == null || user.points < rewardPoints(o.rewardBand)) null
            else o.lines.filter { item(it.itemId)?.int("RewardBand") == o.rewardBand && item(it.itemId)!!.bool("RewardEligibility") }
                .minByOrNull { unitPrice(it) }
        val flat = rewardLine?.let { unitPrice(it) } ?: 0.0
        val discount = promotion(o.promoCode)?.let { promoDiscount(it, itemTotal - flat) } ?: 0.0
        val shipping = list("ShippingMethods").first()
        val delivery = if (o.orderType == 4 && itemTotal - flat - discount < shipping.double("FreeDeliveryAmount"))
            shipping.double("ShippingCost") else 0.0
        val taxable = max(0.0, itemTotal - flat - discount) + delivery
        val vat = round2(taxable * vatPercent / 100)
        return Totals(round2(itemTotal), round2(discount), round2(flat), round2(delivery), vat, round2(taxable + vat),
            if (rewardLine != null) rewardPoints(o.rewardBand) else 0, rewardLine?.id ?: 0)
    }

    private fun openCart(user: User, id: Int): Order? = orders.firstOrNull { it.id == id && it.userId == user.id && it.status in 0..1 }

    /** The order types of the user's open carts at the store; the store's own types when there is none. */
    private fun cartOrderTypes(user: User, storeId: Int, types: List<Int>): List<Int> =
        orders.filter { it.userId == user.id && it.status == 0 && it.storeId == storeId }.map { it.orderType }.ifEmpty { types }

    private fun cartCounts(user: User): JsonObject {
        val carts = orders.filter { it.userId == user.id && it.status == 0 }
        return obj(
            "CartItemsQuantity" to carts.filter { !it.isSubscription }.sumOf { o -> o.lines.sumOf { it.qty } },
            "TotalPrice" to round2(carts.filter { !it.isSubscription }.sumOf { totals(it).itemTotal }),
            "SubItemQty" to carts.filter { it.isSubscription }.sumOf { o -> o.lines.sumOf { it.qty } },
        )
    }

    @Synchronized
    fun cartsInfo(user: User): JsonObject =
        ok(arr(orders.filter { it.userId == user.id && it.status == 0 }.map { o ->
            val st = store(o.storeId)
            val type = orderTypeName(o.orderType)
            obj("Id" to o.id, "OrderTypeId" to o.orderType.toString(), "OrderTypeEn" to type.str("NameEn"), "OrderTypeAr" to type.str("NameAr"),
                "StoreId" to o.storeId, "StoreNameEn" to st?.str("NameEn"), "StoreNameAr" to st?.str("NameAr"),
                "StoreAddressEn" to st?.str("AddressEn"), "StoreAddressAr" to st?.str("AddressAr"),
                "CartItemsQty" to o.lines.sumOf { it.qty }, "SectionType" to o.sectionType, "IsSubscription" to o.isSubscription,
                "UserAddressDetails" to arr(listOfNotNull(addressOf(o)).map { a ->
                    obj("Address" to a.str("Address"), "Latitude" to a.str("Latitude"), "Longitude" to a.str("Longitude"), "TypeId" to a.str("AddressType"))
                }))
        }))

    @Synchronized
    fun addToCart(user: User, b: JsonObject): JsonObject {
        val st = store(b.int("StoreId")) ?: return failure("Please choose a store", "يرجى اختيار المتجر")
        val it = item(b.int("MenuItemId")) ?: return failure("Item not found", "الصنف غير موجود")
        val size = it["Prices"].asJsonArray.map { p -> p.asJsonObject }.firstOrNull { p -> p.int("SizeId") == b.int("SizeId") }
            ?: return failure("Please choose a size", "يرجى اختيار الحجم")
        val qty = b.int("Quantity")
        if (qty < 1 || qty > it.int("MaxOrderQty")) return failure("Quantity not allowed", "الكمية غير مسموحة")
        val groups = it["AdditionalGroups"].asJsonArray.map { g -> g.asInt }
        val adds = b["Additionals"]?.takeIf { a -> a.isJsonArray }?.asJsonArray?.map { a -> a.asJsonObject }.orEmpty().map { a ->
            LineAdditional(a.int("AdditionalGroupId"), a.int("MenuAdditionalId"), max(1, a.int("Quantity")))
        }
        for (a in adds) {
            val group = additionalGroup(a.groupId)
            if (a.groupId !in groups || group == null || group["Additionals"].asJsonArray.none { x -> x.asJsonObject.int("AdditionalItemId") == a.additionalId })
                return failure("This option is not available for the item", "هذا الخيار غير متاح لهذا الصنف")
        }
        for (g in groups.mapNotNull { id -> additionalGroup(id) }) {
            val chosen = adds.count { a -> a.groupId == g.int("Id") }
            if (chosen < g.int("MinSelection") || chosen > g.int("MaxSelection"))
                return failure("Please choose from ${g.str("NameEn")}", "يرجى الاختيار من ${g.str("NameAr")}")
        }
        val orderType = b.int("OrderType")
        val subscription = b.bool("IsSubscription")
        // A wishlist row comes back with order type 0: it joins the open cart at its store, whatever that cart's type.
        val cart = orders.firstOrNull { o -> o.userId == user.id && o.status == 0 && o.storeId == st.int("Id") && (o.orderType == orderType || orderType == 0) && o.isSubscription == subscription }
            ?: Order(newId(), user.id, st.int("Id"), orderType, b.int("SectionType"), subscription).also { o -> orders += o }
        if (b.int("AddressId") != 0) cart.addressId = b.int("AddressId")
        val comment = b.str("Comment")
        val same = cart.lines.firstOrNull { l ->
            l.itemId == it.int("Id") && l.sizeId == size.int("SizeId") && l.comment == comment &&
                    l.additionals.map { a -> Triple(a.groupId, a.additionalId, a.qty) }.toSet() == adds.map { a -> Triple(a.groupId, a.additionalId, a.qty) }.toSet()
        }
        if (same != null) same.qty += qty
        else cart.lines += Line(newId(), it.int("Id"), size.int("SizeId"), qty, adds, comment,
            it.int("CategoryId"), it.int("MainCategoryId"), it.int("SubCategoryId"))
        return ok(cartCounts(user), "Added to cart", "تمت الإضافة إلى السلة")
    }

    private fun cartJson(user: User, o: Order): JsonObject {
        val t = totals(o)
        val st = store(o.storeId)
        return obj(
            "OrderGUID" to o.guid,
            "Cart" to arr(listOf(obj(
                "Id" to o.id, "StoreId" to o.storeId, "OrderType" to o.orderType.toString(), "SectionType" to o.sectionType,
                "IsSubscription" to o.isSubscription, "FrequencyId" to o.frequencyId, "CartItemsQuantity" to o.lines.sumOf { it.qty },
                "ItemTotal" to t.itemTotal, "Discount" to t.discount, "FlatDiscount" to t.flatDiscount, "DeliveryCharge" to t.delivery,
                "Vatcharges" to t.vat, "VatPercentage" to vatPercent, "NetTotal" to t.net, "AvailableWalletAmt" to round2(user.wallet),
                "ConsumedPoints" to t.consumedPoints, "PromoCode" to o.promoCode, "CutOffpreperationMinutes" to 15.0,
            ))),
            "Items" to arr(o.lines.map { l ->
                val it = item(l.itemId)!!
                val size = price(it, l.sizeId)!!
                obj("CartItemId" to l.id, "ItemId" to l.itemId, "ItemNameEn" to it.str("NameEn"), "ItemNameAr" to it.str("NameAr"),
                    "ItemImage" to it.str("Image"), "MainCategoryId" to l.mainCategoryId, "CategoryId" to l.categoryId,
                    "SubCategoryId" to l.subCategoryId, "SizeId" to l.sizeId, "SizeNameEn" to size.str("SizeEn"), "SizeNameAr" to size.str("SizeAr"),
                    "GrinderNameEn" to "", "GrinderNameAr" to "", "Weight" to 0.0, "WeightUOM" to "",
                    "Quantity" to l.qty, "MaxOrderQty" to it.int("MaxOrderQty"), "Price" to round2(unitPrice(l)),
                    "TotalPrice" to round2(unitPrice(l) * l.qty), "DiscountPrice" to if (l.id == t.freeLineId) t.flatDiscount else 0.0,
                    "ServingTime" to 0.0, "Comments" to l.comment, "PromoCode" to "",
                    "ConsumedPoints" to if (l.id == t.freeLineId) t.consumedPoints else 0,
                    "RewardBand" to it.int("RewardBand"), "RewardEligibility" to it.bool("RewardEligibility"),
                    "IsOutOfStock" to 0, "CatalogChanged" to false, "CatalogUpdated" to false,
                    "CatlogMessageEn" to "", "CatlogMessageAr" to "", "ChangeMessageEn" to "", "ChangeMessageAr" to "",
                    "OutofstockMessageEn" to "", "OutofstockMessageAr" to "",
                    "Additionals" to arr(l.additionals.map { a ->
                        val add = additional(a.additionalId)
                        obj("AdditionalId" to a.additionalId, "GroupId" to a.groupId, "NameEn" to add?.str("NameEn"), "NameAr" to add?.str("NameAr"),
                            "Price" to (add?.double("Price") ?: 0.0), "Quantity" to a.qty, "IsOutOfStock" to 0, "CatalogChanged" to 0,
                            "CatalogUpdated" to false, "ChangeMessageEn" to "", "ChangeMessageAr" to "")
                    }))
            }),
            "Stores" to arr(listOfNotNull(st).map { storeJson(it, user, null, null) }),
            "Address" to arr(listOfNotNull(addressOf(o)).map { a ->
                obj("Id" to a.int("Id"), "Address" to a.str("Address"), "Latitude" to a.str("Latitude"), "Longitude" to a.str("Longitude"))
            }),
            "Frequency" to arr(if (o.isSubscription) list("Frequencies").map { f -> f.deepCopy().apply { addProperty("Discount", 0.0) } } else emptyList()),
            "CrossItems" to arr(list("Items").filter { c -> o.lines.none { it.itemId == c.int("Id") } && c.int("MainCategoryId") == 2 }.take(3).map { c ->
                obj("Id" to c.int("Id"), "NameEn" to c.str("NameEn"), "NameAr" to c.str("NameAr"), "Image" to c.str("Image"),
                    "HasVariables" to (c["Prices"].asJsonArray.size() > 1), "MainCategoryId" to c.int("MainCategoryId"),
                    "CategoryId" to c.int("CategoryId"), "SubCategoryId" to c.int("SubCategoryId"),
                    "Prices" to arr(c["Prices"].asJsonArray.map { p -> p.asJsonObject }.map { p ->
                        obj("SizeId" to p.int("SizeId"), "Price" to p.double("Price"), "DiscountedPrice" to p.double("Price"),
                            "PromotionId" to 0, "PromoCode" to "", "IsOutOfStock" to 0)
                    }))
            }),
            "RewardsArray" to arr(list("RewardBands").filter { user.points >= it.int("Points") }.map { obj("RewardBand" to it.int("RewardBand")) }),
            "CartItemsIds" to JsonArray(),
        )
    }

    /** The cart named by OrderId, else the user's open carts (newest first). */
    @Synchronized
    fun loadCart(user: User, b: JsonObject): JsonObject {
        val named = openCart(user, b.int("OrderId"))
        val carts = if (named != null) listOf(named)
            else orders.filter { it.userId == user.id && it.status == 0 && it.isSubscription == b.bool("IsSubscription") }.reversed()
        return cartAnswer(user, carts)
    }

    private fun cartAnswer(user: User, carts: List<Order>, en: String = "Success", ar: String = "تم بنجاح"): JsonObject =
        ok(obj("Carts" to arr(carts.map { cartJson(user, it) }), "Payment" to arr(list("PaymentMethods"))), en, ar)

    private fun lineOf(user: User, lineId: Int): Pair<Order, Line>? = orders.filter { it.userId == user.id && it.status == 0 }
        .firstNotNullOfOrNull { o -> o.lines.firstOrNull { it.id == lineId }?.let { o to it } }

    /** Action "+" adds one, "-" takes one away (the line goes at 0), "c" sets the comment. */
    @Synchronized
    fun updateCartItem(user: User, b: JsonObject): JsonObject {
        val (cart, line) = lineOf(user, b.int("CartItemId")) ?: return failure("Cart item not found", "الصنف غير موجود في السلة")
        when (b.str("Action")) {
            "+" -> if (line.qty < item(line.itemId)!!.int("MaxOrderQty")) line.qty++ else return failure("Quantity not allowed", "الكمية غير مسموحة")
            "-" -> if (--line.qty <= 0) cart.lines.remove(line)
            "c" -> line.comment = b.str("Comment")
            else -> return failure("Unknown action", "إجراء غير معروف")
        }
        if (cart.lines.isEmpty()) orders.remove(cart)
        return cartAnswer(user, listOf(cart).filter { it in orders })
    }

    @Synchronized
    fun removeCartItem(user: User, b: JsonObject): JsonObject {
        val (cart, line) = lineOf(user, b.int("CartItemId")) ?: return failure("Cart item not found", "الصنف غير موجود في السلة")
        cart.lines.remove(line)
        if (cart.lines.isEmpty()) orders.remove(cart)
        return cartAnswer(user, listOf(cart).filter { it in orders }, "Item removed", "تم حذف الصنف")
    }

    @Synchronized
    fun emptyCart(user: User, b: JsonObject): JsonObject {
        val cart = orders.firstOrNull { it.id == b.int("OrderId") && it.userId == user.id && it.status == 0 }
            ?: return failure("Cart not found", "السلة غير موجودة")
        orders.remove(cart)
        return ok(null, "Cart emptied", "تم إفراغ السلة")
    }

    @Synchronized
    fun updateFrequency(user: User, b: JsonObject): JsonObject {
        val cart = openCart(user, b.int("OrderId")) ?: return failure("Cart not found", "السلة غير موجودة")
        if (list("Frequencies").none { it.int("Id") == b.int("FrequencyId") }) return failure("Frequency not found", "التكرار غير موجود")
        cart.frequencyId = b.int("FrequencyId")
        return ok(null)
    }

    /** Redeems (or with IsRemove 1 gives back) the reward of a band: one unit of an item of that band for its points. */
    @Synchronized
    fun rewardBand(user: User, b: JsonObject): JsonObject {
        val cart = openCart(user, b.int("OrderId")) ?: return failure("Cart not found", "السلة غير موجودة")
        if (b.int("IsRemove") == 1) {
            cart.rewardBand = 0
            return ok(null, "Reward removed", "تم إلغاء المكافأة")
        }
        val band = b.int("RewardBand")
        if (rewardPoints(band) == 0 || user.points < rewardPoints(band)) return failure("Not enough points", "النقاط غير كافية")
        cart.rewardBand = band
        return ok(null, "Reward applied", "تم تطبيق المكافأة")
    }

    fun promotions(): JsonObject = ok(arr(list("Promotions").map { p ->
        obj("PromoCode" to p.str("PromoCode"), "DescriptionEn" to p.str("DescEn"), "DescriptionAr" to p.str("DescAr"),
            "ImageEn" to p.str("Image"), "ImageAr" to p.str("Image"), "Quantity" to 1, "EndDate" to p.str("EndDate"), "StartTime" to "", "EndTime" to "",
            "IsEnable" to 1)
    }))

    /** action 1 applies the code to the cart, action 2 takes it off. */
    @Synchronized
    fun applyPromotion(user: User, b: JsonObject): JsonObject {
        val cart = openCart(user, b.int("CartId")) ?: return failure("Cart not found", "السلة غير موجودة")
        if (b.int("action") == 2) {
            cart.promoCode = ""
            return ok(null, "Promotion removed", "تم إلغاء العرض")
        }
        val promo = promotion(b.str("PromoCode")) ?: return failure("This promo code is not valid", "رمز العرض غير صالح")
        if (promoDiscount(promo, totals(cart).itemTotal - totals(cart).flatDiscount) <= 0.0)
            return failure("The order is below the promotion's minimum", "الطلب أقل من الحد الأدنى للعرض")
        cart.promoCode = promo.str("PromoCode")
        return ok(null, "Promotion applied", "تم تطبيق العرض")
    }

    @Synchronized
    fun shippingMethods(user: User, b: JsonObject): JsonObject {
        val cart = openCart(user, b.int("OrderId")) ?: return failure("Cart not found", "السلة غير موجودة")
        if (cart.orderType != 4) return ok(JsonArray())
        val days = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
        return ok(arr(list("ShippingMethods").map { m ->
            val start = m.str("StartTime").substringBefore(":").toInt()
            val end = m.str("EndTime").substringBefore(":").toInt()
            m.deepCopy().apply {
                addProperty("OffDay", "")
                addProperty("ShippingTime", "")
                addProperty("MaxDriverMins", 30.0)
                add("ShippingSlots", arr(days.indices.map { d ->
                    obj("weekday" to d, "wkDay" to days[d], "Slot" to arr((start until end).map { h ->
                        obj("Id" to d * 100 + h, "ShippingMethodId" to m.int("ShippingMethodId"),
                            "StartTime" to "%02d:00".format(h), "EndTime" to "%02d:00".format(h + 1),
                            "WeekDay" to d, "IsClose" to false, "IsSlotFull" to false)
                    }))
                }))
            }
        }))
    }

    fun currentTime(): JsonObject = ok(iso(now()))

    // ---- wishlist -------------------------------------------------------------------------------------------

    @Synchronized
    fun wishlist(user: User): JsonObject = ok(arr(wishlists[user.id].orEmpty()))

    @Synchronized
    fun addToWishlist(user: User, b: JsonObject): JsonObject {
        val it = item(b.int("MenuItemId")) ?: return failure("Item not found", "الصنف غير موجود")
        val size = price(it, b.int("SizeId"))!!
        val list = wishlists.getOrPut(user.id) { mutableListOf() }
        if (list.any { w -> w.int("ItemId") == it.int("Id") && w.int("SizeId") == size.int("SizeId") && w.int("StoreId") == b.int("StoreId") })
            return ok(null, "Already in your wishlist", "موجود في قائمة الأمنيات")
        val id = newId()
        val adds = b["Additionals"]?.takeIf { a -> a.isJsonArray }?.asJsonArray?.map { a -> a.asJsonObject }.orEmpty().map { a ->
            val add = additional(a.int("MenuAdditionalId"))
            obj("Id" to newId(), "WishlistItemId" to id, "GroupId" to a.int("AdditionalGroupId"), "AdditionalId" to a.int("MenuAdditionalId"),
                "Price" to (add?.double("Price") ?: 0.0), "AdditionalNameEn" to add?.str("NameEn"), "AdditionalNameAr" to add?.str("NameAr"),
                "Qty" to max(1, a.int("Quantity")))
        }
        val unit = size.double("Price") + adds.sumOf { a -> a.double("Price") * a.int("Qty") }
        list += obj("WishlistItemId" to id, "UserId" to user.id, "StoreId" to b.int("StoreId"), "ItemId" to it.int("Id"),
            "CategoryId" to it.int("CategoryId"), "SubCategoryId" to it.int("SubCategoryId"), "MainCategoryId" to it.int("MainCategoryId"),
            "NameEn" to it.str("NameEn"), "NameAr" to it.str("NameAr"), "Image" to it.str("Image"),
            "SizeId" to size.int("SizeId"), "SizeNameEn" to size.str("SizeEn"), "SizeNameAr" to size.str("SizeAr"),
            "Price" to size.double("Price"), "DiscountedPrice" to size.double("Price"), "Qty" to 1,
            "ItemSubTotal" to round2(unit), "Comments" to b.str("Comment"), "TotalPrice" to round2(unit), "ItemTotalPrice" to round2(unit),
            "PromoId" to 0, "PromoCode" to "", "GrinderItemId" to 0, "GrinderNameEn" to "", "GrinderNameAr" to "", "GrinderPrice" to 0.0,
            "WishlistAdditionals" to arr(adds))
        return ok(null, "Added to your wishlist", "تمت الإضافة إلى قائمة الأمنيات")
    }

    @Synchronized
    fun removeWishlistItem(user: User, b: JsonObject): JsonObject {
        val removed = wishlists[user.id]?.removeIf { it.int("WishlistItemId") == b.int("WishlistItemId") } ?: false
        return if (removed) ok(null, "Removed from your wishlist", "تم الحذف من قائمة الأمنيات")
            else failure("Wishlist item not found", "الصنف غير موجود في قائمة الأمنيات")
    }

    // ---- addresses and cars ---------------------------------------------------------------------------------

    private fun addressOf(o: Order): JsonObject? = addresses[o.userId]?.firstOrNull { it.int("Id") == o.addressId }

    @Synchronized
    fun addresses(user: User): JsonObject = ok(arr(addresses[user.id].orEmpty()))

    private fun addressFields(a: JsonObject, b: JsonObject) {
        for (key in listOf("HouseNo", "HouseName", "Address", "AddressType", "LandMark", "CountryCode", "ContactPerson", "ContactNo"))
            a.addProperty(key, b.str(key))
        a.addProperty("DeliveryInfo", b.str("DeliveryInfo"))
        a.addProperty("Latitude", b.str("Latitude"))
        a.addProperty("Longitude", b.str("Longitude"))
        a.addProperty("Default", b.int("Default"))
    }

    private fun keepOneDefault(user: User, a: JsonObject) {
        if (a.int("Default") == 1) addresses[user.id]!!.filter { it !== a }.forEach { it.addProperty("Default", 0) }
    }

    @Synchronized
    fun saveAddress(user: User, b: JsonObject): JsonObject {
        if (b.int("Id") != 0) return updateAddress(user, b)
        if (b.str("Address").isEmpty() || b.str("Latitude").toDoubleOrNull() == null)
            return failure("Please choose the address on the map", "يرجى اختيار العنوان على الخريطة")
        val list = addresses.getOrPut(user.id) { mutableListOf() }
        val a = obj("Id" to newId(), "UserId" to user.id, "isActive" to true, "CreatedDate" to iso(now()), "StatusCode" to "", "StatusMessage" to "")
        addressFields(a, b)
        list += a
        keepOneDefault(user, a)
        return ok(null, "Address saved", "تم حفظ العنوان")
    }

    @Synchronized
    fun updateAddress(user: User, b: JsonObject): JsonObject {
        val a = addresses[user.id]?.firstOrNull { it.int("Id") == b.int("Id") } ?: return failure("Address not found", "العنوان غير موجود")
        addressFields(a, b)
        keepOneDefault(user, a)
        return ok(null, "Address updated", "تم تحديث العنوان")
    }

    @Synchronized
    fun deleteAddress(user: User, b: JsonObject): JsonObject {
        val removed = addresses[user.id]?.removeIf { it.int("Id") == b.int("Id") } ?: false
        return if (removed) ok(null, "Address deleted", "تم حذف العنوان") else failure("Address not found", "العنوان غير موجود")
    }

    @Synchronized
    fun updateOrderAddress(user: User, b: JsonObject): JsonObject {
        val cart = openCart(user, b.int("OrderId")) ?: return failure("Cart not found", "السلة غير موجودة")
        addresses[user.id]?.firstOrNull { it.int("Id") == b.int("AddressId") } ?: return failure("Address not found", "العنوان غير موجود")
        cart.addressId = b.int("AddressId")
        return ok(null)
    }

    @Synchronized
    fun saveCar(user: User, b: JsonObject): JsonObject {
        val brand = list("CarBrands").firstOrNull { it.int("Id") == b.int("BrandId") } ?: return failure("Please choose the brand", "يرجى اختيار الماركة")
        val color = list("CarColors").firstOrNull { it.int("Id") == b.int("ColorId") } ?: return failure("Please choose the colour", "يرجى اختيار اللون")
        val list = cars.getOrPut(user.id) { mutableListOf() }
        val car = list.firstOrNull { it.int("Id") == b.int("Id") } ?: obj("Id" to newId()).also { list += it }
        car.addProperty("BrandId", brand.int("Id"))
        car.addProperty("BrandEn", brand.str("NameEn"))
        car.addProperty("BrandAr", brand.str("NameAr"))
        car.addProperty("ColorId", color.int("Id"))
        car.addProperty("ColorEn", color.str("NameEn"))
        car.addProperty("ColorAr", color.str("NameAr"))
        car.addProperty("ColorCode", color.str("ColorCode"))
        car.addProperty("VehicleNumber", b.str("VehicleNumber"))
        car.addProperty("IsDefault", b.int("IsDefault") == 1)
        if (b.int("IsDefault") == 1) list.filter { it !== car }.forEach { it.addProperty("IsDefault", false) }
        return ok(null, "Car saved", "تم حفظ السيارة")
    }

    @Synchronized
    fun deleteCar(user: User, b: JsonObject): JsonObject {
        val removed = cars[user.id]?.removeIf { it.int("Id") == b.int("Id") } ?: false
        return if (removed) ok(null, "Car deleted", "تم حذف السيارة") else failure("Car not found", "السيارة غير موجودة")
    }

    @Synchronized
    fun subOrderTypes(user: User, b: JsonObject): JsonObject {
        // StoreId 0 (the settings' car list) names no store: no sub order types, the cars and their lists all the same.
        val st = if (b.int("StoreId") == 0) null else store(b.int("StoreId")) ?: return failure("Store not found", "المتجر غير موجود")
        val types = st?.get("OrderTypes")?.asJsonArray?.map { it.asInt }.orEmpty()
        return ok(obj(
            "SubOrderTypes" to arr(list("SubOrderTypes").filter { it.int("OrderTypeId") in cartOrderTypes(user, b.int("StoreId"), types) }.map {
                obj("Id" to it.int("Id"), "SubTypeEn" to it.str("NameEn"), "SubTypeAr" to it.str("NameAr"), "Image" to "")
            }),
            "Cars" to arr(cars[user.id].orEmpty()),
            "CarBrands" to arr(list("CarBrands")),
            "CarColors" to arr(list("CarColors")),
        ))
    }

    // ---- orders ---------------------------------------------------------------------------------------------

    private fun paymentMethod(id: Int): JsonObject = list("PaymentMethods").firstOrNull { it.int("Id") == id }
        ?: obj("Id" to id, "NameEn" to "", "NameAr" to "", "Icon" to "")

    private fun notify(user: User, filter: Int, en: String, ar: String) {
        inboxes.getOrPut(user.id) { mutableListOf() }.add(0, obj("PNType" to filter, "Image" to "", "Icon" to "",
            "MessageEn" to en, "MessageAr" to ar, "ScheduleDate" to iso(now())))
    }

    private fun pointsEntry(user: User, o: Order?, points: Double, operation: String, en: String, ar: String, converted: Boolean = false) {
        pointsHistory.getOrPut(user.id) { mutableListOf() }.add(0, obj(
            "Id" to newId(), "NameEn" to en, "NameAr" to ar, "Points" to points, "BadgeId" to tier(user.points).int("Id"),
            "Converted" to converted, "Smiles" to user.points, "ExpiryDate" to "", "CreatedOn" to iso(now()), "Operation" to operation,
            "ReferenceNo" to (o?.id ?: 0), "InvoiceNo" to (o?.invoiceNo ?: ""), "OrderNetTotal" to (o?.let { totals(it).net } ?: 0.0)))
    }

    /** The order is paid (or needs no card payment): wallet and reward points are spent, points earned, the clock starts. */
    private fun activate(o: Order) {
        val user = userById(o.userId) ?: return
        val t = totals(o)
        o.status = 2
        o.paidAt = now()
        user.wallet = round2(user.wallet - o.walletUsed)
        if (t.consumedPoints > 0) {
            user.points -= t.consumedPoints
            pointsEntry(user, o, t.consumedPoints.toDouble(), "Debit", "Reward redeemed", "استبدال مكافأة")
        }
        o.pointsEarned = Math.floor((t.net - o.walletUsed) * data["PointsPerSar"].asDouble)
        if (o.pointsEarned > 0) {
            user.points += o.pointsEarned
            pointsEntry(user, o, o.pointsEarned, "Credit", "Points earned", "نقاط مكتسبة")
        }
        notify(user, 1, "Your order ${o.invoiceNo} is placed", "تم استلام طلبك ${o.invoiceNo}")
    }

    @Synchronized
    fun confirmOrder(user: User, b: JsonObject): JsonObject {
        val o = openCart(user, b.int("CartId")) ?: return failure("Cart not found", "السلة غير موجودة")
        if (o.lines.isEmpty()) return failure("The cart is empty", "السلة فارغة")
        val st = store(o.storeId)!!
        if (st["OrderTypes"].asJsonArray.none { it.asInt == o.orderType })
            return failure("The store does not offer this order type", "المتجر لا يقدم نوع الطلب هذا")
        if (o.orderType == 4 && addressOf(o) == null) return failure("Please choose the delivery address", "يرجى اختيار عنوان التوصيل")
        val payment = b.int("PaymentType")
        if (list("PaymentMethods").none { it.int("Id") == payment }) return failure("Please choose the payment method", "يرجى اختيار طريقة الدفع")
        val t = totals(o)
        o.walletUsed = if (b.int("IncludeWallet") == 1) round2(min(min(b.str("WalletAmount").toDoubleOrNull() ?: 0.0, user.wallet), t.net)) else 0.0
        o.paymentType = payment
        o.expectedTime = isoOf(b.str("EstimatedDatetime"))
        o.shippingMethodId = b.int("ShippingMethodId")
        o.subOrderTypeId = b.int("SubOrderTypeId")
        o.tableNo = b.int("TableNo")
        o.carJson = b.str("CarJson")
        o.comment = b.str("OrderComment")
        if (b.int("FrequencyId") != 0) o.frequencyId = b.int("FrequencyId")
        o.invoiceNo = "INV${o.id}"
        o.createdOn = now()
        // Card payments (3 Visa/Master, 4 Mada, 6 STC Pay) wait for the billing service; the rest start now.
        if (payment in listOf(3, 4, 6) && t.net - o.walletUsed > 0) o.status = 1 else activate(o)
        return ok(obj("OrderId" to o.id, "InvoiceNo" to o.invoiceNo), "Order placed", "تم إرسال الطلب")
    }

    private fun userOrder(user: User, id: Int): Order? = orders.firstOrNull { it.id == id && it.userId == user.id && it.status >= 1 }

    private fun itemName(l: Line, lang: String): String = item(l.itemId)?.str("Name$lang") ?: ""

    private fun sizeName(l: Line, lang: String): String = item(l.itemId)?.let { price(it, l.sizeId)?.str("Size$lang") } ?: ""

    private fun deliveryAddressJson(o: Order): JsonArray = arr(listOfNotNull(addressOf(o)).map { a ->
        obj("ContactPerson" to a.str("ContactPerson"), "ContactNo" to a.str("ContactNo"), "Lat" to a.str("Latitude"),
            "Long" to a.str("Longitude"), "Details" to a.str("Address"))
    })

    @Synchronized
    fun trackOrder(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        val t = totals(o)
        val s = statusOf(o)
        val st = store(o.storeId)!!
        val type = orderTypeName(o.orderType)
        val frequency = list("Frequencies").firstOrNull { it.int("Id") == o.frequencyId }
        val subType = list("SubOrderTypes").firstOrNull { it.int("Id") == o.subOrderTypeId }
        return ok(arr(listOf(obj(
            "OrderId" to o.id, "CreatedOn" to iso(o.createdOn), "OrderStatusId" to s,
            "OrderStatusEn" to statusName(s).str("NameEn"), "OrderStatusAr" to statusName(s).str("NameAr"),
            "SubTotal" to t.itemTotal, "ItemTotal" to t.itemTotal, "ItemSubTotal" to t.itemTotal, "DeliveryCharge" to t.delivery,
            "Wallet" to o.walletUsed, "ConsumedPoints" to t.consumedPoints, "Vatcharges" to t.vat, "VatPecentage" to vatPercent,
            "Discount" to round2(t.discount + t.flatDiscount), "NetTotal" to round2(t.net - o.walletUsed),
            "OrderTypeId" to o.orderType.toString(), "OrderTypeEn" to type.str("NameEn"), "OrderTypeAr" to type.str("NameAr"),
            "PaymentTypeEn" to paymentMethod(o.paymentType).str("NameEn"), "PaymentTypeAr" to paymentMethod(o.paymentType).str("NameAr"),
            "ExpecttedDateTime" to o.expectedTime, "SectionType" to o.sectionType, "ShippingTime" to "", "PartnerId" to 0,
            "EnableCancel" to (s in 1..2), "Favourite" to o.favourite, "InvoiceNo" to o.invoiceNo,
            "DeliveryAddress" to deliveryAddressJson(o),
            "Items" to arr(o.lines.map { l ->
                obj("OrderItemId" to l.id, "OrderId" to o.id, "ItemId" to l.itemId, "ItemNameEn" to itemName(l, "En"),
                    "ItemNameAr" to itemName(l, "Ar"), "ItemPrice" to round2(unitPrice(l)), "itemTypeEn" to sizeName(l, "En"),
                    "itemTypeAr" to sizeName(l, "Ar"), "Quantity" to l.qty, "TotalPrice" to round2(unitPrice(l) * l.qty),
                    "RatingValue" to l.rating, "RatingComment" to l.ratingComment, "Image" to (item(l.itemId)?.str("Image") ?: ""),
                    "ItemSubTotal" to round2(unitPrice(l)), "ItemTotalPrice" to round2(unitPrice(l) * l.qty),
                    "ConsumedPoints" to if (l.id == t.freeLineId) t.consumedPoints else 0,
                    "FlatDiscount" to if (l.id == t.freeLineId) t.flatDiscount else 0.0, "ItemComments" to l.comment,
                    "PromoCode" to "", "GrinderNameEn" to "", "GrinderNameAr" to "",
                    "Additionals" to arr(l.additionals.map { a ->
                        val add = additional(a.additionalId)
                        obj("Quantity" to a.qty, "AdditionalId" to a.additionalId, "GroupId" to a.groupId, "NameEn" to add?.str("NameEn"),
                            "NameAr" to add?.str("NameAr"), "Price" to (add?.double("Price") ?: 0.0), "Image" to "")
                    }))
            }),
            "Store" to arr(listOf(obj("StoreCode" to st.str("StoreCode"), "StoreNameEn" to st.str("NameEn"), "StoreNameAr" to st.str("NameAr"),
                "PhoneNumber" to st.str("MobileNo"), "StoreAddressEn" to st.str("AddressEn"), "StoreAddressAr" to st.str("AddressAr"),
                "StoreLat" to st.str("Latitude"), "StoreLong" to st.str("Longitude")))),
            "UserDetails" to arr(listOf(obj("Name" to user.fullName, "Phone" to user.mobile))),
            "Tracking" to arr(trackingOf(o).map { (id, time) ->
                obj("Comment" to "", "OrderStatusId" to id, "OrderStatusEn" to statusName(id).str("NameEn"),
                    "OrderStatusAr" to statusName(id).str("NameAr"), "Time" to iso(time))
            }),
            "DriverRating" to arr(listOf(obj("Value" to o.driverRating, "Comment" to o.driverRatingComment))),
            "OrderRating" to arr(listOf(obj("Value" to o.orderRating, "Comment" to o.orderRatingComment))),
            "GalaxyDriverDetails" to obj("Driver" to "", "ProfilePic" to "", "Contact" to "", "Rating" to 0.0, "TrackingUrl" to ""),
            "DriverRemarks" to "", "CarJson" to o.carJson, "SubOrderTypeId" to o.subOrderTypeId,
            "SubOrderNameEn" to (subType?.str("NameEn") ?: ""), "SubOrderNameAr" to (subType?.str("NameAr") ?: ""),
            "Upcoming" to if (s in listOf(1, 2, 6, 7, 9)) 1 else 0, "CartItemsQuantity" to o.lines.sumOf { it.qty },
            "IsSubscription" to o.isSubscription, "FrequencyId" to o.frequencyId, "TableNo" to o.tableNo,
            "FrequencyNameEn" to (frequency?.str("NameEn") ?: ""), "FrequencyNameAr" to (frequency?.str("NameAr") ?: ""),
        ))))
    }

    /** Pages start at 1; Favourite true keeps the favourites; OrderType and OrderStatusId 0 keep all. */
    @Synchronized
    fun orderHistory(user: User, b: JsonObject): JsonObject {
        val all = orders.filter { o ->
            o.userId == user.id && o.status >= 1 && (!b.bool("Favourite") || o.favourite) &&
                    (b.int("OrderType") == 0 || o.orderType == b.int("OrderType")) &&
                    (b.int("OrderStatusId") == 0 || statusOf(o) == b.int("OrderStatusId")) &&
                    o.isSubscription == b.bool("IsSubscription")
        }.sortedByDescending { it.createdOn }
        val size = max(1, b.int("Pagesize"))
        val page = all.drop((max(1, b.int("Pageno")) - 1) * size).take(size)
        return obj("Status" to true, "MessageEn" to "Success", "MessageAr" to "تم بنجاح", "TotalOrders" to all.size,
            "Orders" to arr(page.map { o ->
                val s = statusOf(o)
                val st = store(o.storeId)!!
                obj("OrderId" to o.id, "InvoiceNo" to o.invoiceNo, "ExpectedTime" to o.expectedTime,
                    "NetPrice" to round2(totals(o).net - o.walletUsed), "OrderStatus" to statusName(s).str("NameEn"),
                    "OrderType" to o.orderType.toString(), "SectionType" to o.sectionType, "ShippingTime" to "",
                    "TotalItems" to o.lines.sumOf { it.qty }, "IsArchive" to false, "IsSubscription" to o.isSubscription,
                    "Upcoming" to if (s in listOf(1, 2, 6, 7, 9)) 1 else 0, "Favourite" to o.favourite, "FavouriteName" to o.favouriteName,
                    "PaymentType" to paymentMethod(o.paymentType).str("NameEn"), "PaymentTypeAr" to paymentMethod(o.paymentType).str("NameAr"),
                    "PaymentIcon" to paymentMethod(o.paymentType).str("Icon"),
                    "Store" to arr(listOf(obj("StoreNameEn" to st.str("NameEn"), "StoreNameAr" to st.str("NameAr"),
                        "StoreAddressEn" to st.str("AddressEn"), "StoreAr" to st.str("AddressAr")))),
                    // null, not an empty list, for an order with no delivery address
                    "DeliveryAddress" to deliveryAddressJson(o).takeIf { it.size() > 0 },
                    "OrderRatings" to arr(listOfNotNull(obj("Value" to o.orderRating).takeIf { o.orderRating > 0 })),
                    "OrderPaymentDetails" to arr(listOf(obj("LastDigits" to (cards[user.id].orEmpty()
                        .firstOrNull { it.str("SToken") == o.cardToken }?.str("LastDigits") ?: "")))))
            }))
    }

    /** Subscription/All: the user's placed subscription orders, newest first, in the keys of the order details. */
    @Synchronized
    fun subscriptions(user: User): JsonObject =
        ok(arr(orders.filter { it.userId == user.id && it.status >= 1 && it.isSubscription }.sortedByDescending { it.createdOn }.map { o ->
            val frequency = list("Frequencies").firstOrNull { it.int("Id") == o.frequencyId }
            obj("InvoiceNo" to o.invoiceNo, "StoreName" to store(o.storeId)?.str("NameEn"), "storeNameAr" to store(o.storeId)?.str("NameAr"),
                "FrequencyNameEn" to (frequency?.str("NameEn") ?: ""), "FrequencyNameAr" to (frequency?.str("NameAr") ?: ""),
                "StartDate" to iso(o.createdOn), "NetTotal" to round2(totals(o).net - o.walletUsed))
        }))

    /** Order/{OrderId}/Details: one answer for both OrderDetailsList and OrderDetailsArchiveList (OrderJson). */
    @Synchronized
    fun orderDetails(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود", JsonArray())
        val t = totals(o)
        val st = store(o.storeId)!!
        val s = statusOf(o)
        val frequency = list("Frequencies").firstOrNull { it.int("Id") == o.frequencyId }
        val subType = list("SubOrderTypes").firstOrNull { it.int("Id") == o.subOrderTypeId }
        val common = obj(
            "InvoiceNo" to o.invoiceNo, "orderType" to orderTypeName(o.orderType).str("NameEn"), "OrderStatus" to statusName(s).str("NameEn"),
            "SectionType" to o.sectionType, "OrderDate" to iso(o.createdOn), "ExpectedDate" to o.expectedTime, "ShippingTime" to "",
            "countofItems" to o.lines.sumOf { it.qty }, "TotalPrice" to t.itemTotal, "DeliveryCharge" to t.delivery, "Vat" to t.vat,
            "VatPercentage" to vatPercent, "Wallet" to o.walletUsed, "Discount" to round2(t.discount + t.flatDiscount),
            "NetTotal" to round2(t.net - o.walletUsed), "PaymentType" to paymentMethod(o.paymentType).str("NameEn"),
            "PaymentTypeAr" to paymentMethod(o.paymentType).str("NameAr"), "PaymentIcon" to paymentMethod(o.paymentType).str("Icon"),
            "CAddress" to (addressOf(o)?.str("Address") ?: ""), "StoreName" to st.str("NameEn"), "storeNameAr" to st.str("NameAr"),
            "Favourite" to o.favourite,
        )
        val details = common.deepCopy().apply {
            addProperty("ConsumedPoints", t.consumedPoints)
            addProperty("PromoCode", o.promoCode)
            addProperty("FavouriteName", o.favouriteName)
            addProperty("IsSubscription", o.isSubscription)
            addProperty("SubscriptionId", if (o.isSubscription) o.id else 0)
            addProperty("registrationId", o.cardToken)
            addProperty("FrequencyId", o.frequencyId.toString())
            addProperty("FrequencyNameEn", frequency?.str("NameEn") ?: "")
            addProperty("FrequencyNameAr", frequency?.str("NameAr") ?: "")
            addProperty("FrequencyDiscount", 0.0)
            add("FrequencyOptions", arr(list("Frequencies").map { obj("Id" to it.int("Id"), "NameEn" to it.str("NameEn"), "NameAr" to it.str("NameAr")) }))
            addProperty("SubOrderTypeId", o.subOrderTypeId)
            addProperty("SubOrderNameEn", subType?.str("NameEn") ?: "")
            addProperty("SubOrderNameAr", subType?.str("NameAr") ?: "")
            addProperty("TableNo", o.tableNo.toString())
            addProperty("CarJson", o.carJson)
            addProperty("PartnerId", 0)
            addProperty("DriverRemarks", "")
            add("GalaxyDriverDetails", obj("Driver" to "", "ProfilePic" to "", "Rating" to 0.0))
            add("OrderRatings", arr(listOfNotNull(obj("Value" to o.orderRating, "Comment" to o.orderRatingComment).takeIf { o.orderRating > 0 })))
            add("DriverRatings", arr(listOf(obj("Value" to o.driverRating, "Comment" to o.driverRatingComment))))
            add("OrderPaymentDetails", arr(cards[user.id].orEmpty().filter { it.str("SToken") == o.cardToken }.map { obj("LastDigits" to it.str("LastDigits")) }))
            add("Items", arr(o.lines.map { l ->
                obj("OrderId" to o.id, "OrderItemId" to l.id, "ItemId" to l.itemId, "ItemNameEn" to itemName(l, "En"),
                    "ItemNameAr" to itemName(l, "Ar"), "ItemImage" to (item(l.itemId)?.str("Image") ?: ""),
                    "itemType" to sizeName(l, "En"), "itemTypeAr" to sizeName(l, "Ar"), "quantity" to l.qty,
                    "TotalPrice" to round2(unitPrice(l) * l.qty), "ItemSubTotal" to round2(unitPrice(l)),
                    "FlatDiscount" to if (l.id == t.freeLineId) t.flatDiscount else 0.0,
                    "ConsumedPoints" to if (l.id == t.freeLineId) t.consumedPoints else 0, "PromoCode" to "", "ItemComments" to l.comment,
                    "GrinderNameEn" to "", "GrinderNameAr" to "", "RatingValue" to l.rating,
                    "Additionals" to arr(l.additionals.map { a ->
                        obj("AdditionalEn" to additional(a.additionalId)?.str("NameEn"), "AdditionalAr" to additional(a.additionalId)?.str("NameAr"),
                            "Qty" to a.qty)
                    }))
            }))
            add("OrderJson", arr(listOf(common.deepCopy().apply {
                add("Items", arr(o.lines.map { l ->
                    obj("ItemNameEn" to itemName(l, "En"), "ItemNameAr" to itemName(l, "Ar"), "ItemImage" to (item(l.itemId)?.str("Image") ?: ""),
                        "itemType" to sizeName(l, "En"), "itemTypeAr" to sizeName(l, "Ar"), "ItemPrice" to round2(unitPrice(l)), "quantity" to l.qty,
                        "Additionals" to arr(l.additionals.map { a ->
                            obj("AdditionalEn" to additional(a.additionalId)?.str("NameEn"), "AdditionalAr" to additional(a.additionalId)?.str("NameAr"),
                                "additionalprice" to (additional(a.additionalId)?.double("Price") ?: 0.0).toString(), "Qty" to a.qty)
                        }))
                }))
            })))
        }
        return ok(arr(listOf(details)))
    }

    @Synchronized
    fun cancelOrder(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        val s = statusOf(o)
        if (s !in 1..2) return failure("The order can no longer be cancelled", "لم يعد بالإمكان إلغاء الطلب")
        if (s == 2) {
            // Back what activate() took and gave.
            user.wallet = round2(user.wallet + o.walletUsed)
            user.points += totals(o).consumedPoints - o.pointsEarned
            pointsEntry(user, o, o.pointsEarned - totals(o).consumedPoints, "Debit", "Order cancelled", "إلغاء الطلب")
        }
        o.status = 4
        o.cancelledAt = now()
        notify(user, 1, "Your order ${o.invoiceNo} is cancelled", "تم إلغاء طلبك ${o.invoiceNo}")
        return ok(null, "Order cancelled", "تم إلغاء الطلب")
    }

    /** Puts the order's items back into a cart of the same store and order type. */
    @Synchronized
    fun reOrder(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        val cart = orders.firstOrNull { it.userId == user.id && it.status == 0 && it.storeId == o.storeId && it.orderType == o.orderType && it.isSubscription == o.isSubscription }
            ?: Order(newId(), user.id, o.storeId, o.orderType, o.sectionType, o.isSubscription).also { orders += it }
        cart.addressId = o.addressId
        for (l in o.lines) cart.lines += Line(newId(), l.itemId, l.sizeId, l.qty, l.additionals, l.comment, l.categoryId, l.mainCategoryId, l.subCategoryId)
        return ok(null, "The items are in your cart", "تمت إضافة الأصناف إلى السلة")
    }

    @Synchronized
    fun toggleFavouriteOrder(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        o.favourite = !o.favourite
        o.favouriteName = if (o.favourite) b.str("FavouriteName") else ""
        return if (o.favourite) ok(null, "Added to favourites", "أضيف إلى المفضلة") else ok(null, "Removed from favourites", "أزيل من المفضلة")
    }

    @Synchronized
    fun rateOrder(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        if (statusOf(o) != 10) return failure("Only completed orders can be rated", "يمكن تقييم الطلبات المكتملة فقط")
        val order = b["OrderRating"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val driver = b["DriverRating"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        if (order.int("Value") !in 1..5) return failure("Please choose a rating", "يرجى اختيار التقييم")
        o.orderRating = order.int("Value")
        o.orderRatingComment = order.str("Comment")
        o.driverRating = driver.int("Value").coerceIn(0, 5)
        o.driverRatingComment = driver.str("Comment")
        return ok(null, "Thank you for rating", "شكرا لتقييمك")
    }

    @Synchronized
    fun rateOrderItem(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        val line = o.lines.firstOrNull { it.id == b.int("OrderItemId") } ?: return failure("Item not found", "الصنف غير موجود")
        if (b.int("Ratings") !in 1..5) return failure("Please choose a rating", "يرجى اختيار التقييم")
        line.rating = b.int("Ratings")
        line.ratingComment = b.str("Comment")
        return ok(null, "Thank you for rating", "شكرا لتقييمك")
    }

    @Synchronized
    fun bulkOrder(user: User, b: JsonObject): JsonObject {
        requests += b.deepCopy().apply { addProperty("Type", "Bulk"); addProperty("UserId", user.id) }
        return ok(null, "We received your request and will call you", "استلمنا طلبك وسنتواصل معك")
    }

    @Synchronized
    fun cateringOrder(user: User, b: JsonObject): JsonObject {
        requests += b.deepCopy().apply { addProperty("Type", "Catering"); addProperty("UserId", user.id) }
        return ok(null, "We received your request and will call you", "استلمنا طلبك وسنتواصل معك")
    }

    // ---- payment: the billing service -----------------------------------------------------------------------

    @Synchronized
    fun setPaymentResult(id: String, paid: Boolean) {
        checkouts[id]?.paid = paid
        cardResults[id] = paid
    }

    /** The amount a checkout was opened for (the billing service's record), for tests. */
    @Synchronized
    fun checkoutAmount(id: String): String? = checkouts[id]?.amount

    @Synchronized
    fun checkout(user: User, b: JsonObject, recurring: Boolean): JsonObject {
        val amount = b.str("amount").toDoubleOrNull() ?: return obj("Status" to false, "Data" to JsonArray())
        val c = Checkout(UUID.randomUUID().toString().replace("-", "").uppercase(), user.id, amount.toString(),
            b.str("merchantTransactionId"), b.bool("isCardRegistration") || recurring)
        checkouts[c.id] = c
        return obj("Status" to true, "Data" to arr(listOf(obj("Id" to c.id))))
    }

    /** The checkout named in resourcePath (…/checkouts/{id}/payment) or the last one of the invoice; OK only once paid. */
    @Synchronized
    fun paymentStatus(user: User, b: JsonObject): JsonObject {
        val id = Regex("checkouts/([^/]+)").find(b.str("resourcePath"))?.groupValues?.get(1)
        val c = checkouts[id ?: ""] ?: checkouts.values.lastOrNull { it.userId == user.id && it.invoiceNo == b.str("InvoiceNo") }
        if (c == null || c.userId != user.id) return obj("Status" to false, "Data" to JsonArray())
        var registration = ""
        if (c.paid == true) {
            orders.firstOrNull { it.userId == user.id && it.invoiceNo == c.invoiceNo && it.status == 1 }?.let { activate(it) }
            if (c.register) {
                registration = "REG" + c.id
                val list = cards.getOrPut(user.id) { mutableListOf() }
                if (list.none { it.str("SToken") == registration }) list += obj("Id" to newId(), "SToken" to registration,
                    "CardBrand" to if (b.bool("isMada")) "MADA" else "VISA", "LastDigits" to "0000", "CardHolder" to user.fullName,
                    "ExpireMonth" to "12", "ExpireYear" to "2030", "UserId" to user.id, "IsActive" to true,
                    "CreatedDate" to iso(now()), "DeletedDate" to "")
                orders.firstOrNull { it.userId == user.id && it.invoiceNo == c.invoiceNo }?.cardToken = registration
            }
        }
        val answer = when (c.paid) { true -> "OK"; false -> "FAILED"; null -> "PENDING" }
        return obj("Status" to true, "Data" to arr(listOf(obj("CustomPayment" to answer, "RegistrationId" to registration))))
    }

    /** A card registration's checkout, asked for as paymentStatus answers it: once paid, the card is saved and its details answered. */
    @Synchronized
    fun addCardStatus(user: User, b: JsonObject): JsonObject {
        val c = checkouts[Regex("checkouts/([^/]+)").find(b.str("resourcePath"))?.groupValues?.get(1) ?: ""]
        if (c == null || c.userId != user.id || !c.register)
            return obj("Status" to false, "Message" to "Card registration not found", "MessageAr" to "تسجيل البطاقة غير موجود", "Data" to JsonArray())
        val status = paymentStatus(user, b)["Data"].asJsonArray[0].asJsonObject
        if (status.str("CustomPayment") != "OK")
            return obj("Status" to false, "Message" to "The card was not registered", "MessageAr" to "لم يتم تسجيل البطاقة", "Data" to JsonArray())
        return obj("Status" to true, "Message" to "Card saved", "MessageAr" to "تم حفظ البطاقة",
            "Data" to arr(listOf(obj("JArray" to arr(status.entrySet().map { obj("Key" to it.key, "Value" to it.value) })))))
    }

    /** Charges a saved card for an order waiting for payment; the billing service answers as for a checkout. */
    @Synchronized
    fun recurringPayment(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        val token = b.str("registrationId")
        if (cards[user.id].orEmpty().none { it.str("SToken") == token }) return failure("Card not found", "البطاقة غير موجودة")
        if (cardResults[token] != true) return failure("The payment was not successful", "لم تتم عملية الدفع")
        if (o.status == 1) activate(o)
        return ok(null, "Payment successful", "تمت عملية الدفع")
    }

    @Synchronized
    fun savedCards(user: User, b: JsonObject): JsonObject =
        obj("Status" to true, "Message" to "Success", "MessageAr" to "تم بنجاح", "Data" to arr(cards[user.id].orEmpty()))

    @Synchronized
    fun deleteCard(user: User, b: JsonObject): JsonObject {
        val removed = cards[user.id]?.removeIf { it.str("SToken") == b.str("registrationId") } ?: false
        return obj("Status" to removed, "Message" to if (removed) "Card deleted" else "Card not found")
    }

    @Synchronized
    fun subscriptionCard(user: User, b: JsonObject): JsonObject {
        val o = userOrder(user, b.int("OrderId")) ?: return failure("Order not found", "الطلب غير موجود")
        val card = cards[user.id]?.firstOrNull { it.int("Id") == b.int("CardId") } ?: return failure("Card not found", "البطاقة غير موجودة")
        o.cardToken = card.str("SToken")
        return ok(null, "Card updated", "تم تحديث البطاقة")
    }

    // ---- loyalty, wallet, inbox -----------------------------------------------------------------------------

    @Synchronized
    fun loyalty(user: User): JsonObject {
        val t = tier(user.points)
        val next = list("Tiers").firstOrNull { it.double("MinPoints") > user.points }
        fun promo(p: JsonObject) = obj("PromoCode" to p.str("PromoCode"), "DescriptionEn" to p.str("DescEn"), "DescriptionAr" to p.str("DescAr"),
            "ImageEn" to p.str("Image"), "ImageAr" to p.str("Image"), "Quantity" to 1, "DiscountType" to p.int("DiscountType"),
            "DiscountValue" to p.double("Value"), "MaxAmt" to p.double("MaxDiscount"), "MessageEn" to p.str("NameEn"), "MessageAr" to p.str("NameAr"),
            "StartDate" to p.str("StartDate"), "EndDate" to p.str("EndDate"), "StartTime" to p.str("StartTime"), "EndTime" to p.str("EndTime"), "StoresType" to 0, "StoreList" to JsonArray(),
            "OrderTypes" to JsonArray(), "PaymentMethods" to JsonArray(), "Sizes" to JsonArray(), "ValidDays" to JsonArray())
        val used = orders.filter { it.userId == user.id && it.status >= 2 && it.promoCode.isNotEmpty() }.map { it.promoCode }.toSet()
        return ok(obj(
            "UserInfo" to arr(listOf(obj("FullName" to user.fullName, "BadgeId" to t.int("Id"), "BadgeNameEn" to t.str("NameEn"),
                "BadgeNameAr" to t.str("NameAr"), "BadgeExpiry" to tierExpiry(),
                "UpgradeMsgEn" to (next?.let { "${(it.double("MinPoints") - user.points).toInt()} points to ${it.str("NameEn")}" } ?: ""),
                "UpgradeMsgAr" to (next?.let { "${(it.double("MinPoints") - user.points).toInt()} نقطة إلى ${it.str("NameAr")}" } ?: ""),
                "PointsExpiryEn" to "", "PointsExpiryAr" to "", "MinWalletLimit" to data["MinPointsToConvert"].asInt.toString(),
                "WalletAmount" to round2(user.wallet), "LoyaltyPoints" to user.points, "LoyaltySmiles" to user.points))),
            "Tires" to arr(list("Tiers")),
            "Promotions" to arr(list("Promotions").filter { it.str("PromoCode") !in used }.map { promo(it) }),
            "Usedpromotions" to arr(list("Promotions").filter { it.str("PromoCode") in used }.map { p -> promo(p).apply { addProperty("ConsumedDate",
                iso(orders.last { it.userId == user.id && it.status >= 2 && it.promoCode == p.str("PromoCode") }.createdOn)) } }),
            "Expiredpromotions" to JsonArray(),
        ))
    }

    /** A tier is held until the end of the calendar year. */
    private fun tierExpiry(): String = iso(java.util.Calendar.getInstance().apply {
        set(get(java.util.Calendar.YEAR), java.util.Calendar.DECEMBER, 31, 23, 59, 59)
    }.timeInMillis)

    @Synchronized
    fun loyaltyHistory(user: User, b: JsonObject): JsonObject {
        val all = pointsHistory[user.id].orEmpty()
        val size = max(1, b.int("PageSize"))
        return ok(arr(all.drop((max(1, b.int("PageNumber")) - 1) * size).take(size).map { it.deepCopy().apply { addProperty("TotalRows", all.size) } }))
    }

    @Synchronized
    fun convertPoints(user: User): JsonObject {
        val min = data["MinPointsToConvert"].asDouble
        if (user.points < min) return failure("You need at least ${min.toInt()} points", "تحتاج إلى ${min.toInt()} نقطة على الأقل")
        val points = user.points
        val amount = round2(points * data["SarPerPoint"].asDouble)
        user.points = 0.0
        user.wallet = round2(user.wallet + amount)
        pointsEntry(user, null, points, "Debit", "Converted to SAR $amount", "تحويل إلى $amount ريال", converted = true)
        notify(user, 2, "SAR $amount added to your wallet", "أضيف $amount ريال إلى محفظتك")
        return ok(null, "SAR $amount added to your wallet", "أضيف $amount ريال إلى محفظتك")
    }

    fun deals(): JsonObject = ok(arr(list("Deals")))

    @Synchronized
    fun inbox(user: User, b: JsonObject): JsonObject {
        val all = inboxes[user.id].orEmpty().filter { b.int("FilterId") == 0 || it.int("PNType") == b.int("FilterId") }
        val size = max(1, b.int("PageSize"))
        return ok(obj(
            "Filters" to arr(list("InboxFilters")),
            "Notification" to arr(all.drop((max(1, b.int("PageNumber")) - 1) * size).take(size).map { it.deepCopy().apply { addProperty("TotalRowCount", all.size) } }),
        ))
    }

    // ---- Google distancematrix ------------------------------------------------------------------------------

    /** Distance by haversine, duration at the data file's average speed; "lat,lng" places, several joined by '|'. */
    fun distanceMatrix(origins: String?, destinations: String?): JsonObject {
        // Only places written as two numbers, "lat,lng", are read; an address or place ID is
        // silently dropped here. Google geocodes those and marks an unresolvable one NOT_FOUND in
        // its element; here, a request made only of such places falls to INVALID_REQUEST instead.
        fun places(s: String?) = s.orEmpty().split("|").mapNotNull { p ->
            p.split(",").takeIf { it.size == 2 }?.let { (a, b) -> a.trim().toDoubleOrNull()?.let { lat -> b.trim().toDoubleOrNull()?.let { lng -> lat to lng } } }
        }
        val from = places(origins)
        val to = places(destinations)
        if (from.isEmpty() || to.isEmpty())
            return obj("destination_addresses" to JsonArray(), "origin_addresses" to JsonArray(), "rows" to JsonArray(), "status" to "INVALID_REQUEST")
        val speed = data["AverageSpeedKmh"].asDouble
        return obj(
            "destination_addresses" to arr(to.map { "${it.first},${it.second}" }),
            "origin_addresses" to arr(from.map { "${it.first},${it.second}" }),
            "rows" to arr(from.map { o ->
                obj("elements" to arr(to.map { d ->
                    val km = haversineKm(o.first, o.second, d.first, d.second)
                    // Time is distance over the data file's fixed AverageSpeedKmh, ignoring roads
                    // and traffic: 10 km at 40 km/h gives 10 / 40 * 3600 = 900 s, shown as "15
                    // mins".
                    val seconds = (km / speed * 3600).roundToInt()
                    // duration_in_traffic is the same object as duration and is always sent;
                    // Google returns it only for requests with a departure time and then estimates
                    // it from traffic. The text always says "mins", so 60 s reads "1 mins" where
                    // Google writes "1 min".
                    val duration = obj("text" to "${max(1, seconds / 60)} mins", "value" to seconds)
                    // The distance text is always kilometres to one decimal, e.g. 1.25 km gives
                    // "1.3 km" and value 1250. Google picks metric or imperial from the units
                    // parameter or the origin's region.
                    obj("distance" to obj("text" to String.format(Locale.US, "%.1f km", km), "value" to (km * 1000).roundToInt()),
                        "duration" to duration, "duration_in_traffic" to duration, "status" to "OK")
                }))
            }),
            "status" to "OK",
        )
    }
}
