/*
 * Shows one analytics entry, chosen by the id and source in the navigation arguments, as
 * pretty-printed JSON in a compose view. onCreateView inflates the binding and starts a coroutine
 * in the view's lifecycle scope. That coroutine asks the view model, built over the
 * AnalyticsDatabase instance, for matching entries and passes each emitted list through
 * EntriesCollector to showEntries. showEntries redraws the compose content from the first entry of
 * each list.
 */
package com.selvelor.android.resources.analytics.debug.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.actions.BadgeProps
import app.common.Json
import app.ui.components.lazyColumn
import args.MobiAnalyticsEntryDetailsFragmentArgs
import components.InformationBlock
import com.selvelor.android.resources.R
import com.selvelor.android.resources.databinding.FragmentWithAppbarAndComposeBinding
import com.selvelor.android.resources.utils.autoCleared
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import util.PayloadNormalizer
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.database.AnalyticsEntry
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import viewmodel.AnalyticsEntryDetailsViewModel
import viewmodel.AnalyticsEntryDetailsViewModelFactory

internal class MobiAnalyticsEntryDetailsFragment : Fragment() {
    private var binding by autoCleared<FragmentWithAppbarAndComposeBinding>()

    private val argsViewModel by navArgs<MobiAnalyticsEntryDetailsFragmentArgs>()

    /**
     * The factory lambda runs only when the view model is first created, here from onCreateView,
     * and the fragment must be attached then or requireContext throws.
     */
    private val entryViewModel by viewModels<AnalyticsEntryDetailsViewModel> {
        AnalyticsEntryDetailsViewModelFactory(
            AnalyticsDatabase.getInstance(requireContext())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWithAppbarAndComposeBinding.inflate(inflater)
        binding.contentBinding.toolbar.setTitle(R.string.mobi_analytics_debug_entry_main_title)
        // Ties the composition's disposal to the view tree's lifecycle.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // This scope belongs to the fragment's view, so collection runs until the
        // view is destroyed. Each emission redraws the compose view through showEntries.
        viewLifecycleOwner.lifecycleScope.launch {
            // The source argument goes in as the category filter next to the entry id.
            val entryFlow = entryViewModel.getEntries(
                entryId = argsViewModel.id,
                category = argsViewModel.source
            )
            entryFlow.collect(EntriesCollector(this@MobiAnalyticsEntryDetailsFragment))
        }
        return binding.root
    }

    fun showEntries(entries: List<AnalyticsEntry>) {
        // An empty list returns early and leaves whatever the compose view last showed; entries
        // after the first are ignored.
        val entry = entries.firstOrNull() ?: return
        binding.composeView.setContent {
            // The payload is normalized before printing; if prettyPrint yields null, the body
            // holds one empty string.
            val prettyPrintedJson = Json.prettyPrint(PayloadNormalizer.normalize(entry.payload)) ?: ""
            // One block: its heading shows the entry id with a badge naming the source that
            // AnalyticsEntrySource.fromType maps it to, and its body is the JSON text.
            lazyColumn(
                listOf(
                    InformationBlock(
                        InformationBlock.Heading(
                            label = TextContent(entry.id),
                            badge = BadgeProps(AnalyticsEntrySource.fromType(entry.source).name)
                        ),
                        body = listOf(prettyPrintedJson)
                    )
                )
            )
        }
    }

    /**
     * Forwards each collected list to showEntries, holding the fragment only while the collection
     * started in onCreateView runs.
     */
    private class EntriesCollector(
        private val fragment: MobiAnalyticsEntryDetailsFragment
    ) : FlowCollector<List<AnalyticsEntry>> {
        override suspend fun emit(value: List<AnalyticsEntry>) {
            fragment.showEntries(value)
        }
    }
}
