package actions

import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.ui.adapter.SpacerItemDelegate
import app.ui.adapter.CardItemDelegate
import app.ui.adapter.HeaderItemDelegate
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
     * All ten delegates are registered on construction, so every instance and subclass starts with
     * them present.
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
    }

    /** The RecyclerView this adapter is attached to, or null while detached. */
    var recyclerView: RecyclerView? = null
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /** Shows list (kept as the adapter's own list, not copied) in place of the current items. */
    fun submitItems(list: List<BaseItemModel>) {
        items = list
        notifyDataSetChanged()
    }
}
