package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ExpanderViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.ExpanderComponent
import form.input.ExpanderVariantE
import funds.DaoListPresenter

/**
 * Adapter delegate for expander items
 */
class SectionDelegate(adapter: DaoListPresenter) : GroupDelegate(adapter) {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        // This delegate claims only ExpanderVariantE. ExpanderVariantF shares the GroupDelegate
        // base but is handled by ListDelegate.
        return item is ExpanderVariantE
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ExpanderComponent> {
        // The expander layout is inflated for each holder, and the presenter is passed as the
        // second argument.
        return ExpanderViewHolder(parent.inflateLayout(R.layout.expander), adapter)
    }
}
