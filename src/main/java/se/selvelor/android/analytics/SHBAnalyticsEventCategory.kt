/*
 * Lists the analytics event categories with their raw strings, and fromValue maps a string back to
 * a constant. Null or unknown strings give null, and key is the constant "category".
 */
package se.selvelor.android.analytics

enum class SHBAnalyticsEventCategory(val rawValue: String) {
    BOTTOM_NAVIGATION("bottom navigation"),
    INTERACTION("interaction"),
    NAVIGATION("navigation"),
    FILE("file"),
    EXTERNAL_LINK("external link"),
    LOGIN("log in"),
    LOGOUT("log out"),
    VIDEO("video"),
    SETTINGS("settings"),
    LOGIN_ATTEMPT("login attempt"),
    LOGIN_ATTEMPT_WITH_STORED_USER("login attempt with stored personal number"),
    SECURITY("security"),
    INFO("info"),
    /**
     * This raw value is capitalised, as is MAIL_TO's. The lookup is case-sensitive, so "call"
     * finds nothing.
     */
    Call("Call"),
    MAIL_TO("Mail to"),
    ERROR("error"),
    TOP_BANNER("top banner");

    companion object {
        const val key = "category"

        @JvmStatic
        fun fromValue(rawValue: String?): SHBAnalyticsEventCategory? = SHBAnalyticsEventCategory.values().find { it.rawValue == rawValue }
    }
}
