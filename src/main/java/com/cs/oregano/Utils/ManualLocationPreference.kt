/*
 * Stores a manual location, a flag plus latitude and longitude strings, in the private preferences
 * file MANUAL_PREFS. updateManualLocation writes all three through one editor so they are applied
 * together. The getters return false and empty strings before the first write or after clearData.
 */
package com.cs.oregano.Utils

import android.content.Context
import android.content.SharedPreferences

class ManualLocationPreference(context: Context?) {

    private val appContext: Context? = context?.applicationContext

    /** update manual location status */
    fun updateManualLocation(isManualLocation : Boolean,
                             ManualLocationLat : String,
                             ManualLocationLong : String){
        preference.edit()
            .putBoolean(KEY_MANUAL_LOCATION,isManualLocation)
            .putString(KEY_MANUAL_LOCATION_LAT,ManualLocationLat)
            .putString(KEY_MANUAL_LOCATION_LONG,ManualLocationLong)
            .apply()
    }

    fun clearData() {
        preference.edit()
            .clear()
            .apply()
    }

    /**
     * Built at construction from appContext, declared above it; a null context throws here.
     */
    val preference: SharedPreferences = appContext!!.getSharedPreferences(
            "MANUAL_PREFS", 0)

    fun getManualLocationStatus() : Boolean{
        return preference.getBoolean(KEY_MANUAL_LOCATION,false)
    }

    /**
     * The assertion holds because this key only ever receives a non-null String and the default is
     * an empty string.
     */
    fun getManualLocationLat() : String{
        return preference.getString(KEY_MANUAL_LOCATION_LAT,"")!!
    }

    fun getManualLocationLong() : String{
        return preference.getString(KEY_MANUAL_LOCATION_LONG,"")!!
    }
}

private const val KEY_MANUAL_LOCATION = "key_manual_location"
private const val KEY_MANUAL_LOCATION_LAT = "key_manual_location_lat"
private const val KEY_MANUAL_LOCATION_LONG = "key_manual_location_long"
