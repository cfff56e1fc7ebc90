/*
 * Runs rest requests in the background: schedule tags each request with a new job id and queues
 * it, and a collector started at construction launches one coroutine per item on a five-thread
 * pool. Each coroutine answers from the cache, or else makes an HTTP call and caches a successful
 * non-null response. It then logs the outcome when a debug log exists and calls the request's
 * callback. Launched jobs are republished on a result flow, and clients of live calls are tracked
 * by job id.
 */
package app.rest2

import app.debug.DebugEntry
import app.debug.DebugLog
import app.rest.error.Result
import quavalix.RestTrustConfiguration
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import headers.RequestHeaders
import app.rest.cache.RestCache
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class RestScheduler(private val trustConfiguration: RestTrustConfiguration, private val cache: RestCache, private val debugLog: DebugLog? = null) : CoroutineScope {
    private class ScheduledRestWork(
        val jobId: JobId,
        url: String,
        verb: HttpVerb,
        body: String?,
        headers: RequestHeaders,
        duration: RestCache.CacheDuration,
        onRestWorkCompleteAction: (JobId, Result<RestResponse>, Boolean) -> Unit,
    ) : RestWorkRequest(url, verb, body, headers, duration, onRestWorkCompleteAction) {
        /**
         * Copies every field of the caller's request and takes the next id from the shared
         * counter.
         */
        constructor(
            work: RestWorkRequest,
        ) : this(
            JobId.create(),
            work.url,
            work.verb,
            work.body,
            work.headers,
            work.duration,
            work.onRestWorkComplete,
        )
    }

    companion object

    private val scope: CoroutineScope = CoroutineScope(Executors.newFixedThreadPool(5).asCoroutineDispatcher())
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     *   A flow of rest requests waiting to be processed.
     */
    private val workQueue = MutableSharedFlow<ScheduledRestWork>(
        0,
        Int.MAX_VALUE,
        BufferOverflow.DROP_OLDEST
    )

    /**
     * A hot flow of running tasks. This will correspond to the running work in [workQueue]
     */
    private val resultFlow = MutableSharedFlow<Pair<JobId, Job>>(
        1,
        15,
        BufferOverflow.DROP_OLDEST
    )

    private val inFlightRequests = ConcurrentHashMap<JobId, HttpClient>()

    /**
     * The id comes back at once, before the work runs; the huge buffer lets emission succeed
     * without suspending while the collector is busy.
     */
    fun schedule(work: RestWorkRequest): JobId {
        return ScheduledRestWork(work).also { sched -> workQueue.tryEmit(sched) }.jobId
    }

    init {
        // Starting undispatched subscribes the collector before the constructor returns, since a
        // shared flow without replay drops items emitted while it has no subscriber.
        launch(start = CoroutineStart.UNDISPATCHED) {
            workQueue.collect { work ->
                val job = performRestWork(work)
                resultFlow.emit(Pair(work.jobId, job))
            }
        }
    }

    private fun performRestWork(work: ScheduledRestWork): Job {
        return launch {
            var byteData: ByteArray? = null
            // A hit skips the network entirely, and the callback then receives true for its cache
            // flag.
            val cacheResult = cache.lookup(RestRequest(work.url, work.verb, work.body, work.headers))

            val result = if (cacheResult != null) {
                Result.success(cacheResult)
            } else {
                val client = HttpClient(trustConfiguration)
                inFlightRequests[work.jobId] = client
                if (work.body != null) byteData = work.body.toByteArray(Charsets.UTF_8)

                val httpResponseResult = client.execute(work.url, work.verb, work.headers, byteData)

                inFlightRequests.remove(work.jobId)
                client.cancelled = false

                if (httpResponseResult.isSuccess) {
                    val response = httpResponseResult.value
                    if (response != null) {
                        // The cache key is a request rebuilt from the work's url, verb, body and
                        // headers.
                        cache.store(
                            RestRequest(work.url, work.verb, work.body, work.headers),
                            response,
                            work.duration
                        )
                    }
                }

                httpResponseResult
            }

            debugLog?.add(DebugEntry(RestRequest(work.url, work.verb, work.body, work.headers), result))
            work.onRestWorkComplete(work.jobId, result, cacheResult != null)
        }
    }
}
