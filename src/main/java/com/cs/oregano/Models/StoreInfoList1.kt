package com.cs.oregano.Models

import com.google.android.gms.maps.model.Marker
import java.io.Serializable
import java.util.ArrayList

/**
 * Every nested type also implements Serializable because its lists are serialized along with this
 * object. A list element that is not Serializable would make Java serialization throw
 * NotSerializableException.
 */
class StoreInfoList1 : Serializable {
    var distance: String? = null
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Unlike the other text fields, this one is non-null and starts as an empty string.
     */
    var phone_no: String = ""
    var id = 0
    var nameEn: String? = null
    var addressEn: String? = null
    var nameAr: String? = null
    var addressAr: String? = null
    var storeStatus = false
    var is24x7 = false
    // Same flag as is24x7, under the name some callers use. Its setter takes another JVM name
    // because is24x7 already has the plain one.
    @set:JvmName("set24x7Alias")
    var `24x7`: Boolean
        get() = is24x7
        set(value) {
            is24x7 = value
        }
    var segments: ArrayList<Segments>? = null
    var facilities: ArrayList<Facilities>? = null
    var shifts: ArrayList<Shift>? = null
    var currentDateTime: String? = null
    var storeImg: String? = null
    var favourite = false
    var marker: Marker? = null
    var featuresList: ArrayList<FeaturesList>? = null
    var opensInMinutes = 0
    var storeType = 0
    var shiftBusinessDate: String? = null
    var isShiftOpen = false
    // Same flag as isShiftOpen, under the name some callers use. Its setter takes another JVM name
    // because isShiftOpen already has the plain one.
    @set:JvmName("setShiftOpenAlias")
    var shiftOpen: Boolean
        get() = isShiftOpen
        set(value) {
            isShiftOpen = value
        }
    var store_distance = 0.0
    var orderTypeBusy = false
    // Same flag as orderTypeBusy, under the name some callers use. Its setter takes another JVM name
    // because orderTypeBusy already has the plain one.
    @set:JvmName("setOrderTypeBusyAlias")
    var isOrderTypeBusy: Boolean
        get() = orderTypeBusy
        set(value) {
            orderTypeBusy = value
        }

    class Shift : Serializable {
        var endDateTime: String? = null
        var startDateTime: String? = null
        var id = 0
        var isClose = false
        // Same flag as isClose, under the name some callers use. Its setter takes another JVM name
        // because isClose already has the plain one.
        @set:JvmName("setCloseAlias")
        var close: Boolean
            get() = isClose
            set(value) {
                isClose = value
            }
        var startTime: String? = null
        var endTime: String? = null
        var weekDay = 0
        var wkDay: String? = null
        var shiftId = 0
    }

    class Facilities : Serializable {
        var id = 0
        var nameEn: String? = null
        var nameAr: String? = null
        var image: String? = null
    }

    class Segments : Serializable {
        var id = 0
        var nameEn: String? = null
        var nameAr: String? = null
        var image: String? = null
    }

    class FeaturesList : Serializable {
        var featureName: String? = null
        var featuresImage: String? = null
        var imageBoolean = false
    }


}
