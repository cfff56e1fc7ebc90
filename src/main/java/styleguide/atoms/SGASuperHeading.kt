/*
 * Renders a one-line uppercased heading in a row that is aligned to the top and start. It passes
 * the text to SGAText with the super-heading style and the color resource from the props.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import app.actions.SgaSuperHeadingProps
import typography.superHeadingTextStyle

@Composable
fun SGASuperHeading(
    props: SgaSuperHeadingProps,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Screen readers hear the original-case text, or props.contentDescription when it is set.
        // Longer text ends in an ellipsis, and an empty text shows nothing.
        SGAText(
            text = props.text.uppercase(),
            modifier = Modifier
                .semantics { contentDescription = props.contentDescription ?: props.text },
            color = props.color.colorRes,
            style = superHeadingTextStyle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
