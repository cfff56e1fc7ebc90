package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.actions.ButtonProps
import models.ActionModel
import styleguide.atoms.SGAButton

/** An action drawn as a secondary style-guide button with the action's text. */
@Composable
fun SGActionButton(model: ActionModel, modifier: Modifier = Modifier) {
    SGAButton(
        ButtonProps(onClick = model.onClick, text = model.text, type = ButtonProps.ButtonType.SECONDARY),
        modifier
    )
}
