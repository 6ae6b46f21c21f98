package com.cs.oregano.Fragments

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.SmileLoyalityFragment
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The points and wallet transactions of a user: an order earns points, the points become wallet money,
 * and the history pane of the Rewards tab lists both from WalletAPI/GetWalletLoyalityTransactions.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyHistoryTest : StandInTest() {
    @After
    fun stop() {
        UserPreferences(app).clearTokenData()
        Constants.setDashboardList(null)
    }

    @Test
    fun earnedAndConvertedPointsAreListed() {
        signIn("500000712", "Wallet User", "Wal", "w@example.com")
        // A cash pickup order earns points; then they are converted into wallet money.
        assertTrue(addToCart(105, 5, 12))
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        assertTrue(api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2)).execute().body()!!.status)
        assertTrue(api.getConvertPoints(body("RequestBy" to 2)).execute().body()!!.status)

        val rewards = openHistory()
        assertEquals(View.VISIBLE, rewards.history_list_layout.visibility)
        val list = rewards.history_list
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.txt_loyality_points, R.id.txt_invoice_no).map { row.findViewById<TextView>(it).text.toString() }
        }
        // Newest first: the conversion takes the 165 points (SAR 144 + VAT) off, the order had added them.
        assertEquals(2, rows.size)
        assertEquals(listOf("- 165.0", "#"), rows[0])
        assertEquals("+ 165.0", rows[1][0])
        assertTrue(rows[1][1], rows[1][1].startsWith("#INV"))
    }

    @Test
    fun noTransactionsShowsNoRecord() {
        signIn("500000713", "Wallet User", "Wal", "w@example.com")
        val rewards = openHistory()
        assertEquals(View.VISIBLE, rewards.txt_deals.visibility)
        assertEquals(app.getString(R.string.no_record_found), rewards.txt_deals.text.toString())
    }

    /** Opens the rewards tab of the main screen and its history. */
    private fun openHistory(): SmileLoyalityFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_wallet
        idle()
        val rewards = activity.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SmileLoyalityFragment
        rewards.history_layout.performClick()
        idle()
        return rewards
    }
}
