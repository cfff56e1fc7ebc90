/*
 * Adds a transfer-and-payment flag to the shared start-page setting, and the other two arguments
 * go straight to StartPageSettingDTO.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep

@Keep
class StartPageAccountWidgetUserSettingDTO(
        val startpageTransferAndPaymentEnabled: Boolean?,
        settingId: String?,
        startpageEnabled: Boolean?
) : StartPageSettingDTO(settingId, startpageEnabled)
