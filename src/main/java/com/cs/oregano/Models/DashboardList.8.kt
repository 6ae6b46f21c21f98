package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Nested serializable data holders for stores, segments, facilities, shifts,
// the busy schedule variants and greetings, each with its JSON-mapped fields.
public class DashboardList {

    /**
     * These classes are nested, not inner, so none holds a hidden outer reference. Gson can build
     * each one on its own, and serializing one never pulls in DashboardList, which is not
     * Serializable.
     */
    public class FacilitiesEntity : Serializable {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("Image")
        var image: String? = null

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
    }

    /**
     * The five busy-schedule classes share the same three keys, so one JSON object fits any of
     * them. Keep their fields in step.
     */
    public class BannerBusyScheduleEntity : Serializable {
        /**
         * A missing key leaves false and 0, which cannot be told apart from those values actually
         * being sent.
         */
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

    public class PopUpsBusyScheduleEntity : Serializable {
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

    public class StoriesBannerBusyScheduleEntity : Serializable {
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

    public class SecondrybannerBusyScheduleEntity : Serializable {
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

    public class Greeting : Serializable {
        @Expose
        @SerializedName("LastUsedDays")
        var lastUsedDays: Int = 0

        @Expose
        @SerializedName("WaitingDays")
        var waitingDays: Int = 0

        /**
         * Gson sets fields reflectively, so an explicit JSON null lands here as null despite the
         * non-null type. Only an absent key keeps "".
         */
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

    public class SegmentsEntity : Serializable {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
    }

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

        /**
         * Keys are matched case-sensitively, so lower-case names such as "wkday", "is24x7" and
         * "isShiftOpen" must stay exactly as the JSON spells them.
         */
        @Expose
        @SerializedName("wkday")
        var wkday: String? = null
    }

    /**
     * Every field type must stay Serializable. The lists are ArrayLists of Serializable entities,
     * and a field of any other type makes writing the object throw NotSerializableException. No
     * serialVersionUID is declared, so any change to the fields also changes the computed one, and
     * copies serialized before the change no longer read back.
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

        /**
         * This is null, not an empty list, when the key is missing. The same holds for segments
         * and shifts.
         */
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
        var IsActive: Boolean = false

        @Expose
        @SerializedName("IsTrending")
        var IsTrending: Boolean = false

        @Expose
        @SerializedName("LandlineNo")
        var landlineNo: String? = null

        /**
         * Coordinates and date-times are kept as the received text, and nothing here parses them.
         */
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

        @Expose
        @SerializedName("isStoreCloseToday")
        var isStoreCloseToday: Boolean = false
    }

}
