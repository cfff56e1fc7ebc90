package app.funds

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelor.android.resources.domain.LinkDTO

/**
 * Activity-scoped holder of the link the funds screen shows; the hosting activity sets it and the
 * funds fragment observes it.
 */
class FundsViewModel : ViewModel() {
    val linkLiveData = MutableLiveData<LinkDTO?>()
}
