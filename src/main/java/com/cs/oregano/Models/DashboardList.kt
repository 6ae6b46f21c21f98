/*
 * Maps the dashboard JSON response onto plain Kotlin objects that Gson fills by reflection; they
 * hold data and no logic. DashboardList is the root and carries a status flag, English and Arabic
 * messages, counters, several top-level lists and the Data object. From Data, dataEntry branches
 * into cart details, program and order-type switches, themes, orders, greetings, update info and
 * the Result list. Each Result element then fans out into banners, popups, store lists, secondary
 * banners and story banners, and each of those carries its own store, busy-schedule, shift,
 * segment and facility children. There is no shared state and no required call order: callers read
 * the mutable properties after parsing. Apart from six toString overrides used for logging, the
 * types declare fields only.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

// Nested serializable models for pickup, drive-thru, dine-in, themes, order info,
// update info and popups.
// Nested serializable data holders for stores, segments, facilities, shifts,
// the busy schedule variants and greetings, each with its JSON-mapped fields.
/**
 * Only a namespace for the nested models. Kotlin nested classes are static, so Gson and Java
 * serialization can build them without a DashboardList instance.
 *
 * Gson matches each JSON key to the field whose SerializedName equals it exactly, case included.
 * Renaming a Kotlin property is harmless, but editing a name string breaks the mapping. Every
 * property has an initializer, so Kotlin emits a no-arg constructor that Gson calls. Any key
 * absent from the response keeps its default: null for lists and objects, 0 for numbers. Expose
 * only takes effect when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; in
 * that case a new field without it is silently skipped. This root class is not Serializable,
 * unlike the nested entities, so Java serialization of it throws NotSerializableException.
 *
 * Holds no state of its own. It only groups the dashboard payload types under names such as
 * DashboardList.Result.
 *
 * Only a namespace. The nested classes are not marked inner, so they hold no reference to this
 * class. This class is not Serializable, so adding inner to any of them would break their Java
 * serialization.
 */
class DashboardList {
    /**
     * This is a primitive boolean, so an explicit JSON null does not fail the parse. Gson's
     * reflective adapter skips assigning null to primitive fields, so the flag stays false. A
     * response with "Status": null therefore reads the same as one with "Status": false.
     */
    @Expose
    @SerializedName("Status")
    var status = false

    /**
     * The English and Arabic copies of the server message come in under separate keys and are
     * stored side by side. Nothing here chooses between them. Each can be null on its own when its
     * key is absent or null.
     */
    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    /**
     * Most of the dashboard content sits under this key. It is a single object, not a list. A JSON
     * array under Data makes Gson throw a JsonSyntaxException for the whole response rather than
     * leaving this null, so the shape of Data is a hard requirement.
     */
    @Expose
    @SerializedName("Data")
    var data: dataEntry? = null

    // Root Class
    @SerializedName("BannerList")
    @Expose
    var bannerList: ArrayList<BannerListEntity>? = null

    /**
     * Each brand group carries its own Menu list, so the data is two levels deep: groups, then
     * menus, each with its own image path.
     */
    @SerializedName("BrandGroups")
    @Expose
    var brandGroups: ArrayList<BrandGroupsEntity>? = null

    /**
     * Recent orders arrive at the root, separate from the Orders list inside dataEntry. They use a
     * different element type with amounts and dispute fields rather than status text.
     */
    @SerializedName("RecentOrders")
    @Expose
    var recentOrders: ArrayList<RecentOrdersEntity>? = null

    /**
     * This list uses PopupListEntity, with validity dates and a busy schedule. The PopUps list
     * inside Data.Result uses PopUpsEntity instead. The two element types share no base type, so
     * code written for one cannot take the other.
     */
    @SerializedName("PopupList")
    @Expose
    var popupList: ArrayList<PopupListEntity>? = null

    /**
     * Coupons keep their text fields, Description, LegalDescription and TermsAndCondition, as
     * plain Strings. No markup handling happens here.
     */
    @SerializedName("CouponList")
    @Expose
    var couponList: ArrayList<CouponlistEntity>? = null

    /**
     * Explore-menu entries carry only a category name, id and server time. The products themselves
     * are not nested in them.
     */
    @SerializedName("ExploreMenuProducts")
    @Expose
    var exploreMenuProducts: ArrayList<ExploreMenuProductsEntity>? = null

    /**
     * MostPopularProducts and AllProducts use two classes with identical keys and types. An
     * element of one cannot be assigned to a list of the other without being copied.
     */
    @SerializedName("MostPopularProducts")
    @Expose
    var mostPopularProducts: ArrayList<MostPopularProductsEntity>? = null

    @SerializedName("AllProducts")
    @Expose
    var allProducts: ArrayList<AllProductsEntity>? = null

    /**
     * The user profile at the root is a single object. A JSON array under User fails the whole
     * parse, just as it does for Data.
     */
    @SerializedName("User")
    @Expose
    var user: UserEntity? = null

    /**
     * The counters below are primitive Ints. A null or absent key reads 0. A value outside Int
     * range, such as 3000000000, makes Gson throw a JsonSyntaxException that aborts the whole
     * response. A fractional value such as 2.5 fails the same way, while 2.0 is accepted as 2.
     */
    @SerializedName("CartCount")
    @Expose
    var cartCount = 0

    @SerializedName("NotificationCount")
    @Expose
    var notificationCount = 0

    /**
     * OrderId and OrderTypeId at the root are single numbers, separate from the per-order ids
     * inside RecentOrders and Data.Orders. Nothing here links them.
     */
    @SerializedName("OrderId")
    @Expose
    var orderId = 0

    @SerializedName("OrderTypeId")
    @Expose
    var orderTypeId = 0

    /**
     * The update status id and the acknowledgement count are stored as raw numbers. No code in
     * these classes interprets them. Both read 0 when the key is absent, the same as a real zero.
     */
    @SerializedName("AppUpdateStatusId")
    @Expose
    var appUpdateStatusId = 0

    @SerializedName("AppUpdateAckCount")
    @Expose
    var appUpdateAckCount = 0

    /**
     * This is a free-text update message with a single language variant. Unlike the other
     * messages, it has no Ar counterpart.
     */
    @SerializedName("AppUpdateMessage")
    @Expose
    var appUpdateMessage: String? = null
    /**
     * Hours and minutes arrive as Strings, not numbers. Gson's String adapter also accepts a JSON
     * number here, so both 2 and "2" yield the text "2". Arithmetic on them needs an explicit
     * toInt(), which throws NumberFormatException on "" or on non-digits.
     */
    @SerializedName("StoreLocatorHrs")
    @Expose
    var storeLocatorHrs: String? = null

    @SerializedName("StoreLocatorMin")
    @Expose
    var storeLocatorMin: String? = null

    /**
     * The element type is the NearLocationDetaiilsEntity nested in this class. The misspelled key
     * must stay as written, because Gson matches JSON keys exactly.
     */
    @SerializedName("NearLocationDetaiils")
    @Expose
    var nearlocationDetaiils: ArrayList<DashboardList.NearLocationDetaiilsEntity>? = null

    /**
     * The element type is a nullable Int, so a JSON array such as [3, null, 7] keeps the null at
     * index 1 rather than dropping it or failing. Anyone iterating the list must handle null
     * entries. A missing key leaves the whole list null, and an empty array gives an empty
     * ArrayList.
     */
    @SerializedName("FourTwentyCartIds")
    @Expose
    var fourTwentyCartIds: ArrayList<Int?>? = null

    /**
     * This is the body of the Data key. Every member is nullable and starts as null, so a Data
     * object without, for example, a themes key yields themes == null rather than an empty list.
     * Like every Serializable class here, it declares no serialVersionUID. The JVM therefore
     * derives one from the class shape, and adding or removing a field makes previously serialized
     * bytes fail with InvalidClassException.
     */
    class dataEntry : Serializable {
        @Expose
        @SerializedName("CartDetails")
        var cartDetails: CartDetails? = null

        @Expose
        @SerializedName("Programs")
        var programs: Programs? = null

        @Expose
        @SerializedName("OrderTypes")
        var orderTypes: OrderTypes? = null

        /**
         * Although named Result, this holds a list. Each Result element bundles its own banners,
         * popups, store list, secondary banners and story banners, so one kind of banner can
         * appear spread across several elements.
         */
        @Expose
        @SerializedName("Result")
        var result: ArrayList<Result>? = null

        /**
         * The key is lower-case themes, unlike its capitalised neighbours. Because matching is
         * exact, a payload that sends Themes leaves this null.
         */
        @Expose
        @SerializedName("themes")
        var themes: ArrayList<Themes>? = null

        /**
         * These are the in-progress orders with status text and expected time. The root
         * RecentOrders list uses a different type.
         */
        @Expose
        @SerializedName("Orders")
        var orders: ArrayList<OrderInfo>? = null

        /**
         * Greetings is a list, so more than one greeting can arrive. Nothing here picks one or
         * orders them.
         */
        @Expose
        @SerializedName("Greetings")
        var greetings: ArrayList<Greeting>? = null

        /**
         * The key is camel-case updateInfo, with a lower-case first letter. The value is a list
         * even though it describes the app's update state.
         */
        @Expose
        @SerializedName("updateInfo")
        var updateInfo: ArrayList<UpdateInfo>? = null
    }

    /**
     * UpdatesAvailable and Severity are primitive Ints and read 0 when absent. AppVersion stays a
     * String, and no version comparison happens in this class.
     */
    class UpdateInfo : Serializable {
        @SerializedName("UpdatesAvailable")
        @Expose
        var updatesAvailable: Int = 0

        @SerializedName("AppVersion")
        @Expose
        var appVersion: String? = null

        @SerializedName("Severity")
        @Expose
        var severity: Int = 0
    }

    /**
     * This holds the cart and loyalty summary. The money fields mix types: TotalPrice and
     * SubTotalPrice are primitive doubles, MinWalletLimit is a String, and WalletAmount is a
     * nullable Double. Each type behaves differently on null input.
     */
    class CartDetails : Serializable {
        /**
         * This is a primitive double, so a JSON null leaves 0.0. A quoted number such as "12.5" is
         * also accepted, because Gson's double reader parses numeric strings.
         */
        @Expose
        @SerializedName("TotalPrice")
        var totalPrice = 0.0

        @Expose
        @SerializedName("StoreId")
        var storeId = 0

        @Expose
        @SerializedName("StoreNameEn")
        var storeNameEn: String? = null

        @Expose
        @SerializedName("StoreNameAr")
        var storeNameAr: String? = null

        @Expose
        @SerializedName("MinWalletLimit")
        var minWalletLimit: String? = null

        @Expose
        @SerializedName("SubTotalPrice")
        var subTotalPrice = 0.0

        /**
         * BandName is its own key. The properties bandNameEn and bandNameAr further down read from
         * the BadgeNameEn and BadgeNameAr keys, not from any BandName key. Trace a value by its
         * key string, not by the property name.
         */
        @Expose
        @SerializedName("BandName")
        var bandName: String? = null

