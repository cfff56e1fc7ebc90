/*
 * Carries one card's masked number, name, credit limit and available amount, and every field may
 * be null.
 */
package com.selvelor.mobile.android.fipriv.cards.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class CardDTO(val numberMasked: String?,
                   val name: String?,
                   val creditLimit: AmountDTO?,
                   val amountAvailable: AmountDTO?): LinkContainerDTO()
