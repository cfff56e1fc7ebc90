/*
 * Holds a response body together with its headers, which may be null.
 */
package app.rest2

class RestResponse (
    val headers: Map<String, List<String>>?,
    val body: String
)
