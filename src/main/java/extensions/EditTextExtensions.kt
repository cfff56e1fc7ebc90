package extensions

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

/** Keeps the system soft keyboard from opening when this field takes focus. */
fun EditText.disableKeyboard() {
    showSoftInputOnFocus = false
}

/**
 * Readies a login form's text field: no long-press menu, so the typed id or PIN cannot be
 * selected, copied or pasted over; typing and the numpad work as before.
 */
fun EditText.configureInputEditText() {
    isLongClickable = false
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}
