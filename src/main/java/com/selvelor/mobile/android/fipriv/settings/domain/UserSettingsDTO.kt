/*
 * Holds optional account and card settings, both mutable and null by default.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
data class UserSettingsDTO(
    var accountSetting: UserSettingsAccountSettingDTO? = null,
    var cardSetting: UserSettingsCardSettingDTO? = null
)
