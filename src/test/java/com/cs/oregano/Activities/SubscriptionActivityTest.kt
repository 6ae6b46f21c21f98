/*
 * Places two orders for one user, one from a subscription cart and one not, then opens
 * MainActivity, taps the first entry of the home menu and checks that SubscriptionActivity lists
 * only the subscription order. Each loop pass fills a cart and orders it before the next pass
 * starts, so getCartsInfo finds exactly one cart each time. The @After step clears the tokens and
 * the dashboard cached in Constants, so later tests in the same process fetch their own.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.HomeFragment
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home menu's Subscription lists the subscription orders the user placed, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest : StandInTest() {
    @After
    fun stop() {
        UserPreferences(app).clearTokenData()
        // The dashboard the main window fetched stays cached for the process (tests share it).
        Constants.setDashboardList(null)
    }

    @Test
    fun placedSubscriptionIsListed() {
        signIn("500000883", email = "sub@example.com")
        // A weekly subscription and a one-off order, both placed.
        for (subscription in listOf(true, false)) {
            addToCart(107, 3, 1, subscription = subscription)
            val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
            // FrequencyId 1 goes with both orders; only the subscription order is expected on the
            // list, shown as "Weekly".
            api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0, "FrequencyId" to 1,
                "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute()
        }

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        // Drains every Intent MainActivity started while setting up, so the next read returns just
        // the one the menu tap starts.
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        val home = main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as HomeFragment
        // The tap below is on position 0, so Subscription must be the first menu entry.
        assertEquals("Subscription", home.dash_menu_lists[0])
        home.dash_menu_list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, open.component!!.className)

        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java, open).setup().get()
        idle()
        assertEquals(View.GONE, screen.no_record_found.visibility)
        // One row, not two: the one-off order is not listed.
        assertEquals(1, screen.subscription_list.adapter!!.itemCount)
        val row = screen.subscription_list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Store One", row.findViewById<TextView>(R.id.store_name).text.toString())
        assertEquals("Weekly", row.findViewById<TextView>(R.id.txt_subscribe_frequency).text.toString())
        // The total is shown with two decimals.
        assertEquals("20.70", row.findViewById<TextView>(R.id.txt_total).text.toString())
    }
}
