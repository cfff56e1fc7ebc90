/*
 * Supplies holders for ProgressIndicatorModel rows, each wrapping a new ProgressIndicatorView.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.ProgressIndicatorModel
import app.styleguide.view.ProgressIndicatorView
import app.ui.holder.ProgressIndicatorViewHolder

internal class ProgressIndicatorDelegate : AbstractItemDelegate<ProgressIndicatorModel>() {
    /**
     * Selected by type alone.
     */
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ProgressIndicatorModel

    /**
     * The holder receives the parent as a RecyclerView, and any other parent type makes the cast
     * fail with ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ProgressIndicatorViewHolder(ProgressIndicatorView(parent.context), parent as RecyclerView)
}
