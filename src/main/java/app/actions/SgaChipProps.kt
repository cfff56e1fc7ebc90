package app.actions

import h0.v0_2
import h0.z1_2

class SgaChipProps(
    val onClick: (SgaChipProps) -> Unit,
    val text: String,
    val id: Any,
    private val selected: Boolean,
    val contentDescription: String?,
    val testTag: String?,
) {
    /**
     * `selected` is private and only seeds this state. onClick receives this chip instance.
     */
    val selectedState: v0_2<Boolean> = z1_2.g(selected)
}
