/*
 * Names each data source and the int stored for it; fromType maps an unmatched int, such as 7, to
 * UNKNOWN.
 */
package se.selvelor.android.analytics.database

enum class AnalyticsEntrySource(val type: Int) {
    UNKNOWN(0),
    OPEN(1),
    SECURE(2),
    DEMO(3);

    companion object {
        fun fromType(type: Int) = values().find { it.type == type } ?: UNKNOWN
    }
}
