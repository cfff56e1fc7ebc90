package textutils

import android.widget.TextView

/** Puts text on style-guide text views. */
object TextViewUtils {

    /**
     * Sets [text] on [textView]; a null text leaves the view empty.
     */
    fun applyText(textView: TextView, text: CharSequence?) {
        textView.text = text ?: ""
    }
}
