package actions

import adapter.DelegationAdapter
import adapter.delegates.CardDelegate
import adapter.delegates.TileDelegate
import app.ralrotra.ContentItemDelegate
import app.ralrotra.FormItemDelegate
import app.ralrotra.GenericItemDelegate
import app.ralrotra.SummaryItemDelegate

open class ActionMenuRegistry() : DelegationAdapter(){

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
