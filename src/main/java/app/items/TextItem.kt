/*
 * Holds a mutable text string as a list item model. Each instance is built with three decoration
 * traits, and its padding defaults to the info-text padding.
 */
package app.items

import android.view.View
import components.Block.Padding
import components.InfoText
import decorations.Decorations
import app.jalvavex.JalvaVexData

class TextItem(
        var text: String,
        padding: Padding = InfoText.defaultPadding,
        bindListener: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        decorationTraits = mutableSetOf(Decorations.plain, JalvaVexData(false), Decorations.defaultTrait()),
        padding = padding,
        bindListener = bindListener
)
