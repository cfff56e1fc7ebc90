package typography

import androidx.compose.ui.text.font.FontWeight

/**
 * The text styles of the centred-content, progress-indicator and account-transaction components.
 */
object SgaTextStyles {
    fun label() = titleTextStyle()
    fun hint() = smallTextStyle()
    fun progress() = smallTextStyle()
    fun labelTextStyle() = titleTextStyle()
    fun descriptionTextStyle() = smallTextStyle()
    fun additionalTextStyle() = typography.additionalTextStyle()
}

/** The label style of the buttons. */
fun buttonTextStyle() = defaultTextStyle().copy(fontWeight = FontWeight.Medium)
