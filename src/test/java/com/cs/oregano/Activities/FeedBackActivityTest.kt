/*
 * Places a pickup order through the API, then takes the closed orders from the dashboard and hands
 * them to FeedBackActivity as "closeOrderList", as home does. The rating row starts
 * OrderDetailsActivity, and its rating dialog submits four stars and a comment. The order details
 * are then read back from the backend. The order is only in the closed list because the server is
 * started with zero step seconds.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.widget.EditText
import backend.BackendServer
import com.cs.oregano.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A signed-in user rates their last completed order from the feedback screen. */
@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest : StandInTest(BackendServer(0, orderStepSeconds = 0).start()) {
    // Orders step through to Close at once.

    @Test
    fun lastOrderIsRated() {
        // signIn's result gives the user id, which the dashboard request below needs as UserId.
        val userId = signIn("500000557").id

        // A pickup order paid at the store, which the stand-in then completes.
        assertTrue(addToCart(105, 5, 1))
        // single() throws unless exactly one cart exists, so this also checks that the one
        // addToCart made a single cart.
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        // The order id returned here is used at the end to fetch the order's stored rating.
        val orderId = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!.orderId

        // Home hands the dashboard's closed orders to the feedback screen.
        val closed = api.getDashboard(body("UserId" to userId, "AppVersion" to "1.0", "AppType" to "Android",
            "DeviceToken" to "", "RequestBy" to 2)).execute().body()!!.data!!.cartDetails!!.closedOrder!!
        // The screen gets the closed-order list only through the intent extra, so a wrong key
        // would leave it with nothing to rate.
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java,
            Intent(app, FeedBackActivity::class.java).putExtra("closeOrderList", closed)).setup().get()
        feedback.rating_layout.performClick()
        // The intent the rating row started is reused to build the details screen, so its order
        // extras carry through.
        val next = shadowOf(feedback).nextStartedActivity

        val details = Robolectric.buildActivity(OrderDetailsActivity::class.java, next).setup().get()
        idle()
        details.rating_order_layout.performClick()
        val dialog = details.customItemRatingDialog
        // The fourth star is clicked, so the stored rating value must be 4.
        dialog.findViewById<android.view.View>(R.id.rate4).performClick()
        dialog.findViewById<EditText>(R.id.ed_command).setText("Great")
        dialog.findViewById<android.view.View>(R.id.btn_submit).performClick()
        idle()

        // getorderdetails takes the id as a string. The first entry's first rating is the one this
        // test added.
        val rating = api.getorderdetails(orderId.toString()).execute().body()!!.data!![0].orderRatings!![0]
        assertEquals(4, rating.value)
        assertEquals("Great", rating.comment)
        // The dialog dismisses itself only after the submit went through.
        assertTrue(!dialog.isShowing)
    }
}
