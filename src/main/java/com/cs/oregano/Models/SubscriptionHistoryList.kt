/*
 * Holds the parsed form of a paginated subscription-order history response, filled by Gson from
 * the JSON keys named in each @SerializedName. The root object carries a status flag, paging
 * numbers and an English/Arabic message pair, plus two lists: accepted orders as OrdersEntity and
 * rejected ones as RejectedOrders. Each order nests its own lists of delivery addresses, payment
 * details, items with their add-ons, stores and ratings. The Rejected* classes repeat the accepted
 * classes field for field under the same JSON keys, but as distinct types. Every field starts at a
 * default, so a key absent from the response leaves 0, false, null or an empty string in place.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike its nested classes, the root does not implement Serializable, so data handed to another
 * screen through a Bundle has to be an order or a list of orders, not this object. The nested
 * classes are plain Kotlin nested classes rather than inner ones, so they serialize without
 * holding a reference to an instance of this outer class.
 */
class SubscriptionHistoryList {
    @Expose
    @SerializedName("Status")
    var Status = false

    @Expose
    @SerializedName("PageNo")
    var PageNo = 0

    /**
     * Left at 0 when the key is absent, so any page arithmetic a caller does on it must guard
     * against zero. For example, 45 orders with a size of 10 gives 45 / 10 = 4 in Int division,
     * and the partial fifth page needs rounding up.
     */
    @Expose
    @SerializedName("PageSize")
    var PageSize = 0

    @Expose
    @SerializedName("TotalOrders")
    var totalOrders = 0

    /**
     * English and Arabic texts of the same message; either can be null independently, so each
     * needs its own null check.
     */
    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    /**
     * Stays null when the Orders key is missing or null, and becomes an empty list for an empty
     * array, so callers must treat both cases as having no orders.
     */
    @Expose
    @SerializedName("Orders")
    var orders: ArrayList<OrdersEntity>? = null

    /**
     * The key is matched exactly, including its capital J, so a response that spells the key
     * differently leaves this list null.
     */
    @Expose
    @SerializedName("ReJectedOrders")
    var rejectedOrders: ArrayList<RejectedOrders>? = null

    /**
     * Has the same fields and JSON keys as OrdersEntity, but the two classes share no supertype. A
     * list of one cannot be passed where the other is expected, so code that shows both lists must
     * handle each type or copy fields across.
     */
    class RejectedOrders : Serializable {
        @Expose
        @SerializedName("InvoiceNo")
        var invoiceNo: String? = null

        @Expose
        @SerializedName("OrderId")
        var orderId = 0

        @Expose
        @SerializedName("TotalItems")
        var totalItems = 0

        /**
         * Money values are Double, so sums carry binary rounding: 0.1 + 0.2 gives
         * 0.30000000000000004. This matters when totals are compared or shown without formatting.
         */
        @Expose
        @SerializedName("NetPrice")
        var netPrice = 0.0

        @Expose
        @SerializedName("Discount")
        var discount = 0.0

        @Expose
        @SerializedName("Wallet")
        var wallet = 0.0

        @Expose
        @SerializedName("OrderStatus")
        var orderStatus: String? = null

        @Expose
        @SerializedName("OrderDate")
        var orderDate: String? = null

        @Expose
        @SerializedName("OrderType")
        var orderType: String? = null

        @Expose
        @SerializedName("SectionType")
        var sectionType = 0

        @Expose
        @SerializedName("IsSubscription")
        var isSubscription = false

        @Expose
        @SerializedName("FrequencyId")
        var frequencyId = 0

        @Expose
        @SerializedName("FrequencyNameEn")
        var frequencyNameEn: String? = null

        @Expose
        @SerializedName("FrequencyNameAr")
        var frequencyNameAr: String? = null

        @Expose
        @SerializedName("DeliveryAddress")
        var deliveryAddress: ArrayList<RejectedDeliveryAddressEntity>? = null

        @Expose
        @SerializedName("PaymentDetails")
        var paymentDetails: ArrayList<RejectedPaymentDetails>? = null

        /**
         * Unlike most string fields here, the payment strings default to an empty string. An
         * absent key therefore reads as "", and only an emptiness check, not a null check, detects
         * it.
         */
        @Expose
        @SerializedName("PaymentMethod")
        var paymentMethod: String = ""

        @Expose
        @SerializedName("PaymentMethodAr")
        var paymentMethodAr: String = ""

        @Expose
        @SerializedName("PaymentBrandIcon")
        var paymentBrandIcon: String = ""

        @Expose
        @SerializedName("RegistrationId")
        var registrationId: String = ""

        @Expose
        @SerializedName("Items")
        var items: ArrayList<RejectedItemsEntity>? = null

        @Expose
        @SerializedName("Store")
        var store: ArrayList<RejectedStoreEntity>? = null

