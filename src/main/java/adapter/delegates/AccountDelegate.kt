/*
 * Lets the list adapter render ButtonGroup items: isForViewType claims any ButtonGroup, and
 * onCreateViewHolder builds a ButtonGroupView in code and wraps it in a ButtonGroupViewHolder.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ButtonGroupViewHolder
import app.ui.holder.BaseItemHolder
import form.input.ButtonGroup
import funds.DaoListPresenter
import widgets.ButtonGroupView

class AccountDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<ButtonGroup>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is ButtonGroup
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ButtonGroup> {
        val view = ButtonGroupView(parent.context)
        // The presenter given to the constructor is passed on to the holder.
        return ButtonGroupViewHolder(view, adapter)
    }

}
