/*
 * Gson-mapped model of a booking-history response, read from JSON keys named by each
 * @SerializedName. The outer object holds a Boolean status, an English and an Arabic message, and
 * a Data block. Data holds the list of bookings and an optional list of filters. Each booking and
 * filter entry implements Serializable, so it can go through Java serialization on its own. The
 * outer class and Data do not implement it. @Expose only affects a Gson instance built to exclude
 * fields without it; every JSON-backed field here carries it.
 */
package com.cs.oregano.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Status and data are var, so they can be replaced after parsing; the two messages are read-only.
 * Code choosing the message text picks between messageEn and messageAr.
 */
data class BetaBookingHistory(
        @Expose
        @SerializedName("Status")
        var Status: Boolean,
        @Expose
        @SerializedName("MessageEn")
        val messageEn: String,
        @Expose
        @SerializedName("MessageAr")
        val messageAr: String,
        @Expose
        @SerializedName("Data")
        var data: Data) {
    /**
     * Filters is typed nullable, so a missing or null "Filters" key is expected and callers must
     * null-check FiltersEntity. MyBookings is declared non-null, and the bookings are read from
     * it.
     */
    data class Data(
            @Expose
            @SerializedName("MyBookings")
            var MyBookingsEntity: ArrayList<MyBookingsEntity>,
            @Expose
            @SerializedName("Filters")
            var FiltersEntity: ArrayList<FiltersEntity>? )


    data class MyBookingsEntity(
            @Expose
            @SerializedName("Id")
            var id: Int,
            @Expose
            @SerializedName("UserId")
            var userId: Int,
            @Expose
            @SerializedName("EventId")
            var EventId: Int,
            @Expose
            @SerializedName("ContactPerson")
            val contactPerson: String,
            @Expose
            @SerializedName("ContactPhone")
            val ContactPhone: String,
            @Expose
            @SerializedName("GuestsReserved")
            var GuestsReserved: Int,
            @Expose
            @SerializedName("InvoiceNo")
            val InvoiceNo: String,
            @Expose
            @SerializedName("GrossTotal")
            var GrossTotal: Int,
            @Expose
            @SerializedName("NetTotal")
            var netTotal: Int,
            @Expose
            @SerializedName("Discount")
            var discount: Int,
            @Expose
            @SerializedName("ItemTotal")
            val itemTotal: Double,
            @Expose
            @SerializedName("PaymentId")
            val PaymentId: String,
            @Expose
            @SerializedName("PaymentOn")
            val PaymentOn: String,
            @Expose
            @SerializedName("GuestsArrived")
            var GuestsArrived: Int,
            @Expose
            @SerializedName("OTP")
            var OTP: Int,
            @Expose
            @SerializedName("Bookingfor")
            var Bookingfor: Int,
            @Expose
            @SerializedName("Reviewed")
            var Reviewed: Int,
            @Expose
            @SerializedName("ReviewComment")
            val ReviewComment: String,
            @Expose
            @SerializedName("Reviewedon")
            val Reviewedon: String,
            @Expose
            @SerializedName("deviceinfo")
            val deviceinfo: String,
            @Expose
            @SerializedName("RequestStatus")
            val RequestStatus: String,
            @Expose
            @SerializedName("TitleEn")
            val TitleEn: String,
            @Expose
            @SerializedName("TitleAr")
            val TitleAr: String,
            @Expose
            @SerializedName("DescEn")
            val DescEn: String,
            @Expose
            @SerializedName("DescAr")
            val DescAr: String,
            @Expose
            @SerializedName("ImageEn")
            val imageEn: String,
            @Expose
            @SerializedName("ImageAr")
            val imageAr: String,
            @Expose
            @SerializedName("Icon")
            val icon: String,
            @Expose
            @SerializedName("EventDate")
            val EventDate: String,
            @Expose
            @SerializedName("StartTime")
            val startTime: String,
            @Expose
            @SerializedName("EndTime")
            val endTime: String,
            @Expose
            @SerializedName("MaxGuest")
            var MaxGuest: Int,
            @Expose
            @SerializedName("PricePerSeat")
            var PricePerSeat: Int,
            @Expose
            @SerializedName("MaxSeatsPerbook")
            var MaxSeatsPerbook: Int,
            @Expose
            @SerializedName("StoreNameEn")
            val storeNameEn: String,
            @Expose
            @SerializedName("StoreNameAr")
            val storeNameAr: String,
            @Expose
            @SerializedName("StoreMobileNo")
            val StoreMobileNo: String,
            @Expose
            @SerializedName("OrderStatusId")
            val orderStatusId: Int,
            @Expose
            @SerializedName("OrderStatus")
            val orderStatus: String,
            @Expose
            @SerializedName("AddressEn")
            val addressEn: String,
            @Expose
            @SerializedName("AddressAr")
            val addressAr: String,
            @Expose
            @SerializedName("Latitude")
            val latitude: String,
            @Expose
            @SerializedName("Longitude")
            val longitude: String,
            @Expose
            @SerializedName("BookingType")
            val BookingType: String,
            @Expose
            @SerializedName("CreatedOn")
            val createdOn: String,
            @Expose
            @SerializedName("CategoryId")
            var categoryId: Int,
            @Expose
            @SerializedName("CategoryEn")
            val categoryEn: String,
            @Expose
            @SerializedName("CategoryAr")
            val categoryAr: String,
            @Expose
            @SerializedName("InstructionEn")
            val InstructionEn: String = "",
            @Expose
            @SerializedName("InstructionAr")
            val InstructionAr: String = "",
            @Expose
            @SerializedName("ShareableMsg")
            val ShareableMsg: String,

            @Expose
            @SerializedName("IsCancellable")
            val IsCancellable: Boolean,
            @Expose
            @SerializedName("MinutesLeft")
            var MinutesLeft: Int,

            var otp_click:Boolean=false) : Serializable




    /**
     * One filter option: an Id, a name in English and in Arabic, and a BookingType string.
     * MyBookingsEntity carries a field of the same name.
     */
    data class FiltersEntity(
            @Expose
            @SerializedName("Id")
            var id: Int,
            @Expose
            @SerializedName("NameEn")
            val nameEn: String,
            @Expose
            @SerializedName("NameAr")
            val nameAr: String,
            @Expose
            @SerializedName("BookingType")
            val BookingType: String
    ) : Serializable
}
