/*
 * Names the settings types, with START_PAGE at ordinal 0 and UNKNOWN at 1.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
enum class UserSettingsType {
    START_PAGE,
    UNKNOWN
}