        @Expose
        @SerializedName("FavouriteName")
        var favouriteName: String? = null

        @Expose
        @SerializedName("Favourite")
        var favourite: Boolean = false

        /**
         * The JSON key has a lowercase p. The value is read as an Int, so a JSON true or false
         * here makes parsing fail.
         */
        @Expose
        @SerializedName("Retrypayment")
        var retryPayment = 0

        @Expose
        @SerializedName("Upcoming")
        var upcoming = 0

        @Expose
        @SerializedName("ExpectedTime")
        var expectedTime: String? = null

        @Expose
        @SerializedName("OrderRatings")
        var orderRating: ArrayList<RejectedOrderRatingEntity>? = null

        @Expose
        @SerializedName("IsArchive")
        var isArchive = false
        var id = 0

        @Expose
        @SerializedName("PromoCode")
        var promoCode: String? = null

        @Expose
        @SerializedName("ShippingTime")
        var shippingTime: String? = null
    }

    class RejectedDeliveryAddressEntity : Serializable {
        @Expose
        @SerializedName("ContactPerson")
        var contactPerson: String? = null

        @Expose
        @SerializedName("ContactNumber")
        var contactNumber: String? = null

        /**
         * Coordinates arrive as JSON numbers here, whereas the store classes hold theirs as
         * strings.
         */
        @Expose
        @SerializedName("Lat")
        var lat = 0.0

        @Expose
        @SerializedName("Lng")
        var lng = 0.0

        @Expose
        @SerializedName("Details")
        var details: String? = null
    }

    class RejectedPaymentDetails : Serializable {
        @Expose
        @SerializedName("UserId")
        var userId = 0

        @Expose
        @SerializedName("LastDigits")
        var lastDigits: String = ""

        @Expose
        @SerializedName("CardHolder")
        var cardHolder: String = ""

        @Expose
        @SerializedName("CardBrand")
        var cardBrand: String = ""
    }

    class RejectedItemsEntity : Serializable {
        @Expose
        @SerializedName("ItemNameEn")
        var itemNameEn: String? = null

        @Expose
        @SerializedName("ItemNameAr")
        var itemNameAr: String? = null

        @Expose
        @SerializedName("ItemSubTotal")
        var itemSubTotal = 0.0

        @Expose
        @SerializedName("TotalPrice")
        var totalPrice = 0.0

        @Expose
        @SerializedName("ItemTotalPrice")
        var itemTotalPrice = 0.0

        @Expose
        @SerializedName("Quantity")
        var quantity = 0

        @Expose
        @SerializedName("ItemPrice")
        var itemPrice = 0.0

        @Expose
        @SerializedName("Image")
        var image: String? = null

        @Expose
        @SerializedName("itemTypeAr")
        var itemTypeAr: String? = null

        @Expose
        @SerializedName("itemTypeEn")
        var itemTypeEn: String? = null

        @Expose
        @SerializedName("Additionals")
        var additionals: ArrayList<RejectedAdditionalsEntity>? = null

        /**
         * Weight and the three dimensions are Int, so a fractional JSON value such as 1.5 makes
         * Gson throw instead of truncating.
         */
        @Expose
        @SerializedName("Weight")
        var weight = 0

        @Expose
        @SerializedName("WeightUOM")
        var weightUOM: String? = null

        @Expose
        @SerializedName("Height")
        var height = 0

        /**
         * The JSON key must stay exactly Lenght. The Kotlin name can change freely, because Gson
         * matches on the annotation and not on the field name.
         */
        @Expose
        @SerializedName("Lenght")
        var lenght = 0

        @Expose
        @SerializedName("Breadth")
        var breadth = 0

        @Expose
        @SerializedName("SKU")
        var sKU: String? = null

        /**
         * Defaults to 0 when absent, so a limit check such as quantity < maxOrderQty would block
         * every increase unless 0 is handled separately.
         */
        @Expose
        @SerializedName("MaxOrderQty")
        var maxOrderQty = 0
    }

    class RejectedAdditionalsEntity : Serializable {
        @Expose
        @SerializedName("AdditionalId")
        var additionalId = 0

        @Expose
        @SerializedName("GroupId")
        var groupId = 0

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("Price")
        var price = 0.0

        @Expose
        @SerializedName("Quantity")
        var quantity = 0

        @Expose
        @SerializedName("Image")
        var image: String? = null

        /**
         * A numeric flag rather than a Boolean: a JSON true or false here fails to parse, and
         * callers compare it against numbers.
         */
        @Expose
        @SerializedName("IsOutOfStock")
        var isOutOfStock = 0

        @Expose
        @SerializedName("CatalogUpdated")
        var catalogUpdated = false
    }

    class RejectedStoreEntity : Serializable {
        @Expose
        @SerializedName("StoreNameEn")
        var storeNameEn: String? = null

