package activation.move.polling

import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.flow.StateFlow

/** Enrolls the moved BankID at the link and polls its status until the BankID app has taken it. */
interface MoveBankIdPolling {
    fun fetchEnrollAndStartPolling(link: LinkDTO): StateFlow<EnrollState>
    fun cancel()
}
