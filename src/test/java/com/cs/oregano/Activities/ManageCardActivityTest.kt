package com.cs.oregano.Activities

import com.cs.oregano.idle
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Fragments.SettingFragment
import com.cs.oregano.Rest.APIInterface
import com.cs.oregano.Rest.ApiClient
import com.cs.oregano.Utils.UserPreferences
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResult
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResultContract
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Saved cards, from the More tab: a card registration the billing service reports paid is listed, then deleted. */
@RunWith(RobolectricTestRunner::class)
class ManageCardActivityTest {
    private val server = BackendServer(0).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        CheckoutActivityResultContract.setNextResultForTest(null)
        server.stop()
    }

    private fun body(vararg pairs: Pair<String, Any?>) =
        JSONObject(mapOf(*pairs)).toString().toRequestBody("application/json".toMediaType())

    @Test
    fun registeredCardIsListedAndDeleted() {
        System.setProperty("oregano.api.url", server.apiUrl)
        System.setProperty("oregano.google.url", server.googleUrl)
        val api = ApiClient.client!!.create(APIInterface::class.java)
        val mobile = "500000882"
        val userId = api.getSignUp(body("FullName" to "Test User", "NickName" to "Tester", "Mobile" to mobile,
            "Password" to "cGFzc3dvcmQ=", "Email" to "card@example.com", "CountryCode" to "966", "Language" to "En",
            "RequestBy" to 2)).execute().body()!!.data!!.id
        val tokens = api.getVerifyOTP(body("UserId" to userId, "OTP" to server.store.lastOtp(mobile), "RequestBy" to 2)).execute().body()!!.data!!
        UserPreferences(app).TokenData(tokens.refreshToken!!, tokens.authToken!!)
        UserPreferences(app).saveUserData(true, userId, "Test User", "Tester", "card@example.com", mobile, "966")

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_setting
        idle()
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        (main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SettingFragment).manag_cards_layout.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ManageCardActivity::class.java.name, open.component!!.className)

        val cards = Robolectric.buildActivity(ManageCardActivity::class.java, open).setup().get()
        idle()
        assertEquals(0, cards.card_list.adapter!!.itemCount)

        // Add a card: the provider's checkout opens for a registration; the billing service reports it paid.
        cards.add_card_btn.performClick()
        idle()
        val checkout = shadowOf(cards).nextStartedActivityForResult
        val checkoutId = checkout.intent.getStringExtra("checkoutId")!!
        server.setPaymentResultForTest(checkoutId, true)
        CheckoutActivityResultContract.setNextResultForTest(
            CheckoutActivityResult.completed(Transaction(TransactionType.SYNC), "/v1/checkouts/$checkoutId/registration"))
        shadowOf(cards).receiveResult(checkout.intent, Activity.RESULT_OK, Intent())
        idle()

        // The list is read again and shows the card.
        val list = cards.card_list
        assertEquals(1, list.adapter!!.itemCount)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("Test User", row.findViewById<TextView>(R.id.name_on_card).text.toString())

        // Delete it, confirmed: the row goes and the stand-in holds no card.
        row.findViewById<View>(R.id.delete_card).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(api.GetAllSavedCards(body("userId" to userId, "IsSubscription" to false)).execute().body()!!.data!!.isEmpty())
    }
}
