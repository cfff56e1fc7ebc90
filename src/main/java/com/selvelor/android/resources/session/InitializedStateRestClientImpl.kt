/*
 * Runs REST requests for one session state on that state's coroutine scope. Each callback method
 * launches its request on the given RestClient, but only while the scope is active; otherwise it
 * reports an UNKNOWN RestException at once and sends nothing. Completions go through
 * wrapOnCompleteRequest, which hands the result back on the same scope. If the scope has ended in
 * the meantime, the caller gets that same failure instead.
 */
package com.selvelor.android.resources.session

import com.selvelor.android.resources.domain.LinkDTO
import app.rest.RestClient
import app.rest.error.Result
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest2.HttpVerb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import headers.RequestHeaders
import headers.StringMap
import app.rest.cache.RestCache

/**
 * Cancelling stateScope makes every later request, and every completion still pending, end in the
 * UNKNOWN failure rather than a server result.
 */
class InitializedStateRestClientImpl(
    private val restClient: RestClient,
    private val stateScope: CoroutineScope): SessionRestApi  {

    override fun <T> putWithPayloadCallback(
        link: LinkDTO,
        clazz: Class<T>,
        payload: Any?,
        onCompleteRequest: (Result<T>) -> Unit) {

        // The check and the launch are separate steps, so a cancellation between them means the
        // launched block never runs and no callback arrives.
        if (stateScope.isActive) {
            stateScope.launch {
                restClient.asyncPut(url = link.href, clazz = clazz, body = payload, onComplete = wrapOnCompleteRequest(onCompleteRequest))
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }

    }

    override fun <T> deleteFlaggedCallback(
        link: LinkDTO,
        clazz: Class<T>,
        flagged: Boolean,
        onCompleteRequest: (Result<T>) -> Unit) {

        if (stateScope.isActive) {
            stateScope.launch {
                restClient.asyncDelete(url = link.href, clazz = clazz, onComplete = wrapOnCompleteRequest(onCompleteRequest))
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    override fun <T> postWithPayloadCallback(
        link: LinkDTO, clazz: Class<T>,
        payload: Any?,
        onCompleteRequest: (Result<T>) -> Unit) {

        if (stateScope.isActive) {
            stateScope.launch {
                restClient.asyncPost(url = link.href, clazz = clazz, body = payload, onComplete = wrapOnCompleteRequest(onCompleteRequest))
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }

    }

    override fun <T> fetchWithOptionsCallback(
        link: LinkDTO,
        clazz: Class<T>,
        headers: StringMap?,
        onCompleteRequest: (Result<T>) -> Unit) {

        if (stateScope.isActive) {
            stateScope.launch {
                // GET requests ask for cache duration NONE, and only this verb takes per-call
                // headers; the other verbs rely on the headers set through configure.
                restClient.get(url = link.href, clazz = clazz, duration = RestCache.CacheDuration.NONE, headers = headers, onComplete = wrapOnCompleteRequest(onCompleteRequest))
            }
        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }

    }

    /**
     * The same header map is applied to all four verbs; getRequestConfig later reads back only the
     * GET set.
     */
    override fun configure(restCustomHeadersValues: StringMap) {
        restClient.setHeaders(verb = HttpVerb.GET, headers = restCustomHeadersValues)
        restClient.setHeaders(verb = HttpVerb.POST, headers = restCustomHeadersValues)
        restClient.setHeaders(verb = HttpVerb.PUT, headers = restCustomHeadersValues)
        restClient.setHeaders(verb = HttpVerb.DELETE, headers = restCustomHeadersValues)
    }

    // Hands the result back on the state scope, or an unknown error once the scope is no longer active.
    private fun <T> wrapOnCompleteRequest(onCompleteRequest: (Result<T>) -> Unit): (Result<T>) -> Unit = { result: Result<T> ->
        if (stateScope.isActive) {
            // Relaunching runs the callback in stateScope's context rather than in the context the
            // client completed in.
            stateScope.launch {
                onCompleteRequest(result)
            }

        } else {
            onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
        }
    }

    override fun getRequestConfig(): RequestHeaders = restClient.getHeaders(HttpVerb.GET)

}
