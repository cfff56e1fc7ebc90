/*
 * Returns the registered SessionManager, or throws SessionManagerMissingException when the factory
 * holds none.
 */
package com.selvelor.android.resources.session

import app.session.SessionManagerMissingException

fun currentSession(): SessionManager {
    return SessionManagerImpl.FACTORY.getInstance()
        ?: throw SessionManagerMissingException
}
