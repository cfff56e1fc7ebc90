/*
 * Binds a LabelValueSection row to an SGInfo2ItemView. Unlike most holders here, bind gives the
 * view the list before the model, then runs the optional bind listener. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.LabelValueSection
import se.selvelor.android.styleguide.lib.view.SGInfo2ItemView

class InfoHolder(view: View, private val recycler: RecyclerView) : BaseItemHolder<LabelValueSection>(view) {
    override fun unbind() {
        (itemView as SGInfo2ItemView).clearModel()
    }

    override fun bind(model: LabelValueSection) {
        (itemView as SGInfo2ItemView).let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The list goes in ahead of setProps.
            it.setRecyclerView(recycler)
            it.setProps(model)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
