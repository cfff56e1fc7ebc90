/*
 * Pairs InfoCellState items with an ExpandableSection view held by a DetailsViewHolder, so cells
 * of that state type render as expandable sections.
 */
package listitem

import android.view.ViewGroup
import app.items.BaseItemModel
import app.model.InfoCellState
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.DetailsViewHolder
import com.selvelor.android.resources.view.ExpandableSection

class InfoCellDelegate : AbstractItemDelegate<InfoCellState>() {
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, index: Int): Boolean {
        // A plain type check, so subtypes match as well; list and index play no part.
        return item is InfoCellState
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<InfoCellState> {
        return DetailsViewHolder(ExpandableSection(parent.context))
    }
}
