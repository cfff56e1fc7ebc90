/*
 * Renders a flat, bordered, rounded button with an optional small leading icon and an upper-case
 * label. The button type in the props supplies the container, content and border colours. The
 * props' onClick serves both the Button and, when a content description exists, a custom
 * accessibility click action. The test tag is attached through withTag.
 */
package styleguide.atoms

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import app.actions.ButtonProps
import icon.size.IconSize
import modifiers.withTag
import styleguide.R
import typography.buttonTextStyle
import androidx.compose.foundation.layout.heightIn

@Composable
fun SGAButton(props: ButtonProps, modifier: Modifier = Modifier) {

    // The same value is passed to colorResource below, so it holds a colour resource id. It both
    // tints the icon and colours the label.
    val textColor = props.type.contentColor
    // Elevation is zero at rest and when pressed, so the button never casts a shadow. The border
    // uses the border colour, not the content colour.
    Button(
        modifier = modifier.heightIn(dimensionResource(R.dimen.button_min_size))
            .semantics(mergeDescendants = true) {
                // When contentDescription is set, it becomes the label of a click action that
                // calls the same onClick and returns true to report the action as handled. When it
                // is null, only the Button's own click semantics remain.
                props.contentDescription?.let {
                    onClick(label = it) {
                        props.onClick()
                        true
                    }
                }
            }.withTag(props.testTag),
        onClick = props.onClick,
        shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius)),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(props.type.containerColor),
            contentColor = colorResource(props.type.contentColor)
        ),
        elevation = ButtonDefaults.elevation(defaultElevation = Dp(0f), pressedElevation = Dp(0f)),
        contentPadding = PaddingValues(
            horizontal = dimensionResource(R.dimen.content_padding),
            vertical = dimensionResource(R.dimen.content_padding)
        ),
        border = BorderStroke(
            width = dimensionResource(R.dimen.button_border_width),
            color = colorResource(props.type.borderColor)
        ),
        content = {
            SGAIcon(
                props = (props.icon?.copy(
                    tintColorRes = textColor,
                    iconSize = IconSize.SMALL
                )),
                modifier = Modifier.padding(end = dimensionResource(R.dimen.button_icon_padding))
            )

            SGAText(
                text = props.upperCaseText,
                color = textColor,
                style = buttonTextStyle(),
                maxLines = 2
            )
        },
    )
}
