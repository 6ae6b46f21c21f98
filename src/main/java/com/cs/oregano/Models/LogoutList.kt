/*
 * Gson model of a logout response, carrying English and Arabic messages and a success flag.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogoutList {

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("Status")
    @Expose
    var status: Boolean = false

}
