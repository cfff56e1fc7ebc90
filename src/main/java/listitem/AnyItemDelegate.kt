/*
 * Catch-all delegate: accepts any item at all and backs it with a blank, plain View.
 */
package listitem

import android.view.View
import android.view.ViewGroup
import app.items.BaseItemModel
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.EmptyViewHolder

class AnyItemDelegate : AbstractItemDelegate<BaseItemModel>() {
    /**
     * Ignores item, list and index, so every item passes this check.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, index: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<BaseItemModel> {
        return EmptyViewHolder(View(parent.context))
    }
}
