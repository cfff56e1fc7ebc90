/*
 * Push message with a required title and body; recipients and data default to null if omitted.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class MessageSpecificationDTO(
    val title: String,
    val body: String,
    val subType: String?,
    val preferenceType: String?,
    val recipients: List<String>? = null,
    val data: Map<String, String>? = null
)
