/*
 * Shows a debug screen that lists the stored analytics versions, grouped by source. onCreateView
 * inflates the layout, sets the toolbar title and starts a coroutine that collects fetchData's
 * flow through a VersionsCollector, which hands each list back to updateUI. updateUI splits the
 * list into open and secure entries and renders them in a Compose lazy column. binding must be
 * assigned in onCreateView before updateUI reads it.
 */
package com.selvelor.android.resources.analytics.debug.fragment

import app.actions.BadgeProps2
import app.actions.ListItemProps.FlagItem
import app.actions.ValueProps
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.resources.R
import com.selvelor.android.resources.databinding.FragmentWithAppbarAndComposeBinding
import com.selvelor.android.resources.utils.autoCleared
import components.CheckboxListItem
import components.SectionHeader
import app.ui.element.Element
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import se.selvelor.android.analytics.database.AnalyticsVersion
import app.ui.components.lazyColumn

public class MobiAnalyticsVersionsFragment : Fragment() {
    /**
     * Held through the autoCleared delegate; assigned once per view in onCreateView and read from
     * here by updateUI.
     */
    private var binding by autoCleared<FragmentWithAppbarAndComposeBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWithAppbarAndComposeBinding.inflate(inflater)

        binding.contentBinding.toolbar.setTitle(R.string.analytics_versions_title)
        // The composition is disposed when the fragment's view is destroyed.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        lifecycleScope.launch {
            // collect suspends until the flow completes; fetchData emits one list, so the screen
            // is drawn once per view creation.
            fetchData().collect(VersionsCollector(this@MobiAnalyticsVersionsFragment))
        }
        return binding.root
    }

    internal fun updateUI(entries: List<AnalyticsVersion>) {
        // Entries whose source matches neither OPEN nor SECURE appear in neither group, e.g.
        // sources OPEN, SECURE and any third value yield two shown items.
        val openEntries = entries.filter { it.source == AnalyticsEntrySource.OPEN.type }
        val secureEntries = entries.filter { it.source == AnalyticsEntrySource.SECURE.type }

        binding.composeView.setContent {
            // Both section headers are always shown, even when a group is empty, in the order open
            // header, open items, secure header, secure items.
            lazyColumn(
                listOf(SectionHeader(AnalyticsEntrySource.OPEN.name))
                    .plus(openEntries.toUiItems())
                    .plus(listOf(SectionHeader(AnalyticsEntrySource.SECURE.name)))
                    .plus(secureEntries.toUiItems()),
                elements = arrayOf<Element>(SeparatorElement(SeparatorType.DEFAULT)),
            )
        }
    }

    /**
     * Each version becomes one item: a badge with the version and its id in parentheses (id 7
     * gives "(7)"), plus date, created and app id tags.
     */
    private fun List<AnalyticsVersion>.toUiItems(): List<CheckboxListItem> = map {
        CheckboxListItem(
            avatar = BadgeProps2(it.version, badgeAction = ValueProps("(${it.id})")),
            tags = listOf(
                FlagItem(getString(R.string.analytics_versions_date), it.date),
                FlagItem(getString(R.string.analytics_versions_created), it.created),
                FlagItem(getString(R.string.analytics_versions_app_id), it.appId),
            ),
        )
    }

    internal fun fetchData(): Flow<List<AnalyticsVersion>> = flow {
        // The database read runs when the flow is collected, not when fetchData is called;
        // requireContext throws if the fragment is detached.
        emit(AnalyticsDatabase.getInstance(requireContext()).dumpVersions())
    }
}
