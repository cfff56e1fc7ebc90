/*
 * Shows a Material alert dialog with a styled title, body text and text buttons, colored from
 * shared resources. The public confirm-and-cancel function passes everything to a private builder,
 * which also allows the dismiss button to be left out. A click only runs that button's action, and
 * the dialog stays visible for as long as the caller keeps composing it.
 */
package app.dialog

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import styleguide.atoms.SGAText
import resources.ColorResources
import styleguide.tokens.TextStyles

@Composable
fun showConfirmCancelDialog(
	title: String,
	text: String,
	confirmButton: DialogButton,
	dismissButton: DialogButton,
	onDismiss: (() -> Unit)? = null
) {
	showBaseAlertDialog(title, text, confirmButton, dismissButton, onDismiss)
}

@Composable
private fun showBaseAlertDialog(
	title: String,
	text: String,
	confirmButton: DialogButton,
	dismissButton: DialogButton? = null,
	onDismiss: (() -> Unit)? = null
) {
	// Back presses and taps outside the dialog call onDismiss; when onDismiss is null they do
	// nothing and the dialog stays open.
	AlertDialog(
		onDismissRequest = { onDismiss?.invoke() },
		confirmButton = {
			TextButton(onClick = { confirmButton.action() }) {
				SGAText(
					text = confirmButton.title,
					color = ColorResources.buttonText,
					style = TextStyles.buttonStyle
				)
			}
		},
		dismissButton = {
			if (dismissButton != null) {
				// When dismissButton is null, this slot draws nothing and only the confirm button
				// is shown.
				TextButton(onClick = { dismissButton.action() }) {
					SGAText(
						text = dismissButton.title,
						color = ColorResources.buttonText,
						style = TextStyles.buttonStyle
					)
				}
			}
		},
		title = {
			SGAText(
				text = title,
				color = ColorResources.titleText,
				style = TextStyles.titleStyle
			)
		},
		text = {
			SGAText(
				text = text,
				style = TextStyles.textStyle
			)
		},
		shape = RoundedCornerShape(28.dp),
		backgroundColor = colorResource(ColorResources.dialogBackground)
	)
}
