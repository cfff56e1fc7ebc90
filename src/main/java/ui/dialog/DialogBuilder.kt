/*
 * Contract for a builder that adds a positive button from a string resource and produces a dialog
 * of type D.
 */
package ui.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.annotation.StringRes

@SuppressLint("SupportAnnotationUsage")
interface DialogBuilder<D : DialogInterface> {
    fun create(): D

    fun setPositiveButton(@StringRes textRes: Int, onClicked: (DialogInterface) -> Unit)

}
