/*
 * Describes one targeted offer by id and three optional text fields, and inherits link lookup from
 * LinkContainerDTO.
 */
package com.selvelor.mobile.android.startpage.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.android.resources.domain.LinkDTO

@Keep
data class TargetedOfferDTO(
    val id: String?,
    val superHeading: String?,
    val heading: String?,
    val additionalText: String?
) : LinkContainerDTO() {
    companion object {
        const val EMBEDDED_ENTRY = "entry"
        const val EMBEDDED_VALUE = "value"
        private const val PRIVATE_BANKING_NEWSLETTER_REL = "private-banking-newsletter"
        const val PSST_LANDING_PAGE_REL = "card-psst-landing-page"
    }

    /**
     * A getter with no backing field, so each read calls the inherited getLink with the private
     * newsletter relation name; the result may be null.
     */
    val privateBankingNewsletterLink: LinkDTO?
        get() = getLink(PRIVATE_BANKING_NEWSLETTER_REL)

}
