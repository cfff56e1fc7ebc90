/*
 * Shows a list of BaseItemModel rows in a dialog and reports the chosen row to registered
 * listeners. The show function puts the items into a SelectionViewModel and clears its selection
 * before showing the dialog. The dialog observes the SelectionViewModel scoped to its activity,
 * copies items into its list, and dispatches each non-null selection. Items and selections reach
 * the dialog only if the caller passes that same activity-scoped instance. The title and
 * fixed-width flag come from the arguments.
 */
package selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TabsAdapter
import app.divider.DividerDecoration
import app.items.BaseItemModel
import app.message.R
import delegates.ButtonRowDelegate
import app.ui.adapter.LinkItemDelegate
import app.ui.adapter.RecyclerItemDelegate
import app.ui.adapter.SpacerItemDelegate
import app.ui.adapter.SwitchItemDelegate
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar

open class SelectionDialogFragment : DialogFragment() {

    companion object {

        /**
         * The selection is reset before showing, so LiveData does not replay an old selection to
         * the new observer.
         */
        fun <T : SelectionDialogFragment> show(
                newFragment: T,
                fragmentManager: FragmentManager,
                items: List<BaseItemModel>,
                model: SelectionViewModel
        ): T {
            model.setItems(items)
            model.setSelectedItem(null)

            val transaction = fragmentManager.beginTransaction()
            // a dialog still registered under the tag is replaced
            fragmentManager.findFragmentByTag("SHB_DIALOG_FRAGMENT_TAG")?.let { transaction.remove(it) }
            // With the transaction on the back stack, the back button pops it.
            transaction.addToBackStack(null)
            newFragment.show(transaction, "SHB_DIALOG_FRAGMENT_TAG")
            return newFragment
        }

        /**
         * Dispatch happens through the dialog's observer, so this has an effect only while a
         * dialog observes this model.
         */
        fun select(item: BaseItemModel, model: SelectionViewModel) {
            model.setSelectedItem(item)
        }
    }

    /**
     * The adapter is given this same list instance, which is refilled in place so the adapter sees
     * updates.
     */
    protected val items = mutableListOf<BaseItemModel>()

    private var clearOnSelect = true

    private val listeners = mutableListOf<OnItemSelectedListener>()
    fun interface OnItemSelectedListener {
        fun onItemSelected(item: BaseItemModel)
    }

    /**
     * Listeners are deduplicated by equals.
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    protected lateinit var rootView: View
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var dialogFragmentSharedModel: SelectionViewModel
    /**
     * Stays null when the fragment has no arguments; a missing key gives false.
     */
    private var fixedWidth: Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.selection_dropdown_custom, container, false) ?: return null

        val title = arguments?.getString("SHB_DIALOG_ARGUMENT_TITLE")
        title?.let {
            rootView.findViewById<SGAMaterialToolbar>(R.id.selectionToolbar)?.apply {
                setTitle(title)
                visibility = View.VISIBLE
            }
        }

        fixedWidth = arguments?.getBoolean("SHB_DIALOG_ARGUMENT_FIXED_WIDTH")
        rootView.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            recyclerView = it
            it.layoutManager = LinearLayoutManager(it.context)
        }
        // The layout must contain R.id.recyclerView, because reading the lateinit property
        // otherwise throws.
        setUpRecyclerView(recyclerView)

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // fixed width dialogs take 85% of the screen width
        if (fixedWidth == true) {
            dialog?.window?.attributes?.width = (resources.displayMetrics.widthPixels * 0.85).toInt();
            // Reassigning the attributes makes the window apply the changed width.
            dialog?.window?.attributes = dialog?.window?.attributes;
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            dialogFragmentSharedModel = ViewModelProvider(it).get(SelectionViewModel::class.java)
            // The observers are tied to the view lifecycle and end when the view is destroyed;
            // null selections are ignored.
            dialogFragmentSharedModel.selectedItem.observe(viewLifecycleOwner, { item ->
                item?.let { dispatchItemSelected(item) }
            })

            // The whole list is replaced, so the adapter is told the entire data set changed; a
            // null list leaves the dialog empty.
            dialogFragmentSharedModel.items.observe(viewLifecycleOwner, { items ->
                this.items.clear()
                items?.let {
                    this.items.addAll(items)
                }
                recyclerView.adapter?.notifyDataSetChanged()
            })
        }
    }

    /**
     * Subclasses can override this to install another adapter; the default also adds dividers.
     */
    open fun setUpRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = SelectionAdapter(items)

        val separatorItemDecoration = DividerDecoration(recyclerView.context)
        recyclerView.addItemDecoration(separatorItemDecoration)
    }

    /**
     * Listeners run in registration order. With clearOnSelect, the first selection dismisses the
     * dialog and drops all listeners.
     */
    protected fun dispatchItemSelected(itemSelected: BaseItemModel) {
        listeners.forEach { it.onItemSelected(itemSelected) }

        if (clearOnSelect) {
            dismiss()
            listeners.clear()
        }
    }

    /**
     * Adds five row delegates after the ones registered by the superclass.
     */
    class SelectionAdapter(list: List<BaseItemModel>) : TabsAdapter(list) {

        override fun addDelegates() {
            super.addDelegates()

            delegates.apply {
                addDelegate(SwitchItemDelegate())
                addDelegate(ButtonRowDelegate())
                addDelegate(LinkItemDelegate())
                addDelegate(RecyclerItemDelegate())
                addDelegate(SpacerItemDelegate())
            }
        }

    }

}
