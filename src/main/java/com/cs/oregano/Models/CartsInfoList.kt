/*
 * Maps a Gson reply that lists cart summaries: status, English and Arabic messages, and a list of
 * per-cart entries. Each entry names the store and the order type in both languages, counts the
 * cart items and may carry a list of delivery addresses. The ids have different types: storeId is
 * an Int while orderTypeId is a String, so comparing them across models needs a conversion.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class CartsInfoList {
        
    @SerializedName("Status")
    @Expose
     var status: Boolean = false

    @SerializedName("MessageAr")
    @Expose
     var messageAr: String = ""

    @SerializedName("MessageEn")
    @Expose
     var messageEn: String = ""

    @SerializedName("Data")
    @Expose
     var data: ArrayList<DataEntity> ?= null

    class DataEntity : Serializable {
        
        @SerializedName("Id")
        @Expose
         var id = 0
        
        @SerializedName("UserAddressDetails")
        @Expose
         var userAddressDetails: ArrayList<UserAddressDetails> ?= null
        
        @SerializedName("OrderTypeAr")
        @Expose
         var orderTypeAr: String ?= null
        
        @SerializedName("OrderTypeEn")
        @Expose
         var orderTypeEn: String ?= null
        
        @SerializedName("OrderTypeId")
        @Expose
         var orderTypeId: String = ""
        
        @SerializedName("StoreId")
        @Expose
         var storeId = 0
        
        @SerializedName("StoreNameAr")
        @Expose
         var storeNameAr: String ?= null
        
        @SerializedName("StoreNameEn")
        @Expose
         var storeNameEn: String ?= null
        
        @SerializedName("StoreAddressAr")
        @Expose
         var storeAddressAr: String ?= null
        
        @SerializedName("StoreAddressEn")
        @Expose
         var storeAddressEn: String ?= null
        
        @SerializedName("CartItemsQty")
        @Expose
         var cartItemsQty = 0
        
        @SerializedName("SectionType")
        @Expose
         var sectionType = 0
        
        @SerializedName("IsSubscription")
        @Expose
         var isSubscription: Boolean = false
        
        
    }

    class UserAddressDetails : Serializable {
        
        @SerializedName("Address")
        @Expose
         var address: String ?= null
        
        @SerializedName("Latitude")
        @Expose
         var latitude: String ?= null
        
        @SerializedName("Longitude")
        @Expose
         var longitude: String ?= null

        /**
         * Reads the JSON key TypeId, so renaming the property leaves parsing unchanged, but
         * editing the annotation does not.
         */
        @SerializedName("TypeId")
        @Expose
         var addressType: String ?= null

    }
}
