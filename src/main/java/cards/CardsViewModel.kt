/*
 * Looks up the cards link among the session links by its relation name and publishes the fetched
 * cards context through cards().
 */
package cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.cards.domain.CardsContextDTO

/** The customer's cards context, fetched from the session's cards link. */
class CardsViewModel : ViewModel() {
    private val cardsLiveData by lazy { MutableLiveData<Result<CardsContextDTO>>() }

    fun cards(): LiveData<Result<CardsContextDTO>> = cardsLiveData

    fun loadCards(activity: BaseActionBarActivity) {
        // When the session has no such link, nothing is fetched and cards() keeps its previous
        // value, possibly none.
        SessionLinks.getLink(activity.getString(R.string.rel_cards))?.let {
            RestClientWrapper.getGeneric(it, CardsContextDTO::class.java) { result ->
                cardsLiveData.value = result
            }
        }
    }
}
