/*
 * Binds a ShowMoreButtonModel to a ShowMoreButtonView row, using BaseItemHolder as its base rather
 * than BindableViewHolder. Bind sets full-width, wrap-content layout params, the model and the
 * RecyclerView, then calls the optional bindListener. Unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.ShowMoreButtonModel
import app.styleguide.view.ShowMoreButtonView

internal class ShowMoreButtonViewHolder(itemView: View, private val recyclerView: RecyclerView) : BaseItemHolder<ShowMoreButtonModel>(itemView) {

    override fun unbind() {
        (itemView as ShowMoreButtonView).clearModel()
    }

    override fun bind(model: ShowMoreButtonModel) {
        val sgViewHolder = itemView as ShowMoreButtonView

        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }

        // This runs after configuration, so any callback acting on the view sees it already bound.
        model.bindListener?.invoke(itemView, model)
    }
}
