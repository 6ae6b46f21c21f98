/*
 * Maps the active network reported by ConnectivityManager to this object's three codes, and turns
 * those codes into a status text. Both functions take a nullable context and fall back to
 * TYPE_NOT_CONNECTED.
 */
package com.cs.oregano.Widgets

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * The 0/1/2 codes belong to this object, not to ConnectivityManager's own type constants.
 */
object NetworkUtil {
    var TYPE_MOBILE: kotlin.Int = 2
    var TYPE_NOT_CONNECTED: kotlin.Int = 0
    var TYPE_WIFI: kotlin.Int = 1

    /**
     * A null context, a service that is not a ConnectivityManager, no active network, or an active
     * network that is neither Wi-Fi nor mobile all give TYPE_NOT_CONNECTED.
     */
    fun getConnectivityStatus(context: Context?): kotlin.Int {
        var connectivityManager: ConnectivityManager? = null
        val systemService: Any? = context?.getSystemService(Context.CONNECTIVITY_SERVICE)

        if (systemService is ConnectivityManager) {
            connectivityManager = systemService
        }

        var activeNetwork: NetworkInfo? = null
        connectivityManager?.run {
            activeNetwork = activeNetworkInfo
        }

        // run is inline, so these returns leave getConnectivityStatus itself.
        activeNetwork?.run {
            if (type == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI
            }

            if (type == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE
            }
        }
        return TYPE_NOT_CONNECTED
    }

    /**
     * The result is never null, because getConnectivityStatus only returns one of the three
     * codes handled here.
     */
    fun getConnectivityStatusString(context: Context?): String? {
        val conn = NetworkUtil.getConnectivityStatus(context)
        var status: String? = null
        if (conn == TYPE_WIFI) {
            status = "Wifi enabled"
        } else if (conn == TYPE_MOBILE) {
            status = "Mobile data enabled"
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = "Not connected to Internet"
        }
        return status
    }
}
