/*
 * Matches TableVariantC items and renders them with a TwoColumnTableViewHolder inflated from
 * variantCRow, declared as a holder of the general TableComponent type.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.TwoColumnTableViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import form.input.TableComponent
import form.input.TableVariantC
import funds.DaoListPresenter
import app.resources.LayoutIds

class SummaryRowDelegate(adapter: DaoListPresenter) : AbstractDelegate(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is TableVariantC
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TableComponent> {
        // Inflated with attachToRoot false, so the row is not added to the parent here.
        return TwoColumnTableViewHolder(parent.inflateLayout(LayoutIds.variantCRow, attachToRoot = false))
    }
}
