/*
 * Claims CalendarSection items by type alone, ignoring the list and position, and builds each
 * holder around a new SGList2ItemLightView made from the parent's context.
 */
package delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.CalendarSection
import app.start.holder.CalendarSectionViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

/** Every CalendarSection is shown as a date row that opens a date picker. */
class CalendarSectionDelegate : AbstractItemDelegate<CalendarSection>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean =
        item is CalendarSection

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<CalendarSection> =
        CalendarSectionViewHolder(SGList2ItemLightView(parent.context))
}
