/*
 * Describes an information block made of a heading and body text lines. The nested Heading groups
 * a label, an optional status message and a badge. At construction createLabel turns it into a
 * components.Heading, which is stored in infoBlock.
 */
package components

import app.actions.BadgeProps
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import se.selvelor.android.styleguide.lib.compose.utils.TextContent

class InformationBlock(
    private val heading: Heading,
    val body: List<String> = listOf(),
    padding: Padding = defaultPadding,
    additionalBlocks: ElementSet? = null
) : Block(StandardModelClass(ComponentType.INFORMATION_BLOCK), additionalBlocks, padding) {
    /**
     * This is computed once, during construction. The heading property is assigned before this
     * initializer runs, so createLabel can read it.
     */
    val infoBlock = createLabel()

    private fun createLabel() = components.Heading(
        text = heading.label.text,
        statusMessage = heading.info,
        badge = heading.badge,
        contentDescription = heading.label.contentDescription
    )

    data class Heading(
        val label: TextContent,
        val info: components.Heading.StatusMessage? = null,
        val badge: BadgeProps? = null
    )

    companion object {
        private val defaultPadding: Padding = VerticalPadding()
    }
}
