/*
 * Shows a text label with an optional value beside or below it. StackingLayout is given the text
 * and the value as element1 and element2, and its trailing lambda receives a verticalStacking
 * flag. That flag picks a Column or a Row, which composes both pieces again. In both layouts the
 * value takes the full remaining width and is pushed to the end edge.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import app.actions.AdditionalTextProps
import se.selvelor.android.styleguide.lib.compose.utils.StackingLayout
import typography.smallTextStyle
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.fillMaxWidth

@Composable
fun AdditionalText(props: AdditionalTextProps) {
    StackingLayout(
        element1 = { ShowText(props) },
        element2 = {
            props.value?.let { value -> SgaValue(value) }
        },
    ) { verticalStacking ->
        if (verticalStacking) {
            // In the stacked case the value sits under the text. wrapContentWidth(Alignment.End,
            // false) keeps it inside the full width and right-aligned rather than left-aligned.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ShowText(props)
                // When value is null, only the text is drawn.
                props.value?.let { value ->
                    SgaValue(value, Modifier.fillMaxWidth().wrapContentWidth(Alignment.End, false))
                }
            }
        } else {
            // SpaceBetween keeps the text at the start; the value's fillMaxWidth takes the rest of
            // the row and aligns its content to the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                ShowText(props)
                props.value?.let { value ->
                    SgaValue(value, Modifier.fillMaxWidth().wrapContentWidth(Alignment.End, false))
                }
            }
        }
    }
}

@Composable
private fun ShowText(props: AdditionalTextProps) {
    // Text is capped at 1 line when isSingleLine is set, otherwise at 3, and is ellipsized past
    // that.
    SGAText(
        text = props.text,
        style = smallTextStyle(),
        modifier =
            Modifier
                .semantics {
                    // A description is set only when one is given, so a null leaves the node's
                    // description untouched.
                    props.textContentDescription?.let { contentDescription = it }
                },
        maxLines = if (props.isSingleLine) 1 else 3,
        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
    )
}
