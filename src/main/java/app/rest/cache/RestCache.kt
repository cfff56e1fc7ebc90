package app.rest.cache

import app.rest2.RestRequest
import app.rest2.RestResponse
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of REST responses, keyed by verb, url and body; an entry lives for its CacheDuration.
 */
class RestCache {

    enum class CacheDuration(val millis: Long) {
        NONE(0)
    }

    private class Entry(val response: RestResponse, val expiresAt: Long)

    private val entries = ConcurrentHashMap<String, Entry>()

    /**
     * Returns the stored response, or null when there is none or it has expired.
     */
    fun lookup(request: RestRequest): RestResponse? {
        val key = keyOf(request)
        val entry = entries[key] ?: return null
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            entries.remove(key)
            return null
        }
        return entry.response
    }

    /**
     * A duration of NONE stores nothing.
     */
    fun store(request: RestRequest, response: RestResponse, duration: CacheDuration) {
        if (duration.millis <= 0) return
        entries[keyOf(request)] = Entry(response, SystemClock.elapsedRealtime() + duration.millis)
    }

    private fun keyOf(request: RestRequest) = "${request.verb.name} ${request.url} ${request.body.orEmpty()}"
}
