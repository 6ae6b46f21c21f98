/*
 * Places a pickup, cash order for a signed-in user through the API, then goes from My orders to
 * the order's details and on to RatingActivity, and checks that a four-star rating is stored on
 * the order and shown in the history. The server is built with orderStepSeconds = 0, so the order
 * has already stepped through to Close when the history is read. historyRow builds a new
 * OrderHistoryActivity on each call, so calling it again after rating reads the list afresh. The
 * @After step clears the tokens and the cached dashboard list, so the next test starts without
 * them.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A completed order is rated from its details, reached from My orders, on RatingActivity. */
@RunWith(RobolectricTestRunner::class)
class RatingActivityTest : StandInTest(BackendServer(0, orderStepSeconds = 0).start()) {
    // Orders step through to Close at once.

    @After
    fun stop() {
        UserPreferences(app).clearTokenData()
        Constants.setDashboardList(null)
    }

    private fun historyRow(): View {
        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, Intent(app, OrderHistoryActivity::class.java)).setup().get()
        idle()
        // Only the first row is used; findViewHolderForAdapterPosition returns null when that
        // position has no laid-out holder, and the !! then fails the test.
        return history.order_history_list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun orderIsRatedFromItsDetails() {
        signIn("500000631", "Rate User", "Rater", "r@example.com")
        // Two items of 28.00, picked up and paid at the store.
        addToCart(103, 3, 2)
        // single() fails unless the user has exactly one cart, so the order is placed from the
        // cart just filled.
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        // The history row below shows PaymentType 2 as "Cash"; the estimated time is a fixed
        // moment well ahead.
        val orderId = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!.orderId

        val row = historyRow()
        assertEquals("Cash", row.findViewById<TextView>(R.id.pay_method).text.toString())
        assertEquals(app.getString(R.string.pick_up), row.findViewById<TextView>(R.id.txt_order_type).text.toString())
        // The rating section is hidden before the order is rated; the last assertion checks that
        // it is visible afterwards.
        assertEquals(View.GONE, row.findViewById<View>(R.id.rating_layout).visibility)
        row.findViewById<View>(R.id.main_layout).performClick()
        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val item = details.order_details_list.findViewHolderForAdapterPosition(0)!!.itemView
        // The price line joins quantity and unit price: 2 items at 28.00 each read "2 X 28.00".
        assertEquals("2 X 28.00", item.findViewById<TextView>(R.id.item_price).text.toString())
        assertEquals(View.VISIBLE, details.rating.visibility)
        details.rating.performClick()

        val rating = Robolectric.buildActivity(RatingActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // Without a star, submitting does nothing.
        rating.btn_submit.performClick()
        idle()
        assertFalse(rating.isFinishing)
        // rate4 picks four stars, which is the value read back from the server below.
        rating.rate4.performClick()
        rating.btn_submit.performClick()
        idle()
        assertTrue(rating.isFinishing)
        // The rating is read back from the order's details on the server: exactly one rating, with
        // value 4.
        assertEquals(4, api.getorderdetails(orderId.toString()).execute().body()!!.data!![0].orderRatings!!.single().value)
        assertEquals(View.VISIBLE, historyRow().findViewById<View>(R.id.rating_layout).visibility)
    }
}
