/*
 * Renders a promotion card: a box with a background holding padded title and body text, followed
 * by an optional action shown as a menu item or an external link depending on its type. When the
 * model has an icon, a dismiss button is drawn next to the title, or next to the description if
 * there is no title. The same icon click is also offered as a custom accessibility action on the
 * merged box.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.actions.DismissButtonProps.DismissIconSize
import resources.ColorResources
import app.message.StringResources
import card.shape.backgroundColor
import modifiers.withTag
import components.Promotion
import se.selvelor.android.styleguide.lib.compose.utils.accessibilityText
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import styleguide.atoms.SGADismissButton
import styleguide.atoms.SGAText
import typography.titleTextStyle

@Composable
fun promotion(model: Promotion) {
    // The label is built by accessibilityText from the icon's action description, with
    // StringResources.dismiss passed in as well.
    val dismissLabel = model.icon?.actionContentDescription.accessibilityText(StringResources.dismiss)
    Box(
        modifier = Modifier
            .background(backgroundColor())
            .withTag(model.tag)
            .semantics(mergeDescendants = true) {
                // Exposes the dismiss action to accessibility services
                customActions = listOfNotNull(
                    model.icon?.let { icon ->
                        CustomAccessibilityAction(dismissLabel) {
                            // Runs the icon's click handler and returns true to report the action
                            // as handled; with no icon, listOfNotNull leaves the action list
                            // empty.
                            icon.onItemClicked()
                            true
                        }
                    }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            CreateHeadingAndBody(model)
            // Any other action, including null, adds nothing below the text.
            when (val action = model.action) {
                is Promotion.PromotionAction.Shortcut -> SGMenuItem(action.props)
                is Promotion.PromotionAction.External -> SGExternalLink(action.props)
                else -> {}
            }
        }
    }
}

/**
 * Draws nothing without an icon; otherwise it uses a copy of the icon props with shadow off, no
 * tint, and ignoreHeight taken from the caller.
 */
@Composable
private fun CreateDismissBtn(model: Promotion, ignoreHeight: Boolean = false) {
    model.icon?.let {
        SGADismissButton(
            props = it.copy(
                dismissIconSize = if (model.target != null)
                    DismissIconSize.LARGE
                else
                    DismissIconSize.LARGE,
                ignoreHeight = ignoreHeight,
                shadow = false,
                tintColor = null
            )
        )
    }
}

@Composable
private fun CreateHeadingAndBody(model: Promotion) {
    // A dismiss button sits at the row's end, so the end inset drops to 2.dp; for example, an end
    // padding of 16.dp becomes 2.dp once an icon is present.
    val end = if (model.icon == null) getPadding(model).end else 2.dp
    // Bottom padding is removed when an action follows, so the action row sits directly under the
    // text.
    val bottom = if (model.action == null) getPadding(model).bottom else 0.dp
    Column(
        modifier = Modifier.padding(
            start = getPadding(model).start,
            top = getPadding(model).top,
            end = end,
            bottom = bottom
        )
    ) {
        // Title with the dismiss button beside it
        Row {
            // The single line with ellipsis and weight 1f keeps room for the dismiss button at the
            // end of the row.
            model.title?.let { title ->
                SGAText(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = ColorResources.titleText,
                    style = titleTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                CreateDismissBtn(model, true)
            }
        }
        // Optional body; carries the dismiss button when there is no title
        Row {
            model.description?.let { description ->
                SGAText(
                    text = description,
                    modifier = Modifier.weight(1f)
                )
                // This check draws the dismiss button at most once; with neither a title nor a
                // description, no dismiss button is drawn.
                if (model.title == null) {
                    CreateDismissBtn(model, true)
                }
            }
        }
    }
}
