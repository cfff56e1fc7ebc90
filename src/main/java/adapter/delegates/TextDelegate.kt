/*
 * Renders RowVariantJ rows. isForViewType selects them, and onCreateViewHolder inflates the
 * two_column_title_row layout into a TwoColumnTitleRowViewHolder that also receives the presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.TwoColumnTitleRowViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.RowComponent
import form.input.RowVariantJ
import funds.DaoListPresenter

class TextDelegate(adapter: DaoListPresenter) : SharedDelegateBase(adapter) {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        // This delegate claims only RowVariantJ items. RowVariantI items are handled
        // by ImageDelegate instead.
        return item is RowVariantJ
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<RowComponent> {
        // The holder is typed to the RowComponent base, which matches the SharedDelegateBase
        // signature, even though this delegate claims only RowVariantJ.
        return TwoColumnTitleRowViewHolder(adapter, parent.inflateLayout(R.layout.two_column_title_row))
    }

}
