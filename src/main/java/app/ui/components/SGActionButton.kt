/*
 * Draws an ActionModel as a Material Button using the secondary ButtonType's container, content
 * and border colour resources. Tapping it runs the model's click handler.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.actions.ButtonProps.ButtonType
import models.ActionModel
import styleguide.atoms.SGAText
import typography.titleTextStyle

/** An action drawn as a flat button in the secondary button colours, labelled with the action's text. */
@Composable
fun SGActionButton(model: ActionModel, modifier: Modifier = Modifier) {
    // Fixed to SECONDARY; each colour below is read from it.
    val type = ButtonType.SECONDARY
    Button(
        onClick = model.onClick,
        modifier = modifier,
        elevation = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(type.containerColor),
            contentColor = colorResource(type.contentColor)
        ),
        border = BorderStroke(1.dp, colorResource(type.borderColor))
    ) {
        // The text uses the title text style and the same content colour as the button.
        SGAText(model.text, color = type.contentColor, style = titleTextStyle())
    }
}
