package components

import app.ui.element.DividerElement
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass
import spacing.SpaceSize

/**
 * An invisible block used to differentiate between components when needed.
 *
 * @property space The height of the spacing that should be applied.
 */
class Spacer(
    val space: SpaceSize = SpaceSize.X_LARGE
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.SPACE),
    elements = ElementSet(DividerElement())
)
