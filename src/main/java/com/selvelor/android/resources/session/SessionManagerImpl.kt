package com.selvelor.android.resources.session

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import restresult.Result

private object SessionManagerImpl {

    /**
     * Emits one Unit once timeout milliseconds pass after collection starts.
     */
    private val timerFlow: (timeout: Long) -> Flow<Unit> = { timeout ->
        flow {
            delay(timeout)
            emit(Unit)
        }
    }

    private val linkRequestHandler: (
            ((String, Result<out Any?>) -> Unit) -> ((String, Result<*>) -> Unit)) =
        { complete ->

            { link, onCompleteResult ->
                complete(link, onCompleteResult)
            }

        }

    /**
     * True only for Secure states; any other state maps to false.
     */
    private val loginState: (sessionStates: Flow<SessionState2>) -> Flow<Boolean> =
        { sessionStates ->
            sessionStates.map { state ->
                state is SessionState2.Secure
            }
        }
}
