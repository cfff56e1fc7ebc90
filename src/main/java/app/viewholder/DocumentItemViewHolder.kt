package app.viewholder

import app.shortcut.ShortcutPair
import app.startpage.ShortcutPairView
import app.ui.holder.BaseItemHolder

/** Binds a ShortcutPair's two shortcuts to the left and right buttons of a ShortcutPairView. */
class DocumentItemViewHolder(private val view: ShortcutPairView) : BaseItemHolder<ShortcutPair>(view) {

    override fun bind(model: ShortcutPair) {
        view.bindLeftButton(model.first, model)
        view.bindRightButton(model.second, model)
    }

    override fun unbind() {
        view.clearClickListeners()
    }
}
