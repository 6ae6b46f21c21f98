/*
 * Maps a reply with a Status flag and a Data array of objects that each carry one Id string. The
 * array and each of its entries may be null.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CheckOutId {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity?>? = null

    class DataEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: String? = null
    }
}
