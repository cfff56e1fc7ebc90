/*
 * Supplies the string that an entry is stored and looked up under.
 */
package se.selvelor.android.analytics.database

interface AnalyticsId {
    fun getValue(): String
}
