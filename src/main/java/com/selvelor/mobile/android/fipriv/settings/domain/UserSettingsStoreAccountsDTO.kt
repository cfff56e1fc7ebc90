/*
 * Carries a non-null list of account settings as a store payload.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
data class UserSettingsStoreAccountsDTO(val accounts: List<AccountSettingDTO>) : UserSettingsStoreBaseDTO
