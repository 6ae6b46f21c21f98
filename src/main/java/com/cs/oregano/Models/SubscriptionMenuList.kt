/*
 * Holds the Gson-parsed reply for a subscription menu: a status flag, English and Arabic messages,
 * and a Data list nested level by level, from DataEntity through CategoryEntity and
 * SubCategoryEntity down to ItemsEntity, where each item carries its own Tag and PricesEntity
 * lists. Every nested class implements Serializable so the whole tree can go through Java
 * serialization, and any new nested type placed in it must do the same or writing the tree throws
 * NotSerializableException. Any list in the tree is null when its key is missing from the reply.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubscriptionMenuList : Serializable {
    /**
     * Gson matches the key in SerializedName exactly, so the Kotlin property can be renamed freely
     * but the key string must stay as the server sends it; Expose only matters when the Gson
     * instance is built to exclude fields without it.
     */
    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    @Expose
    @SerializedName("Status")
    var Status = false

    /**
     * Null when the reply has no Data key; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("Data")
    var data: ArrayList<DataEntity>? = null

    class DataEntity : Serializable{
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null

        @Expose
        @SerializedName("Category")
        var category: ArrayList<CategoryEntity>? = null
    }

    class CategoryEntity : Serializable {
        @Expose
        @SerializedName("Id")
        var id: Int = 0

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

        /**
         * image, descEn and descAr have neither Expose nor SerializedName, so a Gson that excludes
         * fields without Expose never fills them, and otherwise they only match keys spelled
         * exactly like the property names.
         */
        var image: String? = null

        /**
         * These default to an empty string rather than null, so when no key sets them they read as
         * empty text.
         */
        var descEn : String? = ""
        var descAr : String? = ""


        @Expose
        @SerializedName("SubCategory")
        var subCategory: ArrayList<SubCategoryEntity>? = null
    }

    class SubCategoryEntity : Serializable {
        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

            @Expose
        @SerializedName("Items")
        var items: ArrayList<ItemsEntity>? = null
    }

    class ItemsEntity : Serializable {
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null

        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("Image")
        var image: String? = null

        /**
         * Booleans and numbers keep their false or zero default when the key is missing, so a
         * missing key cannot be told apart from a real false or zero.
         */
        @Expose
        @SerializedName("V12")
        var v12: Boolean = false

        @Expose
        @SerializedName("CoffeeBeverage")
        var coffeeBeverage: Boolean = false

        @Expose
        @SerializedName("ItemsDescEn")
        var itemsDescEn: String? = null
        @Expose
        @SerializedName("ItemsDescAr")
        var itemsDescAr: String? = null
        @Expose
        @SerializedName("ServingTime")
        var servingTime: Double = 0.toDouble()
        @Expose
        @SerializedName("Weight")
        var weight: Int = 0
        @Expose
        @SerializedName("WeightUOM")
        var weightUOM: String? = null
        @Expose
        @SerializedName("Height")
        var height: Int = 0
        @Expose
        @SerializedName("Lenght")
        var lenght: Int = 0
        @Expose
        @SerializedName("Breadth")
        var breadth: Int = 0
        @Expose
        @SerializedName("MaxOrderQty")
        var maxOrderQty: Int = 0
        @Expose
        @SerializedName("MetaDescriptionEn")
        var metaDescriptionEn: String? = null
        @Expose
        @SerializedName("MetaDescriptionAr")
        var metaDescriptionAr: String? = null
        @Expose
        @SerializedName("MetaKeyWordsEn")
        var metaKeyWordsEn: String? = null
        @Expose
        @SerializedName("MetaKeyWordsAr")
        var metaKeyWordsAr: String? = null

        @Expose
        @SerializedName("CategoryMetaDescriptionEn")
        var categoryMetaDescriptionEn: String? = null
        @Expose
        @SerializedName("CategoryMetaDescriptionAr")
        var categoryMetaDescriptionAr: String? = null
        @Expose
        @SerializedName("CategoryMetaKeyWordsEn")
        var categoryMetaKeyWordsEn: String? = null
        @Expose
        @SerializedName("CategoryMetaKeyWordsAr")
        var categoryMetaKeyWordsAr: String? = null

        /**
         * mainCategoryId, categoryId and subCategoryId hold category ids as plain ints alongside
         * the nesting; nothing here checks that they equal the ids of the entities that enclose
         * the item.
         */
        @Expose
        @SerializedName("MainCategoryId")
        var mainCategoryId: Int = 0
        @Expose
        @SerializedName("CategoryId")
        var categoryId: Int = 0
        @Expose
        @SerializedName("SubCategoryId")
        var subCategoryId: Int = 0
        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("SKU")
        var sKU: String? = null
        @Expose
        @SerializedName("SeqId")
        var seqId: Int = 0
        @Expose
        @SerializedName("Tags")
        var tags: ArrayList<Tag>? = null
        /**
         * One entry per size, pairing a size id and English and Arabic names with a Double price
         * and an itemPriceId.
         */
        @Expose
        @SerializedName("Prices")
        var prices: ArrayList<PricesEntity>? = null
    }

    class Tag : Serializable {
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("Image")
        var image: String? = null
        @Expose
        @SerializedName("Id")
        var id: Int = 0
    }


    class PricesEntity : Serializable {
        @Expose
        @SerializedName("SizeId")
        var sizeId: Int = 0
        @Expose
        @SerializedName("SizeEn")
        var sizeEn: String? = null
        @Expose
        @SerializedName("SizeAr")
        var sizeAr: String? = null
        @Expose
        @SerializedName("Price")
        var price: Double = 0.toDouble()
        @Expose
        @SerializedName("ItemPriceId")
        var itemPriceId: Int = 0
    }
}
