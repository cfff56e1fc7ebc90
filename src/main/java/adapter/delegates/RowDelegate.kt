/*
 * Renders FalafelComponent items by inflating the falafel_buttons layout into a
 * FalafelButtonsViewHolder. The ComponentListPresenter taken by the constructor is stored as the
 * base class's adapter and passed to the holder.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.FalafelButtonsViewHolder
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout
import com.selvelor.mobile.android.fipriv.R
import form.input.FalafelComponent
import funds.ComponentListPresenter

class RowDelegate(adapter: ComponentListPresenter) :
    BaseAdapterDelegate<FalafelComponent>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is FalafelComponent
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<FalafelComponent> {
        return FalafelButtonsViewHolder(adapter, parent.inflateLayout(R.layout.falafel_buttons))
    }

}
