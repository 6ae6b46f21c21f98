package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds no state of its own. It only groups the dashboard payload types under names such as
 * DashboardList.Result.
 */
class DashboardList {

    /**
     * Top-level object of the dashboard response. Each list stays null when its key is absent, so
     * callers must null-check rather than expect an empty list. Every type in this tree is
     * Serializable so the whole result can go through Java serialization. A field of a
     * non-Serializable type would make that throw NotSerializableException.
     */
    class Result : Serializable {

        @Expose
        @SerializedName("Banners")
        var banners: ArrayList<BannersEntity>? = null

        @Expose
        @SerializedName("PopUps")
        var popups: ArrayList<PopUpsEntity>? = null

        @Expose
        @SerializedName("StoreList")
        var StoreList: ArrayList<StoreListPopupEntity>? = null

        /**
         * Gson matches keys case-sensitively, so each serialized name must equal the response key
         * character for character.
         */
        @Expose
        @SerializedName("SecondryBanners")
        var SecondryBanners: ArrayList<SecondryBannersEntity>? = null

        @Expose
        @SerializedName("StoriesBanners")
        var StoriesBanners: ArrayList<StoriesBannersEntity>? = null

    }

    class PopUpsEntity : Serializable {

        @Expose
        @SerializedName("Id")
        var id: String? = null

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

        var isShoing: Boolean = false
        var isInfoShown:Boolean = false

        /**
         * A missing key or an explicit JSON null leaves a primitive at its default. So false here
         * cannot be told apart from an absent value.
         */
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

    class BannersEntity : Serializable {

        @Expose
        @SerializedName("Id")
        var id: String? = null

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

    class SecondryBannersEntity : Serializable {

        @Expose
        @SerializedName("Id")
        var id: String? = null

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
     * Element type of StoreListPopupEntity.storeList. Id, CountryId, GroupId and StoreType are Int
     * here, while the banner types carry Id as a String.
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

        /**
         * Distance arrives as text, while StoreDistance below is a Double. They are separate keys,
         * and neither is derived from the other.
         */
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
         * Starts as "" so it is non-null when the key is missing. Gson sets fields by reflection,
         * so an explicit JSON null still lands here despite the non-null type.
         */
        @Expose
        @SerializedName("ShiftBusinessDate")
        var shiftBusinessDate:String = ""
    }

    class BusySchedulePopupEntity : Serializable {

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

    class FacilitiesPopupEntity : Serializable {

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

        /**
         * A separate key from WeekDay. The lowercase "wkday" carries a String while WeekDay is an
         * Int, and Gson keeps the two apart.
         */
        @Expose
        @SerializedName("wkday")
        var wkday: String? = null
    }

    class SegmentsPopupEntity : Serializable {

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

    class StoreListPopupEntity : Serializable {

        var storeList: ArrayList<DashboardList.BannersListEntity>? = null

        @Expose
        @SerializedName("Id")
        var id: Int = 0


        @Expose
        @SerializedName("Type")
        var type: String? = null

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("Image")
        var image: String? = null
        /**
         * Maps "ImagePath", while image above maps "Image". The Kotlin name can change freely, but
         * the serialized name must stay as the response sends it.
         */
        @Expose
        @SerializedName("ImagePath")
        var imagePathNew: String? = null

        @Expose
        @SerializedName("IsActive")
        var isActive: Boolean = false
    }

    class StoriesBannersEntity : Serializable {

        @Expose
        @SerializedName("Id")
        var id: String? = null

        @Expose
        @SerializedName("TitleAr")
        var titleAr: String? = null

        @Expose
        @SerializedName("TitleEn")
        var titleEn: String? = null

        @Expose
        @SerializedName("PromotionId")
        var promotionId: String? = null

        /**
         * This is a String here but a Boolean in PopUpsEntity and BannersEntity. A JSON boolean
         * still reads into it, because Gson's string adapter turns booleans into text.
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

}
