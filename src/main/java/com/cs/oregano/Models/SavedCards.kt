/*
 * Gson model of a saved-cards response: a status, messages and a list of cards. Each annotated
 * field is bound to the JSON key named in its @SerializedName rather than to its Kotlin name.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class SavedCards {
    @SerializedName("Status")
    @Expose
    var status = false

    @SerializedName("Message")
    @Expose
    var message: String? = null

    @SerializedName("MessageAr")
    var messageAr: String? = null

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntry>? = null

    /**
     * One saved card: token, brand, last digits, holder and expiry, all as strings, plus the owner
     * id, an active flag, and created and deleted dates as strings.
     */
    class DataEntry {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("SToken")
        @Expose
        var token: String? = null

        @SerializedName("CardBrand")
        @Expose
        var cardBrand: String? = null

        /**
         * The LastDigits key fills last4Digits, and the string is kept as sent.
         */
        @SerializedName("LastDigits")
        @Expose
        var last4Digits: String? = null

        @SerializedName("CardHolder")
        @Expose
        var cardHolder: String? = null

        @SerializedName("ExpireMonth")
        @Expose
        var expireMonth: String? = null

        @SerializedName("ExpireYear")
        @Expose
        var expireYear: String? = null

        @SerializedName("UserId")
        @Expose
        var userId = 0

        @SerializedName("IsActive")
        @Expose
        var isActive = false

        @SerializedName("CreatedDate")
        @Expose
        var createdDate: String? = null

        @SerializedName("DeletedDate")
        @Expose
        var deletedDate: String? = null
    }
}
