/*
 * Holds a picker's live data, created lazily through singleton factory objects, so each holder is
 * made on first access and lives as long as the view model.
 */
package app.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PickerViewModel : ViewModel() {
    private val signalLiveData = lazy(SignalLiveDataFactory)
    private val booleanLiveData = lazy(BooleanLiveDataFactory)

    /**
     * The first call creates the holder and later calls return that same instance.
     */
    fun getSignalLiveData(): MutableLiveData<() -> Unit> = signalLiveData.value

    private object SignalLiveDataFactory : () -> MutableLiveData<() -> Unit> {
        override fun invoke(): MutableLiveData<() -> Unit> {
            return MutableLiveData()
        }
    }

    private object BooleanLiveDataFactory : () -> MutableLiveData<Boolean> {
        override fun invoke(): MutableLiveData<Boolean> {
            return MutableLiveData()
        }
    }
}
