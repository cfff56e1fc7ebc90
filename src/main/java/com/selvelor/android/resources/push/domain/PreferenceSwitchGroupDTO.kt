/*
 * Holds an optional title and list of preference switches for one group.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PreferenceSwitchGroupDTO (
    val title: String?,
    val preferenceSwitches: List<PreferenceSwitchDTO>?
)
