/*
 * Checks the contact screen end to end under Robolectric. A click on the More tab's contact row
 * starts an intent, and the test checks its target and reuses it to build ContactusActivity. The
 * list is then laid out by hand so its row views exist for the text assertions.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import android.widget.TextView
import com.cs.oregano.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contact screen, opened from the settings tab, lists the stand-in's contact entries. */
@RunWith(RobolectricTestRunner::class)
class ContactusActivityTest : StandInTest() {
    @Test
    fun listsTheContactEntries() {
        val (main, more) = moreTab()
        more.contact_layout.performClick()
        // nextStartedActivity takes the intent the click started, and the screen is built from
        // that same intent, so any extras the settings tab put on it reach the screen.
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ContactusActivity::class.java.name, open.component!!.className)

        val screen = Robolectric.buildActivity(ContactusActivity::class.java, open).setup().get()
        // The list's contents are asserted only after idle() lets the work the setup posted to the
        // looper run.
        idle()
        val list = screen.contact_us_list
        assertEquals(2, list.adapter!!.itemCount)
        // findViewHolderForAdapterPosition answers null for rows that were never laid out, so
        // without this measure and layout the !! below would throw.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Customer care", first.findViewById<TextView>(R.id.txt_contact_us).text.toString())
        assertEquals("+966500000000", first.findViewById<TextView>(R.id.txt_contact_no).text.toString())
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Catering", second.findViewById<TextView>(R.id.txt_contact_us).text.toString())
    }
}
