/*
 * A nullable id, parentId and description for one channel sub-type.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PreferenceChannelSubTypeDTO(
    val id: String?,
    val parentId: String?,
    val description: String?
)