        /**
         * NextBadge is a primitive double, so an absent key and a real 0.0 look the same to
         * callers.
         */
        @Expose
        @SerializedName("NextBadge")
        var nextBadge = 0.0

        @Expose
        @SerializedName("GreetingsEn")
        var greetingsEn: String? = null

        @Expose
        @SerializedName("GreetingsAr")
        var greetingsAr: String? = null

        @Expose
        @SerializedName("UpgradeMsgEn")
        var upgradeMsgEn: String? = null

        @Expose
        @SerializedName("UpgradeMsgAr")
        var upgradeMsgAr: String? = null

        @Expose
        @SerializedName("BadgeNameEn")
        var bandNameEn: String? = null

        @Expose
        @SerializedName("BadgeNameAr")
        var bandNameAr: String? = null

        /**
         * IsFavourite is an Int rather than a Boolean. A JSON true or false under this key throws
         * JsonSyntaxException instead of mapping to 1 or 0.
         */
        @Expose
        @SerializedName("IsFavourite")
        var isFavourite = 0

        /**
         * This is declared as a non-null String with an empty default, but Gson writes fields by
         * reflection. An explicit JSON null therefore stores null here, and a later Kotlin call
         * such as length throws NullPointerException. Only an absent key keeps the empty default.
         */
        @Expose
        @SerializedName("ImageBasePathUrl")
        var imageBasePathUrl: String = ""

        @Expose
        @SerializedName("ProfileImageBasePathUrl")
        var profileImageBasePathUrl: String = ""

        /**
         * This is a nullable boxed Double with a 0.0 default. Unlike the primitive TotalPrice, an
         * explicit JSON null replaces the default with null. Readers see 0.0 only when the key is
         * absent.
         */
        @Expose
        @SerializedName("LoyaltyPoints")
        var loyaltyPoints: Double? = 0.0

        @Expose
        @SerializedName("LoyaltySmiles")
        var loyaltySmiles: Double? = 0.0

        @Expose
        @SerializedName("WalletAmount")
        var walletAmount: Double? = 0.0

        /**
         * Int? compiles to a boxed Integer, so a JSON null sets null here, whereas a primitive Int
         * would keep 0. BadgeId, SubItemQty and CartItemsQuantity all behave this way.
         */
        @Expose
        @SerializedName("BadgeId")
        var badgeId: Int? = 0

        @Expose
        @SerializedName("SubItemQty")
        var subItemQty: Int? = 0

        @Expose
        @SerializedName("CartItemsQuantity")
        var cartItemsQuantity: Int? = 0

        /**
         * The server time is kept as text and is not parsed here. It has the same null behaviour
         * as ImageBasePathUrl: only an absent key leaves the empty string.
         */
        @Expose
        @SerializedName("CurrentTime")
        var currentTime: String = ""

        /**
         * A missing ClosedOrder key gives null, while an empty JSON array gives an empty
         * ArrayList. Both cases need handling before iterating.
         */
        @Expose
        @SerializedName("ClosedOrder")
        var closedOrder: ArrayList<ClosedOrder>? = null
    }

    /**
     * Each closed order holds its addresses and its order and driver ratings as lists, not as
     * single objects. The first rating is at index 0 when one exists.
     */
    class ClosedOrder : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("OrderType")
        @Expose
        var orderType: String?=null

        @SerializedName("StoreName")
        @Expose
        var storeName: String?=null

        @SerializedName("StoreNameAr")
        @Expose
        var storeNameAr: String?=null

        @SerializedName("Address")
        @Expose
        var address: ArrayList<Address>? = null

        @SerializedName("OrderRating")
        @Expose
        var orderRating: ArrayList<OrderRatingEntity>? = null

