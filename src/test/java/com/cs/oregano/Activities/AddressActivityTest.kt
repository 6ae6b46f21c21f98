/*
 * Drives the address screens under Robolectric: the list in AddressActivity, the form in
 * AddAddressActivity and the map picker in MapViewActivity. Each screen is built from the Intent
 * the previous screen started, so the tests follow the same path a user's taps take. A shadowed
 * Geocoder answers only one exact coordinate pair. Both the device's last known GPS fix and the
 * map camera are set to that pair, so the form's address text can be checked against a fixed
 * string. After each save, the address list is read back through the api client to check what was
 * actually stored.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Widgets.FetchAddressIntentService
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** A signed-in user adds a delivery address, at the current location or at a place picked on the map. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AddressActivityTest.RiyadhGeocoder::class])
class AddressActivityTest : StandInTest() {
    /** The device's geocoder names the one place the test stands at. */
    @Implements(Geocoder::class)
    class RiyadhGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            if (latitude == 24.7136 && longitude == 46.6753) listOf(Address(Locale.US).apply {
                this.latitude = latitude; this.longitude = longitude; setAddressLine(0, "King Fahd Road, Riyadh") })
            else emptyList()
    }

    @Test
    fun savedAddressShowsInTheList() {
        // Each test signs in with a phone number no other test in this class uses, so the single()
        // calls on the address list below see only that test's addresses.
        signIn("500000777", email = "addr@example.com")

        // The device knows where it is, and the geocoder names the place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The GPS provider has to be enabled as well as given a last known fix. The fix is the
        // exact point the shadowed geocoder recognises, which is how the form shows the street
        // name without a map pick.
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.7136; longitude = 46.6753 })
        // Constants.str_address is static, so clearing it stops a value set earlier in the same
        // process from carrying over into these screens.
        Constants.str_address = ""

        // Settings > Manage addresses.
        val controller = Robolectric.buildActivity(AddressActivity::class.java,
            Intent(app, AddressActivity::class.java).putExtra("setting_fragment", true)).setup()
        val list = controller.get()
        // idle() lets the list request complete; a newly signed-in account has no addresses yet,
        // so the empty-state text is visible.
        idle()
        assertEquals(View.VISIBLE, list.txt_no_record_found.visibility)

        list.add.performClick()
        val addIntent = shadowOf(list).nextStartedActivity
        assertEquals(AddAddressActivity::class.java.name, addIntent.component!!.className)
        // This pause pairs with resume() below, which brings the list back to the foreground after
        // the form closes.
        controller.pause()
        val add = Robolectric.buildActivity(AddAddressActivity::class.java, addIntent).setup().get()
        assertEquals("King Fahd Road, Riyadh", add.findViewById<TextView>(R.id.txt_address).text.toString())
        fill(add)
        idle()
        // idle() runs first so the save request and its response handling have finished before
        // isFinishing is checked.
        assertTrue(add.isFinishing)

        // Back on the list, it is fetched again and shows the new address.
        controller.resume()
        idle()
        assertEquals(View.GONE, list.txt_no_record_found.visibility)
        assertEquals(1, list.recycle_address_list.adapter!!.itemCount)
        // The list is never laid out in this test, so a row is built and bound by hand through the
        // adapter. The unchecked cast is needed because bindViewHolder takes the adapter's own
        // holder type.
        val row = list.recycle_address_list.adapter!!.createViewHolder(list.recycle_address_list, 0)
        @Suppress("UNCHECKED_CAST")
        (list.recycle_address_list.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>)
            .bindViewHolder(row, 0)
        assertEquals("King Fahd Road, Riyadh", row.itemView.findViewById<TextView>(R.id.txt_address).text.toString())

        // Reading the stored list checks what the form sent, not just what the screen shows: house
        // number and name come from fill(), and the latitude is stored as the string form of the
        // GPS fix.
        val saved = api.getAddresslist(body("SectionType" to 0, "StoreId" to 0, "RequestBy" to 2)).execute().body()!!.data!!.single()
        assertEquals(listOf("12", "Villa", "512345678", "Home"), listOf(saved.houseNo, saved.houseName, saved.contactNo, saved.addressType))
        assertEquals("24.7136", saved.latitude)
    }

    @Test
    fun placeChosenOnTheMapIsSaved() {
        // No GPS fix is set in this test, so the address can only come from the map pick.
        signIn("500000778", email = "addr@example.com")
        Constants.str_address = ""
        val list = Robolectric.buildActivity(AddressActivity::class.java,
            Intent(app, AddressActivity::class.java).putExtra("setting_fragment", true)).setup().get()
        idle()
        list.add.performClick()
        val add = Robolectric.buildActivity(AddAddressActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Tapping the form's location row starts the map picker, whose Intent is taken from the
        // shadow below.
        add.layout.performClick()
        val pick = shadowOf(add).nextStartedActivity
        assertEquals(MapViewActivity::class.java.name, pick.component!!.className)

        // The user moves the map to the place; the address service names it.
        val map = Robolectric.buildActivity(MapViewActivity::class.java, pick).setup().get()
        idle()
        // getMapAsync runs its callback once the map is ready; the idle() after it lets the camera
        // move reach the code that starts the address lookup.
        map.mapFragment!!.getMapAsync { it.moveCamera(CameraUpdateFactory.newLatLng(LatLng(24.7136, 46.6753))) }
        idle()
        // generateSequence stops at the first null, so this empties Robolectric's queue of started
        // services; only the last, most recent lookup request is run.
        val lookups = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertEquals(FetchAddressIntentService::class.java.name, lookups.last().component!!.className)
        // Robolectric does not run started services by itself, so the lookup service is created
        // and handled by hand; the name it produces comes from the shadowed geocoder above.
        Robolectric.buildIntentService(FetchAddressIntentService::class.java, lookups.last()).create().handleIntent()
        idle()
        assertEquals("King Fahd Road, Riyadh", map.mLocationAddress.text.toString())

        // Saving the pick starts a fresh AddAddressActivity carrying the chosen place; the form
        // built from that Intent shows the name before any field is filled.
        map.save.performClick()
        val back = shadowOf(map).nextStartedActivity
        assertEquals(AddAddressActivity::class.java.name, back.component!!.className)
        val form = Robolectric.buildActivity(AddAddressActivity::class.java, back).setup().get()
        assertEquals("King Fahd Road, Riyadh", form.findViewById<TextView>(R.id.txt_address).text.toString())
        fill(form)
        idle()
        val saved = api.getAddresslist(body("SectionType" to 0, "StoreId" to 0, "RequestBy" to 2)).execute().body()!!.data!!.single()
        // This time the whole position is checked, longitude included, as strings exactly as the
        // geocoder query received them.
        assertEquals(listOf("King Fahd Road, Riyadh", "24.7136", "46.6753"), listOf(saved.address, saved.latitude, saved.longitude))
    }

    @Test
    fun placeChosenOnTheMapReplacesAnEditedAddress() {
        signIn("500000779", email = "addr@example.com")
        // The address is saved straight through the api client with an Office type and a different
        // position, so the edit flow starts from a stored row whose fields differ from what the
        // map will give.
        assertTrue(api.getSaveAddress(body("Id" to 0, "HouseNo" to "5", "HouseName" to "Work", "Address" to "Street 9",
            "AddressType" to "Office", "LandMark" to "", "Latitude" to "24.7300", "Longitude" to "46.6400", "Default" to 1,
            "CountryCode" to "966", "ContactPerson" to "Test User", "ContactNo" to "512345678", "RequestBy" to 2)).execute().body()!!.status)
        // stored holds exactly this one address, so the pos extra 0 below selects it.
        val stored = api.getAddresslist(body("SectionType" to 0, "StoreId" to 0, "RequestBy" to 2)).execute().body()!!.data!!
        // As the list's edit button opens the form; the user picks another place on the map.
        val edit = Robolectric.buildActivity(AddAddressActivity::class.java, Intent(app, AddAddressActivity::class.java)
            .putExtra("addresslist", stored).putExtra("pos", 0).putExtra("edit", true)).setup().get()
        edit.layout.performClick()
        val map = Robolectric.buildActivity(MapViewActivity::class.java, shadowOf(edit).nextStartedActivity).setup().get()
        idle()
        map.mapFragment!!.getMapAsync { it.moveCamera(CameraUpdateFactory.newLatLng(LatLng(24.7136, 46.6753))) }
        idle()
        val lookups = generateSequence { shadowOf(app).nextStartedService }.toList()
        Robolectric.buildIntentService(FetchAddressIntentService::class.java, lookups.last()).create().handleIntent()
        idle()
        map.save.performClick()
        val form = Robolectric.buildActivity(AddAddressActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        // Save is pressed without fill(), so the other fields stay as stored; the result shows the
        // map pick replaced address and position while the type stayed Office.
        form.findViewById<View>(R.id.save).performClick()
        idle()
        val saved = api.getAddresslist(body("SectionType" to 0, "StoreId" to 0, "RequestBy" to 2)).execute().body()!!.data!!.single()
        assertEquals(listOf("King Fahd Road, Riyadh", "24.7136", "46.6753", "Office"),
            listOf(saved.address, saved.latitude, saved.longitude, saved.addressType))
    }

    /**
     * Types the same five values every time and presses save; the caller has to idle() afterwards
     * for the request to finish.
     */
    private fun fill(add: AddAddressActivity) {
        add.findViewById<EditText>(R.id.ed_txt_name).setText("Villa")
        add.findViewById<EditText>(R.id.ed_txt_place).setText("12")
        add.findViewById<EditText>(R.id.ed_txt_landmark).setText("Near the park")
        add.findViewById<EditText>(R.id.ed_txt_contact_person).setText("Test User")
        add.findViewById<EditText>(R.id.ed_txt_contact_no).setText("512345678")
        add.findViewById<View>(R.id.save).performClick()
    }
}
