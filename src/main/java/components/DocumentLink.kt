/*
 * Describes a document row as a Block of type DOCUMENT. Its constructor is internal, so only code
 * in this module can build it, and that code must pass the padding and click callback explicitly.
 */
package components

import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass

class DocumentLink internal constructor(
    val key: String,
    val subtitle: String?,
    padding: Padding,
    elements: ElementSet?,
    val onItemClicked: (() -> Unit),
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.DOCUMENT),
    elements = elements,
    padding = padding,
) {
    companion object {
        val defaultPadding: Padding = VerticalPadding()
    }
}
