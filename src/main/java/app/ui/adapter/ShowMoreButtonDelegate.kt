/*
 * Chooses this delegate for every ShowMoreButtonModel row and builds its holder around a fresh
 * view.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.ShowMoreButtonModel
import app.styleguide.view.ShowMoreButtonView
import app.ui.holder.ShowMoreButtonViewHolder

/** Draws a [ShowMoreButtonModel] row with a [ShowMoreButtonView]. */
internal class ShowMoreButtonDelegate : AbstractItemDelegate<ShowMoreButtonModel>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ShowMoreButtonModel
    /**
     * The cast needs the parent to be a RecyclerView; anything else throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ShowMoreButtonViewHolder(ShowMoreButtonView(parent.context), parent as RecyclerView)
}
