/*
 * Holds everything TopBarSearch reads: title, search state, back-arrow flag and extra actions.
 */
package app.dialog

import androidx.compose.runtime.Composable
import app.state.TopBarState

data class TopBarSearchProps(
    val title: String,
    val state: TopBarState,
    val showBackArrow: Boolean,
    val actions: @Composable () -> Unit
)
