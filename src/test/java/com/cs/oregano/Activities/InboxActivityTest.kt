package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.widget.TextView
import com.cs.oregano.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A signed-in user reads the stand-in's notifications in the inbox, all of them or one filter's. */
@RunWith(RobolectricTestRunner::class)
class InboxActivityTest : StandInTest() {
    private fun open(intent: Intent): InboxActivity =
        Robolectric.buildActivity(InboxActivity::class.java, intent).setup().get().also { idle() }

    private fun rows(inbox: InboxActivity): List<String> {
        val list = inbox.inbox_list
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.inbox_msg).text.toString() }
    }

    private fun messages(intent: Intent): List<String> = rows(open(intent))

    @Test
    fun notificationsAreListedAndFiltered() {
        signIn("500000556")

        // A pickup order paid at the store (an order notification), then its points turned into wallet money.
        assertTrue(addToCart(105, 5, 12))
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        assertTrue(api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2)).execute().body()!!.status)
        assertTrue(api.getConvertPoints(body("RequestBy" to 2)).execute().body()!!.status)

        // Opened from the settings: every notification, newest first.
        val all = messages(Intent(app, InboxActivity::class.java))
        assertEquals(2, all.size)
        assertTrue(all[0], all[0].contains("added to your wallet"))
        assertTrue(all[1], all[1].startsWith("Your order INV"))
        // Opened from a push, which passes its filter as "filterId": only that filter's notifications.
        assertEquals(listOf(all[1]), messages(Intent(app, InboxActivity::class.java).putExtra("filterId", 1)))
        // Tapping the "Orders" chip lists that filter's notifications in place of all of them.
        val inbox = open(Intent(app, InboxActivity::class.java))
        val chip = inbox.filter_list.apply { measure(0, 0); layout(0, 0, 1080, 200) }.getChildAt(1)
        assertEquals("Orders", chip.findViewById<TextView>(R.id.header_name).text.toString())
        chip.performClick()
        idle()
        assertEquals(listOf(all[1]), rows(inbox))
    }
}
