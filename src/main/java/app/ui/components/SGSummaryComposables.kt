/*
 * Holds a shared composable lambda that renders nothing.
 */
package app.ui.components

import androidx.compose.runtime.Composable

object SGSummaryComposables {
    val summaryLambda: @Composable () -> Unit = {}
}
