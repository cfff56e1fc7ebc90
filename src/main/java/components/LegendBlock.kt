/*
 * Describes a legend block whose extra elements always include a divider and a separator of type
 * NONE.
 */
package components

import app.actions.SGALegendProps as SgaLegendProps
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass

class LegendBlock(
    val legends: List<SgaLegendProps>,
    val showLabels: Boolean?,
    padding: Padding,
    additionalBlocks: ElementSet?
) : Block(
    StandardModelClass(ComponentType.LEGEND),
    additionalBlocks?.apply {
        /**
         * A given ElementSet is mutated in place, with a divider and then a separator appended.
         * When the set is null, a new set is built with the separator first.
         */
        add(DividerElement())
        add(SeparatorElement(SeparatorType.NONE))
    } ?: ElementSet(
        SeparatorElement(SeparatorType.NONE),
        DividerElement(),
    ),
    padding
) {
    companion object {
        private val defaultPadding: Padding = VerticalPadding()
    }
}
