package app.accountlist

import app.adapter.TabsAdapter
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import decoration.ListItemDecoration
import app.items.BaseItemModel
import liststyle.ContextItemDecoration
import selection.SelectionDialogFragment
import selection.SelectionViewModel
import app.ui.adapter.ActionCardAdapter
import app.ui.adapter.ListItemLightAdapter
import app.ui.adapter.SpacerAdapter

/**
 * Selection dialog that lists account items with action card, spacer and light list item adapters.
 */
class AccountListDialog : SelectionDialogFragment() {
    override fun setUpRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = AccountListAdapter(items)
        recyclerView.addItemDecoration(ListItemDecoration())
        recyclerView.addItemDecoration(ContextItemDecoration(recyclerView.context))
    }

    class AccountListAdapter(list: List<BaseItemModel>) : TabsAdapter(list) {
        override fun registerAdapters() {
            // Calling super first keeps the adapters TabsAdapter registers alongside these three.
            super.registerAdapters()

            adapterManager.apply {
                addAdapter(ActionCardAdapter())
                addAdapter(SpacerAdapter())
                addAdapter(ListItemLightAdapter())
            }
        }
    }

    companion object {
        /**
         * The title is put into the arguments only when non-null; items and model are passed to
         * SelectionDialogFragment.show, whose result is returned.
         */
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
