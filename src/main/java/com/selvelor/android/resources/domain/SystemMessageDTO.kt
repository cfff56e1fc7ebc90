/*
 * A system message with severity, header, body, image, link, a dismiss flag and display limits;
 * every field has a default.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * displayCount is the only mutable field, and because it is a constructor property it takes part
 * in equals and copy.
 */
@Keep
data class SystemMessageDTO (
    val id: String? = null,
    val severity: SeverityDTO? = null,
    val dismissable: Boolean = false,
    val maxDisplayCount: Int? = null,
    val header: String? = null,
    val message: String? = null,
    val imageLabel: String? = null,
    val image: String? = null,
    val link: LinkDTO? = null,
    var displayCount: Int = 0
) {
    @Keep
    enum class SeverityDTO {
        INFO, WARNING, FATAL
    }
}
