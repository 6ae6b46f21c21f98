/*
 * Maps an archived-order response: Data holds entries whose OrderJson array lists orders, each
 * order lists Items, and each item lists Additionals. Gson fills every level by its JSON key, so a
 * missing key leaves the initializer value, such as 0, 0.0, false or null. The nested types share
 * names with those in OrderDetailsList but are separate classes, so an instance of one cannot be
 * passed where the other is expected.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderDetailsArchiveList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    /**
     * Only the OrderJson key is read from each Data entry; Gson ignores any other keys in that
     * object.
     */
    class DataEntity : Serializable {

        @SerializedName("OrderJson")
        @Expose
        var orderJson: ArrayList<OrderJsonEntity?>? = null
    }

    class OrderJsonEntity : Serializable {

        @SerializedName("InvoiceNo")
        @Expose
        var invoice: String? = null

        /**
         * Gson matches keys case-sensitively, so the lowercase orderType and countofItems
         * spellings must match the JSON exactly.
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

        @SerializedName("OrderDate")
        @Expose
        var orderDate: String? = null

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
         * Money fields default to 0.0, so an absent amount reads the same as a real zero.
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

        /**
         * A missing Favourite key reads as false.
         */
        @SerializedName("Favourite")
        @Expose
        var favourite: Boolean = false

        @SerializedName("Items")
        @Expose
        var items: ArrayList<ItemsEntity?>? = null
    }

    class ItemsEntity : Serializable {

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

        @SerializedName("ItemPrice")
        @Expose
        var itemPrice: Double = 0.0

        @SerializedName("quantity")
        @Expose
        var quantity: Int = 0

        @SerializedName("Additionals")
        @Expose
        var additionals: ArrayList<AdditionalsEntity?>? = null
    }

    class AdditionalsEntity : Serializable {

        @SerializedName("AdditionalEn")
        @Expose
        var additionalEn: String? = null

        @SerializedName("AdditionalAr")
        @Expose
        var additionalAr: String? = null

        /**
         * Unlike the other amounts in this file, the additional price is kept as a String, so it
         * must be parsed before any arithmetic.
         */
        @SerializedName("additionalprice")
        @Expose
        var additionalprice: String? = null

        /**
         * Qty is 0 when the key is absent.
         */
        @SerializedName("Qty")
        @Expose
        var qty: Int = 0
    }
}
