/*
 * Holds mutable completed and shown onboarding flags as a store payload.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
data class UserSettingsStoreOnboardingDTO(var completed: Boolean, var shown: Boolean) : UserSettingsStoreBaseDTO
