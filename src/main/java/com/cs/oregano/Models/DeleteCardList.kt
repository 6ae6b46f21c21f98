/*
 * Maps a Status flag and one nullable Message string, with no separate English and Arabic texts.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteCardList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("Message")
    @Expose
    var message: String? = null
}
