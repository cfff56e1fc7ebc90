package app.adapter

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.view.DebouncedClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/** A delegation adapter that shows the given items; subclasses register the delegates for their rows. */
open class TabsAdapter(items: List<BaseItemModel>) : ListDelegationAdapter<List<BaseItemModel>>() {
    init {
        this.items = items
        addDelegates()
        observeItems()
    }

    override fun getItems(): List<BaseItemModel> = super.getItems()!!

    /** The delegates of the rows; subclasses add theirs in [addDelegates]. */
    protected val delegates: AdapterDelegatesManager<List<BaseItemModel>>
        get() = delegatesManager

    /** The screen the rows report to; the funds screens set themselves. */
    val listener: ButtonsClickListenerHolder? get() = screen
    private var screen: ButtonsClickListenerHolder? = null

    /** The screen as the renderer's handlers reach it; set before the rows are bound. */
    val clickListener: ButtonsClickListenerHolder get() = screen!!

    fun setListener(listener: ButtonsClickListenerHolder?) {
        screen = listener
    }

    private val clicks = DebouncedClickListener(500)

    /** The one click listener of the rows; each row registers its own action with it. */
    fun clickListener(): DebouncedClickListener = clicks

    /** Where the rows' actions go: the screen. */
    fun context(): TabsAdapter = this

    fun dispatch(action: ActionDTO?) {
        listener?.onActionSelected(action, null, null, null)
    }

    /** Called once, on construction: registers the subclass's delegates. */
    protected open fun addDelegates() = Unit

    /** Called after [addDelegates]: sets the delegate of the rows no other delegate takes. */
    protected open fun observeItems() = Unit
}
