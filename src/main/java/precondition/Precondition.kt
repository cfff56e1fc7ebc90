package precondition

import kotlinx.coroutines.flow.Flow
import prerequisite.PrerequisiteState

/** The BankID prerequisites of the session's customer. */
interface Precondition {
    fun observe(): Flow<PrerequisiteState>
}
