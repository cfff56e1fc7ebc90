/*
 * Shows a funds screen built from server data: it takes a link from an activity-scoped
 * FundsViewModel, fetches a ComponentContainerDTO for it and renders the result into a component
 * list and a link list. onViewCreated must run first, because it creates the mapper, attaches both
 * adapters, builds the toolbar and sets the lateinit view models. Each new link flows through
 * showLink, the REST call, handleContainerResult and then either renderContainer or
 * showErrorState, while setLoading and showErrorState switch between the loading, list and error
 * layouts. Actions chosen in either list open a modal or legacy activity depending on their
 * transition type.
 */
package com.selvelor.mobile.invest.funds

import app.utils.AccessibilityHelper
import funds.FundsView
import funds.InterceptingListPresenter
import funds.ComponentListPresenter
import app.analytics.LogoutAnalyticsEvent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.SHBAnalyticsInspectActivity
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ButtonValidationDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import app.common.AppPrefs
import app.common.DeviceUtils
import app.common.ScreenshotHandler
import funds.image.FundsItemDecoration
import app.items.BaseItemModel
import app.items.InputField
import app.keyboard.KeyboardType
import menu.MenuHelper
import navsettings.NavigationViewModel
import app.network.RestClientWrapper
import app.funds.render.ComponentMapper
import res.R
import app.rest.error.Result
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar
import selection.SelectionViewModel
import app.session2.SessionLinks
import app.message.StringResources
import app.funds.FundsViewModel

/** Container for funds views.*/
class FundsFragment : ResumeTrackingFragment(), FundsView {
    /**
     * Backing list handed by reference to componentAdapter; renderContainer passes that adapter to
     * the mapper, which fills the list.
     */
    private val components: MutableList<BaseItemModel> = mutableListOf()
    private val linkItems: MutableList<BaseItemModel> = mutableListOf()
    private val componentAdapter = ComponentListPresenter(components)
    private val linkAdapter = InterceptingListPresenter(linkItems)
    /**
     * The three lateinit fields are set in onViewCreated, so reading them before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fundsViewModel: FundsViewModel
    private lateinit var navigationSharedInfoViewModel: NavigationViewModel
    private lateinit var renderer: ComponentMapper
    /**
     * Null until a link carries a screen name; a link without one keeps the previous name.
     */
    private var gaScreenName: String? = null
    /**
     * Taken from the last rendered container, and true only when its volatile flag is exactly
     * true, so a null flag counts as false.
     */
    private var isVolatile: Boolean = false

    /**
     * Matches destination ids, so if both the shared nav state and the NavController have no
     * destination, null equals null and the result is true. findNavController throws
     * IllegalStateException when no NavController is reachable, which the catch turns into true.
     */
    private fun isCurrentDestination(): Boolean = try {
        val destination = navigationSharedInfoViewModel.navState.value?.destination
        val currentDestination = findNavController().currentDestination
        val hasMatchingDestination = currentDestination?.id == destination?.id
        hasMatchingDestination
    } catch (exception: IllegalStateException) {
        // without a NavController the fragment is treated as the current destination
        true
    }

    private fun setupToolbar() {
        // Without a BaseActionBarActivity host or a toolbar in the view, no menu is built.
        val activity = (requireContext() as? BaseActionBarActivity) ?: return
        val toolbar = view?.findViewById<SGAMaterialToolbar>(R.id.toolbar) ?: return
        // The logout item is added only when the host enables the link menu and a secure session
        // exists.
        if (activity.isLinkMenuEnabled() && SessionLinks.hasSecureSession()) {
            val sharedApplication = activity.getSharedApplication()
            toolbar.inflateMenu(R.menu.logout)
            toolbar.menu.findItem(R.id.menu_logout)?.setOnMenuItemClickListener {
                sharedApplication.logout(LogoutAnalyticsEvent.ACTION_BAR)
                true
            }
        }
        // A resource flag decides whether the debug menu, which holds the screenshot item, is
        // inflated.
        if (toolbar.resources.getBoolean(R.bool.show_debug_menu)) {
            toolbar.inflateMenu(R.menu.debug)
            val clickListener = MenuItem.OnMenuItemClickListener {
                ScreenshotHandler.getScreenShot(activity)

                true
            }
            toolbar.menu.findItem(R.id.menu_screenshot).setOnMenuItemClickListener(clickListener)
        }

        // Menus inflated into the same toolbar add up, and the items below are looked up with safe
        // calls, so any item missing from the inflated menus is skipped.
        activity.getSharedApplication().let { application ->
            if (SessionLinks.hasSecureSession()) {
                toolbar.inflateMenu(R.menu.actions_menu)
                toolbar.menu.findItem(R.id.actionBarMenuItem)?.setOnMenuItemClickListener {
                    (application.applicationContext as SHBApplicationBase)
                        .createLogoffDialog(requireActivity(), LogoutAnalyticsEvent.ACTION_BAR)
                    true
                }
            }
            toolbar.menu.findItem(R.id.menu_analytics_inspect)?.setOnMenuItemClickListener {
                toolbar.context?.startActivity(
                    SHBAnalyticsInspectActivity.createIntent(application)
                )
                true
            }

            toolbar.menu.findItem(R.id.menu_reset)?.setOnMenuItemClickListener {
                activity.showResetDialog()
                true
            }

            toolbar.menu.findItem(R.id.menu_analytics_toasts)?.setOnMenuItemClickListener {
                // Flips the stored preference and copies it to the tracker flag so both agree; a
                // stored false becomes true in both places.
                val isEnabled = !AppPrefs.gaToasts(application)
                AppPrefs.gaToasts(application, isEnabled)
                SHBAnalyticsTracker.showToastEnabled = isEnabled
                true
            }

            toolbar.menu.findItem(R.id.menu_preferences)?.setOnMenuItemClickListener {
                activity.onPreferencesSelected()
                true
            }

            // Extra items from MenuHelper are appended after every menu above has been inflated.
            MenuHelper.addMenuItems(toolbar.menu, activity)
        }
    }

