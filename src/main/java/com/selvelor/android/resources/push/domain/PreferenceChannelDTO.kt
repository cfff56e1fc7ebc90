/*
 * A preference channel with a nullable id, description and sub-types list.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PreferenceChannelDTO(
    val id: String?,
    val description: String?,
    val subTypes: List<PreferenceChannelSubTypeDTO>?
)
