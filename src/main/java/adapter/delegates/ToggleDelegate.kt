/*
 * Renders MobiTypedContent items by building a LinkContactView in code and wrapping it in a
 * ContentViewHolder.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ContentViewHolder
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.LinkContactView
import form.input.MobiTypedContent
import funds.DaoListPresenter

class ToggleDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<MobiTypedContent>(adapter) {
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is MobiTypedContent
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<MobiTypedContent> {
        // The presenter held by this delegate is not passed to this holder.
        return ContentViewHolder(LinkContactView(parent.context))
    }
}
