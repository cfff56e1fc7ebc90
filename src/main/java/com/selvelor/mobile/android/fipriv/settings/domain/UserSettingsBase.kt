/*
 * Lets settings types expose a UserSettingsType through one read-only property.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
interface UserSettingsBase {

    val type: UserSettingsType
}
