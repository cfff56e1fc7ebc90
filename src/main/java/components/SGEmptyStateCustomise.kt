/*
 * Renders an empty-state card as one column: a dismiss button pinned to the right, a circle
 * holding an icon or a cropped image, centred body text and a small button. The model supplies
 * every piece, but the composable overrides some of its values: the dismiss button is always
 * visible and enabled, and the small button is always tertiary. The whole card is merged into a
 * single accessibility node. `buildCustomActions` then gives screen readers a dismiss action and a
 * button action, which call the same callbacks as the visible controls.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import app.actions.IconSource as IconGraphic
import app.actions.SgaSmallButtonProps
import se.selvelor.android.styleguide.lib.compose.utils.accessibilityText
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding as modelPaddingModifier
import styling.applyWidthType
import card.shape.backgroundColor
import resources.ColorResources
import resources.DimenResources
import res.NumpadStrings
import icon.size.IconSize
import styleguide.atoms.SGADismissButton
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText
import styleguide.atoms.SmallButton as SGSmallButton

@Composable
fun SGEmptyStateCustomise(model: EmptyState) {
	// Becomes the label of the dismiss custom action that `buildCustomActions` adds to the card's
	// semantics.
	val closeText = model.dismissButton.actionContentDescription.accessibilityText(NumpadStrings.close)

	// The background comes before the model padding, so the colour fills the padded area as well
	// as the content.
	val containingBox = Modifier
		.background(backgroundColor())
		.modelPaddingModifier(model)
		.applyWidthType(model.widthType)

	// Merging descendants makes the card read as one item, so the custom actions are the way to
	// reach the dismiss and button callbacks inside it.
	val containingRow = containingBox
		.semantics(mergeDescendants = true) { buildCustomActions(model, closeText) }

	Column(
		modifier = containingRow,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Row(
			modifier = Modifier.fillMaxWidth(),
			horizontalArrangement = Arrangement.End,
		) {
			// The copy shows and enables the dismiss button whatever the model says.
			SGADismissButton(model.dismissButton.copy(isVisible = true, isEnabled = true))
		}

		// The padding is applied before the size and the background after it, so the coloured
		// circle is exactly the image size and the gap sits below it.
		Box(
			modifier = Modifier
				.padding(bottom = dimensionResource(DimenResources.emptyStateImageBottomPadding))
				.requiredSize(dimensionResource(DimenResources.emptyStateImageSize))
				.background(colorResource(ColorResources.emptyStateImageBackground), CircleShape),
			contentAlignment = Alignment.Center,
		) {
			// `ICON` draws the model icon at medium size, and `IMAGE` draws its resource cropped
			// to a circle of the same size. Any other type leaves the circle empty.
			when (model.imageType) {
				EmptyState.ImageType.ICON -> {
					SGAIcon(model.image.copy(iconSize = IconSize.MEDIUM))
				}
				EmptyState.ImageType.IMAGE -> {
					Image(
						painter = painterResource((model.image.iconGraphic as IconGraphic.ResourceIcon).resId),
						contentDescription = model.image.contentDescription,
						contentScale = ContentScale.Crop,
						modifier = Modifier
							.size(dimensionResource(DimenResources.emptyStateImageSize))
							.clip(CircleShape),
					)
				}
				else -> {}
			}
		}

		SGAText(text = model.body, textAlign = TextAlign.Center)

		// The copy forces the tertiary style, whatever type the model gives.
		SGSmallButton(model.button.copy(type = SgaSmallButtonProps.ButtonType.TERTIARY))
	}
}

// Exposes the dismiss action and the button action to accessibility services
private fun SemanticsPropertyReceiver.buildCustomActions(model: EmptyState, text: String) {
	// Each action lambda returns true, which tells the accessibility service the action was
	// handled.
	val onDismiss = model.dismissButton.onItemClicked
	val closeAction = CustomAccessibilityAction(text) {
		onDismiss()
		true
	}

	val onButtonClick = model.button.onClick
	// A button with null text gets an action with an empty label.
	val actionName = model.button.text ?: ""

	val buttonAction = CustomAccessibilityAction(actionName) {
		onButtonClick()
		true
	}

	// Dismiss is listed first and the button action second.
	customActions = mutableListOf(closeAction, buttonAction)
}
