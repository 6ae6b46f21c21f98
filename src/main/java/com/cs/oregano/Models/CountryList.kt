/*
 * Holds a Gson-parsed list of countries with bilingual names, a short code, a mobile code and
 * digit and length limits. The list sits beside bilingual messages and a Status flag. Absent keys
 * leave strings null and numbers 0.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryList {

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>?= null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    /**
     * The Kotlin name is capitalised, unlike the other envelope fields.
     */
    @SerializedName("Status")
    @Expose
    var Status: Boolean = false

    class DataEntity {


        @SerializedName("CountryNameAr")
        @Expose
        var countryNameAr : String? = null

        @SerializedName("CountryNameEn")
        @Expose
        var countryNameEn: String? = null

        @SerializedName("CountryShortCode")
        @Expose
        var countryShortCode: String? = null

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("MaxLength")
        @Expose
        var maxLength: Int = 0

        /**
         * Held as an Int, so any leading zeros in the code are not kept.
         */
        @SerializedName("MobileCode")
        @Expose
        var mobileCode: Int = 0

        @SerializedName("NumberOfDigits")
        @Expose
        var numberOfDigits: Int = 0

        @SerializedName("StatusCode")
        @Expose
        var statusCode: String? = null

        @SerializedName("StatusMessage")
        @Expose
        var statusMessage: String? = null
        /**
         * No SerializedName or Expose annotation and no JSON key is declared for it; it starts at
         * 8 on every instance unless code changes it.
         */
        var minLength : Int = 8

    }

}
