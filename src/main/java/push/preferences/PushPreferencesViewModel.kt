/*
 * Loads push preference context from a link the caller supplies and exposes the Result through
 * liveData, which is created on first access.
 */
package push.preferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.push.domain.PushPreferencesContextDTO

class PushPreferencesViewModel : ViewModel() {

    val liveData: MutableLiveData<Result<PushPreferencesContextDTO>> by lazy { MutableLiveData<Result<PushPreferencesContextDTO>>() }

    fun requestPreferences(link: LinkDTO) {
        RestClientWrapper.fetch(link, PushPreferencesContextDTO::class.java) {
            // postValue lets the callback run off the main thread, and observers receive the
            // latest value on the main thread.
            liveData.postValue(it)
        }
    }
}
