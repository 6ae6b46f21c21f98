package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Constants
import com.cs.oregano.Models.DashboardList
import com.cs.oregano.R
import com.google.android.libraries.places.api.Places
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A location picked by hand from the search results, and the dashboard asked for at that place. */
@RunWith(RobolectricTestRunner::class)
class ManualLocationActivityTest : StandInTest() {
    @After
    fun stop() = Places.clearPlaces()

    @Test
    fun pickedPlaceOpensTheBannersScreenFromTheDashboardThere() {
        val activity = pickOlaya(1)

        assertTrue(Constants.manualloc)
        assertEquals(24.69, Constants.manual_lat.toDouble(), 0.001)
        // The dashboard is asked for at that place, and banner 1 leads on to the store list.
        assertEquals(StoreActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickedPlaceOpensThePopupsStoreList() {
        val activity = pickOlaya(21)

        // Popup 21 (pick-up) is served by several stores there: the store list opens and fetches them.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("BannerStoreType", 0))
    }

    @Test
    fun storyOfferingOnlyDriveThruTakesDriveThru() {
        val activity = Robolectric.buildActivity(ManualLocationActivity::class.java).setup().get()
        activity.story_banner_list = arrayListOf(DashboardList.StoriesBannersEntity().apply { drivethru = true; storeList = ArrayList() })
        activity.storyBannerClickable(0)
        assertEquals("Driver Thru", activity.orderType)
        assertEquals(2, activity.ordertypeId)
    }

    /** Searches "olaya" on the screen opened for the given banner and picks the one place found. */
    private fun pickOlaya(bannerId: Int): ManualLocationActivity {
        Places.addPlace("p1", "Olaya Tower", "Riyadh", 24.69, 46.68)
        val activity = Robolectric.buildActivity(ManualLocationActivity::class.java,
            Intent(app, ManualLocationActivity::class.java).putExtra("banner", true).putExtra("banner_id", bannerId)).setup().get()

        activity.findViewById<EditText>(R.id.ed_search).setText("olaya")
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.places_list)
        assertEquals(1, list.adapter!!.itemCount)
        val holder = list.adapter!!.createViewHolder(list, 0)
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 0)
        holder.itemView.performClick()
        idle()
        return activity
    }
}
