package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Only a namespace. The nested classes are not marked inner, so they hold no reference to this
 * class. This class is not Serializable, so adding inner to any of them would break their Java
 * serialization.
 */
class DashboardList {

    class SecondryBannersEntity : Serializable {
        /**
         * Gson sets these fields through this class's no-arg constructor, so a key missing from
         * the JSON keeps its default (0, false or null). A JSON null on an Int or Boolean field is
         * not assigned either, so it also stays 0 or false.
         */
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

        /**
         * Read as a JSON boolean; a number under this key is not converted.
         */
        @SerializedName("DineId")
        @Expose
        var dineid: Boolean = false

        /**
         * Kept as a String, unlike the Int ids above, so it is compared as text.
         */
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
         * Null when the response has no "Storelist" key, not an empty list, so callers must
         * null-check it. Java serialization of a banner also writes every store in this list, so
         * SecondrybannerStorelistEntity must stay Serializable.
         */
        @SerializedName("Storelist")
        @Expose
        var StoreList: ArrayList<SecondrybannerStorelistEntity>? = null
    }

    class SecondrybannerStorelistEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MainDescEn")
        @Expose
        var MainDescEn: String? = null

        @SerializedName("MainDescAr")
        @Expose
        var MainDescAr: String? = null

        @SerializedName("Delivery")
        val delivery: Boolean? = null

        @SerializedName("DriveThru")
        val driveThru: Boolean? = null

        @SerializedName("Lat")
        @Expose
        var lat: String? = null

        /**
         * The JSON key "Long" lands in longs. Both coordinates are strings and must be parsed
         * before use; each is null when the key is absent.
         */
        @SerializedName("Long")
        @Expose
        var longs: String? = null

        @SerializedName("ChaNameEn")
        @Expose
        var chanameen: String? = null

        @SerializedName("ChaNameAr")
        @Expose
        var chanamear: String? = null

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
         * The key is matched character for character against the response. Changing
         * "BackgroungImageUrl" to any other spelling would leave this field null without an error.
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

        @SerializedName("AddressAr")
        @Expose
        var addressAr: String? = null

        @SerializedName("AddressEn")
        @Expose
        var addressEn: String? = null

        @SerializedName("OpenHours")
        @Expose
        var openHours: String? = null

        @SerializedName("OpenIn")
        @Expose
        var openIn: String? = null

        /**
         * Same as above: the JSON key is "DescedAr", so this must not be changed to match
         * "DescEn".
         */
        @SerializedName("DescedAr")
        @Expose
        var descedAr: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("OpenHoursAr")
        @Expose
        var openHoursAr: String? = null

        @SerializedName("IsFavourite")
        @Expose
        var isFavourite: Boolean = false

        @SerializedName("Icon")
        @Expose
        var Icon: String? = null

        @SerializedName("Distance")
        @Expose
        var Distance: String? = null

        @SerializedName("DistanceZero")
        @Expose
        var DistanceZero: Int = 0

        @SerializedName("Orders")
        @Expose
        var Orders: Int = 0

    }

    /**
     * Reads the same JSON keys as SecondryBannersEntity. Only some property casings differ, and
     * StoreList holds StoriesBannerStorelistEntity. Changes to one key list usually need the same
     * change here.
     */
    class StoriesBannersEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var Id: Int = 0

        @SerializedName("BannerName")
        @Expose
        var bannerName: String? = null

        @SerializedName("BannerNameAr")
        @Expose
        var bannerNameAr: String? = null

        @SerializedName("CategoryId")
        @Expose
        var CategoryId: Int = 0

        @SerializedName("CategoryEn")
        @Expose
        var CategoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var CategoryAr: String? = null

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
        var ItemId: Int = 0

        @SerializedName("ItemEn")
        @Expose
        var ItemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var ItemAr: String? = null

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

        /**
         * Null when "Storelist" is missing. Its elements must stay Serializable for this banner to
         * serialize.
         */
        @SerializedName("Storelist")
        @Expose
        var StoreList: ArrayList<StoriesBannerStorelistEntity>? = null
    }

    /**
     * Shares most keys with SecondrybannerStorelistEntity, but here "Delivery" and "DriveThru" are
     * exposed non-null Booleans that default to false.
     */
    class StoriesBannerStorelistEntity : Serializable {

        @SerializedName("OpenHours")
        @Expose
        var OpenHours: String? = null

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("ChaNameEn")
        @Expose
        var ChaNameEn: String? = null

        @SerializedName("ChaNameAr")
        @Expose
        var ChaNameAr: String? = null

        @SerializedName("Status")
        @Expose
        var status: String? = null

        @SerializedName("StoreNameEn")
        @Expose
        var StoreNameEn: String? = null

        @SerializedName("StoreNameAr")
        @Expose
        var StoreNameAr: String? = null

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

        @SerializedName("IsFavourite")
        @Expose
        var isFavourite: Boolean = false

        @SerializedName("OpenHoursAr")
        @Expose
        var OpenHoursAr: String? = null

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
        var Delivery: Boolean = false

        @SerializedName("DriveThru")
        @Expose
        var DriveThru: Boolean = false

        @SerializedName("Lat")
        @Expose
        var lat: String? = null

        @SerializedName("Long")
        @Expose
        var longs: String? = null

        @SerializedName("Orders")
        @Expose
        var Orders: Int = 0

        @SerializedName("Distance")
        @Expose
        var Distance: String? = null

        @SerializedName("DistanceZero")
        @Expose
        var DistanceZero: Int = 0


    }

}
