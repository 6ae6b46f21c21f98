/*
 * Describes, for Gson, a JSON object holding a status flag, English and Arabic messages and one
 * dataEntry under Data. The dataEntry nests lists of order types, shifts, busy schedules, images,
 * facilities, segments and store types. Gson fills each field by matching its @SerializedName key
 * exactly, and a key missing from the payload leaves the initializer value (false, 0, 0.0 or null)
 * in place. The nested entry classes implement Serializable but the outer wrapper does not, so
 * only a dataEntry and what it holds can go through Java serialization.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreDetailsList {


    /**
     * Read as a JSON boolean; a missing key leaves false, so an absent flag reads the same as an
     * explicit false.
     */
    @Expose
    @SerializedName("Status")
    var status: Boolean = false
    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null
    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null
    /**
     * A single object, not an array, despite the wrapper's name; it stays null when the payload
     * omits Data, so callers must null-check it before reaching any store field.
     */
    @Expose
    @SerializedName("Data")
    var data: dataEntry? = null

    /**
     * Every list field here stays null, not empty, when its key is absent, so code that walks
     * shifts, images or filters has to treat null apart from an empty list.
     */
    class dataEntry : Serializable {
        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("CountryId")
        var countryId: Int = 0
        @Expose
        @SerializedName("OrderTypes")
        var orderTypes: ArrayList<OrderTypes>? = null
        @Expose
        @SerializedName("DescEn")
        var descEn: String? = null
        @Expose
        @SerializedName("DescAr")
        var descAr: String? = null
        @Expose
        @SerializedName("GroupId")
        var groupId: Int = 0
        @Expose
        @SerializedName("GroupNameEn")
        var groupNameEn: String? = null
        @Expose
        @SerializedName("GroupNameAr")
        var groupNameAr: String? = null
        @Expose
        @SerializedName("CountryNameEn")
        var countryNameEn: String? = null
        @Expose
        @SerializedName("CountryNameAr")
        var countryNameAr: String? = null
        @Expose
        @SerializedName("MobileNo")
        var mobileNo: String? = null
        @Expose
        @SerializedName("LandlineNo")
        var landlineNo: String? = null
        /**
         * Coordinates arrive as strings, so any distance or map use has to parse them and deal
         * with a null or non-numeric value itself.
         */
        @Expose
        @SerializedName("Longitude")
        var longitude: String? = null
        @Expose
        @SerializedName("Latitude")
        var latitude: String? = null
        @Expose
        @SerializedName("AddressEn")
        var addressEn: String? = null
        @Expose
        @SerializedName("AddressAr")
        var addressAr: String? = null
        @Expose
        @SerializedName("Shifts")
        var shifts: ArrayList<Shifts>? = null
        /**
         * Gson matches on the annotation key BusySchedule, not on the property name, so renaming
         * this property leaves parsing unchanged but editing the annotation does not.
         */
        @Expose
        @SerializedName("BusySchedule")
        var orderTypeBusy: ArrayList<OrderTypeBusy>? = null
        @Expose
        @SerializedName("StoreImages")
        var storeImages: ArrayList<StoreImages>? = null
        @Expose
        @SerializedName("IsTrending")
        var isTrending: Boolean = false
        @Expose
        @SerializedName("Favourite")
        var favourite: Boolean = false
        @Expose
        @SerializedName("FreeDrinkLimit")
        var freeDrinkLimit: String? = null
        @Expose
        @SerializedName("ImagePath")
        var imagePath: String? = null
        @Expose
        @SerializedName("IsActive")
        var isActive: Boolean = false
        @Expose
        @SerializedName("ExclusiveForWomen")
        var exclusiveForWomen: Boolean = false
        /**
         * Declared Int, so Gson fails with a syntax exception on a fractional JSON number here
         * rather than truncating it: 2 parses, 2.5 does not.
         */
        @Expose
        @SerializedName("Kilometers")
        var kilometers: Int = 0
        /**
         * This key and is24x7 begin with a lowercase letter unlike most others; matching is
         * case-sensitive, so a payload sending IsShiftOpen would leave false here.
         */
        @Expose
        @SerializedName("isShiftOpen")
        var isShiftOpen: Boolean = false
        @Expose
        @SerializedName("is24x7")
        var is24x7: Boolean = false
        @Expose
        @SerializedName("StoreStatus")
        var storeStatus: Boolean = false
        /**
         * The key is StoreStatusMsgAn and must match character for character; any other spelling
         * in the payload leaves this null.
         */
        @Expose
        @SerializedName("StoreStatusMsgAn")
        var storeStatusMsgAn: String? = null
        @Expose
        @SerializedName("StoreStatusMsgEn")
        var storeStatusMsgEn: String? = null
        @Expose
        @SerializedName("ShiftId")
        var shiftId: Int = 0
        @Expose
        @SerializedName("StoreCode")
        var storeCode: String? = null
        @Expose
        @SerializedName("StoreRatings")
        var storeRatings: Double = 0.toDouble()
        @Expose
        @SerializedName("StoreLounchDate")
        var storeLounchDate: String? = null
        @Expose
        @SerializedName("Facilities")
        var facilities: ArrayList<Facilities>? = null
        @Expose
        @SerializedName("Segments")
        var segments: ArrayList<Segments>? = null
        @Expose
        @SerializedName("StoreTypes")
        var storetypes: ArrayList<StoreTypes>? = null


    }

    class OrderTypes : Serializable {

        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
        @Expose
        @SerializedName("Image")
        var image: String? = null

    }

    /**
     * One row per shift: weekDay is a plain integer and the times are raw strings, so any
     * opening-hours check must parse startTime and endTime itself.
     */
    class Shifts : Serializable {

        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("ShiftId")
        var shiftId: Int = 0
        @Expose
        @SerializedName("WeekDay")
        var weekDay: Int = 0
        @Expose
        @SerializedName("StartTime")
        var startTime: String? = null
        @Expose
        @SerializedName("EndTime")
        var endTime: String? = null
        @Expose
        @SerializedName("IsClose")
        var isClose: Boolean = false

    }

    /**
     * A JSON null for a primitive field such as opensInMinute keeps the initializer value, because
     * Gson does not assign null to primitive fields.
     */
    class OrderTypeBusy : Serializable {

        @Expose
        @SerializedName("OrderTypeId")
        var orderTypeId: Int = 0
        @Expose
        @SerializedName("IsBusy")
        var isBusy: Boolean = false
        @Expose
        @SerializedName("OpensInMinute")
        var opensInMinute: Int = 0

    }

    class StoreImages : Serializable {

        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("StoreId")
        var storeId: Int = 0
        @Expose
        @SerializedName("Image")
        var image: String? = null

    }

    class Segments : Serializable {

        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
        @Expose
        @SerializedName("Image")
        var image: String? = null

    }

    class Facilities : Serializable {

        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
        @Expose
        @SerializedName("Image")
        var image: String? = null

    }

    /**
     * The only nested lookup type with its own IsActive flag, which stays false when the key is
     * absent.
     */
    class StoreTypes : Serializable {

        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
        @Expose
        @SerializedName("Image")
        var image: String? = null
        @Expose
        @SerializedName("IsActive")
        var isActive: Boolean = false

    }

}
