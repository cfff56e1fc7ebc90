/*
 * Supplies holders for SectionHeadingModel rows, each built around a new SectionHeading2View.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.SectionHeadingModel
import app.styleguide.view.SectionHeading2View
import app.ui.holder.SectionHeadingViewHolder

internal class SectionHeadingDelegate : AbstractItemDelegate<SectionHeadingModel>() {
    /**
     * Picks rows by type only.
     */
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is SectionHeadingModel

    /**
     * Requires a RecyclerView parent; otherwise the cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = SectionHeadingViewHolder(SectionHeading2View(parent.context), parent as RecyclerView)
}
