package app.viewholder

import android.view.View
import app.shortcut.ShortcutHeader
import app.startpage.StatusMessageView
import app.ui.holder.BaseItemHolder

/** Shows a ShortcutHeader's text in a StatusMessageView; a header that is not visible is hidden. */
class ExpandableItemViewHolder(private val view: StatusMessageView) : BaseItemHolder<ShortcutHeader>(view) {

    override fun bind(model: ShortcutHeader) {
        view.visibility = if (model.visible) View.VISIBLE else View.GONE
        view.setMessage(model.text)
    }

    override fun unbind() {
        view.resetMessage()
    }
}
