/*
 * Holds an account's start-page flags; every field may be null.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
data class AccountSettingDTO(
    val settingId: String?,
    val startpageEnabled: Boolean?,
    val startpageTransferAndPaymentEnabled: Boolean?
)
