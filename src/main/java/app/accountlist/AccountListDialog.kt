/*
 * Shows a list of account items in a selection dialog, with dividers between rows. Its adapter
 * adds button-row, spacer and list-row delegates after the ones its base adapter registers.
 * newInstance puts the optional title into the argument bundle, then returns whatever
 * SelectionDialogFragment.show gives back for this fragment, the items and the view model.
 */
package app.accountlist

import app.adapter.TabsAdapter
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.divider.DividerDecoration
import app.items.BaseItemModel
import selection.SelectionDialogFragment
import selection.SelectionViewModel
import delegates.ButtonRowDelegate
import delegates.ListRowDelegate
import app.ui.adapter.SpacerItemDelegate

class AccountListDialog : SelectionDialogFragment() {
    override fun setUpRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = AccountListAdapter(items)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))
    }

    class AccountListAdapter(list: List<BaseItemModel>) : TabsAdapter(list) {
        override fun addDelegates() {
            // The base delegates are registered first, so the three added here sit after them in
            // the delegate list.
            super.addDelegates()

            delegates.apply {
                addDelegate(ButtonRowDelegate())
                addDelegate(SpacerItemDelegate())
                addDelegate(ListRowDelegate())
            }
        }
    }

    companion object {
        fun newInstance(
            fragmentManager: FragmentManager, items: List<BaseItemModel>,
            model: SelectionViewModel, title: String?
        ): SelectionDialogFragment = AccountListDialog().also {
            it.arguments = Bundle().also { arg ->
                if (title != null) arg.putString("SHB_DIALOG_ARGUMENT_TITLE", title)
            }
        }
            .let {
                SelectionDialogFragment.show(it, fragmentManager, items, model)
            }
    }
}
