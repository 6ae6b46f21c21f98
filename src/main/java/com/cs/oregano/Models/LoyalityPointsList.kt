/*
 * Gson model of a loyalty points response, holding one optional summary object with the user's
 * badge, wallet amount and points balance.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoyalityPointsList {
    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    /**
     * Named with a capital S, unlike the status property in sibling models.
     */
    @SerializedName("Status")
    @Expose
    var Status: Boolean = false

    /**
     * A single object here, not a list.
     */
    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    class DataEntity {
        @SerializedName("BadgeId")
        @Expose
        var badgeId: Int = 0

        @SerializedName("BadgeNameEn")
        @Expose
        var badgeNameEn: String? = null

        @SerializedName("BadgeNameAr")
        @Expose
        var badgeNameAr: String? = null

        /**
         * Whole number, while loyaltyPoints below is a Double.
         */
        @SerializedName("WalletAmount")
        @Expose
        var walletAmount: Int = 0

        @SerializedName("LoyaltyPoints")
        @Expose
        var loyaltyPoints: Double = 0.0
    }
}
