/*
 * Lets a screen read the stored analytics entries for one id in one source. The factory hands the
 * database to the view model. getEntries returns a cold Flow that runs its query once for each
 * collector.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.database.AnalyticsEntry
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import se.selvelor.android.analytics.database.AnalyticsId

/** The stored entry with an id in one source (category is the source's type). */
internal class AnalyticsEntryDetailsViewModel(private val database: AnalyticsDatabase) : ViewModel() {
    fun getEntries(entryId: String, category: Int): Flow<List<AnalyticsEntry>> = flow {
        // The id string is wrapped in an anonymous AnalyticsId, and category becomes a source
        // through AnalyticsEntrySource.fromType. The query runs when the flow is collected, not
        // when getEntries is called.
        emit(database.getEntry(object : AnalyticsId { override fun getValue() = entryId }, AnalyticsEntrySource.fromType(category)))
    }
}

internal class AnalyticsEntryDetailsViewModelFactory(private val database: AnalyticsDatabase) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever modelClass is asked for, this view model is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AnalyticsEntryDetailsViewModel(database) as T
}
