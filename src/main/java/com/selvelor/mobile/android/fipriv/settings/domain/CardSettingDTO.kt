/*
 * Pairs a card setting id with its start-page flag; both may be null.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
data class CardSettingDTO(val settingId: String?, val startpageEnabled: Boolean?)
