/*
 * Factory giving each created SearchViewModel the same analytics store; create returns
 * SearchViewModel whatever modelClass asks for.
 */
package search

import analytics.AnalyticsStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchViewModelFactory(
    private val analytics: AnalyticsStore
): ViewModelProvider.NewInstanceFactory() {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(analytics) as T
    }
}
