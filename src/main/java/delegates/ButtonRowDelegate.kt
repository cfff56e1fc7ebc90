/*
 * Claims an item for this delegate by its type alone and builds a button-row holder around a new
 * SGButton2View made from the parent's context.
 */
package delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.CardListItem
import app.ui.holder.ButtonViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGButton2View

/**
 * Every CardListItem is shown as a row of buttons. The parent must be the RecyclerView.
 */
class ButtonRowDelegate : AbstractItemDelegate<CardListItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is CardListItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<CardListItem> {
        // The cast throws ClassCastException for any other parent.
        return ButtonViewHolder(SGButton2View(parent.context), parent as RecyclerView)
    }
}
