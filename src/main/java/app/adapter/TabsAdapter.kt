package app.adapter

import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/** A delegation adapter that shows the given items; subclasses register the delegates for their rows. */
open class TabsAdapter(items: List<BaseItemModel>) : ListDelegationAdapter<List<BaseItemModel>>() {
    init {
        this.items = items
    }
}
