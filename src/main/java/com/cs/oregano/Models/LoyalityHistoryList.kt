/*
 * Gson model of a loyalty history response: a status flag, English and Arabic messages, and a
 * nullable list of entries. Each entry records one points operation, with dates kept as raw
 * strings and numeric defaults of zero.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoyalityHistoryList {
    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    /**
     * Null, not empty, when the response carries no Data key.
     */
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    /**
     * One history row; every field is mapped by its exact JSON key.
     */
    class DataEntity {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("Points")
        @Expose
        var points: Double = 0.0

        @SerializedName("BadgeId")
        @Expose
        var badgeId: Int = 0

        @SerializedName("Converted")
        @Expose
        var converted: Boolean = false

        /**
         * Read from the JSON key Smiles, so the Kotlin name differs from the wire name.
         */
        @SerializedName("Smiles")
        @Expose
        var havingPoint: Double = 0.0

        @SerializedName("ExpiryDate")
        @Expose
        var expiryDate: String? = null

        @SerializedName("CreatedOn")
        @Expose
        var createdOn: String? = null

        @SerializedName("Operation")
        @Expose
        var operation: String? = null

        @SerializedName("ReferenceNo")
        @Expose
        var referenceNo: Int = 0

        /**
         * Defaults to an empty string rather than null.
         */
        @SerializedName("InvoiceNo")
        @Expose
        var invoiceNo: String=""

        /**
         * Sent on each row instead of on the wrapper.
         */
        @SerializedName("TotalRows")
        @Expose
        var totalRows: Int = 0

        @SerializedName("OrderNetTotal")
        @Expose
        var orderNetTotal: Double = 0.0
    }
}
