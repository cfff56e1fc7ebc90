package app.hints

import actions.ActionMenuRegistry
import app.cydazo.Placeholder
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import se.selvelor.android.styleguide.lib.engine2.models.StyleGuideModelBase

open class ItemsAdapter(private val delegates: List<AdapterDelegate<List<StyleGuideModelBase>>> = ArrayList()) : ActionMenuRegistry() {

    /**
     * Supplied delegates are registered first, then Placeholder.
     */
    init {
        delegates.forEach { delegatesManager.addDelegate(it) }
        delegatesManager.addDelegate(Placeholder())
    }

    /**
     * position must be in 0..size or add throws; a read-only backing list throws on add.
     */
    fun addItem(position: Int, item: StyleGuideModelBase, shouldRefresh: Boolean) {
        (items as MutableList<StyleGuideModelBase>).add(position, item)
        if(shouldRefresh) notifyItemInserted(position)
    }

    fun removeItem(position: Int, shouldRefresh: Boolean) {
        (items as MutableList<StyleGuideModelBase>).run{removeAt(position)}
        if(shouldRefresh) notifyItemRemoved(position)
    }

    fun setItems(items: List<StyleGuideModelBase>, shouldRefresh: Boolean) {
        // Without refresh, the list is replaced silently.
        this.items = items
        if(shouldRefresh) notifyDataSetChanged()
    }

    fun addDelegate(delegate: AdapterDelegate<List<StyleGuideModelBase>>) {
        delegatesManager.addDelegate(delegate)
    }
}
