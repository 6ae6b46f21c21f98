/*
 * Maps a Gson reply to an update check: besides status and messages, Data holds updatesAvailable
 * and severity as ints and appVersion as a string, taken as sent with no checks here. Only
 * dataEntry is Serializable; the outer reply is not, so Java serialization works on the Data part
 * alone.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UpdateInfoList {
    @Expose
    @SerializedName("Data")
    var data: dataEntry? = null

    @Expose
    @SerializedName("MessageEn")
    var messageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var messageAr: String? = null

    @Expose
    @SerializedName("Status")
    var Status = false

    class dataEntry : Serializable{
        @Expose
        @SerializedName("UpdatesAvailable")
        var updatesAvailable: Int = 0

        @Expose
        @SerializedName("AppVersion")
        var appVersion: String? = null
        @Expose
        @SerializedName("Severity")
        var severity: Int = 0
    }
}
