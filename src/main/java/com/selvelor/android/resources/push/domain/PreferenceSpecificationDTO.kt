/*
 * Groups a non-null list of PreferenceDTO entries; the companion object holds the UPDATE_REL
 * constant.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PreferenceSpecificationDTO(
    val preferences: List<PreferenceDTO>
)
{
    companion object
    {
        const val UPDATE_REL = "update"
    }
}
