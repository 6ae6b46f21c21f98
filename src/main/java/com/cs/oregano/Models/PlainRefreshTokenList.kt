/*
 * Maps a token-refresh response: a Status flag and a Data object holding the refresh and auth
 * tokens, each of which is null when its key is absent.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PlainRefreshTokenList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    class DataEntity : Serializable {

        @SerializedName("RefreshToken")
        @Expose
        var refreshToken: String? = null

        @SerializedName("AuthToken")
        @Expose
        var authToken: String? = null
    }
}
