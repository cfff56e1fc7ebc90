/*
 * The base REST exception, which tags each failure with a private RestErrorType.
 */
package app.rest.error

open class RestException(private val error: RestErrorType) : Exception()
