package funds

import app.adapter.TabsAdapter
import app.items.BaseItemModel

open class DaoListPresenter(items: List<BaseItemModel>) : TabsAdapter(items) {

    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var daoInterface: DaoProvider
}
