/*
 * Matches PickerInputItemText items and builds a PickerTextViewHolder for them on a new
 * ListItemGenericView created from the parent's context, passing along this delegate's presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.PickerTextViewHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerInputItemText
import funds.DaoListPresenter

class AccountRowDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<PickerInputItemText>(adapter) {

    /**
     * Only the item's type decides the match; the surrounding list and the position are ignored.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is PickerInputItemText
    }

    override fun onCreateViewHolder(parent: ViewGroup): PickerTextViewHolder {
        return PickerTextViewHolder(ListItemGenericView(parent.context), adapter)
    }
}
