/*
 * Carries an HTTP status code and response body, always tagged HTTP_PROTOCOL_ERROR.
 */
package app.rest.error

class HttpStatusException(val statusCode: Int, val body: String) : RestException(RestErrorType.HTTP_PROTOCOL_ERROR)
