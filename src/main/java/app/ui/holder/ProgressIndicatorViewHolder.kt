/*
 * Binds a ProgressIndicatorModel to a ProgressIndicatorView, sizing it full-width and
 * content-high, setting props and the RecyclerView, then invoking the model's optional
 * bindListener.
 */
package app.ui.holder

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.ProgressIndicatorModel
import app.styleguide.view.ProgressIndicatorView

/**
 * The view parameter is typed ProgressIndicatorView, so the casts on itemView hold for the view
 * passed here.
 */
internal class ProgressIndicatorViewHolder(view: ProgressIndicatorView, private val recyclerView: RecyclerView) : BaseItemHolder<ProgressIndicatorModel>(view) {
    override fun unbind() = (itemView as ProgressIndicatorView).clearModel()

    override fun bind(model: ProgressIndicatorModel) {
        (itemView as ProgressIndicatorView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
