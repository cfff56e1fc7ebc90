/*
 * Holds a chip's text, id, icons and click callback, which receives the chip itself.
 */
package app.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class SgaChipProps(
    val onClick: (SgaChipProps) -> Unit,
    val text: String,
    val id: Any,
    private val selected: Boolean,
    val contentDescription: String? = null,
    val testTag: String? = null,
    val icon: String? = null,
    val trailingIcon: String? = null,
) {
    /**
     * Selected is private, so callers read selection only through this state, which starts from
     * it.
     */
    val selectedState: MutableState<Boolean> = mutableStateOf(selected)
}
