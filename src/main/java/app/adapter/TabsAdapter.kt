package app.adapter

import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/** A delegation adapter that shows the given items; subclasses register the delegates for their rows. */
open class TabsAdapter(items: List<BaseItemModel>) : ListDelegationAdapter<List<BaseItemModel>>() {
    init {
        this.items = items
        addDelegates()
    }

    /** The delegates of the rows; subclasses add theirs in [addDelegates]. */
    protected val delegates: AdapterDelegatesManager<List<BaseItemModel>>
        get() = delegatesManager

    /** The screen the rows report to; the funds screens set themselves. */
    val listener: ButtonsClickListenerHolder? get() = screen
    private var screen: ButtonsClickListenerHolder? = null

    fun setListener(listener: ButtonsClickListenerHolder?) {
        screen = listener
    }

    /** Called once, on construction: registers the subclass's delegates. */
    protected open fun addDelegates() = Unit
}
