/*
 * Adapter over a list of BaseItemModel that registers the given delegates and then a Placeholder
 * delegate on the inherited delegatesManager. It lets callers insert, remove or replace items,
 * with change notification only when they ask for it.
 */
package app.hints

import actions.ActionMenuRegistry
import app.cydazo.Placeholder
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.items.BaseItemModel

open class ItemsAdapter(private val delegates: List<AdapterDelegate<List<BaseItemModel>>> = ArrayList()) : ActionMenuRegistry() {

    init {
        // Constructor delegates are registered first and Placeholder last; addDelegate can add
        // more later.
        delegates.forEach { delegatesManager.addDelegate(it) }
        delegatesManager.addDelegate(Placeholder())
    }

    /**
     * Edits the current items list in place; with shouldRefresh false the caller must notify the
     * adapter itself.
     */
    fun addItem(position: Int, item: BaseItemModel, shouldRefresh: Boolean) {
        (items as MutableList<BaseItemModel>).add(position, item)
        if(shouldRefresh) notifyItemInserted(position)
    }

    fun removeItem(position: Int, shouldRefresh: Boolean) {
        (items as MutableList<BaseItemModel>).run{removeAt(position)}
        if(shouldRefresh) notifyItemRemoved(position)
    }

    fun setItems(items: List<BaseItemModel>, shouldRefresh: Boolean) {
        // Stores the given list reference as is, so later addItem and removeItem calls change this
        // same list.
        this.items = items
        if(shouldRefresh) notifyDataSetChanged()
    }

    fun addDelegate(delegate: AdapterDelegate<List<BaseItemModel>>) {
        delegatesManager.addDelegate(delegate)
    }
}
