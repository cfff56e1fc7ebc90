package app.items

import android.view.View
import components.Block.Padding
import components.InfoText
import ml.DefaultDecoration
import app.jalvavex.JalvaVexData
import pl.DecorationFactory

/**
 * Decoration traits are fixed here, and callers cannot pass itemTraits or decorationTraits.
 */
class TextItem(
        var text: String,
        padding: Padding = InfoText.defaultPadding,
        bindListener: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        decorationTraits = mutableSetOf(DecorationFactory.create(), JalvaVexData(false), DefaultDecoration()),
        padding = padding,
        bindListener = bindListener
)
