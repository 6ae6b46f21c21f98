/*
 * Describes a banner entry and the stores attached to it, with English and Arabic text side by
 * side, category and item targets, and four service flags. Each store carries busy times, shifts,
 * facilities and segments. No field carries a Gson annotation. Every class here is Serializable,
 * so a whole DeckArrayList with its nested lists can be written with Java serialization.
 */
package com.cs.oregano.Models

import java.io.Serializable

/**
 * Every field starts at 0, 0.0, false or null, so code reading an unset entry cannot tell it from
 * a real zero or false.
 */
class DeckArrayList : Serializable {

    var id: Int = 0
    var bannerName: String? = null
    var bannerNameAr: String? = null
    var bannerImageEn: String? = null
    var bannerImageAr: String? = null
    var bannerStoreType: Int = 0
    var isClick: Boolean = false
    var navigateTo: Int = 0
    var externalUrl: String? = null
    var mainCategoryId: Int = 0
    var mainCategoryEn: String? = null
    var mainCategoryAr: String? = null
    var categoryId: Int = 0
    var categoryEn: String? = null
    var categoryAr: String? = null
    var subCategoryId: Int = 0
    var subCategoryEn: String? = null
    var subCategoryAr: String? = null
    var itemId: Int = 0
    var itemEn: String? = null
    var itemAr: String? = null
    var dineId: Boolean = false
    var takeAway: Boolean = false
    var driveThru: Boolean = false
    var delivery: Boolean = false
    var sequenceId: Int = 0
    /**
     * This is nullable: an entry built without stores keeps null here, not an empty list.
     */
    var storeList: ArrayList<StoreListPopupEntity>? = null

    class StoreListPopupEntity : Serializable {

        var id: Int = 0
        var storeCode: String? = null
        var nameEn: String? = null
        var nameAr: String? = null
        var descEn: String? = null
        var descAr: String? = null
        var landlineNo: String? = null
        var mobileNo: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var distance: String? = null
        /**
         * A Double kept next to the String distance above. Nothing in this class keeps the two in
         * step.
         */
        var store_distance: Double = 0.0
        var storeType: Int = 0
        var addressEn: String? = null
        var addressAr: String? = null
        var exclusiveForWomen: Boolean = false
        var storeStatus: Boolean = false
        var isTrending: Boolean = false
        var isActive: Boolean = false
        var imagePath: String? = null
        var favourite: Boolean = false
        var groupId: Int = 0
        var groupNameEn: String? = null
        var groupNameAr: String? = null
        var storeLaunchDate: String? = null
        var freeDrinkLimit: String? = null
        var countryId: Int = 0
        var countryNameEn: String? = null
        var countryNameAr: String? = null
        var is24x7: Boolean = false
        var isStoreCloseToday: Boolean = false
        var isShiftOpen: Boolean = false
        var currentDateTime: String? = null
        var shiftBusinessDate: String? = null
        /**
         * All four nested lists stay null until assigned. Their element types must stay
         * Serializable, or writing the enclosing entry throws NotSerializableException.
         */
        var busySchedule: ArrayList<BusySchedulePopupEntity>? = null
        var shifts: ArrayList<ShiftsPopupEntity>? = null
        var facilities: ArrayList<FacilitiesPopupEntity>? = null
        var segments: ArrayList<SegmentsPopupEntity>? = null
    }

    /**
     * Pairs an Int orderTypeId with a busy flag and an Int count in opensInMinute.
     */
    class BusySchedulePopupEntity : Serializable {

        var orderTypeId: Int = 0
        var isBusy: Boolean = false
        var opensInMinute: Int = 0
    }

    /**
     * Times are kept as text. weekDay is an Int while wkday is a String, and both are stored as
     * given.
     */
    class ShiftsPopupEntity : Serializable {

        var id: Int = 0
        var shiftId: Int = 0
        var weekDay: Int = 0
        var wkday: String? = null
        var startTime: String? = null
        var startDateTime: String? = null
        var endTime: String? = null
        var endDateTime: String? = null
        var isClose: Boolean = false
        var businessDate: String? = null
    }

    class FacilitiesPopupEntity : Serializable {

        var id: Int = 0
        var nameEn: String? = null
        var nameAr: String? = null
        var image: String? = null
    }

    class SegmentsPopupEntity : Serializable {

        var id: Int = 0
        var nameEn: String? = null
        var nameAr: String? = null
    }
}
