/*
 * Renders SubMenuItemInput items by building a ListItemGenericView in code and wrapping it,
 * together with the presenter, in a ListItemViewHolder.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ListItemViewHolder
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.SubMenuItemInput
import funds.DaoListPresenter

class SwitchDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<SubMenuItemInput>(adapter) {

    /**
     * The return type is inferred as Boolean from the type check.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int) =
        item is SubMenuItemInput

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<SubMenuItemInput> =
        ListItemViewHolder(adapter, ListItemGenericView(parent.context))

}
