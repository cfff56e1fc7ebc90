/*
 * Placeholder holder that occupies a list position; binding and unbinding change nothing.
 */
package app.listitems

import android.view.View
import app.items.BaseItemModel
import app.ui.holder.BaseItemHolder

class EmptyViewHolder(private val view: View): BaseItemHolder<BaseItemModel>(view) {
    
    override fun bind(model: BaseItemModel) {}
    
    override fun unbind() {}
}
