/*
 * Renders RowVariantH rows. isForViewType selects them, and onCreateViewHolder inflates the
 * three_column_row layout into a ThreeColumnRowViewHolder that also receives the presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.ThreeColumnRowViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.RowComponent
import form.input.RowVariantH
import funds.DaoListPresenter

class BannerDelegate(adapter: DaoListPresenter) :
    SharedDelegateBase(adapter) {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        // This delegate claims only RowVariantH items. Other RowComponent types are left to the
        // other SharedDelegateBase subclasses.
        return item is RowVariantH
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<RowComponent> {
        // The holder is typed to the RowComponent base, which matches the SharedDelegateBase
        // signature, even though this delegate claims only RowVariantH.
        return ThreeColumnRowViewHolder(adapter, parent.inflateLayout(R.layout.three_column_row))
    }

}
