/*
 * Feeds two data messages straight into MyFirebaseMessagingService.onMessageReceived and inspects
 * the notification posted through NotificationManager. The first test places an order for a
 * signed-in user, sends PnType "2" with that order's id as TargetId, and follows the
 * notification's content PendingIntent into TrackOrderActivity, which must show the same invoice
 * number. The second sends PnType "1" with a title and no image, with nobody signed in, and checks
 * the notification's title. @After clears the tokens so the signed-in user does not carry over
 * into the next test.
 */
package com.cs.oregano.Firebase

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.cs.oregano.Activities.TrackOrderActivity
import com.cs.oregano.Utils.UserPreferences
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An order-status push posts a notification whose tap opens the order's tracking. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest : StandInTest() {
    @After
    fun stop() = UserPreferences(app).clearTokenData()

    @Test
    fun orderPushOpensItsTracking() {
        signIn("500000632", "Push User", "Push", "p@example.com")
        addToCart(103, 3, 1)
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        val placed = api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.data!!

        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("PnType", "2"); putString("TargetId", placed.orderId.toString()); putString("body", "Your order is accepted")
        }))
        // single() requires exactly one posted notification for the message.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the Intent inside the PendingIntent, so the tracking screen can be
        // started from it as the tap would start it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(TrackOrderActivity::class.java.name, tap.component!!.className)

        val track = Robolectric.buildActivity(TrackOrderActivity::class.java, tap).setup().get()
        idle()
        // A matching invoice number shows that the tracking screen loaded the order named by
        // TargetId.
        assertEquals(placed.invoiceNo, track.invoice_no.text.toString())
    }

    @Test
    fun pushWithoutImageShowsItsTitle() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("PnType", "1"); putString("title", "Weekend offer"); putString("body", "Two pizzas for one")
        }))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Weekend offer", notification.extras.getString(Notification.EXTRA_TITLE))
    }
}
