/*
 * Carries the auth token of the secure entry point; its rel constants equal the strings
 * MandatesResponseDTO passes to getLink.
 */
package com.selvelor.android.resources.session.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class MobiSecureEntryPointDTO(
    val authToken: String?
) : LinkContainerDTO() {
    companion object {
        const val MOBI_SECURE_ENTRY_POINT_REL = "application-entry-point"
        const val MOBI_SECURE_EXIT_POINT_REL = "application-exit-point"
    }
}
