/*
 * Gson response model that maps the capitalized JSON keys onto fields, with Data holding an id and
 * an OTP string.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.SerializedName

class ResendOTPList {
    @SerializedName("MessageEn")
    var messageEn: String? = null
    @SerializedName("MessageAr")
    var messageAr: String? = null
    @SerializedName("Status")
    var status = false
    @SerializedName("Data")
    var data: DataEntry? = null

    class DataEntry {
        var id = 0
        @SerializedName("oTP")
        var OTP: String? = null
    }
}
