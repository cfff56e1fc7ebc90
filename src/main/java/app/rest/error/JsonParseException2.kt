/*
 * Signals a JSON parse failure, keeping the content privately without an accessor.
 */
package app.rest.error

class JsonParseException2(@Suppress("unused") private val content: String) : RestException(RestErrorType.JSON_PARSE_ERROR)
