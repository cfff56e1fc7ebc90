/*
 * Holds nullable created and name strings, kept intact by @Keep.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

@Keep
data class DockerResponseDTO(
    val created: String?,
    val name: String?
)
