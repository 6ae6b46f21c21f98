/*
 * Maps a Status flag and English and Arabic messages. The messages are non-null and fall back to
 * "" when the keys are absent.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteAddressList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String = ""

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String = ""
}
