/*
 * Turns the Location extra into an address and reports the outcome through the ResultReceiver
 * extra. As an IntentService, it handles each intent in onHandleIntent, which stores the receiver
 * in mReceiver before anything else. Every path then ends in one deliverResultToReceiver call,
 * which reads mReceiver, so the receiver must be assigned before any result is sent.
 */
package com.cs.oregano.Widgets

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log

import com.cs.oregano.R

import java.io.IOException
import java.util.Locale

/**
 * Reverse-geocodes the Location extra and hands the result back to the ResultReceiver extra. On
 * success the bundle holds the address lines (RESULT_DATA_KEY), the sub-locality (AREA), the
 * locality (CITY) and the first address line (STREET); on failure only RESULT_DATA_KEY, holding the
 * error message.
 */
class FetchAddressIntentService : IntentService("FetchAddressIntentService") {

    companion object {
        /**
         * These go to ResultReceiver.send as the result code, and the caller tells success from
         * failure by them.
         */
        const val SUCCESS_RESULT = 0
        const val FAILURE_RESULT = 1
        // The keys carry a double dot ("com.cs.oregano..RECEIVER"), as MapViewActivity spells them.
        const val PACKAGE_NAME = "com.cs.oregano."
        const val RECEIVER = "$PACKAGE_NAME.RECEIVER"
        const val RESULT_DATA_KEY = "$PACKAGE_NAME.RESULT_DATA_KEY"
        const val LOCATION_DATA_EXTRA = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"
        const val LOCATION_DATA_AREA = "$PACKAGE_NAME.LOCATION_DATA_AREA"
        const val LOCATION_DATA_CITY = "$PACKAGE_NAME.LOCATION_DATA_CITY"
        const val LOCATION_DATA_STREET = "$PACKAGE_NAME.LOCATION_DATA_STREET"
        private const val TAG = "FetchAddressIS"
    }

    /**
     * This is set anew for each intent at the top of onHandleIntent, and deliverResultToReceiver
     * reads it. Reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mReceiver: ResultReceiver

    override fun onHandleIntent(intent: Intent?) {
        // This stays empty unless the null-location branch or a catch fills it. The isEmpty test
        // further down relies on that to tell whether a failure was already explained.
        var errorMessage = ""
        // A null intent or a missing receiver extra throws here, so that caller gets no result at
        // all.
        mReceiver = intent!!.getParcelableExtra(RECEIVER)!!
        val location: Location? = intent.getParcelableExtra(LOCATION_DATA_EXTRA)
        if (location == null) {
            errorMessage = getString(R.string.no_location_data_provided)
            Log.wtf(TAG, errorMessage)
            deliverResultToReceiver(FAILURE_RESULT, errorMessage, null)
            return
        }

        val geocoder = Geocoder(this, Locale.getDefault())
        var addresses: List<Address>? = null
        try {
            // Only a single address is needed.
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
        } catch (ioException: IOException) {
            // Network or other I/O problems.
            errorMessage = getString(R.string.service_not_available)
            Log.e(TAG, errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used)
            Log.e(TAG, errorMessage + ". Latitude = " + location.latitude +
                    ", Longitude = " + location.longitude, illegalArgumentException)
        }

        // A caught exception also ends here, with addresses still null. Its message is kept rather
        // than replaced: for example, an IOException delivers service_not_available, not
        // no_address_found.
        if (addresses == null || addresses.isEmpty()) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found)
                Log.e(TAG, errorMessage)
            }
            deliverResultToReceiver(FAILURE_RESULT, errorMessage, null)
        } else {
            val address = addresses[0]
            val addressFragments = ArrayList<String>()
            // Android returns -1 from maxAddressLineIndex when the address has no lines, so the
            // range is empty and the message becomes an empty string.
            for (i in 0..address.maxAddressLineIndex) {
                addressFragments.add(address.getAddressLine(i))
            }
            // The lines are joined with newlines, so the lines "A" and "B" become "A\nB".
            deliverResultToReceiver(SUCCESS_RESULT, addressFragments.joinToString("\n"), address)
        }
    }

    private fun deliverResultToReceiver(resultCode: Int, message: String, address: Address?) {
        val bundle = Bundle()
        bundle.putString(RESULT_DATA_KEY, message)
        if (address != null) {
            bundle.putString(LOCATION_DATA_AREA, address.subLocality)
            bundle.putString(LOCATION_DATA_CITY, address.locality)
            bundle.putString(LOCATION_DATA_STREET, address.getAddressLine(0))
        }
        mReceiver.send(resultCode, bundle)
    }
}
