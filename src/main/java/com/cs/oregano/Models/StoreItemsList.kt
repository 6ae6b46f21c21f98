/*
 * Gson model of a store-items response: a status flag and Arabic and English messages wrap Data, a
 * list of dataEntry groups, each holding Items that carry their own Prices and Tags lists. Gson
 * fills the nested classes by following the SerializedName keys, and every class is Serializable
 * so the whole tree can go through Java serialization.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class StoreItemsList : Serializable {
    /**
     * If the JSON lacks a key, Gson leaves the field at its initializer, so a missing Status reads
     * as false and a missing list stays null.
     */
    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @Expose
    @SerializedName("Data")
    var data: ArrayList<dataEntry>? = null

    /**
     * A group that owns its Items. Its JSON keys match those of Items except for the description
     * keys and the lists.
     */
    class dataEntry : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("DescEn")
        @Expose
        var descEn: String? = null

        @SerializedName("DescAr")
        @Expose
        var descAr: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("Items")
        @Expose
        var items: ArrayList<Items>? = null
    }

    class Items : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        /**
         * The JSON key ItemsDescEn sets this field even though the Kotlin name differs; only the
         * SerializedName value counts for Gson.
         */
        @SerializedName("ItemsDescEn")
        @Expose
        var itemDescEn: String? = null

        @SerializedName("ItemsDescAr")
        @Expose
        var itemDescAr: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("SeqId")
        @Expose
        var seqId: Int = 0

        @SerializedName("ComingSoon")
        @Expose
        var comingSoon: Boolean = false

        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("MainCategoryId")
        @Expose
        var mainCategoryId: Int = 0

        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0

        @Expose
        @SerializedName("Prices")
        var prices: ArrayList<Prices>? = null

        /**
         * The JSON key is plural, Tags, while the field is tag.
         */
        @Expose
        @SerializedName("Tags")
        var tag: ArrayList<Tag>? = null
    }

    class Tag : Serializable {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null
    }

    class Prices : Serializable {
        @SerializedName("ItemPriceId")
        @Expose
        var itemPriceId: Int = 0

        @SerializedName("SizeId")
        @Expose
        var sizeId: Int = 0

        @SerializedName("SizeEn")
        @Expose
        var sizeEn: String? = null

        @SerializedName("SizeAr")
        @Expose
        var sizeAr: String? = null

        /**
         * Read as a Double, so a whole-number JSON price such as 12 becomes 12.0.
         */
        @SerializedName("Price")
        @Expose
        var price: Double = 0.toDouble()

        /**
         * Declared as an Int, so the JSON must send a number here, not true or false.
         */
        @SerializedName("IsOutOfStock")
        @Expose
        var isOutOfStock: Int = 0
    }
}
