/*
 * Signs in, puts one item in the cart and two on the wishlist through the API, then opens
 * MainActivity, switches to the Order tab and works the wishlist rows shown by CartFragment. Rows
 * are made by calling createViewHolder and bindViewHolder on the adapter directly, so row and
 * names do not depend on what the RecyclerView has laid out, and each call builds a new row from
 * the adapter's data at that moment. The wishlist view is read through the class-level field
 * CartFragment.wish_list rather than from a fragment instance. Each action is followed by a check
 * of both the screen and the server.
 */
package com.cs.oregano.Fragments

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Order tab of a user with items in the cart shows the cart and the wishlist, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartFragmentTest : StandInTest() {
    private fun names(list: RecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Returns one name per adapter position, in adapter order, each read from a newly bound
        // row.
        return (0 until adapter.itemCount).map { row(list, it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    private fun row(list: RecyclerView, i: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // View type 0 is passed for every position, so all rows are built with the same layout.
        return adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView
    }

    @Test
    fun wishlistRowsGoBackIntoTheCartOrAreRemoved() {
        signIn("500000556")
        // A lemonade in the cart; a medium Margherita and a penne on the wishlist (the item screen's heart).
        assertTrue(addToCart(105, 4, 1))
        // Each Triple is item id, size id and additionals: the Margherita gets one extra from
        // group 1 and one from group 2, and the penne gets none.
        for ((item, size, adds) in listOf(Triple(101, 1, JSONArray().put(JSONObject(mapOf("AdditionalGroupId" to 1,
                "MenuAdditionalId" to 11, "Quantity" to 1))).put(JSONObject(mapOf("AdditionalGroupId" to 2, "MenuAdditionalId" to 21,
                "Quantity" to 1)))), Triple(103, 3, JSONArray())))
            assertTrue(api.getAddToWishlist(body("RequestBy" to 2, "StoreId" to 1, "MenuItemId" to item, "SizeId" to size,
                "Comment" to "", "Additionals" to adds)).execute().body()!!.status)
        // The cart count is set to 1 to match the one lemonade, before MainActivity is built.
        LanguagePreferences(app).CartCountDetailsData(1)

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        // Selecting the Order tab through the class-level navigation field puts CartFragment into
        // fragment_layout, which the next line checks.
        MainActivity.navigation!!.selectedItemId = R.id.navigation_order
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_layout) is CartFragment)
        assertEquals(listOf("Margherita (Medium)", "Penne arrabbiata"), names(CartFragment.wish_list))

        // The Margherita goes back into the pickup cart at Store One, with its extras.
        row(CartFragment.wish_list, 0).findViewById<View>(R.id.add_bag).performClick()
        idle()
        // After the add the cart holds a quantity of 2: the lemonade already there plus the
        // Margherita.
        assertEquals(2, api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().cartItemsQty)

        // The penne is taken off the wishlist.
        row(CartFragment.wish_list, 1).findViewById<View>(R.id.remove_item).performClick()
        idle()
        assertEquals(listOf("Margherita (Medium)"), names(CartFragment.wish_list))
        // The server's wishlist is checked as well as the screen; only item 101 remains.
        assertEquals(listOf(101), api.getWishlist(body("RequestBy" to 2)).execute().body()!!.data!!.map { it.itemId })
    }
}
