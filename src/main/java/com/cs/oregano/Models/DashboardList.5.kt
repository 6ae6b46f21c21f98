package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class DashboardList   {

    class ScheduleAllStoriesShiftsEntity : Serializable {
        /**
         * The nullable Int? stays null when "Id" is absent or null, which keeps "missing" apart
         * from 0. The Int ids in other classes default to 0 instead.
         */
        @SerializedName("Id")
        @Expose
        var id: Int? = null

        /**
         * A non-null Boolean compiles to a primitive. It keeps false when the key is absent, and
         * Gson does not assign a JSON null to a primitive field, so it stays false then too.
         */
        @SerializedName("IsFourTwentyEnabled")
        @Expose
        var isFourTwentyEnabled: Boolean = false

        @SerializedName("Name")
        @Expose
        var name: String? = null
        override fun toString(): String {
            return "ScheduleAllStoriesShiftsEntity(id=$id, isFourTwentyEnabled=$isFourTwentyEnabled, name=$name)"
        }

    }
    /**
     * Hours and minutes arrive as strings and must be parsed before any arithmetic. A non-numeric
     * value fails at parse time, not at deserialization.
     */
    @SerializedName("StoreLocatorHrs")
    @Expose
    var storeLocatorHrs: String? = null

    @SerializedName("StoreLocatorMin")
    @Expose
    var storeLocatorMin: String? = null

    /**
     * The element type is HotDealsList.NearLocationDetaiilsEntity, not the
     * NearLocationDetaiilsEntity nested in this class. The two are distinct types and cannot be
     * assigned to each other. The misspelled key must stay as written, because Gson matches JSON
     * keys exactly.
     */
    @SerializedName("NearLocationDetaiils")
    @Expose
    var nearlocationDetaiils: ArrayList<HotDealsList.NearLocationDetaiilsEntity>? = null

    @SerializedName("FourTwentyCartIds")
    @Expose
    var fourTwentyCartIds: ArrayList<Int?>? = null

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

        /**
         * Coordinates are strings here, so they need parsing before use as numbers. Null means the
         * key was absent.
         */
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

        /**
         * This key is capitalized "Is24x7", unlike the lowercase key in the storelist entities
         * below.
         */
        @SerializedName("Is24x7")
        @Expose
        var is24x7: Boolean = false

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("ActiveDeal")
        @Expose
        var activeDeal: Boolean = false

        override fun toString(): String {
            return "SecondrystorelistEntity(id=$id, nameEn=$nameEn, descEn=$descEn, nameAr=$nameAr, descAr=$descAr, imagePath=$imagePath, storeLaunchDate=$storeLaunchDate, latitude=$latitude, longitude=$longitude, isActive=$isActive, createdAt=$createdAt, updatedAt=$updatedAt, groupId=$groupId, countryId=$countryId, countryNameEn=$countryNameEn, countryNameAr=$countryNameAr, addressEn=$addressEn, addressAr=$addressAr, mobileNo=$mobileNo, landlineNo=$landlineNo, groupNameEn=$groupNameEn, groupNameAr=$groupNameAr, isTrending=$isTrending, storeStatus=$storeStatus, Is24x7=$is24x7, currentDateTime=$currentDateTime, activeDeal=$activeDeal)"
        }
    }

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

        /**
         * The nullable Int? stays null when absent, so a missing line count is distinct from 0.
         */
        @SerializedName("NumberOfLines")
        @Expose
        var numberOfLines: Int? = null

        override fun toString(): String {
            return "SecondrybannerEntity(id=$id, desc=$desc, title=$title, imageUrl=$imageUrl, shadowColor=$shadowColor, numberOfLines=$numberOfLines)"
        }
    }

    class NearLocationDetaiilsEntity : Serializable {
        @SerializedName("StoreId")
        @Expose
        var storeId: Int? = null

        /**
         * The nullable Double? is null when absent, which keeps it distinct from a distance of
         * 0.0.
         */
        @SerializedName("Distance")
        @Expose
        var distance: Double? = null

        override fun toString(): String {
            return "NearLocationDetaiilsEntity(storeId=$storeId, distance=$distance)"
        }

    }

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

        override fun toString(): String {
            return "TermsAndConditionsEntity(nameAr=$nameAr, descAr=$descAr, id=$id, nameEn=$nameEn, descEn=$descEn)"
        }

    }

    class ShiftsEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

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

        override fun toString(): String {
            return "ShiftsEntity(id=$id, nameEn=$nameEn, nameAr=$nameAr, descEn=$descEn, descAr=$descAr, image=$image)"
        }


    }

    class SegmentsEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

    }

    class FacilitiesEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null

    }

    class StoriesBannerBusyScheduleEntity  : Serializable{
        @SerializedName("IsBusy")
        @Expose
        var isBusy: Boolean = false

        /**
         * This defaults to 0 when the key is absent, so 0 cannot mark a real order type without
         * ambiguity.
         */
        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId: Int = 0

        /**
         * This defaults to 0 when the key is absent, which cannot be told apart from a real value
         * of 0.
         */
        @SerializedName("OpensInMinute")
        @Expose
        var opensInMinute: Int = 0
    }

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
     * Compared with SecondrystorelistEntity, this adds shift, distance, favourite and facility
     * fields and drops CreatedAt, UpdatedAt and ActiveDeal. The two classes are not
     * interchangeable.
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

        /**
         * The key is lowercase "is24x7", while SecondrystorelistEntity reads "Is24x7". Gson
         * matches keys case-sensitively, so the two classes read different fields of the payload.
         * A JSON key in the other casing leaves this value false.
         */
        @SerializedName("is24x7")
        @Expose
        var is24x7: Boolean = false

        /**
         * The lowercase key is matched exactly. A payload that sends "IsShiftOpen" leaves this
         * false.
         */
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

        /**
         * "Distance" (a String) and "StoreDistance" (a Double) are separate keys. A payload may
         * fill one and not the other.
         */
        @SerializedName("Distance")
        @Expose
        var distance: String? = null

        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean = false

        @SerializedName("ExclusiveForWomen")
        @Expose
        var exclusiveForWomen: Boolean = false

        /**
         * This is null when the key is absent and empty when the array is []. Callers must handle
         * both.
         */
        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsEntity>? = null

        /**
         * The Kotlin name differs from the JSON key. Renaming the property does not change the
         * Gson mapping, but it does change the Java-serialized field name.
         */
        @SerializedName("StoreDistance")
        @Expose
        var store_distance: Double = 0.0

        /**
         * SecondrybannerBusyScheduleEntity has the same keys as StoriesBannerBusyScheduleEntity
         * and BusyscheduleEntity. They are still separate types, so lists of one cannot be passed
         * where another is expected.
         */
        @SerializedName("BusySchedule")
        @Expose
        var busySchedule: ArrayList<SecondrybannerBusyScheduleEntity>? = null

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsEntity>? = null

        @SerializedName("StoreType")
        @Expose
        var storeType: Int = 0

        /**
         * This stays a string, so any numeric limit needs parsing, and null means the key was
         * absent.
         */
        @SerializedName("FreeDrinkLimit")
        @Expose
        var freeDrinkLimit: String? = null

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesEntity>? = null
    }

    /**
     * This has the same keys as SecondrybannerStorelistEntity, including the lowercase ones,
     * except that BusySchedule holds StoriesBannerBusyScheduleEntity. A change to the payload must
     * be made in both classes.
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

        @SerializedName("StoreDistance")
        @Expose
        var store_distance: Double = 0.0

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
    }

    /**
     * Unlike its siblings, this class does not implement Serializable. Passing it, or a list
     * holding it, through Java serialization throws NotSerializableException.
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
}