    private fun showLink(link: LinkDTO) {
        // The loading layout is shown before the request starts; handleContainerResult hides it
        // again.
        setLoading(true)

        link.title?.let { title ->
            view?.findViewById<SGAMaterialToolbar>(R.id.toolbar)?.title = title
        }

        link.gaScreenName?.let {
            gaScreenName = it
            SHBAnalyticsTracker.sendScreenWithTitle(gaScreenName)
        }

        // The fetch runs only under a BaseActionBarActivity host; under any other host the loading
        // layout stays visible.
        if (requireActivity() is BaseActionBarActivity) {
            RestClientWrapper.getGeneric(link, ComponentContainerDTO::class.java) { result ->
                handleContainerResult(result)
            }
        }
    }

    private fun onNavigationDestinationChanged(backStackEntry: NavBackStackEntry?) {
        // A reload needs all three conditions: a non-null entry, this fragment being the current
        // destination, and a volatile last render.
        if (backStackEntry != null && isCurrentDestination() && isVolatile) {
            loadFundsLink()
        }
    }

    private fun renderContainer(container: ComponentContainerDTO) {
        setLoading(false)
        // The mapper fills both adapters from the container; volatility is then read again on
        // every render.
        renderer.buildScreen(container, componentAdapter, linkAdapter, null)
        isVolatile = container.volatile == true
        requestToolbarFocus()
    }

