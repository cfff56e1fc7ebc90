/*
 * Shows the debug list of analytics entries for one source and opens an entry's details on tap.
 * The view model is built from the AnalyticsDatabase instance and exposes the entries as a flow.
 * onCreateView collects that flow, and each emission goes to updateUI along with the source from
 * the navigation arguments. updateUI keeps only the matching entries and rebuilds the Compose
 * list, whose rows come from buildItems.
 */
package com.selvelor.android.resources.analytics.debug.fragment

import app.actions.BadgeProps2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import args.AnalyticsLogArgs
import com.selvelor.android.resources.databinding.FragmentWithAppbarAndComposeBinding
import com.selvelor.android.resources.utils.autoCleared
import components.CheckboxListItem
import components.SectionHeader
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import kotlinx.coroutines.launch
import app.message.StringResources
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.database.AnalyticsEntry
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import app.ui.components.lazyColumn
import viewmodel.AnalyticsEntryViewModel
import viewmodel.AnalyticsEntryViewModelFactory
import app.viewutil.getNavController
import app.viewutil.navigateToDirections

class MobiAnalyticsEntryFragment : Fragment() {
    private var binding: FragmentWithAppbarAndComposeBinding by autoCleared()

    private val logViewModel: AnalyticsLogArgs by navArgs()

    /**
     * The factory lambda runs on first access of entryViewModel, which happens in onCreateView, so
     * requireContext has an attached context when it is called.
     */
    private val entryViewModel: AnalyticsEntryViewModel by viewModels {
        AnalyticsEntryViewModelFactory((AnalyticsDatabase.getInstance(requireContext())))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWithAppbarAndComposeBinding.inflate(inflater)

        binding.contentBinding.toolbar.setTitle(StringResources.analyticsTitle)

        // The composition is disposed when the fragment's view is destroyed.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        // Collecting in the view's lifecycle scope cancels collection when the view is destroyed,
        // so updateUI, which writes to binding, is not reached after that. Every emission replaces
        // the whole list.
        viewLifecycleOwner.lifecycleScope.launch {
            entryViewModel.entries.collect {
                updateUI(it, logViewModel.source)
            }
        }
        return binding.root
    }

    fun updateUI(entries: List<AnalyticsEntry>, sourceType: Int) {
        val entryType = AnalyticsEntrySource.fromType(sourceType)

        // An entry is kept only when its source equals the type of the enum resolved from
        // sourceType. With no match, the list shows just the section header.
        val filtered = entries.filter {
            it.source == entryType.type
        }

        binding.composeView.setContent {
            lazyColumn(
                listOf(
                    SectionHeader(
                        key = entryType.name
                    )
                ) + buildItems(filtered),
                elements = arrayOf(
                    SeparatorElement(
                        separatorType = SeparatorType.DEFAULT
                    )
                )
            )
        }
    }
    private fun buildItems(entries: List<AnalyticsEntry>): List<CheckboxListItem> {
        // Each entry becomes one row whose click handler passes the entry's id and source to the
        // details destination. The handler does nothing if getNavController returns null.
        return entries.map { entry ->
            CheckboxListItem(
                avatar = BadgeProps2(entry.id),
                onClick = {
                    val action = MobiAnalyticsEntryFragmentDirections.actionToEntryDetails()
                    action.id = entry.id
                    action.source = entry.source
                    getNavController()?.navigateToDirections(action)
                }
            )
        }
    }
}
