/*
 * An additional-info text block whose supplied element set gains a divider and a
 * SeparatorType.NONE separator before it reaches Block.
 */
package components

import compose.model.ModelClass
import compose.model.ComponentType
import app.ui.element.ElementSet
import app.ui.element.DividerElement
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import spacing.SpaceSize

class InfoText internal constructor(
    val text: String,
    padding: Padding,
    elements: ElementSet? = null,
) : Block(
    ModelClass.StandardModelClass(ComponentType.ADDITIONAL_INFO),
    elements?.apply{
        /**
         * These are added to the caller's own set; when elements is null, both are skipped and
         * Block gets null.
         */
        add(DividerElement())
        add(SeparatorElement(SeparatorType.NONE))
    },
    padding
) {

    internal companion object {
        val defaultPadding: Padding = Padding.VerticalPadding(size = SpaceSize.X_SMALL)
    }
}
