/*
 * Carries one version row's fields, with the source held as its stored int, for inserting into the
 * version table.
 */
package se.selvelor.android.analytics.database

internal data class AnalyticsVersionCompanion(
    val version: String,
    val date: String,
    val source: Int,
    val appId: String
) {

    constructor(
        version: String,
        date: String,
        source: AnalyticsEntrySource,
        appId: String
    ) : this(version, date, source.type, appId)

}
