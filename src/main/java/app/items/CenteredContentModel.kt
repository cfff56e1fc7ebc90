package app.items

import android.view.View
import app.actions.IconProps
import components.Block
import components.CenteredContent
import decorations.Decorations
import app.jalvavex.Divider

/**
 * Content with an icon, main text and an optional additional text centered on a card
 * @param item The optional icon for the content.
 * @param label The main text for the content.
 * @param hint The optional additional text for the content.
 * @param padding The vertical padding applied to the element
 * @param bindListener - A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
class CenteredContentModel (
    val item: IconProps? = null,
    val label: String? = null,
    val hint: String? = null,
    padding: Block.Padding = CenteredContent.defaultPadding,
    bindListener: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
    decorationTraits = mutableSetOf(Decorations.divided, Divider()),
    padding = padding,
    bindListener = bindListener
)
