/*
 * One account entry with a name, a plain and a formatted number, and a nullable selection flag.
 */
package com.selvelor.mobile.android.usersettings.domain

import androidx.annotation.Keep

@Keep
data class QuickBalanceAccountDTO(
    val accountName: String?,
    val accountNumber: String?,
    val accountNumberFormatted: String?,
    val selected: Boolean?
)
