/*
 * Tests helpers on Constants: number formats, digit conversion, coordinate rounding, AES
 * encryption, an emoji input filter and alert dialogs. The dialog tests build an activity, fetch
 * the newest dialog through ShadowAlertDialog and press its positive button, then idle the main
 * looper so the button's work runs before anything is asserted. RetryActivity gives the two-button
 * dialog a serviceCall method to run and counts the calls.
 */
package com.cs.oregano

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.text.SpannedString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class ConstantsTest {

    @Test
    fun amountsHaveTwoDecimalsAndPercentagesOnlyTheNeededOnes() {
        assertEquals("25.50", Constants.decimalFormat.format(25.5))
        // 0.004 rounds to 0.00 at two decimals, so a tiny amount shows as zero.
        assertEquals("0.00", Constants.decimalFormat.format(0.004))
        // decimalFormat1 drops trailing zeros: 15.0 shows as "15", while 12.5 keeps its one
        // decimal.
        assertEquals("15", Constants.decimalFormat1.format(15.0))
        assertEquals("12.5", Constants.decimalFormat1.format(12.5))
        // A zero price gives empty text; any other price is shown with two decimals.
        assertEquals("", Constants.setZeroPriceText("0.0"))
        assertEquals("12.50", Constants.setZeroPriceText("12.5"))
    }

    @Test
    fun arabicIndicDigitsBecomeLatinSoTheTextParses() {
        assertEquals("12.50", Constants.convertToLatinDigits("\u0661\u0662\u066B\u0665\u0660"))
        // Extended Arabic-Indic digits from the U+06F0 block are converted as well, and the Latin
        // text around them stays as it is.
        assertEquals("SAR 4.09", Constants.convertToLatinDigits("SAR \u06F4.\u0660\u0669"))
        // Text that is already Latin comes back unchanged.
        assertEquals("SAR 12.50", Constants.convertToLatinDigits("SAR 12.50"))
        assertEquals(12.5, Constants.convertToLatinDigits("\u0661\u0662\u066B\u0665\u0660").toDouble(), 0.0)
    }

    @Test
    fun coordinatesAreRoundedToSixDecimals() {
        // 24.71355179 rounds up at the sixth decimal to 24.713552; a negative value keeps its sign
        // and rounds to -46.633333.
        assertEquals("24.713552", Constants.convertGPSCoodinates(24.71355179))
        assertEquals("-46.633333", Constants.convertGPSCoodinates(-46.6333333))
        assertEquals(24.713552, Constants.convertGPSCoodinatesDouble(24.71355179), 0.0)
    }

    @Test
    fun encryptedMessageDecryptsWithTheSharedKey() {
        val encrypted = Constants.encryptMsg("secret-123")
        assertFalse(encrypted.contentEquals("secret-123".toByteArray()))
        // The bytes are decrypted with AES in ECB mode with PKCS5 padding, so the round trip
        // matches only if encryptMsg uses the same mode, padding and key.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec("YOUR_16_BYTE_KEY".toByteArray(), "AES"))
        assertArrayEquals("secret-123".toByteArray(), cipher.doFinal(encrypted))
    }

    @Test
    fun emojiFilterDropsOnlyEmoji() {
        val dest = SpannedString("")
        assertEquals("ab", Constants.EMOJI_FILTER.filter("a\uD83D\uDE00b", 0, 4, dest, 0, 0).toString())
        // A null return from an InputFilter keeps the source as typed: Latin letters, a space and
        // an Arabic letter all pass.
        assertNull(Constants.EMOJI_FILTER.filter("abc \u0645", 0, 5, dest, 0, 0))
    }

    @Test
    fun oneButtonDialogShowsItsTextAndItsButtonClosesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Constants.showOneButtonAlertDialog("Store is closed", "Oregano", "OK", activity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Store is closed", shadowOf(dialog).message.toString())
        assertEquals("Oregano", shadowOf(dialog).title.toString())
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The first variant closes only the dialog and leaves the activity open.
        assertFalse(activity.isFinishing)

        // The second variant also closes the screen.
        Constants.showOneButtonAlertDialog1("Not available", "Oregano", "OK", activity)
        val dialog1 = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog1.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog1.isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun retryButtonRunsTheNamedMethod() {
        val activity = Robolectric.buildActivity(RetryActivity::class.java).setup().get()
        // The method to retry is named by the string "serviceCall()"; pressing "Try again" must
        // run that method on the passed activity exactly once.
        Constants.showTwoButtonAlertDialog("Server error", "Oregano", "", "Try again", "serviceCall()", activity, false)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.calls)
        assertFalse(dialog.isShowing)
    }

    class RetryActivity : Activity() {
        var calls = 0

        fun serviceCall() {
            calls++
        }
    }
}
