package app.actions

import h0.v0_2
import h0.z1_2

data class SGASwitchProps(
    val isChecked: Boolean = false,
    val isEnabled: Boolean = true,
    val switchAction: (checked: Boolean) -> Unit,
    val actionContentDescription: String? = null,
    val testTag: String? = null,
) {
    /**
     * Built once from isChecked. Because it is declared in the body, equals and copy ignore it.
     */
    val checkedState: v0_2<Boolean> = z1_2.g(isChecked)
}
