/*
 * Gson reply model shaped like StoreCategoryList's, but without SearchIndexEn and with a StoreId
 * on each DiscoverCategory and NewCategory entry. Its nested types share names with those in
 * StoreCategoryList yet are separate classes, so code using both must qualify them by their outer
 * class.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreDeliveryList {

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
     * Null when the Data key is absent, independent of status, which falls back to false on its
     * own.
     */
    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    class DataEntity : Serializable {

        @SerializedName("DiscoverCategory")
        @Expose
        var discoverCategory: ArrayList<DiscoverCategoryEntity>? = null

        @SerializedName("NewCategory")
        @Expose
        var newCategory: ArrayList<NewCategoryEntity?>? = null
    }

    /**
     * StoreId defaults to 0 when the key is missing, the same value an unset Id gets, so a 0 here
     * does not identify a store.
     */
    class DiscoverCategoryEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("StoreId")
        @Expose
        var storeId: Int = 0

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

        @SerializedName("BackgroundColor")
        @Expose
        var backgroundColor: String? = null

        @SerializedName("ForeGroundColor")
        @Expose
        var foreGroundColor: String? = null
    }

    class NewCategoryEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("StoreId")
        @Expose
        var storeId: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        /**
         * Entries may be null both in this inner list and in newCategory above.
         */
        @SerializedName("Category")
        @Expose
        var category: ArrayList<CategoryEntity?>? = null
    }

    /**
     * CategoryEntity has no StoreId. A category's store is known only through the
     * NewCategoryEntity that contains it.
     */
    class CategoryEntity : Serializable {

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

        @SerializedName("BackgroundColor")
        @Expose
        var backgroundColor: String? = null

        @SerializedName("ForeGroundColor")
        @Expose
        var foreGroundColor: String? = null
    }
}
