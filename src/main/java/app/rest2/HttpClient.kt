/*
 * Runs one HTTPS request per execute call and reports the outcome as a Result holding a
 * RestResponse or an exception, rather than throwing. execute opens the connection, installs the
 * trust configuration's socket factory and hostname verifier, and sets up the request. It then
 * sends any body and hands off to processConnection, which reads the status and dispatches on it
 * in handleResponse. The cancelled flag is checked after each blocking step and inside the read
 * loop. A 303 answer is followed by calling execute again as a GET. The read buffer and
 * redirectDepth are instance fields shared by every request on this object, nested redirects
 * included.
 */
package app.rest2

import quavalix.RestTrustConfiguration
import headers.RequestHeaders
import app.rest.error.HttpStatusException
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLDecoder
import javax.net.ssl.HttpsURLConnection

/**
 * buffer is the scratch array for every stream read, so one read returns at most its length in
 * bytes.
 */
class HttpClient(
    private val trustConfig: RestTrustConfiguration,
    private val buffer: ByteArray = ByteArray(512 * 1024),
) {
    /**
     * Volatile so that a write from another thread is seen by the thread running the request.
     * Nothing here sets it back to false, so once it is true every later execute returns
     * REST_WORK_CANCELLED.
     */
    @Volatile
    var cancelled = false

    /** How many 303 redirects deep the current request is. */
    private var redirectDepth = 0

    /**
     * Returns OPEN_CONNECTION_FAILED when the URL cannot be parsed, is not HTTPS, or opening
     * throws. No connection exists yet at that point, so there is nothing to disconnect.
     */
    fun execute(
        url: String,
        verb: HttpVerb,
        headers: RequestHeaders,
        data: ByteArray? = null
    ): Result<RestResponse> {
        val connection: HttpsURLConnection = openConnection2(url)
            ?: return Result.failure(RestException(RestErrorType.OPEN_CONNECTION_FAILED))

        // Both values must be set before the first network I/O on the connection, which happens in
        // sendBody or readStatusCode.
        connection.sslSocketFactory  = trustConfig.sslSocketFactory()
        connection.hostnameVerifier = trustConfig.hostnameVerifier()

        configureConnection(connection, verb, headers, data)

        // Checked before any bytes are sent, so a cancel that arrives during setup costs no
        // network traffic.
        if (cancelled) {
            connection.disconnect()
            return Result.failure(RestException(RestErrorType.REST_WORK_CANCELLED))
        }

        val sendResult = sendBody(connection, verb, data)
        if (cancelled) {
            connection.disconnect()
            return Result.failure(RestException(RestErrorType.REST_WORK_CANCELLED))
        }
        if (sendResult.isFailure) {
            connection.disconnect()
            val ex = sendResult.exceptionOrNull()
            return if (ex != null) Result.failure(ex)
            else Result.failure(RestException(RestErrorType.UNKNOWN))
        }

        // From here processConnection is responsible for disconnecting on each of its returns.
        return processConnection(headers, connection)
    }

    /**
     * data passed with any other verb is ignored and never written.
     */
    private fun requiresBody(verb: HttpVerb) = verb == HttpVerb.PUT || verb == HttpVerb.POST


    private fun processConnection(
        headers: RequestHeaders,
        connection: HttpsURLConnection
    ): Result<RestResponse> {
        // For verbs without a body, reading the response code is what actually connects and sends
        // the request.
        val codeResult = readStatusCode(connection)
        if (cancelled) {
            connection.disconnect()
            return Result.failure(RestException(RestErrorType.REST_WORK_CANCELLED))
        }
        if (codeResult.isFailure) {
            connection.disconnect()
            val ex = codeResult.exceptionOrNull()
            return if (ex != null) Result.failure(ex)
            else Result.failure(RestException(RestErrorType.UNKNOWN))
        }

        val codeVal = codeResult.getOrNull()
        if (cancelled) {
            connection.disconnect()
            return Result.failure(RestException(RestErrorType.REST_WORK_CANCELLED))
        }
        if (codeVal == null) {
            connection.disconnect()
            return Result.failure(RestException(RestErrorType.UNKNOWN))
        }

        val statusCode = codeVal

        // handleResponse returns Result<RestResponse>
        val respResult = handleResponse(statusCode, connection, headers)
        // A body that was already read is discarded if cancellation arrived meanwhile.
        if (cancelled) {
            connection.disconnect()
            return Result.failure(RestException(RestErrorType.REST_WORK_CANCELLED))
        }
        if (respResult.isFailure) {
            connection.disconnect()
            val ex = respResult.exceptionOrNull()
            return if (ex != null) Result.failure(ex)
            else Result.failure(RestException(RestErrorType.UNKNOWN))
        }

        // The body is already fully copied into a String, so the stream is no longer needed.
        connection.disconnect()
        return respResult
    }


    private fun configureConnection(
        connection: HttpsURLConnection,
        verb: HttpVerb,
        headers: RequestHeaders?,
        data: ByteArray?
    ) {
        // With automatic redirects off, every 3xx reaches handleResponse, and only 303 is followed
        // there.
        connection.instanceFollowRedirects = false

        headers?.entries?.forEach { (key, value) ->
            connection.setRequestProperty(key, value)
        }

        if (requiresBody(verb)) {
            connection.doOutput = true
            // Fixed-length mode sends exactly data.size bytes as the content length. With null
            // data no streaming mode is set and sendBody writes nothing.
            data?.let { connection.setFixedLengthStreamingMode(it.size) }
        }

        connection.requestMethod = verb.name
    }

    private fun openConnection2(url: String): HttpsURLConnection? {
        return try {
            URL(url).openConnection().apply {
                // Allows 10 s to connect and 60 s of waiting per read.
                connectTimeout = 10_000
                readTimeout = 60_000
            } as? HttpsURLConnection
        } catch (e: IOException) {
            // A malformed URL lands here too, since MalformedURLException is an IOException.
            null
        }
    }


    private fun sendBody(
        connection: HttpsURLConnection,
        verb: HttpVerb,
        data: ByteArray?
    ): Result<Boolean> {
        // Returning success(false) lets execute's failure check pass for bodyless verbs.
        if (!requiresBody(verb)) return Result.success(false)

        return try {
            // close flushes the buffered bytes. Any write or flush error becomes
            // SENDING_DATA_FAILED.
            BufferedOutputStream(connection.outputStream).apply {
                data?.let { write(it) }
                close()
            }
            Result.success(true)
        } catch (e: IOException) {
            Result.failure(RestException(RestErrorType.SENDING_DATA_FAILED))
        }
    }


    private fun readStatusCode(connection: HttpsURLConnection): Result<Int> {
        return try {
            // responseCode is -1 when no valid status line arrives; handleResponse sends that
            // value to readErrorBody.
            Result.success(connection.responseCode)
        } catch (e: SocketTimeoutException) {
            // The catch order matters: SocketTimeoutException and ConnectException are both
            // IOExceptions, so they must come before the general case.
            Result.failure(RestException(RestErrorType.SOCKET_TIMEOUT))
        } catch (e: ConnectException) {
            Result.failure(RestException(RestErrorType.CONNECTION_TIMEOUT))
        } catch (e: IOException) {
            Result.failure(RestException(RestErrorType.IO_ERROR))
        }
    }

    private fun handleResponse(
        statusCode: Int,
        connection: HttpsURLConnection,
        headers: RequestHeaders
    ): Result<RestResponse> {
        // 200, 201 and 202 read a body, and 204 yields an empty body. 301 and 302 fail, and 303 is
        // followed. Every other code, such as 206, 404, 500 or -1, ends as a failure through
        // readErrorBody.
        return when (statusCode) {
            HttpURLConnection.HTTP_OK,
            HttpURLConnection.HTTP_CREATED,
            HttpURLConnection.HTTP_ACCEPTED -> readSuccessBody(connection)
            HttpURLConnection.HTTP_NO_CONTENT -> Result.success(RestResponse(connection.headerFields, ""))
            HttpURLConnection.HTTP_MOVED_PERM,
            HttpURLConnection.HTTP_MOVED_TEMP ->
                Result.failure(RestException(RestErrorType.REDIRECT_NOT_IMPLEMENTED))
            HttpURLConnection.HTTP_SEE_OTHER -> {
                // The Location value is resolved as sent against the request URL.
                val location: String? = connection.getHeaderField("Location")
                // target is null when Location is absent, cannot be resolved, or points to another
                // protocol, host or port. A relative path always keeps the request's origin.
                val target = location?.let { sameOriginTarget(connection.url, it) }
                // Depth starts at 0 for the outer call. A 303 seen at depth 20, meaning after 20
                // nested follows, therefore fails instead of recursing.
                if (target == null || redirectDepth >= MAX_REDIRECTS) {
                    Result.failure(RestException(RestErrorType.REDIRECT_NOT_IMPLEMENTED))
                } else {
                    // The current connection is closed before the next one opens.
                    // processConnection disconnects it again afterwards, after the nested request
                    // has returned.
                    connection.disconnect()
                    redirectDepth++
                    try {
                        // The follow-up is always a GET with no body and the same headers. Its
                        // Result, success or failure, becomes this response's result.
                        execute(target.toString(), HttpVerb.GET, headers)
                    } finally {
                        // Runs even if execute throws, so the counter is back to 0 once the
                        // top-level request ends.
                        redirectDepth--
                    }
                }
            }
            else -> readErrorBody(statusCode, connection)
        }
    }

    /**
     * An unset port counts as the protocol default, so an https URL with no port matches one with
     * an explicit 443.
     */
    private fun sameOriginTarget(base: URL, location: String): URL? {
        return try {
            URL(base, location).takeIf {
                it.protocol.equals(base.protocol, ignoreCase = true) &&
                    it.host.equals(base.host, ignoreCase = true) &&
                    (if (it.port == -1) it.defaultPort else it.port) ==
                    (if (base.port == -1) base.defaultPort else base.port)
            }
        } catch (e: MalformedURLException) {
            null
        }
    }

    /**
     * Any readStream failure, cancellation included, becomes FAILED_TO_READ_BODY here.
     * processConnection then re-checks cancelled and reports REST_WORK_CANCELLED instead.
     */
    private fun readSuccessBody(connection: HttpsURLConnection): Result<RestResponse> {
        return try {
            val bodyResult = readStream(connection.inputStream)
            if (bodyResult.isSuccess) {
                Result.success(RestResponse(connection.headerFields, bodyResult.getOrNull().orEmpty()))
            } else {
                Result.failure(RestException(RestErrorType.FAILED_TO_READ_BODY))
            }
        } catch (e: IOException) {
            Result.failure(RestException(RestErrorType.IO_ERROR))
        }
    }

    /**
     * Always returns a failure. A readable error body becomes an HttpStatusException carrying the
     * code. A missing body, where errorStream is null, yields IO_ERROR from readStream.
     */
    private fun readErrorBody(statusCode: Int, connection: HttpsURLConnection): Result<RestResponse> {
        return try {
            val bodyResult = readStream(connection.errorStream)
            if (bodyResult.isSuccess) {
                val errorBody = bodyResult.getOrNull()
                if (errorBody != null) Result.failure(HttpStatusException(statusCode, errorBody))
                else Result.failure(RestException(RestErrorType.UNKNOWN))
            } else {
                val ex = bodyResult.exceptionOrNull()
                if (ex != null) Result.failure(ex)
                else Result.failure(RestException(RestErrorType.IO_ERROR))
            }
        } catch (e: IOException) {
            Result.failure(RestException(RestErrorType.IO_ERROR))
        }
    }



    /**
     * Bytes accumulate in memory and are converted to a String with the platform default charset.
     */
    private fun readStream(stream: InputStream?): Result<String> {
        if (stream == null) return Result.failure(RestException(RestErrorType.IO_ERROR))

        val result = ByteArrayOutputStream()
        return try {
            do {
                val bytesRead = stream.read(buffer)
                // A chunk read just as cancellation is seen is dropped, and the loop stops before
                // the next read.
                if (bytesRead != -1 && !cancelled) {
                    result.write(buffer, 0, bytesRead)
                }
            } while (bytesRead != -1 && !cancelled)
            if (cancelled) return Result.failure(RestException(RestErrorType.REST_WORK_CANCELLED))
            Result.success(result.toString())
        } catch (e: EOFException) {
            // An EOFException counts as end of data, so the bytes read so far are returned.
            Result.success(result.toString())
        } catch (e: IOException) {
            Result.failure(RestException(RestErrorType.IO_ERROR))
        }
    }

    companion object {
        /**
         * Bounds a chain of 303 follows on a single request.
         */
        private const val MAX_REDIRECTS = 20
    }
}
