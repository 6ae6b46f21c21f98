/*
 * Maps an order-details response: Data is a list of order records, each with totals, payment,
 * subscription, driver, rating and item data, and each item lists its Additionals. Gson fills
 * fields by their @SerializedName keys and leaves the initializer value when a key is missing, so
 * numbers read 0, flags false and references null. Every nested type is Serializable but the outer
 * wrapper is not, so single records or items can go through Java serialization but the whole
 * response cannot. The nested names repeat those in OrderDetailsArchiveList, yet they are distinct
 * types.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderDetailsList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    /**
     * Unlike the archive model, records sit directly in Data rather than under an OrderJson array,
     * and they carry extra subscription, promo and driver fields.
     */
    class DataEntity : Serializable {

        @SerializedName("InvoiceNo")
        @Expose
        var invoice: String? = null

        /**
         * orderType and countofItems use lowercase keys, and Gson matches keys case-sensitively,
         * so renaming them to match their neighbours would stop them filling.
         */
        @SerializedName("orderType")
        @Expose
        var orderType: String? = null

        @SerializedName("OrderStatus")
        @Expose
        var orderStatus: String? = null

        @SerializedName("SectionType")
        @Expose
        var sectionType: Int = 0

        @SerializedName("ExpectedDate")
        @Expose
        var expectedDate: String? = null

        @SerializedName("ShippingTime")
        @Expose
        var shippingTime: String? = null

        @SerializedName("countofItems")
        @Expose
        var countofItems: Int = 0

        /**
         * Amounts default to 0.0, so an absent amount cannot be told apart from a real zero.
         */
        @SerializedName("TotalPrice")
        @Expose
        var totalPrice: Double = 0.0

        @SerializedName("DeliveryCharge")
        @Expose
        var deliveryCharge: Double = 0.0

        @SerializedName("Vat")
        @Expose
        var vat: Double = 0.0

        @SerializedName("VatPercentage")
        @Expose
        var vatPercentage: Double = 0.0

        @SerializedName("Wallet")
        @Expose
        var wallet: Double = 0.0

        @SerializedName("Discount")
        @Expose
        var discount: Double = 0.0

        @SerializedName("NetTotal")
        @Expose
        var netTotal: Double = 0.0

        /**
         * Points are Int here and in ItemsEntity, so a fractional JSON value would fail to parse.
         */
        @SerializedName("ConsumedPoints")
        @Expose
        var consumedPoints: Int = 0

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        @SerializedName("PaymentType")
        @Expose
        var paymentType: String? = null

        @SerializedName("PaymentTypeAr")
        @Expose
        var paymentTypeAr: String? = null

        @SerializedName("PaymentIcon")
        @Expose
        var paymentIcon: String? = null

        @SerializedName("CAddress")
        @Expose
        var cAddress: String? = null

        @SerializedName("StoreName")
        @Expose
        var storeName: String? = null

        @SerializedName("storeNameAr")
        @Expose
        var storeNameAr: String? = null

        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean = false

        @SerializedName("FavouriteName")
        @Expose
        var favouriteName: String? = null

        @SerializedName("IsSubscription")
        @Expose
        var isSubscription: Boolean = false

        @SerializedName("SubscriptionId")
        @Expose
        var subscriptionId: Int = 0

        /**
         * The key is lowercase registrationId here but RegistrationId in MyCards; each class must
         * keep the spelling its own JSON uses.
         */
        @SerializedName("registrationId")
        @Expose
        var registrationId: String? = null

        /**
         * Non-null with an empty-string default, so an absent FrequencyId reads as an empty string
         * rather than null.
         */
        @SerializedName("FrequencyId")
        @Expose
        var frequencyId: String = ""

        @SerializedName("FrequencyNameEn")
        @Expose
        var frequencyNameEn: String? = null

        @SerializedName("FrequencyNameAr")
        @Expose
        var frequencyNameAr: String? = null

        @SerializedName("FrequencyDiscount")
        @Expose
        var frequencyDiscount: Double = 0.0

        @SerializedName("FrequencyOptions")
        @Expose
        var frequencyOptions: ArrayList<FrequencyOptions>? = null

        @SerializedName("SubOrderTypeId")
        @Expose
        var subOrderTypeId: Int = 0

        @SerializedName("SubOrderNameEn")
        @Expose
        var subOrderNameEn: String? = null

        @SerializedName("SubOrderNameAr")
        @Expose
        var subOrderNameAr: String? = null

        @SerializedName("TableNo")
        @Expose
        var tableNo: String? = null

        @SerializedName("CarJson")
        @Expose
        var carJson: String? = null

        @SerializedName("PartnerId")
        @Expose
        var partnerId: Int = 0

        @SerializedName("DriverRemarks")
        @Expose
        var driverRemarks: String? = null

        /**
         * A single object rather than a list, unlike the ratings and payment details below.
         */
        @SerializedName("GalaxyDriverDetails")
        @Expose
        var galaxyDriverDetails: GalaxyDriverDetailsEntity? = null

        @SerializedName("OrderRatings")
        @Expose
        var orderRatings: ArrayList<RatingsEntity>? = null

        @SerializedName("DriverRatings")
        @Expose
        var driverRatings: ArrayList<RatingsEntity>? = null

        /**
         * Kept as a list, so a record may hold several payment-detail entries or none.
         */
        @SerializedName("OrderPaymentDetails")
        @Expose
        var orderPaymentDetails: ArrayList<OrderPaymentDetailsEntity>? = null

        @SerializedName("Items")
        @Expose
        var items: ArrayList<ItemsEntity>? = null
    }

    /**
     * Declares no fields, so Gson reads each JSON object in FrequencyOptions into an empty
     * instance and drops its keys; only the list's size carries over.
     */
    class FrequencyOptions : Serializable

    /**
     * The driver's rating is a Double, while the order and driver RatingsEntity values are Int.
     */
    class GalaxyDriverDetailsEntity : Serializable {

        @SerializedName("Driver")
        @Expose
        var driver: String? = null

        @SerializedName("ProfilePic")
        @Expose
        var profilePic: String? = null

        @SerializedName("Rating")
        @Expose
        var rating: Double = 0.0
    }

    /**
     * Used by both OrderRatings and DriverRatings, so any change here affects both lists.
     */
    class RatingsEntity : Serializable {

        @SerializedName("Value")
        @Expose
        var value: Int = 0

        @SerializedName("Comment")
        @Expose
        var comment: String? = null
    }

    class OrderPaymentDetailsEntity : Serializable {

        /**
         * Defaults to an empty string, whereas the matching field in OrderHistoryList is nullable.
         */
        @SerializedName("LastDigits")
        @Expose
        var lastDigits: String = ""
    }

    /**
     * TotalPrice, ItemSubTotal and FlatDiscount are stored as sent; nothing here derives them from
     * quantity.
     */
    class ItemsEntity : Serializable {

        @SerializedName("OrderId")
        @Expose
        var orderId: Int = 0

        @SerializedName("OrderItemId")
        @Expose
        var orderItemId: Int = 0

        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0

        @SerializedName("ItemNameEn")
        @Expose
        var itemNameEn: String? = null

        @SerializedName("ItemNameAr")
        @Expose
        var itemNameAr: String? = null

        @SerializedName("ItemImage")
        @Expose
        var itemImage: String? = null

        @SerializedName("itemType")
        @Expose
        var itemType: String? = null

        @SerializedName("itemTypeAr")
        @Expose
        var itemTypeAr: String? = null

        @SerializedName("quantity")
        @Expose
        var quantity: Int = 0

        @SerializedName("TotalPrice")
        @Expose
        var totalPrice: Double = 0.0

        @SerializedName("ItemSubTotal")
        @Expose
        var itemSubTotal: Double = 0.0

        @SerializedName("FlatDiscount")
        @Expose
        var flatdiscount: Double = 0.0

        @SerializedName("ConsumedPoints")
        @Expose
        var consumedPoints: Int = 0

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        /**
         * The JSON key ItemComments maps to a property named comments.
         */
        @SerializedName("ItemComments")
        @Expose
        var comments: String? = null

        @SerializedName("GrinderNameEn")
        @Expose
        var grinderNameEn: String? = null

        @SerializedName("GrinderNameAr")
        @Expose
        var grinderNameAr: String? = null

        @SerializedName("RatingValue")
        @Expose
        var ratingValue: Int = 0

        @SerializedName("Additionals")
        @Expose
        var additionals: ArrayList<AdditionalsEntity>? = null
    }

    class AdditionalsEntity : Serializable {

        @SerializedName("AdditionalEn")
        @Expose
        var additionalEn: String? = null

        @SerializedName("AdditionalAr")
        @Expose
        var additionalAr: String? = null

        /**
         * The Qty key maps to a property named quantity, unlike the qty name used in the archive
         * model.
         */
        @SerializedName("Qty")
        @Expose
        var quantity: Int = 0
    }
}
