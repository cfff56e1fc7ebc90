/*
 * Binds a ConfigItem row to a TabBarView. Bind sizes the view, applies the item's config when it
 * has one and runs the bind listener. Unbind resets the bar.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import app.items.ConfigItem
import app.styleguide.view.TabBarView

class TabLayoutHolder(view: View) : BaseItemHolder<ConfigItem>(view) {
    override fun unbind() {
        (itemView as TabBarView).reset()
    }

    override fun bind(model: ConfigItem) {
        (itemView as TabBarView).let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A null config skips setProps, so the bar shows whatever state it has left.
            model.config?.let(it::setProps)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
