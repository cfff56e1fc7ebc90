/*
 * Holds an invoice QR payload whose fields all default to zero or empty when absent.
 */
package com.selvelor.android.qrcode.domain

import androidx.annotation.Keep

@Keep
data class InvoiceQRCodeDTO(
    val uqr: Int = 0,
    val tp: Int = 0,
    val nme: String = "",
    val cid: String = "",
    // OCR reference
    val iref: String = "",
    val ddt: String = "",
    // Amount
    val due: String = "",
    val pt: String = "",
    // Recipient account
    val acc: String = ""
) : QRCodeDTO() {
    /**
     * Requires exactly the three fields the scanner reads: amount, account and OCR reference.
     */
    override fun isValid(): Boolean {
        return (due.isNotEmpty() && acc.isNotEmpty() && iref.isNotEmpty())
    }
}
