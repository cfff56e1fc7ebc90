/*
 * Fetches a card's details from its link and publishes the request's Result through transactions,
 * where the screen observes it.
 */
package cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.cards.domain.CardDetailsDTO

/** One card's details and transactions, fetched from the card's details link. */
class CardDetailsViewModel : ViewModel() {
    /**
     * Created on first access; each getDetails call replaces the value, so observers see the
     * latest result to arrive.
     */
    private val transactionsLiveData by lazy { MutableLiveData<Result<CardDetailsDTO>>() }

    val transactions: LiveData<Result<CardDetailsDTO>> get() = transactionsLiveData

    fun getDetails(link: LinkDTO) {
        RestClientWrapper.getGeneric(link, CardDetailsDTO::class.java) { result ->
            transactionsLiveData.value = result
        }
    }
}
