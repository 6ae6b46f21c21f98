/*
 * Gson reply model for a store list. Data holds the stores, each with its shifts, facilities and
 * segments, while the top-level OrderTypes, StoreTypes, Facilities and Segments keys hold option
 * lists of their own. Unlike the other replies it has no Status or MessageAr key, so the object
 * carries no success flag. The top-level Facilities and Segments keys and the per-store ones share
 * names but map to different classes, chosen by nesting level.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreInfoList {

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("Data")
    @Expose
    var data: ArrayList<dataEntry>? = null

    @SerializedName("OrderTypes")
    @Expose
    var orderTypes: ArrayList<OrderTypes>? = null

    @SerializedName("StoreTypes")
    @Expose
    var storeTypes: ArrayList<StoreTypes>? = null

    /**
     * Same key text as dataEntry.facilities, but at the top level it fills FilterFacilities. The
     * property name differs from the key, so a search by key text finds both.
     */
    @SerializedName("Facilities")
    @Expose
    var filterFacilities: ArrayList<FilterFacilities>? = null

    @SerializedName("Segments")
    @Expose
    var filterSegments: ArrayList<FilterSegments>? = null

    /**
     * Latitude, longitude, mobile number and Distance are strings that need parsing before numeric
     * use, while StoreDistance is a Double and reads 0.0 when absent.
     */
    class dataEntry : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

        @SerializedName("MobileNo")
        @Expose
        var mobileNo: String? = null

        @SerializedName("ImagePath")
        @Expose
        var imagePath: String? = null

        @SerializedName("Distance")
        @Expose
        var distance: String? = null

        /**
         * The property name store_distance differs from the key. Gson follows the annotation, so
         * renaming the property does not change parsing.
         */
        @SerializedName("StoreDistance")
        @Expose
        var store_distance: Double = 0.0

        @SerializedName("StoreType")
        @Expose
        var storeType: Int = 0

        @SerializedName("StoreStatus")
        @Expose
        var storeStatus: Boolean = false

        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean = false

        /**
         * The keys is24x7 and isShiftOpen start in lower case, unlike the rest. Matching is
         * case-sensitive, so they must keep that form.
         */
        @SerializedName("is24x7")
        @Expose
        var is24x7: Boolean = false

        @SerializedName("isShiftOpen")
        @Expose
        var isShiftOpen: Boolean = false

        @SerializedName("CurrentDateTime")
        @Expose
        var currentDateTime: String? = null

        @SerializedName("ShiftBusinessDate")
        @Expose
        var shiftBusinessDate: String? = null

        /**
         * Reads 0 when absent, the same as a real value of zero.
         */
        @SerializedName("OpensInMinutes")
        @Expose
        var opensInMinutes: Int = 0

        @SerializedName("OrderTypeBusy")
        @Expose
        var orderTypeBusy: Boolean = false

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<Shifts>? = null

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<Facilities>? = null

        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<Segments>? = null
    }

    /**
     * WeekDay is numeric, while the lower-case key wkday carries a text form. Start and end come
     * both as time-only and as date-time strings, and IsClose defaults to false when missing.
     */
    class Shifts : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("ShiftId")
        @Expose
        var shiftId: Int = 0

        @SerializedName("WeekDay")
        @Expose
        var weekDay: Int = 0

        @SerializedName("wkday")
        @Expose
        var wkDay: String? = null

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
    }

    class Facilities : Serializable {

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

    class Segments : Serializable {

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

    /**
     * OrderTypes, StoreTypes, FilterFacilities and FilterSegments share the Id, NameEn, NameAr and
     * Image keys. They remain separate types, so a list of one cannot be assigned to another.
     */
    class OrderTypes : Serializable {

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

    class StoreTypes : Serializable {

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

    class FilterFacilities : Serializable {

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

    class FilterSegments : Serializable {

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
}
