/*
 * Binds a TextFieldItem row to a GroupHeading2View: bind sizes it to full width, passes the model
 * and then the list, and runs the optional bind listener last. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.TextFieldItem
import app.styleguide.view.GroupHeading2View

class GroupHeadingHolder(view: View, private val recycler: RecyclerView) :
        BaseItemHolder<TextFieldItem>(view) {
    override fun unbind() {
        (itemView as GroupHeading2View).clearModel()
    }

    override fun bind(model: TextFieldItem) {
        (itemView as GroupHeading2View).let {
            // The layout params are replaced on every bind.
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setProps(model)
            it.setRecyclerView(recycler)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
