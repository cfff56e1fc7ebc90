/*
 * Top-level loans payload: the loan list, totals for loan amounts and payments, a badge flag,
 * special texts, an empty-state disclaimer and no-loans content.
 */
package com.selvelor.mobile.android.fipriv.loans.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.mobile.android.fipriv.noitem.domain.ContentNoItemDTO

@Keep
data class LoanContextDTO(
    val loans: List<LoanDTO>?,
    val totalLoanAmountList: List<AmountDTO>?,
    val totalLoanPaymentsAmountList: List<AmountDTO>?,
    val displayBadge: Boolean?,
    val specialTextList: List<String>?,
    val emptyDisclaimer: String?,
    val contentNoLoans: ContentNoItemDTO?,
) : LinkContainerDTO() {
}
