/*
 * Onboarding state as two flags: whether completed and whether shown.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class SessionUserSettingsOnboardingDTO(var completed: Boolean, var shown: Boolean)
