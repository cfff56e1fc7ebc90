/*
 * Checks how QRCodeParser reads an invoice QR text into an InvoiceQRCodeDTO and how validate
 * judges it, and how BarcodeHelper.create reads a line-separated payment code, running under
 * Robolectric with a plain Application.
 */
package app.qrcode

import app.barcode.BarcodeHelper
import com.selvelor.android.qrcode.domain.InvoiceQRCodeDTO
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QRCodeParserTest {

    @Test
    fun invoiceCodeIsReadLenientlyAndNeedsAmountAccountAndReference() {
        // Keys are unquoted and values single-quoted, which parse still accepts.
        val code = QRCodeParser.parse("{uqr:1, nme:'Lasku Oy', iref:'1232', due:'12.50', acc:'FI2112345600000785'}",
            InvoiceQRCodeDTO::class.java)
        assertEquals("FI2112345600000785", code.acc)
        assertTrue(QRCodeParser.validate(code))
        // Emptying only the reference makes the invoice invalid.
        assertFalse(QRCodeParser.validate(code.copy(iref = "")))
    }

    @Test
    fun malformedCodeGivesAnEmptyInvalidInvoice() {
        // Truncated input gives a default DTO rather than an exception.
        val code = QRCodeParser.parse("{uqr:", InvoiceQRCodeDTO::class.java)
        assertEquals(InvoiceQRCodeDTO(), code)
        assertFalse(QRCodeParser.validate(code))
    }

    @Test
    fun aPaymentCodeWithoutItsOptionalLastLinesLeavesThoseFieldsEmpty() {
        val code = BarcodeHelper.create(256, "BCD\n002\n1\nSCT\nHANDFIHH\nLasku Oy\nFI2112345600000785\nEUR12.50")
        assertEquals("FI2112345600000785", code.iban)
        // "EUR12.50" comes back without its currency prefix and with a decimal comma.
        assertEquals("12,50", code.amount)
        // The code ends at the amount line, so the missing reference reads as empty.
        assertEquals("", code.refNum)
    }
}
