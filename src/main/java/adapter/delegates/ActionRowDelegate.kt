/*
 * Matches PickerInputGroup items and gives each new row a PickerViewHolder over a fresh
 * ListItemGenericView, passing the presenter held by the base delegate.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.PickerViewHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerInputGroup
import funds.DaoListPresenter

class ActionRowDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<PickerInputGroup>(adapter) {

    /**
     * Matching tests only the item's type; the list and position are not consulted.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is PickerInputGroup
    }

    override fun onCreateViewHolder(parent: ViewGroup): PickerViewHolder {
        return PickerViewHolder(ListItemGenericView(parent.context), adapter)
    }
}
