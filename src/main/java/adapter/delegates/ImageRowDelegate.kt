/*
 * Matches PageHeadingComponent items and builds a PageHeadingViewHolder on an IconValueView
 * created from the parent's context, passing the presenter held by the base delegate.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.PageHeadingViewHolder
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.IconValueView
import form.input.PageHeadingComponent
import funds.DaoListPresenter

class ImageRowDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<PageHeadingComponent>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        // The item's type alone selects this delegate; list and position are unused.
        return item is PageHeadingComponent
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<PageHeadingComponent> {
        return PageHeadingViewHolder(IconValueView(parent.context), adapter)
    }
}
