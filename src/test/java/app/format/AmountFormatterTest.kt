/*
 * Checks how money amounts are formatted and parsed, run by Robolectric with a plain Application
 * in place of the app's own.
 */
package app.format

import app.format.AmountFormatter.parseAmount
import java.math.BigDecimal
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmountFormatterTest {

    @Test
    fun amountsHaveTwoDecimalsAfterAComma() {
        assertEquals("1234,50", AmountFormatter.formatAmount("1234.5", grouping = false))
        assertEquals("12,00", AmountFormatter.formatDouble(12.0))
        // Text that is not a number comes back unchanged.
        assertEquals("abc", AmountFormatter.formatAmount("abc"))
    }

    @Test
    fun typedAmountsAreParsedAndRounded() {
        // Spaces are dropped, the comma is read as the decimal point, and 1234.567 is rounded to
        // two decimals.
        assertEquals(BigDecimal("1234.57"), " 1 234,567".parseAmount())
        // A partial number gives null instead of an exception.
        assertNull("12e".parseAmount())
    }
}
