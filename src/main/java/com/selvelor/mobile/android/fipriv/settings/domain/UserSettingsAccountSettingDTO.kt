/*
 * Wraps the list of per-account settings; a null list stays distinct from an empty one.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class UserSettingsAccountSettingDTO(
    val accountSettings: List<UserSettingAccountDTO>?
) : LinkContainerDTO()
