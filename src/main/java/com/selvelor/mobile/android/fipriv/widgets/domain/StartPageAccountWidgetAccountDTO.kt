/*
 * Carries one account of the start-page account widget: names, the number in two forms, balance,
 * amount and credit limit, permission flags and its own setting, plus whatever LinkContainerDTO
 * adds.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

/**
 * The permission flags default to false only when a caller omits them, so an explicit null can
 * still come through.
 */
@Keep
class StartPageAccountWidgetAccountDTO(
        val displayName: String?,
        val ownerName: String?,
        val number: String?,
        val unformattedNumber: String?,
        val balance: AmountDTO?,
        val amount: AmountDTO?,
        val creditLimit: AmountDTO?,
        val withdrawalPermission: Boolean? = false,
        val depositPermission: Boolean? = false,
        val paymentPermission: Boolean? = false,
        val accountSetting: StartPageAccountWidgetUserSettingDTO?
) : LinkContainerDTO()
