/*
 * Holds a Gson-parsed list of deals with bilingual names and descriptions, an image, an ordering
 * number and a value. The list sits beside bilingual messages and a Status flag. The list and its
 * entries are nullable.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DealList {
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity?>? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    class DataEntity {
        @SerializedName("DescriptionAr")
        @Expose
        var descriptionAr: String? = null

        @SerializedName("DescriptionEn")
        @Expose
        var descriptionEn: String? = null

        /**
         * Defaults to 0 when absent; nothing here sorts the entries by it.
         */
        @SerializedName("DisplaySequence")
        @Expose
        var displaySequence: Int = 0

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        /**
         * Parsed as an Int, so a fractional JSON number such as 12.5 fails parsing instead of
         * being rounded.
         */
        @SerializedName("Value")
        @Expose
        var value: Int = 0
    }
}
