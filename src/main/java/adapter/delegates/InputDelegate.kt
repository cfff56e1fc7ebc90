/*
 * Renders SliderInput items by building a SliderView in code and wrapping it in a
 * SliderViewHolder.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.styleguide.view.SliderView
import app.ui.holder.BaseItemHolder
import app.ui.holder.SliderViewHolder
import form.input.SliderInput
import funds.DaoListPresenter

class InputDelegate(adapter: DaoListPresenter) : BaseAdapterDelegate<SliderInput>(adapter) {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean {
        return item is SliderInput
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<SliderInput> {
        // The presenter held by this delegate is not given to the holder. The holder is cast
        // unchecked to the SliderInput type.
        return SliderViewHolder(SliderView(parent.context)) as BaseItemHolder<SliderInput>
    }

}
