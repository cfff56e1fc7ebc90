/*
 * A plain RestException for an error type that needs no extra data.
 */
package app.rest.error

class RestErrorException(restError: RestErrorType) : RestException(restError)
