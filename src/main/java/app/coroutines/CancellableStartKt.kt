/*
 * Starts coroutines through their interceptor so the first step can be dispatched and checked for
 * cancellation. If starting throws, the error is reported to the completion continuation and then
 * rethrown to the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

// Hands the failure to the given continuation, then rethrows it to the caller
private fun resumeWithException(d: Continuation<*>, e: Throwable) {
    d.resumeWith(Result.failure(e))
    throw e
}

fun startCoroutineCancellable(d: Continuation<Unit>, completion: Continuation<*>) {
    try {
        // intercepted() wraps d with the context's dispatcher, so resumeCancellableWith may
        // schedule the first step there instead of running it inline.
        d.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

fun <R, T> startCoroutineCancellableWithReceiver(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created with completion as its final continuation and only then
        // intercepted; onCancellation is passed on to resumeCancellableWith unchanged.
        block.createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(
            Result.success(Unit),
            onCancellation
        )
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}
