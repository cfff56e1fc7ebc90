/*
 * Binds a CenteredContentModel to a CenteredContentView row. Bind sets full-width, wrap-content
 * layout params, the model and the RecyclerView, then calls the model's optional bindListener.
 * Unbind clears the view's model.
 */
package app.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.CenteredContentModel
import app.styleguide.view.CenteredContentView

internal class CenteredContentViewHolder(
    private val contentView: CenteredContentView,
    private val recyclerView: RecyclerView
) : BindableViewHolder<CenteredContentModel>(contentView) {

    override fun bind(model: CenteredContentModel) {
        val bindableViewHolder = itemView as CenteredContentView

        bindableViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }

        // This is called after setProps and setRecyclerView, so the listener sees the row in its
        // bound state; a null listener skips it.
        model.bindListener?.invoke(itemView, model)
    }

    override fun unbind() {
        (itemView as CenteredContentView).clearModel()
    }
}
