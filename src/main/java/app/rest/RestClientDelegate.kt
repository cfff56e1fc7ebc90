/*
 * Holds one RequestHeaders template per HTTP verb and turns requests into RestWorkRequest objects
 * scheduled on the shared RestScheduler. Each template is built at construction from the same app,
 * locale, package and telephony values, but is finished by a different RequestHeaders helper.
 * Callers get per-request headers from getRequestHeaders, then pass them to delete, get, post or
 * put, which all funnel through createJob. setHeaders changes a template and so affects every
 * later request for that verb.
 */
package app.rest

import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import app.rest.cache.RestCache.CacheDuration
import app.rest.error.Result
import app.rest2.HttpVerb
import app.rest2.JobId
import app.rest2.RestResponse
import app.rest2.RestScheduler
import app.rest2.RestWorkRequest
import headers.RequestHeaders
import headers.StringMap
import java.util.Locale

open class RestClientDelegate(
    private val mobiVersion: String,
    private val appContextName: String,
    private val appLocale: Locale,
    private val packageName: String,
    private val packageManager: PackageManager,
    private val telephonyManager: TelephonyManager,
    private val scheduler: RestScheduler
) {
    /**
     * These initializers run in declaration order during construction; they read only constructor
     * properties, which are already set by then.
     */
    private val deleteHeaders: RequestHeaders = createDeleteHeaders()
    private val getHeaders: RequestHeaders = createGetHeaders()
    private val putHeaders: RequestHeaders = createPutHeaders()
    private val postHeaders: RequestHeaders = createPostHeaders()


    /**
     * The when is exhaustive over the four verbs, so a new HttpVerb value will not compile until
     * it is handled here and in setHeaders, with a template of its own.
     */
    private fun headersFor(verb: HttpVerb) = when (verb) {
        HttpVerb.DELETE -> RequestHeaders.copy(deleteHeaders)
        HttpVerb.GET -> RequestHeaders.copy(getHeaders)
        HttpVerb.PUT -> RequestHeaders.copy(putHeaders)
        HttpVerb.POST -> RequestHeaders.copy(postHeaders)
    }

    private fun createDeleteHeaders() = RequestHeaders.addJsonHeaders(
        RequestHeaders(
            mobiVersion,
            appContextName,
            appLocale,
            packageName,
            packageManager,
            telephonyManager
        )
    )

    private fun createGetHeaders() = RequestHeaders.addAcceptAndDeviceHeaders(
        RequestHeaders(
            mobiVersion,
            appContextName,
            appLocale,
            packageName,
            packageManager,
            telephonyManager
        )
    )

    private fun createPutHeaders() = RequestHeaders.addHeaders(
        RequestHeaders(
            mobiVersion,
            appContextName,
            appLocale,
            packageName,
            packageManager,
            telephonyManager
        )
    )

    private fun createPostHeaders() = RequestHeaders.addAllHeaders(
        RequestHeaders(
            mobiVersion,
            appContextName,
            appLocale,
            packageName,
            packageManager,
            telephonyManager
        )
    )

    /**
     * The callback is stored in the RestWorkRequest and later receives the JobId, the result and a
     * Boolean supplied by the scheduler; the returned JobId is whatever schedule assigns.
     */
    private fun createJob(url: String, duration: CacheDuration, onComplete: (JobId, Result<RestResponse>, Boolean) -> Unit, body: String?, verb: HttpVerb, headers: RequestHeaders): JobId {
        val workRequest = RestWorkRequest(url, verb, body, headers, duration, onComplete)
        return scheduler.schedule(workRequest)
    }

    /**
     * Mutates the stored template, unlike getRequestHeaders, which merges into the value produced
     * by headersFor.
     */
    fun setHeaders(verb: HttpVerb, headers: StringMap?) {
        when (verb) {
            HttpVerb.DELETE -> deleteHeaders.mergeFrom(headers)
            HttpVerb.GET -> getHeaders.mergeFrom(headers)
            HttpVerb.PUT -> putHeaders.mergeFrom(headers)
            HttpVerb.POST -> postHeaders.mergeFrom(headers)
        }
    }

    /**
     * Per-call headers are merged into the value returned by headersFor, not into the template
     * field. Example: a POST with extra headers starts from RequestHeaders.copy(postHeaders) and
     * merges the extras into that result.
     */
    fun getRequestHeaders(verb: HttpVerb, headers: StringMap?): RequestHeaders {
        val requestHeaders = headersFor(verb)
        requestHeaders.mergeFrom(headers)
        return requestHeaders
    }

    /**
     * DELETE, POST and PUT are always scheduled with CacheDuration.NONE; only get accepts a
     * duration chosen by the caller.
     */
    fun delete(url: String, headersValues: RequestHeaders, onComplete: (JobId, Result<RestResponse>, Boolean) -> Unit): JobId {
        return createJob(url, CacheDuration.NONE, onComplete, null, HttpVerb.DELETE, headersValues)
    }

    fun get(url: String, duration: CacheDuration, headersValues: RequestHeaders, onComplete: (JobId, Result<RestResponse>, Boolean) -> Unit): JobId {
        return createJob(url, duration, onComplete, null, HttpVerb.GET, headersValues)
    }

    fun post(url: String, body: String?, headersValues: RequestHeaders, onComplete: (JobId, Result<RestResponse>, Boolean) -> Unit): JobId {
        return createJob(url, CacheDuration.NONE, onComplete, body, HttpVerb.POST, headersValues)
    }

    fun put(url: String, body: String?, headersValues: RequestHeaders, onComplete: (JobId, Result<RestResponse>, Boolean) -> Unit): JobId {
        return createJob(url, CacheDuration.NONE, onComplete, body, HttpVerb.PUT, headersValues)
    }

    fun getHeaders(verb: HttpVerb) = headersFor(verb)
}
