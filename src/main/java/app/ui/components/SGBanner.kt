/*
 * Draws a full-width banner whose background, text, icon and border colours all come from
 * model.type. The layout is a row with an optional leading icon, a weighted title, description and
 * link column, and an optional dismiss button, followed by an optional action button underneath.
 * The whole banner is merged into one accessibility node. The external link and the dismiss
 * callback are reached there through custom actions built by addCustomActions, not by focusing
 * each child. The end padding is split between the outer column and the action button, depending
 * on whether a dismiss icon is present.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import styleguide.atoms.SGADismissButton
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText
import icon.size.IconSize
import models.ActionModel
import components.Banner
import app.actions.IconProps
import resources.DimenResources
import app.resources.DrawableResources
import res.NumpadStrings
import se.selvelor.android.styleguide.lib.compose.utils.accessibilityText
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import typography.bodyTextStyle
import typography.titleTextStyle
import modifiers.withTag
import androidx.compose.ui.res.colorResource

@Composable
fun SGBanner(model: Banner) {
    val defaultPadding = model.getPadding()
    // The dismiss button brings its own spacing, so the end padding is only applied without it
    val endPadding = if (model.icon == null) defaultPadding.end else 0.dp
    // These two labels name the custom accessibility actions that addCustomActions creates for the
    // link and the dismiss button.
    val externalLink = model.image?.actionContentDescription.accessibilityText(NumpadStrings.externalLinkLabel)
    val dismissButton = model.icon?.actionContentDescription.accessibilityText(NumpadStrings.dismissLabel)
    val modifier = Modifier
        .fillMaxWidth()
        .background(colorResource(model.type.background))
        .padding(start = defaultPadding.start, top = defaultPadding.top, end = endPadding, bottom = defaultPadding.bottom)
        .withTag(model.tag)
        .semantics(mergeDescendants = true) {
            // Because mergeDescendants folds the children into one node, these actions let screen
            // reader users trigger the link and the dismiss callback from that single node.
            addCustomActions(model, externalLink, dismissButton)
        }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading icon is shown only when model.dismissible is true, and textStartPadding
            // below follows the same flag, so the text is not indented when there is no icon.
            if (model.dismissible) {
                SGAIcon(IconProps(resId = DrawableResources.bannerIcon, tintColorRes = model.type.icon, iconSize = IconSize.SMALL))
            }
            val textStartPadding = if (model.dismissible) dimensionResource(DimenResources.bannerIconSpacing) else 0.dp
            // weight(1f) gives the text column all the remaining row width, which keeps the
            // dismiss button at the end of the row.
            Column(
                modifier = Modifier.padding(start = textStartPadding).weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                SGAText(model.text, color = model.type.text, style = titleTextStyle())
                SGAText(model.description, color = model.type.text, style = bodyTextStyle())
                model.image?.let { link ->
                    val iconColor = if (model.type == Banner.Style.LIGHT) model.type.text else model.type.icon
                    // clearAndSetSemantics replaces the link's own semantics, including its click,
                    // with just link.key, so the merged banner reads the key and the link is
                    // reached through the custom action.
                    SGAExternalLink(
                        link.copy(
                            textColor = model.type.text,
                            iconColor = iconColor,
                            underline = true,
                            showExternalLinkIconAtEnd = false
                        ),
                        Modifier.clearAndSetSemantics {
                            text = AnnotatedString(link.key)
                            contentDescription = link.key
                        }
                    )
                }
            }
            model.icon?.let {
                // This fixed test tag is applied whatever the banner's tag is.
                SGADismissButton(it.copy(ignoreWidth = true, ignoreHeight = true, tintColor = model.type.border, testTag = "sgBannerDismissTestTag"))
            }
        }
        model.action?.let {
            // This mirrors endPadding. With an icon the column's end padding is 0, so the button
            // adds defaultPadding.end itself. Without an icon the column already applies it and
            // the button adds 0.
            val actionEndPadding = if (model.icon == null) 0.dp else defaultPadding.end
            // If onItemClicked is null, tapping the action button does nothing.
            SGActionButton(ActionModel(text = it.key, onClick = { it.onItemClicked?.invoke() }), Modifier.padding(end = actionEndPadding))
        }
    }
}

/**
 * A link action is added only when both the image and its onItemClicked are non-null, and the
 * dismiss action follows the same rule for the icon. Each lambda returns true to report the action
 * as handled. When neither exists, an empty list is assigned.
 */
private fun SemanticsPropertyReceiver.addCustomActions(model: Banner, externalLink : String, dismissButton: String) {
    val customActions = mutableListOf<CustomAccessibilityAction>()
    model.image?.onItemClicked?.let {
        customActions.add(CustomAccessibilityAction(externalLink) {
            it.invoke()
            true
        })
    }
    model.icon?.onItemClicked?.let {
        customActions.add(CustomAccessibilityAction(dismissButton) {
            it.invoke();true })
    }
    this.customActions = customActions
}
