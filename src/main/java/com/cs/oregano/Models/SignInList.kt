/*
 * Maps a sign-in response: a status, bilingual messages and a Data object holding the user's
 * profile, verification state, tokens, selected store and cart totals. Gson fills fields by JSON
 * key and keeps the initializer value for any absent key.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SignInList {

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

        @SerializedName("ProfilePic")
        @Expose
        var profilePic: String? = null

        /**
         * Defaults to false, so a missing IsVerified key reads as unverified.
         */
        @SerializedName("IsVerified")
        @Expose
        var isVerified: Boolean = false

        /**
         * The property keeps the uppercase name OTP, so from Java it is reached as getOTP and
         * setOTP.
         */
        @SerializedName("OTP")
        @Expose
        var OTP: String? = null

        @SerializedName("RefreshToken")
        @Expose
        var refreshToken: String? = null

        @SerializedName("AuthToken")
        @Expose
        var authToken: String? = null

        @SerializedName("StoreId")
        @Expose
        var storeId: Int = 0

        @SerializedName("StoreNameEn")
        @Expose
        var storeNameEn: String? = null

        @SerializedName("StoreNameAr")
        @Expose
        var storeNameAr: String? = null

        /**
         * The two cart counts are nullable, so a missing key gives null, while the prices below
         * default to 0.0.
         */
        @SerializedName("CartItemsQuantity")
        @Expose
        var cartItemsQuantity: Int? = null

        @SerializedName("SubItemQty")
        @Expose
        var subItemQty: Int? = null

        @SerializedName("TotalPrice")
        @Expose
        var totalPrice: Double = 0.0

        @SerializedName("SubTotalPrice")
        @Expose
        var subTotalPrice: Double = 0.0

        @SerializedName("themes")
        @Expose
        var themes: ArrayList<ThemesEntity>? = null
    }

    /**
     * Declares no fields, so each themes entry parses into an empty object and only the list's
     * length remains.
     */
    class ThemesEntity : Serializable
}
