/*
 * Lists the four HTTP methods a rest request may use.
 */
package app.rest2

enum class HttpVerb {
    DELETE, GET, POST, PUT;
}
