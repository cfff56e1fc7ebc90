/*
 * Describes a checkbox: its checked flag, enabled flag, callback, color style and test tag, plus a
 * Compose state seeded from the flag.
 */
package app.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import resources.ColorResources

data class CheckboxProps(
    var isChecked: Boolean = false,
    val isEnabled: Boolean = true,
    val onItemChecked: ((CheckboxProps) -> Unit)? = null,
    val style: CheckboxStyle = CheckboxStyle.PRIMARY,
    val testTag: String? = null,
) {
    /**
     * Seeded from isChecked only once, at construction. Later writes to isChecked don't update
     * this state, and it takes no part in equals or hashCode.
     */
    val checkedState: MutableState<Boolean> = mutableStateOf(isChecked)

    enum class CheckboxStyle(val color: Int) {
        PRIMARY(ColorResources.primary),
        SECONDARY(ColorResources.checkboxSecondary)
    }
}
