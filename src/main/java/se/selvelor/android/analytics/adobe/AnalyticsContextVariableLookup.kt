/*
 * Replaces each ${variableName} token in a string with its supplier's result. Every supplier is
 * called again on each applyAll.
 */
package se.selvelor.android.analytics.adobe

open class AnalyticsContextVariableLookup : HashMap<AnalyticsContextVariable, () -> String>() {
    fun applyAll(to: String): String =
        this.entries.fold(to) { actual, field ->
            actual.replace("\${${field.key.variableName}}", field.value())
        }
}
