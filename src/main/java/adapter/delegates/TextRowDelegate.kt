/*
 * Matches OutputInput items and shows them in a LabelValueViewHolder built on a new
 * ListItemGenericView; this holder is given no presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.LabelValueViewHolder
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.OutputInput
import funds.DaoListPresenter

class TextRowDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<OutputInput>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        // Only the item's type is tested; the list and position are ignored.
        return item is OutputInput
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<OutputInput> {
        return LabelValueViewHolder(ListItemGenericView(parent.context))
    }
}
