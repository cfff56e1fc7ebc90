package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The buttons an [alert] block can add to its dialog.
 */
class AlertButtons(private val builder: AlertDialog.Builder) {
    fun positiveButton(textId: Int, onClick: () -> Unit) {
        builder.setPositiveButton(textId) { _, _ -> onClick() }
    }
}

/**
 * A dialog builder with the message and the buttons the block adds; the caller shows it.
 */
fun Activity.alert(message: String, init: AlertButtons.() -> Unit): AlertDialog.Builder =
    AlertDialog.Builder(this).setMessage(message).also { AlertButtons(it).init() }
