/*
 * Renders TabGroup items by building a SegmentedGroup in code and wrapping it, together with the
 * presenter, in a TabViewHolder.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.TabViewHolder
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.SegmentedGroup
import form.input.TabGroup
import funds.DaoListPresenter

class ToggleRowDelegate(adapter: DaoListPresenter) :
    BaseAdapterDelegate<TabGroup>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is TabGroup
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TabGroup> {
        return TabViewHolder(SegmentedGroup(parent.context), adapter)
    }
}
