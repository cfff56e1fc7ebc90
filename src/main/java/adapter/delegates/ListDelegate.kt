package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.CompactExpanderViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.ExpanderVariantF
import form.input.ExpanderComponent
import funds.DaoListPresenter

/**
 * Adapter delegate for compact expander items
 */
class ListDelegate(adapter: DaoListPresenter) : GroupDelegate(adapter) {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        // This delegate claims only ExpanderVariantF. ExpanderVariantE shares the GroupDelegate
        // base but is handled by SectionDelegate.
        return item is ExpanderVariantF
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ExpanderComponent> {
        // The compact_expander layout is inflated for each holder, and the presenter is passed as
        // the second argument.
        return CompactExpanderViewHolder(parent.inflateLayout(R.layout.compact_expander), adapter)
    }

}
