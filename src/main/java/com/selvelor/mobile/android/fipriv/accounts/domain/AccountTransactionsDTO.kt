/*
 * Wraps a nullable transaction list, so a null list and an empty list stay distinct.
 */
package com.selvelor.mobile.android.fipriv.accounts.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class AccountTransactionsDTO(
  val transactions: List<AccountTransactionDTO>?
) : LinkContainerDTO()
