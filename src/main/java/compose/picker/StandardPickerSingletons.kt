/*
 * Holds two shared composable lambdas that emit no UI.
 */
package compose.picker

import androidx.compose.runtime.Composable

private object StandardPickerSingletons {
    val emptyContent = @Composable {
        // Intentionally empty
    }

    val contentLambda = @Composable {
    }
}