        @Expose
        @SerializedName("StoreNameAr")
        var storeNameAr: String? = null

        @Expose
        @SerializedName("StoreAddressEn")
        var storeAddressEn: String? = null

        @Expose
        @SerializedName("StoreAr")
        var storeAr: String? = null

        @Expose
        @SerializedName("StoreLat")
        var storeLat: String? = null

        @Expose
        @SerializedName("StoreLng")
        var storeLng: String? = null

        @Expose
        @SerializedName("StoreCode")
        var storeCode: String? = null
    }

    class RejectedOrderRatingEntity : Serializable {
        @Expose
        @SerializedName("Value")
        var value = 0

        @Expose
        @SerializedName("Comment")
        var comment: String? = null

        @Expose
        @SerializedName("OrderId")
        var orderId = 0

        @Expose
        @SerializedName("CreatedOn")
        var createdOn: String? = null

        @Expose
        @SerializedName("CreatedBy")
        var createdBy: String? = null

        @Expose
        @SerializedName("IsActive")
        var isActive = false

        /**
         * Capitalised and mapped to the Id key, unlike the unannotated id on the order classes.
         */
        @Expose
        @SerializedName("Id")
        var Id = 0
    }

    /**
     * Each order is self-contained: addresses, payments, items, stores and ratings are nested
     * lists, and each one is null when its key is missing.
     */
    class OrdersEntity : Serializable {
        @Expose
        @SerializedName("InvoiceNo")
        var invoiceNo: String? = null

        @Expose
        @SerializedName("OrderId")
        var orderId = 0

        @Expose
        @SerializedName("TotalItems")
        var totalItems = 0

        @Expose
        @SerializedName("NetPrice")
        var netPrice = 0.0

        @Expose
        @SerializedName("Discount")
        var discount = 0.0

        @Expose
        @SerializedName("Wallet")
        var wallet = 0.0

        @Expose
        @SerializedName("OrderStatus")
        var orderStatus: String? = null

        @Expose
        @SerializedName("OrderDate")
        var orderDate: String? = null

        @Expose
        @SerializedName("OrderType")
        var orderType: String? = null

        @Expose
        @SerializedName("SectionType")
        var sectionType = 0

        @Expose
        @SerializedName("IsSubscription")
        var isSubscription = false

        @Expose
        @SerializedName("FrequencyId")
        var frequencyId = 0

        @Expose
        @SerializedName("FrequencyNameEn")
        var frequencyNameEn: String? = null

        @Expose
        @SerializedName("FrequencyNameAr")
        var frequencyNameAr: String? = null

        @Expose
        @SerializedName("DeliveryAddress")
        var deliveryAddress: ArrayList<DeliveryAddressEntity>? = null

        /**
         * A list even though an order carries one payment method string, so callers that show card
         * details choose which entry to read and must handle an empty list.
         */
        @Expose
        @SerializedName("PaymentDetails")
        var paymentDetails: ArrayList<PaymentDetails>? = null

        @Expose
        @SerializedName("PaymentMethod")
        var paymentMethod: String = ""

        @Expose
        @SerializedName("PaymentMethodAr")
        var paymentMethodAr: String = ""

        @Expose
        @SerializedName("PaymentBrandIcon")
        var paymentBrandIcon: String = ""

        @Expose
        @SerializedName("RegistrationId")
        var registrationId: String = ""

        /**
         * Items keep their own Additionals list, so an order's full contents are reached in two
         * levels: items, then each item's additionals.
         */
        @Expose
        @SerializedName("Items")
        var items: ArrayList<ItemsEntity>? = null

        @Expose
        @SerializedName("Store")
        var store: ArrayList<StoreEntity>? = null

        @Expose
        @SerializedName("PromoCode")
        var promoCode: String? = null

        @Expose
        @SerializedName("Favourite")
        var favourite: Boolean = false

        @Expose
        @SerializedName("FavouriteName")
        var favouriteName: String? = null

        @Expose
        @SerializedName("Retrypayment")
        var retryPayment = 0

        @Expose
        @SerializedName("Upcoming")
        var upcoming = 0

        @Expose
        @SerializedName("ExpectedTime")
        var expectedTime: String? = null

        @Expose
        @SerializedName("ShippingTime")
        var shippingTime: String? = null

        @Expose
        @SerializedName("OrderRatings")
        var orderRating: ArrayList<OrderRatingEntity>? = null

        @Expose
        @SerializedName("IsArchive")
        var isArchive = false
        /**
         * Follows the same rule as RejectedOrders.id: whether Gson fills it depends on how the
         * Gson instance is configured, so code that relies on it should set it directly.
         */
        var id = 0
    }

    class DeliveryAddressEntity : Serializable {
        @Expose
        @SerializedName("ContactPerson")
        var contactPerson: String? = null

        @Expose
        @SerializedName("ContactNumber")
        var contactNumber: String? = null

