/*
 * Adapts BaseItemModel lists to a RecyclerView by handing each item to the first registered
 * delegate that claims it. ComponentRenderer shares this adapter: it reads and mutates the items
 * list in place for expanders and validation, calls submitItems with the new list, and reads
 * recyclerView to move accessibility focus after a change.
 */
package actions

import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.ui.adapter.SpacerItemDelegate
import app.ui.adapter.CardItemDelegate
import app.ui.adapter.HeaderItemDelegate
import app.ui.adapter.AreaHeadingItemDelegate
import app.ui.adapter.CheckboxInputDelegate
import app.ui.adapter.ContentBlockDelegate
import app.ui.adapter.GroupItemDelegate
import app.ui.adapter.InfoItemDelegate
import app.ui.adapter.LinkItemDelegate
import app.ui.adapter.PageHeadingItemDelegate
import app.ui.adapter.PlainContextItemDelegate
import app.ui.adapter.ProgressIndicatorDelegate
import app.ui.adapter.RecyclerItemDelegate
import app.ui.adapter.TextItemDelegate
import listitem.AnyItemDelegate
import delegates.ButtonRowDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import adapter.delegates.CardDelegate
import adapter.delegates.TileDelegate
import app.ralrotra.ContentItemDelegate
import app.ralrotra.FormItemDelegate
import app.ralrotra.GenericItemDelegate
import app.ralrotra.SummaryItemDelegate

open class ActionMenuRegistry() : ListDelegationAdapter<List<BaseItemModel>>(){

    /**
     * All the delegates of ComponentRenderer's items are registered on construction, so every
     * instance and subclass starts with them present; rows without one (hidden inputs) are empty.
     */
    init {
        delegatesManager.addDelegate(CardDelegate())
        delegatesManager.addDelegate(TileDelegate() )
        delegatesManager.addDelegate(ContentItemDelegate())
        delegatesManager.addDelegate(SummaryItemDelegate())
        delegatesManager.addDelegate(GenericItemDelegate())
        delegatesManager.addDelegate(FormItemDelegate())
        delegatesManager.addDelegate(SpacerItemDelegate())
        delegatesManager.addDelegate(ButtonRowDelegate())
        delegatesManager.addDelegate(CardItemDelegate())
        delegatesManager.addDelegate(HeaderItemDelegate())
        delegatesManager.addDelegate(AreaHeadingItemDelegate())
        delegatesManager.addDelegate(CheckboxInputDelegate())
        delegatesManager.addDelegate(ContentBlockDelegate())
        delegatesManager.addDelegate(GroupItemDelegate())
        delegatesManager.addDelegate(InfoItemDelegate())
        delegatesManager.addDelegate(LinkItemDelegate())
        delegatesManager.addDelegate(PageHeadingItemDelegate())
        delegatesManager.addDelegate(PlainContextItemDelegate())
        delegatesManager.addDelegate(ProgressIndicatorDelegate())
        delegatesManager.addDelegate(RecyclerItemDelegate())
        delegatesManager.addDelegate(TextItemDelegate())
        // Items that no delegate above accepts are bound by AnyItemDelegate instead of having no
        // view type; because the earliest added delegate that accepts an item wins, reordering
        // these calls can change which row layout an item gets.
        delegatesManager.fallbackDelegate = AnyItemDelegate()
    }

    /** The RecyclerView this adapter is attached to, or null while detached. */
    var recyclerView: RecyclerView? = null
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so ComponentRenderer can find the view holder at an adapter position when it
        // restores screen-reader focus.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cleared on detach so the adapter holds no RecyclerView it no longer feeds; focus
        // restoring then does nothing.
        this.recyclerView = null
    }

    /** Shows list (kept as the adapter's own list, not copied) in place of the current items. */
    fun submitItems(list: List<BaseItemModel>) {
        items = list
        // Every row rebinds here; ComponentRenderer's range notifications after this call come on
        // top of this full refresh.
        notifyDataSetChanged()
    }
}
