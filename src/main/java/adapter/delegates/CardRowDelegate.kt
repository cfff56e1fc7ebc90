/*
 * Matches TableVariantD items and shows them in a HeaderViewHolder inflated from the headerRow
 * layout; through AbstractDelegate the holder is typed for the general TableComponent.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.HeaderViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import form.input.TableComponent
import form.input.TableVariantD
import funds.DaoListPresenter
import app.resources.LayoutIds

class CardRowDelegate(adapter: DaoListPresenter) : AbstractDelegate(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position:  Int): Boolean {
        return item is TableVariantD
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TableComponent> {
        // The row is inflated with attachToRoot false, so it is not added to the parent here.
        return HeaderViewHolder(parent.inflateLayout(LayoutIds.headerRow, attachToRoot = false))
    }
}
