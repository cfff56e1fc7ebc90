/*
 * Static entry points that forward REST calls and session actions to the client of the current
 * session manager, looked up afresh on every call rather than cached. Callback methods hand the
 * listener straight to the client's callback variant and report a RestException of type UNKNOWN
 * when the lookup chain yields null. Suspend methods return that same failure as a Result instead.
 */
package app.network

import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManagerImpl
import app.common.Json
import app.rest.error.Result
import app.rest.error.RestErrorType
import app.rest.error.RestException
import headers.StringMap

public object RestClientWrapper {
    @JvmStatic
    public fun applySession(headers: StringMap?) {
        // Null headers leave the client untouched, and with no session manager or client the
        // headers are dropped silently.
        headers?.let {
            SessionManagerImpl.getInstance()?.restClient?.configure(headers)
        }
    }

    @JvmStatic
    public fun <T> fetch(link: LinkDTO, clazz: Class<T>, onCompleteRequest: (Result<T>) -> Unit) {
        // The elvis fallback runs whenever the whole chain evaluates to null, which covers a
        // missing session manager or rest client; null is passed as the headers argument.
        SessionManagerImpl.getInstance()?.restClient?.fetchWithOptionsCallback(link, clazz, null, onCompleteRequest = onCompleteRequest)
            ?: onCompleteRequest(
                Result.failure(
                    RestException(RestErrorType.UNKNOWN)
                )
            )
    }

    /**
     * The raw string goes to the client as the payload, with no encoding done in this wrapper.
     */
    @JvmStatic
    public fun <T> post(link: LinkDTO, clazz: Class<T>, data: String, onCompleteRequest: (Result<T>) -> Unit) {
        // Sends the string through the same client call as postWithPayload.
        SessionManagerImpl.getInstance()?.restClient?.postWithPayloadCallback(link, clazz, data, onCompleteRequest = onCompleteRequest)
            ?: onCompleteRequest(
                Result.failure(
                    RestException(RestErrorType.UNKNOWN)
                )
            )
    }

    /**
     * JvmOverloads gives Java callers an overload without enforceHttps, which then defaults to
     * true; onCompleteRequest has no default, so it stays in every overload.
     */
    @JvmStatic
    @JvmOverloads
    public fun <T> deleteFlagged(
        link: LinkDTO,
        clazz: Class<T>,
        enforceHttps: Boolean = true,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        SessionManagerImpl.getInstance()?.restClient?.deleteFlaggedCallback(
            link,
            clazz,
            enforceHttps,
            onCompleteRequest = onCompleteRequest
        ) ?: onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
    }

    /**
     * Like fetch, but the callback always gets a result.
     */
    @JvmStatic
    public fun <T> getGeneric(link: LinkDTO, clazz: Class<T>, onCompleteRequest: (Result<T>) -> Unit) {
        // Makes the same client call as fetch, with null for headers.
        SessionManagerImpl.getInstance()?.restClient?.fetchWithOptionsCallback(link, clazz, null, onCompleteRequest = onCompleteRequest)
            ?: onCompleteRequest(Result.failure(RestException(RestErrorType.UNKNOWN)))
    }

    /**
     * Java callers may leave out headers through the generated overload, and null headers makes
     * this identical to fetch.
     */
    @JvmStatic
    @JvmOverloads
    public fun <T> fetchWithOptions(
        link: LinkDTO,
        clazz: Class<T>,
        headers: StringMap? = null,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        SessionManagerImpl.getInstance()?.restClient?.fetchWithOptionsCallback(link, clazz, headers, onCompleteRequest = onCompleteRequest)
            ?: onCompleteRequest(
                Result.failure(
                    RestException(RestErrorType.UNKNOWN)
                )
            )
    }

    @JvmStatic
    public fun <T> putWithPayload(
        link: LinkDTO,
        clazz: Class<T>,
        payload: Any?,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        // No serialisation happens here; the payload reaches the client as Any?.
        SessionManagerImpl.getInstance()?.restClient?.putWithPayloadCallback(link, clazz, payload, onCompleteRequest = onCompleteRequest)
            ?: onCompleteRequest(
                Result.failure(
                    RestException(RestErrorType.UNKNOWN)
                )
            )
    }

    /** PUTs the entity to the link, as putWithPayload does. */
    @JvmStatic
    public fun <T> putGeneric(link: LinkDTO, type: Class<T>, entity: Any?, onCompleteRequest: (Result<T>) -> Unit) =
        putWithPayload(link, type, entity, onCompleteRequest)

    @JvmStatic
    public fun <T> postWithPayload(
        link: LinkDTO,
        clazz: Class<T>,
        payload: Any?,
        onCompleteRequest: (Result<T>) -> Unit
    ) {
        SessionManagerImpl.getInstance()?.restClient?.postWithPayloadCallback(link, clazz, payload, onCompleteRequest = onCompleteRequest)
            ?: onCompleteRequest(
                Result.failure(
                    RestException(RestErrorType.UNKNOWN)
                )
            )
    }

    @JvmStatic
    public fun <T> mapError(
        error: RestException?,
        clazz: Class<T>
    ): T? {
        // Delegates wholly to Json.parseResult with the possibly null error and the target class.
        return Json.parseResult(error, clazz)
    }

    @JvmStatic
    public fun logout() {
        // Only refresh is called on the session manager; if there is none, nothing happens.
        SessionManagerImpl.getInstance()?.refresh()
    }

    /**
     * The suspend variants have no JvmStatic or JvmOverloads; delete returns Result<T>, while get,
     * post and put return Result<T?>, so their success value may be null.
     */
    public suspend fun <T> suspendDeleteGeneric(
        dto: LinkDTO,
        clazz: Class<T>,
        enforceHttps: Boolean = true
    ): Result<T> {
        val restApi = SessionManagerImpl.getInstance()?.restClient
        // A missing session manager or client yields a failed Result with UNKNOWN rather than an
        // exception.
        return restApi?.deleteFlagged(dto, clazz, enforceHttps) ?: Result.failure(RestException(RestErrorType.UNKNOWN))
    }

    public suspend fun <T> suspendGetGeneric(
        dto: LinkDTO,
        clazz: Class<T>,
        headers: StringMap? = null
    ): Result<T?> {
        val restApi = SessionManagerImpl.getInstance()?.restClient
        return restApi?.fetchWithOptions(dto, clazz, headers) ?: Result.failure(RestException(RestErrorType.UNKNOWN))
    }

    public suspend fun <T> suspendPostGeneric(
        dto: LinkDTO,
        clazz: Class<T>,
        payload: Any?
    ): Result<T?> {
        val restApi = SessionManagerImpl.getInstance()?.restClient
        return restApi?.postWithPayload(dto, clazz, payload) ?: Result.failure(RestException(RestErrorType.UNKNOWN))
    }

    public suspend fun <T> suspendPutGeneric(
        dto: LinkDTO,
        clazz: Class<T>,
        payload: Any?
    ): Result<T?> {
        val restApi = SessionManagerImpl.getInstance()?.restClient
        return restApi?.putWithPayload(dto, clazz, payload) ?: Result.failure(RestException(RestErrorType.UNKNOWN))
    }
}
