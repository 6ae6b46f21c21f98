/*
 * Gson model of the reply to a mark-as-favourite call: bilingual messages, a status flag and a
 * nullable list of favourite records.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MakeAsFavList {
    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    /**
     * Null when the JSON has no Data key.
     */
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity>? = null

    /**
     * Links a user to a store, with an active flag.
     */
    class DataEntity {
        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("UserId")
        @Expose
        var userId: Int = 0

        /**
         * Nullable, yet starts as an empty string, so only an explicit JSON null yields null.
         */
        @SerializedName("StoreId")
        @Expose
        var storeId: String? = ""

        @SerializedName("IsActive")
        @Expose
        var isActive: Boolean = false
    }
}
