package styleguide.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import resources.FontResources

/** Text styles of value headings: the amount, the super heading above it and the caption below. */
object HeadingStyles {

    private val regular = FontFamily(Font(FontResources.regular))
    private val medium = FontFamily(Font(FontResources.medium, FontWeight.Medium))

    /** The amount in the default (stacked) layout. */
    fun default() = TextStyle(fontFamily = medium, fontWeight = FontWeight.Medium, fontSize = 24.sp, lineHeight = 30.sp)

    /** The amount in the horizontal layout. */
    fun horizontal() = TextStyle(fontFamily = medium, fontWeight = FontWeight.Medium, fontSize = 18.sp, lineHeight = 24.sp)

    /** The super heading in the default layout. */
    fun superDefault() = TextStyle(fontFamily = regular, fontSize = 14.sp, lineHeight = 20.sp)

    /** The super heading in the horizontal layout. */
    fun superHorizontal() = TextStyle(fontFamily = regular, fontSize = 12.sp, lineHeight = 16.sp)

    /** The caption below the amount. */
    fun caption() = TextStyle(fontFamily = regular, fontSize = 12.sp, lineHeight = 16.sp)
}
