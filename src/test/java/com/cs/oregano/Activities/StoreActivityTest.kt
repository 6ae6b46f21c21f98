package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.StoreListAdapter
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Choosing an order type on the home screen lists the stores near the user that serve it; a store opens its menu. */
@RunWith(RobolectricTestRunner::class)
class StoreActivityTest : StandInTest() {
    /** The stores for home's Drive Thru tile, with the user standing in central Riyadh. */
    private fun driveThruStores(): StoreActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.7136; longitude = 46.6753 })
        Constants.manualloc = false
        LanguagePreferences(app).OrderTypeData(2, 0)
        val stores = Robolectric.buildActivity(StoreActivity::class.java,
            Intent(app, StoreActivity::class.java).putExtra("discoverboolean", true)).setup().get()
        idle()
        return stores
    }

    @Test
    fun orderTypeListsItsStoresAndOpensAMenu() {
        val stores = driveThruStores()

        val list = stores.store_list
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }
        }
        // Only the stores with a drive-thru, nearest first.
        assertEquals(listOf("Store One", "Store Four"), rows.map { it.itemView.findViewById<TextView>(R.id.store_name).text.toString() })

        // Store Four is open around the clock; tapping it goes on to its menu.
        rows[1].itemView.findViewById<android.view.View>(R.id.layout_map).performClick()
        val menu = shadowOf(stores).nextStartedActivity
        assertEquals(ItemsindividualActivity::class.java.name, menu.component!!.className)
        assertEquals(4, menu.getIntExtra("store_id", 0))
    }

    @Test
    fun favouriteTapMarksTheStore() {
        signIn("500000884")
        val stores = driveThruStores()
        val list = stores.store_list
        val row = list.adapter!!.createViewHolder(list, 0)
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(row, 0)
        row.itemView.findViewById<android.view.View>(R.id.make_as_fav).performClick()
        idle()

        // The stores are read again: Store One is a favourite now.
        val shown = (list.adapter as StoreListAdapter).store_list!!
        assertTrue(shown.first { it!!.nameEn == "Store One" }!!.favourite)
    }
}
