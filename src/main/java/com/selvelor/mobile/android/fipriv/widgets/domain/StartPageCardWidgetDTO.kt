/*
 * Holds the card widget's card list, which is a var and can be replaced after creation.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep

@Keep
class StartPageCardWidgetDTO(
    var cards: List<StartPageCardWidgetCardDTO>?
)
