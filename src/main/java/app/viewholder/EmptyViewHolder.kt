/*
 * Holder that binds and unbinds nothing, leaving its view as created for any model.
 */
package app.viewholder

import android.view.View
import app.items.BaseItemModel
import app.ui.holder.BaseItemHolder

class EmptyViewHolder(private val view: View) : BaseItemHolder<BaseItemModel>(view) {

    override fun unbind() {
    }

    override fun bind(model: BaseItemModel) {
    }
}
