/*
 * Matches TableVariantB items and renders them with a ThreeColumnTableViewHolder over the
 * variantBRow layout; the holder is typed as BaseItemHolder<TableComponent>, the general table
 * type, not the variant.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ThreeColumnTableViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import form.input.TableComponent
import form.input.TableVariantB
import funds.DaoListPresenter
import app.resources.LayoutIds

class ChipRowDelegate(adapter: DaoListPresenter) : AbstractDelegate(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        // Any TableVariantB matches, wherever it sits in the list.
        return item is TableVariantB
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TableComponent> {
        return ThreeColumnTableViewHolder(parent.inflateLayout(LayoutIds.variantBRow, attachToRoot = false))
    }
}
