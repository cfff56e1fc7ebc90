/*
 * Defines the style guide's text styles as functions that return Compose TextStyles, built from a
 * few base sizes: 16 sp on 24 sp lines, 14 on 20, 12 on 16, and 18, 20, 24 and 28 sp. Many names
 * are aliases for the same style. Variants are made with copy(), which changes only the weight or
 * the decoration. SgaTypography exposes a few of these under size-based names.
 */
package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/** The style guide's text styles. */

fun defaultTextStyle() = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Normal)

/**
 * Each alias builds an equal new TextStyle on every call, so a change to defaultTextStyle reaches
 * every style built from it.
 */
fun regularTextStyle() = defaultTextStyle()

/**
 * copy keeps the 16 sp size and the 24 sp line height and swaps only the weight.
 */
fun boldTextStyle() = defaultTextStyle().copy(fontWeight = FontWeight.Bold)

fun bodyStyle() = defaultTextStyle()

fun bodyTextStyle() = defaultTextStyle()

fun mediumTextStyle() = TextStyle(fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Medium)

fun primaryTextStyle() = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold)

fun smallTextStyle() = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal)

fun currencyTextStyle() = smallTextStyle()

fun additionalTextStyle() = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal)

fun verticalLabelTextStyle() = smallTextStyle()

/**
 * Uses the small size, 14 sp on 20 sp lines, with medium weight instead of normal.
 */
fun amountLabelTextStyle() = smallTextStyle().copy(fontWeight = FontWeight.Medium)

fun badgeTextStyle() = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium)

/**
 * This is the only style here with letter spacing: 1 sp is added between characters.
 */
fun superHeadingTextStyle() = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)

fun statusTextStyle() = smallTextStyle()

/**
 * Equal in value to boldTextStyle: 16 sp, bold.
 */
fun titleTextStyle() = defaultTextStyle().copy(fontWeight = FontWeight.Bold)

fun documentTitleStyle() = titleTextStyle()

fun headingTextStyle() = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold)

fun headlineTextStyle() = TextStyle(fontSize = 28.sp, lineHeight = 36.sp, fontWeight = FontWeight.Bold)

fun linkTextStyle() = defaultTextStyle().copy(textDecoration = TextDecoration.Underline)

/** Named text styles for the atoms that pick one by size. */
object SgaTypography {
    // These vals are computed once, when the object is first used, while the functions below build
    // a new style on each call.
    val captionStyle = additionalTextStyle()
    val bodyStyle = defaultTextStyle()
    val labelStyle = smallTextStyle()

    fun defaultStyle() = defaultTextStyle()
    fun largeStyle() = headingTextStyle()
}
