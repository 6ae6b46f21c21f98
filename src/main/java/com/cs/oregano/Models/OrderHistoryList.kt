/*
 * Maps an order-history response: a status, English and Arabic messages, a TotalOrders count and
 * an Orders list. Each order nests lists of store, delivery address, rating and payment-detail
 * entries. Gson fills fields by their JSON keys and leaves initializer values for any missing key.
 * The nested entity classes are Serializable, but the wrapper is not.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderHistoryList {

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
     * TotalOrders is read as sent and is not checked against the size of orders.
     */
    @SerializedName("TotalOrders")
    @Expose
    var totalOrders: Int = 0

    @SerializedName("Orders")
    @Expose
    var orders: ArrayList<OrdersEntity>? = null

    class OrdersEntity : Serializable {

        @SerializedName("OrderId")
        @Expose
        var orderId: Int = 0

        @SerializedName("InvoiceNo")
        @Expose
        var invoiceNo: String? = null

        @SerializedName("ExpectedTime")
        @Expose
        var expectedTime: String? = null

        @SerializedName("NetPrice")
        @Expose
        var netPrice: Double = 0.0

        @SerializedName("OrderStatus")
        @Expose
        var orderStatus: String? = null

        @SerializedName("OrderType")
        @Expose
        var orderType: String? = null

        @SerializedName("SectionType")
        @Expose
        var sectionType: Int = 0

        @SerializedName("ShippingTime")
        @Expose
        var shippingTime: String? = null

        @SerializedName("TotalItems")
        @Expose
        var totalItems: Int = 0

        @SerializedName("IsArchive")
        @Expose
        var isArchive: Boolean = false

        @SerializedName("IsSubscription")
        @Expose
        var isSubscription: Boolean = false

        /**
         * Upcoming and Favourite are nullable, so a missing key reads as null instead of 0 or
         * false, which keeps an absent value apart from a real one.
         */
        @SerializedName("Upcoming")
        @Expose
        var upcoming: Int? = null

        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean? = null

        @SerializedName("FavouriteName")
        @Expose
        var favouriteName: String? = null

        @SerializedName("PaymentType")
        @Expose
        var paymentType: String? = null

        @SerializedName("PaymentTypeAr")
        @Expose
        var paymentTypeAr: String? = null

        @SerializedName("PaymentIcon")
        @Expose
        var paymentIcon: String? = null

        /**
         * Store, address, rating and payment details arrive as lists even for one order, so each
         * may be null or empty or hold several entries.
         */
        @SerializedName("Store")
        @Expose
        var store: ArrayList<StoreEntity>? = null

        @SerializedName("DeliveryAddress")
        @Expose
        var deliveryAddress: ArrayList<DeliveryAddressEntity>? = null

        @SerializedName("OrderRatings")
        @Expose
        var orderRating: ArrayList<OrderRatingEntity>? = null

        @SerializedName("OrderPaymentDetails")
        @Expose
        var orderPaymentDetails: ArrayList<OrderPaymentDetailsEntity>? = null
    }

    class StoreEntity : Serializable {

        @SerializedName("StoreNameEn")
        @Expose
        var storeNameEn: String? = null

        @SerializedName("StoreNameAr")
        @Expose
        var storeNameAr: String? = null

        /**
         * The keys StoreAddressEn and StoreAr follow different naming patterns, and Gson needs
         * each one spelled exactly as in the JSON.
         */
        @SerializedName("StoreAddressEn")
        @Expose
        var storeAddressEn: String? = null

        @SerializedName("StoreAr")
        @Expose
        var storeAr: String? = null
    }

    class DeliveryAddressEntity : Serializable {

        @SerializedName("ContactPerson")
        @Expose
        var contactPerson: String? = null

        @SerializedName("Details")
        @Expose
        var details: String? = null
    }

    class OrderRatingEntity : Serializable {

        /**
         * Holds only the rating value; the Comment key that OrderDetailsList.RatingsEntity reads
         * is ignored here.
         */
        @SerializedName("Value")
        @Expose
        var value: Int = 0
    }

    class OrderPaymentDetailsEntity : Serializable {

        /**
         * Nullable here, while the LastDigits field in OrderDetailsList defaults to an empty
         * string, so the two need different empty checks.
         */
        @SerializedName("LastDigits")
        @Expose
        var lastDigits: String? = null
    }
}
