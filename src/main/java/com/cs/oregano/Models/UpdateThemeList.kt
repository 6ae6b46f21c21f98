/*
 * Maps a Gson reply to a theme update: a status flag, English and Arabic messages, and a Data
 * object parsed into a class with no fields, so only whether it was present survives.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateThemeList {

    @Expose
    @SerializedName("Data")
    var data: DataEntity? = null

    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    @Expose
    @SerializedName("Status")
    var Status = false

    class DataEntity

}
