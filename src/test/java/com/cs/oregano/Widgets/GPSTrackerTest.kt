/*
 * Robolectric tests of GPSTracker. Each test sets the shadow LocationManager's provider switches
 * and last known fixes, builds a GPSTracker on the application context, and checks canGetLocation
 * and the coordinates it reports; fine and coarse location are granted before each test.
 */
package com.cs.oregano.Widgets

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GPSTrackerTest {
    /**
     * The location manager below and every GPSTracker are built on this one application context.
     */
    private val context: Application = RuntimeEnvironment.getApplication()
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun grantLocation() {
        shadowOf(context).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Builds a bare fix: only the provider and coordinates are set, and time and accuracy keep
     * their defaults.
     */
    private fun location(provider: String, latitude: Double, longitude: Double): Location {
        val location = Location(provider)
        location.latitude = latitude
        location.longitude = longitude
        return location
    }

    @Test
    fun noProviderEnabledCannotGetLocation() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // Both providers are off, yet the network provider holds a fix, so this test shows that a
        // stored fix alone does not make a location available.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 24.7, 46.7))

        val gps = GPSTracker(context)

        assertFalse(gps.canGetLocation())
        assertEquals(0.0, gps.latitude, 0.0)
    }

    @Test
    fun networkFixIsUsedWhenGpsHasNone() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // GPS is on but has no fix, so the network fix at 24.7, 46.7 is the one expected back.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 24.7, 46.7))

        val gps = GPSTracker(context)

        assertTrue(gps.canGetLocation())
        assertEquals(24.7, gps.getLatitude(), 0.0)
        assertEquals(46.7, gps.getLongitude(), 0.0)
    }
}
