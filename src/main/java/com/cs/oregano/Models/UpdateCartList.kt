package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateCartList {

    @Expose
    @SerializedName("MessageEn")
    var MessageEn: String? = null

    @Expose
    @SerializedName("MessageAr")
    var MessageAr: String? = null

    @Expose
    @SerializedName("Status")
    var Status = false

    @Expose
    @SerializedName("Data")
    var Data: DataEntity? = null

    /**
     * Has no fields, so Gson discards everything inside Data. Only whether Data is null survives.
     */
    class DataEntity

}
