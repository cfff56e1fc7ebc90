package app.items

import android.view.View
import app.styleguide.view.Document2ItemView
import components.Block
import components.DocumentLink

/**
 * The typed onClick is kept separate. The generic view callback reaches the base class as
 * bindListener.
 */
class KeyedItem(
    val key: String,
    val text: String? = null,
    padding: Block.Padding = DocumentLink.defaultPadding,
    val onClick: ((Document2ItemView, KeyedItem) -> Unit)? = null,
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    bindListener = bindListener,
    padding = padding
)
