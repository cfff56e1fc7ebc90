/*
 * Holds the data for one transfer: the source and destination IBANs, an amount spec and a message,
 * with the strings empty by default.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import androidx.annotation.Keep
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.domain.PaymentAmountSpecDTO

@Keep
data class TransferSpecDTO(
    var fromIBAN: String? = "",
    var toIBAN: String? = "",
    var amount: PaymentAmountSpecDTO? = null,
    var message: String? = ""
)
