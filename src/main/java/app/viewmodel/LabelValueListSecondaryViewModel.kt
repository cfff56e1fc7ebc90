/*
 * Fetches the label-value list behind a given link and posts each Result to the labelValues
 * LiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.android.resources.domain.LinkDTO

/**
 * Same functionality as [LabelValueListViewModel]
 */
class LabelValueListSecondaryViewModel : ViewModel() {
    val labelValues by lazy { MutableLiveData<Result<LabelValueListDTO>>() }

    fun loadLabelValues(link: LinkDTO) {
        // Every call starts another fetch; with overlapping calls, observers keep whichever result
        // is posted last.
        RestClientWrapper.fetch(link, LabelValueListDTO::class.java) {
            labelValues.postValue(it)
        }
    }
}
