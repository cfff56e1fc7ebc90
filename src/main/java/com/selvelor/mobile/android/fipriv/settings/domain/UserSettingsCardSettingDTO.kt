/*
 * Wraps the list of per-card settings, which may be null, beside LinkContainerDTO.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class UserSettingsCardSettingDTO(val cardSettings: List<UserSettingCardDTO>?) : LinkContainerDTO()
