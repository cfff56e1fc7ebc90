/*
 * Data holder for the list of selected quick-balance account strings.
 */
package com.selvelor.mobile.android.usersettings.domain

import androidx.annotation.Keep

@Keep
data class SelectedQuickBalanceAccountsDTO (
    val selectedAccounts: List<String>
)
