/*
 * Groups a title, label-value items, a list of transactions and an emptyDisclaimer text for one
 * card's details, and each field may be null, so callers must check every one before use.
 */
package com.selvelor.mobile.android.fipriv.cards.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class CardDetailsDTO(val transactions: List<TransactionDTO>?,
                          val title: String?,
                          val items: List<LabelValueDTO>?,
                          val emptyDisclaimer: String?): LinkContainerDTO()
