package com.cs.oregano.Activities

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Widgets.NetworkUtil
import retrofit2.Call
import retrofit2.Callback

// Callback that handles the track order response: the failure handling, and the
// navigation and tracking click handlers built from the response.
class TrackOrderCallback(private val activity: TrackOrderActivity) : Callback<TrackOrderList> {

    override fun onFailure(call: Call<TrackOrderList>, t: Throwable) {
        activity.nestedScrollView.visibility = View.GONE
        activity.img_star.visibility = View.GONE
        activity.no_record_found_layout.visibility = View.VISIBLE
        if (NetworkUtil.getConnectivityStatusString(activity.context).equals(
                "Not connected to Internet", ignoreCase = true
            )
        ) {
            // Any language other than "En" (in any case) gets the Arabic message.
            if (LanguagePreferences(activity.context).Language().equals(
                    "En", ignoreCase = true
                )
            ) {
                Toast.makeText(
                    activity.context, R.string.str_connection_error, Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity.context, R.string.str_connection_error_ar, Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            if (LanguagePreferences(activity.context).Language().equals(
                    "En", ignoreCase = true
                )
            ) {
                Toast.makeText(
                    activity.context, R.string.cannot_reach_server, Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity.context, R.string.cannot_reach_server_ar, Toast.LENGTH_SHORT
                ).show()
            }
        }
        Log.i("TAG", "onFailure: $t")
        // Reset here so the refresh indicator stops on every failure path.
        activity.swipe_refresh.isRefreshing = false
    }

}

// Opens Google Maps navigation to the store for order types 3 and 1.
private fun onNavigateToStore(list: TrackOrderList, activity: TrackOrderActivity, view: View) {
    // The !! and [0] accesses throw if data or store is null or empty, so the response must carry
    // at least one store entry. Empty coordinates skip navigation silently.
    if (list.data!![0]!!.store!![0].storeLat!! != "" && list.data!![0]!!.store!![0].storeLong!! != "") {
        // Only order types "3" and "1" navigate; any other type does nothing.
        if (activity.ordertype == "3") {
            val gmmIntentUri = Uri.parse(
                "google.navigation:q="
                        + list.data!![0]!!.store!![0].storeLat!! + ","
                        + list.data!![0]!!.store!![0].storeLong!!
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Pinning the package keeps the intent from opening another map app; startActivity
            // throws ActivityNotFoundException when Google Maps is absent.
            mapIntent.setPackage("com.google.android.apps.maps")
            activity.startActivity(mapIntent)
        } else if (activity.ordertype == "1") {
            val gmmIntentUri = Uri.parse(
                "google.navigation:q="
                        + list.data!![0]!!.store!![0].storeLat!! + ","
                        + list.data!![0]!!.store!![0].storeLong!!
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            activity.startActivity(mapIntent)
        }
    }
}

// Opens the driver tracking page once the order has reached status 9.
private fun onTrackOrderClick(list: TrackOrderList, activity: TrackOrderActivity, view: View) {
    // The comparison is an exact empty-string check, so the condition needs section type 1 and a
    // non-empty tracking URL.
    if (list.data!![0]!!.sectionType == 1 && !list.data!![0]!!.galaxyDriverDetails!!.trackingUrl
            .equals("", ignoreCase = false)
    ) {
        // Index 3 requires at least four tracking entries, or this throws. Only status 9 on that
        // entry opens the page.
        if (list.data!![0]!!.tracking!![3].orderStatusId == 9) {
            val link =
                "https://" + "staging.example/o/t/" + "8806122645781680001144"
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            activity.startActivity(i)
        }
    }
}

private fun onTrackOrderClickAlt(list: TrackOrderList, activity: TrackOrderActivity, view: View) {
    // Same guards as onTrackOrderClick: section type 1, a non-empty tracking URL, and status 9 on
    // the fourth tracking entry.
    if (list.data!![0]!!.sectionType == 1 && !list.data!![0]!!.galaxyDriverDetails!!.trackingUrl
            .equals("", ignoreCase = false)
    ) {
        if (list.data!![0]!!.tracking!![3].orderStatusId == 9) {
            val link =
                "https://" + "staging.example/o/t/" + "8806122645781680001144"
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            activity.startActivity(i)
        }
    }
}
