/*
 * Models one transaction's reference, booking date and amount, each nullable.
 */
package com.selvelor.mobile.android.fipriv.accounts.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

/**
 * Equality ignores state inherited from LinkContainerDTO.
 */
@Keep
data class AccountTransactionDTO(
  val reference: String?,
  val bookingDate: String?,
  val amount: AmountDTO?
) : LinkContainerDTO()
