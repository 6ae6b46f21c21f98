/*
 * Maps a Gson reply that lists a user's saved addresses: a status flag, English and Arabic
 * messages, and a list of address entries. Every field carries @Expose, so all of them are read
 * even when Gson is built with excludeFieldsWithoutExposeAnnotation. Keys missing from the JSON
 * keep their initializers, so entry strings read as empty rather than null.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class AddressList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String ?= null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String ?= null


    @SerializedName("Data")
    @Expose
    var data: ArrayList<dateEntry> ?= null

    /**
     * Entries can be Java-serialized on their own, while the outer AddressList cannot.
     */
    class dateEntry : Serializable {

        @SerializedName("Default")
        @Expose
        var default: Int = 0

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("UserId")
        @Expose
        var userId: Int = 0

        @SerializedName("isActive")
        @Expose
        var isActive: Boolean = false

        @SerializedName("HouseNo")
        @Expose
        var houseNo: String = ""

        @SerializedName("HouseName")
        @Expose
        var houseName: String = ""

        @SerializedName("LandMark")
        @Expose
        var landMark: String = ""

        @SerializedName("Address")
        @Expose
        var address: String = ""

        @SerializedName("AddressType")
        @Expose
        var addressType: String = ""

        @SerializedName("DeliveryInfo")
        @Expose
        var deliveryInfo: String = ""

        @SerializedName("CountryCode")
        @Expose
        var countryCode: String = ""

        @SerializedName("Latitude")
        @Expose
        var latitude: String = ""

        @SerializedName("Longitude")
        @Expose
        var longitude: String = ""

        @SerializedName("ContactPerson")
        @Expose
        var contactPerson: String = ""

        @SerializedName("ContactNo")
        @Expose
        var contactNo: String = ""

        @SerializedName("CreatedDate")
        @Expose
        var CreatedDate: String = ""

        @SerializedName("StatusCode")
        @Expose
        var statusCode: String = ""

        @SerializedName("StatusMessage")
        @Expose
        var StatusMessage: String = ""
    }
}
