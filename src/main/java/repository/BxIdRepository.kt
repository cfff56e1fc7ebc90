/*
 * Answers the BankID prerequisite check as a cold flow that emits once per collection: each
 * collection looks up the session link, fetches the status over the current session's REST client
 * and maps it to a PrerequisiteState. One shared instance serves every caller of getInstance.
 */
package repository

import app.session2.SessionLinks
import com.selvelor.android.resources.session.currentSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import precondition.Precondition
import prerequisite.PrerequisiteState
import se.selvelor.android.activation.bankid.domain.BankIdPrerequisiteDTO

/** The bank's BankID prerequisites (rel bankid-prerequisite) for this device: met, or unmet with the reasons. */
class BxIdRepository private constructor() : Precondition {
    override fun observe(): Flow<PrerequisiteState> = flow {
        val link = SessionLinks.getLink(BankIdPrerequisiteDTO.PREREQUISITE_REL)
        val status = link?.let { currentSession().restClient.fetchWithOptions(it, BankIdPrerequisiteDTO::class.java).getOrNull() }?.sameDevice
        emit(when {
            // A missing link, a fetch that yields no value or a response without sameDevice all
            // end as Unknown.
            status == null -> PrerequisiteState.Unknown
            status.enable == true -> PrerequisiteState.Checked(PrerequisiteState.Met)
            else -> PrerequisiteState.Checked(PrerequisiteState.Unmet.PreconditionFailed(status.reasons.orEmpty()))
        })
    }

    companion object {
        private val instance = BxIdRepository()

        fun getInstance(): Precondition = instance
    }
}
