/*
 * Renders DefaultExpanderItem entries by inflating the expander_placeholder layout into a
 * PlaceholderViewHolder. Unlike the presenter-backed delegates, it takes no constructor arguments
 * and extends ItemDelegateBase, and its holder is typed to ExpanderItem.
 */
package adapter.delegates

import android.view.ViewGroup
import app.expander.PlaceholderViewHolder
import app.formcomponents.DefaultExpanderItem
import app.formcomponents.ExpanderItem
import app.items.BaseItemModel
import app.ralrotra.ItemDelegateBase
import app.message.LayoutRes
import app.ui.holder.BaseItemHolder
import app.viewutil.inflateLayout

class TileDelegate : ItemDelegateBase() {

    override fun isForViewType(
        item: BaseItemModel,
        items: List<BaseItemModel>,
        position: Int
    ): Boolean {
        return item is DefaultExpanderItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ExpanderItem> {
        return PlaceholderViewHolder(inflateLayout(parent, LayoutRes.expander_placeholder))
    }

}
