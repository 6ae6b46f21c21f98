package com.cs.oregano.Activities

import com.cs.oregano.idle
import com.cs.oregano.StandInTest
import com.cs.oregano.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A catering order is asked for; the form opens on Saudi numbers whatever country another screen picked. */
@RunWith(RobolectricTestRunner::class)
class CateringOrderActivityTest : StandInTest() {
    @Test
    fun requestIsSentWithANineDigitSaudiNumber() {
        signIn("500000886")
        // Another screen picked a country whose numbers have ten digits.
        Constants.country_Code = "+20"
        Constants.num_of_digit = 10

        val form = Robolectric.buildActivity(CateringOrderActivity::class.java).setup().get()
        assertEquals("+966", form.ed_txt_country_code.text.toString())
        form.ed_txt_name.setText("Sara Ahmed")
        form.ed_txt_email.setText("sara@example.com")
        form.ed_txt_phone_no.setText("5123456789")
        assertEquals("512345678", form.ed_txt_phone_no.text.toString())
        form.ed_txt_city_name.performClick()
        form.CityName("Riyadh", "الرياض") // picked from the city list
        form.submit.performClick()
        idle()

        assertEquals("We received your request and will call you", ShadowToast.getTextOfLatestToast())
        assertTrue(form.isFinishing)
    }
}
