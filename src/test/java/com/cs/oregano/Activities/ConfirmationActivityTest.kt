/*
 * Each test calls checkOut to reach ConfirmationActivity with a one-item cart of a given order
 * type. It then works the screen's controls: sub order type rows that start popups, the payment
 * list, the expected-time dialog and the confirm button. placeOrder finds the newest order through
 * the history api and returns its tracking record, so the tests compare what the screen sent with
 * what was stored. The card test instead follows the checkout Intent started for a result and
 * answers it as canceled.
 */
package com.cs.oregano.Activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Adapters.SubOrderTypeAdapter
import com.cs.oregano.Models.TrackOrderList
import com.cs.oregano.R
import com.cs.oregano.Utils.LanguagePreferences
import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Checking out from the cart at Store One: dine-in table, curbside car, delivery cash, a later time, card payment. */
@RunWith(RobolectricTestRunner::class)
class ConfirmationActivityTest : StandInTest() {
    /** Signs a user up, fills a cart of one tiramisu (SAR 20.70 with VAT) and checks out from CartActivity. */
    private fun checkOut(orderType: Int, before: () -> Int = { 0 }): ConfirmationActivity {
        signIn("500000556")
        // before runs after sign-in so it can create the user's car or address first. Its return
        // value is the address id, which goes into both the cart line and the order type
        // preference; it is 0 when no address is needed.
        val addressId = before()
        assertTrue(addToCart(107, 3, 1, orderType = orderType, addressId = addressId))
        val prefs = LanguagePreferences(app)
        prefs.OrderTypeData(orderType, addressId)
        prefs.StoreDetailsData(1, "Store One", "Store One")
        prefs.MenuDetailsData("Street 1, District A", 1, "Store One", "Store One", 0, "24.7240", "46.6370")
        prefs.SubscribeData(false)
        prefs.NonSubCartCountDetailsData(1)
        // This matches the 20.70 the card test expects as the checkout amount.
        prefs.NonSubCartPriceDetailsData(20.7f)
        val cart = Robolectric.buildActivity(CartActivity::class.java, Intent(app, CartActivity::class.java)).setup().get()
        idle()
        CartActivity.txt_check_out_btn.performClick()
        // ConfirmationActivity is built from the Intent the checkout button started, so it
        // receives whatever CartActivity put in it.
        val confirm = Robolectric.buildActivity(ConfirmationActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        idle()
        return confirm
    }

    /** The row of the list that shows this text. */
    private fun RecyclerView.holderWith(text: String): RecyclerView.ViewHolder = (0 until adapter!!.itemCount)
        .also { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        .map { findViewHolderForAdapterPosition(it)!! }
        .first { h -> h.itemView.shows(text) }

    /**
     * Walks the view tree depth first. Only a TextView whose whole text equals the string counts,
     * so a label that merely contains it does not.
     */
    private fun View.shows(text: String): Boolean =
        (this is TextView && this.text.toString() == text) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })

    /**
     * holderWith measures and lays the list out at a fixed 1080 by 1920 with this spec. Until a
     * RecyclerView is laid out, findViewHolderForAdapterPosition returns null, so every row has to
     * fit in that size.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    /**
     * Payment rows are found by their label, for example "Cash" or "Visa/Master".
     */
    private fun pay(confirm: ConfirmationActivity, method: String) = confirm.payment_list.holderWith(method).itemView.performClick()

    /** Places the order; the order the stand-in now holds (the user's latest). */
    private fun placeOrder(): TrackOrderList.DataEntity {
        ConfirmationActivity.confirm_btn1.performClick()
        idle()
        // The highest order id on the first page of ten is taken as the order just placed.
        val id = api.getOrderHistory(body("Pageno" to 1, "Pagesize" to 10, "Favourite" to false, "OrderType" to 0,
            "OrderStatusId" to 0, "IsSubscription" to false)).execute().body()!!.orders!!.maxOf { it.orderId }
        // Element 0 of the tracking data is the order itself; the tests read type, status, table,
        // car and time from it.
        return api.getTrackOrder(body("OrderId" to id)).execute().body()!!.data!![0]
    }

