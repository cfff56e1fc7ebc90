/*
 * Wrappers around NavController calls that catch any thrown failure and send it as a non-fatal
 * exception instead of letting it propagate.
 */
package app.viewutil

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import se.selvelor.android.analytics.SHBAnalyticsTracker

// Navigation failures are reported as non-fatal instead of crashing.
fun NavController.navigateTo(id: Int) {
    runCatching { navigate(id) }.onFailure {
        SHBAnalyticsTracker.sendNonFatalException(it)
    }
}

fun NavController.navigateToDirections(directions: NavDirections) {
    runCatching { navigate(directions) }.onFailure { SHBAnalyticsTracker.sendNonFatalException(it) }
}

internal fun NavController.popBackStackTo(id: Int, inclusive: Boolean) {
    runCatching { popBackStack(id, inclusive) }.onFailure { SHBAnalyticsTracker.sendNonFatalException(it) }
}

internal fun NavController.navigateUpSafely(): Boolean {
    // Gives false when navigateUp throws, the same result as when there is nothing to go up to.
    return runCatching { navigateUp() }.onFailure { SHBAnalyticsTracker.sendNonFatalException(it) }.getOrDefault(false)
}

/** Back to the start destination of the current graph. */
fun NavController.navigateToStart() {
    // Keeps the start destination itself on the stack because inclusive is false.
    popBackStackTo(graph.startDestinationId, false)
}
