/*
 * Matches MenuItemInput items and creates a ListItemViewHolder2 around a new ListItemGenericView;
 * unlike most delegates here it takes a ComponentListPresenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ListItemViewHolder2
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.MenuItemInput
import funds.ComponentListPresenter

class GenericRowDelegate(adapter: ComponentListPresenter) : BaseAdapterDelegate<MenuItemInput>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is MenuItemInput
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<MenuItemInput> {
        // This holder takes the presenter first and the view second.
        return ListItemViewHolder2(adapter, ListItemGenericView(parent.context))
    }
}
