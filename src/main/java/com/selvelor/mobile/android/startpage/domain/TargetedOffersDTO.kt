/*
 * Wraps a nullable list of targeted offers and looks up a single offer by id.
 */
package com.selvelor.mobile.android.startpage.domain

import androidx.annotation.Keep

@Keep
data class TargetedOffersDTO(
    val targetedOffers: List<TargetedOfferDTO>?
) {
    /**
     * Returns the first offer whose id equals the argument; the result is null when the list is
     * null, empty or has no match, and a duplicate id resolves to the earliest entry.
     */
    fun getTargetedOffer(id: String): TargetedOfferDTO? = targetedOffers?.firstOrNull { it.id == id }

    companion object{
        const val TARGETED_OFFERS_REL = "targeted-offers"
    }
}
