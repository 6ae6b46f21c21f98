/*
 * Drives one flow through four screens: a cart with an item goes to checkout, the confirmation
 * screen counts the coupons on offer, the promotion list shows them, and tapping one sends it back
 * to the confirmation. Each screen is built by Robolectric from the Intent the screen before it
 * started, read with shadowOf(...).nextStartedActivity, so the clicks and builds must stay in this
 * order. Order type, store, menu and subscribe details go into LanguagePreferences before
 * CartActivity is built, so they are in place when the flow starts.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import android.content.Intent
import android.widget.TextView
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** On the order confirmation, the user opens the promotions, sees the stand-in's codes and applies one to the cart. */
@RunWith(RobolectricTestRunner::class)
class PromotionActivityTest : StandInTest() {
    @Test
    fun pickPromotionAppliesItToTheCart() {
        signIn("500000556")
        assertTrue(addToCart(101, 2, 2, 1 to 11, 2 to 22))
        val prefs = LanguagePreferences(app)
        prefs.OrderTypeData(3, 0)
        prefs.StoreDetailsData(1, "Store One", "Store One")
        prefs.MenuDetailsData("Street 1, District A", 1, "Store One", "Store One", 0, "24.7240", "46.6370")
        prefs.SubscribeData(false)

        val cart = Robolectric.buildActivity(CartActivity::class.java, Intent(app, CartActivity::class.java)).setup().get()
        idle()
        // txt_check_out_btn is read through the CartActivity class rather than the cart instance,
        // so it is whatever view that class-level field holds when this runs.
        CartActivity.txt_check_out_btn.performClick()
        // The controller is kept, not just the activity, so the confirmation can be paused and
        // resumed after a coupon is picked.
        val confirmController = Robolectric.buildActivity(ConfirmationActivity::class.java, shadowOf(cart).nextStartedActivity).setup()
        val confirm = confirmController.get()
        idle()
        // The count is checked before any coupon is picked; two codes are expected, the same two
        // rows the promotion list must show.
        assertEquals("You have 2 Coupons", confirm.txt_promo_code.text.toString())

        confirm.promo_layout.performClick()
        val promoIntent = shadowOf(confirm).nextStartedActivity
        assertEquals(PromotionActivity::class.java.name, promoIntent.component!!.className)
        val promo = Robolectric.buildActivity(PromotionActivity::class.java, promoIntent).setup().get()
        idle()
        // Rows come from promo_list's attached child views, not from its adapter.
        val rows = (0 until promo.promo_list.childCount).map { promo.promo_list.getChildAt(it) }
        assertEquals(listOf("SAVE10", "FIVE"), rows.map { it.findViewById<TextView>(R.id.promo_code).text.toString() })
        assertEquals(listOf("Ten percent off the items", "Five off orders from SAR 40"),
            rows.map { it.findViewById<TextView>(R.id.promo_desc).text.toString() })

        // Picking the first row applies it and closes the list; the confirmation reloads the cart and shows the code.
        rows[0].performClick()
        idle()
        assertTrue(promo.isFinishing)
        // Pausing and resuming the kept controller takes the confirmation through onResume, the
        // way it comes back into view once PromotionActivity finishes; without this
        // txt_apply_coupon is read before the confirmation has reloaded.
        confirmController.pause().resume()
        idle()
        assertEquals("SAVE10", confirm.txt_apply_coupon.text.toString())
    }
}
