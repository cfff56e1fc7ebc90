package app.funds.render

import android.content.DialogInterface
import app.adapter.ButtonsClickListenerHolder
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
     * The dialog and button index are ignored. The action runs against the presenter's current
     * activity.
     */
    override fun invoke(di: DialogInterface, i: Int) {
        val activity = listPresenter.activity
        ButtonsClickListenerHolder.onAction(activity, dto.action)
    }
}
