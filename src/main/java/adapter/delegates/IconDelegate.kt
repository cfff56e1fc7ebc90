/*
 * Renders RowVariantK rows. isForViewType selects them, and onCreateViewHolder inflates the
 * text_column_row layout into a TextColumnRowViewHolder that also receives the presenter.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.TextColumnRowViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.RowComponent
import form.input.RowVariantK
import funds.DaoListPresenter

class IconDelegate(adapter: DaoListPresenter) : SharedDelegateBase(adapter) {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        // This delegate claims only RowVariantK items. Other RowComponent types are left to the
        // other SharedDelegateBase subclasses.
        return item is RowVariantK
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<RowComponent> {
        // The holder is typed to the RowComponent base, which matches the SharedDelegateBase
        // signature, even though this delegate claims only RowVariantK.
        return TextColumnRowViewHolder(adapter, parent.inflateLayout(R.layout.text_column_row))
    }
}
