package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class AddressList {

    @SerializedName("Status")
    @Expose
    var Status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var MessageEn: String ?= null

    @SerializedName("MessageAr")
    @Expose
    var MessageAr: String ?= null


    @SerializedName("Data")
    @Expose
    var Data: ArrayList<dateEntry> ?= null

    /**
     * Gson sets fields by reflection, so an explicit JSON null can still land in these non-null
     * Strings despite their "" defaults.
     */
    class dateEntry : Serializable {

        /**
         * This is an Int flag here, unlike isActive, which is a Boolean.
         */
        @SerializedName("Default")
        @Expose
        var Default: Int = 0

        @SerializedName("Id")
        @Expose
        var Id: Int = 0

        @SerializedName("UserId")
        @Expose
        var UserId: Int = 0

        @SerializedName("isActive")
        @Expose
        var isActive: Boolean = false

        @SerializedName("HouseNo")
        @Expose
        var HouseNo: String = ""

        @SerializedName("HouseName")
        @Expose
        var HouseName: String = ""

        @SerializedName("LandMark")
        @Expose
        var LandMark: String = ""

        @SerializedName("Address")
        @Expose
        var Address: String = ""

        @SerializedName("AddressType")
        @Expose
        var AddressType: String = ""

        @SerializedName("DeliveryInfo")
        @Expose
        var deliveryInfo: String = ""

        @SerializedName("CountryCode")
        @Expose
        var CountryCode: String = ""

        @SerializedName("Latitude")
        @Expose
        var Latitude: String = ""

        @SerializedName("Longitude")
        @Expose
        var Longitude: String = ""

        @SerializedName("ContactPerson")
        @Expose
        var ContactPerson: String = ""

        @SerializedName("ContactNo")
        @Expose
        var ContactNo: String = ""

        @SerializedName("CreatedDate")
        @Expose
        var CreatedDate: String = ""

        @SerializedName("StatusCode")
        @Expose
        var StatusCode: String = ""

        @SerializedName("StatusMessage")
        @Expose
        var StatusMessage: String = ""
    }
}
