/*
 * Gson reply model for OTP verification. It holds status, bilingual messages and a Data object
 * with the user's account fields and the auth and refresh token strings.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VerifyOTPList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    /**
     * Null when the Data key is absent. Its fields, both tokens included, are stored exactly as
     * sent, with no parsing or checks.
     */
    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    class DataEntity : Serializable {

        /**
         * Reads 0 when absent.
         */
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("FullName")
        @Expose
        var fullName: String? = null

        @SerializedName("NickName")
        @Expose
        var nickName: String? = null

        @SerializedName("Email")
        @Expose
        var email: String? = null

        @SerializedName("Mobile")
        @Expose
        var mobile: String? = null

        @SerializedName("CountryCode")
        @Expose
        var countryCode: String? = null

        @SerializedName("RefreshToken")
        @Expose
        var refreshToken: String? = null

        @SerializedName("AuthToken")
        @Expose
        var authToken: String? = null
    }
}
