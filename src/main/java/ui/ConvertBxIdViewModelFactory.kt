/*
 * Lets a ViewModelProvider construct ConvertBxIdViewModel with this factory's Precondition,
 * because that view model has no no-argument constructor.
 */
package ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import precondition.Precondition

class ConvertBxIdViewModelFactory(
    private val precondition: Precondition
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ConvertBxIdViewModel(precondition) as T
    }
}
