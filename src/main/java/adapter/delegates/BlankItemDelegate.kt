/*
 * Creates ThreeColumnTableViewHolder rows from the blankRow layout, inflated against the parent
 * without being attached to it.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ThreeColumnTableViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import form.input.TableComponent
import funds.ComponentListPresenter
import app.resources.LayoutIds

class BlankItemDelegate(adapter: ComponentListPresenter) : AbstractDelegate(adapter) {

    /**
     * Returns false for every item, so this type check never selects this delegate.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int) = false

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TableComponent> {
        return ThreeColumnTableViewHolder(parent.inflateLayout(LayoutIds.blankRow, attachToRoot = false))
    }
}
