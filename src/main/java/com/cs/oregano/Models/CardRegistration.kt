/*
 * Maps a Gson reply whose Data holds entries, each carrying a list of key/value string pairs.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CardRegistration {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("Data")
    @Expose
    var data: List<DataEntry> ?= null

    @SerializedName("Message")
    @Expose
    var message: String ?= null

    @SerializedName("MessageAr")
    var messageAr: String ?= null

    class DataEntry {

        @SerializedName("JArray")
        @Expose
        var jArray: List<JArray> ?= null

    }

    /**
     * Both sides are nullable, and absent keys stay null.
     */
    class JArray {

        @SerializedName("Key")
        @Expose
        var key: String ?= null

        @SerializedName("Value")
        @Expose
        var value: String ?= null

    }

}
