/*
 * Holds a user id, its formatted form, a challenge and two flags in a ViewModel; challenge is
 * volatile, so writes from one thread are visible to other threads.
 */
package app.signing.viewmodel

import androidx.lifecycle.ViewModel

class UserSigningState : ViewModel() {
    lateinit var userId: String
    lateinit var userIdFormatted: String

    @Volatile
    lateinit var challenge: String
    var finished: Boolean = false
    var isGenericTfa: Boolean = false
}
