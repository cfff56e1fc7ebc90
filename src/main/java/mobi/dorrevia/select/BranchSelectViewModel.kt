/*
 * Posts branch-selection results as one-shot ConsumableEvent values on a LiveData. showBranches
 * wraps the given DTO array in a select state, showNoBranch posts the no-branch state, and each
 * state records its BranchType.
 */
package mobi.dorrevia.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.screen.ConsumableEvent
import se.selvelor.android.start.domain.DockerResponseDTO

class BranchSelectViewModel : ViewModel() {

    private var mutableState = MutableLiveData<ConsumableEvent<BranchState>>()
    private val state: LiveData<ConsumableEvent<BranchState>> = mutableState

    fun showBranches(dto: Array<DockerResponseDTO>) {
        // LiveData.setValue must run on the main thread, and each call overwrites the previous
        // event.
        mutableState.setValue(ConsumableEvent(SelectBranchState(dto)))
    }

    fun showNoBranch() {
        mutableState.setValue(ConsumableEvent(NoBranchState()))
    }

    open class BranchState(private val type: BranchType)

    class SelectBranchState(private val dto: Array<DockerResponseDTO>) :
        BranchState(BranchType.SELECT_MOBI_FEATURE_BRANCH)

    class NoBranchState : BranchState(BranchType.NO_MOBI_BRANCH_AVAILABLE)

    enum class BranchType {
        SELECT_MOBI_FEATURE_BRANCH, NO_MOBI_BRANCH_AVAILABLE
    }
}
