/*
 * Gson reply model for a loyalty screen. It holds a status flag, English and Arabic messages, and
 * a Data object with the user's badge and wallet figures, the tier list and three promotion lists:
 * current, used and expired. Parsing fills the tree from the JSON keys named in @SerializedName,
 * and each promotion carries its own store, order-type, payment, size and day lists. Every nested
 * class is Serializable, so a parsed piece can be written with Java serialization; the outer
 * wrapper is not.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SmileDetailsList {

    /**
     * Key matching is exact and case-sensitive. When the reply has no Status key the Boolean stays
     * false, so a missing flag reads the same as a failed call.
     */
    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    /**
     * The En and Ar messages are filled independently, and either stays null when its key is
     * absent.
     */
    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    /**
     * Null when the reply has no Data key, so readers check it before walking down to the lists.
     */
    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    /**
     * A list is null when its key is missing and empty when the key holds an empty array. The
     * three promotion lists declare nullable elements, so a JSON null inside the array arrives as
     * a null entry that loops must skip.
     */
    class DataEntity : Serializable {

        /**
         * UserInfo is an array, so the user's details are reached through an element of it. An
         * empty or absent array leaves no entry to read.
         */
        @SerializedName("UserInfo")
        @Expose
        var userInfo: ArrayList<UserInfoEntity>? = null

        /**
         * The key must stay exactly as the server spells it. Renaming only the Kotlin property
         * does not change parsing.
         */
        @SerializedName("Tires")
        @Expose
        var tires: ArrayList<Tiers>? = null

        /**
         * Entries repeat the field set of UsedPromotions and ExpiredPromotionsEntity, but the
         * three are separate types with no shared parent, so code written for one list cannot take
         * another without conversion.
         */
        @SerializedName("Promotions")
        @Expose
        var promotions: ArrayList<PromotionsEntity?>? = null

        @SerializedName("Usedpromotions")
        @Expose
        var usedpromotions: ArrayList<UsedPromotions?>? = null

        @SerializedName("Expiredpromotions")
        @Expose
        var expiredpromotions: ArrayList<ExpiredPromotionsEntity?>? = null
    }

    /**
     * Numeric fields read 0 when absent. Dates, expiry texts and MinWalletLimit stay strings, so
     * comparing the limit with walletAmount needs it parsed first.
     */
    class UserInfoEntity : Serializable {

        @SerializedName("FullName")
        @Expose
        var fullName: String? = null

        /**
         * This class does not resolve BadgeId against the Tiers list; it only stores the number
         * next to the badge names.
         */
        @SerializedName("BadgeId")
        @Expose
        var badgeId: Int = 0

        @SerializedName("BadgeNameEn")
        @Expose
        var badgeNameEn: String? = null

        @SerializedName("BadgeNameAr")
        @Expose
        var badgeNameAr: String? = null

        @SerializedName("BadgeExpiry")
        @Expose
        var badgeExpiry: String? = null

        @SerializedName("UpgradeMsgEn")
        @Expose
        var upgradeMsgEn: String? = null

        @SerializedName("UpgradeMsgAr")
        @Expose
        var upgradeMsgAr: String? = null

        @SerializedName("PointsExpiryEn")
        @Expose
        var pointsExpiryEn: String? = null

        @SerializedName("PointsExpiryAr")
        @Expose
        var pointsExpiryAr: String? = null

        @SerializedName("MinWalletLimit")
        @Expose
        var minWalletLimit: String? = null

        /**
         * Non-null Double, so a missing WalletAmount becomes 0.0 and cannot be told apart from a
         * zero balance.
         */
        @SerializedName("WalletAmount")
        @Expose
        var walletAmount: Double = 0.0

        @SerializedName("LoyaltyPoints")
        @Expose
        var loyaltyPoints: Double = 0.0

        /**
         * Nullable, unlike the two figures above. Null means the key was missing or null, while
         * 0.0 means the server sent zero.
         */
        @SerializedName("LoyaltySmiles")
        @Expose
        var loyaltySmiles: Double? = null
    }

    class Tiers : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("DescriptionEn")
        @Expose
        var descriptionEn: String? = null

        @SerializedName("DescriptionAr")
        @Expose
        var descriptionAr: String? = null
    }

    /**
     * DiscountType is a plain Int code with no mapping here, and DiscountValue and MaxAmt read 0.0
     * when absent. Start and end date and time are four separate unparsed strings, so checking a
     * time window means combining and parsing them.
     */
    class PromotionsEntity : Serializable {

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        @SerializedName("DescriptionEn")
        @Expose
        var descriptionEn: String? = null

        @SerializedName("DescriptionAr")
        @Expose
        var descriptionAr: String? = null

        @SerializedName("ImageEn")
        @Expose
        var imageEn: String? = null

        @SerializedName("ImageAr")
        @Expose
        var imageAr: String? = null

        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0

        @SerializedName("DiscountType")
        @Expose
        var discountType: Int = 0

        @SerializedName("DiscountValue")
        @Expose
        var discountValue: Double = 0.0

        @SerializedName("MaxAmt")
        @Expose
        var maxAmt: Double = 0.0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("StartDate")
        @Expose
        var startDate: String? = null

        @SerializedName("EndDate")
        @Expose
        var endDate: String? = null

        @SerializedName("StartTime")
        @Expose
        var startTime: String? = null

        @SerializedName("EndTime")
        @Expose
        var endTime: String? = null

        /**
         * StoresType is an Int code kept next to StoreList; this class gives its values no
         * meaning.
         */
        @SerializedName("StoresType")
        @Expose
        var storesType: Int = 0

        @SerializedName("StoreList")
        @Expose
        var storeList: ArrayList<StoreListEntity>? = null

        @SerializedName("OrderTypes")
        @Expose
        var orderTypes: ArrayList<OrderTypesEntity>? = null

        @SerializedName("PaymentMethods")
        @Expose
        var paymentMethods: ArrayList<PaymentMethodsEntity>? = null

        @SerializedName("Sizes")
        @Expose
        var sizes: ArrayList<SizesEntity>? = null

        @SerializedName("ValidDays")
        @Expose
        var validDays: ArrayList<ValidDaysEntity>? = null
    }

    /**
     * Same keys as PromotionsEntity plus ConsumedDate, which is kept as an unparsed string.
     */
    class UsedPromotions : Serializable {

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        @SerializedName("ConsumedDate")
        @Expose
        var consumedDate: String? = null

        @SerializedName("DescriptionEn")
        @Expose
        var descriptionEn: String? = null

        @SerializedName("DescriptionAr")
        @Expose
        var descriptionAr: String? = null

        @SerializedName("ImageEn")
        @Expose
        var imageEn: String? = null

        @SerializedName("ImageAr")
        @Expose
        var imageAr: String? = null

        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0

        @SerializedName("DiscountType")
        @Expose
        var discountType: Int = 0

        @SerializedName("DiscountValue")
        @Expose
        var discountValue: Double = 0.0

        @SerializedName("MaxAmt")
        @Expose
        var maxAmt: Double = 0.0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("StartDate")
        @Expose
        var startDate: String? = null

        @SerializedName("EndDate")
        @Expose
        var endDate: String? = null

        @SerializedName("StartTime")
        @Expose
        var startTime: String? = null

        @SerializedName("EndTime")
        @Expose
        var endTime: String? = null

        @SerializedName("StoresType")
        @Expose
        var storesType: Int = 0

        @SerializedName("StoreList")
        @Expose
        var storeList: ArrayList<StoreListEntity>? = null

        @SerializedName("OrderTypes")
        @Expose
        var orderTypes: ArrayList<OrderTypesEntity>? = null

        @SerializedName("PaymentMethods")
        @Expose
        var paymentMethods: ArrayList<PaymentMethodsEntity>? = null

        @SerializedName("Sizes")
        @Expose
        var sizes: ArrayList<SizesEntity>? = null

        @SerializedName("ValidDays")
        @Expose
        var validDays: ArrayList<ValidDaysEntity>? = null
    }

    /**
     * Same keys as PromotionsEntity under a separate type, without ConsumedDate.
     */
    class ExpiredPromotionsEntity : Serializable {

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        @SerializedName("DescriptionEn")
        @Expose
        var descriptionEn: String? = null

        @SerializedName("DescriptionAr")
        @Expose
        var descriptionAr: String? = null

        @SerializedName("ImageEn")
        @Expose
        var imageEn: String? = null

        @SerializedName("ImageAr")
        @Expose
        var imageAr: String? = null

        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0

        @SerializedName("DiscountType")
        @Expose
        var discountType: Int = 0

        @SerializedName("DiscountValue")
        @Expose
        var discountValue: Double = 0.0

        @SerializedName("MaxAmt")
        @Expose
        var maxAmt: Double = 0.0

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("StartDate")
        @Expose
        var startDate: String? = null

        @SerializedName("EndDate")
        @Expose
        var endDate: String? = null

        @SerializedName("StartTime")
        @Expose
        var startTime: String? = null

        @SerializedName("EndTime")
        @Expose
        var endTime: String? = null

        @SerializedName("StoresType")
        @Expose
        var storesType: Int = 0

        @SerializedName("StoreList")
        @Expose
        var storeList: ArrayList<StoreListEntity>? = null

        @SerializedName("OrderTypes")
        @Expose
        var orderTypes: ArrayList<OrderTypesEntity>? = null

        @SerializedName("PaymentMethods")
        @Expose
        var paymentMethods: ArrayList<PaymentMethodsEntity>? = null

        @SerializedName("Sizes")
        @Expose
        var sizes: ArrayList<SizesEntity>? = null

        @SerializedName("ValidDays")
        @Expose
        var validDays: ArrayList<ValidDaysEntity>? = null
    }

    /**
     * This class, OrderTypesEntity, PaymentMethodsEntity and SizesEntity have the same two name
     * fields, but each is its own type, so they cannot share one typed list.
     */
    class StoreListEntity : Serializable {

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
    }

    class OrderTypesEntity : Serializable {

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
    }

    class PaymentMethodsEntity : Serializable {

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
    }

    class SizesEntity : Serializable {

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
    }

    /**
     * WeekDay is the only field filled from the reply, and it reads 0 when the key is missing.
     */
    class ValidDaysEntity : Serializable {

        @SerializedName("WeekDay")
        @Expose
        var weekDay: Int = 0

        /**
         * The day name the app fills in from weekDay; the reply does not carry it.
         */
        var mweekDay: String = ""
    }
}
