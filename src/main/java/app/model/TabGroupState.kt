/*
 * Wraps an optional list of tab states as a list item model. The DTO constructor turns each TabDTO
 * into a TabState that shares one bind callback. The other constructors pass traits and a bind
 * listener on to BaseItemModel.
 */
package app.model

import android.view.View
import decorations.DecorationTrait
import app.items.BaseItemModel
import traits.ItemTrait
import com.selvelor.android.resources.domain.TabGroupDTO
import com.selvelor.android.resources.view.CapsTextView

/**
 * Model for a group of tabs.
 */
class TabGroupState : BaseItemModel {
    val tabs: List<TabState>?

    constructor() : this(ArrayList())

    constructor(tabs: List<TabState>?,
                itemTraits: MutableSet<ItemTrait> = LinkedHashSet(),
                decorationTraits: MutableSet<DecorationTrait> = LinkedHashSet(),
                bindListener: ((view: View, state: BaseItemModel) -> Unit)? = null)
            : super(itemTraits, decorationTraits, bindListener) {
        this.tabs = tabs
    }

    /**
     * Keeps the DTO's tab order and gives every tab the same bind function. The traits fall back
     * to new empty LinkedHashSets.
     */
    constructor(dto: TabGroupDTO,
                bind: ((view: CapsTextView, state: TabState) -> Unit)?)
            : this(dto.tabs.map { TabState(it, bind) })
}
