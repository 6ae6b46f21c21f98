/*
 * Robolectric tests that take a signed-in user through AdditionalActivity. Each test sets the
 * order type and starts the activity with the item extras the menu passes. It then presses add_bag
 * and reads the saved cart back through api to check what reached it. Between steps, idle() runs
 * the queued work before anything is asserted.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.view.View
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A signed-in user opens an item of a store's menu and adds it to the cart. */
@RunWith(RobolectricTestRunner::class)
class AdditionalActivityTest : StandInTest() {
    /**
     * After each test the token data is cleared, so the next test's signIn does not start with an
     * earlier session's tokens.
     */
    @After
    fun stop() = UserPreferences(app).clearTokenData()

    @Test
    fun itemAddedToTheCart() {
        signIn("500000333")
        LanguagePreferences(app).OrderTypeData(3, 0)
        // As the menu's item list (ItemListAdapter) opens the lemonade of store 1.
        val intent = Intent(app, AdditionalActivity::class.java).putExtra("store_id", 1).putExtra("item_id", 105)
            .putExtra("item_name", "Lemonade").putExtra("item_desc", "Fresh lemon").putExtra("item_img", "")
        // setup() takes the activity through create, start and resume. The idle() that follows
        // lets the item's loading finish before views are read.
        val activity = Robolectric.buildActivity(AdditionalActivity::class.java, intent).setup().get()
        idle()

        activity.findViewById<View>(R.id.add_bag).performClick()
        idle()

        // single() fails the test unless the user has exactly one cart.
        val cart = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single()
        // The count is checked three times: on the server cart, in the stored count, and in the
        // total_count badge.
        assertEquals(1, cart.cartItemsQty)
        assertEquals(1, LanguagePreferences(app).NonSubTotalcount())
        assertEquals("1", activity.findViewById<android.widget.TextView>(R.id.total_count).text.toString())
    }

    /** The rows of a RecyclerView as its adapter binds them. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: androidx.recyclerview.widget.RecyclerView): List<View> {
        // Each row is created with view type 0 and bound straight through the adapter. This yields
        // a view for every position, whether or not the RecyclerView has laid it out.
        val adapter = list.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView }
    }

    @Test
    fun sizeAndAdditionalsGoToTheCart() {
        signIn("500000334")
        LanguagePreferences(app).OrderTypeData(3, 0)
        val intent = Intent(app, AdditionalActivity::class.java).putExtra("store_id", 1).putExtra("item_id", 101)
            .putExtra("item_name", "Margherita").putExtra("item_desc", "Tomato and cheese").putExtra("item_img", "")
        val activity = Robolectric.buildActivity(AdditionalActivity::class.java, intent).setup().get()
        idle()
        // A new item starts at quantity 1.
        assertEquals("1", activity.findViewById<android.widget.TextView>(R.id.qty).text.toString())

        // Both sizes are offered; Large is chosen.
        val sizes = rows(activity.drink_list)
        assertEquals(listOf("Medium", "Large"), sizes.map { it.findViewById<android.widget.TextView>(R.id.size_name).text.toString() })
        // Index 1 is Large, as the assertion above confirms.
        sizes[1].performClick()
        idle()
        // The additional groups: a stuffed crust and cheese are chosen.
        val groups = rows(activity.additional_list)
        // The group titles are compared exactly, including the two spaces before "(Min-1)".
        assertEquals(listOf("Extra toppings", "Crust  (Min-1)"), groups.map { it.findViewById<android.widget.TextView>(R.id.group_name).text.toString() })
        // choose clicks the name text of the row with that name. first throws
        // NoSuchElementException, failing the test, when no row matches.
        fun choose(group: View, name: String) = rows(group.findViewById(R.id.add_items_list))
            .first { it.findViewById<android.widget.TextView>(R.id.txt_add_item_name).text.toString() == name }
            .findViewById<View>(R.id.txt_add_item_name).performClick()
        choose(groups[1], "Stuffed")
        choose(groups[0], "Cheese")
        idle()

        activity.findViewById<View>(R.id.add_bag).performClick()
        idle()

        val cart = api.getLoadCart(body("OrderId" to 0, "IsSubscription" to false, "RequestBy" to 2)).execute().body()!!.data!!.carts!!.single()
        val line = cart.items!!.single()
        // Size id 2 is the Large row that was clicked.
        assertEquals(2, line.sizeId)
        // This is compared as a set, so the order in which the two additionals were chosen or
        // saved does not matter.
        assertEquals(setOf(22, 11), line.additionals!!.map { it.additionalId }.toSet())
        // The tolerance absorbs floating-point rounding in the summed item total.
        assertEquals(52.0, cart.cart!!.single().itemTotal, 0.001)
    }
}
