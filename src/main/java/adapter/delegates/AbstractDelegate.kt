package adapter.delegates

import form.input.TableComponent
import funds.DaoListPresenter

/**
 * Adapter delegate for Table items
 *
 */
abstract class AbstractDelegate(adapter: DaoListPresenter) :
    BaseAdapterDelegate<TableComponent>(adapter)
