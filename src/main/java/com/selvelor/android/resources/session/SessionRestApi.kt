/*
 * Declares the HTTP operations a session uses: each verb has a callback method to implement and a
 * default suspend wrapper that bridges that callback into a coroutine. Each wrapper suspends the
 * caller with suspendCancellableCoroutine, forwards its arguments unchanged to the matching
 * callback method, and resumes with whatever Result the callback delivers. Implementations must
 * therefore invoke onCompleteRequest to let the suspended caller continue.
 */
package com.selvelor.android.resources.session

import app.rest.error.Result
import com.selvelor.android.resources.domain.LinkDTO
import headers.RequestHeaders
import headers.StringMap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

interface SessionRestApi {
    fun configure(headers: StringMap)
    /**
     * Suspends until putWithPayloadCallback reports its Result; no cancellation handler is
     * registered, so cancelling the caller does not reach the callback method.
     */
    suspend fun <T> putWithPayload(dto: LinkDTO, clazz: Class<T>, payload: Any?): Result<T> = suspendCancellableCoroutine { continuation ->
        putWithPayloadCallback(dto, clazz, payload) { result -> continuation.resume(result) }
    }
    fun <T> putWithPayloadCallback(dto: LinkDTO, clazz: Class<T>, payload: Any?, onCompleteRequest: (Result<T>) -> Unit)

    /**
     * The Boolean named headers here is forwarded as the jumpstartState argument of
     * deleteFlaggedCallback.
     */
    suspend fun <T> deleteFlagged(dto: LinkDTO, clazz: Class<T>, headers: Boolean): Result<T> = suspendCancellableCoroutine { continuation ->
        deleteFlaggedCallback(dto, clazz, headers) { result -> continuation.resume(result) }
    }

    fun <T> deleteFlaggedCallback(dto: LinkDTO, clazz: Class<T>, jumpstartState: Boolean, onCompleteRequest: (Result<T>) -> Unit)

    /**
     * When headers is omitted, null is passed through to the callback method as is.
     */
    suspend fun <T> fetchWithOptions(dto: LinkDTO, clazz: Class<T>, headers: StringMap? = null): Result<T> = suspendCancellableCoroutine { continuation ->
        fetchWithOptionsCallback(dto, clazz, headers) { result -> continuation.resume(result) }
    }

    fun <T> fetchWithOptionsCallback(dto: LinkDTO, clazz: Class<T>, headers: StringMap?, onCompleteRequest: (Result<T>) -> Unit)

    suspend fun <T> postWithPayload(dto: LinkDTO, clazz: Class<T>, payload: Any?): Result<T> = suspendCancellableCoroutine { continuation ->
        postWithPayloadCallback(dto, clazz, payload) { result -> continuation.resume(result) }
    }

    fun <T> postWithPayloadCallback(dto: LinkDTO, clazz: Class<T>, payload: Any?, onCompleteRequest: (Result<T>) -> Unit)

    fun getRequestConfig(): RequestHeaders
}
