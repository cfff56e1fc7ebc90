package com.selvelor.android.resources.session

import com.selvelor.android.resources.domain.SystemMessagesDTO

/**
 * SystemMessagesLoaded holds both the current and the previous messages; either may be null.
 */
sealed class SessionState() {
    object Unavailable : SessionState()
    object Loading : SessionState()
    class SystemMessagesLoaded(
        val current: SystemMessagesDTO?,
        val previous: SystemMessagesDTO?
    ) : SessionState()
}
