package app.funds.render

import android.content.DialogInterface
import com.selvelor.android.resources.domain.AlertActionDTO
import funds.ComponentListPresenter

/*
* Performs the action of an alert button
*
* */
internal class AlertActionClickListener(
    private val listPresenter: ComponentListPresenter,
    private val dto: AlertActionDTO
) : (DialogInterface, Int) -> Unit {
    /**
     * The dialog and button index are ignored. The action goes to the presenter's screen.
     */
    override fun invoke(di: DialogInterface, i: Int) {
        listPresenter.dispatch(dto.action)
    }
}
