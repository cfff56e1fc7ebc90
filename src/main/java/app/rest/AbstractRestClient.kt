/*
 * Declares the four asynchronous request operations a client offers. Each takes a URL, a target
 * class, optional headers and a result callback, and returns a JobId at once; only get also takes
 * a cache duration.
 */
package app.rest

import app.rest.cache.RestCache.CacheDuration
import app.rest.error.Result
import app.rest2.JobId
import headers.StringMap

abstract class AbstractRestClient {
    abstract fun <T> get(url: String, clazz: Class<T>, duration: CacheDuration, headers: StringMap?, onComplete: (Result<T>) -> Unit): JobId
    abstract fun <T> asyncPost(url: String, clazz: Class<T>, body: Any?, headers: StringMap? = null, onComplete: (Result<T>) -> Unit): JobId
    abstract fun <T> asyncDelete(url: String, clazz: Class<T>, headers: StringMap? = null, onComplete: (Result<T>) -> Unit): JobId
    abstract fun <T> asyncPut(url: String, clazz: Class<T>, body: Any?, headers: StringMap? = null, onComplete: (Result<T>) -> Unit): JobId
}
