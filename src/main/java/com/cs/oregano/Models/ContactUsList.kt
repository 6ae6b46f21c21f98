/*
 * Holds a Gson-parsed response envelope made of a Data array of contact entries, Arabic and
 * English messages, and a Status flag. Keys missing from the JSON leave the defaults set here, so
 * status reads false and the other fields stay null.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContactUsList {

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity?>? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    class DataEntity {
        @SerializedName("ContactNo")
        @Expose
        var contactNo: String? = null

        @SerializedName("id")
        @Expose
        var id: Int = 0

        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("NameAr")
        @Expose
        var nameAr: String? = null

        @SerializedName("NameEn")
        @Expose
        var nameEn: String? = null
    }
}
