package styleguide.tokens

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import resources.FontResources

/** Small text styles, such as the count in a notification badge. */
object TextStyles {

    private val regular = FontFamily(Font(FontResources.regular))

    fun smallText() = TextStyle(fontFamily = regular, fontSize = 12.sp, lineHeight = 16.sp)
}
