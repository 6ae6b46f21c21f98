/*
 * Robolectric tests of NetworkUtil.getConnectivityStatusString: each sets the shadow
 * ConnectivityManager's active network and checks the text returned when there is no network,
 * Wi-Fi, or mobile data.
 */
package com.cs.oregano.Widgets

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkUtilTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Null leaves no active network; any type installs a CONNECTED, available NetworkInfo of that
     * type with subtype 0.
     */
    private fun activeNetwork(type: Int?) {
        val info = type?.let {
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED
            )
        }
        shadowOf(connectivityManager).setActiveNetworkInfo(info)
    }

    @Test
    fun noActiveNetworkIsNotConnected() {
        activeNetwork(null)
        assertEquals("Not connected to Internet", NetworkUtil.getConnectivityStatusString(context))
    }

    @Test
    fun wifiAndMobileAreConnected() {
        activeNetwork(ConnectivityManager.TYPE_WIFI)
        assertEquals("Wifi enabled", NetworkUtil.getConnectivityStatusString(context))
        // This replaces the Wi-Fi network set above, so each assertion sees only the latest type.
        activeNetwork(ConnectivityManager.TYPE_MOBILE)
        assertEquals("Mobile data enabled", NetworkUtil.getConnectivityStatusString(context))
    }
}
