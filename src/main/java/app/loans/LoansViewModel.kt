/*
 * Holds loan data for a screen in LiveData owned by a ViewModel, so the data outlives
 * configuration changes. fetchLoans() looks up the loans link in the session using a string
 * resource key. When a link is found, it requests a LoanContextDTO and assigns the Result to
 * loanContext.
 */
package app.loans

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.loans.domain.LoanContextDTO
import com.selvelor.mobile.android.fipriv.loans.domain.LoanDTO

class LoansViewModel : ViewModel() {
  private val loanContextLiveData by lazy { MutableLiveData<Result<LoanContextDTO>>() }
  private val loansLiveData by lazy { MutableLiveData<LoanDTO>() }

  val loans : MutableLiveData<LoanDTO>
    get() = loansLiveData

  val loanContext : MutableLiveData<Result<LoanContextDTO>>
    get() = loanContextLiveData

  fun fetchLoans(activity: BaseActionBarActivity) {
    // With no matching session link, no request is made and loanContext keeps its previous value.
    SessionLinks.getLink(activity.getString(R.string.rel_loans))?.let {
      RestClientWrapper.getGeneric(it, LoanContextDTO::class.java) { result ->
        loanContext.value = result
      }
    }
  }
}
