/*
 * Exposes the analytics entries stored in a database, with a factory that passes that database in.
 * Because entries is a cold flow, the dump query waits for a collector.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.database.AnalyticsEntry

/** The stored analytics entries of every source, read once per collection. */
internal class AnalyticsEntryViewModel(private val database: AnalyticsDatabase) : ViewModel() {
    val entries: Flow<List<AnalyticsEntry>> = flow { emit(database.dumpEntries()) }
}

internal class AnalyticsEntryViewModelFactory(private val database: AnalyticsDatabase) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: modelClass is ignored and this view model is returned for any
     * request.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AnalyticsEntryViewModel(database) as T
}
