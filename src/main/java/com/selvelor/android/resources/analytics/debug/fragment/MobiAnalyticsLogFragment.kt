/*
 * Shows a debug log of analytics entries as a Compose list under a toolbar, reading them from the
 * shared MobiAnalyticsImpl instance. A SearchViewModel built from that instance supplies either
 * all events or search results. updateUI swaps the whole Compose content for each new list,
 * turning each result kind into a CheckboxListItem. The toolbar menu hooks search submission to
 * filtering and collapsing the search view to a full reload, and adds items for clearing,
 * navigating to other debug screens and a one-time toast observer. The binding is set in
 * onCreateView, so updateUI only works once that has run.
 */
package com.selvelor.android.resources.analytics.debug.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.actions.AdditionalTextProps
import app.actions.BadgeProps2
import app.actions.IconProps
import app.actions.ListItemProps
import app.actions.ValueProps
import app.message.ColorIds
import app.message.DrawableRes
import app.message.IdRes
import app.message.MenuRes
import app.message.StringResources
import app.ui.components.lazyColumn
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import app.viewutil.captureViewState
import app.viewutil.getNavController
import app.viewutil.navigateToDirections
import analytics.MobiAnalyticsImpl
import components.CenteredContent
import components.CheckboxListItem
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.databinding.FragmentWithAppbarAndComposeBinding
import com.selvelor.android.resources.utils.autoCleared
import search.SearchItem
import icon.size.IconSize
import drawables.scaled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import search.SearchViewModel
import search.SearchViewModelFactory
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MobiAnalyticsLogFragment : Fragment() {

    /**
     * Assigned in onCreateView and read by updateUI and setupToolbar, so these must not run before
     * the view exists.
     */
    private var binding by autoCleared<FragmentWithAppbarAndComposeBinding>()

    /**
     * appComponent throws when MobiAnalyticsImpl.instance is null, so the first access to
     * viewModel fails if the instance has not been set.
     */
    private val viewModel: SearchViewModel by viewModels {
        SearchViewModelFactory(appComponent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWithAppbarAndComposeBinding.inflate(inflater)
        setupToolbar(binding.contentBinding.toolbar)
        // The composition is disposed when the fragment's view is destroyed.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When events is null, updateUI is not called and the Compose view has no content at all,
        // not even the empty-log label.
        viewModel.events?.let {
            updateUI(it)
        }
    }

    /**
     * Called when the search view detaches, which puts the unfiltered list back after a filtered
     * search.
     */
    private fun reloadEntries() {
        viewModel.events?.let {
            updateUI(it)
        }
    }

    private fun filterEntries(s: String?): Boolean {
        // A null query becomes the text "null" through the nullable toString. A null search result
        // leaves the list unchanged. Returning true marks the submit as handled.
        viewModel.search(s.toString())?.let {
            updateUI(it)
        }
        return true
    }

    /**
     * Three menu resources are inflated into the same menu, so every item below is found by id no
     * matter which resource declares it.
     */
    private fun setupToolbar(toolbar: SGAMaterialToolbar) = toolbar.run {
        setTitle(StringResources.analytics_debug_log_title)
        inflateMenu(MenuRes.analytics_debug_log)
        inflateMenu(MenuRes.search)
        inflateMenu(MenuRes.analytics_debug_sources)
        menu.findItem(IdRes.search)?.apply {
            icon = ContextCompat.getDrawable(context, DrawableRes.ic_search)?.scaled(IconSize.X_SMALL)
            (actionView as? SearchView)?.apply {
                queryHint = getString(StringResources.analytics_debug_search_hint)
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(s: String?): Boolean = filterEntries(s)

                    // Typing does not filter: the list changes only when the query is submitted.
                    override fun onQueryTextChange(s: String?): Boolean = true
                })

                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}

                    override fun onViewDetachedFromWindow(v: View) {
                        reloadEntries()
                    }
                })
            }
        }
        // Shows the empty list directly instead of querying again, so the screen shows the
        // empty-log label.
        menu.bindMenuItem(IdRes.clear) {
            viewModel.clearEvents()
            updateUI(emptyList())
            true
        }
        menu.bindMenuItem(IdRes.versions) {
            val d = MobiAnalyticsLogFragmentDirections.actionDefault()
            // When captureViewState returns null, the click is still consumed but nothing
            // navigates.
            captureViewState(toolbar)?.navigateToDirections(d)
            true
        }
        menu.bindMenuItem(IdRes.open_entries) {
            val d = MobiAnalyticsLogFragmentDirections.actionToEntry()
            // The entry screen receives the source type as an argument. The secure item below
            // differs only in passing SECURE.
            d.source = AnalyticsEntrySource.OPEN.type
            captureViewState(toolbar)?.navigateToDirections(d)
            true
        }
        menu.bindMenuItem(IdRes.secure_entries) {
            val d = MobiAnalyticsLogFragmentDirections.actionToEntry()
            d.source = AnalyticsEntrySource.SECURE.type
            captureViewState(toolbar)?.navigateToDirections(d)
            true
        }
        // The application context is cast to SHBApplicationBase because its scope is used for
        // toasts, which can outlive this fragment.
        menu.bindMenuItem(IdRes.toast_events) {
            val context = requireContext().applicationContext as SHBApplicationBase
            // Shows a toast for every action or error entry that gets logged
            if (!toastObserverAdded) {
                toastObserverAdded = true
                appComponent.addObserver {
                    if (it is SearchItem.SearchResult.ActionEntry) {
                        showToast(context, context.scope, it.id.value)
                    } else if (it is SearchItem.SearchResult.ErrorEntry) {
                        showToast(context, context.scope, "☠ ${it.code.value}")
                    }
                }
            }
            true
        }
    }

    /**
     * The when covers the three result subtypes and produces one list item per result, in the same
     * order.
     */
    private fun mapToListItems(viewModelItems: List<SearchItem.SearchResult>): List<CheckboxListItem> {
        return viewModelItems
            .map {
                when (it) {
                    is SearchItem.SearchResult.SyncEntry -> it.toSyncItem()
                    is SearchItem.SearchResult.ActionEntry -> it.toActionItem()
                    is SearchItem.SearchResult.ErrorEntry -> it.toErrorItem()
                }
            }
    }

    /**
     * Error rows show the code in the badge with the level name as its value, a timestamp and a
     * centred error icon tinted with the error colour.
     */
    private fun SearchItem.SearchResult.ErrorEntry.toErrorItem() = CheckboxListItem(
        avatar = BadgeProps2(
            text = code.value,
            badgeAction = ValueProps(value = level.name)
        ),
        items3 = listOf(toTimestampItem(date)),
        icon = IconProps(
            resId = DrawableRes.ic_error,
            tintColorRes = ColorIds.error,
            iconSize = IconSize.X_SMALL
        ),
        iconAlignment = CheckboxListItem.VerticalAlignment.CENTER
    )

    /**
     * Tapping the secondary area opens the details screen with this entry's id and data. Nothing
     * happens when no NavController is found.
     */
    private fun SearchItem.SearchResult.ActionEntry.toActionItem() = CheckboxListItem(
        onSecondaryClick = {
            val a = MobiAnalyticsLogFragmentDirections.actionToLogDetails()
            a.id = id.value
            a.data = data
            getNavController()?.navigateToDirections(a)
        },
        avatar = BadgeProps2(
            text = id.value,
            badgeAction = ValueProps(value = type.name)
        ),
        items3 = listOf(toTimestampItem(date))
    )

    /**
     * The message row is always added. The extra row is added only for non-empty extra, since
     * listOfNotNull drops the null branch.
     */
    private fun SearchItem.SearchResult.SyncEntry.toSyncItem() = CheckboxListItem(
        avatar = BadgeProps2(
            text = getString(StringResources.analytics_debug_event_sync),
            badgeAction = ValueProps(value = status.name)
        ),
        tags = listOfNotNull(
            ListItemProps.FlagItem(
                title = getString(StringResources.analytics_debug_event_message),
                subtitle = message
            ), if (extra.isNotEmpty()) {
                ListItemProps.FlagItem(
                    title = getString(StringResources.analytics_debug_event_extra),
                    subtitle = extra
                )
            } else {
                // When extra is empty, there is no second flag row.
                null
            }),
        items3 = listOf(toTimestampItem(date))
    )

    /**
     * Formats only time of day with Locale.ROOT (e.g. 14:05:09), so entries from different days
     * can show the same text.
     */
    private fun toTimestampItem(
        date: Date
    ): AdditionalTextProps = AdditionalTextProps(
        text = SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(date)
    )

    /**
     * When the menu has no item with this id, findItem returns null and no listener is set. The
     * result is the MenuItem or null.
     */
    private fun Menu.bindMenuItem(
        id: Int,
        listener: (MenuItem) -> Boolean
    ) = findItem(id)
        ?.setOnMenuItemClickListener { listener(it) }

    /**
     * The getter reads the instance on every access and throws an IllegalStateException with no
     * message when it is null.
     */
    private val appComponent: MobiAnalyticsImpl
        get() = MobiAnalyticsImpl.instance ?: throw IllegalStateException()

    /**
     * Each call replaces the whole composition. An empty list shows a single centred empty-log
     * label instead of rows, and the separator element is passed along with the items.
     */
    private fun updateUI(items: List<SearchItem.SearchResult>) {
        binding.composeView.setContent {
            lazyColumn(
                if (items.isEmpty()) listOf(CenteredContent(label = getString(StringResources.analytics_debug_empty_log))) else mapToListItems(
                    items
                ),
                elements = arrayOf(SeparatorElement(separatorType = SeparatorType.DEFAULT)),
            )
        }
    }

    companion object {

        /**
         * Process-wide flag guarding the toast observer registration in setupToolbar.
         */
        private var toastObserverAdded = false

        private fun showToast(context: Context, scope: CoroutineScope, text: String) {
            // The observer may be called off the main thread, so the toast is posted on
            // Dispatchers.Main within the given scope.
            scope.launch(Dispatchers.Main) {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }
        }
    }
}
