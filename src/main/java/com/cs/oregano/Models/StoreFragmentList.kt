/*
 * Gson-mapped classes describe the JSON of a store-list response: a top-level object holds a
 * status flag, the MessageAr and MessageEn texts, the store records and several lookup lists, and
 * nested classes hold each record shape. Data flows one way. Gson reads each key named in
 * @SerializedName into the matching field and recurses into nested classes through the element
 * type declared on each ArrayList. The classes have no methods and share no state. Every field is
 * a mutable var that keeps its initial value when its key is absent.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Gson builds this root object for the whole response. Every property has an initializer, so
 * Kotlin generates a no-argument constructor. Those initializers run before the JSON values are
 * written.
 */
class StoreFragmentList {

    /**
     * Stays null when the key is absent and becomes an empty list for an empty JSON array, so
     * readers must handle both cases.
     */
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    /**
     * The key Facilities also appears inside each DataEntity, where it maps to FacilitiesEntity
     * instead. Gson fills the two lists separately and they share no objects.
     */
    @SerializedName("Facilities")
    @Expose
    var FilterFacilities: ArrayList<FilterFacilitiesEntity>? = null

    @SerializedName("OrderTypes")
    @Expose
    var FilterOrderTypes: ArrayList<FilterOrderTypesEntity>? = null

    @SerializedName("Segments")
    @Expose
    var FilterSegments: ArrayList<FilterSegmentsEntity>? = null

    @SerializedName("MessageAr")
    @Expose
    var MessageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var MessageEn: String? = null

    /**
     * Because this is a primitive, Gson leaves false in place when Status is missing or JSON null.
     * Those cases therefore read the same as an explicit false.
     */
    @SerializedName("Status")
    @Expose
    var Status: Boolean = false

    @SerializedName("StoreTypes")
    @Expose
    var StoreTypes: ArrayList<StoreTypesEntity>? = null

    /**
     * The entity classes are nested, not inner, so Gson can create them without an instance of the
     * outer class.
     */
    class StoreTypesEntity {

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
        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false
    }

    /**
     * Besides id, names and image, each element carries its own messageAr, messageEn and status.
     */
    class FilterOrderTypesEntity {

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null
        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null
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
        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false
        @SerializedName("Status")
        @Expose
        var status: Boolean = false
    }

    class FilterFacilitiesEntity {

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

    class FilterSegmentsEntity {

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

    class DataEntity {

        /**
         * A missing Distance key keeps "0". An explicit JSON null replaces it with null because
         * the type is nullable.
         */
        @SerializedName("Distance")
        @Expose
        var distance: String? = "0"
        @SerializedName("Id")
        @Expose
        var id: Int = 0
        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
        @SerializedName("GroupId")
        @Expose
        var groupId: Int = 0
        @SerializedName("GroupNameEn")
        @Expose
        var groupNameEn: String? = null
        @SerializedName("GroupNameAr")
        @Expose
        var groupNameAr: String? = null
        @SerializedName("StoreType")
        @Expose
        var storeType: Int = 0
        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false
        @SerializedName("StoreStatus")
        @Expose
        var storeStatus: Boolean = false
        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null
        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null
        @SerializedName("LandlineNo")
        @Expose
        var landlineNo: String? = null
        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null
        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null
        @SerializedName("IsTrending")
        @Expose
        var isTrending: Boolean = false
        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean = false
        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsEntity>? = null
        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesEntity>? = null
        @SerializedName("OrderTypes")
        @Expose
        var orderTypes: ArrayList<OrderTypesEntity>? = null
        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsEntity>? = null
        /**
         * These keys, is24x7, isShiftOpen and isStoreCloseToday, start lowercase unlike most keys
         * here. Gson matches names case-sensitively, so the annotation text must match the JSON
         * exactly.
         */
        @SerializedName("is24x7")
        @Expose
        var is24x7: Boolean = false
        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null
        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen: Boolean = false
        @SerializedName("isStoreCloseToday")
        @Expose
        var isStoreCloseToday: Boolean = false
        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null
        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null
        @SerializedName("CountryId")
        @Expose
        var countryId: Int = 0
        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr: String? = null
        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null
        @SerializedName("ExclusiveForWomen")
        @Expose
        var exclusiveForWomen: Boolean = false
        @SerializedName("FreeDrinkLimit")
        @Expose
        var freeDrinkLimit: String? = null
        /**
         * Latitude and Longitude are strings. Gson's string adapter also accepts JSON numbers and
         * stores their text, so 24.7 and "24.7" both give "24.7". Callers must convert the value
         * before doing arithmetic.
         */
        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null
        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null
        @SerializedName("StoreCode")
        @Expose
        var storeCode: String? = null
        @SerializedName("StoreLaunchDate")
        @Expose
        var storeLaunchDate: String? = null
        /**
         * The property name differs from the key BusySchedule, so only this annotation ties them
         * together.
         */
        @SerializedName("BusySchedule")
        @Expose
        var orderTypeBusy: ArrayList<OrderTypeBusyEntity>? = null
        /**
         * This numeric field is separate from the string Distance field. A JSON value of 2.5 gives
         * 2.5, and an absent key leaves 0.0.
         */
        @SerializedName("StoreDistance")
        @Expose
        var store_distance: Double = 0.toDouble()
        /**
         * This field is non-null with an empty default, so an absent key reads as "" rather than
         * null.
         */
        @SerializedName("ShiftBusinessDate")
        @Expose
        var shiftBusinessDate: String = ""

    }

    /**
     * Same fields as FilterFacilitiesEntity and FacilitiesEntity, but a separate type, so the
     * lists cannot be mixed without conversion.
     */
    class OrderTypesEntity {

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

    class SegmentsEntity {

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

    class FacilitiesEntity {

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

    /**
     * Start and end values stay as raw strings. Nothing in this class parses or compares them.
     */
    class ShiftsEntity {

        @SerializedName("Id")
        @Expose
        var id: Int = 0
        @SerializedName("ShiftId")
        @Expose
        var shiftId: Int = 0
        @SerializedName("WeekDay")
        @Expose
        var weekDay: Int = 0
        /**
         * The lowercase key wkday is distinct from WeekDay. Gson fills the Int and the String
         * independently from their own keys.
         */
        @SerializedName("wkday")
        @Expose
        var wkday: String? = null
        @SerializedName("StartTime")
        @Expose
        var startTime: String? = null
        @SerializedName("StartDateTime")
        @Expose
        var startDateTime: String? = null
        @SerializedName("EndTime")
        @Expose
        var endTime: String? = null
        @SerializedName("EndDateTime")
        @Expose
        var endDateTime: String? = null
        @SerializedName("IsClose")
        @Expose
        var isClose: Boolean = false
        @SerializedName("BusinessDate")
        @Expose
        var businessDate: String? = null
    }

    /**
     * All three fields are primitives, so missing keys fall back to false or 0. For example,
     * {"IsBusy":true} yields orderTypeId 0 and opensInMinute 0.
     */
    class OrderTypeBusyEntity {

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
}
