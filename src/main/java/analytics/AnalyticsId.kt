package analytics

/**
 * Screen ids of the app's own screens, recorded through the analytics database's AnalyticsId.
 */
enum class AnalyticsId(private val value: String) : se.selvelor.android.analytics.database.AnalyticsId {
    BRANCHES_AND_ATMS("scr.branches-and-atms");

    override fun getValue(): String = value
}
