/*
 * Opens Store One's menu with the extras the pickup store list uses. It reads the main-category
 * sections, then the categories nested in the Food section, by binding every row by hand. It then
 * clicks the first category and checks that the ItemsindividualActivity it starts lists that
 * category's items.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A store's menu lists its categories under their main categories; a category opens its items. */
@RunWith(RobolectricTestRunner::class)
class MenuActivityTest : StandInTest() {
    /**
     * The cast to a ViewHolder adapter is unchecked, because bindViewHolder needs the concrete
     * holder type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<View> {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView }
    }

    @Test
    fun storeMenuOpensACategorysItems() {
        // The same order-type call precedes the menu in the search test; it is stored before the
        // menu is built.
        LanguagePreferences(app).OrderTypeData(3, 0)
        // As the pickup store list (StoreListAdapter) opens Store One's menu.
        val menu = Robolectric.buildActivity(MenuActivity::class.java, Intent(app, MenuActivity::class.java)
            .putExtra("store_name", "Store One").putExtra("address", "Street 1, District A").putExtra("store_id", 1)
            .putExtra("store_fragment", false)).setup().get()
        // The menu's data arrives through the looper, so the rows are read only after idle().
        idle()

        val sections = rows(menu.items_list!!)
        // The first section has an empty name, which is why the expected list starts with "".
        assertEquals(listOf("", "Food", "Drinks and desserts"), sections.map { it.findViewById<TextView>(R.id.cat_name).text.toString() })
        // Each section row holds its own nested list under the items_list id, and the same helper
        // reads it.
        val food = rows(sections[1].findViewById(R.id.items_list))
        assertEquals(listOf("Pizza", "Pasta"), food.map { it.findViewById<TextView>(R.id.names).text.toString() })

        // The click goes to the row's layout1 child, not the row itself, because that view carries
        // the listener.
        food[0].findViewById<View>(R.id.layout1).performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(ItemsindividualActivity::class.java.name, opened.component!!.className)
        val items = Robolectric.buildActivity(ItemsindividualActivity::class.java, opened).setup().get()
        // The items screen loads its own data, so the looper is run again before its list is read.
        idle()
        assertEquals(listOf("Margherita", "Vegetable pizza"),
            rows(items.items_list).map { it.findViewById<TextView>(R.id.txt_item_name).text.toString() })
    }
}
