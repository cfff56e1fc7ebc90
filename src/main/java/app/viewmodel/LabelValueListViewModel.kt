/*
 * Fetches the label-value list behind a given link and publishes each Result through labelValues
 * for observers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.android.resources.domain.LinkDTO

class LabelValueListViewModel : ViewModel() {
    /**
     * Created lazily once per view model, so the latest result survives configuration changes
     * along with it.
     */
    val labelValues by lazy { MutableLiveData<Result<LabelValueListDTO>>() }

    fun loadLabelValues(link: LinkDTO) {
        RestClientWrapper.fetch(link, LabelValueListDTO::class.java) {
            labelValues.postValue(it)
        }
    }
}
