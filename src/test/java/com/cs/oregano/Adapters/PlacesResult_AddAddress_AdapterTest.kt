/*
 * Fills the Places search with two places, filters the adapter by a word, then binds and taps the
 * single result. An Android Filter does its work off the calling thread and posts the results
 * back, so the test runs the main looper and sleeps in short steps until a row appears or five
 * seconds pass. The tap must pass the prediction to the callback given to the adapter and send one
 * "data_action" broadcast with the place's coordinates. @After clears the added places so they do
 * not carry over into other tests.
 */
package com.cs.oregano.Adapters

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A picked search result is reported to the caller and its coordinates go to the map screen. */
@RunWith(RobolectricTestRunner::class)
class PlacesResult_AddAddress_AdapterTest {
    @After
    fun clearPlaces() {
        Places.clearPlaces()
    }

    @Test
    fun pickedPlaceBroadcastsItsCoordinates() {
        Places.addPlace("p1", "Olaya Tower", "Riyadh", 24.69, 46.68)
        Places.addPlace("p2", "Corniche Park", "Jeddah", 21.54, 39.17)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: AutocompletePrediction? = null
        val adapter = PlacesResult_AddAddress_Adapter(activity, activity) { picked = it }

        // The lower-case query matches "Corniche Park" and not "Olaya Tower", which leaves one
        // row.
        adapter.filter.filter("corniche")
        val deadline = System.currentTimeMillis() + 5000
        while (adapter.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, adapter.itemCount)

        // The holder is made and bound by calling the adapter directly with a bare FrameLayout
        // parent, because the adapter is not attached to any RecyclerView.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("p2", picked!!.placeId)
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.filter { it.action == "data_action" }
        assertEquals(1, sent.size)
        // A delta of 0.0 requires exactly the coordinates given to addPlace.
        assertEquals(21.54, sent[0].getDoubleExtra("latitude", 0.0), 0.0)
        assertEquals(39.17, sent[0].getDoubleExtra("longitude", 0.0), 0.0)
    }
}
