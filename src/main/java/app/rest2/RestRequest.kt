/*
 * Holds the url, method, optional body and headers of one request.
 */
package app.rest2

import headers.RequestHeaders

open class RestRequest(
    val url: String,

    val verb: HttpVerb,

    val body: String?,

    val headers: RequestHeaders
)
