/*
 * Runs a suspending block at once on the calling thread, with no dispatch for its first step, and
 * turns its outcome into a resumption or a direct return value. startCoroutineUndispatched passes
 * the outcome to a completion continuation, and the context's thread-local state is installed only
 * while the block runs. The two ScopeCoroutine extensions complete the scope through
 * makeCompletingOnce and then return a value or COROUTINE_SUSPENDED, or throw. The second
 * extension differs only in how it treats a timeout raised for the same coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

fun <R, T> startCoroutineUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    val scaffold = probeCoroutineCreated(completion) // lets debug probes track the new coroutine
    val result = try {
        val context = completion.context
        // The context's thread-context elements are installed only for the synchronous part of the
        // block, and the finally restores the old values even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, scaffold)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension fails the coroutine through scaffold instead of
        // reaching the caller.
        scaffold.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes scaffold by itself later, so only a value returned synchronously
    // is delivered here.
    if (result !== COROUTINE_SUSPENDED)
        scaffold.resumeWith(Result.success(result as T))
}

internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throw becomes a failure state, so it takes the same completion path as a normal value.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // The returned state can differ from result, for example COMPLETING_WAITING_CHILDREN while
    // child jobs are still active.
    val state = makeCompletingOnce(result)
    return when {
        state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED // resumed with tail-recursion
        state is CompletedExceptionally -> throw state.cause // bail-out with exception, no other work can be done
        else ->
            state.unboxState() // otherwise -- return result
    }
}

internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    return when {
        state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED // resumed with tail-recursion
        state is CompletedExceptionally -> {
            val cause = state.cause
            // Any other failure, or a timeout raised for a different coroutine, propagates
            // unchanged.
            if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
                throw cause
            }
            // timeout of this coroutine itself: hand back the block's own result
            if (result is CompletedExceptionally) {
                // The block's own exception takes precedence over the timeout that ended this
                // coroutine.
                throw result.cause
            }
            // The block's raw value is returned, so a block that returned normally still yields
            // its value although its own timeout fired.
            result
        }
        else -> state.unboxState() // otherwise -- return result
    }
}
