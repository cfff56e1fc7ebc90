/*
 * Adapter that registers two delegates ahead of the base class's and can replace all its rows with
 * a single summary, redrawing the whole list.
 */
package funds

import app.items.BaseItemModel
import app.ui.adapter.ContainerItemDelegate
import app.ui.adapter.PlainContextItemDelegate

class InterceptingListPresenter(items: List<BaseItemModel>): DaoListPresenter(items) {

    override fun addDelegates() {
        delegates.addDelegate(PlainContextItemDelegate())
        delegates.addDelegate(ContainerItemDelegate())
        super.addDelegates()
    }

    /** Shows the screen's summary as this list's one row. */
    fun setSummary(summary: BaseItemModel) {
        items = listOf(summary)
        notifyDataSetChanged()
    }
}
