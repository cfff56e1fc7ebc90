package app.funds.render

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

internal class AlertBackPressListener(
    private val builder: AlertDialog.Builder
) : (DialogInterface, Int) -> Unit {
    /**
     * Leaves the activity showing the dialog by a back press.
     */
    override fun invoke(di: DialogInterface, i: Int) {
        // This throws ClassCastException unless the builder's context is an Activity.
        val activity = builder.context as Activity
        activity.onBackPressed()
    }
}
