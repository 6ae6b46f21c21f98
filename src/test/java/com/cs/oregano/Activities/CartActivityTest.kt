/*
 * Each test first adds items to the signed-in user's cart through the api client. It then writes
 * the preferences the store menu would leave and opens CartActivity to act on its rows. Totals are
 * read from static views that CartActivity exposes. After each action the cart is also read back
 * through the api, so the screen and the stored cart are checked against each other. The checkout
 * test follows the flow into ConfirmationActivity and TrackOrderActivity by building each screen
 * from the Intent the previous one started.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A signed-in user with a pickup cart reviews it and places the order, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartActivityTest : StandInTest() {
    /** What the store menu leaves in the preferences for a pickup order at store 1; its cart bar opens the cart. */
    private fun openCart(count: Int, price: Float): CartActivity {
        // Callers pass the count and price of what they added. For example, two Margheritas and
        // one lemonade give a count of 3 and a price of 129.95.
        val prefs = LanguagePreferences(app)
        prefs.OrderTypeData(3, 0)
        prefs.StoreDetailsData(1, "Store One", "Store One")
        prefs.MenuDetailsData("Street 1, District A", 1, "Store One", "Store One", 0, "24.7240", "46.6370")
        prefs.SubscribeData(false)
        prefs.NonSubCartCountDetailsData(count)
        prefs.NonSubCartPriceDetailsData(price)
        // idle() runs before returning, so the cart's requests have completed when the caller
        // inspects its rows.
        return Robolectric.buildActivity(CartActivity::class.java, Intent(app, CartActivity::class.java)).setup().get().also { idle() }
    }

    /** Row [i] of a list, bound by its adapter. */
    private fun row(list: RecyclerView, i: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // View type 0 is used for every row, so this suits adapters with one row type; the
        // unchecked cast lets bindViewHolder accept the holder just created.
        return adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView
    }

    /**
     * Reads the stored cart straight from the api, independent of what the screen shows.
     */
    private fun cartItems() = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!

    @Test
    fun plusRaisesTheQuantity() {
        signIn("500000555")
        assertTrue(addToCart(105, 4, 1))
        val cart = openCart(1, 10.35f)
        row(cart.confirm_list, 0).findViewById<View>(R.id.img_plus).performClick()
        idle()
        // Two lemonades: 18.00 and VAT 2.70.
        assertEquals("2", CartActivity.mtxt_qty.text.toString())
        // The arithmetic is 18.00 + 2.70 = 20.70, VAT at 15 per cent of the items. contains is
        // used because the view's text holds more than the number.
        assertTrue(CartActivity.text_total_price.text.toString().contains("20.70"))
        assertEquals("2", row(cart.confirm_list, 0).findViewById<TextView>(R.id.txt_qty).text.toString())
        // The new quantity is stored on the server too, not only shown on the row.
        assertEquals(2, cartItems().single().cartItemsQty)
    }

    @Test
    fun removeTakesTheItemOut() {
        signIn("500000555")
        assertTrue(addToCart(101, 2, 2, 1 to 11, 2 to 22))
        assertTrue(addToCart(105, 4, 1))
        val cart = openCart(3, 129.95f)
        // Row 1 is the lemonade added second, so removing it leaves 129.95 - 10.35 = 119.60.
        row(cart.confirm_list, 1).findViewById<View>(R.id.layout_delete).performClick()
        idle()
        // Two large Margheritas with their extras are left: 104.00 and VAT 15.60.
        assertEquals(1, cart.confirm_list.adapter!!.itemCount)
        assertTrue(CartActivity.text_total_price.text.toString().contains("119.60"))
        assertEquals("2", CartActivity.mtxt_qty.text.toString())
        // One stored cart line remains, holding the two Margheritas.
        assertEquals(2, cartItems().single().cartItemsQty)
    }

    @Test
    fun wishlistRowGoesBackIntoTheCart() {
        signIn("500000555")
        assertTrue(addToCart(105, 4, 1))
        // The item screen's heart keeps a penne on the wishlist.
        assertTrue(api.getAddToWishlist(body("RequestBy" to 2, "StoreId" to 1, "MenuItemId" to 103, "SizeId" to 3,
            "Comment" to "", "Additionals" to JSONArray())).execute().body()!!.status)
        val cart = openCart(1, 10.35f)
        val wish = row(CartActivity.wish_list, 0)
        assertEquals("Penne arrabbiata", wish.findViewById<TextView>(R.id.item_name).text.toString())
        wish.findViewById<View>(R.id.add_bag).performClick()
        idle()
        // It joins the pickup cart at Store One.
        assertEquals(2, cartItems().single().cartItemsQty)
        assertEquals(2, cart.confirm_list.adapter!!.itemCount)
        // Adding a wishlist row to the bag does not remove it from the wishlist: it still has one
        // row while the cart gains a second line.
        assertEquals(1, CartActivity.wish_list.adapter!!.itemCount)
    }

    @Test
    fun reviewCartAndPlacePickupOrder() {
        signIn("500000555")
        assertTrue(addToCart(101, 2, 2, 1 to 11, 2 to 22))
        assertTrue(addToCart(105, 4, 1))
        val cart = openCart(3, 129.95f)
        assertEquals(View.VISIBLE, cart.nested_scroll_view.visibility)
        assertEquals(2, cart.confirm_list.adapter!!.itemCount)
        // The total 129.95 is 113.00 of items plus 16.95 VAT (15 per cent), the same split the
        // bill below shows.
        assertTrue(CartActivity.text_total_price.text.toString().contains("129.95"))

        // The checkout button is a static field on CartActivity. The Intent it starts is taken
        // from the shadow rather than launched, so ConfirmationActivity is built from it by hand.
        CartActivity.txt_check_out_btn.performClick()
        val confirmIntent = shadowOf(cart).nextStartedActivity
        assertEquals(ConfirmationActivity::class.java.name, confirmIntent.component!!.className)
        val confirm = Robolectric.buildActivity(ConfirmationActivity::class.java, confirmIntent).setup().get()
        idle()
        // The bill: items 113, VAT 16.95, net 129.95.
        assertEquals(listOf("SAR 113.00", "SAR 16.95", "SAR 129.95"), listOf(ConfirmationActivity.txt_total_amount,
            ConfirmationActivity.txt_vat_changers, ConfirmationActivity.txt_net_amount!!).map { it.text.toString() })
        // Pay at the store, then place the order.
        confirm.cash_on_pickup_layout.performClick()
        ConfirmationActivity.confirm_btn1.performClick()
        idle()
        val track = shadowOf(confirm).nextStartedActivity
        assertEquals(TrackOrderActivity::class.java.name, track.component!!.className)
        // The new order's id is taken from the Intent for the tracking screen and used for the api
        // checks below.
        val orderId = track.getIntExtra("Orderid", 0)
        // Placing the order leaves the stored cart empty.
        assertTrue(api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.isEmpty())
        // Paid at the store: the order is "New" at once, with the cart's total.
        assertEquals(2, api.getTrackOrder(body("OrderId" to orderId)).execute().body()!!.data!![0].orderStatusId)
        val history = api.getOrderHistory(body("Pageno" to 1, "Pagesize" to 10, "Favourite" to false, "OrderType" to 0,
            "OrderStatusId" to 0, "IsSubscription" to false)).execute().body()!!
        // netPrice is a double, so it is compared within 0.001.
        assertEquals(129.95, history.orders!!.single { it.orderId == orderId }.netPrice, 0.001)
        val tracking = Robolectric.buildActivity(TrackOrderActivity::class.java, track).setup().get()
        idle()
        // The tracking screen, built from the same Intent, shows the item total without VAT.
        assertEquals("SAR 113.00", tracking.txt_total_amount.text.toString())
    }
}
