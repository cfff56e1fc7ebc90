/*
 * Binds an expander row: a label, its content description and an icon that shows whether the model
 * is expanded. Tapping the row flips the model's expanded flag in place, swaps the icon and
 * announces the new state for accessibility. It then asks the presenter's listener, cast to
 * FundsView, to show or hide the row's hidden components at this holder's adapter position.
 */
package app.listitems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.holder.BaseItemHolder
import form.input.ExpanderComponent
import funds.DaoListPresenter
import funds.FundsView
import app.resources.Drawables
import res.FundsStrings
import app.message.IdRes

internal open class ExpanderViewHolder2(view: View, private val adapter: DaoListPresenter) : BaseItemHolder<ExpanderComponent>(view) {
    private val labelView by lazy { itemView.findViewById<TextView>(IdRes.label) }
    val iconView: ImageView by lazy { itemView.findViewById<ImageView>(IdRes.icon) }

    override fun unbind() {
        // Clearing the handler keeps a recycled view from toggling a model it no longer shows.
        itemView.setOnClickListener(null)
        labelView.text = null
    }

    override fun bind(model: ExpanderComponent) {
        val dto = model.dto
        val root = itemView
        // The initial icon comes from the flag on the model, so a row that was expanded before
        // being scrolled away comes back expanded.
        iconView.setImageResource(if (model.expanded) Drawables.expandIconStateExpanded else Drawables.expandIconStateCollapsed)
        labelView.text = dto.label
        labelView.contentDescription = model.dto.contentDescription
        root.setOnClickListener {
            // The flag is flipped on the model before the icon, announcement and listener read it,
            // so all three see the new state.
            model.expanded = !model.expanded
            iconView.setImageResource(if (model.expanded) Drawables.expandIconStateExpanded else Drawables.expandIconStateCollapsed)
            root.announceForAccessibility(root.context.getString(if (model.expanded) FundsStrings.expandedText else FundsStrings.collapsedText))
            (adapter.listener as FundsView).showComponents(dto.hiddenComponents, model.expanded, adapterPosition)
        }
    }
}
