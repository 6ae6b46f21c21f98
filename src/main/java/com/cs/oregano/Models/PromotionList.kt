/*
 * Maps a promotions response: a status, bilingual messages and a Data list of promo codes, each
 * with bilingual descriptions and images, a quantity, an end date and a time window.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PromotionList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    class DataEntity : Serializable {

        @SerializedName("PromoCode")
        @Expose
        var promoCode: String? = null

        @SerializedName("DescriptionEn")
        @Expose
        var descriptionEn: String? = null

        @SerializedName("DescriptionAr")
        @Expose
        var descriptionAr: String? = null

        @SerializedName("ImageEn")
        @Expose
        var imageEn: String? = null

        @SerializedName("ImageAr")
        @Expose
        var imageAr: String? = null

        @SerializedName("Quantity")
        @Expose
        var quantity: Int = 0

        /**
         * Dates and times stay as raw strings; this class does no parsing or validation.
         */
        @SerializedName("EndDate")
        @Expose
        var endDate: String? = null

        @SerializedName("StartTime")
        @Expose
        var startTime: String? = null

        @SerializedName("EndTime")
        @Expose
        var endTime: String? = null

        /**
         * IsEnable is an Int, not a Boolean, so a JSON true or false here would fail to parse; it
         * must arrive as a number.
         */
        @SerializedName("IsEnable")
        @Expose
        var isEnable: Int = 0
    }
}
