/*
 * Contract for starting a renewal status poll from a link and stopping it.
 */
package bankid.renew.polling

import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.flow.StateFlow

interface RenewBankIdPolling {

    fun startPolling(link: LinkDTO): StateFlow<PollingEvent>

    fun cancel()
}
