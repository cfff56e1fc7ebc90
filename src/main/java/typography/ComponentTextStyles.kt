package typography

import androidx.compose.ui.text.font.FontWeight

/**
 * The text styles of the centred-content and progress-indicator components.
 */
object SgaTextStyles {
    fun label() = titleTextStyle()
    fun hint() = smallTextStyle()
    fun progress() = smallTextStyle()
}

/** The label style of the buttons. */
fun buttonTextStyle() = defaultTextStyle().copy(fontWeight = FontWeight.Medium)
