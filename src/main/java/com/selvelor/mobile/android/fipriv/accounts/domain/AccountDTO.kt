/*
 * Models one account: names, number, three amounts and three permission flags, all nullable.
 */
package com.selvelor.mobile.android.fipriv.accounts.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

/**
 * Generated equals, hashCode and copy cover only these nine properties, not anything inherited
 * from LinkContainerDTO.
 */
@Keep
data class AccountDTO(
  val displayName: String?,
  val ownerName: String?,
  val number: String?,
  val balance: AmountDTO?,
  val amount: AmountDTO?,
  val creditLimit: AmountDTO?,
  val withdrawalPermission: Boolean?,
  val depositPermission: Boolean?,
  val paymentPermission: Boolean?
) : LinkContainerDTO()
