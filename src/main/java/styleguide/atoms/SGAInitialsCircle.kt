/*
 * Draws a filled circle with up to two upper-cased characters of the given text centred in it. The
 * size setting picks both the circle's diameter and the text style, and the props choose the
 * background colour. Nothing is drawn for missing props or empty text.
 */
package styleguide.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import app.actions.InitialsCircleProps
import app.actions.InitialsCircleProps.InitialsCircleSize
import resources.ColorResources
import androidx.compose.foundation.shape.CircleShape
import typography.SgaTypography

@Composable
fun renderInitialsCircle(props: InitialsCircleProps?, modifier: Modifier = Modifier) {
    // Returning early means no blank circle is ever shown for null props or an empty string.
    if (props == null || props.text.isEmpty()) return

    // The same size value also sets the diameter below through props.size.dp, so text style and
    // circle size always change together.
    val textStyle = when (props.size) {
        InitialsCircleSize.LARGE -> SgaTypography.largeStyle()
        InitialsCircleSize.DEFAULT -> SgaTypography.defaultStyle()
    }

    Box(
        modifier = modifier
            .size(props.size.dp)
            .background(colorResource(props.backgroundColor.colorRes), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour is fixed and does not depend on the chosen background colour.
        SGAText(
            text = props.text.initials(),
            color = ColorResources.initialsTextColor,
            style = textStyle,
            textAlign = TextAlign.Center,
        )
    }
}

// Upper-cased text, cut to two characters when the original text is longer than two.
private fun String.initials(): String =
    uppercase().let {
        // For example, "anna" becomes "AN", and "k" stays as "K".
        return@let when (length) {
            in 0..2 -> it
            else -> it.substring(startIndex = 0, endIndex = 2)
        }
    }
