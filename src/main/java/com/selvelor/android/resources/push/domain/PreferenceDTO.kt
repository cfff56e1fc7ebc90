/*
 * Pairs a preference name with its enabled flag; neither may be null.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PreferenceDTO(
    val preference: String,
    val enabled: Boolean
)
