/*
 * Adapter delegate that claims ShortcutSection items by runtime type and renders each in a
 * CompanyHeadingView held by a RecyclerItemViewHolder.
 */
package app.cydazo

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.shortcut.ShortcutSection
import app.startpage.CompanyHeadingView
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.RecyclerItemViewHolder

class ShortcutSectionDelegate: AbstractItemDelegate<ShortcutSection>() {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is ShortcutSection

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ShortcutSection> {
        // The holder also receives the parent, so the parent must be a RecyclerView: the unchecked
        // cast throws ClassCastException for any other ViewGroup.
        return RecyclerItemViewHolder(CompanyHeadingView(parent.context), parent as RecyclerView)
    }
}
