/*
 * Issues session REST calls on the shared stateScope and routes each link to the secure or the
 * plain client by its media type. Each PUT, DELETE, POST and GET first checks that the scope is
 * active, then launches the call in it. The client gets a wrapped callback that may report the
 * href and result to the constructor's onComplete hook, then delivers the result to the caller
 * inside the scope. An inactive scope makes callers fail with UNKNOWN instead.
 * startSecureRestClient turns the key-exchange listener into a suspending call, and configure and
 * getRequestConfig touch only the plain client's headers.
 */
package com.selvelor.android.resources.session

import app.rest.cache.RestCache
import com.selvelor.android.resources.domain.LinkDTO
import app.rest.error.RestErrorException
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import headers.StringMap
import app.rest2.HttpVerb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.rest.AbstractRestClient
import app.rest.RestClient
import app.result.Outcome
import app.result.SecureRestClient
import kotlin.coroutines.resume

/**
 * stateScope bounds all work started here; onComplete hears every request whose notify flag is
 * set, keyed by the link's href.
 */
internal class SecureStateRestClientImpl(
    private val stateScope: CoroutineScope,
    private val restClient: RestClient,
    private val secureRestClient: SecureRestClient,
    private val onComplete: (href: String, Result<*>) -> Unit
) : SessionRestApi {

    override fun <T> putWithPayloadCallback(
        link: LinkDTO,
        clazz: Class<T>,
        payload: Any?,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        // A cancelled scope would not run the launched block, so the caller is failed here at once
        // rather than never hearing back.
        if (stateScope.isActive) {
            stateScope.launch {

                try {
                    selectRestClient(link).asyncPut(
                        url = link.href,
                        clazz = clazz,
                        body = payload,
                        onComplete = wrapOnCompleteRequest(
                            link = link,
                            onCompleteRequest = onCompleteRequest,
                            notify = true
                        )
                    )
                } catch (e: RestErrorException) {
                    // The error goes straight to the caller and bypasses the wrapper, so
                    // onComplete is not told about it.
                    onCompleteRequest(Result.failure(e))
                }
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    /**
     * Unlike the other verbs, flag chooses whether onComplete hears this result; false keeps the
     * delete out of the hook.
     */
    override fun <T> deleteFlaggedCallback(
        link: LinkDTO,
        clazz: Class<T>,
        flag: Boolean,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        if (stateScope.isActive) {
            stateScope.launch {

                try {
                    selectRestClient(link).asyncDelete(
                        url = link.href,
                        clazz = clazz,
                        onComplete = wrapOnCompleteRequest(
                            link = link,
                            onCompleteRequest = onCompleteRequest,
                            notify = flag
                        )
                    )
                } catch (e: RestErrorException) {
                    onCompleteRequest(Result.failure(e))
                }
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    override fun <T> postWithPayloadCallback(
        link: LinkDTO,
        clazz: Class<T>,
        payload: Any?,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        if (stateScope.isActive) {
            stateScope.launch {

                try {
                    selectRestClient(link).asyncPost(
                        url = link.href,
                        clazz = clazz,
                        body = payload,
                        onComplete = wrapOnCompleteRequest(
                            link = link,
                            onCompleteRequest = onCompleteRequest,
                            notify = true
                        )
                    )
                } catch (e: RestErrorException) {
                    onCompleteRequest(Result.failure(e))
                }
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    override fun <T> fetchWithOptionsCallback(
        link: LinkDTO,
        clazz: Class<T>,
        headers: StringMap?,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        if (stateScope.isActive) {
            stateScope.launch {

                try {
                    // Asks for cache duration NONE and passes the optional per-call headers, which
                    // may be null, with this request.
                    selectRestClient(link).get(
                        url = link.href,
                        clazz = clazz, duration =
                        RestCache.CacheDuration.NONE,
                        headers = headers,
                        onComplete = wrapOnCompleteRequest(
                            link = link,
                            onCompleteRequest = onCompleteRequest,
                            notify = true
                        )
                    )
                } catch (e: RestErrorException) {
                    onCompleteRequest(Result.failure(e))
                }
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    /**
     * The same map is set for all four verbs on the plain client only; the secure client's headers
     * are left as they are.
     */
    override fun configure(restCustomHeadersValues: StringMap) {
        restClient.setHeaders(HttpVerb.GET, restCustomHeadersValues)
        restClient.setHeaders(HttpVerb.POST, restCustomHeadersValues)
        restClient.setHeaders(HttpVerb.PUT, restCustomHeadersValues)
        restClient.setHeaders(HttpVerb.DELETE, restCustomHeadersValues)
    }

    /**
     * Suspends until the key-exchange listener reports and returns its outcome and response body.
     * An inactive scope or a RestErrorException from startKeyExchange yields FAILED with a null
     * body. Cancelling the caller ends the wait but not the job launched in stateScope.
     */
    suspend fun startSecureRestClient(link: LinkDTO): Pair<Outcome, String?> {

        return suspendCancellableCoroutine { continuation ->

            if (stateScope.isActive) {

                stateScope.launch {

                    try {
                        secureRestClient.startKeyExchange(
                            keyExchangeUrl = link.href,
                            startListener = {

                                outcome, responseBody ->
                                continuation.resume(
                                    Pair(
                                        outcome,
                                        responseBody
                                    )
                                )
                            }
                        )
                    } catch (e: RestErrorException) {
                        continuation.resume(Pair(Outcome.FAILED, null))
                    }
                }
            } else {
                continuation.resume(Pair(Outcome.FAILED, null))
            }
        }
    }

    // JOSE-typed links go through the secure client
    private fun selectRestClient(link: LinkDTO): AbstractRestClient {
        // This is an exact string comparison, so a type such as "application/json", or one with
        // extra parameters, goes to restClient.
        return if (link.type == "application/jose+json") {
            secureRestClient
        } else {
            restClient
        }
    }

    /**
     * Checks the scope when the response arrives, not when the request started. If the scope is
     * still active, the hook runs immediately in the calling context and the caller's callback is
     * then launched into the scope. If it is not, the real result is dropped, the hook is skipped
     * and the caller gets an UNKNOWN failure.
     */
    private fun <T> wrapOnCompleteRequest(
        link: LinkDTO,
        onCompleteRequest: (Result<T>) -> Unit,
        notify: Boolean
    ): (Result<T>) -> Unit {
        return { result: Result<T> ->
            if (stateScope.isActive) {
                if (notify) onComplete(link.href, result)
                stateScope.launch {
                    onCompleteRequest(result)
                }
            } else {
                onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
            }
        }
    }

    /**
     * Returns the GET headers of the plain client, as last set by configure.
     */
    override fun getRequestConfig() = restClient.getHeaders(HttpVerb.GET)
}
