/*
 * Lays out a full-width row with a key label at the start and, when the props carry a value, an
 * SgaValue at the end. renderKeyText builds the label, and SGAAdditionalTextSmall places it so
 * that it takes whatever width the value leaves.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import app.actions.AdditionalTextProps
import styleguide.R
import typography.additionalTextStyle
import androidx.compose.foundation.layout.wrapContentWidth

@Composable
private fun renderKeyText(
    props: AdditionalTextProps,
    labelModifier: Modifier,
) {
    val contLabelText = props.text
    val textStyle = additionalTextStyle()
    // Single-line keys are cut at one line and others at three, with an ellipsis where text runs
    // past the limit.
    val maxLines = if (props.isSingleLine) 1 else 3
    val overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
    // When textContentDescription is null, no description is set, and this block adds nothing to
    // the label's semantics.
    val semanticModifier = labelModifier.semantics {
        props.textContentDescription?.let { contentDescription = it }
    }
    // Leave room for the value when one is shown next to the key
    val endPadding = if (props.value != null) dimensionResource(R.dimen.content_padding) else Dp(0f)
    SGAText(
        text = contLabelText,
        modifier = semanticModifier.padding(end = endPadding),
        style = textStyle,
        maxLines = maxLines,
        overflow = overflow)
}

@Composable
fun SGAAdditionalTextSmall(props: AdditionalTextProps) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Weight 1 makes the Row measure the key after the value and give it only the leftover
        // width, so a long key wraps or ellipsizes instead of pushing the value out.
        renderKeyText(props, labelModifier = Modifier.wrapContentWidth(Alignment.Start, false).weight(weight = 1f))

        // With no value, the row holds only the key, whose end padding is then zero.
        props.value?.let {
            SgaValue(
                props = it,
                modifier = Modifier.wrapContentWidth(Alignment.End, false)
            )
        }
    }
}
