/*
 * Reuses the expander row's binding and tap behaviour unchanged under a second holder type.
 */
package app.listitems

import android.view.View
import funds.DaoListPresenter

internal class CompactExpanderViewHolder(view: View, adapter: DaoListPresenter) : ExpanderViewHolder2(view, adapter)
