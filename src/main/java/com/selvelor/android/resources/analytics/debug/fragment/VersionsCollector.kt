/*
 * Forwards every list of analytics versions emitted by the fragment's flow to that fragment's
 * updateUI, so each emission redraws the screen.
 */
package com.selvelor.android.resources.analytics.debug.fragment

import kotlinx.coroutines.flow.FlowCollector
import se.selvelor.android.analytics.database.AnalyticsVersion

/**
 * FlowCollector for displaying Analytics versions.
 */
internal class VersionsCollector(private val fragment: MobiAnalyticsVersionsFragment) :
    FlowCollector<List<AnalyticsVersion>> {
    override suspend fun emit(value: List<AnalyticsVersion>) {
        fragment.updateUI(value)
    }
}
