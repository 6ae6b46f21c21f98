/*
 * Maps a JSON response onto Kotlin objects through Gson's reflection: the root holds bilingual
 * messages, a status flag and a DataEntity. DataEntity holds two lists, order details and pause
 * history, and each OrderDetailsEntity nests frequency options, tracking steps and items, with
 * each item nesting its additionals. Every class has only mutable properties with initializers, so
 * it has a no-argument constructor. Gson can therefore create each object and then set only the
 * keys present in the JSON, leaving the initializer value for any missing key. No class holds
 * logic; callers read the fields after parsing.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Root object of the parse; each property is filled by the JSON key named in its SerializedName,
 * and that key must match exactly, including case.
 */
class SubscriptionTrackingList {
    /**
     * Expose changes nothing unless the Gson instance is built to exclude unannotated fields;
     * since every field in this file carries it, such a Gson still reads them all.
     */
    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    /**
     * A missing Status key leaves false, so a response without it reads the same as a failed one.
     */
    @Expose
    @SerializedName("Status")
    var Status: Boolean = false

    /**
     * Stays null when the Data key is absent or null, so callers must null-check before reaching
     * either list.
     */
    @Expose
    @SerializedName("Data")
    var data: DataEntity? = null

    /**
     * A nested (not inner) class, so Gson can build it without an outer SubscriptionTrackingList
     * instance.
     */
    class DataEntity {
        /**
         * Gson builds an ArrayList from a JSON array: [] gives an empty list, while a missing key
         * leaves null, so callers must treat both cases.
         */
        @Expose
        @SerializedName("OrderDetails")
        var orderDetails: ArrayList<OrderDetailsEntity>? = null

        @Expose
        @SerializedName("PauseHistory")
        var pauseHistory: ArrayList<PauseHistoryEntity>? = null
    }

    /**
     * One entry per element of the PauseHistory array; it links to an order and a subscription
     * only through the numeric ids, with no object reference.
     */
    class PauseHistoryEntity {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("SubscriptionId")
        var subscriptionId: Int = 0

        @Expose
        @SerializedName("OrderId")
        var orderId: Int = 0

        /**
         * Kept as the raw string from the JSON; no code here checks its value against any fixed
         * set.
         */
        @Expose
        @SerializedName("PauseState")
        var pauseState: String? = null

        @Expose
        @SerializedName("Remarks")
        var remarks: String? = null
    }

    /**
     * The widest record: order, address, store, payment, pricing and subscription fields side by
     * side, with nested lists for frequency options, items and tracking.
     */
    class OrderDetailsEntity {
        @Expose
        @SerializedName("AcceptedTime")
        var acceptedTime: String? = null

        @Expose
        @SerializedName("AddressId")
        var addressId: Int = 0

        @Expose
        @SerializedName("AddressType")
        var addressType: String? = null

        @Expose
        @SerializedName("CAddress")
        var cAddress: String? = null

        /**
         * This key is lowercase, unlike most keys here; a JSON key "Comments" would not fill it.
         */
        @Expose
        @SerializedName("comments")
        var comments: String? = null

        /**
         * An Int field cannot take a fractional number: a value such as 2.5 makes Gson throw
         * JsonSyntaxException and the whole parse fails.
         */
        @Expose
        @SerializedName("countofItems")
        var countofItems: Int = 0

        @Expose
        @SerializedName("CurrentTime")
        var currentTime: String? = null

        /**
         * Double fields accept whole JSON numbers too, so 5 is read as 5.0.
         */
        @Expose
        @SerializedName("DeliveryCharge")
        var deliveryCharge: Double = 0.0

        @Expose
        @SerializedName("DeviceToken")
        var deviceToken: String? = null

        @Expose
        @SerializedName("DeviceToken1")
        var deviceToken1: String? = null

        @Expose
        @SerializedName("Discount")
        var discount: Double = 0.0

        @Expose
        @SerializedName("ExpectedDate")
        var expectedDate: String? = null

        @Expose
        @SerializedName("Expectedtime")
        var expectedtime: String? = null

        @Expose
        @SerializedName("Favourite")
        var favourite: Boolean = false

        @Expose
        @SerializedName("FrequencyId")
        var frequencyId: Int = 0

        @Expose
        @SerializedName("FrequencyNameAr")
        var frequencyNameAr: String? = null

        @Expose
        @SerializedName("FrequencyNameEn")
        var frequencyNameEn: String? = null

        /**
         * Missing key leaves null; an empty array gives an empty list.
         */
        @Expose
        @SerializedName("FrequencyOptions")
        var frequencyOptions: ArrayList<FrequencyOptionsEntity>? = null

        @Expose
        @SerializedName("FullName")
        var fullName: String? = null

        @Expose
        @SerializedName("HouseName")
        var houseName: String? = null

        @Expose
        @SerializedName("HouseNo")
        var houseNo: String? = null

        @Expose
        @SerializedName("InitiatedDate")
        var initiatedDate: String? = null

