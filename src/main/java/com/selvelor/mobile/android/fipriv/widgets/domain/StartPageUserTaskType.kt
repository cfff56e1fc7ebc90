/*
 * Enumerates the kinds of to-do task, and unlike StartPageCardWidgetCardType it sets no serialized
 * names.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep

@Keep
enum class StartPageUserTaskType() {
    CONFIRM_PAYMENTS, REJECTED_PAYMENTS, MESSAGING
}
