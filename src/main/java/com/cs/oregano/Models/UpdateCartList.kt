/*
 * Maps a Gson reply to a cart update: a status flag, English and Arabic messages, and a Data
 * object parsed into a class with no fields, so its contents are dropped.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateCartList {

    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    @Expose
    @SerializedName("Status")
    var Status = false

    @Expose
    @SerializedName("Data")
    var data: DataEntity? = null

    class DataEntity

}
