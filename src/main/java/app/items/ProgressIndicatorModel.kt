package app.items

import android.view.View
import components.Block
import components.ProgressIndicator
import decorations.Decorations
import app.jalvavex.Divider

/**
 * Progress indicator containing a bar showing the progression from a start value to an end value
 * and a text describing the current value.
 *
 * @param padding The vertical padding applied to the element
 * @param bindListener - A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
class ProgressIndicatorModel(
    val current: Int,
    val total: Int,
    padding: Block.Padding = ProgressIndicator.defaultPadding,
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = mutableSetOf(Decorations.divided, Divider()),
    padding = padding,
    bindListener = bindListener
)
