/*
 * Shows and dismisses one progress dialog, which is found again through the shared fragment tag
 * "OPEN_START_PROGRESS", so any caller holding the activity can dismiss it. The ProgressDialogs
 * object forwards to the top-level functions without a message text.
 */
package app.screen

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import progressdialog.ProgressDialog

/**
 * Does nothing when no fragment has the tag; a fragment under that tag that isn't a DialogFragment
 * makes the cast throw.
 */
fun dismissStartProgress(activity: FragmentActivity) {
    (activity.supportFragmentManager
        .findFragmentByTag("OPEN_START_PROGRESS") as DialogFragment?)?.dismiss()
}

fun showStartProgress(activity: FragmentActivity, isCancellable: Boolean, onCancel: DialogInterface.OnCancelListener? = null, text: String? = null): ProgressDialog {
    return ProgressDialog.newInstance(isCancellable, message = text).also {
        if (null != onCancel) {
            it.setCancelListener(onCancel)
        }
    }.also { dialog ->
        val fm = activity.supportFragmentManager
        dialog.show(fm, "OPEN_START_PROGRESS")
    }
}

/** The start's progress dialog as the login screens call it. */
object ProgressDialogs {
    fun dismissStartProgress(activity: FragmentActivity) = app.screen.dismissStartProgress(activity)

    fun showStartProgress(activity: FragmentActivity, cancelable: Boolean, onCancel: DialogInterface.OnCancelListener? = null) =
        app.screen.showStartProgress(activity, cancelable, onCancel)
}
