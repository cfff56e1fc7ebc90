/*
 * Groups the account and card setting lists for the start page; either group may be null.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class UserSettingStartpageDTO(
    val accountSetting: UserSettingsAccountSettingDTO?,
    val cardSetting: UserSettingsCardSettingDTO?
) : LinkContainerDTO()