        @SerializedName("DriverRating")
        @Expose
        var driverRating: ArrayList<DriverRatingEntity>? = null
    }

    class Address : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("HouseNo")
        @Expose
        var houseNo: String?=null

        @SerializedName("HouseName")
        @Expose
        var houseName: String ?=null

        @SerializedName("LandMark")
        @Expose
        var landMark: String?=null

        @SerializedName("Address")
        @Expose
        var address: String?=null

        @SerializedName("ContactNo")
        @Expose
        var contactNo: String?=null

        @SerializedName("AddressType")
        @Expose
        var addressType: String?=null

        @SerializedName("Longitude")
        @Expose
        var longitude: String?=null

        @SerializedName("Latitude")
        @Expose
        var latitude: String?=null

        /**
         * The property CountryCode starts with a capital letter. Kotlin still generates
         * getCountryCode and setCountryCode, and the key comes only from the annotation.
         */
        @SerializedName("CountryCode")
        @Expose
        var CountryCode: String?=null

        @SerializedName("ContactPerson")
        @Expose
        var contactPerson: String?=null

        /**
         * UserId is a primitive Int and reads 0 when absent.
         */
        @SerializedName("UserId")
        @Expose
        var userId = 0

        /**
         * Kotlin accepts default as a property name because it is not a Kotlin keyword; Java
         * callers see getDefault(). The value is an Int, so a JSON true or false under Default
         * throws JsonSyntaxException.
         */
        @SerializedName("Default")
        @Expose
        var default = 0

        /**
         * Kotlin names the JVM accessors isActive() and setActive() for a property that starts
         * with is. Gson ignores accessors and uses the field, so the key comes only from
         * SerializedName.
         */
        @SerializedName("IsActive")
        @Expose
        var isActive = false

        @SerializedName("CreatedDate")
        @Expose
        var CreatedDate: String?=null
    }

    /**
     * The keys and types match DriverRatingEntity field for field, so a rating JSON object parses
     * into either class. The two remain distinct types and cannot be assigned to one another.
     */
    class OrderRatingEntity : Serializable{
        @SerializedName("Id")
        @Expose
        var id =0

        @SerializedName("OrderType")
        @Expose
        var orderType:String?=null

        @SerializedName("OrderId")
        @Expose
        var orderId = 0

        @SerializedName("Comment")
        @Expose
        var comment: String ?=null

        /**
         * The rating value is an Int. A fractional JSON number such as 4.5 fails nextInt and
         * aborts the parse, while 4.0 is accepted as 4.
         */
        @SerializedName("Value")
        @Expose
        var value = 0

        @SerializedName("IsActive")
        @Expose
        var isActive = false
    }

    /**
     * This is the driver-side rating, with the same six keys as OrderRatingEntity. OrderId ties it
     * to an order only by number.
     */
    class DriverRatingEntity : Serializable{
        @SerializedName("Id")
        @Expose
        var id =0

        @SerializedName("OrderType")
        @Expose
        var orderType:String?=null

        @SerializedName("OrderId")
        @Expose
        var orderId = 0

        @SerializedName("Comment")
        @Expose
        var comment: String ?=null

        @SerializedName("Value")
        @Expose
        var value = 0

        @SerializedName("IsActive")
        @Expose
        var isActive = false
    }

    /**
     * Catering, Gift and Subscription share the Status, MessageEn and MessageAr shape but are
     * separate classes. A shared helper must either be written per type or take the three values
     * directly.
     */
    class Programs : Serializable {
        @Expose
        @SerializedName("Catering")
        var catering: Catering? = null

        @Expose
        @SerializedName("Gift")
        var gift: Gift? = null

        @Expose
        @SerializedName("Subscription")
        var subscription: Subscription? = null
    }

    /**
     * Status is primitive, so a gift program whose object is present but lacks Status reads as
     * disabled. If the whole Gift key is absent, gift itself stays null.
     */
    class Gift : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }

    class Catering : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }

    class Subscription : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }

    /**
     * There is one nested object per order channel. Delivery lists Status first and the other
     * three list Id first, but field order has no effect on Gson matching. All four carry the same
     * four keys.
     */
    class OrderTypes : Serializable {
        @Expose
        @SerializedName("Delivery")
        var delivery: Delivery? = null

        @Expose
        @SerializedName("PickUp")
        var pickUp: PickUp? = null

        @Expose
        @SerializedName("DriveThru")
        var driveThru: DriveThru? = null

        @Expose
        @SerializedName("DineIn")
        var dineIn: DineIn? = null
    }

    /**
     * Id and Status are primitives, so an empty JSON object {} yields id 0 and status false, with
     * both messages null.
     */
    class Delivery : Serializable {
        @Expose
        @SerializedName("Status")
        var status = false

        @Expose
        @SerializedName("Id")
        var id = 0

        @Expose
        @SerializedName("MessageEn")
        var messageEn: String? = null

        @Expose
        @SerializedName("MessageAr")
        var messageAr: String? = null
    }

    /**
     * PickUp has the same keys as Delivery. The explicit Int and Boolean types here compile to the
     * same primitive fields as Delivery's inferred ones.
     */
    class PickUp : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("Status")
        @Expose
        var status: Boolean = false
    }

    /**
     * DriveThru has the same four keys as PickUp, with the same primitive defaults.
     */
    class DriveThru : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("Status")
        @Expose
        var status: Boolean = false
    }

    /**
     * DineIn has the same four keys as PickUp, with the same primitive defaults.
     */
    class DineIn : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("Status")
        @Expose
        var status: Boolean = false
    }

    /**
     * ThemesList carries the same seven properties as Themes but has no SerializedName or Expose.
     * If Gson parses it, the keys must match the Kotlin names exactly: themeName, not ThemeName. A
     * Gson built with excludeFieldsWithoutExposeAnnotation skips every field and leaves all the
     * defaults.
     */
    class ThemesList : Serializable {
        var id: Int = 0
        var themeName: String? = null
        var image: String? = null
        var foregroundColor: String? = null
        var backgroundColor: String? = null
        var defaultSelection: Boolean = false
        /**
         * This is a plain mutable flag with no annotation, so any Kotlin code holding the object
         * can toggle it.
         */
        var isSelected: Boolean = false
    }

    /**
     * This is the themes element of dataEntry, with capitalised keys mapped through
     * SerializedName. Use this type, not ThemesList, for Gson input.
     */
    class Themes : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("ThemeName")
        @Expose
        var themeName: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null

        /**
         * The foreground and background colours are kept as raw Strings. Nothing in this class
         * parses or validates them.
         */
        @SerializedName("ForegroundColor")
        @Expose
        var foregroundColor: String? = null

        @SerializedName("BackgroundColor")
        @Expose
        var backgroundColor: String? = null

        /**
         * DefaultSelection and IsSelected are separate keys. Nothing here keeps at most one theme
         * selected across the list.
         */
        @SerializedName("DefaultSelection")
        @Expose
        var defaultSelection: Boolean = false

        @SerializedName("IsSelected")
        @Expose
        var isSelected: Boolean = false
    }

    /**
     * The status comes as an id plus English and Arabic text. Nothing in this class keeps the
     * three consistent.
     */
    class OrderInfo : Serializable {
        @SerializedName("OrderId")
        @Expose
        var orderId: Int = 0

        @SerializedName("OrderStatusId")
        @Expose
        var orderStatusId: Int = 0

        @SerializedName("OrderStatus")
        @Expose
        var orderStatus: String? = null

        @SerializedName("OrderStatusAr")
        @Expose
        var orderStatusAr: String? = null

        @SerializedName("OrderType")
        @Expose
        var orderType: String? = null

        /**
         * The expected time is text, kept unparsed.
         */
        @SerializedName("ExpectedTime")
        @Expose
        var expectedTime: String? = null

        /**
         * This is non-null with an empty default. An explicit JSON null still stores null, because
         * Gson assigns fields reflectively.
         */
        @SerializedName("InvoiceNo")
        @Expose
        var invoiceNo: String = ""
    }

    /**
     * The store list here is under the key StoreList with a capital L, while PopUpsEntity reads
     * Storelist. Keys are case-sensitive, so a payload shaped for one class leaves the other
     * class's store list null.
     */
    class PopUps : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("BannerName")
        @Expose
        var bannerName: String? = null

        @SerializedName("BannerImageEn")
        @Expose
        var bannerImageEn: String? = null

        @SerializedName("BannerImageAr")
        @Expose
        var bannerImageAr: String? = null

        /**
         * SequenceId is a primitive Int with 0 as its default. Nothing in this class sorts by it.
         */
        @SerializedName("SequenceId")
        @Expose
        var sequenceId: Int = 0

        @SerializedName("TakeAway")
        @Expose
        var takeAway: Boolean = false

        @SerializedName("Delivery")
        @Expose
        var delivery: Boolean = false

        @SerializedName("DriveThru")
        @Expose
        var driveThru: Boolean = false

        /**
         * DineId holds a Boolean, like the TakeAway, Delivery and DriveThru flags beside it. A
         * numeric JSON value under this key throws JsonSyntaxException.
         */
        @SerializedName("DineId")
        @Expose
        var dineId: Boolean = false

        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("CategoryEn")
        @Expose
        var categoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var categoryAr: String? = null

        @SerializedName("MainCategoryId")
        @Expose
        var mainCategoryId: Int = 0

        @SerializedName("MainCategoryEn")
        @Expose
        var mainCategoryEn: String? = null

        @SerializedName("MainCategoryAr")
        @Expose
        var mainCategoryAr: String? = null

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0

        @SerializedName("SubCategoryEn")
        @Expose
        var subCategoryEn: String? = null

        @SerializedName("SubCategoryAr")
        @Expose
        var subCategoryAr: String? = null

        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0

        @SerializedName("ItemEn")
        @Expose
        var itemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var itemAr: String? = null

        /**
         * IsClick is primitive, so a popup whose JSON lacks IsClick reads as false.
         */
        @SerializedName("IsClick")
        @Expose
        var isClick: Boolean = false

        @SerializedName("StoreList")
        @Expose
        var storeList: ArrayList<StoreListPopupEntity>? = null
    }

    /**
     * PopUpsEntity extends the PopUps keys with texts, display and navigation fields, and
     * promotion data. Besides the JSON fields, it has the two local flags isShoing and
     * isInfoShown, which no SerializedName maps.
     */
    class PopUpsEntity : Serializable {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @SerializedName("BannerName")
        @Expose
        var bannerName: String? = null

        @SerializedName("BannerNameAr")
        @Expose
        var bannerNameAr: String? = null

        @SerializedName("BannerImageEn")
        @Expose
        var bannerImageEn: String? = null

        @SerializedName("BannerImageAr")
        @Expose
        var bannerImageAr: String? = null

        @SerializedName("SequenceId")
        @Expose
        var sequenceId: Int = 0

        @SerializedName("TakeAway")
        @Expose
        var takeAway: Boolean = false

        @SerializedName("Delivery")
        @Expose
        var delivery: Boolean = false

        @SerializedName("DriveThru")
        @Expose
        var driveThru: Boolean = false

        @SerializedName("DineId")
        @Expose
        var dineId: Boolean = false

        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("CategoryEn")
        @Expose
        var categoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var categoryAr: String? = null

        @SerializedName("MainCategoryId")
        @Expose
        var mainCategoryId: Int = 0

        @SerializedName("MainCategoryEn")
        @Expose
        var mainCategoryEn: String? = null

        @SerializedName("MainCategoryAr")
        @Expose
        var mainCategoryAr: String? = null

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0

        @SerializedName("SubCategoryEn")
        @Expose
        var subCategoryEn: String? = null

        @SerializedName("SubCategoryAr")
        @Expose
        var subCategoryAr: String? = null

        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0

        @SerializedName("ItemEn")
        @Expose
        var itemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var itemAr: String? = null

        @SerializedName("IsClick")
        @Expose
        var isClick: Boolean = false

        @SerializedName("DescEn")
        @Expose
        var DescEn: String? = null

        @SerializedName("DescAr")
        @Expose
        var DescAr: String? = null

        @SerializedName("SubTitleEn")
        @Expose
        var SubTitleEn: String? = null

        @SerializedName("SubTitleAr")
        @Expose
        var SubTitleAr: String? = null

        @SerializedName("BannerStoreType")
        @Expose
        var bannerStoreType: Int = 0

        /**
         * DisplayType, LandingArea, NavigateTo and TargetId are plain Ints. No mapping from these
         * numbers to screens exists in this file.
         */
        @SerializedName("DisplayType")
        @Expose
        var DisplayType: Int = 0

        @SerializedName("IconTextEn")
        @Expose
        var IconTextEn: String? = null

        @SerializedName("IconTextAr")
        @Expose
        var IconTextAr: String? = null

        @SerializedName("Icon")
        @Expose
        var icon: String? = null

        @SerializedName("LandingArea")
        @Expose
        var LandingArea: Int = 0

        /**
         * ExternalUrl is stored as text, and nothing here checks whether it is a valid URI.
         */
        @SerializedName("ExternalUrl")
        @Expose
        var externalUrl: String? = null

        @SerializedName("NavigateTo")
        @Expose
        var navigateTo: Int = 0

        @SerializedName("TargetId")
        @Expose
        var TargetId: Int = 0

        /**
         * DayPartId is a String, unlike the Int ids around it. A JSON number such as 2 arrives as
         * "2", and comma-separated text stays one String.
         */
        @SerializedName("DayPartId")
        @Expose
        var DayPartId: String? = null

        /**
         * The key here is Storelist with a lower-case l, and the element type is
         * PopUpsStorelistEntity.
         */
        @SerializedName("Storelist")
        @Expose
        var storeList: ArrayList<PopUpsStorelistEntity>? = null

        @Expose
        @SerializedName("TitleAr")
        var titleAr: String? = null

        @Expose
        @SerializedName("TitleEn")
        var titleEn: String? = null

        @Expose
        @SerializedName("ImagePath")
        var imagePath: String? = null

        @Expose
        @SerializedName("PopImagePath")
        var popImagePath: String? = null

        @Expose
        @SerializedName("DetailsImagePath")
        var detailsImagePath: String? = null

        /**
         * isShoing has neither SerializedName nor Expose, so it holds client-side state. With an
         * Expose-only Gson no key reaches it, while with a default Gson a key literally named
         * isShoing would. Java serialization does write it, so its value survives a Serializable
         * round trip.
         */
        var isShoing: Boolean = false
        /**
         * isInfoShown has the same rules as isShoing: it is mapped by no annotation, and it is
         * kept by Java serialization.
         */
        var isInfoShown:Boolean = false

        /**
         * PromotionStatus is a Boolean here but a String in StoriesBannersEntity. The same JSON
         * true parses into both, and there it becomes the text "true".
         */
        @Expose
        @SerializedName("PromotionStatus")
        var promotionStatus: Boolean = false

        @Expose
        @SerializedName("Deeplink")
        var deeplink: String? = null

        /**
         * Discount is text, not a number, so a value such as "10%" is kept as sent.
         */
        @Expose
        @SerializedName("Discount")
        var discount: String? = null

        @Expose
        @SerializedName("Type")
        var type: String? = null
    }

    /**
     * SegmentsPopupEntity has the same keys and types as SegmentsEntity. StoreListPopupEntity and
     * BannersListEntity hold this Popup copy, while the other store types use SegmentsEntity.
     */
    class SegmentsPopupEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
    }

    /**
     * FacilitiesPopupEntity has the same keys and types as FacilitiesEntity. It is the facility
     * type used under StoreListPopupEntity and BannersListEntity.
     */
    class FacilitiesPopupEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
    }

    /**
     * This is the busy-schedule shape nested in StoreListPopupEntity and BannersListEntity. Its
     * three keys match the other busy-schedule classes, so one JSON object fits any of them.
     */
    class BusySchedulePopupEntity : Serializable {
        @SerializedName("IsBusy")
        @Expose
        var isBusy = false

        /**
         * OpensInMinute is a count of minutes with no conversion applied, so 90 stays 90 rather
         * than becoming a clock time.
         */
        @SerializedName("OpensInMinute")
        @Expose
        var opensInMinute = 0

        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId = 0
    }

    /**
     * This is the element of Result.banners. It reads many of the same keys as PopUpsEntity under
     * different property spellings, for example displaytype here and DisplayType there. Code
     * copying between the two must map each value by key.
     */
    class BannersEntity : Serializable {
        @SerializedName("BannerName")
        @Expose
        var bannerName: String? = null

        @SerializedName("BannerNameAr")
        @Expose
        var bannerNameAr: String? = null

        @SerializedName("BannerImageAr")
        @Expose
        var bannerimagear: String? = null

        @SerializedName("DayPartId")
        @Expose
        var daypartid: String? = null

        @SerializedName("DescAr")
        @Expose
        var descar: String? = null

        @SerializedName("DescEn")
        @Expose
        var descen: String? = null

        @SerializedName("DisplayType")
        @Expose
        var displaytype = 0

        @SerializedName("LandingArea")
        @Expose
        var landingarea = 0

        @SerializedName("NavigateTo")
        @Expose
        var navigateto = 0

        @Expose
        @SerializedName("Id")
        var id: Int = 0

        /**
         * DineId is a Boolean here as well, matching PopUps and PopUpsEntity.
         */
        @SerializedName("DineId")
        @Expose
        var dineId = false

        @SerializedName("TakeAway")
        @Expose
        var takeAway = false

        @SerializedName("Delivery")
        @Expose
        var delivery = false

        @SerializedName("DriveThru")
        @Expose
        var driveThru = false

        @SerializedName("BannerImageEn")
        @Expose
        var bannerImageEn: String? = null

        @SerializedName("BannerStoreType")
        @Expose
        var bannerStoreType = 0

        @SerializedName("SubCategoryEn")
        @Expose
        var subcategoryen: String? = null

        @SerializedName("SubCategoryAr")
        @Expose
        var subcategoryar: String? = null

        @SerializedName("SubTitleEn")
        @Expose
        var subtitleen: String? = null

        @SerializedName("SubTitleAr")
        @Expose
        var subtitlear: String? = null

        @SerializedName("SequenceId")
        @Expose
        var sequenceid = 0

        @SerializedName("Icon")
        @Expose
        var icon: String? = null

        /**
         * storeList is declared as a read-only List, not an ArrayList. Gson fills it with an
         * ArrayList at runtime, but Kotlin callers cannot add to it without a cast.
         */
        @SerializedName("Storelist")
        @Expose
        var storeList: List<StorelistEntity>? = null

        @SerializedName("IconTextEn")
        @Expose
        var icontexten: String? = null

        @SerializedName("IconTextAr")
        @Expose
        var icontextar: String? = null

        @SerializedName("IsClick")
        @Expose
        var isclick = false

        @SerializedName("ItemId")
        @Expose
        var itemId = 0

        @SerializedName("ItemEn")
        @Expose
        var itemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var itemAr: String? = null

        @SerializedName("CategoryId")
        @Expose
        var categoryId = 0

        @SerializedName("CategoryEn")
        @Expose
        var categoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var categoryAr: String? = null

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId = 0

        @SerializedName("ExternalUrl")
        @Expose
        var externalUrl: String? = null

        @SerializedName("MainCategoryId")
        @Expose
        var maincategoryid = 0

        @SerializedName("MainCategoryEn")
        @Expose
        var maincategoryen: String? = null

        @SerializedName("MainCategoryAr")
        @Expose
        var maincategoryar: String? = null

        @SerializedName("TargetId")
        @Expose
        var targetid = 0

        @Expose
        @SerializedName("TitleAr")
        var titleAr: String? = null

        @Expose
        @SerializedName("TitleEn")
        var titleEn: String? = null

        @Expose
        @SerializedName("ImagePath")
        var imagePath: String? = null

        @Expose
        @SerializedName("DetailsImagePath")
        var detailsImagePath: String? = null

        /**
         * isShoing and isInfoShown behave as in PopUpsEntity: they are local flags that no
         * annotated key fills.
         */
        var isShoing: Boolean = false
        var isInfoShown:Boolean = false

        @Expose
        @SerializedName("PromotionStatus")
        var promotionStatus: Boolean = false

        @Expose
        @SerializedName("Deeplink")
        var deeplink: String? = null

        @Expose
        @SerializedName("Discount")
        var discount: String? = null

        @Expose
        @SerializedName("Type")
        var type: String? = null
    }

    /**
     * This is the store record used by PopUps.storeList and Result.storeList. It carries Popup
     * variants of segments, facilities, busy schedule and shifts, plus one unannotated nested
     * list.
     */
    class StoreListPopupEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("GroupNameEn")
        @Expose
        var groupNameEn: String? = null

        @SerializedName("GroupNameAr")
        @Expose
        var groupNameAr: String? = null

        @SerializedName("CountryId")
        @Expose
        var countryId = 0

        /**
         * ShiftBusinessDate is a non-null String with an empty default. An explicit JSON null
         * still stores null, because Gson assigns fields reflectively.
         */
        @SerializedName("ShiftBusinessDate")
        @Expose
        var shiftBusinessDate = ""
        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null

        @SerializedName("LandlineNo")
        @Expose
        var landlineNo: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        /**
         * There are two distance fields. Distance is text, and StoreDistance is a primitive
         * double. They are independent keys and neither is derived from the other, so Distance can
         * be "2.4" while store_distance stays 0.0 when its key is absent.
         */
        @SerializedName("Distance")
        @Expose
        var distance: String? = null

        @SerializedName("GroupId")
        @Expose
        var groupId = 0

        @SerializedName("IsActive")
        @Expose
        var isActive = false

        @SerializedName("IsTrending")
        @Expose
        var isTrending = false

        @SerializedName("StoreCode")
        @Expose
        var storeCode: String? = null

        @SerializedName("StoreType")
        @Expose
        var storeType = 0

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus = false

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("StoreLaunchDate")
        @Expose
        var storeLaunchDate: String? = null

        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null

        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr: String? = null

        @SerializedName("FreeDrinkLimit")
        @Expose
        var freeDrinkLimit: String? = null

        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsPopupEntity>? = null

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesPopupEntity>? = null

        /**
         * A missing BusySchedule gives null, while an empty array gives an empty list. Each entry
         * is independent, with its own OrderTypeId.
         */
        @SerializedName("BusySchedule")
        @Expose
        var busySchedule: ArrayList<BusySchedulePopupEntity>? = null

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsPopupEntity>? = null

        /**
         * isShiftOpen, isStoreCloseToday and is24x7 use keys with a lower-case first letter,
         * unlike IsActive and IsTrending. Sending IsShiftOpen would leave this field false.
         */
        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen = false

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("isStoreCloseToday")
        @Expose
        var isStoreCloseToday = false

        @SerializedName("Favourite")
        @Expose
        var favourite = false

        @SerializedName("ExclusiveForWomen")
        @Expose
        var exclusiveForWomen = false

        @SerializedName("is24x7")
        @Expose
        var is24x7 = false

        /**
         * The property is snake_case store_distance, while the key is StoreDistance. A null or
         * absent key reads 0.0.
         */
        @SerializedName("StoreDistance")
        @Expose
        var store_distance = 0.0

        /**
         * storeList has no annotations, so its Gson key, if any, is the property name storeList.
         * That key differs from the StoreList and Storelist keys elsewhere by case alone. An
         * Expose-only Gson never fills it.
         */
        var storeList: ArrayList<DashboardList.BannersListEntity>? = null

        @Expose
        @SerializedName("Type")
        var type: String? = null

        @Expose
        @SerializedName("Image")
        var image: String? = null
    }

    // BannerList class
    class BannerListEntity : Serializable {
        /**
         * Id is a primitive Int, so banners without an Id key all share id 0.
         */
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        /**
         * The server time and the validity window arrive as three separate Strings. Nothing here
         * compares them, so deciding whether a banner is live, for example FromDate <=
         * CurrentDateTime <= ToDate, is left to the reader and depends on a consistent date
         * format.
         */
        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("FromDate")
        @Expose
        var fromDate: String? = null

        @SerializedName("ToDate")
        @Expose
        var toDate: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        /**
         * The BusySchedule key maps to a property named bannerBusySchedule. The element type is
         * BannerBusyScheduleEntity, which StorelistEntity also uses.
         */
        @SerializedName("BusySchedule")
        @Expose
        var bannerBusySchedule: ArrayList<BannerBusyScheduleEntity>? =
            null

        /**
         * The key LandingURL ends in upper-case URL, unlike ExternalUrl elsewhere. Sending
         * LandingUrl would leave this null.
         */
        @SerializedName("LandingURL")
        @Expose
        var landingURL: String? = null
    }

    //BrandGroups Class
    class BrandGroupsEntity : Serializable {
        /**
         * The Arb suffix marks the Arabic key here, rather than the Ar used in most other classes.
         * Keys must be sent exactly as GroupNameArb.
         */
        @SerializedName("GroupName")
        @Expose
        var groupName: String? = null

        @SerializedName("GroupNameArb")
        @Expose
        var groupNameArb: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        /**
         * Menu is a list nested in each group. A group without a Menu key has menu == null.
         */
        @SerializedName("Menu")
        @Expose
        var menu: ArrayList<MenuEntity>? = null
    }

    //Menu class
    class MenuEntity : Serializable {
        /**
         * MenuName and MenuNameArb follow the same Arb convention as the brand group.
         */
        @SerializedName("MenuName")
        @Expose
        var menuName: String? = null

        @SerializedName("MenuNameArb")
        @Expose
        var menuNameArb: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null
    }

    //RecentOrders class
    class RecentOrdersEntity : Serializable {
        /**
         * Id is the record id, while OrderNo is the displayed order number as text. The two are
         * separate keys.
         */
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("OrderDate")
        @Expose
        var orderDate: String? = null

        @SerializedName("OrderNo")
        @Expose
        var orderNo: String? = null

        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId = 0

        @SerializedName("OrderTypeName")
        @Expose
        var orderTypeName: String? = null

        @SerializedName("OrderTypeNameAr")
        @Expose
        var orderTypeNameAr: String? = null

        /**
         * OrderAmount is a primitive double, so a null amount reads 0.0, the same as a free order.
         */
        @SerializedName("OrderAmount")
        @Expose
        var orderAmount = 0.0

        /**
         * This field is typed Any?, so Gson's Object adapter picks the runtime type from the JSON.
         * A string gives String, a number gives Double (5 becomes 5.0), an object gives a Map, and
         * an array gives a List. Callers must check the type before use.
         */
        @SerializedName("DisputeDateTime")
        @Expose
        var disputeDateTime: Any? = null

        /**
         * CreditNoteDateTime has the same Any? behaviour as DisputeDateTime.
         */
        @SerializedName("CreditNoteDateTime")
        @Expose
        var creditNoteDateTime: Any? = null

        /**
         * CreditNoteAmount is a primitive double with 0.0 as its default. It is independent of
         * IsDispute.
         */
        @SerializedName("CreditNoteAmount")
        @Expose
        var creditNoteAmount = 0.0

        /**
         * CreditNoteNo is Any?, so a numeric note number such as 1023 arrives as the Double
         * 1023.0, not as text.
         */
        @SerializedName("CreditNoteNo")
        @Expose
        var creditNoteNo: Any? = null

        /**
         * IsDispute is a primitive flag, so a missing IsDispute reads as false.
         */
        @SerializedName("IsDispute")
        @Expose
        var isDispute = false

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("OrderImage")
        @Expose
        var orderImage: String? = null
    }

    //Popuplist class
    class PopupListEntity : Serializable {
        /**
         * Id is a primitive Int, so popups without an Id key all share id 0.
         */
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("FromDate")
        @Expose
        var fromDate: String? = null

        @SerializedName("ToDate")
        @Expose
        var toDate: String? = null

        /**
         * PopupTypeId is a raw Int with no mapping here, and 0 when absent.
         */
        @SerializedName("PopupTypeId")
        @Expose
        var popupTypeId = 0

        /**
         * The BusySchedule key maps to the property popUpsBusySchedule, which uses
         * PopUpsBusyScheduleEntity elements.
         */
        @SerializedName("BusySchedule")
        @Expose
        var popUpsBusySchedule: ArrayList<PopUpsBusyScheduleEntity>? =
            null

        /**
         * LandingURL has the same exact-case key as in BannerListEntity.
         */
        @SerializedName("LandingURL")
        @Expose
        var landingURL: String? = null
    }

    /**
     * This holds only a category name, an id and the server time.
     */
    class ExploreMenuProductsEntity : Serializable {
        @SerializedName("CategoryName")
        @Expose
        var categoryName: String? = null

        /**
         * CategoryId is a primitive Int, so a missing id reads 0.
         */
        @SerializedName("CategoryId")
        @Expose
        var categoryId = 0

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null
    }

    /**
     * MostPopularProductsEntity has the same four keys as AllProductsEntity, with Arb for the
     * Arabic name.
     */
    class MostPopularProductsEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("Name")
        @Expose
        var name: String? = null

        @SerializedName("NameArb")
        @Expose
        var nameArb: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null
    }

    /**
     * AllProductsEntity has the same four keys as MostPopularProductsEntity. The two element types
     * are not interchangeable.
     */
    class AllProductsEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("Name")
        @Expose
        var name: String? = null

        @SerializedName("NameArb")
        @Expose
        var nameArb: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null
    }

    /**
     * The contact fields are Strings. DOB, Nationality and Nationality_Eng are typed Any?, so
     * their runtime class follows the JSON value, as with the date fields in RecentOrdersEntity.
     */
    class UserEntity : Serializable {
        @SerializedName("MobileNumber")
        @Expose
        var mobileNumber: String? = null

        @SerializedName("Email")
        @Expose
        var email: String? = null

        @SerializedName("Gender")
        @Expose
        var gender: String? = null

        /**
         * Kotlin names this property's accessors getDOB and setDOB. A date string arrives as
         * String, while an epoch number arrives as a Double.
         */
        @SerializedName("DOB")
        @Expose
        var dOB: Any? = null

        @SerializedName("FirstName")
        @Expose
        var firstName: String? = null

        @SerializedName("LastName")
        @Expose
        var lastName: String? = null

        @SerializedName("Nationality")
        @Expose
        var nationality: Any? = null

        @SerializedName("Nationality_Eng")
        @Expose
        var nationalityEng: Any? = null
    }

    /**
     * The five busy-schedule classes share the same three keys, so one JSON object fits any of
     * them. Keep their fields in step.
     */
    // Child Class BannerListEntity
    class BannerBusyScheduleEntity : Serializable {
        /**
         * IsBusy, OrderTypeId and OpensInMinute default to false, 0 and 0, so an empty schedule
         * object reads as not busy.
         */
        @SerializedName("IsBusy")
        @Expose
        var isBusy = false

        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId = 0

        @SerializedName("OpensInMinute")
        @Expose
        var opensInMinute = 0
    }

    /**
     * This is the busy-schedule element used by PopupListEntity and PopUpsStorelistEntity.
     */
    class PopUpsBusyScheduleEntity : Serializable {
        @SerializedName("IsBusy")
        @Expose
        var isBusy = false

        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId = 0

        @SerializedName("OpensInMinute")
        @Expose
        var opensInMinute = 0
    }

    //Segments class
    class SegmentsEntity : Serializable {
        /**
         * SegmentsEntity has the same keys as SegmentsPopupEntity. It is the segment type for
         * StorelistEntity, PopUpsStorelistEntity, SecondrybannerStorelistEntity,
         * StoriesBannerStorelistEntity and StoreList.
         */
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
    }

    /**
     * These classes are nested, not inner, so none holds a hidden outer reference. Gson can build
     * each one on its own, and serializing one never pulls in DashboardList, which is not
     * Serializable.
     */
    //Facilities class
    class FacilitiesEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        /**
         * Image is kept as text and is not resolved against any base path in this class.
         */
        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
    }

    //Storelist class
    class StorelistEntity : Serializable {
        /**
         * This is the element of BannersEntity.storeList. Its busy schedule reuses
         * BannerBusyScheduleEntity rather than a type of its own, so a change to that class alters
         * both BannerListEntity and these store entries.
         */
        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("BusySchedule")
        @Expose
        var busySchedule: ArrayList<BannerBusyScheduleEntity>? = null

        @SerializedName("CountryId")
        @Expose
        var countryId = 0

        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr: String? = null

        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        /**
         * Distance is text, kept apart from the numeric StoreDistance further down.
         */
        @SerializedName("Distance")
        @Expose
        var distance: String? = null

        @SerializedName("ExclusiveForWomen")
        @Expose
        var exclusiveForWomen = false

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesEntity>? = null

        @SerializedName("Favourite")
        @Expose
        var favourite = false

        @SerializedName("FreeDrinkLimit")
        @Expose
        var freeDrinkLimit: String? = null

        @SerializedName("GroupId")
        @Expose
        var groupId = 0

        @SerializedName("GroupNameAr")
        @Expose
        var groupNameAr: String? = null

        @SerializedName("GroupNameEn")
        @Expose
        var groupNameEn: String? = null

        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        /**
         * The key is lower-case is24x7, as in the other store types except
         * SecondrystorelistEntity.
         */
        @SerializedName("is24x7")
        @Expose
        var is24x7 = false

        @SerializedName("IsActive")
        @Expose
        var isActive = false

        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen = false

        @SerializedName("isStoreCloseToday")
        @Expose
        var isStoreCloseToday = false

        @SerializedName("IsTrending")
        @Expose
        var isTrending = false

        @SerializedName("LandlineNo")
        @Expose
        var landlineNo: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsEntity>? = null

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsEntity>? = null

        @SerializedName("StoreCode")
        @Expose
        var storeCode: String? = null

        @SerializedName("StoreLaunchDate")
        @Expose
        var storeLaunchDate: String? = null

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus = false

        @SerializedName("StoreType")
        @Expose
        var storeType = 0

        /**
         * store_distance is a primitive double, so an absent or null StoreDistance reads 0.0. That
         * cannot be told apart from a store at zero distance.
         */
        @SerializedName("StoreDistance")
        @Expose
        var store_distance = 0.0
    }

    //PopUps Storelist class
    class PopUpsStorelistEntity : Serializable {
        /**
         * PopUpsStorelistEntity has the same keys as StorelistEntity. Only the busy-schedule
         * element type differs: it is PopUpsBusyScheduleEntity here.
         */
        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        /**
         * The element type here is PopUpsBusyScheduleEntity, so these entries are not assignable
         * to a StorelistEntity busy-schedule list.
         */
        @SerializedName("BusySchedule")
        @Expose
        var busySchedule: ArrayList<PopUpsBusyScheduleEntity>? = null

        @SerializedName("CountryId")
        @Expose
        var countryId = 0

        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr: String? = null

        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("Distance")
        @Expose
        var distance: String? = null

        @SerializedName("ExclusiveForWomen")
        @Expose
        var exclusiveForWomen = false

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesEntity>? = null

        @SerializedName("Favourite")
        @Expose
        var favourite = false

        @SerializedName("FreeDrinkLimit")
        @Expose
        var freeDrinkLimit: String? = null

        @SerializedName("GroupId")
        @Expose
        var groupId = 0

        @SerializedName("GroupNameAr")
        @Expose
        var groupNameAr: String? = null

        @SerializedName("GroupNameEn")
        @Expose
        var groupNameEn: String? = null

        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("is24x7")
        @Expose
        var is24x7 = false

        @SerializedName("IsActive")
        @Expose
        var isActive = false

        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen = false

        @SerializedName("isStoreCloseToday")
        @Expose
        var isStoreCloseToday = false

        @SerializedName("IsTrending")
        @Expose
        var isTrending = false

        @SerializedName("LandlineNo")
        @Expose
        var landlineNo: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsEntity>? = null

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsEntity>? = null

        @SerializedName("StoreCode")
        @Expose
        var storeCode: String? = null

        @SerializedName("StoreLaunchDate")
        @Expose
        var storeLaunchDate: String? = null

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus = false

        @SerializedName("StoreType")
        @Expose
        var storeType = 0

        @SerializedName("StoreDistance")
        @Expose
        var store_distance = 0.0
    }

    //Couponlist class
    class CouponlistEntity : Serializable {
        /**
         * Id and GroupId are primitive Ints, so a coupon without GroupId reads group 0.
         */
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("Code")
        @Expose
        var code: String? = null

        @SerializedName("GroupId")
        @Expose
        var groupId = 0

        @SerializedName("Description")
        @Expose
        var description: String? = null

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        /**
         * ValidFrom is text, with no parsing or comparison against CurrentDateTime here.
         */
        @SerializedName("ValidFrom")
        @Expose
        var validFrom: String? = null

        @SerializedName("LegalDescription")
        @Expose
        var legalDescription: String? = null

        @SerializedName("TermsAndCondition")
        @Expose
        var termsAndCondition: String? = null

        /**
         * IsPublish is primitive, so a coupon whose JSON lacks IsPublish reads as unpublished.
         */
        @SerializedName("IsPublish")
        @Expose
        var isPublish = false
    }

    /**
     * Id is a boxed Int? that starts as null, so an absent id stays null rather than 0.
     */
    class ScheduleAllStoriesShiftsEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int? = null

        @SerializedName("IsFourTwentyEnabled")
        @Expose
        var isFourTwentyEnabled: Boolean = false

        @SerializedName("Name")
        @Expose
        var name: String? = null
        /**
         * Builds a one-line debug string. Kotlin templates print null as the text null, so a fresh
         * instance renders as ScheduleAllStoriesShiftsEntity(id=null, isFourTwentyEnabled=false,
         * name=null).
         */
        override fun toString(): String {
            return "ScheduleAllStoriesShiftsEntity(id=$id, isFourTwentyEnabled=$isFourTwentyEnabled, name=$name)"
        }
    }

    /**
     * The key Is24x7 here starts with a capital I, while the other store types read is24x7. A
     * payload that uses the lower-case key leaves is24x7 false in this class.
     */
    class SecondrystorelistEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("StoreLaunchDate")
        @Expose
        var storeLaunchDate: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false

        @SerializedName("CreatedAt")
        @Expose
        var createdAt: String? = null

        @SerializedName("UpdatedAt")
        @Expose
        var updatedAt: String? = null

        @SerializedName("GroupId")
        @Expose
        var groupId: Int = 0

        @SerializedName("CountryId")
        @Expose
        var countryId: Int = 0

        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null

        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null

        @SerializedName("LandlineNo")
        @Expose
        var landlineNo: String? = null

        @SerializedName("GroupNameEn")
        @Expose
        var groupNameEn: String? = null

        @SerializedName("GroupNameAr")
        @Expose
        var groupNameAr: String? = null

        @SerializedName("IsTrending")
        @Expose
        var isTrending: Boolean = false

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus: Boolean = false

        @SerializedName("Is24x7")
        @Expose
        var is24x7: Boolean = false

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        /**
         * ActiveDeal is a primitive flag, so a missing ActiveDeal reads false.
         */
        @SerializedName("ActiveDeal")
        @Expose
        var activeDeal: Boolean = false

        /**
         * Lists every field in declaration order. Its label Is24x7 differs in case from the
         * property is24x7, and nullable Strings print as null, for example nameEn=null.
         */
        override fun toString(): String {
            return "SecondrystorelistEntity(id=$id, nameEn=$nameEn, descEn=$descEn, nameAr=$nameAr, descAr=$descAr, imagePath=$imagePath, storeLaunchDate=$storeLaunchDate, latitude=$latitude, longitude=$longitude, isActive=$isActive, createdAt=$createdAt, updatedAt=$updatedAt, groupId=$groupId, countryId=$countryId, countryNameEn=$countryNameEn, countryNameAr=$countryNameAr, addressEn=$addressEn, addressAr=$addressAr, mobileNo=$mobileNo, landlineNo=$landlineNo, groupNameEn=$groupNameEn, groupNameAr=$groupNameAr, isTrending=$isTrending, storeStatus=$storeStatus, Is24x7=$is24x7, currentDateTime=$currentDateTime, activeDeal=$activeDeal)"
        }
    }

    /**
     * Id is primitive, while NumberOfLines is a nullable Int. An absent NumberOfLines stays null
     * rather than 0, so a caller that needs a line limit must supply its own fallback.
     */
    class SecondrybannerEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("Desc")
        @Expose
        var desc: String? = null

        @SerializedName("Title")
        @Expose
        var title: String? = null

        @SerializedName("ImageUrl")
        @Expose
        var imageUrl: String? = null

        @SerializedName("ShadowColor")
        @Expose
        var shadowColor: String? = null

        @SerializedName("NumberOfLines")
        @Expose
        var numberOfLines: Int? = null

        /**
         * Prints all six fields. A fresh instance gives id=0 with the other five shown as null.
         */
        override fun toString(): String {
            return "SecondrybannerEntity(id=$id, desc=$desc, title=$title, imageUrl=$imageUrl, shadowColor=$shadowColor, numberOfLines=$numberOfLines)"
        }
    }

    /**
     * This pairs a store id with a distance held as a nullable Double, unlike the String Distance
     * in the store records. A JSON 1.25 stays numeric here, and a missing key stays null.
     */
    class NearLocationDetaiilsEntity : Serializable {
        @SerializedName("StoreId")
        @Expose
        var storeId: Int? = null

        @SerializedName("Distance")
        @Expose
        var distance: Double? = null

        /**
         * Prints both fields. A fresh instance renders as NearLocationDetaiilsEntity(storeId=null,
         * distance=null).
         */
        override fun toString(): String {
            return "NearLocationDetaiilsEntity(storeId=$storeId, distance=$distance)"
        }
    }

    /**
     * The Arabic and English name and description are separate keys. Id is a boxed Int? and stays
     * null when absent.
     */
    class TermsAndConditionsEntity : Serializable {
        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("Id")
        @Expose
        var id: Int? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        /**
         * Prints all five fields in declaration order, starting with the Arabic ones.
         */
        override fun toString(): String {
            return "TermsAndConditionsEntity(nameAr=$nameAr, descAr=$descAr, id=$id, nameEn=$nameEn, descEn=$descEn)"
        }
    }

    /**
     * This is a shift window with date-times and plain times as Strings, WeekDay as an Int and
     * wkday as text. The two day fields are separate keys, and nothing here reconciles them.
     */
    public class ShiftsEntity : Serializable {
        @Expose
        @SerializedName("BusinessDate")
        var businessDate: String? = null

        @Expose
        @SerializedName("EndDateTime")
        var endDateTime: String? = null

        @Expose
        @SerializedName("EndTime")
        var endTime: String? = null

        @Expose
        @SerializedName("Id")
        var id: Int = 0

        /**
         * IsClose is primitive, so a shift missing IsClose reads as open.
         */
        @Expose
        @SerializedName("IsClose")
        var isClose: Boolean = false

        @Expose
        @SerializedName("ShiftId")
        var shiftId: Int = 0

        @Expose
        @SerializedName("StartDateTime")
        var startDateTime: String? = null

        @Expose
        @SerializedName("StartTime")
        var startTime: String? = null

        @Expose
        @SerializedName("WeekDay")
        var weekDay: Int = 0

        @Expose
        @SerializedName("wkday")
        var wkday: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null

        /**
         * Only six fields appear: id, the names, the descriptions and the image. The dates, times
         * and IsClose are left out, so a logged shift shows no timing.
         */
        override fun toString(): String {
            return "ShiftsEntity(id=$id, nameEn=$nameEn, nameAr=$nameAr, descEn=$descEn, descAr=$descAr, image=$image)"
        }
    }

    /**
     * This is the busy-schedule element type for StoriesBannerStorelistEntity.
     */
    class StoriesBannerBusyScheduleEntity  : Serializable{
        @SerializedName("IsBusy")
        @Expose
        var isBusy: Boolean = false

        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId: Int = 0

        @SerializedName("OpensInMinute")
        @Expose
        var opensInMinute: Int = 0
    }

    /**
     * This is the busy-schedule element type for SecondrybannerStorelistEntity.
     */
    class SecondrybannerBusyScheduleEntity  : Serializable{
        @SerializedName("IsBusy")
        @Expose
        var isBusy: Boolean = false

        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId: Int = 0

        @SerializedName("OpensInMinute")
        @Expose
        var opensInMinute: Int = 0
    }

    /**
     * This is the store entry inside SecondryBannersEntity.storeList. Besides the usual store
     * keys, it carries a second set of location and display fields, such as Lat and Long next to
     * Latitude and Longitude, and StoreNameEn next to NameEn. Each pair is two unrelated keys, so
     * either may be filled without the other.
     */
    class SecondrybannerStorelistEntity  : Serializable{
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("StoreLaunchDate")
        @Expose
        var storeLaunchDate: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false

        @SerializedName("GroupId")
        @Expose
        var groupId: Int = 0

        @SerializedName("CountryId")
        @Expose
        var countryId: Int = 0

        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null

        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null

        @SerializedName("LandlineNo")
        @Expose
        var landlineNo: String? = null

        @SerializedName("GroupNameEn")
        @Expose
        var groupNameEn: String? = null

        @SerializedName("GroupNameAr")
        @Expose
        var groupNameAr: String? = null

        @SerializedName("IsTrending")
        @Expose
        var isTrending: Boolean = false

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus: Boolean = false

        @SerializedName("is24x7")
        @Expose
        var is24x7: Boolean = false

        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen: Boolean = false

        @SerializedName("isStoreCloseToday")
        @Expose
        var isStoreCloseToday : Boolean = false

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("StoreCode")
        @Expose
        var storeCode: String? = null

        @SerializedName("Distance")
        @Expose
        var distance: String? = null

        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean = false

        @SerializedName("ExclusiveForWomen")
        @Expose
        var exclusiveForWomen: Boolean = false

        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsEntity>? = null

        @SerializedName("StoreDistance")
        @Expose
        var store_distance: Double = 0.0

        @SerializedName("BusySchedule")
        @Expose
        var busySchedule: ArrayList<SecondrybannerBusyScheduleEntity>? = null

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsEntity>? = null

        @SerializedName("StoreType")
        @Expose
        var storeType: Int = 0

        @SerializedName("FreeDrinkLimit")
        @Expose
        var freeDrinkLimit: String? = null

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesEntity>? = null

        @SerializedName("MainDescEn")
        @Expose
        var MainDescEn: String? = null

        @SerializedName("MainDescAr")
        @Expose
        var MainDescAr: String? = null

        /**
         * delivery is declared val and has no Expose, so Kotlin code can only read it. A Gson
         * built with excludeFieldsWithoutExposeAnnotation skips it and it stays null.
         */
        @SerializedName("Delivery")
        val delivery: Boolean? = null

        /**
         * driveThru follows the same rules as delivery: it is read-only to Kotlin, nullable, and
         * skipped by an Expose-only Gson.
         */
        @SerializedName("DriveThru")
        val driveThru: Boolean? = null

        /**
         * Lat and Long are text like Latitude and Longitude, so a value such as "46.7" must be
         * parsed before use.
         */
        @SerializedName("Lat")
        @Expose
        var lat: String? = null

        @SerializedName("Long")
        @Expose
        var longs: String? = null

        @SerializedName("ChaNameEn")
        @Expose
        var chanameen: String? = null

        @SerializedName("ChaNameAr")
        @Expose
        var chanamear: String? = null

        /**
         * Status is a String in this class, not a Boolean, so a JSON true arrives as the text
         * "true".
         */
        @SerializedName("Status")
        @Expose
        var status: String? = null

        @SerializedName("StoreNameEn")
        @Expose
        var storeNameEn: String? = null

        @SerializedName("StoreNameAr")
        @Expose
        var storeNameAr: String? = null

        @SerializedName("ImageUrl")
        @Expose
        var imageUrl: String? = null

        /**
         * The key is spelled BackgroungImageUrl and must be sent exactly that way to fill this
         * field.
         */
        @SerializedName("BackgroungImageUrl")
        @Expose
        var backgroungImageUrl: String? = null

        @SerializedName("MapUrl")
        @Expose
        var mapUrl: String? = null

        @SerializedName("PhoneNumber")
        @Expose
        var phoneNumber: String? = null

        @SerializedName("OpenHours")
        @Expose
        var openHours: String? = null

        @SerializedName("OpenIn")
        @Expose
        var openIn: String? = null

        @SerializedName("DescedAr")
        @Expose
        var descedAr: String? = null

        @SerializedName("OpenHoursAr")
        @Expose
        var openHoursAr: String? = null

        @SerializedName("Icon")
        @Expose
        var icon: String? = null

        /**
         * DistanceZero is a primitive Int, so an absent key reads 0.
         */
        @SerializedName("DistanceZero")
        @Expose
        var DistanceZero: Int = 0

        /**
         * Orders here is an Int count, while the Orders key in dataEntry holds a list of
         * OrderInfo. The same key carries a different JSON type in the two places.
         */
        @SerializedName("Orders")
        @Expose
        var orders: Int = 0
    }

    /**
     * This has the same keys as SecondrybannerStorelistEntity, including the lowercase ones,
     * except that BusySchedule holds StoriesBannerBusyScheduleEntity. A change to the payload must
     * be made in both classes.
     * Shares most keys with SecondrybannerStorelistEntity, but here "Delivery" and "DriveThru" are
     * exposed non-null Booleans that default to false.
     */
    class StoriesBannerStorelistEntity  : Serializable{
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("StoreLaunchDate")
        @Expose
        var storeLaunchDate: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false

        @SerializedName("GroupId")
        @Expose
        var groupId: Int = 0

        @SerializedName("CountryId")
        @Expose
        var countryId: Int = 0

        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null

        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null

        @SerializedName("LandlineNo")
        @Expose
        var landlineNo: String? = null

        @SerializedName("GroupNameEn")
        @Expose
        var groupNameEn: String? = null

        @SerializedName("GroupNameAr")
        @Expose
        var groupNameAr: String? = null

        @SerializedName("IsTrending")
        @Expose
        var isTrending: Boolean = false

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus: Boolean = false

        @SerializedName("is24x7")
        @Expose
        var is24x7: Boolean = false

        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen: Boolean = false

        @SerializedName("isStoreCloseToday")
        @Expose
        var isStoreCloseToday : Boolean = false

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("StoreCode")
        @Expose
        var storeCode: String? = null

        @SerializedName("Distance")
        @Expose
        var distance: String? = null

        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean = false

        @SerializedName("ExclusiveForWomen")
        @Expose
        var exclusiveForWomen: Boolean = false

        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsEntity>? = null

        /**
         * store_distance is a primitive double that defaults to 0.0, as in
         * SecondrybannerStorelistEntity.
         */
        @SerializedName("StoreDistance")
        @Expose
        var store_distance: Double = 0.0

        /**
         * The element type is StoriesBannerBusyScheduleEntity. The JSON fields are the same as in
         * the secondary-banner variant.
         */
        @SerializedName("BusySchedule")
        @Expose
        var busySchedule: ArrayList<StoriesBannerBusyScheduleEntity>? = null

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsEntity>? = null

        @SerializedName("StoreType")
        @Expose
        var storeType: Int = 0

        @SerializedName("FreeDrinkLimit")
        @Expose
        var freeDrinkLimit: String? = null

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesEntity>? = null

        /**
         * The property starts with a capital letter, as OpenHours, but Gson still maps it through
         * the annotation.
         */
        @SerializedName("OpenHours")
        @Expose
        var OpenHours: String? = null

        @SerializedName("ChaNameEn")
        @Expose
        var ChaNameEn: String? = null

        @SerializedName("ChaNameAr")
        @Expose
        var ChaNameAr: String? = null

        /**
         * Status is a String, so a JSON boolean true is stored as "true".
         */
        @SerializedName("Status")
        @Expose
        var status: String? = null

        @SerializedName("StoreNameEn")
        @Expose
        var storeNameEn: String? = null

        @SerializedName("StoreNameAr")
        @Expose
        var storeNameAr: String? = null

        @SerializedName("ImageUrl")
        @Expose
        var imageUrl: String? = null

        @SerializedName("OpenIn")
        @Expose
        var openIn: String? = null

        @SerializedName("MainDescEn")
        @Expose
        var MainDescEn: String? = null

        @SerializedName("MainDescAr")
        @Expose
        var MainDescAr: String? = null

        @SerializedName("OpenHoursAr")
        @Expose
        var OpenHoursAr: String? = null

        /**
         * Motto, MottoAr and VideoUrl have no counterpart in SecondrybannerStorelistEntity. That
         * class in turn has Icon, DescedAr and BackgroungImageUrl, which this class lacks.
         */
        @SerializedName("Motto")
        @Expose
        var Motto: String? = null

        @SerializedName("MottoAr")
        @Expose
        var MottoAr: String? = null

        @SerializedName("VideoUrl")
        @Expose
        var videoUrl: String? = null

        @SerializedName("MapUrl")
        @Expose
        var mapUrl: String? = null

        @SerializedName("PhoneNumber")
        @Expose
        var phoneNumber: String? = null

        @SerializedName("Delivery")
        @Expose
        var delivery: Boolean = false

        @SerializedName("DriveThru")
        @Expose
        var driveThru: Boolean = false

        @SerializedName("Lat")
        @Expose
        var lat: String? = null

        @SerializedName("Long")
        @Expose
        var longs: String? = null

        /**
         * Orders is an Int count, as in SecondrybannerStorelistEntity.
         */
        @SerializedName("Orders")
        @Expose
        var orders: Int = 0

        @SerializedName("DistanceZero")
        @Expose
        var DistanceZero: Int = 0
    }

    /**
     * BusyscheduleEntity has the same three keys as the other busy-schedule types but does not
     * implement Serializable. Passing an instance to ObjectOutputStream throws
     * NotSerializableException. Adding it as a field to any Serializable class here would make
     * that class fail the same way.
     */
    class BusyscheduleEntity {
        @SerializedName("IsBusy")
        @Expose
        var isbusy: Boolean = false

        @SerializedName("OrderTypeId")
        @Expose
        var ordertypeid: Int = 0

        @SerializedName("OpensInMinute")
        @Expose
        var opensinminute: Int = 0
    }

    /**
     * This is the element of dataEntry.result. Its StoreList key uses StoreListPopupEntity, the
     * same type as PopUps.storeList. The banner-level store lists use StorelistEntity,
     * SecondrybannerStorelistEntity or StoriesBannerStorelistEntity instead.
     */
    class Result : Serializable {
        @Expose
        @SerializedName("Banners")
        var banners: ArrayList<BannersEntity>? = null

        /**
         * The key PopUps fills a list of PopUpsEntity, not of the simpler PopUps class.
         */
        @Expose
        @SerializedName("PopUps")
        var popups: ArrayList<PopUpsEntity>? = null

        @Expose
        @SerializedName("StoreList")
        var storeList: ArrayList<StoreListPopupEntity>? = null

        /**
         * The key is spelled SecondryBanners and must match exactly.
         */
        @Expose
        @SerializedName("SecondryBanners")
        var secondryBanners: ArrayList<SecondryBannersEntity>? = null

        @Expose
        @SerializedName("StoriesBanners")
        var storiesBanners: ArrayList<StoriesBannersEntity>? = null
    }

    /**
     * CategoryId and CategoryID are separate keys: the first is an Int, the second a String. Gson
     * treats them as distinct, so a payload may fill either, both or neither. Giving another field
     * an existing key string in this class would make Gson throw when it builds the adapter.
     */
    class SecondryBannersEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("BannerName")
        @Expose
        var bannerName: String? = null

        @SerializedName("BannerNameAr")
        @Expose
        var bannerNameAr: String? = null

        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("CategoryEn")
        @Expose
        var categoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var categoryAr: String? = null

        @SerializedName("IsClick")
        @Expose
        var isclick: Boolean = false

        @SerializedName("IconTextEn")
        @Expose
        var icontexten: String? = null

        @SerializedName("IconTextAr")
        @Expose
        var icontextar: String? = null

        @SerializedName("BannerImageEn")
        @Expose
        var bannerimageen: String? = null

        @SerializedName("BannerImageAr")
        @Expose
        var bannerimagear: String? = null

        @SerializedName("DisplayType")
        @Expose
        var displaytype: Int = 0

        @SerializedName("LandingArea")
        @Expose
        var landingarea: Int = 0

        @SerializedName("MainCategoryId")
        @Expose
        var maincategoryid: Int = 0

        @SerializedName("MainCategoryEn")
        @Expose
        var maincategoryen: String? = null

        @SerializedName("MainCategoryAr")
        @Expose
        var maincategoryar: String? = null

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0

        @SerializedName("SubCategoryEn")
        @Expose
        var subcategoryen: String? = null

        @SerializedName("SubCategoryAr")
        @Expose
        var subcategoryar: String? = null

        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0

        @SerializedName("ItemEn")
        @Expose
        var itemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var itemAr: String? = null

        @SerializedName("TargetId")
        @Expose
        var targetid: Int = 0

        @SerializedName("ExternalUrl")
        @Expose
        var externalurl: String? = null

        @SerializedName("NavigateTo")
        @Expose
        var navigateTo: Int = 0

        @SerializedName("BannerStoreType")
        @Expose
        var bannerStoreType: Int = 0

        @SerializedName("SequenceId")
        @Expose
        var sequenceid: Int = 0

        @SerializedName("Delivery")
        @Expose
        var delivery: Boolean = false

        @SerializedName("DriveThru")
        @Expose
        var driveThru: Boolean = false

        @SerializedName("DineId")
        @Expose
        var dineid: Boolean = false

        @SerializedName("DayPartId")
        @Expose
        var daypartid: String? = null

        @SerializedName("SubTitleEn")
        @Expose
        var subtitleen: String? = null

        @SerializedName("Icon")
        @Expose
        var icon: String? = null

        @SerializedName("SubTitleAr")
        @Expose
        var subtitlear: String? = null

        @SerializedName("DescEn")
        @Expose
        var descen: String? = null

        @SerializedName("DescAr")
        @Expose
        var descar: String? = null

        @SerializedName("TakeAway")
        @Expose
        var takeAway: Boolean = false

        /**
         * The key Storelist has a lower-case l and holds SecondrybannerStorelistEntity elements.
         */
        @SerializedName("Storelist")
        @Expose
        var storeList: ArrayList<SecondrybannerStorelistEntity>? = null

        @Expose
        @SerializedName("TitleAr")
        var titleAr: String? = null

        @Expose
        @SerializedName("TitleEn")
        var titleEn: String? = null

        @Expose
        @SerializedName("ImagePath")
        var imagePath: String? = null

        /**
         * CategoryID is a String, so a JSON 12 arrives as "12", while the Int CategoryId further
         * up would hold 12.
         */
        @Expose
        @SerializedName("CategoryID")
        var categoryID: String? = null

        @Expose
        @SerializedName("CategoryNameEn")
        var categoryNameEn: String? = null

        @Expose
        @SerializedName("CategoryNameAr")
        var categoryNameAr: String? = null

        @Expose
        @SerializedName("IsActive")
        var isActive: Boolean = false

        @Expose
        @SerializedName("Deeplink")
        var deeplink: String? = null

        @Expose
        @SerializedName("Discount")
        var discount: String? = null
    }

    /**
     * This is the element type of the unannotated storeList in StoreListPopupEntity. It uses the
     * Popup variants of busy schedule, facilities, segments and shifts.
     */
    class BannersListEntity : Serializable {
        @Expose
        @SerializedName("AddressAr")
        var addressAr: String? = null

        @Expose
        @SerializedName("AddressEn")
        var addressEn: String? = null

        @Expose
        @SerializedName("BusySchedule")
        var busySchedule: ArrayList<BusySchedulePopupEntity>? = null

        @Expose
        @SerializedName("CountryId")
        var countryId: Int = 0

        @Expose
        @SerializedName("CountryNameAr")
        var countryNameAr: String? = null

        @Expose
        @SerializedName("CountryNameEn")
        var countryNameEn: String? = null

        @Expose
        @SerializedName("CurrentDateTime")
        var currentDateTime: String? = null

        @Expose
        @SerializedName("DescAr")
        var descAr: String? = null

        @Expose
        @SerializedName("DescEn")
        var descEn: String? = null

        @Expose
        @SerializedName("Distance")
        var distance: String? = null

        @Expose
        @SerializedName("ExclusiveForWomen")
        var exclusiveForWomen: Boolean = false

        @Expose
        @SerializedName("Facilities")
        var facilities: ArrayList<FacilitiesPopupEntity>? = null

        @Expose
        @SerializedName("Favourite")
        var favourite: Boolean = false

        @Expose
        @SerializedName("FreeDrinkLimit")
        var freeDrinkLimit: String? = null

        @Expose
        @SerializedName("GroupId")
        var groupId: Int = 0

        @Expose
        @SerializedName("GroupNameAr")
        var groupNameAr: String? = null

        @Expose
        @SerializedName("GroupNameEn")
        var groupNameEn: String? = null

        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("ImagePath")
        var imagePath: String? = null

        @Expose
        @SerializedName("IsActive")
        var isActive: Boolean = false

        @Expose
        @SerializedName("IsTrending")
        var isTrending: Boolean = false

        @Expose
        @SerializedName("LandlineNo")
        var landlineNo: String? = null

        @Expose
        @SerializedName("Latitude")
        var latitude: String? = null

        @Expose
        @SerializedName("Longitude")
        var longitude: String? = null

        @Expose
        @SerializedName("MobileNo")
        var mobileNo: String? = null

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

        @Expose
        @SerializedName("Segments")
        var segments: ArrayList<SegmentsPopupEntity>? = null

        @Expose
        @SerializedName("Shifts")
        var shifts: ArrayList<ShiftsPopupEntity>? = null

        @Expose
        @SerializedName("StoreCode")
        var storeCode: String? = null

        @Expose
        @SerializedName("StoreLaunchDate")
        var storeLaunchDate: String? = null

        @Expose
        @SerializedName("StoreStatus")
        var storeStatus: Boolean = false

        @Expose
        @SerializedName("StoreType")
        var storeType: Int = 0

        @Expose
        @SerializedName("is24x7")
        var is24x7: Boolean = false

        @Expose
        @SerializedName("isShiftOpen")
        var isShiftOpen: Boolean = false

        @Expose
        @SerializedName("isStoreCloseToday")
        var isStoreCloseToday: Boolean = false

        @Expose
        @SerializedName("StoreDistance")
        var store_distance: Double = 0.toDouble()

        /**
         * ShiftBusinessDate is a non-null String with an empty default. An explicit JSON null
         * still stores null.
         */
        @Expose
        @SerializedName("ShiftBusinessDate")
        var shiftBusinessDate:String = ""
    }

    /**
     * ShiftsPopupEntity has the same ten keys as the first ten fields of ShiftsEntity. It has no
     * names, descriptions, image or toString.
     */
    class ShiftsPopupEntity : Serializable {
        @Expose
        @SerializedName("BusinessDate")
        var businessDate: String? = null

        @Expose
        @SerializedName("EndDateTime")
        var endDateTime: String? = null

        @Expose
        @SerializedName("EndTime")
        var endTime: String? = null

        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("IsClose")
        var isClose: Boolean = false

        @Expose
        @SerializedName("ShiftId")
        var shiftId: Int = 0

        @Expose
        @SerializedName("StartDateTime")
        var startDateTime: String? = null

        @Expose
        @SerializedName("StartTime")
        var startTime: String? = null

        @Expose
        @SerializedName("WeekDay")
        var weekDay: Int = 0

        @Expose
        @SerializedName("wkday")
        var wkday: String? = null
    }

    /**
     * This is the element of Result.storiesBanners. It mirrors SecondryBannersEntity in most keys
     * and adds PromotionId, PromotionStatus, DetailsImagePath and Type.
     */
    class StoriesBannersEntity : Serializable {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @SerializedName("BannerName")
        @Expose
        var bannerName: String? = null

        @SerializedName("BannerNameAr")
        @Expose
        var bannerNameAr: String? = null

        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("CategoryEn")
        @Expose
        var categoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var categoryAr: String? = null

        @SerializedName("IsClick")
        @Expose
        var isclick: Boolean = false

        @SerializedName("IconTextEn")
        @Expose
        var icontexten: String? = null

        @SerializedName("IconTextAr")
        @Expose
        var icontextar: String? = null

        @SerializedName("BannerImageEn")
        @Expose
        var bannerimageen: String? = null

        @SerializedName("BannerImageAr")
        @Expose
        var bannerimagear: String? = null

        @SerializedName("DisplayType")
        @Expose
        var displaytype: Int = 0

        @SerializedName("LandingArea")
        @Expose
        var landingarea: Int = 0

        @SerializedName("MainCategoryId")
        @Expose
        var maincategoryid: Int = 0

        @SerializedName("MainCategoryEn")
        @Expose
        var maincategoryen: String? = null

        @SerializedName("MainCategoryAr")
        @Expose
        var maincategoryar: String? = null

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0

        @SerializedName("SubCategoryEn")
        @Expose
        var subcategoryen: String? = null

        @SerializedName("SubCategoryAr")
        @Expose
        var subcategoryar: String? = null

        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0

        @SerializedName("ItemEn")
        @Expose
        var itemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var itemAr: String? = null

        @SerializedName("TargetId")
        @Expose
        var targetid: Int = 0

        @SerializedName("ExternalUrl")
        @Expose
        var externalurl: String? = null

        @SerializedName("NavigateTo")
        @Expose
        var navigateto: Int = 0

        @SerializedName("BannerStoreType")
        @Expose
        var bannerStoreType: Int = 0

        @SerializedName("SequenceId")
        @Expose
        var sequenceid: Int = 0

        @SerializedName("Delivery")
        @Expose
        var delivery: Boolean = false

        /**
         * drivethru is all lower case here, while SecondryBannersEntity uses driveThru for the
         * same DriveThru key.
         */
        @SerializedName("DriveThru")
        @Expose
        var drivethru: Boolean = false

        @SerializedName("DineId")
        @Expose
        var dineid: Boolean = false

        @SerializedName("DayPartId")
        @Expose
        var daypartid: String? = null

        @SerializedName("SubTitleEn")
        @Expose
        var subtitleen: String? = null

        @SerializedName("Icon")
        @Expose
        var icon: String? = null

        @SerializedName("SubTitleAr")
        @Expose
        var subtitlear: String? = null

        @SerializedName("DescEn")
        @Expose
        var descen: String? = null

        @SerializedName("DescAr")
        @Expose
        var descar: String? = null

        @SerializedName("TakeAway")
        @Expose
        var takeaway: Boolean = false

        @SerializedName("Storelist")
        @Expose
        var storeList: ArrayList<StoriesBannerStorelistEntity>? = null

        @Expose
        @SerializedName("TitleAr")
        var titleAr: String? = null

        @Expose
        @SerializedName("TitleEn")
        var titleEn: String? = null

        /**
         * PromotionId is text, so a numeric id such as 7 is stored as "7".
         */
        @Expose
        @SerializedName("PromotionId")
        var promotionId: String? = null

        /**
         * PromotionStatus is a String in this class. A JSON true becomes "true", so any comparison
         * must be made against the text.
         */
        @Expose
        @SerializedName("PromotionStatus")
        var promotionStatus: String? = null

        @Expose
        @SerializedName("ImagePath")
        var imagePath: String? = null

        @Expose
        @SerializedName("DetailsImagePath")
        var detailsImagePath: String? = null

        @Expose
        @SerializedName("IsActive")
        var isActive: Boolean = false

        @Expose
        @SerializedName("Deeplink")
        var deeplink: String? = null

        @Expose
        @SerializedName("Discount")
        var discount: String? = null

        @Expose
        @SerializedName("Type")
        var type: String? = null
    }

    /**
     * StorelistBusyScheduleEntity is Serializable and has the same three keys as the other
     * busy-schedule types. Only the declaration order differs, which Gson ignores.
     */
    public class StorelistBusyScheduleEntity : Serializable {
        @Expose
        @SerializedName("IsBusy")
        var isBusy: Boolean = false

        @Expose
        @SerializedName("OpensInMinute")
        var opensInMinute: Int = 0

        @Expose
        @SerializedName("OrderTypeId")
        var orderTypeId: Int = 0
    }

    /**
     * The greeting texts are non-null Strings that default to empty. LastUsedDays and WaitingDays
     * are primitive Ints that read 0 when absent, and nothing here compares them.
     */
    public class Greeting : Serializable {
        @Expose
        @SerializedName("LastUsedDays")
        var lastUsedDays: Int = 0

        @Expose
        @SerializedName("WaitingDays")
        var waitingDays: Int = 0

        @Expose
        @SerializedName("GreetingEn")
        var greetingEn: String = ""

        @Expose
        @SerializedName("GreetingAr")
        var greetingAr: String = ""

        @Expose
        @SerializedName("GreetingMsgEn")
        var greetingMsgEn: String = ""

        @Expose
        @SerializedName("GreetingMsgAr")
        var greetingMsgAr: String = ""

        @Expose
        @SerializedName("Emoji")
        var emoji: String = ""
    }

    /**
     * StoreList is a store shape with no Distance, StoreDistance or BusySchedule keys, unlike the
     * other store classes. It uses SegmentsEntity, FacilitiesEntity and ShiftsEntity.
     */
    public class StoreList : Serializable {
        @Expose
        @SerializedName("AddressAr")
        var addressAr: String? = null

        @Expose
        @SerializedName("AddressEn")
        var addressEn: String? = null

        @Expose
        @SerializedName("CountryId")
        var countryId: Int = 0

        @Expose
        @SerializedName("CountryNameAr")
        var countryNameAr: String? = null

        @Expose
        @SerializedName("CountryNameEn")
        var countryNameEn: String? = null

        @Expose
        @SerializedName("CurrentDateTime")
        var currentDateTime: String? = null

        @Expose
        @SerializedName("DescAr")
        var descAr: String? = null

        @Expose
        @SerializedName("DescEn")
        var descEn: String? = null

        @Expose
        @SerializedName("ExclusiveForWomen")
        var exclusiveForWomen: Boolean = false

        @Expose
        @SerializedName("Facilities")
        var facilities: ArrayList<FacilitiesEntity>? = null

        @Expose
        @SerializedName("Favourite")
        var favourite: Boolean = false

        @Expose
        @SerializedName("FreeDrinkLimit")
        var freeDrinkLimit: String? = null

        @Expose
        @SerializedName("GroupId")
        var groupId: Int = 0

        @Expose
        @SerializedName("GroupNameAr")
        var groupNameAr: String? = null

        @Expose
        @SerializedName("GroupNameEn")
        var groupNameEn: String? = null

        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("ImagePath")
        var imagePath: String? = null

        @Expose
        @SerializedName("IsActive")
        var isActive: Boolean = false

        @Expose
        @SerializedName("IsTrending")
        var isTrending: Boolean = false

        @Expose
        @SerializedName("LandlineNo")
        var landlineNo: String? = null

        @Expose
        @SerializedName("Latitude")
        var latitude: String? = null

        @Expose
        @SerializedName("Longitude")
        var longitude: String? = null

        @Expose
        @SerializedName("MobileNo")
        var mobileNo: String? = null

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

        @Expose
        @SerializedName("Segments")
        var segments: ArrayList<SegmentsEntity>? = null

        @Expose
        @SerializedName("Shifts")
        var shifts: ArrayList<ShiftsEntity>? = null

        @Expose
        @SerializedName("StoreCode")
        var storeCode: String? = null

        @Expose
        @SerializedName("StoreLaunchDate")
        var storeLaunchDate: String? = null

        @Expose
        @SerializedName("StoreStatus")
        var storeStatus: Boolean = false

        @Expose
        @SerializedName("is24x7")
        var is24x7: Boolean = false

        @Expose
        @SerializedName("isShiftOpen")
        var isShiftOpen: Boolean = false

        @Expose
        @SerializedName("StoreType")
        var storeType: Int = 0

        /**
         * The key isStoreCloseToday has a lower-case first letter. It is a primitive that reads
         * false when absent, the same as an open store.
         */
        @Expose
        @SerializedName("isStoreCloseToday")
        var isStoreCloseToday: Boolean = false
    }
}
