package funds

import app.adapter.TabsAdapter
import app.items.BaseItemModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

open class DaoListPresenter(items: List<BaseItemModel>) : TabsAdapter(items) {

    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var daoInterface: DaoProvider
}

/** The delegate of the rows no other delegate takes. */
fun <T> AdapterDelegatesManager<T>.observe(delegate: AdapterDelegate<T>) = setFallbackDelegate(delegate)
