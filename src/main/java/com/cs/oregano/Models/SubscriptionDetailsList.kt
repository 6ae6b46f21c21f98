/*
 * Gson reply model with a status flag, bilingual messages and Data as a plain array of
 * subscription rows, each a Serializable DataEntity.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's subscriptions (Subscription/All). Keys are named as in SubscriptionTrackingList's
 * order details.
 */
class SubscriptionDetailsList {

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
     * Data is an array rather than an object: a missing key gives null and an empty array gives an
     * empty list.
     */
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    class DataEntity : Serializable {

        @SerializedName("InvoiceNo")
        @Expose
        var invoiceNo: String? = null

        @SerializedName("StoreName")
        @Expose
        var storeName: String? = null

        /**
         * The key storeNameAr starts in lower case, unlike StoreName, and matching is
         * case-sensitive.
         */
        @SerializedName("storeNameAr")
        @Expose
        var storeNameAr: String? = null

        @SerializedName("FrequencyNameEn")
        @Expose
        var frequencyNameEn: String? = null

        @SerializedName("FrequencyNameAr")
        @Expose
        var frequencyNameAr: String? = null

        @SerializedName("StartDate")
        @Expose
        var startDate: String? = null

        /**
         * Reads 0.0 when absent.
         */
        @SerializedName("NetTotal")
        @Expose
        var netTotal: Double = 0.0
    }
}
