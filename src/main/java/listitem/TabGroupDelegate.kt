/*
 * Renders TabGroupState items through a TabGroupViewHolder that wraps a SegmentedGroup view.
 */
package listitem

import android.view.ViewGroup
import app.items.BaseItemModel
import app.model.TabGroupState
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.TabGroupViewHolder
import com.selvelor.android.resources.view.SegmentedGroup

class TabGroupDelegate : AbstractItemDelegate<TabGroupState>() {
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, index: Int): Boolean {
        // Runtime type check only, so subtypes of TabGroupState also match; list and index are
        // unused.
        return item is TabGroupState
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TabGroupState> {
        // Each call builds a new SegmentedGroup from the parent's context.
        return TabGroupViewHolder(SegmentedGroup(parent.context))
    }
}
