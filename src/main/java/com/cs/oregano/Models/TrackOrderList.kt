/*
 * Maps an order-tracking response through Gson: a top-level status flag and message pair wraps a
 * list of orders. Each order carries its totals, status, type and payment details, plus nested
 * lists for address, items, store, user, tracking steps and ratings. Each nested class is filled
 * from the JSON object under its key. Every field carries @Expose, so the mapping still works when
 * Gson is built to skip unexposed fields. No class has methods or shared state, and callers read
 * and write the public vars directly.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson builds this through the no-argument constructor, so a key missing from the response keeps
 * its initializer value; for example, status stays false and data stays null.
 */
class TrackOrderList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false
    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null
    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null
    /**
     * Orders arrive as a JSON array, and an absent Data key leaves this null rather than an empty
     * list, so callers must check both cases.
     */
    @SerializedName("Data")
    @Expose
    var data: java.util.ArrayList<DataEntity>? = null

    /**
     * Keys are matched case-sensitively to the SerializedName strings, not to the Kotlin property
     * names, so renaming a property is harmless but changing a key string breaks the mapping.
     */
    class DataEntity {
        @SerializedName("OrderId")
        @Expose
        var orderId: Int = 0
        @SerializedName("CreatedOn")
        @Expose
        var createdOn: String? = null
        @SerializedName("OrderStatusId")
        @Expose
        var orderStatusId: Int = 0
        @SerializedName("OrderStatusEn")
        @Expose
        var orderStatusEn: String? = null
        @SerializedName("OrderStatusAr")
        @Expose
        var orderStatusAr: String? = null
        @SerializedName("SubTotal")
        @Expose
        var subTotal: Double = 0.toDouble()
        /**
         * The JSON key ItemTotal fills the property named itemPrice, while ItemsEntity has its own
         * itemPrice filled from ItemPrice.
         */
        @SerializedName("ItemTotal")
        @Expose
        var itemPrice: Double = 0.toDouble()
        @SerializedName("DeliveryCharge")
        @Expose
        var deliveryCharge: Double = 0.toDouble()
        @SerializedName("Wallet")
        @Expose
        var wallet: Double = 0.toDouble()
        @SerializedName("ConsumedPoints")
        @Expose
        var consumedPoints: Int = 0
        @SerializedName("Vatcharges")
        @Expose
        var vatCharges: Double = 0.toDouble()
        /**
         * The key is spelled VatPecentage and must stay exactly so for Gson to match it.
         */
        @SerializedName("VatPecentage")
        @Expose
        var vatPercentage: Double = 0.toDouble()
        @SerializedName("Discount")
        @Expose
        var discount: Double = 0.toDouble()
        @SerializedName("NetTotal")
        @Expose
        var netTotal: Double = 0.toDouble()
        @SerializedName("ItemSubTotal")
        @Expose
        var itemSubTotal: Double = 0.toDouble()
        /**
         * This is a nullable String while subOrderTypeId below is an Int; Gson's string adapter
         * also takes a JSON number here and keeps its text, so 2 becomes "2".
         */
        @SerializedName("OrderTypeId")
        @Expose
        var orderTypeId: String? = null
        @SerializedName("OrderTypeEn")
        @Expose
        var orderTypeEn: String? = null
        @SerializedName("OrderTypeAr")
        @Expose
        var orderTypeAr: String? = null
        @SerializedName("PaymentTypeEn")
        @Expose
        var paymentTypeEn: String? = null
        @SerializedName("PaymentTypeAr")
        @Expose
        var paymentTypeAr: String? = null
        /**
         * The key is spelled ExpecttedDateTime, and times here and in TrackingEntity.time stay raw
         * strings with no date parsing in this class.
         */
        @SerializedName("ExpecttedDateTime")
        @Expose
        var expecttedDateTime: String? = null
        @SerializedName("SectionType")
        @Expose
        var sectionType: Int = 0
        @SerializedName("ShippingTime")
        @Expose
        var shippingTime: String? = null
        @SerializedName("PartnerId")
        @Expose
        var partnerId: Int = 0
        @SerializedName("EnableCancel")
        @Expose
        var enableCancel: Boolean = false
        @SerializedName("Favourite")
        @Expose
        var favorite: Boolean = false
        @SerializedName("InvoiceNo")
        @Expose
        var invoiceNo: String? = null
        /**
         * Delivery address, store and user details each arrive as arrays, so code reading one
         * entry must guard against null and an empty list.
         */
        @SerializedName("DeliveryAddress")
        @Expose
        var deliveryAddress: java.util.ArrayList<DeliveryAddressEntity>? = null
        @SerializedName("Items")
        @Expose
        var items: java.util.ArrayList<ItemsEntity>? = null
        @SerializedName("Store")
        @Expose
        var store: java.util.ArrayList<StoreEntity>? = null
        @SerializedName("UserDetails")
        @Expose
        var userDetails: java.util.ArrayList<UserDetailsEntity>? = null
        @SerializedName("Tracking")
        @Expose
        var tracking: java.util.ArrayList<TrackingEntity>? = null
        @SerializedName("DriverRating")
        @Expose
        var driverRating: java.util.ArrayList<DriverRatingEntity>? = null
        @SerializedName("OrderRating")
        @Expose
        var orderRating: java.util.ArrayList<OrderRatingEntity>? = null
        /**
         * Unlike the neighbouring collections this is a single JSON object, so an array under
         * GalaxyDriverDetails would make Gson fail.
         */
        @SerializedName("GalaxyDriverDetails")
        @Expose
        var galaxyDriverDetails: GalaxyDriverDetailsEntity? = null

        @SerializedName("DriverRemarks")
        @Expose
        var driverRemarks: String = ""
        /**
         * Gson expects a JSON string under CarJson, and a nested object or array here makes
         * parsing throw; an absent key leaves an empty string.
         */
        @SerializedName("CarJson")
        @Expose
        var carJson: String = ""

        @SerializedName("SubOrderTypeId")
        @Expose
        var subOrderTypeId: Int = 0
        @SerializedName("SubOrderNameEn")
        @Expose
        var subOrderNameEn: String = ""
        @SerializedName("SubOrderNameAr")
        @Expose
        var subOrderNameAr: String = ""

        /**
         * This is nullable with a default of 0: a missing key keeps 0, while an explicit JSON null
         * sets null, so readers must handle both.
         */
        @SerializedName("Upcoming")
        @Expose
        var upcoming: Int? = 0
        @SerializedName("CartItemsQuantity")
        @Expose
        var cartItemsQuantity: Int? = 0

        @SerializedName("IsSubscription")
        @Expose
        var isSubscription: Boolean = false

        @SerializedName("FrequencyId")
        @Expose
        var frequencyId: Int = 0
        @SerializedName("TableNo")
        @Expose
        var tableNo: Int = 0
        @SerializedName("FrequencyNameAr")
        @Expose
        var frequencyNameAr: String = ""

        @SerializedName("FrequencyNameEn")
        @Expose
        var frequencyNameEn: String = ""
    }

    /**
     * Driver and trackingUrl are nullable with empty-string defaults, so an absent key gives ""
     * and a JSON null gives null.
     */
    class GalaxyDriverDetailsEntity {
        @SerializedName("Driver")
        @Expose
        var driver: String? = ""

        @SerializedName("ProfilePic")
        @Expose
        var profilePic: String = ""

        @SerializedName("Contact")
        @Expose
        var contact: String = ""


        @SerializedName("Rating")
        @Expose
        var rating: Double = 0.toDouble()


        @SerializedName("TrackingUrl")
        @Expose
        var trackingUrl: String? = ""
    }

    /**
     * DriverRatingEntity and OrderRatingEntity share the same Value and Comment shape but are
     * separate types, so one cannot be passed where the other is expected.
     */
    class DriverRatingEntity {
        @SerializedName("Value")
        @Expose
        var value: Int = 0
        @SerializedName("Comment")
        @Expose
        var comment: String? = null
    }

    class OrderRatingEntity {
        @SerializedName("Value")
        @Expose
        var value: Int = 0
        @SerializedName("Comment")
        @Expose
        var comment: String? = null
    }

    /**
     * Each instance is one step of an order's status history; list order is whatever the JSON
     * array gives, and nothing here sorts by time.
     */
    class TrackingEntity {
        @SerializedName("Comment")
        @Expose
        var comment: String? = null
        @SerializedName("OrderStatusId")
        @Expose
        var orderStatusId: Int = 0
        @SerializedName("OrderStatusEn")
        @Expose
        var orderStatusEn: String? = null
        @SerializedName("OrderStatusAr")
        @Expose
        var orderStatusAr: String? = null
        @SerializedName("Time")
        @Expose
        var time: String? = null
    }

    /**
     * Each instance is one ordered line, and absent keys fall back to 0, null or an empty string
     * rather than raising errors.
     */
    class ItemsEntity {
        @SerializedName("OrderItemId")
        @Expose
        var orderItemId: Int = 0
        @SerializedName("OrderId")
        @Expose
        var orderId: Int = 0
        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0
        @SerializedName("ItemNameEn")
        @Expose
        var itemNameEn: String? = null
        @SerializedName("ItemNameAr")
        @Expose
        var itemNameAr: String? = null
        @SerializedName("ItemPrice")
        @Expose
        var itemPrice: Double = 0.toDouble()
        /**
         * These two keys start lowercase, unlike the other keys, and must match the JSON exactly.
         */
        @SerializedName("itemTypeEn")
        @Expose
        var itemTypeEn: String? = null
        @SerializedName("itemTypeAr")
        @Expose
        var itemTypeAr: String? = null
        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0
        @SerializedName("TotalPrice")
        @Expose
        var totalPrice: Double = 0.toDouble()
        @SerializedName("RatingValue")
        @Expose
        var ratingValue: Int = 0
        @SerializedName("Image")
        @Expose
        var image: String? = null
        @SerializedName("ItemSubTotal")
        @Expose
        var itemSubTotal: Double = 0.toDouble()
        @SerializedName("ItemTotalPrice")
        @Expose
        var itemTotalPrice: Double = 0.toDouble()

        @SerializedName("ConsumedPoints")
        @Expose
        var consumedPoints: Int = 0

        @SerializedName("FlatDiscount")
        @Expose
        var flatDiscount: Double = 0.toDouble()
        /**
         * Each entry is an add-on of this line with its own quantity and price, and the list is
         * null when the key is absent.
         */
        @SerializedName("Additionals")
        @Expose
        var additionals: java.util.ArrayList<AdditionalsEntity>? = null
        @SerializedName("RatingComment")
        @Expose
        var ratingComment: String = ""
        /**
         * This is filled from the key ItemComments, not Comments.
         */
        @SerializedName("ItemComments")
        @Expose
        var comments: String = ""
        @SerializedName("PromoCode")
        @Expose
        var promoCode: String = ""

        /**
         * An absent key gives "" and a JSON null gives null.
         */
        @SerializedName("GrinderNameAr")
        @Expose
        var grinderNameAr: String? = ""
        @SerializedName("GrinderNameEn")
        @Expose
        var grinderNameEn: String? = ""
    }

    class AdditionalsEntity {
        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0
        @SerializedName("AdditionalId")
        @Expose
        var additionalId: Int = 0
        @SerializedName("GroupId")
        @Expose
        var groupId: Int = 0
        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
        @SerializedName("Price")
        @Expose
        var price: Double = 0.toDouble()
        @SerializedName("Image")
        @Expose
        var image: String? = null
    }

    /**
     * Coordinates stay as strings, and Gson accepts either a JSON string or number for them, so
     * any numeric use needs parsing first.
     */
    class DeliveryAddressEntity {
        @SerializedName("ContactPerson")
        @Expose
        var contactPerson: String? = null
        @SerializedName("ContactNo")
        @Expose
        var contactNo: String? = null
        @SerializedName("Lat")
        @Expose
        var lat: String? = null
        @SerializedName("Long")
        @Expose
        var long: String? = null
        @SerializedName("Details")
        @Expose
        var details: String? = null
    }

    /**
     * Store coordinates are handled as strings the same way as in DeliveryAddressEntity.
     */
    class StoreEntity {
        @SerializedName("StoreCode")
        @Expose
        var storeCode: String? = null
        @SerializedName("StoreNameEn")
        @Expose
        var storeNameEn: String? = null
        @SerializedName("StoreNameAr")
        @Expose
        var storeNameAr: String? = null
        @SerializedName("PhoneNumber")
        @Expose
        var phoneNumber: String? = null
        @SerializedName("StoreAddressEn")
        @Expose
        var storeAddressEn: String? = null
        @SerializedName("StoreAddressAr")
        @Expose
        var storeAddressAr: String? = null
        @SerializedName("StoreLat")
        @Expose
        var storeLat: String? = null
        @SerializedName("StoreLong")
        @Expose
        var storeLong: String? = null
    }

    class UserDetailsEntity {
        @SerializedName("Name")
        @Expose
        var name: String? = null
        @SerializedName("Phone")
        @Expose
        var phone: String? = null
    }
}
