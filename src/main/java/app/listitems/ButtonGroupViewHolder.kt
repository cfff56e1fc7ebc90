package app.listitems

import android.view.ViewGroup
import app.ui.holder.BaseItemHolder
import form.input.ButtonGroup
import funds.FundsView
import funds.DaoListPresenter
import widgets.ButtonGroupView

/**
 * The view must be a ButtonGroupView and the listener a FundsView, or the cast throws.
 */
class ButtonGroupViewHolder(view: ButtonGroupView, private val adapter: DaoListPresenter) : BaseItemHolder<ButtonGroup>(view) {

    /**
     * Keeps a recycled view from showing the previous group's buttons.
     */
    override fun unbind() {
        (itemView as ButtonGroupView).clearButtons()
    }

    override fun bind(model: ButtonGroup) {
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dto = model.dto
        (itemView as ButtonGroupView).bindButtons(dto, adapter.listener as FundsView)
    }
}
