/*
 * Binds a SwitchItem row to an SGSwitch2View: bind passes the model and the list, sizes the view,
 * then runs the optional bind listener. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.SwitchItem
import se.selvelor.android.styleguide.lib.view.SGSwitch2View

class SwitchHolder(view: View, private val recycler: RecyclerView) : BaseItemHolder<SwitchItem>(view) {
    override fun bind(model: SwitchItem) {
        (itemView as? SGSwitch2View)?.let {
            it.setProps(model)
            it.setRecyclerView(recycler)
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            model.bindListener?.invoke(it, model)
        }
    }

    /**
     * Here the cast is unchecked and throws on any other view type.
     */
    override fun unbind() {
        (itemView as SGSwitch2View).clearModel()
    }
}
