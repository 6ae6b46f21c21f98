/*
 * Maps a Gson reply to an address update: a status flag that stays false when absent, plus English
 * and Arabic messages.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateAddressList {

    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    @Expose
    @SerializedName("Status")
    var status = false
}
