/*
 * Gson response model with a status flag and English and Arabic messages. The nested Data type
 * declares no fields, so Data contents are not read into it.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResetPasswordList {
    @SerializedName("Status")
    @Expose
    var status = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("Data")
    @Expose
    var data: dataEntry? = null

    class dataEntry
}
