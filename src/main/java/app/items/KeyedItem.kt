package app.items

import android.view.View
import app.styleguide.view.Document2ItemView
import components.Block
import components.DocumentLink

/**
 * The typed onBind is kept separate. The generic view callback reaches the base class as
 * bindListener.
 */
class KeyedItem(
    val key: String,
    val text: String? = null,
    padding: Block.Padding = DocumentLink.defaultPadding,
    val onBind: ((Document2ItemView, KeyedItem) -> Unit)? = null,
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    bindListener = bindListener,
    padding = padding
)
