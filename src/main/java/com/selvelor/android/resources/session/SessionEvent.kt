/*
 * A closed set of session events: three stateless singletons, and one event that carries the
 * current and previous system messages for comparison.
 */
package com.selvelor.android.resources.session

import com.selvelor.android.resources.domain.SystemMessagesDTO

sealed class SessionEvent() {
    object Unavailable : SessionEvent()
    object Expired : SessionEvent()
    object Loading : SessionEvent()
    class SystemMessagesLoaded(
        val current: SystemMessagesDTO?,
        val previous: SystemMessagesDTO?
    ) : SessionEvent()
}
