/*
 * Both tests place a pickup order through the API, then open My orders from the More tab. The
 * first checks that the order appears with its invoice number. The second names it as a favourite
 * and checks the row. The @After clears the token data and the cached dashboard so later tests in
 * the same process start fresh.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cs.oregano.Constants
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My orders from the More tab lists the orders the user placed, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryActivityTest : StandInTest() {
    @After
    fun stop() {
        // Runs even when a test fails, so a signed-in session never carries over.
        UserPreferences(app).clearTokenData()
        // The dashboard the main window fetched stays cached for the process (tests share it).
        Constants.setDashboardList(null)
    }

    @Test
    fun placedOrderIsListed() {
        signIn("500000613", "Order User", "Ord", "o@example.com")
        // addToCart's result is not checked here. The single() below still fails if no cart was
        // made.
        addToCart(103, 3, 2)
        // single() throws unless there is exactly one cart, which ties the order below to the item
        // just added.
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        // The invoice number from the insert response is what the row must show, prefixed with
        // "#", e.g. "#" followed by that number.
        val invoice = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!.invoiceNo

        val (main, more) = moreTab()
        more.my_order_layout.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OrderHistoryActivity::class.java.name, intent.component!!.className)

        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, intent).setup().get()
        idle()
        // The empty-list message is hidden only when orders came back.
        assertEquals(View.GONE, history.txt_no_record_found.visibility)
        assertEquals(1, history.order_history_list.adapter!!.itemCount)
        // A null holder for position 0 would fail at the !!, which also shows the row was laid
        // out.
        val row = history.order_history_list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("#$invoice", row.findViewById<TextView>(R.id.txt_invoice_no).text.toString())
    }

    @Test
    fun namedFavouriteShowsOnItsRow() {
        signIn("500000614", "Order User", "Ord", "o@example.com")
        addToCart(103, 3, 1)
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute()

        val (main, more) = moreTab()
        more.my_order_layout.performClick()
        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // The favourite icon on the first row opens a naming dialog, not an immediate change.
        history.order_history_list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_fav1).performClick()
        // getLatestDialog returns the most recently shown dialog, which here is the naming dialog
        // just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.fav_name).setText("Lunch")
        // Confirming sends the name "Lunch" with the favourite request.
        dialog.findViewById<View>(R.id.txt_yes).performClick()
        idle()

        // The row now shows the order as the favourite "Lunch".
        val row = history.order_history_list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row is fetched again after idle(), because the list rebinds once the request
        // answers.
        assertEquals("Lunch", row.findViewById<TextView>(R.id.txt_type).text.toString())
        // Once the order is a favourite, the action label becomes "Unfavourite".
        assertEquals("Unfavourite", row.findViewById<TextView>(R.id.makefav).text.toString())
    }
}
