/*
 * Maps an inbox reply: Status, messages, and Data with a list of filters and a list of
 * notifications. FiltersEntity has fields matching InboxFilterList. NotificationEntity has fields
 * matching the six in InboxSearchList, under other names, plus a row count.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InboxList {

    @SerializedName("Status")
    @Expose
    var status: Boolean = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    @SerializedName("Data")
    @Expose
    var data: DataEntity? = null

    class DataEntity : Serializable {

        /**
         * Both lists and their elements are nullable, so a JSON null inside either array gives a
         * null entry.
         */
        @SerializedName("Filters")
        @Expose
        var filters: ArrayList<FiltersEntity?>? = null

        @SerializedName("Notification")
        @Expose
        var notification: ArrayList<NotificationEntity?>? = null
    }

    class FiltersEntity : Serializable {

        @SerializedName("Id")
        @Expose
        var id: Int = 0

        @SerializedName("FilterEn")
        @Expose
        var filterEn: String? = null

        @SerializedName("FilterAr")
        @Expose
        var filterAr: String? = null
    }

    class NotificationEntity : Serializable {

        @SerializedName("PNType")
        @Expose
        var pNType: Int = 0

        @SerializedName("Image")
        @Expose
        var image: String? = null

        @SerializedName("Icon")
        @Expose
        var icon: String? = null

        @SerializedName("MessageEn")
        @Expose
        var messageEn: String? = null

        @SerializedName("MessageAr")
        @Expose
        var messageAr: String? = null

        @SerializedName("ScheduleDate")
        @Expose
        var scheduleDate: String? = null

        /**
         * This sits on each notification rather than on Data, so an empty notification list
         * carries no count at all.
         */
        @SerializedName("TotalRowCount")
        @Expose
        var totalRowCount: Int = 0
    }
}
