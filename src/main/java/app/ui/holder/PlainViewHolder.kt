/*
 * Binds a PromotionModel to a PromotionView row. It sets full-width, wrap-content layout params,
 * the RecyclerView and the model, and unbind clears the model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.PromotionModel
import app.styleguide.view.PromotionView

internal class PlainViewHolder(itemView: View, private val recyclerView: RecyclerView) : BindableViewHolder<PromotionModel>(itemView) {

    override fun bind(model: PromotionModel) {
        // Both bind and unbind use safe casts, so an itemView that is not a PromotionView is left
        // untouched instead of throwing.
        val composeView = itemView as? PromotionView
        composeView?.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setRecyclerView(recyclerView)
            setProps(model)
        }
    }

    override fun unbind() {
        (itemView as? PromotionView)?.clearModel()
    }
}
