/*
 * Shows SectionItemModel entries, subclasses included, as a LegendView inside a LegendViewHolder.
 * The parent passed to onCreateViewHolder must be a RecyclerView, or the cast throws.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.SectionItemModel
import app.styleguide.view.LegendView
import app.ui.holder.LegendViewHolder

class BannerItemDelegate : AbstractItemDelegate<SectionItemModel>() {

    override fun onCreateViewHolder(parent: ViewGroup) = LegendViewHolder(LegendView(parent.context), parent as RecyclerView)

    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is SectionItemModel
}
