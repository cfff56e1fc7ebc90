/*
 * Exposes whether a session is active as a flow of booleans.
 */
package app.session

import kotlinx.coroutines.flow.Flow

interface SessionStateSource {
    fun observeSessionActive(): Flow<Boolean>
}
