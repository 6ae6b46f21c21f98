package com.cs.oregano.Fragments

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.body
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.oregano.Activities.CouponDetailsActivity
import com.cs.oregano.Activities.SmileLoyalityActivity
import com.cs.oregano.Constants
import com.cs.oregano.MainActivity
import com.cs.oregano.R
import com.cs.oregano.Utils.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Rewards tab of the main window (and the home points banner's screen) against the stand-in: points, tier, coupons, conversion. */
@RunWith(RobolectricTestRunner::class)
class SmileLoyalityFragmentTest : StandInTest() {
    @After
    fun stop() {
        // Without this the signed-in user would remain on the device for the next test.
        UserPreferences(app).clearTokenData()
        // The dashboard the main window fetched stays cached for the process (tests share it).
        Constants.setDashboardList(null)
    }

    private fun rewardsTab(): Pair<MainActivity, SmileLoyalityFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        MainActivity.navigation!!.selectedItemId = R.id.navigation_wallet
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment_layout) as SmileLoyalityFragment
    }

    /**
     * A RecyclerView creates no rows until it is measured and laid out; measure(0, 0) passes an
     * unspecified spec, and a 1080 by 5000 px box leaves room for the rows read here, so
     * getChildAt(0) is not null.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 5000) }

    @Test
    fun rewardsTabShowsPointsEarnedByAnOrder() {
        signIn("500000611", "Reward User", "Rew", "r@example.com")
        // A cash order of SAR 64.40 earns 64 points.
        addToCart(103, 3, 2)
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        // IncludeWallet 0 keeps wallet money out of the payment, and the estimated time lies well
        // in the future.
        assertTrue(api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2, "IncludeWallet" to 0,
            "EstimatedDatetime" to "2030-01-01 12:00:00.000", "RequestBy" to 2)).execute().body()!!.status)

        val rewards = rewardsTab().second
        assertEquals(View.VISIBLE, rewards.nested_scroll_view.visibility)
        assertEquals("64", rewards.loyality_points.text.toString())
        assertEquals("Bronze", rewards.smile_level.text.toString())
        assertEquals("Reward User", rewards.txt_holder_name.text.toString())
        // 64 points plus the 436 still needed make 500, where Silver starts by this text.
        assertEquals("436 points to Silver", rewards.txt_make_more_smile.text.toString())
    }

    @Test
    fun couponsShowTheirDatesAndDetails() {
        signIn("500000613", "Reward User", "Rew", "r@example.com")
        val (activity, rewards) = rewardsTab()
        // The outer list holds sections, each with its own inner coupons_list, and both lists are
        // laid out before a row can be read.
        val section = rewards.coupons_list.laidOut().getChildAt(0)
        val row = section.findViewById<RecyclerView>(R.id.coupons_list).laidOut().getChildAt(0)
        assertEquals("SAVE10", row.findViewById<TextView>(R.id.promo_code).text.toString())
        assertEquals("31-12-2030", row.findViewById<TextView>(R.id.valid_till).text.toString())

        row.findViewById<View>(R.id.more_btn).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(CouponDetailsActivity::class.java.name, open.component!!.className)
        val details = Robolectric.buildActivity(CouponDetailsActivity::class.java, open).setup().get()
        // The details screen adds a 12-hour time to each date: the start reads as midnight, 12:00
        // AM, and the end as 11:59 PM.
        assertEquals("01-01-2024 / 12:00 AM", details.mstart_date.text.toString())
        assertEquals("31-12-2030 / 11:59 PM", details.mend_date.text.toString())
    }

    @Test
    fun redeemTurnsThePointsIntoWalletMoney() {
        val token = signIn("500000614", "Reward User", "Rew", "r@example.com").authToken
        // A cash pickup order of SAR 165 earns 165 points.
        assertTrue(addToCart(105, 5, 12))
        val cartId = api.getCartsInfo(body("RequestBy" to 2)).execute().body()!!.data!!.single().id
        assertTrue(api.getInsertOrder(body("CartId" to cartId, "PaymentType" to 2)).execute().body()!!.status)
        val rewards = rewardsTab().second
        assertEquals("165", rewards.loyality_points.text.toString())

        rewards.redeem_smile_layout.performClick()
        idle()
        // 165 points turn into SAR 8.25, which is 0.05 per point: 165 × 0.05 = 8.25.
        assertEquals("SAR 8.25 added to your wallet", ShadowToast.getTextOfLatestToast())
        assertEquals("0", rewards.loyality_points.text.toString())
        val user = server.store.userByAuthToken(token, false)!!
        // Points and wallet are compared as doubles, so the expected values are written 0.0 and
        // 8.25.
        assertEquals(listOf(0.0, 8.25), listOf(user.points, user.wallet))
    }

    @Test
    fun homePointsBannerOpensTheFilledRewardsScreen() {
        signIn("500000615", "Reward User", "Rew", "r@example.com")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        // Each call to nextStartedActivity removes the intent it returns, so the loop empties the
        // queue and the next read sees only the banner's intent.
        while (shadowOf(main).nextStartedActivity != null) Unit // what the main window started on its own
        (main.supportFragmentManager.findFragmentById(R.id.fragment_layout) as HomeFragment).bonus_layout.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(SmileLoyalityActivity::class.java.name, open.component!!.className)
        val screen = Robolectric.buildActivity(SmileLoyalityActivity::class.java, open).setup().get()
        idle()
        assertEquals("Reward User", screen.txt_holder_name.text.toString())
        // A new user with no orders has 0 points; trim ignores any spaces around the shown number.
        assertEquals("0", screen.loyality_points.text.toString().trim())
    }
}
