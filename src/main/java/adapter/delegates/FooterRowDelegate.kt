/*
 * Matches RowVariantF items and builds a TableRowMultiAssetViewHolder from the variantFRow layout;
 * SharedDelegateBase fixes the item type to RowComponent, so the holder is declared for
 * RowComponent.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.TableRowMultiAssetViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import form.input.RowComponent
import form.input.RowVariantF
import funds.DaoListPresenter
import app.resources.LayoutIds

class FooterRowDelegate(adapter: DaoListPresenter) : SharedDelegateBase(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is RowVariantF
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<RowComponent> {
        // Named arguments keep the presenter and the inflated view in their constructor slots.
        return TableRowMultiAssetViewHolder(
            adapter = adapter,
            view = parent.inflateLayout(LayoutIds.variantFRow, attachToRoot = false)
        )
    }
}
