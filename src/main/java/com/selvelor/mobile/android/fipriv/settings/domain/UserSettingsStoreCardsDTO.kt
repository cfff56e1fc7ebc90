/*
 * Carries a non-null list of card settings as a store payload.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
data class UserSettingsStoreCardsDTO(val cards: List<CardSettingDTO>) : UserSettingsStoreBaseDTO
