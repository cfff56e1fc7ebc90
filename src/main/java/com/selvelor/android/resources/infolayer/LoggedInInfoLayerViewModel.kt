/*
 * Exposes the shared repository's state, creating the repository with the current session on first
 * use.
 */
package com.selvelor.android.resources.infolayer

import com.selvelor.android.resources.session.currentSession

class LoggedInInfoLayerViewModel : androidx.lifecycle.ViewModel() {
    private val repository = LoggedInInfoLayerRepository.getInstance(sessionManager = currentSession())
    val state = repository.state
}
