/*
 * Gson response model with a status, English and Arabic messages, and a Data part holding a
 * referral code and a message.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShareappList {
    @SerializedName("Status")
    @Expose
    var status = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    /**
     * Only this nested class implements Serializable, so it can be written by Java serialization
     * on its own.
     */
    class DataEntity : Serializable {
        @SerializedName("ReferalCode")
        @Expose
        var referalCode: String? = null

        @SerializedName("Message")
        @Expose
        var message: String? = null
    }
}
