/*
 * Claims every item, whatever its type or position, and gives it a holder around a bare, empty
 * View, so any item it receives gets no visible content of its own.
 */
package adapter.delegates

import android.view.View
import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.EmptyViewHolder
import app.ui.holder.BaseItemHolder
import funds.DaoListPresenter

class PlaceholderDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<BaseItemModel>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<BaseItemModel> {
        return EmptyViewHolder(View(parent.context))
    }
}
