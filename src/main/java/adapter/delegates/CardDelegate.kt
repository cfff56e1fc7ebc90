/*
 * Renders CollapsedExpanderItem entries by inflating the expander_value layout into an
 * ExpanderValueViewHolder. Unlike the presenter-backed delegates, it takes no constructor
 * arguments and extends ItemDelegateBase, and its holder is typed to ExpanderItem.
 */
package adapter.delegates

import android.view.ViewGroup
import app.expander.ExpanderValueViewHolder
import app.formcomponents.CollapsedExpanderItem
import app.formcomponents.ExpanderItem
import app.items.BaseItemModel
import app.ralrotra.ItemDelegateBase
import app.message.LayoutRes
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout

class CardDelegate : ItemDelegateBase() {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        return item is CollapsedExpanderItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ExpanderItem> {
        return ExpanderValueViewHolder(inflateLayout(parent, LayoutRes.expander_value))
    }

}
