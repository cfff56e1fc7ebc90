package styleguide.atoms

import androidx.annotation.ColorRes
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import resources.ColorResources
import typography.defaultTextStyle

/**
 * Styled text with inline content (placeholders filled by composables, such as a badge inside a
 * heading): an [SGAText] for an [AnnotatedString] whose colour is given as a resource id.
 */
@Composable
fun SGATextWithInlineStyles(
    text: AnnotatedString?,
    modifier: Modifier = Modifier,
    @ColorRes colorRes: Int = ColorResources.textDefault,
    style: TextStyle = defaultTextStyle(),
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    SGAText(
        text = text,
        modifier = modifier,
        color = colorRes,
        style = style,
        inlineContent = inlineContent,
        lineHeight = lineHeight,
    )
}
