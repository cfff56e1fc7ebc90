/*
 * Holds the fixed header value strings that RequestHeaders pairs with HeaderName keys when it
 * fills in its default headers.
 */
package headers

internal enum class HeaderValue private constructor(val value: String) {

    ACCEPT_CONTENT_TYPE_JSON("application/problem+json;charset=UTF-8"),
    ACCEPT_CHARSET("UTF-8"),
    CACHE_CONTROL("no-cache, no-store, must-revalidate"),
    CONTENT_ENCODING_UTF8("UTF-8"),
    DEVICE_MODEL("AND-"),
    EXPIRES("0"),
    PRAGMA("no-cache"),
    RESPONSE_CONTENT_TYPE_JSON("application/json;charset=UTF-8"),
    X_SHB_DEVICE_CLASS("app"),
    /**
     * This is only a prefix: RequestHeaders puts the OS release right after it in the device-model
     * value.
     */
    X_SHB_DEVICE_MODEL("AND-"),
    ACCEPT_CONTENT_TYPE_JOSE("application/jose+json, application/problem+json"),
    CONTENT_TYPE_JOSE("application/jose+json")
}
