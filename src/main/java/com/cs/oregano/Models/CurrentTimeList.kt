/*
 * Response envelope whose Data is a single string rather than a list, alongside bilingual messages
 * and a Status flag that defaults to false.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CurrentTimeList {
    @SerializedName("Data")
    @Expose
    var data: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("Status")
    @Expose
    var status: Boolean = false
}
