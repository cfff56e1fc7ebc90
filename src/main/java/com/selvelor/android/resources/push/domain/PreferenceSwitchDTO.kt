/*
 * Describes one preference switch; every field here, including enabled, is nullable.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PreferenceSwitchDTO(
    val title: String?,
    val text: String?,
    val type: String?,
    val enabled: Boolean?,
    val customDimensionNumber: String?,
)
