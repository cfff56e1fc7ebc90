/*
 * Builds a fresh element set in a fixed order (space, optional tag, divider, then separator) and
 * always uses the companion's horizontal padding, because the constructor takes no padding
 * parameter.
 */
package components

import app.ui.element.ElementSet
import app.ui.element.SpaceElement
import app.ui.element.DividerElement
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import app.ui.element.TagElement
import compose.model.ComponentType
import compose.model.ModelClass
import spacing.SpaceSize

/**
 * [Separator] shows a divider between blocks. The first tag element of
 * [children], if any, is kept.
 * */
class Separator internal constructor(
    children: ElementSet? = null,
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.AREA_SEPARATOR),
    elements = ElementSet().apply {
        add(SpaceElement())

        /**
         * Only the first TagElement is copied and all other children are dropped; null or tag-free
         * children add nothing. For example, children holding two tags yields space, the first
         * tag, divider and separator.
         */
        children?.let {
            it
                .asSequence()
                .filterIsInstance<TagElement>()
                .firstOrNull()
                ?.let { localTag ->
                    this.add(localTag)
                }
        }

        add(DividerElement())
        add(SeparatorElement(SeparatorType.NONE))
    },
    defaultPadding
) {

    companion object {
        internal val defaultPadding = Padding.CustomPadding(
            start = SpaceSize.X_LARGE,
            end = SpaceSize.X_LARGE
        )
    }
}
