/*
 * Matches PickerItemInput items and creates a PickerItemViewHolder over a fresh
 * ListItemGenericView, handing it the presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.PickerItemViewHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerItemInput
import funds.DaoListPresenter

class TransferRowDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<PickerItemInput>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is PickerItemInput
    }

    /**
     * Each call builds a new view from the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup): PickerItemViewHolder {
        return PickerItemViewHolder(ListItemGenericView(parent.context), adapter)
    }
}
