/*
 * Bundles the list of cards with an emptyDisclaimer text and a ContentNoItemDTO, all nullable, so
 * an absent list arrives as null.
 */
package com.selvelor.mobile.android.fipriv.cards.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.mobile.android.fipriv.noitem.domain.ContentNoItemDTO

@Keep
data class CardsContextDTO(
	val cards: List<CardDTO>?,
	val emptyDisclaimer: String?,
	val contentNoCards: ContentNoItemDTO?,
) : LinkContainerDTO()
