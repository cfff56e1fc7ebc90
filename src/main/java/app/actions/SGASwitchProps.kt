/*
 * Holds a switch's settings and the callback that receives a new checked value.
 */
package app.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class SgaSwitchProps(
    val isChecked: Boolean = false,
    val isEnabled: Boolean = true,
    val switchAction: (checked: Boolean) -> Unit,
    val actionContentDescription: String? = null,
    val testTag: String? = null,
) {
    /**
     * Declared outside the constructor, so equals skips it and each copy starts a fresh state from
     * isChecked.
     */
    val checkedState: MutableState<Boolean> = mutableStateOf(isChecked)
}
