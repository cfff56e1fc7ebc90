/*
 * Turns typed REST calls into jobs on a RestClientDelegate and converts the raw RestResponse
 * results back for callers. Every request method follows the same order: build headers for the
 * verb from the delegate, schedule the job with a callback, pass the job to trackJob, then return
 * the JobId. Inside that callback the caller's result is delivered first and handleJobResult runs
 * after. The generic methods parse the response body with the injected Gson into the requested
 * class, while getWithDuration and postData hand over the raw RestResponse.
 */
package app.rest

import app.rest.cache.RestCache.CacheDuration
import app.rest.error.JsonParseException2
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import app.rest2.HttpVerb
import app.rest2.JobId
import app.rest2.RestRequest
import app.rest2.RestResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import headers.RequestHeaders
import headers.StringMap

class RestClient(
    val delegate: RestClientDelegate,
    private val parser: Gson,
    private val listeners: List<Any>
) : AbstractRestClient() {
    /**
     * Only GET forwards the caller's cache duration; the delegate schedules the write verbs with
     * CacheDuration.NONE.
     */
    override fun <T> get(url: String, clazz: Class<T>, duration: CacheDuration, headers: StringMap?, onComplete: (Result<T>) -> Unit): JobId {
        val requestHeaders: RequestHeaders = delegate.getRequestHeaders(HttpVerb.GET, headers)

        val jobId = delegate.get(url, duration, requestHeaders) { jobId, result, restarted ->
            deliverResult(result, clazz, onComplete)
            handleJobResult(jobId, result, restarted)
        }

        trackJob(jobId, RestRequest(url, HttpVerb.GET, null, requestHeaders))

        return jobId
    }

    override fun <T> asyncPost(url: String, clazz: Class<T>, body: Any?, headers: StringMap?, onComplete: (Result<T>) -> Unit): JobId {
        // Gson serializes a null body to the JSON text "null", so a POST without a body is
        // scheduled with that string rather than with no body.
        val requestBody: String? = parser.toJson(body)
        val requestHeaders: RequestHeaders = delegate.getRequestHeaders(HttpVerb.POST, headers)

        val jobId = delegate.post(url, requestBody, requestHeaders) { jobId, result, restarted ->
            deliverResult(result, clazz, onComplete)
            handleJobResult(jobId, result, restarted)
        }

        trackJob(jobId, RestRequest(url, HttpVerb.POST, requestBody, requestHeaders))

        return jobId
    }

    override fun <T> asyncPut(url: String, clazz: Class<T>, body: Any?, headers: StringMap?, onComplete: (Result<T>) -> Unit): JobId {
        val requestBody: String? = parser.toJson(body)
        val requestHeaders: RequestHeaders = delegate.getRequestHeaders(HttpVerb.PUT, headers)

        val jobId = delegate.put(url, requestBody, requestHeaders) { jobId, result, restarted ->
            deliverResult(result, clazz, onComplete)
            handleJobResult(jobId, result, restarted)
        }

        trackJob(jobId, RestRequest(url, HttpVerb.PUT, requestBody, requestHeaders))

        return jobId
    }

    override fun <T> asyncDelete(url: String, clazz: Class<T>, headers: StringMap?, onComplete: (Result<T>) -> Unit): JobId {
        val requestHeaders: RequestHeaders = delegate.getRequestHeaders(HttpVerb.DELETE, headers)

        val jobId = delegate.delete(url, requestHeaders) { jobId, result, restarted ->
            deliverResult(result, clazz, onComplete)
            handleJobResult(jobId, result, restarted)
        }

        trackJob(jobId, RestRequest(url, HttpVerb.DELETE, null, requestHeaders))

        return jobId
    }

    /**
     * Skips Gson parsing: the callback receives the delegate's Result<RestResponse> unchanged,
     * including failures, so callers handle the raw body themselves.
     */
    fun getWithDuration(url: String, duration: CacheDuration, headers: StringMap?, onComplete: (Result<RestResponse>) -> Unit): JobId {
        val requestHeaders: RequestHeaders = delegate.getRequestHeaders(HttpVerb.GET, headers)

        val jobId = delegate.get(url, duration, requestHeaders) { jobId, result, restarted ->
            onComplete(result)
            handleJobResult(jobId, result, restarted)
        }

        trackJob(jobId, RestRequest(url, HttpVerb.GET, null, requestHeaders))

        return jobId
    }

    /**
     * Uses data as the body exactly as given, with no JSON serialization, unlike asyncPost.
     */
    fun postData(url: String, data: String, headers: StringMap?, onComplete: (Result<RestResponse>) -> Unit): JobId {
        val requestHeaders: RequestHeaders = delegate.getRequestHeaders(HttpVerb.POST, headers)

        val jobId = delegate.post(url, data, requestHeaders) { jobId, result, restarted ->
            onComplete(result)
            handleJobResult(jobId, result, restarted)
        }

        trackJob(jobId, RestRequest(url, HttpVerb.POST, data, requestHeaders))

        return jobId
    }

    /**
     * Maps a Result<RestResponse> onto Result<T>. Example: a success whose body is malformed JSON
     * becomes a failure carrying JsonParseException2 with Gson's message, or with an empty message
     * if Gson gave none.
     */
    private fun <T> deliverResult(result: Result<RestResponse>, clazz: Class<T>, onComplete: (Result<T>) -> Unit) {
        when {
            result.isSuccess -> {
                result.value?.let { response ->
                    try {
                        // Parsing and the success callback share one try block, and only
                        // JsonSyntaxException is turned into a failure result.
                        val value = parser.fromJson(response.body, clazz)
                        onComplete(Result.success(value))
                    } catch (e: JsonSyntaxException) {
                        onComplete(Result.failure(JsonParseException2(e.message.orEmpty())))
                    }
                } ?: run {
                    // A success with no value is reported as an UNKNOWN RestException rather than
                    // as a null success.
                    onComplete(Result.failure(RestException(RestErrorType.UNKNOWN)))
                }
            }
            else -> {
                result.exceptionOrNull()?.let { throwable ->
                    onComplete(Result.failure(throwable))
                } ?: run {
                    // A failure that carries no exception is likewise normalized to an UNKNOWN
                    // RestException.
                    onComplete(Result.failure(RestException(RestErrorType.UNKNOWN)))
                }
            }
        }
    }

    // Completion hook; currently does nothing.
    private fun handleJobResult(jobId: JobId, result: Result<RestResponse>, restarted: Boolean) {
    }

    // Request tracking hook; currently does nothing.
    private fun trackJob(jobId: JobId, request: RestRequest) {
    }

    /**
     * Changes the delegate's stored template for the verb. It therefore affects every later
     * request for that verb from this client and from any wrapper sharing the delegate.
     */
    fun setHeaders(verb: HttpVerb, headers: StringMap?) {
        delegate.setHeaders(verb, headers)
    }

    /**
     * Returns what the delegate's headersFor builds from the verb's template, without any per-call
     * headers merged in.
     */
    fun getHeaders(verb: HttpVerb): RequestHeaders {
        return delegate.getHeaders(verb)
    }
}
