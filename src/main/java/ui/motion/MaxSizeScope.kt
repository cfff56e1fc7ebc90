package ui.motion

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/**
 * Holds the size that the max-size measure policy last measured.
 */
internal interface MaxSizeScope {
    val size: MutableState<IntSize>
}
