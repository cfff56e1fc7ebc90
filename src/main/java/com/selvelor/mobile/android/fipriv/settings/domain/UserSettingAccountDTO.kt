/*
 * Describes one account for the settings screens: its names, formatted and raw number, money
 * amounts, permission flags, and two separate nullable AccountSettingDTO fields.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class UserSettingAccountDTO(
    val displayName: String?,
    val ownerName: String?,
    val number: String?,
    val unformattedNumber: String?,
    val balance: AmountDTO?,
    val amount: AmountDTO?,
    val creditLimit: AmountDTO?,
    val withdrawalPermission: Boolean?,
    val depositPermission: Boolean?,
    val paymentPermission: Boolean?,
    val accountSetting: AccountSettingDTO?,
    val setting: AccountSettingDTO?
) : LinkContainerDTO()