        /**
         * The Kotlin name differs from the JSON key InvoiceNo; renaming the property is harmless,
         * but changing the SerializedName breaks the mapping.
         */
        @Expose
        @SerializedName("InvoiceNo")
        var invoice: String? = null

        @Expose
        @SerializedName("IsArchive")
        var isArchive: Boolean = false

        /**
         * Numeric, not Boolean: JSON true or false here cannot be read into an Int and fails the
         * parse.
         */
        @Expose
        @SerializedName("IsPause")
        var isPause: Int = 0

        @Expose
        @SerializedName("IsReschedule")
        var isReschedule: Boolean = false

        @Expose
        @SerializedName("IsSubscription")
        var isSubscription: Boolean = false

        /**
         * Numeric like isPause, so it has the same failure on a JSON boolean.
         */
        @Expose
        @SerializedName("IsSuspended")
        var isSuspended: Int = 0

        @Expose
        @SerializedName("Items")
        var items: ArrayList<ItemsEntity>? = null

        @Expose
        @SerializedName("Latitude")
        var latitude: String? = null

        @Expose
        @SerializedName("Longitude")
        var longitude: String? = null

        /**
         * Nullable Int, unlike most counts here, so a missing key stays null and can be told apart
         * from an explicit 0.
         */
        @Expose
        @SerializedName("MaxDays")
        var maxDays: Int? = null

        @Expose
        @SerializedName("mobile")
        var mobile: String? = null

        @Expose
        @SerializedName("NetTotal")
        var netTotal: Double = 0.0

        @Expose
        @SerializedName("OrderDate")
        var orderDate: String? = null

        @Expose
        @SerializedName("OrderId")
        var orderId: Int = 0

        @Expose
        @SerializedName("OrderStatus")
        var orderStatus: String? = null

        @Expose
        @SerializedName("OrderStatusAr")
        var orderStatusAr: String? = null

        @Expose
        @SerializedName("OrderStatusId")
        var orderStatusId: Int = 0

        @Expose
        @SerializedName("orderType")
        var orderType: String? = null

        @Expose
        @SerializedName("orderTypeAr")
        var orderTypeAr: String? = null

        /**
         * Declared as String, while the other ...Id fields are Int; Gson also reads a bare JSON
         * number into a String field, so 3 becomes "3".
         */
        @Expose
        @SerializedName("OrderTypeId")
        var orderTypeId: String? = null

        @Expose
        @SerializedName("PaymentProcess")
        var paymentProcess: Boolean = false

        @Expose
        @SerializedName("PaymentType")
        var paymentType: String? = null

        @Expose
        @SerializedName("PaymentTypeAr")
        var paymentTypeAr: String? = null

        @Expose
        @SerializedName("PaymentTypeId")
        var paymentTypeId: Int = 0

        @Expose
        @SerializedName("PromoCode")
        var promoCode: String? = null

        @Expose
        @SerializedName("PromoValue")
        var promoValue: Double = 0.0

        @Expose
        @SerializedName("ReadyTime")
        var readyTime: String? = null

        /**
         * Nullable like maxDays, so null means the key was absent or null.
         */
        @Expose
        @SerializedName("RescheduleMaxDays")
        var rescheduleMaxDays: Int? = null

        @Expose
        @SerializedName("RetryPayment")
        var retryPayment: Int = 0

        @Expose
        @SerializedName("SectionType")
        var sectionType: Int = 0

        @Expose
        @SerializedName("ShippingMethod")
        var shippingMethod: String? = null

        @Expose
        @SerializedName("ShippingMethodAr")
        var shippingMethodAr: String? = null

        @Expose
        @SerializedName("ShippingTime")
        var shippingTime: String? = null

        @Expose
        @SerializedName("StartDate")
        var startDate: String? = null

        @Expose
        @SerializedName("StoreAddressAr")
        var storeAddressAr: String? = null

        @Expose
        @SerializedName("StoreAddressEn")
        var storeAddressEn: String? = null

        @Expose
        @SerializedName("StoreCode")
        var storeCode: String? = null

        @Expose
        @SerializedName("storeId")
        var storeId: Int = 0

        @Expose
        @SerializedName("StoreMobileNo")
        var storeMobileNo: String? = null

        @Expose
        @SerializedName("StoreName")
        var storeName: String? = null

        @Expose
        @SerializedName("storeNameAr")
        var storeNameAr: String? = null

        @Expose
        @SerializedName("SubTotal")
        var subTotal: Double = 0.0

        @Expose
        @SerializedName("SubscriptionId")
        var subscriptionId: Int = 0

        @Expose
        @SerializedName("TotalPrice")
        var totalPrice: Double = 0.0

        @Expose
        @SerializedName("Tracking")
        var tracking: ArrayList<TrackingEntity>? = null

        @Expose
        @SerializedName("Upcoming")
        var upcoming: Int = 0

        @Expose
        @SerializedName("UserId")
        var userId: Int = 0

        @Expose
        @SerializedName("Vat")
        var vat: Double = 0.0

        @Expose
        @SerializedName("VatPercentage")
        var vatPercentage: Double = 0.0

