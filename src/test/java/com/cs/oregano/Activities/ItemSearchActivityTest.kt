/*
 * Holds two tests of item search. The first opens Store One's menu, follows the search icon, types
 * a query and waits for the search screen to install its result adapter. It then binds each row by
 * hand to read the item names, and repeats with a query that matches nothing. The second builds an
 * ItemSearchListAdapter directly around a video result and checks that the row swaps its image for
 * a video view.
 */
package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.cs.oregano.Adapters.ItemSearchListAdapter
import com.cs.oregano.Models.ItemSearch
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu's search icon opens the item search, which finds the store's items by the text typed. */
@RunWith(RobolectricTestRunner::class)
class ItemSearchActivityTest : StandInTest() {
    /** The search answers on a coroutine thread and posts its list to the main looper. */
    private fun waitForAdapter(list: RecyclerView, old: RecyclerView.Adapter<*>?) {
        // Each search installs a new adapter, so the wait ends only when the adapter is a
        // different instance (!==) from the old one. After 20 idle rounds it gives up silently,
        // and the cast or assertion that follows then fails.
        repeat(20) { if (list.adapter != null && list.adapter !== old) return; idle() }
    }

    @Test
    fun menuSearchFindsThePizzas() {
        // The property is set before any search screen is built, so the search goes to the test
        // backend's search URL.
        System.setProperty("oregano.algolia.url", server.searchUrl)
        LanguagePreferences(app).OrderTypeData(3, 0)
        val menu = Robolectric.buildActivity(MenuActivity::class.java, Intent(app, MenuActivity::class.java)
            .putExtra("store_name", "Store One").putExtra("address", "Street 1, District A").putExtra("store_id", 1)).setup().get()
        idle()
        menu.img_search.performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(ItemSearchActivity::class.java.name, opened.component!!.className)

        val search = Robolectric.buildActivity(ItemSearchActivity::class.java, opened).setup().get()
        search.findViewById<EditText>(R.id.ed_search).setText("pizza")
        // No adapter exists before the first query, so null is the old one to wait past.
        waitForAdapter(search.items_search_list, null)
        @Suppress("UNCHECKED_CAST")
        val adapter = search.items_search_list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creating and binding a holder per position reads every result without laying out the
        // list, whatever the screen size.
        val names = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(search.items_search_list, 0).also { adapter.bindViewHolder(it, i) }
                .itemView.findViewById<TextView>(R.id.txt_item_name).text.toString()
        }
        assertEquals(listOf("Margherita", "Vegetable pizza"), names)

        // No item matches: the earlier results are cleared.
        search.findViewById<EditText>(R.id.ed_search).setText("sushi")
        // The previous adapter is passed, so the wait ends only once the empty result has
        // installed its own adapter.
        waitForAdapter(search.items_search_list, adapter)
        assertEquals(0, search.items_search_list.adapter!!.itemCount)
    }

    @Test
    fun videoResultPlaysInItsRow() {
        val search = Robolectric.buildActivity(ItemSearchActivity::class.java,
            Intent(app, ItemSearchActivity::class.java).putExtra("store_id", 1).putExtra("store_name", "Store One")
                .putExtra("searchIndex", "items")).setup().get()
        // The last argument is a video file served by the test backend, which makes the row take
        // its video branch.
        val video = ItemSearch(7, "Oven tour", "", "", "", "0", server.apiUrl + "media/oven.mp4")
        val adapter = ItemSearchListAdapter(search, listOf(video), 1, search)
        // A bare FrameLayout serves as the parent, since the row only needs a parent to be
        // created, not a screen.
        val row = adapter.createViewHolder(FrameLayout(search), 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals(View.GONE, row.item_img.visibility)
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.video_view).visibility)
        // Releases any player the bound row set up, so it does not carry into later tests.
        Jzvd.releaseAllVideos()
    }
}
