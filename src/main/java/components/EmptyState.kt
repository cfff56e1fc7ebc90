/*
 * Holds the data for an empty-state panel as a Block of type EMPTY_STATE_CUSTOMISE: an image of a
 * given kind, body text, a dismiss button and one small button. The widthType property is always
 * FILL.
 */
package components

import app.actions.DismissButtonProps
import app.actions.IconProps
import app.actions.SgaSmallButtonProps
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass
import styling.WidthType

/**
 * A passed element set gets a NONE separator added to that same set, since apply returns its
 * receiver. With no set, a new one holding only that separator is used.
 */
class EmptyState(
    val image: IconProps,
    val imageType: ImageType,
    val body: String,
    val dismissButton: DismissButtonProps,
    val button: SgaSmallButtonProps,
    padding: Padding,
    elements: ElementSet?

) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.EMPTY_STATE_CUSTOMISE),
    elements = elements?.apply { add(SeparatorElement(SeparatorType.NONE)) } ?: ElementSet(SeparatorElement(SeparatorType.NONE)),
    padding = padding
) {

    // Image kinds: ICON or IMAGE.
    enum class ImageType { ICON, IMAGE }

    val widthType = WidthType.FILL

    companion object {
        private val defaultPadding: Padding = VerticalPadding()
    }
}
