/*
 * Pairs a card with its start-page setting; either may be null, and the class extends
 * LinkContainerDTO.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import com.selvelor.mobile.android.fipriv.cards.domain.CardDTO

@Keep
data class UserSettingCardDTO(val card: CardDTO?, val setting: CardSettingDTO?) : LinkContainerDTO()
