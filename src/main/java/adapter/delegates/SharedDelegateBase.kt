/*
 * Fixes the delegate item type to RowComponent for subclasses that take a DaoListPresenter.
 */
package adapter.delegates

import form.input.RowComponent
import funds.DaoListPresenter

abstract class SharedDelegateBase(adapter: DaoListPresenter) : BaseAdapterDelegate<RowComponent>(adapter)
