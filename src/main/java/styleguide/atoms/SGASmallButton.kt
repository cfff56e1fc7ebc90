/*
 * Renders a compact, flat outlined button. props.type supplies its border, background, content and
 * icon colors. It shows an optional leading icon and a label kept to one line. A remembered
 * semantics modifier merges the button's children into one accessibility node. When a content
 * description exists, that modifier adds a labelled click action which calls the same
 * props.onClick the button uses.
 */
package styleguide.atoms

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.actions.IconProps
import app.actions.IconSource
import app.actions.SgaSmallButtonProps
import resources.DimenResources
import icon.size.IconSize
import java.util.Locale
import styleguide.tokens.ComponentSize
import spacing.SpaceSize
import typography.bodyStyle

@Composable
fun SmallButton(
    props: SgaSmallButtonProps,
    modifier: Modifier = Modifier,
) {
    // Exposes the content description as the accessibility click label.
    val semanticsModifier = remember(props) {
        // remember(props) rebuilds this modifier only when props stops being equal.
        // mergeDescendants = true folds the icon and label into the button's single node.
        Modifier.semantics(mergeDescendants = true) {
            // When the description is null, no custom click action is added and the button's own
            // click semantics stay as they are.
            props.contentDescription?.let { description ->
                onClick(label = description) {
                    props.onClick()
                    // Returning true tells the accessibility service the action was handled.
                    true
                }
            }
        }
    }

    // Both elevations are zero, so pressing gives no shadow change. The minimum size and corner
    // radius come from ComponentSize tokens.
    OutlinedButton(
        onClick = props.onClick,
        modifier = modifier
            .defaultMinSize(minWidth = ComponentSize.X3_LARGE.dp, minHeight = ComponentSize.LARGE.dp)
            .then(semanticsModifier),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        shape = RoundedCornerShape(ComponentSize.LARGE.dp),
        border = BorderStroke(
            dimensionResource(DimenResources.buttonBorderWidth),
            colorResource(props.type.borderColor),
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(props.type.containerColor),
            contentColor = colorResource(props.type.contentColor),
        ),
        contentPadding = PaddingValues(horizontal = SpaceSize.SMALL.size, vertical = SpaceSize.X_SMALL.size),
    ) {
        // The X_SMALL spacer sits inside this block, so a button without an icon has no leading
        // gap. clearAndSetSemantics keeps the decorative icon out of the merged node.
        props.icon?.let { iconRes ->
            SGAIcon(
                IconProps(
                    iconGraphic = IconSource.ResourceIcon(iconRes),
                    tintColorRes = props.type.contentColor,
                    iconSize = IconSize.X_SMALL,
                ),
                Modifier.clearAndSetSemantics { },
            )
            Space(size = SpaceSize.X_SMALL, orientation = Orientation.HORIZONTAL)
        }
        // Only the first character is capitalised: "save draft" becomes "Save draft". A first
        // character that is not lower case is kept unchanged, and a null text stays null.
        SGAText(
            text = props.text?.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            },
            color = props.type.contentColor,
            style = bodyStyle(),
            maxLines = 1,
        )
    }
}
