/*
 * Maps a sign-up response: a status, bilingual messages and a Data object holding the new
 * account's Id and an OTP string.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SignupList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    class DataEntity : Serializable {

        /**
         * A missing Id key leaves 0, and a missing OTP key leaves null.
         */
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("OTP")
        @Expose
        var OTP: String? = null
    }
}
