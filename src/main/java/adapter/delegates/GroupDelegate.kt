package adapter.delegates

import form.input.ExpanderComponent
import funds.DaoListPresenter

/**
 * Adapter delegate for expander items
 */
abstract class GroupDelegate(adapter: DaoListPresenter) :
    BaseAdapterDelegate<ExpanderComponent>(adapter)
