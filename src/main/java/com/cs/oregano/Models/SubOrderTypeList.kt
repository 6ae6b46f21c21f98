/*
 * Gson reply model for order sub-types and the user's saved cars. Data carries the sub-type
 * options plus the cars and the brand and colour lists. Fields are filled from the keys named in
 * @SerializedName, and the nested classes are Serializable for Java serialization.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubOrderTypeList {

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

        @SerializedName("SubOrderTypes")
        @Expose
        var subOrderTypes: ArrayList<SubOrderTypesEntity>? = null

        /**
         * Each car repeats its brand and colour both as an Id and as bilingual names, so a car is
         * readable without looking it up in carBrands or carColors.
         */
        @SerializedName("Cars")
        @Expose
        var cars: ArrayList<CarsEntity>? = null

        @SerializedName("CarBrands")
        @Expose
        var carBrands: ArrayList<CarBrandsEntity>? = null

        @SerializedName("CarColors")
        @Expose
        var carColors: ArrayList<CarColorsEntity>? = null
    }

    class SubOrderTypesEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("SubTypeEn")
        @Expose
        var subTypeEn: String? = null

        @SerializedName("SubTypeAr")
        @Expose
        var subTypeAr: String? = null

        @SerializedName("Image")
        @Expose
        var image: String? = null
    }

    class CarsEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("BrandId")
        @Expose
        var brandId: Int = 0

        @SerializedName("BrandEn")
        @Expose
        var brandEn: String? = null

        @SerializedName("BrandAr")
        @Expose
        var brandAr: String? = null

        @SerializedName("ColorId")
        @Expose
        var colorId: Int = 0

        @SerializedName("ColorEn")
        @Expose
        var colorEn: String? = null

        @SerializedName("ColorAr")
        @Expose
        var colorAr: String? = null

        @SerializedName("ColorCode")
        @Expose
        var colorCode: String? = null

        @SerializedName("VehicleNumber")
        @Expose
        var vehicleNumber: String? = null

        /**
         * Reads false when the key is missing, so a reply without flags leaves every car
         * non-default.
         */
        @SerializedName("IsDefault")
        @Expose
        var isDefault: Boolean = false
    }

    /**
     * The names here are non-null String with an empty default, unlike elsewhere in these models,
     * so a missing key gives an empty string rather than null.
     */
    class CarBrandsEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String = ""

        @SerializedName("NameAr")
        @Expose
        var nameAr: String = ""
    }

    class CarColorsEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("NameEn")
        @Expose
        var nameEn: String = ""

        @SerializedName("NameAr")
        @Expose
        var nameAr: String = ""

        /**
         * ColorCode is nullable while the names are not, and it is stored as sent, without
         * parsing.
         */
        @SerializedName("ColorCode")
        @Expose
        var colorCode: String? = null
    }
}
