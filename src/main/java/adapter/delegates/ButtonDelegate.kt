/*
 * Renders CheckboxInput items by building a Checkbox2View in code and wrapping it in a
 * CheckboxViewHolder, which also receives the parent list.
 */
package adapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.styleguide.view.Checkbox2View
import app.ui.holder.BaseItemHolder
import app.ui.holder.CheckboxViewHolder
import form.input.CheckboxInput
import funds.DaoListPresenter

class ButtonDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<CheckboxInput>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is CheckboxInput
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<CheckboxInput> {
        // The parent is cast to RecyclerView, so any other ViewGroup parent throws
        // ClassCastException. The holder is then cast unchecked to the CheckboxInput type.
        return CheckboxViewHolder(Checkbox2View(parent.context), parent as RecyclerView) as BaseItemHolder<CheckboxInput>
    }
}
