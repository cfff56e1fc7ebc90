package styleguide.atoms

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import resources.ColorResources
import typography.defaultTextStyle

/**
 * Displays text content with specified styling.
 *
 * This composable provides text rendering with customizable text properties
 * such as color, style, overflow behavior, and layout options.
 * Nothing is shown when the text is null or empty.
 *
 * @param text The text string to display
 * @param modifier Modifier for this composable
 * @param color Color resource id of the text
 * @param style Major style of the text
 * @param maxLines The maximum number of lines to display
 * @param overflow Strategy to use when text overflows the container
 * @param onTextLayout Callback to perform when the text is laid out
 * @param textAlign Text alignment within the container
 */
@Composable
fun SGAText(
    text: String?,
    modifier: Modifier = Modifier,
    color: Int = ColorResources.textDefault,
    style: TextStyle = defaultTextStyle(),
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    textAlign: TextAlign? = null
) {
    // isNullOrEmpty smart-casts text to a non-null String. For null or "" nothing is emitted, so
    // the modifier's padding, test tag or semantics are not applied either, and no layout space is
    // taken.
    if (!text.isNullOrEmpty()) {
        // The color parameter takes precedence over any color in style. colorResource always gives
        // a specified color, so the style's own color never shows.
        Text(
            text = text,
            modifier = modifier,
            overflow = overflow,
            maxLines = maxLines,
            textAlign = textAlign,
            color = colorResource(color),
            style = style,
            onTextLayout = onTextLayout,
        )
    }
}

/**
 * Displays text content with specified styling.
 *
 * This composable provides text rendering with customizable text properties
 * such as color, style, overflow behavior, and layout options.
 * Nothing is shown when the text is null or empty.
 *
 * @param text The styled text to display
 * @param modifier Modifier for this composable
 * @param color Color resource id of the text
 * @param style Major style of the text
 * @param maxLines The maximum number of lines to display
 * @param overflow Strategy to use when text overflows the container
 * @param onTextLayout Callback to perform when the text is laid out
 * @param textAlign Text alignment within the container
 * @param inlineContent Map of placeholder ids to the content placed inline in the text
 * @param lineHeight line height style to use when placing the text
 */
@Composable
fun SGAText(
    text: AnnotatedString?,
    modifier: Modifier = Modifier,
    color: Int = ColorResources.textDefault,
    style: TextStyle = defaultTextStyle(),
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    textAlign: TextAlign? = null,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    // isNotEmpty checks the character length. An AnnotatedString with spans but no characters is
    // skipped like null, and its inlineContent is never placed.
    if (text != null && text.isNotEmpty()) {
        // With TextUnit.Unspecified, lineHeight falls back to the value in style. Any other value
        // overrides the style's line height.
        Text(
            text = text,
            modifier = modifier,
            overflow = overflow,
            maxLines = maxLines,
            onTextLayout = onTextLayout,
            textAlign = textAlign,
            color = colorResource(color),
            style = style,
            inlineContent = inlineContent,
            lineHeight = lineHeight,
        )
    }
}
