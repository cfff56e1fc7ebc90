/*
 * Describes a switch block holding switch props, a key, a background and optional icon, label
 * style, status and mutable on/off texts. Its style chooses between two vertical paddings.
 */
package components

import app.actions.AdditionalTextProps
import app.actions.IconSource
import app.actions.SgaSpecialTextProps
import app.actions.SgaSwitchProps
import app.ui.element.ElementSet
import card.shape.CardTheme
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import spacing.SpaceSize

class SwitchBlock(
    val switch: SgaSwitchProps,
    val key: String,
    val background: CardTheme,
    private val subtext: String?,
    val icon: IconSource?,
    val labelStyle: AdditionalTextProps?,
    val status: SgaSpecialTextProps?,
    var onText: String?,
    var offText: String?,
    val style: SwitchStyle,
    padding: Padding,
    additionalBlocks: ElementSet?
) : Block(StandardModelClass(ComponentType.SWITCH), additionalBlocks, padding) {
    enum class SwitchStyle { DEFAULT, SUB }

    /**
     * This is recomputed on each read. DEFAULT style gives the public defaultPadding and SUB gives
     * the private X_SMALL subPadding. It is separate from the padding passed to Block.
     */
    val stylePadding: Padding
        get() = if (style == SwitchStyle.DEFAULT) defaultPadding else subPadding

    companion object {
        private val subPadding: Padding = VerticalPadding(SpaceSize.X_SMALL)
        val defaultPadding: Padding = VerticalPadding()
    }
}
