/*
 * Renders SummaryItem entries by wrapping a SummaryView built in code in a SummaryViewHolder. It
 * needs no presenter and extends AbstractItemDelegate directly.
 */
package adapter.delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.listitems.SummaryViewHolder
import app.ui.adapter.AbstractItemDelegate
import com.selvelor.android.resources.view.SummaryView
import form.input.SummaryItem

/**
 * Adapter delegate for Summary item
 */
class SummaryDelegate : AbstractItemDelegate<SummaryItem>() {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean =
        item is SummaryItem

    /**
     * The return type is the concrete SummaryViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): SummaryViewHolder =
        SummaryViewHolder(SummaryView(parent.context))

}