        @Expose
        @SerializedName("Lat")
        var lat = 0.0

        @Expose
        @SerializedName("Lng")
        var lng = 0.0

        @Expose
        @SerializedName("Details")
        var details: String? = null
    }

    class PaymentDetails : Serializable {
        @Expose
        @SerializedName("UserId")
        var userId = 0

        @Expose
        @SerializedName("LastDigits")
        var lastDigits: String = ""

        @Expose
        @SerializedName("CardHolder")
        var cardHolder: String = ""

        @Expose
        @SerializedName("CardBrand")
        var cardBrand: String = ""
    }

    /**
     * All four price fields are taken as sent, and nothing here derives one from another. A
     * display that needs quantity times itemPrice must compute it, for example 3 × 2.5 = 7.5.
     */
    class ItemsEntity : Serializable {
        @Expose
        @SerializedName("ItemNameEn")
        var itemNameEn: String? = null

        @Expose
        @SerializedName("ItemNameAr")
        var itemNameAr: String? = null

        @Expose
        @SerializedName("ItemSubTotal")
        var itemSubTotal = 0.0

        @Expose
        @SerializedName("TotalPrice")
        var totalPrice = 0.0

        @Expose
        @SerializedName("ItemTotalPrice")
        var itemTotalPrice = 0.0

        @Expose
        @SerializedName("Quantity")
        var quantity = 0

        @Expose
        @SerializedName("ItemPrice")
        var itemPrice = 0.0

        @Expose
        @SerializedName("Image")
        var image: String? = null

        @Expose
        @SerializedName("itemTypeAr")
        var itemTypeAr: String? = null

        @Expose
        @SerializedName("itemTypeEn")
        var itemTypeEn: String? = null

        /**
         * Null when the item has no Additionals key, and an empty list for an empty array.
         */
        @Expose
        @SerializedName("Additionals")
        var additionals: ArrayList<AdditionalsEntity>? = null

        @Expose
        @SerializedName("Weight")
        var weight = 0

        @Expose
        @SerializedName("WeightUOM")
        var weightUOM: String? = null

        @Expose
        @SerializedName("Height")
        var height = 0

        @Expose
        @SerializedName("Lenght")
        var lenght = 0

        @Expose
        @SerializedName("Breadth")
        var breadth = 0

        @Expose
        @SerializedName("SKU")
        var sKU: String? = null

        @Expose
        @SerializedName("MaxOrderQty")
        var maxOrderQty = 0
    }

    class AdditionalsEntity : Serializable {
        @Expose
        @SerializedName("AdditionalId")
        var additionalId = 0

        @Expose
        @SerializedName("GroupId")
        var groupId = 0

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("Price")
        var price = 0.0

        @Expose
        @SerializedName("Quantity")
        var quantity = 0

        @Expose
        @SerializedName("Image")
        var image: String? = null

        /**
         * Kept as an Int to match RejectedAdditionalsEntity, so a check for out of stock compares
         * it with a number, not with true.
         */
        @Expose
        @SerializedName("IsOutOfStock")
        var isOutOfStock = 0

        @Expose
        @SerializedName("CatalogUpdated")
        var catalogUpdated = false
    }

    class StoreEntity : Serializable {
        @Expose
        @SerializedName("StoreNameEn")
        var storeNameEn: String? = null

        @Expose
        @SerializedName("StoreNameAr")
        var storeNameAr: String? = null

        @Expose
        @SerializedName("StoreAddressEn")
        var storeAddressEn: String? = null

        /**
         * The Arabic counterpart is keyed StoreAr rather than following the StoreAddressEn
         * pattern. The key must stay exactly as written for Gson to fill this field.
         */
        @Expose
        @SerializedName("StoreAr")
        var storeAr: String? = null

        @Expose
        @SerializedName("StoreLat")
        var storeLat: String? = null

        @Expose
        @SerializedName("StoreLng")
        var storeLng: String? = null

        @Expose
        @SerializedName("StoreCode")
        var storeCode: String? = null
    }

    /**
     * Value is an Int, so a fractional rating such as 4.5 in the response fails to parse instead
     * of rounding.
     */
    class OrderRatingEntity : Serializable {
        @Expose
        @SerializedName("Value")
        var value = 0

        @Expose
        @SerializedName("Comment")
        var comment: String? = null

        @Expose
        @SerializedName("OrderId")
        var orderId = 0

        @Expose
        @SerializedName("CreatedOn")
        var createdOn: String? = null

        @Expose
        @SerializedName("CreatedBy")
        var createdBy: String? = null

        /**
         * Left false when the key is absent, so a missing IsActive reads the same as an inactive
         * rating.
         */
        @Expose
        @SerializedName("IsActive")
        var isActive = false

        @Expose
        @SerializedName("Id")
        var Id = 0
    }
}
