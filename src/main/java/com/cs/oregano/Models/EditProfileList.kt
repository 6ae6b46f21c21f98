/*
 * Maps a profile reply: Status and two messages at the top, then Data with the User record and the
 * full lists of standard professions and interests. User names its profession by a single Int but
 * lists its interests as full StandardInterests objects.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The outer class is not Serializable. Only DataEntity and the types under it are, so DataEntity
 * is the part that can be passed on with Java serialization.
 */
class EditProfileList {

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

        @SerializedName("User")
        @Expose
        var user: User? = null

        @SerializedName("StandardProfessions")
        @Expose
        var standardProfessions: ArrayList<StandardProfessions>? = null

        @SerializedName("StandardInterests")
        @Expose
        var standardInterests: ArrayList<StandardInterests>? = null
    }

    /**
     * Gender and date of birth are kept as raw strings, and Gson checks no format when it fills
     * them.
     */
    class User : Serializable {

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

        @SerializedName("ProfilePic")
        @Expose
        var profilePic: String? = null

        @SerializedName("Gender")
        @Expose
        var gender: String? = null

        @SerializedName("DateOfBirth")
        @Expose
        var dateOfBirth: String? = null

        /**
         * An Int that stays 0 when the key is absent, so an absent key and a sent 0 look the same.
         */
        @SerializedName("Profession")
        @Expose
        var profession: Int = 0

        /**
         * Reuses StandardInterests, so a chosen interest has the same Id, NameEn and NameAr shape
         * as the entries in DataEntity.standardInterests.
         */
        @SerializedName("Interests")
        @Expose
        var interests: ArrayList<StandardInterests>? = null
    }

    class StandardProfessions : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
    }

    class StandardInterests : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null
    }
}
