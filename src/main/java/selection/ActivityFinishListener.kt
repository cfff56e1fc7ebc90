package selection

import android.app.Activity
import android.content.DialogInterface

/**
 * Dialog button listener that closes the dialog and finishes the activity behind it.
 */
class ActivityFinishListener(private val activity: Activity?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity?.finish()
    }
}
