/*
 * Shared base setting with an id and a start-page flag, left open so subclasses can extend it.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep

@Keep
open class StartPageSettingDTO(
    val settingId: String?,
    val startpageEnabled: Boolean?

)
