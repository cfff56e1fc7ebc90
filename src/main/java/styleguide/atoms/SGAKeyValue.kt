/*
 * Renders a key-value pair: the key is a text with an optional badge before or after it, and the
 * value is an optional action. StackingLayout is given the key and value as separate elements plus
 * a content lambda that receives a Boolean. False places key and value side by side in a row, and
 * true stacks the value under the key, aligned to the end. renderKey is shared by both layouts.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import app.actions.BadgeProps2
import app.actions.BadgeProps2.BadgeDirection
import resources.DimenResources
import se.selvelor.android.styleguide.lib.compose.utils.StackingLayout
import typography.SgaTypography

/**
 * Builds the key row. The badge direction decides whether the icon goes before the text (START) or
 * after it (END). Only one of the two badge blocks can match for a given direction.
 */
@Composable
private fun renderKey(props: BadgeProps2) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (props.icon != null && props.badgeDirection == BadgeDirection.START) {
            SGABadge(
                props = props.icon,
                modifier = Modifier.padding(end = dimensionResource(DimenResources.keyIconSpacing)),
            )
        }
        // An emphasized key is cut to one line with an ellipsis. Otherwise the text wraps over as
        // many lines as it needs.
        SGAText(
            text = props.text,
            style = SgaTypography.defaultStyle(),
            maxLines = if (props.emphasized) 1 else Int.MAX_VALUE,
            overflow = if (props.emphasized) TextOverflow.Ellipsis else TextOverflow.Clip,
            modifier = Modifier
                .semantics(false) {
                    // The content description is set only when one is provided. Otherwise the
                    // semantics block adds nothing.
                    props.contentDescription?.let {
                        contentDescription = it
                    }
                }
                .weight(1f, fill = false),
        )
        if (props.icon != null && props.badgeDirection == BadgeDirection.END) {
            SGABadge(
                props = props.icon,
                modifier = Modifier.padding(start = dimensionResource(DimenResources.keyIconSpacing)),
            )
        }
    }
}

@Composable
fun renderKeyValue(props: BadgeProps2) {
    // The key and value lambdas are also passed as element1 and element2, apart from the content
    // lambda that draws them.
    StackingLayout(
        element1 = { renderKey(props) },
        element2 = {
            props.badgeAction?.also {
                SgaValue(props = it)
            }
        },
        content = { it: Boolean ->
            when (it) {
                // Side by side: SpaceBetween pins the key to the start and the value to the far
                // end. If badgeAction is null, only the key is shown.
                false ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        renderKey(props)
                        props.badgeAction?.also {
                            SgaValue(props = it)
                        }
                    }
                // Stacked: fillMaxWidth followed by wrapContentWidth(End) keeps the value at its
                // own width while pushing it to the end edge beneath the key.
                true ->
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        renderKey(props)
                        props.badgeAction?.also {
                            SgaValue(props = it, modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentWidth(align = Alignment.End, unbounded = false))
                        }
                    }
            }
        }
    )

}
