/*
 * Groups the account widget's accounts with counts of unconfirmed and uncovered payments, and any
 * part may be null.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep

@Keep
class StartPageAccountWidgetDTO(
        val accounts: List<StartPageAccountWidgetAccountDTO>?,
        val unconfirmedPayments: Int?,
        val uncoveredPayments: Int?
)
