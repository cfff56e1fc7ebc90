/*
 * Shows the start page as a list of widget items that does not scroll by itself, inside an app-bar
 * screen. The adapter, widget controller, decorations and extra actions come from a
 * WidgetListViewModel scoped to the activity, so they outlive each rebuilt view. updateGroups
 * rebuilds the items when the view is created, when the session turns Secure and when the
 * controller calls refresh, and applies the change through DiffUtil with GroupsDiffCallback.
 * refreshPage runs on resume and on each navigation controller change, but acts only while this
 * page is the current destination.
 */
package com.selvelor.mobile.android.startpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics2.AnalyticsScreenId
import app.divider.DividerDecoration
import app.jalvavex.JalvaVexDecoration
import app.hints.ItemsAdapter
import app.hints.WidgetListViewModel
import app.hints.WidgetStrings
import app.items.BannerItem
import app.items.BaseItemModel
import app.items.SizedListItem
import app.cydazo.CommonTypeAdapterFactories
import app.shortcut.ShortcutSection
import app.viewutil.reportFragmentAnalytics
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.BottomNavigationActivity
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.databinding.FragmentWithAppbarAndRecyclerviewBinding
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.utils.autoCleared
import androidx.navigation.NavController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import startpage.WidgetChangeListener
import startpage.WidgetsController

open class StartPageFragment : BaseToolbarFragment(), WidgetChangeListener {

    private var binding: FragmentWithAppbarAndRecyclerviewBinding by autoCleared()

    private lateinit var startPageWidgetDataViewModel: WidgetListViewModel
    private var widgetsController: WidgetsController? = null
    /**
     * Replaced in onCreateView by the adapter stored in the view model when one exists, so later
     * code must read this field rather than hold the first instance.
     */
    private var adapter2 = ItemsAdapter()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWithAppbarAndRecyclerviewBinding.inflate(inflater)
        startPageWidgetDataViewModel = ViewModelProvider(requireActivity()).get(WidgetListViewModel::class.java)
        // Runs the view model's pending force action, if any, each time the view is created and
        // before the adapter is set up.
        startPageWidgetDataViewModel.getForceAction().value?.invoke()

        // Reuse the adapter kept by the shared view model, or keep this one there
        startPageWidgetDataViewModel.getAdapter().value?.also {
            adapter2 = it
        } ?: run{
            startPageWidgetDataViewModel.getAdapter().value = adapter2
        }

        adapter2.addDelegate(CommonTypeAdapterFactories())
        // May be null, and then updateGroups and loadData do nothing; registering as listener lets
        // the controller call refresh.
        widgetsController = startPageWidgetDataViewModel.getWidgetState().value
        widgetsController?.listener = this

        binding.listView.apply {
            // The list never scrolls vertically itself.
            layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = adapter2
        }
        // Decorations from the view model replace the two defaults, so a stored empty list leaves
        // the list with no decorations.
        startPageWidgetDataViewModel.getDecorations().value?.let {
            for (decoration in it) {
                binding.listView.addItemDecoration(decoration)
            }
        } ?: run {
            binding.listView.addItemDecoration(JalvaVexDecoration(binding.listView.context))
            binding.listView.addItemDecoration(DividerDecoration(binding.listView.context))
        }
        updateGroups()
       (activity?.applicationContext as? SHBApplicationBase)
            ?.sessionManager?.observeState()?.onEach {
                // Only the Secure state triggers a rebuild. Collection runs in the view's
                // lifecycle scope, and nothing is observed if the application is not an
                // SHBApplicationBase or has no session manager.
                if (it is SessionState2.Secure) {
                    updateGroups()
                }
            }?.launchIn(viewLifecycleOwner.lifecycleScope)
        rootView = binding.root
        return rootView
    }

    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    private val activeControllerObserver = object: Observer<NavController> {
        override fun onChanged(activeController: NavController) {
            refreshPage()
        }
    }

    protected fun refreshPage() {
        if (isOnCurrentDestination()) {
            (activity as? BottomNavigationActivity)
                ?.takeIf { it.shouldShowBottomNavigation() }
                ?.let {
                    // The title shows only when the activity shows bottom navigation; any other
                    // activity gets a null title.
                    toolbarTitle = getTitle()
                } ?: run{
                toolbarTitle = null
            }
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_STARTPAGE_LOGGED_ON)
            reportFragmentAnalytics(AnalyticsScreenId.STARTPAGE)
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collapsingTitleEnabled = (activity as? BottomNavigationActivity)
            ?.shouldShowBottomNavigation()
            ?: false
    }

    protected open fun getTitle() = getString(WidgetStrings.startPageTitle)

    private fun updateGroups() {
        // Runs in a coroutine because loadHeader suspends.
        lifecycleScope.launch {
            val controller = widgetsController ?: return@launch

            val actions = ArrayList<BannerItem>()
            // Each action is invoked in order and its null results are dropped.
            startPageWidgetDataViewModel.getActions().value?.forEach {
                it.invoke()?.also {
                    actions.add(it)
                }
            }

            // Captured before setItems so the diff compares against the previous contents; a null
            // item list on the first build counts as empty.
            val oldItems = adapter2.items.orEmpty()
            val newItems = controller.buildItems(actions).toMutableList()
            // With a header and two actions the list becomes header, SizedListItem, then the
            // controller's items. With no actions, the header sits directly above the controller's
            // items.
            loadHeader()?.also {
                newItems.add(0, it)
                if (actions.isNotEmpty()) {
                    newItems.add(1, SizedListItem())
                }
            }
            // Set without the refresh flag; change notifications come from the diff dispatched
            // next.
            adapter2.setItems(newItems, shouldRefresh = false)

            val diffUtilResult = DiffUtil.calculateDiff(GroupsDiffCallback(oldItems, newItems))
            diffUtilResult.dispatchUpdatesTo(adapter2)
        }
    }

    // Optional header placed above the widgets; none by default
    protected open suspend fun loadHeader(): ShortcutSection? {
        return null
    }

    /**
     * Called by the controller through WidgetChangeListener to rebuild the items.
     */
    override fun refresh() {
        updateGroups()
    }

    override fun loadData() {
        widgetsController?.loadWidgets()
    }

    /**
     * Each change of active controller leads to refreshPage through this observer.
     */
    override fun getNavObserver(): Observer<NavController> = activeControllerObserver
}

private class GroupsDiffCallback(
    private val oldList: List<BaseItemModel>,
    private val newList: List<BaseItemModel>
) : DiffUtil.Callback() {
    // Compares the widget key (id and position) found among each item's traits
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two items without a WidgetKey both compare as null and count as the same item. Key (id
        // 3, position 1) against (id 3, position 2) counts as different items.
        val oldGroup = oldList[oldItemPosition].itemTraits.asSequence()
            .filterIsInstance(WidgetsController.WidgetKey::class.java).firstOrNull()
        val newGroup = newList[newItemPosition].itemTraits.asSequence()
            .filterIsInstance(WidgetsController.WidgetKey::class.java).firstOrNull()
        return oldGroup?.id == newGroup?.id && oldGroup?.position == newGroup?.position
    }

    override fun getOldListSize()= oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Relies on the item models' equals to decide whether a matched item needs rebinding.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