    private fun requestToolbarFocus() {
        // Focus is cleared and the toolbar made focusable before requesting it, so focus starts at
        // the toolbar after new content appears.
        view?.findViewById<SGAMaterialToolbar>(R.id.toolbar)?.apply {
            clearFocus()
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    /**
     * A null title keeps the current toolbar title, and a null message falls back to the generic
     * error string.
     */
    private fun showErrorState(title: String?, message: String?) {
        title?.let {
            view?.findViewById<SGAMaterialToolbar>(R.id.toolbar)?.title = it
        }
        view?.findViewById<CoordinatorLayout>(R.id.errorLayout)?.apply {
            findViewById<TextView>(R.id.errorText)?.text =
                message ?: getString(StringResources.genericError)
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.apply {
                // The refresh spinner is stopped before reloading, because loading state is shown
                // by setLoading and not by the spinner.
                setOnRefreshListener {
                    isRefreshing = false
                    loadFundsLink()
                }
            }
            findViewById<Button>(R.id.retryButton)?.setOnClickListener {
                loadFundsLink()
                // Here visibility belongs to the error layout from the enclosing apply, so
                // retrying hides it.
                visibility = View.GONE
            }
        }

        // Only the error layout stays visible, leaving the three layouts mutually exclusive.
        view?.findViewById<CoordinatorLayout>(R.id.loadingLayout)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        view?.findViewById<CoordinatorLayout>(R.id.errorLayout)?.visibility = View.VISIBLE
    }

    /**
     * Exactly one of the three layouts ends up visible. The error layout is hidden in both
     * branches, so showErrorState must run after any setLoading call to stay visible.
     */
    private fun setLoading(isLoading: Boolean) {
        val loadingLayout = view?.findViewById<CoordinatorLayout>(R.id.loadingLayout)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        val errorLayout = view?.findViewById<CoordinatorLayout>(R.id.errorLayout)
        if (isLoading) {
            loadingLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            errorLayout?.visibility = View.GONE
        } else {
            loadingLayout?.visibility = View.GONE
            errorLayout?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
        AccessibilityHelper.handleLoadingState(
            loadingLayout?.findViewById<ProgressBar>(R.id.progressBar),
            isLoading,
            activity
        )
    }

    /**
     * If value is non-null, renderContainer runs and returns Unit, so the elvis branch is skipped.
     * If the result or its value is null, the error state is shown with the exception message, and
     * with no message the generic error text is used.
     */
    private fun handleContainerResult(result: Result<ComponentContainerDTO>?) {
        setLoading(false)
        result?.value?.let(::renderContainer)
            ?: showErrorState(null, result?.exceptionOrNull()?.message)
    }

    /**
     * Returns null when the fragment has no view; otherwise it wraps the numpad and its container
     * from the layout.
     */
    override fun createDataSource(numpadType: KeyboardType): InputField.NumpadConfiguration? {
        return view?.let {
            InputField.NumpadConfiguration(requireActivity(),
                it.findViewById<SGNumpadView>(R.id.numpad),
                numpadType,
                it.findViewById(R.id.numpadContainer)
            )
        }
    }

    override fun onActionSelected(
        action: ActionDTO?,
        actionTitle: String?,
        processTitle: String?,
        validationInfo: ButtonValidationDTO?
    ) {
        // A null action is ignored. MODAL and WORKFLOW_BEGIN open FundsModalActivity, WORKFLOW_END
        // is only logged, and every other transition opens FundsLegacyActivity. The title falls
        // back to the action link's title.
        when {
            action == null -> Unit
            // modal and workflow begin transitions open the modal activity
            action.transition == ActionDTOTransitionType.MODAL ||
                action.transition == ActionDTOTransitionType.WORKFLOW_BEGIN -> {
                val title = actionTitle ?: action.link?.title
                startActivity(
                    FundsModalActivity.createIntent(
                        context = requireContext(),
                        title = title,
                        action = action
                    )
                )
            }
            // a workflow end is not expected here
            action.transition == ActionDTOTransitionType.WORKFLOW_END -> {
                Log.e(FundsLegacyActivity::class.java.canonicalName, "Unexpected WORKFLOW_END")
            }
            else -> {
                val title = actionTitle ?: action.link?.title

                startActivity(
                    FundsLegacyActivity.createIntent(
                        context = requireContext(),
                        title = title,
                        action = action
                    )
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The tablet check picks the layout, and both layouts must provide the view ids this
        // fragment looks up.
        val rootView = layoutInflater.inflate(
            if (DeviceUtils.isTablet(context)) R.layout.funds_tablet else R.layout.funds,
            null
        )

        return rootView
    }

    /**
     * The screen view is sent again on every resume, but only when this fragment is the current
     * destination; before any named link it sends null.
     */
    override fun onResume() {
        super.onResume()
        if (isCurrentDestination()) {
            SHBAnalyticsTracker.sendScreenWithTitle(gaScreenName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        renderer = ComponentMapper(requireContext())
        val recycler: RecyclerView = view.findViewById(R.id.recyclerView)
        val linkRecycler: RecyclerView = view.findViewById(R.id.linkRecyclerView)

        recycler.adapter = componentAdapter
        componentAdapter.setListener(this)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.addItemDecoration(FundsItemDecoration())

        linkRecycler.adapter = linkAdapter
        linkAdapter.setListener(this)
        linkRecycler.layoutManager = LinearLayoutManager(requireContext())
        linkRecycler.addItemDecoration(FundsItemDecoration())
        setupToolbar()

        // Activity scope means the link is shared with any other user of FundsViewModel in the
        // same activity.
        fundsViewModel = ViewModelProvider(requireActivity()).get(FundsViewModel::class.java)
        // Every new non-null link value triggers a fetch, and the observer is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        fundsViewModel.linkLiveData.observe(viewLifecycleOwner) { link ->
            link?.let { showLink(it) }
        }

        navigationSharedInfoViewModel = ViewModelProvider(requireActivity()).get(NavigationViewModel::class.java)
        // Each nav state change may reload volatile content through
        // onNavigationDestinationChanged.
        navigationSharedInfoViewModel.navState.observe(viewLifecycleOwner) {
            onNavigationDestinationChanged(it)
        }
    }

    /**
     * Refetches the link currently held by the view model and does nothing when none is set.
     */
    private fun loadFundsLink() {
        fundsViewModel.linkLiveData.value?.let(::showLink)
    }

    /**
     * These FundsView callbacks have empty bodies in this fragment.
     */
    override fun openLink(link: HalLinkDTO?) {}

    override fun navigateTo(link: HalLinkDTO) {}

    override fun updateFollowing(followingFundEntity: FollowingFundEntity, action: Boolean) {}

    /**
     * Scoped to this fragment, unlike the two view models scoped to the activity.
     */
    override fun getAdapterHelper(): SelectionViewModel = ViewModelProvider(this).get(SelectionViewModel::class.java)

    override fun loadTable(linkDTO: HalLinkDTO?, tableIndex: Int) {}

    /**
     * Forwards to onComponentsLoaded, whose body is empty here.
     */
    override fun showComponents(components: List<ComponentDTO>?, listReplace: Boolean, index: Int) = onComponentsLoaded(components, listReplace, index)

    override fun displayLink(halLink: HalLinkDTO) = Unit

    override fun loadItems(components: List<DTO>, renderType: String?, itemSelected: (BaseItemModel) -> Unit) {}

    fun onComponentsLoaded(components: List<ComponentDTO>?, listReplace: Boolean, index: Int) {}
}
