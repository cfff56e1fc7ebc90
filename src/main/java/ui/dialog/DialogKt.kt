package ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Returns an unshown builder with the message and optional title already set. The configure
 * callback runs after both, so it can add buttons. The dialog appears only when create is called.
 */
fun Context.alertDialog(message: CharSequence, title:CharSequence?=null,configure:((DialogBuilder<out DialogInterface>)->Unit)?=null): DialogBuilder<AlertDialog> {
    val builder = AlertDialogBuilder(this)
    title?.apply { builder.setTitle(this) }
    builder.setMessage(message)
    configure?.invoke(builder)
    return builder
}
