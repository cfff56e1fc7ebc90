/*
 * Adapts the platform AlertDialog.Builder to DialogBuilder. Title, message and positive button are
 * collected in one builder, and create builds and displays the dialog.
 */
package ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

class AlertDialogBuilder(val context: Context) : DialogBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(context)

    private class ClickListener(private val listener: (DialogInterface) -> Unit): DialogInterface.OnClickListener {
        // The button index is dropped, so the callback receives only the dialog.
        override fun onClick(di: DialogInterface, i: Int) = listener.invoke(di)
    }

    override fun setPositiveButton(@StringRes textRes: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(textRes, ClickListener(onClicked))
    }
    fun setMessage(value: CharSequence) {
        builder.setMessage(value)
    }

    fun setTitle(value: CharSequence) {
        builder.setTitle(value)
    }

    /**
     * show() both builds and displays the dialog, so call create only after all setters.
     */
    override fun create(): AlertDialog = builder.show()
}
