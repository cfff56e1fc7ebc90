/*
 * Renders SwitchExpanderItem entries by building an SGSwitch2View in code. onCreateViewHolder
 * wraps that view in a SwitchViewHolder, which also receives the presenter so the holder can reach
 * it.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.SwitchViewHolder
import app.ui.holder.BaseItemHolder
import form.input.SwitchExpanderItem
import funds.DaoListPresenter
import se.selvelor.android.styleguide.lib.view.SGSwitch2View

class SwitchViewDelegate(adapter: DaoListPresenter) :
    BaseAdapterDelegate<SwitchExpanderItem>(adapter) {


    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        return item is SwitchExpanderItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<SwitchExpanderItem> {
        return SwitchViewHolder(SGSwitch2View(parent.context), adapter)
    }
}
