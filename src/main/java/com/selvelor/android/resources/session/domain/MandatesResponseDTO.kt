/*
 * Wraps a mandates lookup result and its mandate list, and reads entry and exit links through
 * LinkContainerDTO's getLink.
 */
package com.selvelor.android.resources.session.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO

@Keep
open class MandatesResponseDTO(
    val result: MandatesResponseResult?,
    val mandates: List<MandateDTO>?
) : LinkContainerDTO() {
    fun getMandate(): MandateDTO? {
        // Returns only the first mandate, or null when the list is null or empty.
        return mandates?.firstOrNull()
    }

    /**
     * Link to the secure entry point
     */
    fun getSecureEntryPointLink(): LinkDTO? = getLink("application-entry-point")
    /**
     * Uses the same rel string as MobiSecureEntryPointDTO.MOBI_SECURE_EXIT_POINT_REL.
     */
    fun getSecureLogoutLink(): LinkDTO? = getLink("application-exit-point")

    companion object {
        const val GET_MANDATES_REL = "getMandates"
        const val AUTHORIZE_MANDATES_REL = "authorizeMandate"
        const val AUTHORIZE_REL = "authorize"
    }
}
