/*
 * Matches PickerInputItemList items and gives them a PickerListViewHolder on a fresh
 * ListItemGenericView along with the presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.PickerListViewHolder
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerInputItemList
import funds.DaoListPresenter

class ProductRowDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<PickerInputItemList>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is PickerInputItemList
    }

    /**
     * The in-projection lets this return a holder that binds PickerInputItemList or any supertype
     * of it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<in PickerInputItemList> {
        return PickerListViewHolder(ListItemGenericView(parent.context), adapter)
    }
}
