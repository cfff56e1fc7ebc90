/*
 * Wraps a nullable UserSettingsDTO in a LinkContainerDTO subtype, kept from shrinking.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class UserSettingsStartPageDTO(val setting: UserSettingsDTO?) : LinkContainerDTO()
