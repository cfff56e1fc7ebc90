/*
 * Adapter delegate that claims every MyShortcutsSection item by its runtime type and builds its
 * holder around a new ShortcutFlexLayout. The list and position arguments play no part in the
 * match.
 */
package app.cydazo

import android.view.ViewGroup
import app.items.BaseItemModel
import app.shortcut.MyShortcutsSection
import app.startpage.ShortcutFlexLayout
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.GenericItemViewHolder

class MyShortcutsSectionDelegate: AbstractItemDelegate<MyShortcutsSection>() {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is MyShortcutsSection

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<MyShortcutsSection> {
        return GenericItemViewHolder(ShortcutFlexLayout(parent.context))
    }
}
