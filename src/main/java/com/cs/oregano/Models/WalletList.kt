/*
 * Gson-bound model of a wallet payload nested three deep: a "Data" array, then a "WalletGroup"
 * array in each entry, then a "WalletItems" array in each group. Every list defaults to null, so a
 * missing key leaves null at that level and readers must check each one.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WalletList {
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    class DataEntity {
        @SerializedName("WalletGroup")
        @Expose
        var walletGroup: ArrayList<WalletGroupEntity>? = null
    }

    class WalletGroupEntity {
        @SerializedName("Id")
        @Expose
        var id: String? = null
        @SerializedName("Image")
        @Expose
        var image: String? = null
        @SerializedName("nameAr")
        @Expose
        var nameAr: String? = null
        @SerializedName("nameEn")
        @Expose
        var nameEn: String? = null
        @SerializedName("WalletItems")
        @Expose
        var walletItems: ArrayList<WalletItemsEntity>? = null
    }

    class WalletItemsEntity {
        /**
         * The key here is lowercase "groupId" and holds an Int, while a group's own "Id" is a
         * String, so matching an item to its group needs a conversion.
         */
        @SerializedName("groupId")
        @Expose
        var group_id: Int = 0
        @SerializedName("Id")
        @Expose
        var id: String? = null
        @SerializedName("Image")
        @Expose
        var image: String? = null
        @SerializedName("nameAr")
        @Expose
        var nameAr: String? = null
        @SerializedName("nameEn")
        @Expose
        var nameEn: String? = null
    }
}
