package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Only a namespace for the nested models. Kotlin nested classes are static, so Gson and Java
 * serialization can build them without a DashboardList instance.
 */
class DashboardList {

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

    class BusySchedulePopupEntity : Serializable {
        /**
         * For Int, Boolean and Double fields Gson skips a JSON null, so the initializer value
         * stays in place.
         */
        @SerializedName("IsBusy")
        @Expose
        var isBusy = false

        @SerializedName("OpensInMinute")
        @Expose
        var opensInMinute = 0

        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId = 0
    }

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

        @SerializedName("Id")
        @Expose
        var Id = 0

        @SerializedName("DineId")
        @Expose
        var DineId = false

        @SerializedName("TakeAway")
        @Expose
        var TakeAway = false

        @SerializedName("Delivery")
        @Expose
        var Delivery = false

        @SerializedName("DriveThru")
        @Expose
        var DriveThru = false

        @SerializedName("BannerImageEn")
        @Expose
        var BannerImageEn: String? = null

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
         * Gson fills a field declared as List with an ArrayList.
         */
        @SerializedName("Storelist")
        @Expose
        var StoreList: List<StorelistEntity>? = null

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
        var ItemId = 0

        @SerializedName("ItemEn")
        @Expose
        var ItemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var ItemAr: String? = null

        @SerializedName("CategoryId")
        @Expose
        var CategoryId = 0

        @SerializedName("CategoryEn")
        @Expose
        var CategoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var CategoryAr: String? = null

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
    }

    /**
     * Every class here has a no-arg constructor, so Gson runs the initializers, and a key missing
     * from the JSON leaves 0, false, null or "". No serialVersionUID is declared, so adding or
     * renaming a field changes the computed one and stops older serialized instances from loading.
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
         * Holds "" only when the key is absent. Gson sets fields by reflection, so a JSON null is
         * stored here despite the non-null type.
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

        /**
         * Latitude, Longitude and Distance are kept as strings, unlike StoreDistance, so numeric
         * use must parse them and handle null.
         */
        @SerializedName("Latitude")
        @Expose
        var latitude: String? = null

        @SerializedName("Longitude")
        @Expose
        var longitude: String? = null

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

        /**
         * Declared as java.util.ArrayList, so Gson creates that exact type. The element classes
         * must stay Serializable for a whole store object to serialize.
         */
        @SerializedName("Segments")
        @Expose
        var segments: ArrayList<SegmentsPopupEntity>? = null

        @SerializedName("Facilities")
        @Expose
        var facilities: ArrayList<FacilitiesPopupEntity>? = null

        @SerializedName("BusySchedule")
        @Expose
        var busySchedule: ArrayList<BusySchedulePopupEntity>? = null

        @SerializedName("Shifts")
        @Expose
        var shifts: ArrayList<ShiftsPopupEntity>? = null

        /**
         * These keys start lowercase, unlike the rest. Gson matches names case-sensitively, so
         * each SerializedName must match the JSON exactly, while the Kotlin property names can
         * change freely.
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

        @SerializedName("StoreDistance")
        @Expose
        var store_distance = 0.0
    }

}
