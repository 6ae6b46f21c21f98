/*
 * Maps a response with a Status flag, which is false when absent, and a Data list whose entries
 * each hold a CustomPayment string and a RegistrationId; a JSON null in the array becomes a null
 * element.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyCards {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity?>? = null

    class DataEntity : Serializable {

        @SerializedName("CustomPayment")
        @Expose
        var customPayment: String? = null

        @SerializedName("RegistrationId")
        @Expose
        var registrationId: String? = null
    }
}
