package extensions

import android.widget.EditText

/** Keeps the system soft keyboard from opening when this field takes focus. */
fun EditText.disableKeyboard() {
    showSoftInputOnFocus = false
}
