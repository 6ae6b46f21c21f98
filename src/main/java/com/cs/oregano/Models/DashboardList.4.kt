package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Gson matches each JSON key to the field whose SerializedName equals it exactly, case included.
 * Renaming a Kotlin property is harmless, but editing a name string breaks the mapping. Every
 * property has an initializer, so Kotlin emits a no-arg constructor that Gson calls. Any key
 * absent from the response keeps its default: null for lists and objects, 0 for numbers. Expose
 * only takes effect when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; in
 * that case a new field without it is silently skipped. This root class is not Serializable,
 * unlike the nested entities, so Java serialization of it throws NotSerializableException.
 */
class DashboardList {

    // Root Class
    @SerializedName("BannerList")
    @Expose
    var bannerList: ArrayList<BannerListEntity>? = null

    /**
     * A null list means the key was missing or null in the JSON. An empty JSON array gives an
     * empty list, so callers must handle both cases.
     */
    @SerializedName("BrandGroups")
    @Expose
    var brandGroups: ArrayList<BrandGroupsEntity>? = null

    @SerializedName("RecentOrders")
    @Expose
    var recentOrders: ArrayList<RecentOrdersEntity>? = null

    @SerializedName("PopupList")
    @Expose
    var popupList: ArrayList<PopupListEntity>? = null

    @SerializedName("CouponList")
    @Expose
    var couponList: ArrayList<CouponlistEntity>? = null

    @SerializedName("ExploreMenuProducts")
    @Expose
    var exploreMenuProducts: ArrayList<ExploreMenuProductsEntity>? = null

    @SerializedName("MostPopularProducts")
    @Expose
    var mostPopularProducts: ArrayList<MostPopularProductsEntity>? = null

    @SerializedName("AllProducts")
    @Expose
    var allProducts: ArrayList<AllProductsEntity>? = null

    @SerializedName("User")
    @Expose
    var user: UserEntity? = null

    /**
     * On a primitive field Gson skips a JSON null, so the value stays 0. A fractional number such
     * as 3.5 fails the whole parse with JsonSyntaxException, while 3.0 reads as 3.
     */
    @SerializedName("CartCount")
    @Expose
    var cartCount = 0

    @SerializedName("NotificationCount")
    @Expose
    var notificationCount = 0

    @SerializedName("OrderId")
    @Expose
    var orderId = 0

    @SerializedName("OrderTypeId")
    @Expose
    var orderTypeId = 0

    @SerializedName("AppUpdateStatusId")
    @Expose
    var appUpdateStatusId = 0

    @SerializedName("AppUpdateAckCount")
    @Expose
    var appUpdateAckCount = 0

    @SerializedName("AppUpdateMessage")
    @Expose
    var appUpdateMessage: String? = null

    // BannerList class
    class BannerListEntity : Serializable {
        /**
         * The nested classes must stay non-inner, because Gson cannot construct an inner class
         * whose constructor needs an enclosing instance. None declares serialVersionUID, so the
         * JVM derives it from the class shape. Adding or removing a field makes copies serialized
         * earlier fail with InvalidClassException.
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
         * This list uses BannerBusyScheduleEntity, while PopupListEntity uses
         * PopUpsBusyScheduleEntity. The JSON shape is the same, but the Kotlin types differ, so a
         * list of one cannot be assigned to the other.
         */
        @SerializedName("BusySchedule")
        @Expose
        var bannerBusySchedule: ArrayList<BannerBusyScheduleEntity>? =
            null

        @SerializedName("LandingURL")
        @Expose
        var landingURL: String? = null
    }

    //BrandGroups Class
    class BrandGroupsEntity : Serializable {
        @SerializedName("GroupName")
        @Expose
        var groupName: String? = null

        @SerializedName("GroupNameArb")
        @Expose
        var groupNameArb: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("Menu")
        @Expose
        var menu: ArrayList<MenuEntity>? = null
    }

    //Menu class
    class MenuEntity : Serializable {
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

        @SerializedName("OrderAmount")
        @Expose
        var orderAmount = 0.0

        /**
         * An Any? field takes whatever Gson's object adapter yields: a String, a Boolean, a list,
         * a map, null, or a Double for any number. For example, 5 arrives as 5.0, and a direct
         * cast to Int fails.
         */
        @SerializedName("DisputeDateTime")
        @Expose
        var disputeDateTime: Any? = null

        @SerializedName("CreditNoteDateTime")
        @Expose
        var creditNoteDateTime: Any? = null

        @SerializedName("CreditNoteAmount")
        @Expose
        var creditNoteAmount = 0.0

        @SerializedName("CreditNoteNo")
        @Expose
        var creditNoteNo: Any? = null

        /**
         * Boolean fields accept JSON true and false. A JSON string goes through
         * Boolean.parseBoolean, so "TRUE" gives true and "1" or "yes" give false. A bare number
         * such as 1 fails the parse.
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

        @SerializedName("PopupTypeId")
        @Expose
        var popupTypeId = 0

        @SerializedName("BusySchedule")
        @Expose
        var popUpsBusySchedule: ArrayList<PopUpsBusyScheduleEntity>? =
            null

        @SerializedName("LandingURL")
        @Expose
        var landingURL: String? = null
    }

    /**
     * CurrentDateTime is kept as raw text here and in the other entities; no date parsing happens
     * during deserialization.
     */
    class ExploreMenuProductsEntity : Serializable {
        @SerializedName("CategoryName")
        @Expose
        var categoryName: String? = null

        @SerializedName("CategoryId")
        @Expose
        var categoryId = 0

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null
    }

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
         * DOB is held as Any?, so a JSON string arrives as a String, not a date, and a number
         * would arrive as a Double.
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


    // Child Class BannerListEntity
    class BannerBusyScheduleEntity : Serializable {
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

    //Facilities class
    class FacilitiesEntity : Serializable {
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

    //Storelist class
    class StorelistEntity : Serializable {
        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        /**
         * Store busy schedules reuse BannerBusyScheduleEntity, whereas PopUpsStorelistEntity uses
         * PopUpsBusyScheduleEntity for the same key.
         */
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
         * Distance is text, and StoreDistance is a Double under a separate key. Gson stores a JSON
         * number in this String field as its literal text, so 2.5 becomes "2.5". It also accepts a
         * quoted number like "2.5" for the Double.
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
         * These keys begin lowercase, unlike most others. Because matching is exact, a JSON key
         * "Is24x7" would be ignored and the field would stay false.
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

        /**
         * Coordinates are kept as strings, and a numeric JSON value is stored as its text. Callers
         * must parse them before use and handle null.
         */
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
         * Serialized names must be unique within a class. A second field named "StoreDistance"
         * makes Gson throw IllegalArgumentException when it first builds the adapter for this
         * type.
         */
        @SerializedName("StoreDistance")
        @Expose
        var store_distance = 0.0
    }

    //PopUps Storelist class
    class PopUpsStorelistEntity : Serializable {
        /**
         * This mirrors StorelistEntity field for field, so a key added to one is not picked up by
         * the other.
         */
        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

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
         * The coupon validity start is kept as text in ValidFrom. No end date field is declared,
         * so any such key in the JSON is ignored.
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

        @SerializedName("ValidFrom")
        @Expose
        var validFrom: String? = null

        @SerializedName("LegalDescription")
        @Expose
        var legalDescription: String? = null

        @SerializedName("TermsAndCondition")
        @Expose
        var termsAndCondition: String? = null

        @SerializedName("IsPublish")
        @Expose
        var isPublish = false
    }

}
