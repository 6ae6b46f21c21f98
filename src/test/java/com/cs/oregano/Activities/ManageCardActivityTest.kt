package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.R
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResult
import com.oppwa.mobile.connect.checkout.meta.CheckoutActivityResultContract
import com.oppwa.mobile.connect.provider.Transaction
import com.oppwa.mobile.connect.provider.TransactionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Saved cards, from the More tab: a card registration the billing service reports paid is listed, then deleted. */
@RunWith(RobolectricTestRunner::class)
class ManageCardActivityTest : StandInTest() {
    @After
    fun stop() = CheckoutActivityResultContract.setNextResultForTest(null)

    /**
     * Adds a card: the provider's checkout opens for a registration, the billing service reports it paid and the checkout
     * returns a transaction of the given type. Answers the checkout that was opened.
     */
    private fun addPaidCard(cards: ManageCardActivity, type: TransactionType): Intent {
        cards.add_card_btn.performClick()
        idle()
        val checkout = shadowOf(cards).nextStartedActivityForResult
        val checkoutId = checkout.intent.getStringExtra("checkoutId")!!
        server.setPaymentResultForTest(checkoutId, true)
        CheckoutActivityResultContract.setNextResultForTest(
            CheckoutActivityResult.completed(Transaction(type), "/v1/checkouts/$checkoutId/registration"))
        shadowOf(cards).receiveResult(checkout.intent, Activity.RESULT_OK, Intent())
        idle()
        return checkout.intent
    }

    @Test
    fun registeredCardIsListedAndDeleted() {
        val userId = signIn("500000882", email = "card@example.com").id

        val (main, more) = moreTab()
        more.manag_cards_layout.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ManageCardActivity::class.java.name, open.component!!.className)

        val cards = Robolectric.buildActivity(ManageCardActivity::class.java, open).setup().get()
        idle()
        assertEquals(0, cards.card_list.adapter!!.itemCount)

        val checkout = addPaidCard(cards, TransactionType.SYNC)
        // The card form keeps its window secure (no screenshots or recents preview).
        assertTrue(checkout.getBooleanExtra("windowSecurityEnabled", false))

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

    @Test
    fun asyncRegistrationIsCheckedWhenTheShopperReturnsThroughTheResultUrl() {
        signIn("500000883", email = "card2@example.com")
        val controller = Robolectric.buildActivity(ManageCardActivity::class.java).setup()
        val cards = controller.get()
        idle()
        addPaidCard(cards, TransactionType.ASYNC)
        assertEquals(0, cards.card_list.adapter!!.itemCount)

        // The screen is recreated (turned) while the bank's page is open; the bank's page then hands back to the
        // app through the result URL: the status is asked for and the card listed.
        controller.recreate()
        idle()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.cs.oregano://result")))
        idle()
        assertEquals(1, controller.get().card_list.adapter!!.itemCount)
    }
}
