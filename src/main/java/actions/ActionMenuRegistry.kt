package actions

import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import adapter.delegates.CardDelegate
import adapter.delegates.TileDelegate
import app.ralrotra.ContentItemDelegate
import app.ralrotra.FormItemDelegate
import app.ralrotra.GenericItemDelegate
import app.ralrotra.SummaryItemDelegate

open class ActionMenuRegistry() : ListDelegationAdapter<List<BaseItemModel>>(){

    /**
     * All six delegates are registered on construction, so every instance and subclass starts with
     * them present.
     */
    init {
        delegatesManager.addDelegate(CardDelegate())
        delegatesManager.addDelegate(TileDelegate() )
        delegatesManager.addDelegate(ContentItemDelegate())
        delegatesManager.addDelegate(SummaryItemDelegate())
        delegatesManager.addDelegate(GenericItemDelegate())
        delegatesManager.addDelegate(FormItemDelegate())
    }
}
