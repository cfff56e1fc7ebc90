package app.items

import android.view.View
import app.actions.IconProps
import app.jalvavex.JalvaVexData
import app.styleguide.view.SectionHeading2View
import card.shape.CardTheme
import components.Block
import components.SectionHeader
import decorations.Decorations
import traits.ItemTrait
import traits.DividerTrait

/**
 * Section heading, consisting of a main heading on top and additional descriptive text below.
 * An optional icon may be displayed at the right side of the item.
 *
 * @param heading The main heading of the section
 * @param subtitle (optional) A secondary row of text below the item text
 * @param text (optional) A description of the section
 * @param icon (optional) An optional icon to display at the right side of the section.
 * @param background card theme
 * @param onAction (optional) A callback for when the user taps the item.
 * @param padding The vertical padding applied to the item
 * @param itemTraits Additional traits to be placed on the layout item
 * @param bindListener - A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
class SectionHeadingModel (
    val heading: String,
    val subtitle: String? = null,
    var text: String? = null,
    val icon: IconProps? = null,
    val background: CardTheme = CardTheme.TRANSPARENT,
    val onAction: ((SectionHeading2View?, SectionHeadingModel) -> Unit)? = null,
    padding: Block.Padding = SectionHeader.defaultPadding,
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    itemTraits = itemTraits,
    decorationTraits = mutableSetOf(Decorations.plain, JalvaVexData(false), DividerTrait()),
    padding = padding,
    bindListener = bindListener
)
