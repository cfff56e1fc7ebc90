/*
 * Adapter delegate that claims InfoCellState items and shows each one in an ExpandableSection held
 * by a DetailsViewHolder.
 */
package app.ralrotra

import android.view.ViewGroup
import app.items.BaseItemModel
import app.model.InfoCellState
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.DetailsViewHolder
import com.selvelor.android.resources.view.ExpandableSection

class SummaryItemDelegate : AbstractItemDelegate<InfoCellState>() {

    /**
     * Only the item's runtime type decides the match. The list and position are unused.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is InfoCellState

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<InfoCellState> {
        return DetailsViewHolder(ExpandableSection(parent.context))
    }

}
