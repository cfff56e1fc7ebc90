package app.funds.render

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.DialogInterface

internal class AlertBackPressListener(
    private val builder: AlertDialog.Builder
) : (DialogInterface, Int) -> Unit {
    /**
     * Leaves the activity showing the dialog by a back press.
     */
    override fun invoke(di: DialogInterface, i: Int) {
        // This throws ClassCastException unless the builder's context is or wraps an Activity.
        var ctx = builder.context
        while (ctx !is Activity && ctx is ContextWrapper) {
            ctx = ctx.baseContext
        }
        val activity = ctx as Activity
        activity.onBackPressed()
    }
}
