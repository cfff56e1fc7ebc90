/*
 * Describes one card in the start-page card widget: masked number, card type, limit, available
 * amount and a setting typed as the base StartPageSettingDTO, plus whatever LinkContainerDTO adds.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class StartPageCardWidgetCardDTO(
        val numberMasked: String?,
        val name: StartPageCardWidgetCardType?,
        val creditLimit: AmountDTO?,
        val amountAvailable: AmountDTO?,
        val setting: StartPageSettingDTO?
) : LinkContainerDTO()
