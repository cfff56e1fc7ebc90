/*
 * Wraps a nullable list of TransactionDTO items in a LinkContainerDTO subclass.
 */
package com.selvelor.mobile.android.fipriv.cards.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class TransactionsDTO(val transactions: List<TransactionDTO>?): LinkContainerDTO()
