/*
 * Holds a store result's status string, outside the payload marker interface.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
data class UserSettingsStoreResultDTO(val status: String)
