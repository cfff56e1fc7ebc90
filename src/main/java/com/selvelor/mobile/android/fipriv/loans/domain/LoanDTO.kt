/*
 * One entry of LoanContextDTO.loans, with name, number, due date, amounts, an interest rate kept
 * as a string, a badge flag and nested LoanDetailsDTO.
 */
package com.selvelor.mobile.android.fipriv.loans.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class LoanDTO(
    val loanName: String?,
    val loanNumber: String?,
    val loanDueDate: String?,
    val loanAmount: AmountDTO?,
    val totalInterestRate: String?,
    val amountToPay: AmountDTO?,
    val displayBadge: Boolean?,
    val loanDetails: LoanDetailsDTO?,
    val specialTextList: List<String>?,
) : LinkContainerDTO() {
}
