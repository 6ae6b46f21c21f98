/*
 * Gives Gson the shape of a filter catalogue: a FiltersGroup array of groups, each with an id,
 * English and Arabic names and its own list of FilterItemsEntity items. Keys missing from the
 * payload keep initializer values, so an absent list stays null rather than empty.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreFilterList {


    @Expose
    @SerializedName("FiltersGroup")
    var FiltersGroup: ArrayList<FiltersGroupEntity>? = null

    class FiltersGroupEntity : Serializable {
        @Expose
        @SerializedName("FilterItems")
        var filterItems: ArrayList<FilterItemsEntity>? = null
        @Expose
        @SerializedName("Id")
        var id: Int = 0
        @Expose
        @SerializedName("NameAr")
        var nameAr: String? = null
        @Expose
        @SerializedName("NameEn")
        var nameEn: String? = null


    }

    /**
     * Several id fields here all default to 0, so a zero cannot be told apart from a key the
     * payload left out; the Segment and Facility keys fill isSegment and isFacility.
     */
    class FilterItemsEntity : Serializable {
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
        @SerializedName("Image")
        var image: String? = null
        @Expose
        @SerializedName("GroupFilterId")
        var groupFilterId: Int = 0
        @Expose
        @SerializedName("Segment")
        var isSegment: Boolean = false
        @Expose
        @SerializedName("Facility")
        var isFacility: Boolean = false
        @Expose
        @SerializedName("StoreTypeId")
        var storeTypeId: Int = 0
        @Expose
        @SerializedName("OrderTypeId")
        var orderTypeId: Int = 0
        @Expose
        @SerializedName("FilterId")
        var filterId: Int = 0


    }
}
