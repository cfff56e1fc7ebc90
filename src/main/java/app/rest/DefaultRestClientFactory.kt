/*
 * Builds REST clients that all share one RestScheduler, Gson parser and listener list, which are
 * created once with the factory. Each client gets its own RestClientDelegate, so it has its own
 * per-verb header templates. The TelephonyManager is fetched once, when the factory is
 * constructed. A wrapper made from an existing RestClient reuses that client's delegate, so it
 * shares the client's header templates and scheduler.
 */
package app.rest

import android.content.Context
import android.telephony.TelephonyManager
import app.debug.DebugLog
import app.rest.cache.RestCache
import app.rest2.RestScheduler
import app.result.SecureRestClient
import quavalix.RestTrustConfiguration
import com.google.gson.Gson
import java.util.Locale

class DefaultRestClientFactory(private val context: Context,
                               private val mobiVersion: String,
                               private val appContextName: String,
                               private val appLocale: Locale,
                               resultParser: Gson,
                               restTrustConfiguration: RestTrustConfiguration,
                               restCache: RestCache,
                               debugLog: DebugLog? = null) : RestClientFactory {
    private val gson: Gson = resultParser
    private val scheduler = RestScheduler(restTrustConfiguration, restCache, debugLog)
    private val listeners: List<Any> = mutableListOf()
    private val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override fun createRestClient(): AbstractRestClient {
        val delegate = RestClientDelegate(mobiVersion,
                                          appContextName,
                                          appLocale,
                                          context.packageName,
                                          context.packageManager,
                                          telephonyManager,
                                          scheduler)
        return RestClient(delegate, gson, listeners)
    }

    override fun createWrapper(restClient: RestClient): SecureRestClient {
        // Passes restClient.delegate on rather than building a new one, so headers set through
        // setHeaders on either object are seen by both.
        return SecureRestClient(restClient.delegate, gson, listeners)
    }
}
