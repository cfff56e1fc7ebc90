/*
 * Describes a PROGRESS_INDICATOR block that stores current and total exactly as passed, and falls
 * back to vertical padding from its companion when none is given.
 */
package components

import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass

class ProgressIndicator(
    val current: Int,
    val total: Int,
    padding: Padding = defaultPadding,
    elements: ElementSet? = null,
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.PROGRESS_INDICATOR),
    elements = elements,
    padding = padding
) {
    companion object {
        val defaultPadding = Padding.VerticalPadding()
    }

}
