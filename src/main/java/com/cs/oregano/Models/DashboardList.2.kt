package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Nested serializable models for pickup, drive-thru, dine-in, themes, order info,
// update info and popups.
class DashboardList {
    /**
     * These are nested rather than inner classes, so Gson and Java deserialization can create them
     * without a DashboardList instance. No serialVersionUID is declared, so adding or removing a
     * field makes older serialized copies fail to load.
     */
    class PickUp : Serializable {
        /**
         * A missing key leaves the Kotlin default, so an id of 0 or a status of false also stands
         * for an absent value.
         */
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("Status")
        @Expose
        var status: Boolean = false
    }

    /**
     * This has the same keys and shape as PickUp but is a separate type, so a change to one does
     * not carry over to the other.
     */
    class DriveThru : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("Status")
        @Expose
        var status: Boolean = false
    }

    class DineIn : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("Status")
        @Expose
        var status: Boolean = false
    }

    class ThemesList : Serializable {
        var id: Int = 0
        var themeName: String? = null
        var image: String? = null
        var foregroundColor: String? = null
        var backgroundColor: String? = null
        var defaultSelection: Boolean = false
        var isSelected: Boolean = false
    }

    /**
     * This has the same fields as ThemesList, but they are mapped to capitalised JSON keys.
     */
    class Themes : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("ThemeName")
        @Expose
        var themeName: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("ForegroundColor")
        @Expose
        var foregroundColor: String? = null

        @SerializedName("BackgroundColor")
        @Expose
        var backgroundColor: String? = null

        @SerializedName("DefaultSelection")
        @Expose
        var defaultSelection: Boolean = false

        @SerializedName("IsSelected")
        @Expose
        var isSelected: Boolean = false
    }

    class OrderInfo : Serializable {
        @SerializedName("OrderId")
        @Expose
        var orderId: Int = 0

        @SerializedName("OrderStatusId")
        @Expose
        var orderStatusId: Int = 0

        @SerializedName("OrderStatus")
        @Expose
        var orderStatus: String? = null

        @SerializedName("OrderStatusAr")
        @Expose
        var orderStatusAr: String? = null

        @SerializedName("OrderType")
        @Expose
        var orderType: String? = null

        @SerializedName("ExpectedTime")
        @Expose
        var expectedTime: String? = null

        /**
         * A missing key keeps the empty string, but Gson's reflection still writes an explicit
         * JSON null into this non-null property.
         */
        @SerializedName("InvoiceNo")
        @Expose
        var invoiceNo: String = ""
    }

    class UpdateInfo : Serializable {
        /**
         * Gson reads this as a number, so a JSON true or false under this key makes the parse
         * fail.
         */
        @SerializedName("UpdatesAvailable")
        @Expose
        var updatesAvailable: Int = 0

        @SerializedName("Severity")
        @Expose
        var severity: Int = 0

        @SerializedName("AppVersion")
        @Expose
        var appVersion: String? = null
    }

    /**
     * Java serialization of a PopUps also writes StoreList, so StoreListPopupEntity must be
     * Serializable or writing throws NotSerializableException.
     */
    class PopUps : Serializable {
        @SerializedName("Id")
        @Expose
        var Id: Int = 0

        @SerializedName("BannerName")
        @Expose
        var BannerName: String? = null

        @SerializedName("BannerImageEn")
        @Expose
        var BannerImageEn: String? = null

        @SerializedName("BannerImageAr")
        @Expose
        var BannerImageAr: String? = null

        @SerializedName("SequenceId")
        @Expose
        var SequenceId: Int = 0

        @SerializedName("TakeAway")
        @Expose
        var TakeAway: Boolean = false

        @SerializedName("Delivery")
        @Expose
        var Delivery: Boolean = false

        @SerializedName("DriveThru")
        @Expose
        var DriveThru: Boolean = false

        @SerializedName("DineId")
        @Expose
        var DineId: Boolean = false

        @SerializedName("CategoryId")
        @Expose
        var CategoryId: Int = 0

        @SerializedName("CategoryEn")
        @Expose
        var CategoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var CategoryAr: String? = null

        @SerializedName("MainCategoryId")
        @Expose
        var MainCategoryId: Int = 0

        @SerializedName("MainCategoryEn")
        @Expose
        var MainCategoryEn: String? = null

        @SerializedName("MainCategoryAr")
        @Expose
        var MainCategoryAr: String? = null

        @SerializedName("SubCategoryId")
        @Expose
        var SubCategoryId: Int = 0

        @SerializedName("SubCategoryEn")
        @Expose
        var SubCategoryEn: String? = null

        @SerializedName("SubCategoryAr")
        @Expose
        var SubCategoryAr: String? = null

        @SerializedName("ItemId")
        @Expose
        var ItemId: Int = 0

        @SerializedName("ItemEn")
        @Expose
        var ItemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var ItemAr: String? = null

        @SerializedName("IsClick")
        @Expose
        var IsClick: Boolean = false

        /**
         * The key here is "StoreList" while PopUpsEntity reads "Storelist". Gson matches keys
         * case-sensitively, so each class finds its list only under its own key.
         */
        @SerializedName("StoreList")
        @Expose
        var StoreList: ArrayList<StoreListPopupEntity>? = null
    }

    /**
     * Java serialization writes StoreList too, so PopUpsStorelistEntity must be Serializable as
     * well.
     */
    class PopUpsEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var Id: Int = 0

        @SerializedName("BannerName")
        @Expose
        var BannerName: String? = null

        @SerializedName("BannerNameAr")
        @Expose
        var BannerNameAr: String? = null

        @SerializedName("BannerImageEn")
        @Expose
        var BannerImageEn: String? = null

        @SerializedName("BannerImageAr")
        @Expose
        var BannerImageAr: String? = null

        @SerializedName("SequenceId")
        @Expose
        var SequenceId: Int = 0

        @SerializedName("TakeAway")
        @Expose
        var TakeAway: Boolean = false

        @SerializedName("Delivery")
        @Expose
        var Delivery: Boolean = false

        @SerializedName("DriveThru")
        @Expose
        var DriveThru: Boolean = false

        @SerializedName("DineId")
        @Expose
        var DineId: Boolean = false

        @SerializedName("CategoryId")
        @Expose
        var CategoryId: Int = 0

        @SerializedName("CategoryEn")
        @Expose
        var CategoryEn: String? = null

        @SerializedName("CategoryAr")
        @Expose
        var CategoryAr: String? = null

        @SerializedName("MainCategoryId")
        @Expose
        var MainCategoryId: Int = 0

        @SerializedName("MainCategoryEn")
        @Expose
        var MainCategoryEn: String? = null

        @SerializedName("MainCategoryAr")
        @Expose
        var MainCategoryAr: String? = null

        @SerializedName("SubCategoryId")
        @Expose
        var SubCategoryId: Int = 0

        @SerializedName("SubCategoryEn")
        @Expose
        var SubCategoryEn: String? = null

        @SerializedName("SubCategoryAr")
        @Expose
        var SubCategoryAr: String? = null

        @SerializedName("ItemId")
        @Expose
        var ItemId: Int = 0

        @SerializedName("ItemEn")
        @Expose
        var ItemEn: String? = null

        @SerializedName("ItemAr")
        @Expose
        var ItemAr: String? = null

        @SerializedName("IsClick")
        @Expose
        var IsClick: Boolean = false

        @SerializedName("DescEn")
        @Expose
        var DescEn: String? = null

        @SerializedName("DescAr")
        @Expose
        var DescAr: String? = null

        @SerializedName("SubTitleEn")
        @Expose
        var SubTitleEn: String? = null

        @SerializedName("SubTitleAr")
        @Expose
        var SubTitleAr: String? = null

        @SerializedName("BannerStoreType")
        @Expose
        var BannerStoreType: Int = 0

        @SerializedName("DisplayType")
        @Expose
        var DisplayType: Int = 0

        @SerializedName("IconTextEn")
        @Expose
        var IconTextEn: String? = null

        @SerializedName("IconTextAr")
        @Expose
        var IconTextAr: String? = null

        @SerializedName("Icon")
        @Expose
        var Icon: String? = null

        @SerializedName("LandingArea")
        @Expose
        var LandingArea: Int = 0

        @SerializedName("ExternalUrl")
        @Expose
        var ExternalUrl: String? = null

        @SerializedName("NavigateTo")
        @Expose
        var navigateTo: Int = 0

        @SerializedName("TargetId")
        @Expose
        var TargetId: Int = 0

        /**
         * Unlike the other ids, this is a String. Gson also accepts a JSON number here and keeps
         * its text.
         */
        @SerializedName("DayPartId")
        @Expose
        var DayPartId: String? = null

        @SerializedName("Storelist")
        @Expose
        var StoreList: ArrayList<PopUpsStorelistEntity>? = null
    }
}
