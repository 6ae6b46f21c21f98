/*
 * Maps a wishlist response read with Gson: a status flag, English and Arabic messages, and a
 * "Data" array of wishlisted items, each with its own array of additionals. Gson matches fields by
 * the exact, case-sensitive keys in the annotations. A key absent from the JSON keeps the Kotlin
 * default of 0, 0.0, false, null or an empty string. Lists stay null when absent, never empty.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WishList {
    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null
    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null
    /**
     * A response without a "Status" key reads as false.
     */
    @SerializedName("Status")
    @Expose
    var status: Boolean = false
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    /**
     * One entry per wishlisted item; ids and counts are Int and prices are Double, each reading 0
     * when its key is missing.
     */
    class DataEntity {
        @SerializedName("WishlistItemId")
        @Expose
        var wishlistItemId: Int = 0
        @SerializedName("UserId")
        @Expose
        var userId: Int = 0
        @SerializedName("StoreId")
        @Expose
        var storeId: Int = 0
        @SerializedName("ItemId")
        @Expose
        var itemId: Int = 0
        @SerializedName("CategoryId")
        @Expose
        var categoryId: Int = 0
        @SerializedName("SubCategoryId")
        @Expose
        var subCategoryId: Int = 0
        @SerializedName("MainCategoryId")
        @Expose
        var mainCategoryId: Int = 0
        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
        @SerializedName("Image")
        @Expose
        var image: String? = null
        @SerializedName("SizeId")
        @Expose
        var sizeId: Int = 0
        @SerializedName("SizeNameEn")
        @Expose
        var sizeNameEn: String? = null
        @SerializedName("SizeNameAr")
        @Expose
        var sizeNameAr: String? = null
        /**
         * The property name differs from its key: it is read from "Price", the same key that
         * WishlistAdditionalsEntity.price uses inside the additionals.
         */
        @SerializedName("Price")
        @Expose
        var sizePrice: Double = 0.0
        @SerializedName("DiscountedPrice")
        @Expose
        var discountedPrice: Double = 0.0
        @SerializedName("Qty")
        @Expose
        var qty: Int = 0
        @SerializedName("ItemSubTotal")
        @Expose
        var itemSubTotal: Double = 0.0
        @SerializedName("Comments")
        @Expose
        var comments: String? = null
        @SerializedName("TotalPrice")
        @Expose
        var totalPrice: Double = 0.0
        @SerializedName("ItemTotalPrice")
        @Expose
        var itemTotalPrice: Double = 0.0
        @SerializedName("PromoId")
        @Expose
        var promoId: Int = 0
        /**
         * Null when the key is missing; each additional carries the same "WishlistItemId" key as
         * this entry.
         */
        @SerializedName("WishlistAdditionals")
        @Expose
        var wishlistAdditionals: ArrayList<WishlistAdditionalsEntity>? = null
        @SerializedName("GrinderItemId")
        @Expose
        var grinderItemId: Int = 0



        /**
         * The empty-string default applies only when the key is absent; an explicit JSON null
         * replaces it with null.
         */
        @SerializedName("GrinderNameAr")
        @Expose
        var grinderNameAr: String? = ""

        @SerializedName("GrinderNameEn")
        @Expose
        var grinderNameEn: String? = ""


        @SerializedName("GrinderPrice")
        @Expose
        var grinderPrice: Double = 0.0

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String = ""
    }

    class WishlistAdditionalsEntity {
        @SerializedName("GroupId")
        @Expose
        var groupId: Int = 0
        @SerializedName("AdditionalId")
        @Expose
        var additionalId: Int = 0
        @SerializedName("Price")
        @Expose
        var price: Double = 0.0
        @SerializedName("AdditionalNameEn")
        @Expose
        var additionalNameEn: String? = null
        @SerializedName("AdditionalNameAr")
        @Expose
        var additionalNameAr: String? = null
        /**
         * "Id" is read as an Int here, while WalletList reads its "Id" keys as Strings.
         */
        @SerializedName("Id")
        @Expose
        var id: Int = 0
        @SerializedName("WishlistItemId")
        @Expose
        var wishlistItemId: Int = 0
        @SerializedName("Qty")
        @Expose
        var qty: Int = 0
    }
}
