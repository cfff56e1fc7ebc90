/*
 * Binds a list item model to a Compose-backed view in a RecyclerView row, then lets the model run
 * its own bind hook on that view.
 */
package app.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.ui.holder.BaseItemHolder

/** Binds any item to a StyleGuideComposeView inside the given list. */
class RecyclerItemViewHolder<T : BaseItemModel>(
    private val view: StyleGuideComposeView,
    private val recyclerView: RecyclerView
) : BaseItemHolder<T>(view) {
    override fun unbind() = view.clearModel()

    override fun bind(model: T) {
        view.apply {
            // Full width and the height of its content, set again on each bind.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        // Runs after the props and the list are set, so the hook sees a configured view; a null
        // hook is skipped.
        model.bindListener?.invoke(view, model)
    }
}
