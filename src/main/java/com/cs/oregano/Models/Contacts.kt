/*
 * Holds a Gson-parsed response in which Data wraps a UserList array, so callers reach users
 * through data?.userList. Each user row carries device, contact, role and blocking details. Absent
 * keys keep the defaults given here: strings stay null, booleans stay false and numbers stay 0.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The envelope and both nested classes implement java.io.Serializable, so the whole object graph
 * can go through Java serialization; a nested type without it would fail with
 * NotSerializableException.
 */
class Contacts: Serializable {

    @SerializedName("Data")
    @Expose
    var data: Data? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    /**
     * The Kotlin name is capitalised, unlike messageAr and messageEn, so code reads it as Status.
     */
    @SerializedName("Status")
    @Expose
    var Status: Boolean = false

    class Data : Serializable {

        @SerializedName("UserList")
        @Expose
        var userList: ArrayList<UserList>? = null
    }

    class UserList : Serializable {

        @SerializedName("DeviceToken")
        @Expose
        var deviceToken: String? = null

        @SerializedName("DeviceType")
        @Expose
        var deviceType: String? = null

        @SerializedName("DeviceVersion")
        @Expose
        var deviceVersion: String? = null

        @SerializedName("Email")
        @Expose
        var email: String? = null

        @SerializedName("FullName")
        @Expose
        var fullName: String? = null

        @SerializedName("ImageName")
        @Expose
        var imageName: String? = null

        /**
         * Stays false when the key is absent, so a missing flag reads the same as an unblocked
         * user.
         */
        @SerializedName("IsBlock")
        @Expose
        var isBlock: Boolean = false

        @SerializedName("Language")
        @Expose
        var language: String? = null

        @SerializedName("PhoneNumber")
        @Expose
        var phoneNumber: String? = null

        @SerializedName("RoleId")
        @Expose
        var roleId: Int = 0

        @SerializedName("RoleType")
        @Expose
        var roleType: String? = null

        @SerializedName("SignatureType")
        @Expose
        var signatureType: String? = null

        /**
         * Set on each user row rather than on the envelope, and 0 when the key is absent.
         */
        @SerializedName("TotalRowCount")
        @Expose
        var totalRowCount: Int = 0

        /**
         * An absent UserId also reads as 0, so 0 cannot be told apart from a missing id.
         */
        @SerializedName("UserId")
        @Expose
        var userId: Int = 0

        @SerializedName("UserName")
        @Expose
        var userName: String? = null
    }
}
