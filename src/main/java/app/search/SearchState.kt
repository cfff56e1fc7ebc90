package app.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.state.TopBarState

/**
 * Whether the search bar replaces the top bar. Only a cancellable search offers the search button,
 * since a search that can't be cancelled would never give the top bar back.
 */
class SearchState(val enableCancel: Boolean, val immediatelyFocus: Boolean) : TopBarState {
    var enable by mutableStateOf(false)

    override fun isExpandButtonVisible() = enableCancel && !enable

    override fun setExpanded(expanded: Boolean) {
        enable = expanded
    }
}

@Composable
fun rememberSearchState(enableCancel: Boolean, immediatelyFocus: Boolean) =
    remember { SearchState(enableCancel, immediatelyFocus) }
