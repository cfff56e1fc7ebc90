package app.viewholder

import app.shortcut.MyShortcutsSection
import app.startpage.ShortcutFlexLayout
import app.ui.holder.BaseItemHolder

/** Binds a MyShortcutsSection to a ShortcutFlexLayout: one shortcut per entry that is not disabled. */
class GenericItemViewHolder(private val view: ShortcutFlexLayout) : BaseItemHolder<MyShortcutsSection>(view) {

    override fun bind(model: MyShortcutsSection) {
        view.clearShortcuts()
        model.shortcuts.orEmpty().filterNot { it.disabled }.forEach { shortcut ->
            view.addShortcut(shortcut.title, shortcut.image, false) { shortcut.onItemClicked?.invoke(view, model) }
        }
    }

    override fun unbind() {
        view.clearShortcuts()
    }
}
