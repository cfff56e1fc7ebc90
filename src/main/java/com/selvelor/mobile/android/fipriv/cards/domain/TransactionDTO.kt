/*
 * Holds one transaction's date text, amount and description, and only description is declared
 * non-null.
 */
package com.selvelor.mobile.android.fipriv.cards.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class TransactionDTO(val date: String?, val amount: AmountDTO?, val description: String): LinkContainerDTO()
