/*
 * Builds a centered block with an optional icon, title and description on top of Block with the
 * CENTERED_CONTENT model class. Whether or not the caller passes an element set, the block's set
 * ends up holding a divider and a separator of type NONE.
 */
package components

import app.actions.IconProps
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import compose.model.ComponentType
import compose.model.ModelClass
import spacing.SpaceSize

class CenteredContent(
    // Icon/illustration
    val item: IconProps? = null,

    // Title
    val label: String? = null,

    // Description
    val hint: String? = null,

    padding: Padding = defaultPadding,
    elements: ElementSet? = null,

) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.CENTERED_CONTENT),
    elements = elements?.apply {
        /**
         * The caller's set is changed in place by apply, and the divider is added before the
         * separator here, which is the reverse of the fallback set's order.
         */
        add(DividerElement())
        add(SeparatorElement(SeparatorType.NONE))
    } ?: ElementSet(SeparatorElement(SeparatorType.NONE), DividerElement()),
    padding = padding
) {

    companion object {
        val defaultPadding = Padding.CustomPadding(
            SpaceSize.X3_LARGE,
            SpaceSize.LARGE,
            SpaceSize.X3_LARGE,
            SpaceSize.LARGE
        )
    }
}
