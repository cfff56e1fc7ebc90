/*
 * Names a placeholder that AnalyticsContextVariableLookup replaces when written as
 * ${variableName}.
 */
package se.selvelor.android.analytics.adobe

interface AnalyticsContextVariable {
    val variableName: String
}
