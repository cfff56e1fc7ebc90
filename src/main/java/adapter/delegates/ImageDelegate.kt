/*
 * Renders RowVariantI rows. isForViewType selects them, and onCreateViewHolder inflates the
 * two_column_row layout into a TwoColumnRowViewHolder that also receives the presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.TwoColumnRowViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.RowComponent
import form.input.RowVariantI
import funds.DaoListPresenter

class ImageDelegate(adapter: DaoListPresenter) : SharedDelegateBase(adapter) {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        // This delegate claims only RowVariantI items. RowVariantJ items are handled by
        // TextDelegate instead.
        return item is RowVariantI
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<RowComponent> {
        // The holder is typed to the RowComponent base, which matches the SharedDelegateBase
        // signature, even though only RowVariantI is claimed here.
        return TwoColumnRowViewHolder(adapter, parent.inflateLayout(R.layout.two_column_row))
    }

}
