/*
 * Bundles the optional texts, switch groups and channels of a push preferences context, and
 * extends LinkContainerDTO.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class PushPreferencesContextDTO (
        val pushPreferenceContextTexts: PushPreferencesTextsDTO?,
        val preferenceSwitchGroups:List<PreferenceSwitchGroupDTO>?,
        val preferenceChannels:List<PreferenceChannelDTO>?
) : LinkContainerDTO() {
    companion object {
        /**
         * The rel string for this context, reachable through the companion.
         */
        const val PUSH_PREFERENCE_CONTEXT_REL = "push-preferences-context"
    }
}
