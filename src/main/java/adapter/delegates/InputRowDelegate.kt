/*
 * Matches PagingInput items and wraps a new PagingView, created from the parent's context, in a
 * PagingViewHolder.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.PagingViewHolder
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.PagingView
import form.input.PagingInput
import funds.DaoListPresenter

class InputRowDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<PagingInput>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is PagingInput
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<PagingInput> {
        // Unlike most holders built in these delegates, this one is given no presenter.
        return PagingViewHolder(PagingView(parent.context))
    }
}
