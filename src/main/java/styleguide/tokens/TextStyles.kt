package styleguide.tokens

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import resources.FontResources

/** Small text styles, such as the count in a notification badge, and the styles of a dialog. */
object TextStyles {

    private val regular = FontFamily(Font(FontResources.regular))

    fun smallText() = TextStyle(fontFamily = regular, fontSize = 12.sp, lineHeight = 16.sp)

    val titleStyle = TextStyle(fontFamily = regular, fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold)
    val textStyle = TextStyle(fontFamily = regular, fontSize = 16.sp, lineHeight = 24.sp)
    val buttonStyle = TextStyle(fontFamily = regular, fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium)
}