    @Test
    fun dineInAsksForTheTableAndSendsIt() {
        val confirm = checkOut(1)
        // The cast gives access to the row's clickable layout, which is what starts the table
        // popup.
        val table = confirm.sub_order_type.holderWith("Table") as SubOrderTypeAdapter.MyViewHolder
        table.sub_order_type_layout.performClick()
        val popupIntent = shadowOf(confirm).nextStartedActivity
        assertEquals(TableNumberPopUp::class.java.name, popupIntent.component!!.className)
        val popup = Robolectric.buildActivity(TableNumberPopUp::class.java, popupIntent).setup().get()
        popup.findViewById<TextView>(R.id.done_btn).performClick()
        // Pressing done with no table number shows an alert, and the popup stays open.
        assertEquals("Please enter table no", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        popup.findViewById<EditText>(R.id.tableno_et).setText("12")
        popup.findViewById<TextView>(R.id.done_btn).performClick()
        assertTrue(popup.isFinishing)
        pay(confirm, "Cash")
        val order = placeOrder()
        assertEquals(17, order.subOrderTypeId)
        // The 12 typed in the popup is stored on the order as a number.
        assertEquals(12, order.tableNo)
    }

    @Test
    fun curbsideAsksForTheCarAndSendsIt() {
        // The car has to exist before checkout so the popup can list it; the block returns 0
        // because this order uses no address.
        val confirm = checkOut(3) {
            assertTrue(api.getCreateUpdateCar(body("Id" to 0, "BrandId" to 1, "ColorId" to 2, "VehicleNumber" to "ABC 123",
                "IsDefault" to 0, "RequestBy" to 2)).execute().body()!!.status)
            0
        }
        val curbside = confirm.sub_order_type.holderWith("Curbside") as SubOrderTypeAdapter.MyViewHolder
        curbside.sub_order_type_layout.performClick()
        val popupIntent = shadowOf(confirm).nextStartedActivity
        assertEquals(CarDetailsPopup::class.java.name, popupIntent.component!!.className)
        val popup = Robolectric.buildActivity(CarDetailsPopup::class.java, popupIntent).setup().get()
        idle()
        popup.car_list.holderWith("ABC 123").itemView.performClick()
        assertTrue(popup.isFinishing)
        pay(confirm, "Cash")
        val order = placeOrder()
        assertEquals(15, order.subOrderTypeId)
        // The car reaches the order as a JSON string, whose CarVehicleNo holds the number picked
        // in the popup.
        assertEquals("ABC 123", JSONObject(order.carJson).getString("CarVehicleNo"))
    }

    @Test
    fun deliveryPaidInCash() {
        val confirm = checkOut(4) {
            assertTrue(api.getSaveAddress(body("Id" to 0, "HouseNo" to "5", "HouseName" to "Home", "Address" to "Street 9",
                "AddressType" to 1, "LandMark" to "", "Latitude" to "24.7300", "Longitude" to "46.6400", "Default" to 1,
                "CountryCode" to "966", "ContactPerson" to "Test User", "ContactNo" to "500000556", "RequestBy" to 2)).execute().body()!!.status)
            // The id of the only saved address becomes the order's address.
            api.getAddresslist(body("SectionType" to 0, "StoreId" to 0, "RequestBy" to 2)).execute().body()!!.data!!.single().id
        }
        pay(confirm, "Cash")
        val order = placeOrder()
        // orderTypeId comes back as a string, so it is compared with "4".
        assertEquals("4", order.orderTypeId)
        assertEquals("Cash", order.paymentTypeEn)
        // A cash delivery gets the same status at once as the cash pickup order in
        // CartActivityTest.
        assertEquals(2, order.orderStatusId)
    }

    @Test
    fun laterTimeIsShownAndSentWhileTheClockRuns() {
        val confirm = checkOut(3)
        // The screen's clock moves on a minute at a time.
        val minute = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        // The pattern keeps milliseconds, so the check shows the stored time moved by exactly
        // 60,000 ms after the main looper ran a minute ahead.
        val before = minute.parse(confirm.current_date_time)!!.time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(before + 60_000, minute.parse(confirm.current_date_time)!!.time)

        confirm.layout_exp_time.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val picker = shadowOf(dialog).view as SingleDateAndTimePicker
        // Moves the picker one minute past the date it shows so the chosen time is later than the
        // current one; the positive button applies it.
        picker.setDefaultDate(Date(picker.date.time + 60_000))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val chosen = confirm.selected_expected_time!!
        // The screen shows the date and a 12-hour time on two lines; Locale.US keeps AM and PM in
        // English for the comparison.
        assertEquals(SimpleDateFormat("dd-MM-yyyy\nhh:mm a", Locale.US).format(chosen), confirm.txt_est_time.text.toString())
        pay(confirm, "Cash")
        val order = placeOrder()
        val toMinute = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
        // Only the first 16 characters, down to the minute, are compared, so seconds and fractions
        // in the sent time do not matter.
        assertEquals(toMinute.format(chosen), order.expecttedDateTime!!.substring(0, 16))
    }

    @Test
    fun cardPaymentOpensTheCheckoutForTheOrderAmountAndStaysUnpaid() {
        val confirm = checkOut(3)
        pay(confirm, "Visa/Master")
        ConfirmationActivity.confirm_btn1.performClick()
        idle()
        // nextStartedActivityForResult also returns the request, so receiveResult can answer it
        // below.
        val checkout = shadowOf(confirm).nextStartedActivityForResult
        val checkoutId = checkout.intent.getStringExtra("checkoutId")!!
        // The server holds the checkout under its id with the cart's 20.70 as the amount.
        assertEquals(20.70, server.store.checkoutAmount(checkoutId)!!.toDouble(), 0.001)
        // The provider's stand-in answers canceled: the order waits for payment.
        shadowOf(confirm).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null)
        idle()
        val orders = api.getOrderHistory(body("Pageno" to 1, "Pagesize" to 10, "Favourite" to false, "OrderType" to 0,
            "OrderStatusId" to 0, "IsSubscription" to false)).execute().body()!!.orders!!
        val order = api.getTrackOrder(body("OrderId" to orders.single().orderId)).execute().body()!!.data!![0]
        assertEquals(1, order.orderStatusId)
        // No successful card result came back, yet the order exists with the whole 20.70 as its
        // net total.
        assertEquals(20.70, order.netTotal, 0.001)
    }
}
