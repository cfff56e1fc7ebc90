/*
 * Renders RowVariantG rows. isForViewType selects them, and onCreateViewHolder inflates the
 * table_row_column_row layout into a TableRowColumnViewHolder that also receives the presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.TableRowColumnViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.RowComponent
import form.input.RowVariantG
import funds.DaoListPresenter

class DividerDelegate(adapter: DaoListPresenter) : SharedDelegateBase(adapter) {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        // This delegate claims only RowVariantG items. Other RowComponent types are left to
        // the other SharedDelegateBase subclasses.
        return item is RowVariantG
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<RowComponent> {
        // The holder is typed to the RowComponent base, which matches the SharedDelegateBase
        // signature, even though this delegate claims only RowVariantG.
        return TableRowColumnViewHolder(adapter, parent.inflateLayout(R.layout.table_row_column_row))
    }

}