        @Expose
        @SerializedName("Wallet")
        var wallet: Double = 0.0

        /**
         * Starts as "" rather than null, so a missing key reads as an empty string.
         */
        @Expose
        @SerializedName("registrationId")
        var registrationId: String = ""
    }

    /**
     * One choice from the FrequencyOptions array; only the English label is mapped.
     */
    class FrequencyOptionsEntity {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("OptionEN")
        var optionEN: String? = null
    }



    /**
     * One status step of an order; steps keep the order of the JSON array, because Gson appends
     * each element in turn.
     */
    class TrackingEntity {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("OrderId")
        var orderId: Int = 0

        @Expose
        @SerializedName("OrderStatus")
        var orderStatus: String? = null

        @Expose
        @SerializedName("OrderStatusAr")
        var orderStatusAr: String? = null

        /**
         * Nullable, but its initializer is 0: a missing key gives 0, while an explicit JSON null
         * gives null.
         */
        @Expose
        @SerializedName("OrderStatusId")
        var orderStatusId: Int? = 0

        @Expose
        @SerializedName("TrackingTime")
        var trackingTime: String? = null

        @Expose
        @SerializedName("ActionBy")
        var actionBy: String? = null

        @Expose
        @SerializedName("AcceptedBy")
        var acceptedBy: Int = 0
    }

    /**
     * One ordered product; its Additionals list nests a further level below it.
     */
    class ItemsEntity {
        @Expose
        @SerializedName("Additionals")
        var additionals: ArrayList<AdditionalsEntity>? = null

        @Expose
        @SerializedName("OrderItemId")
        var orderItemId: Int = 0

        @Expose
        @SerializedName("OrderId")
        var orderId: Int = 0

        @Expose
        @SerializedName("ItemId")
        var itemId: Int = 0

        @Expose
        @SerializedName("ItemNameEn")
        var itemNameEn: String? = null

        @Expose
        @SerializedName("ItemNameAr")
        var itemNameAr: String? = null

        @Expose
        @SerializedName("ItemNo")
        var itemNo: String? = null

        @Expose
        @SerializedName("MaxOrderQty")
        var maxOrderQty: Int = 0

        @Expose
        @SerializedName("ItemPrice")
        var itemPrice: Double = 0.0

        @Expose
        @SerializedName("ItemSubTotal")
        var itemSubTotal: Double = 0.0

        @Expose
        @SerializedName("quantity")
        var quantity: Int = 0

        @Expose
        @SerializedName("ItemImage")
        var itemImage: String? = null

        @Expose
        @SerializedName("itemType")
        var itemType: String? = null

        @Expose
        @SerializedName("itemTypeAr")
        var itemTypeAr: String? = null

        @Expose
        @SerializedName("Amount")
        var amount: Double = 0.toDouble()

        @Expose
        @SerializedName("Image")
        var image: String? = null

        @Expose
        @SerializedName("SKU")
        var sKU: String? = null

        @Expose
        @SerializedName("RowNumber")
        var rowNumber: Int = 0

        @Expose
        @SerializedName("Size")
        var size: Int = 0

        /**
         * Property and key share the spelling Lenght, so the JSON key must be spelled the same way
         * for the field to fill.
         */
        @Expose
        @SerializedName("Lenght")
        var lenght: Int = 0

        @Expose
        @SerializedName("Height")
        var height: Int = 0

        @Expose
        @SerializedName("Breadth")
        var breadth: Int = 0

        @Expose
        @SerializedName("Weight")
        var weight: Int = 0

        @Expose
        @SerializedName("WeightUOM")
        var weightUOM: String? = null

        @Expose
        @SerializedName("TotalPrice")
        var totalPrice: Double = 0.0

        /**
         * Starts as "" but is nullable, so an explicit JSON null replaces the empty string with
         * null.
         */
        @Expose
        @SerializedName("GrinderNameAr" )
        var grinderNameAr: String? = ""

        @Expose
        @SerializedName("GrinderNameEn" )
        var grinderNameEn: String? = ""


        /**
         * The property is named comments, but it reads the key ItemComments, not the lowercase
         * comments key of OrderDetailsEntity.
         */
        @Expose
        @SerializedName("ItemComments")
        var comments: String? = ""

    }

    /**
     * An extra option on an item; itemId repeats the parent item's id as a plain number.
     */
    class AdditionalsEntity {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("ItemId")
        var itemId: Int = 0

        @Expose
        @SerializedName("AdditionalEn")
        var additionalEn: String? = null

        @Expose
        @SerializedName("AdditionalAr")
        var additionalAr: String? = null

        /**
         * Lowercase key additionalprice; a key spelled AdditionalPrice is ignored and leaves 0.0.
         */
        @Expose
        @SerializedName("additionalprice")
        var additionalprice: Double = 0.0

        /**
         * Qty is read as given; nothing here multiplies it by additionalprice, and whatever total
         * uses them is computed outside this class.
         */
        @Expose
        @SerializedName("Qty")
        var qty: Int = 0
    }
}
