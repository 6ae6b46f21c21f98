package com.cs.oregano.Fragments

import com.cs.oregano.idle
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.Utils.UserPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Order tab of a user with items in the cart shows the cart and the wishlist, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    private fun names(list: RecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { row(list, it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    private fun row(list: RecyclerView, i: Int): View {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView
    }

    @Test
    fun wishlistRowsGoBackIntoTheCartOrAreRemoved() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000556"
        val userId = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile,
            "Password" to "cGFzc3dvcmQ=", "Email" to "test@example.com", "CountryCode" to "966", "Language" to "En",
            "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Test User", "Tester", "test@example.com", mobile, "966")
        // A lemonade in the cart; a medium Margherita and a penne on the wishlist (the item screen's heart).
        assertTrue(api.getAddToCart(body("RequestBy" to 2, "StoreId" to 1, "OrderType" to 3, "MenuItemId" to 105, "SizeId" to 4,
            "Quantity" to 1, "SectionType" to 0, "IsSubscription" to false, "AddressId" to 0, "Comment" to "",
            "Additionals" to JSONArray())).execute().body()!!.status)
        for ((item, size, adds) in listOf(Triple(101, 1, JSONArray().put(JSONObject(mapOf("AdditionalGroupId" to 1,
                "MenuAdditionalId" to 11, "Quantity" to 1))).put(JSONObject(mapOf("AdditionalGroupId" to 2, "MenuAdditionalId" to 21,
                "Quantity" to 1)))), Triple(103, 3, JSONArray())))
            assertTrue(api.getAddToWishlist(body("RequestBy" to 2, "StoreId" to 1, "MenuItemId" to item, "SizeId" to size,
                "Comment" to "", "Additionals" to adds)).execute().body()!!.status)
        LanguagePreferences(app).CartCountDetailsData(1)

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_order
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_layout) is CartFragment)
        assertEquals(listOf("Margherita (Medium)", "Penne arrabbiata"), names(CartFragment.wish_list))

        // The Margherita goes back into the pickup cart at Store One, with its extras.
        row(CartFragment.wish_list, 0).findViewById<View>(R.id.add_bag).performClick()
        idle()
        assertEquals(2, api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().cartItemsQty)

        // The penne is taken off the wishlist.
        row(CartFragment.wish_list, 1).findViewById<View>(R.id.remove_item).performClick()
        idle()
        assertEquals(listOf("Margherita (Medium)"), names(CartFragment.wish_list))
        assertEquals(listOf(101), api.getWishlist(body("RequestBy" to 2)).execute().body()!!.data!!.map { it.itemId })
    }
}
