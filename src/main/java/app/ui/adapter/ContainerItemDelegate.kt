/*
 * Module-internal delegate that renders StyledItem models in a Summary2ViewHolder. It builds the
 * view from the imported SGSummary2View under its alias and passes the holder the parent cast to
 * RecyclerView.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.StyledItem
import app.styleguide.view.SGSummary2View as SummaryView2
import app.ui.holder.Summary2ViewHolder

internal class ContainerItemDelegate : AbstractItemDelegate<StyledItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is StyledItem
    override fun onCreateViewHolder(parent: ViewGroup) = Summary2ViewHolder(SummaryView2(parent.context), parent as RecyclerView)
}
