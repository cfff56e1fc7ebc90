/*
 * Adapter delegate that claims ShortcutPair items and wraps a new ShortcutPairView, built from the
 * parent's context, in a DocumentItemViewHolder.
 */
package app.cydazo

import android.view.ViewGroup
import app.items.BaseItemModel
import app.shortcut.ShortcutPair
import app.startpage.ShortcutPairView
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.DocumentItemViewHolder

class ShortcutPairDelegate: AbstractItemDelegate<ShortcutPair>() {

    /**
     * Subclasses of ShortcutPair match as well.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is ShortcutPair

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ShortcutPair> {
        return DocumentItemViewHolder(ShortcutPairView(parent.context))
    }
}
