package adapter.delegates

import app.items.BaseItemModel
import app.ui.adapter.AbstractItemDelegate
import funds.DaoListPresenter

/**
 * Base class for adapter delegates
 *
 * @param adapter An adapter
 */
abstract class BaseAdapterDelegate<T : BaseItemModel> (
    protected val adapter: DaoListPresenter
) : AbstractItemDelegate<T>() {
}
