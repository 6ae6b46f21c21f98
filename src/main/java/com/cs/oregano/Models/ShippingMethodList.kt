/*
 * Gson model of a shipping-methods response: a status, English and Arabic messages, and a list of
 * methods. Each method carries its cost, a free-delivery amount, time limits and per-weekday slot
 * groups. Each group holds time slots with closed and full flags. Every class implements
 * Serializable and the lists are java.util.ArrayList, so the whole tree can be written by Java
 * serialization.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class ShippingMethodList : Serializable {
    @SerializedName("Status")
    @Expose
    var status = false

    @SerializedName("MessageEn")
    @Expose
    var messageEn: String? = null

    @SerializedName("MessageAr")
    @Expose
    var messageAr: String? = null

    /**
     * The element type is nullable, so a null entry in the JSON array stays null in the list and
     * each item must be checked.
     */
    @SerializedName("Data")
    @Expose
    var data: ArrayList<DataEntity?>? = null

    /**
     * One time window for a method on one weekday; start and end times stay as the strings
     * received.
     */
    class SlotEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("ShippingMethodId")
        @Expose
        var shippingMethodId = 0

        @SerializedName("StartTime")
        @Expose
        var startTime: String? = null

        @SerializedName("EndTime")
        @Expose
        var endTime: String? = null

        @SerializedName("WeekDay")
        @Expose
        var weekDay = 0

        @SerializedName("IsClose")
        @Expose
        var isClose = false

        @SerializedName("IsSlotFull")
        @Expose
        var isSlotFull = false
    }

    class ShippingSlotsEntity : Serializable {
        @SerializedName("Slot")
        @Expose
        var slot: ArrayList<SlotEntity>? = null

        /**
         * This key is lowercase "weekday", while SlotEntity uses "WeekDay", so each must match its
         * own JSON key.
         */
        @SerializedName("weekday")
        @Expose
        var weekday = 0

        @SerializedName("wkDay")
        @Expose
        var wkDay: String? = null
    }

    class DataEntity : Serializable {
        @SerializedName("Id")
        @Expose
        var id = 0

        @SerializedName("OffDay")
        @Expose
        var offDay: String? = null

        @SerializedName("ShippingTime")
        @Expose
        var shippingTime: String? = null

        @SerializedName("ShippingSlots")
        @Expose
        var shippingSlots: ArrayList<ShippingSlotsEntity>? = null

        @SerializedName("CostId")
        @Expose
        var costId = 0

        @SerializedName("StartTime")
        @Expose
        var startTime: String? = null

        @SerializedName("EndTime")
        @Expose
        var endTime: String? = null

        @SerializedName("FutureDays")
        @Expose
        var futureDays = 0

        @SerializedName("DisplayNameEn")
        @Expose
        var displayNameEn: String? = null

        @SerializedName("DisplayNameAr")
        @Expose
        var displayNameAr: String? = null

        /**
         * These money and minute amounts are Doubles that default to 0.0, so a missing key reads
         * as zero.
         */
        @SerializedName("ShippingCost")
        @Expose
        var shippingCost = 0.0

        @SerializedName("ShippingMethodId")
        @Expose
        var shippingMethodId = 0

        @SerializedName("FreeDeliveryAmount")
        @Expose
        var freeDeliveryAmount = 0.0

        /**
         * Hours are held as an Int, while the driver and slot minutes below are Doubles.
         */
        @SerializedName("MaxDeliveryHours")
        @Expose
        var maxDeliveryHours = 0

        @SerializedName("MaxDriverMins")
        @Expose
        var maxDriverMins = 0.0

        @SerializedName("TimeSlotMinutes")
        @Expose
        var timeSlotMinutes = 0.0
    }
}
