/*
 * Groups accounts with two payment counts; every field may be null.
 */
package com.selvelor.mobile.android.fipriv.accounts.domain

import androidx.annotation.Keep

@Keep
data class AccountGroupDTO(
  val unconfirmedPayments: Int?,
  val uncoveredPayments: Int?,
  val accounts: ArrayList<AccountDTO>?
)
