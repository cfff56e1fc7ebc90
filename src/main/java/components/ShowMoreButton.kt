/*
 * Describes a show-more button Block that is keyed by a TextContent and has an optional label.
 * Only code in this module can construct it, and it must supply the padding and click callback.
 */
package components

import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass
import se.selvelor.android.styleguide.lib.compose.utils.TextContent

class ShowMoreButton internal constructor(
    val key: TextContent,
    val label: String?,
    padding: Padding,
    elements: ElementSet?,
    val onItemClicked: (() -> Unit),
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.SHOW_MORE_BUTTON),
    elements = elements,
    padding = padding,
) {
    companion object {
        val defaultPadding = VerticalPadding()
    }
}
