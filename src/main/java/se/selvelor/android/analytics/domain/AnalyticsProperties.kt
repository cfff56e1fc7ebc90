/*
 * Contract for analytics keys that expose their string name through value().
 */
package se.selvelor.android.analytics.domain

interface AnalyticsProperties {
    fun value(): String
}
