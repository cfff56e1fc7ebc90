package prerequisite

import se.selvelor.android.activation.bankid.domain.BankIdReasonType

/** Whether the customer may get a BankID: checked (met, or unmet with its reasons) or not known. */
sealed class PrerequisiteState {
    class Checked(val outcome: Outcome) : PrerequisiteState()

    object Unknown : PrerequisiteState()

    sealed class Outcome

    object Met : Outcome()

    sealed class Unmet : Outcome() {
        class PreconditionFailed(val reasons: List<BankIdReasonType>) : Unmet()
    }
}
