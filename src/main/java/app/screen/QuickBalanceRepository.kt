/*
 * Declares a source of quick balance screen states as a Flow, with the states in a sealed
 * hierarchy that callers can match exhaustively.
 */
package app.screen

import android.content.Context
import app.common.Json
import app.rest.error.RestException
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.utils.EncryptedPreference
import kotlinx.coroutines.flow.Flow
import se.selvelor.android.start.domain.QuickBalanceResponseDTO
import se.selvelor.android.start.method.domain.LongLivedTicketLifetimeDTO

interface QuickBalanceRepository {

    sealed class QuickBalanceState {
        object Loading : QuickBalanceState()
        object Unauthorized : QuickBalanceState()
        object Idle : QuickBalanceState()
        class Error(val msg: String) : QuickBalanceState() {
            /**
             * Reads the message from the exception's HttpErrorDTO body, falling back to an empty
             * string when none is parsed.
             */
            constructor(exception: RestException) : this(Json.parseResult(exception, HttpErrorDTO::class.java)?.message ?: "")
        }
        /**
         * lifetime may be null while the amount is still reported.
         */
        class Success(val amountDTO: QuickBalanceResponseDTO, val lifetime: LongLivedTicketLifetimeDTO?) : QuickBalanceState()

    }

    fun fetchState(context: Context, encPrefs: EncryptedPreference): Flow<QuickBalanceState>
}
