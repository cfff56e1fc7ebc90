/*
 * Extends a rest request with a cache duration and a callback that receives the job id, the result
 * and whether the cache answered.
 */
package app.rest2

import app.rest.error.Result
import headers.RequestHeaders
import app.rest.cache.RestCache

open class RestWorkRequest (
    url: String,
    verb: HttpVerb,
    body: String?,
    headers: RequestHeaders,

    val duration: RestCache.CacheDuration,

    val onRestWorkComplete: (JobId, Result<RestResponse>, Boolean /* cache */) -> Unit,

): RestRequest(url, verb, body, headers)
