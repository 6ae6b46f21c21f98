/*
 * Maps a reply with a Status flag, which is false when the key is absent, and nullable English and
 * Arabic message strings.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null
}
